/*
 * Lists repair items under sticky headers, one per srv_type, with each row showing srv_name and an
 * emergency_state coloured by its text. addItemsFirst first rebuilds srvTypeIndex from the
 * incoming array, getHeaderId maps a row's srv_type to that index, and the header views are built
 * and bound by the last two methods.
 */
package com.just.dpn.ui.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewHolder;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.just.dpn.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class RepairContentAdapter extends BaseRecyclerAdapter implements StickyRecyclerHeadersAdapter {

    /**
     * Maps each distinct srv_type to a header id; every row in the data set needs its srv_type
     * present here, since getHeaderId unboxes the looked-up value.
     */
    private Map<String, Integer> srvTypeIndex = new HashMap<>();

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createHeaderViewHolder(parent);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHeaderViewHolder((BGARecyclerViewHolder) holder, position);
    }

    public RepairContentAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_repair_content);
    }

    @Override
    protected void convertItem(BGAViewHolderHelper holder, int position, org.a.a.JSONObject item) {
        holder.setText(R.id.tv_srv_type, item.optString("srv_name"));
        holder.setText(R.id.tv_emergency_state, item.optString("emergency_state"));

        String state = item.optString("emergency_state");
        TextView urgentState = holder.getView(R.id.tv_emergency_state);

        // Only these three texts set a colour; any other text leaves whatever colour the recycled
        // view already has.
        if (state.equals("非常紧急")) {
            urgentState.setTextColor(
                    ContextCompat.getColor(holder.getConvertView().getContext(), R.color.col_light_red_1));
        }else if (state.equals("一般")){
            urgentState.setTextColor(
                    ContextCompat.getColor(holder.getConvertView().getContext(), R.color.green));
        }else if (state.equals("紧急")){
            urgentState.setTextColor(
                    ContextCompat.getColor(holder.getConvertView().getContext(), R.color.orange));

        }
    }

    @Override
    public void addItemsFirst(org.a.a.JSONArray jsonArray) {
        // The index is rebuilt before the parent adds the rows, so ids exist for them by the time
        // headers are requested.
        buildSrvTypeIndex(jsonArray);
        super.addItemsFirst(jsonArray);
    }

    private void buildSrvTypeIndex(org.a.a.JSONArray items) {
        // Cleared first, so the index reflects only the types in this array. Example: srv_type
        // values X, Y, X give the set {X, Y}, numbered 0 and 1 in the set's iteration order, so
        // the three rows get header ids such as 0, 1, 0.
        srvTypeIndex.clear();
        HashSet<String> srvTypes = new HashSet<>();
        for (int i = 0; i < items.length(); i++) {
            srvTypes.add(items.getJSONObject(i).optString("srv_type"));
        }
        List<Object> list = Arrays.asList(srvTypes.toArray());
        for (int i = 0; i < list.size(); i++) {
            srvTypeIndex.put((String) list.get(i), i);
        }
    }

    @Override
    public long getHeaderId(int position) {
        // The sticky-header decoration starts a new header wherever neighbouring rows' ids differ,
        // so rows of one srv_type need to be adjacent to share one header.
        return srvTypeIndex.get(getDataSet().getJSONObject(position).optString("srv_type"));
    }

    /**
     * Builds a header with the same click, long-click and checked listeners as item rows, then
     * runs initViewHolder so header views get the same setup.
     */
    public BGARecyclerViewHolder createHeaderViewHolder(ViewGroup parent) {
        BGARecyclerViewHolder headerViewHolder = new BGARecyclerViewHolder(this.recyclerView,
                LayoutInflater.from(context).inflate(R.layout.item_repair_content_head,
                        parent, false), itemClickListener, itemLongClickListener);
        headerViewHolder.getViewHolderHelper().setOnItemChildClickListener(itemChildClickListener);
        headerViewHolder.getViewHolderHelper().setOnItemChildLongClickListener(itemChildLongClickListener);
        headerViewHolder.getViewHolderHelper().setOnItemChildCheckedChangeListener(itemChildCheckedListener);

        initViewHolder(headerViewHolder.getViewHolderHelper());

        return headerViewHolder;
    }

    public void bindHeaderViewHolder(BGARecyclerViewHolder holder, int position) {
        // Every row of a group has the same srv_type, so the header text is the same whichever row
        // position names; headers show srv_type, while item rows show srv_name.
        org.a.a.JSONObject item = getItem(position);
        holder.getViewHolderHelper().setText(R.id.tv_srv_type, item.optString("srv_type"));
    }
}
