/*
 * Inflates item_repair_content rows but binds no item data, so each row shows the layout exactly
 * as defined.
 */
package com.just.dpn.ui.adapter;

import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.just.dpn.R;

public class EmptyRepairContentAdapter extends BaseRecyclerAdapter {

    public EmptyRepairContentAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_repair_content);
    }

    @Override
    protected void convertItem(BGAViewHolderHelper holder, int position, org.a.a.JSONObject item) {

    }
}
