package com.just.dpn.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.a.a.h;
import cn.bingoogolapple.a.a.j;

import com.just.dpn.R;
import com.just.dpn.ui.bean.MerchantsTypeBean;

public class ClassificationAdapter extends h<MerchantsTypeBean> {

    public ClassificationAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_classification);
    }

    @Override
    protected void a(j holder) {
        super.a(holder);
        holder.b(R.id.tv_type);
    }

    @Override
    protected void a(j helper, int position, MerchantsTypeBean item) {
        helper.a(R.id.tv_type, (CharSequence) item.getName());
        // Every bind sets the row view visible, whatever the item.
        helper.c().setVisibility(View.VISIBLE);
        helper.b(R.id.tv_type, 0);
    }
}
