package com.just.dpn.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.bingoogolapple.a.a.j;

import com.just.dpn.R;
import com.just.dpn.ui.util.PhotoViewerHelper;

import org.b.f_2;

public class PeripheryAdapter extends BaseRecyclerAdapter {
    public PeripheryAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_periphery);
    }

    @Override
    protected void a(j holder) {
        super.a(holder);
        holder.b(R.id.iv_logo_img);
        holder.b(R.id.btn_tel);
        holder.b(R.id.llyt_praise);
        holder.b(R.id.llyt_unpraise);
    }

    @Override
    protected void a(j holder, int position, org.a.a.i item) {
        holder.a(R.id.tv_name, (CharSequence) item.s("name"));
        holder.a(R.id.tv_address, (CharSequence) item.s("address"));
        holder.a(R.id.tv_descr, (CharSequence) item.s("descr"));
        holder.a(R.id.tv_praise_count, (CharSequence) item.s("praise_count"));
        holder.a(R.id.tv_unpraise_count, (CharSequence) item.s("unpraise_count"));

        String imgUrl = item.s("logo_img");
        ImageView imageView = (ImageView) holder.e(R.id.iv_logo_img);
        // A logo is loaded only for a non-empty "logo_img" that starts with "http", which also
        // covers "https". Any other value leaves the image view untouched.
        if (!TextUtils.isEmpty(imgUrl) && imgUrl.startsWith("http")) {
            f_2.e().a(imageView, imgUrl, PhotoViewerHelper.createImageOptions(95, 80, 5));
        }
    }
}
