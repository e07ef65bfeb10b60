/*
 * Adapter for an animated expandable list that groups payment records, supplied as a JSONArray, by
 * their month field. Each distinct month becomes a group header, and the records of that month
 * become its children. setData and appendData store the records, call rebuildGroups to refill
 * groups and childrenByGroup, then notify the list; every count and view method reads only those
 * two structures. setData must be called before appendData, because appendData adds to the stored
 * array.
 */
package com.just.dpn.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.just.dpn.R;
import com.just.dpn.ui.view.AnimatedExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.a.a.JSONArray;
import org.a.a.JSONObject;
import org.xutils.x;
import org.xutils.view.annotation.ViewInject;

public class PaymentSummaryDetailAdapter extends AnimatedExpandableListView.BaseExpandableAdapter {


    private JSONArray data;
    private final Context context;
    private List<String> groups;
    /**
     * Maps each month string in groups to its records in array order. After rebuildGroups, its key
     * set equals the contents of groups.
     */
    private Map<String, List<JSONObject>> childrenByGroup;
    private ArrayList<String> months;

    public PaymentSummaryDetailAdapter(Context context) {
        super();
        this.context = context;
        groups = new ArrayList<>();
        childrenByGroup = new HashMap<>();
        months = new ArrayList<>();
    }

    /**
     * The first pass collects distinct months in first-appearance order through the LinkedHashSet;
     * the second pass scans the whole array once per month to gather that month's rows. For
     * example, rows with months A, B, A give groups [A, B], with A mapping to rows 0 and 2 and B
     * to row 1. data must be non-null.
     */
    private void rebuildGroups() {
        groups.clear();
        childrenByGroup.clear();
        months.clear();
        Set<String> monthSet = new LinkedHashSet<>();
        for (int i = 0; i < data.length(); i++) {
            monthSet.add(data.getJSONObject(i).optString("month"));
        }
        for (String month : monthSet)
            groups.add(month);
        for (String group : groups) {
            List<JSONObject> children = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                JSONObject child = data.getJSONObject(i);
                if (child.optString("month").equals(group))
                    children.add(child);
            }
            childrenByGroup.put(group, children);
        }
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }


    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // convertView is not used: every call inflates a new layout, so the tag is null and a
        // fresh MonthHolder is bound each time.
        View view = LayoutInflater.from(context).inflate(R.layout.item_payment_summary_detail_wait_month, null);
        MonthHolder holder = (MonthHolder) view.getTag();
        if (holder == null) {
            holder = new MonthHolder(view);
            view.setTag(holder);
        }

        holder.monthText.setText(groups.get(groupPosition));

        // The bottom line is shown under the last group and under any group that is currently
        // expanded.
        if (groups.size() - 1 == groupPosition ||isExpanded ) {
            holder.lastLine.setVisibility(View.VISIBLE);
        } else {
            holder.lastLine.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public int getRealChildType(int groupPosition, int childPosition) {
        return super.getRealChildType(groupPosition, childPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childrenByGroup.get(groups.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getRealChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_payment_summary_detail_complete, null);
        ChargeItemHolder holder = (ChargeItemHolder) view.getTag();
        if (holder == null) {
            holder = new ChargeItemHolder(view);
            view.setTag(holder);
        }
        // Every field comes from the same record, which is looked up again for each line; the
        // amount is prefixed with a yuan sign.
        holder.chargeItemName.setText((childrenByGroup.get(groups.get(groupPosition)).get(childPosition)).optString("chargeItemName"));
        holder.operator.setText((childrenByGroup.get(groups.get(groupPosition)).get(childPosition)).optString("operator"));
        holder.amount.setText("￥" + (childrenByGroup.get(groups.get(groupPosition)).get(childPosition)).optString("amount"));
        holder.chargeType.setText((childrenByGroup.get(groups.get(groupPosition)).get(childPosition)).optString("chargeType"));
        holder.dueDate.setText((childrenByGroup.get(groups.get(groupPosition)).get(childPosition)).optString("dueDate"));
        holder.chargedDate.setText((childrenByGroup.get(groups.get(groupPosition)).get(childPosition)).optString("chargedDate"));

        // The separator line is hidden only for the last child of each group.
        if (isLastChild) {
            holder.lastLine.setVisibility(View.GONE);
        } else {
            holder.lastLine.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // Returns 0 while the map is empty, which happens before any data is set or after an empty
        // array. Otherwise the group's month must be a key in the map, which rebuildGroups
        // ensures.
        return childrenByGroup.size() == 0 ? 0 : childrenByGroup.get(groups.get(groupPosition)).size();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public JSONArray getData() {
        return data;
    }

    public void appendData(JSONArray data) {
        // Regrouping runs over the whole stored array, so a month that already has a group gains
        // the appended rows instead of getting a second header.
        this.data.asList().addAll(data.asList());
        rebuildGroups();
        notifyDataSetChanged();
    }

    public void setData(JSONArray data) {
        // The array reference is stored as given, regrouped and refreshed; an empty array yields
        // no groups.
        this.data = data;
        rebuildGroups();
        notifyDataSetChanged();
    }

    class ChargeItemHolder {
        @ViewInject(R.id.tv_chargeItemName)
        TextView chargeItemName;
        @ViewInject(R.id.tv_operator)
        TextView operator;
        @ViewInject(R.id.tv_amount)
        TextView amount;
        @ViewInject(R.id.tv_chargeType)
        TextView chargeType;
        @ViewInject(R.id.tv_dueDate)
        TextView dueDate;
        @ViewInject(R.id.tv_chargedDate)
        TextView chargedDate;

        @ViewInject(R.id.v_last_line)
        View lastLine;

        ChargeItemHolder(View view) {
            // xUtils fills each field whose @ViewInject id exists in the inflated child layout.
            x.view().inject(this, view);
        }
    }

    static class MonthHolder {
        @ViewInject(R.id.btn_month)
        TextView monthText;
        @ViewInject(R.id.v_last_line)
        View lastLine;
        @ViewInject(R.id.v_first_line)
        View firstLine;

        MonthHolder(View view) {
            x.view().inject(this, view);
        }
    }

    public ArrayList<String> getMonths() {
        return months;
    }

    public void setMonths(ArrayList<String> months) {
        // This replaces the list reference, so getMonths returns the caller's list from then on,
        // and the next rebuildGroups clears it.
        this.months = months;
    }
}
