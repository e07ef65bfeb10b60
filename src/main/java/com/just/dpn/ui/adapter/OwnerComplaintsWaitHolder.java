/*
 * Binds one owner complaint that is still waiting, given as a JSON object, into a recycled list
 * row. The row shows the complainant, phone, time, account set name and content as text, plus a
 * status icon and up to three complaint photos. initViewHolder registers the three photos as child
 * click targets once per created holder, and convertItem runs on every bind. Unlike the
 * completed-complaint row, this one has no remark, feedback or rating sections to reset.
 */
package com.just.dpn.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.just.dpn.R;
import com.just.dpn.ui.util.PhotoViewerHelper;

import org.a.a.JSONObject;
import org.xutils.x;

public class OwnerComplaintsWaitHolder extends BaseRecyclerAdapter {

    public OwnerComplaintsWaitHolder(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_owner_complaints_wait);
    }

    @Override
    protected void initViewHolder(BGAViewHolderHelper helper) {
        super.initViewHolder(helper);
        helper.setItemChildClickListener(R.id.iv_image1);
        helper.setItemChildClickListener(R.id.iv_image2);
        helper.setItemChildClickListener(R.id.iv_image3);
    }

    @Override
    protected void convertItem(BGAViewHolderHelper helper, int position, JSONObject item) {
        helper.setText(R.id.tv_complainant, item.optString("complainant"));
        helper.setText(R.id.tv_tel, item.optString("tel"));
        helper.setText(R.id.tv_complain_time, item.optString("complain_time"));
        helper.setText(R.id.tv_accountset_code, item.optString("accountSetName"));
        helper.setText(R.id.tv_content, item.optString("content"));

        // Only three status literals have icons; a status that matches none of them, or an empty
        // one, leaves iv_status showing its previous image.
        if ((item.optString("status")).equals("待受理")) {
            helper.setImageResource(R.id.iv_status, R.drawable.ic_owner_recommendations_yellow);
        } else if ((item.optString("status")).equals("已受理")) {
            helper.setImageResource(R.id.iv_status, R.drawable.ic_item_owner_complaints_complete_green);
        } else if ((item.optString("status")).equals("已完成")) {
            helper.setImageResource(R.id.iv_status, R.drawable.ic_item_owner_complaints_complete_blue);
        }

        String url_img = item.optString("logo_img_url1");
        ImageView image = helper.getView(R.id.iv_image1);
         // On every bind, each photo slot is either made visible with its URL loaded through
         // xUtils or set to GONE, so a recycled row never keeps a picture from an earlier item.
         // Null and empty URLs both count as no photo.
         if (!(TextUtils.isEmpty(url_img))) {
            image.setVisibility(View.VISIBLE);
            x.image().bind(image, url_img, PhotoViewerHelper.createImageOptions(95, 80, 5));
        } else {
            image.setVisibility(View.GONE);
        }

        String url_img2 = item.optString("logo_img_url2");
        ImageView image2 = helper.getView(R.id.iv_image2);
        if (!TextUtils.isEmpty(url_img2)) {
            image2.setVisibility(View.VISIBLE);
            x.image().bind(image2, url_img2, PhotoViewerHelper.createImageOptions(95, 80, 5));
        } else {
            image2.setVisibility(View.GONE);
        }

        String url_img3 = item.optString("logo_img_url3");
        ImageView image3 = helper.getView(R.id.iv_image3);
         if (!TextUtils.isEmpty(url_img3)) {
            image3.setVisibility(View.VISIBLE);
            x.image().bind(image3, url_img3, PhotoViewerHelper.createImageOptions(95, 80, 5));
        } else {
            image3.setVisibility(View.GONE);
        }


    }


}
