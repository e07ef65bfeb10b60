/*
 * Expandable list that groups pending charge items by their "month" field, with a checkbox per
 * item keyed by "id". setData stores the array, rebuilds months and monthItems through
 * groupByMonth, and then notifies. Group views show a month; child views show an item's name,
 * amount and checked state, read from selectedIds. setData must run before selectAll, which reads
 * data directly.
 */
package com.just.dpn.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.just.dpn.R;
import com.just.dpn.ui.view.AnimatedExpandableListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xutils.x;
import org.xutils.view.annotation.ViewInject;

public class PaymentSummaryDetailWaitAdapter extends AnimatedExpandableListView.BaseExpandableAdapter {
    private final Context context;
    private org.a.a.JSONArray data;
    /**
     * The distinct months, in first-seen order. A group position indexes into this list.
     */
    private List<String> months;
    /**
     * Maps each month to its items, in the same order as data.
     */
    private Map<String, List<org.a.a.JSONObject>> monthItems;
    /**
     * Holds item ids rather than positions, so checked items stay checked when the data is grouped
     * again.
     */
    private ArrayList<String> selectedIds;

    public PaymentSummaryDetailWaitAdapter(Context context) {
        this.context = context;
        this.months = new ArrayList<>();
        this.monthItems = new LinkedHashMap<>();
        this.selectedIds = new ArrayList<>();
    }

    /**
     * 根据月份分组，先作前端处理
     */
    private void groupByMonth() {
        months.clear();
        monthItems.clear();

        // The LinkedHashSet drops repeats but keeps the first-seen order. For example, months
        // "01","02","01" give the groups ["01","02"], and group "01" holds items 0 and 2.
        Set<String> monthSet = new LinkedHashSet<>();
        for (int i = 0; i < data.length(); i++) {
            monthSet.add(data.getJSONObject(i).optString("month"));
        }

        for (String month : monthSet) {
            months.add(month);
        }

        // Each month rescans the whole array, so this costs months × items comparisons.
        for (String month : months) {
            List<org.a.a.JSONObject> items = new ArrayList<>();
            for (int j = 0; j < data.length(); j++) {
                org.a.a.JSONObject item = data.getJSONObject(j);
                if (item.optString("month").equals(month)) {
                    items.add(item);
                }
            }
            monthItems.put(month, items);
        }
    }

    @Override
    public int getGroupCount() {
        return months.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return months.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return monthItems.get(months.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getRealChildType(int groupPosition, int childPosition) {
        return super.getRealChildType(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final View view;
        GroupViewHolder holder;
        // A fresh view is inflated on every call and convertView is not used, so the tag is always
        // empty here and a new holder is created each time.
        view = LayoutInflater.from(context).inflate(R.layout.item_payment_summary_detail_wait_month, null);
        holder = (GroupViewHolder) view.getTag();
        if (holder == null) {
            holder = new GroupViewHolder(view);
            view.setTag(holder);
        }
        holder.monthText.setText(months.get(groupPosition));
        // The bottom line is hidden only for a collapsed group that is not last. With 3 groups,
        // collapsed groups 0 and 1 hide it; group 2, and any expanded group, shows it.
        if (!isExpanded && months.size() - 1 != groupPosition) {
            holder.lastLine.setVisibility(View.GONE);
        } else {
            holder.lastLine.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public View getRealChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final View view;
        ChildViewHolder holder;
        view = LayoutInflater.from(context).inflate(R.layout.item_payment_summary_detail_wait, null);
        holder = (ChildViewHolder) view.getTag();
        if (holder == null) {
            holder = new ChildViewHolder(view);
            view.setTag(holder);
        }
        holder.nameText.setText(monthItems.get(months.get(groupPosition)).get(childPosition).optString("chargeItemName"));
        holder.amountText.setText("￥" + monthItems.get(months.get(groupPosition)).get(childPosition).optString("amount"));

        // The checkbox reflects whether this item's "id" string is in selectedIds.
        if (selectedIds.contains(monthItems.get(months.get(groupPosition)).get(childPosition).optString("id"))) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        // The divider is left out under the last child of each group.
        if (isLastChild) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * 返回子数组的个数
     */
    @Override
    public int getRealChildrenCount(int groupPosition) {
        int childCount = 0;
        // No groups have been built before the first setData, so the count is 0.
        if (monthItems.size() == 0) {
            return childCount;
        } else {
            childCount = monthItems.get(months.get(groupPosition)).size();
            return childCount;
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public org.a.a.JSONArray getData() {
        return data;
    }

    public void setData(org.a.a.JSONArray data) {
        this.data = data;
        groupByMonth();
        notifyDataSetChanged();
    }

    public ArrayList<String> getSelectedIds() {
        return selectedIds;
    }

    /**
     * The old list is cleared in place before the caller's list replaces it. Anyone still holding
     * the old list sees it emptied; the same list passed back is kept.
     */
    public void setSelectedIds(ArrayList<String> ids) {
        if (ids != this.selectedIds) this.selectedIds.clear();
        this.selectedIds = ids;
    }

    /**
     * Every item's id is added in data order, repeats included. Views are not refreshed here.
     */
    public void selectAll() {
        selectedIds.clear();
        for (int i = 0; i < data.length(); i++) {
            selectedIds.add(data.optJSONObject(i).optString("id"));
        }
    }

    static class GroupViewHolder {
        @ViewInject(R.id.btn_month)
        TextView monthText;
        @ViewInject(R.id.v_last_line)
        View lastLine;
        @ViewInject(R.id.v_first_line)
        View firstLine;

        GroupViewHolder(View v) {
            // Fills the annotated fields from the inflated view.
            x.view().inject(this, v);
        }
    }

    class ChildViewHolder {
        @ViewInject(R.id.tv_chargeItemName)
        TextView nameText;
        @ViewInject(R.id.tv_chargeItemAmount)
        TextView amountText;
        @ViewInject(R.id.rbtn_check)
        CheckBox checkBox;
        @ViewInject(R.id.v_line)
        View divider;

        ChildViewHolder(View v) {
            x.view().inject(this, v);
        }
    }
}
