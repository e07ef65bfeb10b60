/*
 * Binds rows of nearby places, showing name, address, description, praise and unpraise counts, and
 * a logo. The logo, the phone button and the praise and unpraise areas are registered as
 * child-click targets, so taps on them reach the item child click listener.
 */
package com.just.dpn.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.just.dpn.R;
import com.just.dpn.ui.util.PhotoViewerHelper;

import org.xutils.x;

public class PeripheryAdapter extends BaseRecyclerAdapter {
    public PeripheryAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_periphery);
    }

    @Override
    protected void initViewHolder(BGAViewHolderHelper holder) {
        super.initViewHolder(holder);
        holder.setItemChildClickListener(R.id.iv_logo_img);
        holder.setItemChildClickListener(R.id.btn_tel);
        holder.setItemChildClickListener(R.id.llyt_praise);
        holder.setItemChildClickListener(R.id.llyt_unpraise);
    }

    @Override
    protected void convertItem(BGAViewHolderHelper holder, int position, org.a.a.JSONObject item) {
        // optString returns an empty string for a missing key, so an absent field shows blank.
        holder.setText(R.id.tv_name, item.optString("name"));
        holder.setText(R.id.tv_address, item.optString("address"));
        holder.setText(R.id.tv_descr, item.optString("descr"));
        holder.setText(R.id.tv_praise_count, item.optString("praise_count"));
        holder.setText(R.id.tv_unpraise_count, item.optString("unpraise_count"));

        String imgUrl = item.optString("logo_img");
        // The image view is reused across rows, so both branches below always set an image.
        ImageView imageView = holder.getView(R.id.iv_logo_img);
        // A logo is loaded only for a non-empty "logo_img" that starts with "http", which also
        // covers "https". Any other value shows the placeholder, not a reused row's logo.
        if (!TextUtils.isEmpty(imgUrl) && imgUrl.startsWith("http")) {
            x.image().bind(imageView, imgUrl, PhotoViewerHelper.createImageOptions(95, 80, 5));
        } else {
            imageView.setImageResource(R.drawable.ic_periphery_space_image);
        }
    }
}
