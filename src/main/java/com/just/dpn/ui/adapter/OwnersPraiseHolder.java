/*
 * Binds one owner praise entry, given as a JSON object, into a recycled list row with text fields,
 * a type label, a status icon and one optional photo. convertItem resets the reply section to
 * hidden and the vertical line's padding to zero. It then either shows the reply or, when there is
 * none, gives that line a 10dp bottom padding.
 */
package com.just.dpn.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.just.core.basic.util.DensityUtil;
import com.just.dpn.R;
import com.just.dpn.ui.util.PhotoViewerHelper;

import org.a.a.JSONObject;
import org.xutils.x;

public class OwnersPraiseHolder extends BaseRecyclerAdapter {

    public OwnersPraiseHolder(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_owners_praise);
    }

    @Override
    protected void initViewHolder(BGAViewHolderHelper helper) {
        super.initViewHolder(helper);
        helper.setItemChildClickListener(R.id.iv_image1);
    }

    @Override
    protected void convertItem(BGAViewHolderHelper helper, int position, JSONObject item) {

        helper.setVisibility(R.id.llyt_completion, View.GONE);
        // Padding is reset on every bind because the else branch below adds bottom padding;
        // without this reset, a recycled row would keep that padding after switching to an item
        // that has a reply.
        helper.getView(R.id.llyt_navigation_ver_line).setPadding(0, 0, 0, 0);

        helper.setText(R.id.tv_praiser, item.optString("advicer"));
        helper.setText(R.id.tv_tel, item.optString("tel"));
        helper.setText(R.id.tv_praise_time, item.optString("advice_time"));
        helper.setText(R.id.tv_accountset_code, item.optString("accountSetName"));
        helper.setText(R.id.tv_content, item.optString("content"));
        if (!TextUtils.isEmpty(item.optString("reply_remark"))) {
            helper.setVisibility(R.id.llyt_completion, View.VISIBLE);
            helper.setText(R.id.tv_comment, item.optString("reply_remark"));
            helper.setText(R.id.tv_comment_time, item.optString("accept_time"));
        } else {
            helper.getView(R.id.llyt_navigation_ver_line).setPadding(0, 0, 0, (int) DensityUtil.dpToPx(10.0F));
        }
        helper.setText(R.id.tv_item_type, item.optString("type"));


        // Only two status literals have icons; other values leave iv_status unchanged.
        if ((item.optString("status")).equals("待受理")) {
            helper.setImageResource(R.id.iv_status, R.drawable.ic_owner_recommendations_yellow);
        } else if ((item.optString("status")).equals("已回复")) {
            helper.setImageResource(R.id.iv_status, R.drawable.ic_owner_recommendations_green);
        }

        String url_img = item.optString("logo_url");
        ImageView image = helper.getView(R.id.iv_image1);
        // An empty logo_url hides the photo, and a non-empty one is bound and shown.
        if (!TextUtils.isEmpty(url_img)) {
            x.image().bind(image, url_img, PhotoViewerHelper.createImageOptions(95, 80, 5));
            image.setVisibility(View.VISIBLE);
        } else {
            image.setVisibility(View.GONE);
        }


    }

}
