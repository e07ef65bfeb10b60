package com.just.dpn.ui.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bingoogolapple.a.a.i;
import cn.bingoogolapple.a.a.j;

import com.e.a.d_2;
import com.just.dpn.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class RepairContentAdapter extends BaseRecyclerAdapter implements d_2 {

    private Map<String, Integer> srvTypeIndex = new HashMap<>();

    @Override
    public RecyclerView.ViewHolder b(ViewGroup parent) {
        return createHeaderViewHolder(parent);
    }

    @Override
    public void c(RecyclerView.ViewHolder holder, int position) {
        bindHeaderViewHolder((i) holder, position);
    }

    public RepairContentAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_repair_content);
    }

    @Override
    protected void convertItem(j holder, int position, org.a.a.i item) {
        holder.a(R.id.tv_srv_type, (CharSequence) item.s("srv_name"));
        holder.a(R.id.tv_emergency_state, (CharSequence) item.s("emergency_state"));

        String state = item.s("emergency_state");
        TextView urgentState = (TextView) holder.e(R.id.tv_emergency_state);

        if (state.equals("非常紧急")) {
            urgentState.setTextColor(
                    ContextCompat.getColor(holder.c().getContext(), R.color.col_light_red_1));
        }else if (state.equals("一般")){
            urgentState.setTextColor(
                    ContextCompat.getColor(holder.c().getContext(), R.color.green));
        }else if (state.equals("紧急")){
            urgentState.setTextColor(
                    ContextCompat.getColor(holder.c().getContext(), R.color.orange));

        }
    }

    @Override
    public void addItemsFirst(org.a.a.f jsonArray) {
        buildSrvTypeIndex(jsonArray);
        super.addItemsFirst(jsonArray);
    }

    private void buildSrvTypeIndex(org.a.a.f items) {
        srvTypeIndex.clear();
        HashSet<String> hashSet = new HashSet<>();
        for (int i = 0; i < items.a(); i++) {
            hashSet.add(items.f(i).s("srv_type"));
        }
        List<Object> list = Arrays.asList(hashSet.toArray());
        for (int i = 0; i < list.size(); i++) {
            srvTypeIndex.put((String) list.get(i), i);
        }
    }

    @Override
    public long h(int position) {
        return srvTypeIndex.get(getDataSet().f(position).s("srv_type"));
    }

    public i createHeaderViewHolder(ViewGroup parent) {
        i headerViewHolder = new i(this.recyclerView,
                LayoutInflater.from(context).inflate(R.layout.item_repair_content_head,
                        parent, false), itemChildLongClickListener, itemChildCheckedListener);
        headerViewHolder.A().a(itemClickListener);
        headerViewHolder.A().a(itemLongClickListener);
        headerViewHolder.A().a(itemChildClickListener);

        initViewHolder(headerViewHolder.A());

        return headerViewHolder;
    }

    public void bindHeaderViewHolder(i holder, int position) {
        org.a.a.i item = getItem(position);
        holder.A().a(R.id.tv_srv_type, (CharSequence) item.s("srv_type"));
    }
}
