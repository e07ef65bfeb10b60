/*
 * Binds one online repair request, given as a JSON object, into a recycled row of a RecyclerView
 * list built on BaseRecyclerAdapter. initViewHolder runs once per created holder and registers the
 * three photo views as child click targets, so taps on them reach the adapter's item child click
 * listener. convertItem runs on every bind and fills the address, content and date text, the
 * status icon and up to three thumbnails from the item's fields.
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

public class OnlineRepairAcceptedWaitHolder extends BaseRecyclerAdapter {

    public OnlineRepairAcceptedWaitHolder(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_online_repair_accepted_wait);
    }

    @Override
    protected void initViewHolder(BGAViewHolderHelper helper) {
        // Registration stays here rather than in convertItem because it only needs to happen once
        // per holder, not once per bind.
        super.initViewHolder(helper);
        helper.setItemChildClickListener(R.id.iv_image1);
        helper.setItemChildClickListener(R.id.iv_image2);
        helper.setItemChildClickListener(R.id.iv_image3);
    }

    @Override
    protected void convertItem(BGAViewHolderHelper helper, int position, JSONObject item) {
        helper.setText(R.id.tv_address, item.optString("address"));
        helper.setText(R.id.tv_content, item.optString("content"));
        helper.setText(R.id.tv_apply_date, item.optString("apply_date"));
        // The status text is compared against five fixed literal values, and each one picks a
        // colored icon; any other value, including an empty status, matches no branch and leaves
        // iv_status showing whatever image it already held.
        if ((item.optString("status")).equals("待受理")) {
            helper.setImageResource(R.id.iv_status, R.drawable.ic_online_repair_yellow);
        } else if ((item.optString("status")).equals("已受理")) {
            helper.setImageResource(R.id.iv_status, R.drawable.ic_online_repair_green);
        } else if ((item.optString("status")).equals("不受理")) {
            helper.setImageResource(R.id.iv_status, R.drawable.ic_online_repair_gray);
        } else if ((item.optString("status")).equals("受理中")) {
            helper.setImageResource(R.id.iv_status, R.drawable.ic_online_repair_cyan);
        } else if ((item.optString("status")).equals("已完成")) {
            helper.setImageResource(R.id.iv_status, R.drawable.ic_online_repair_blue);
        }
        String url_img = item.optString("logo_img_url1");
        ImageView image = helper.getView(R.id.iv_image1);
        // Each thumbnail is shown or hidden on every bind because rows are recycled; without the
        // GONE branch, a row with no first photo would keep the picture of the item bound there
        // before. TextUtils.isEmpty treats null and "" alike as no photo, and the same 95, 80, 5
        // options are passed for all three slots.
        if (!TextUtils.isEmpty(url_img)) {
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
