/*
 * Binds one owner recommendation, given as a JSON object, into a recycled list row with text
 * fields, a status icon and one optional photo. convertItem first applies the layout for an
 * unanswered item: it hides the reply section along with its navigation head and line, and indents
 * the head and content by 10dp. When reply_remark is present, it then reverses all of that and
 * fills in the reply.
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

public class OwnerRecommendationsHolder extends BaseRecyclerAdapter {

    public OwnerRecommendationsHolder(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_owner_recommendations);
    }

    @Override
    protected void initViewHolder(BGAViewHolderHelper helper) {
        super.initViewHolder(helper);
        helper.setItemChildClickListener(R.id.iv_image1);
    }

    @Override
    protected void convertItem(BGAViewHolderHelper helper, int position, JSONObject item) {

        helper.setVisibility(R.id.llyt_navigation_head, View.GONE);
        helper.setVisibility(R.id.llyt_navigation_ver_line, View.GONE);
        helper.setVisibility(R.id.llyt_completion, View.GONE);
        // The 10dp indent is converted to pixels by DensityUtil and truncated to int. Only the
        // left padding is set, and the other three sides are zeroed.
        helper.getView(R.id.llyt_head).setPadding((int) DensityUtil.dpToPx(10.0F), 0, 0, 0);
        helper.getView(R.id.llyt_content).setPadding((int) DensityUtil.dpToPx(10.0F), 0, 0, 0);

        helper.setText(R.id.tv_advicer, item.optString("operator"));
        helper.setText(R.id.tv_tel, item.optString("tel"));
        helper.setText(R.id.tv_advice_time, item.optString("create_time"));
        helper.setText(R.id.tv_accountset_code, item.optString("accountSetName"));
        helper.setText(R.id.tv_content, item.optString("content"));
        // Reply branch: every view hidden or padded above is restored here, so a recycled row
        // switches fully between the answered and unanswered layouts. The time shown beside the
        // reply is taken from accept_time.
        if (!TextUtils.isEmpty(item.optString("reply_remark"))) {
            helper.setVisibility(R.id.llyt_navigation_head, View.VISIBLE);
            helper.setVisibility(R.id.llyt_navigation_ver_line, View.VISIBLE);
            helper.setVisibility(R.id.llyt_completion, View.VISIBLE);
            helper.getView(R.id.llyt_head).setPadding(0, 0, 0, 0);
            helper.getView(R.id.llyt_content).setPadding(0, 0, 0, 0);
            helper.setText(R.id.tv_comment, item.optString("reply_remark"));
            helper.setText(R.id.tv_comment_time, item.optString("accept_time"));
        }

        // Only two status literals have icons; any other value leaves iv_status unchanged.
        if ((item.optString("status")).equals("待回复")) {
            helper.setImageResource(R.id.iv_status, R.drawable.ic_yellow_wait_retry);
        } else if ((item.optString("status")).equals("已回复")) {
            helper.setImageResource(R.id.iv_status, R.drawable.ic_owner_recommendations_green);
        }

        // The single photo comes from logo_url and is hidden whenever that field is null or empty.
        String url_img = item.optString("logo_url");
        ImageView image = helper.getView(R.id.iv_image1);
        if (!TextUtils.isEmpty(url_img)) {
            image.setVisibility(View.VISIBLE);
            x.image().bind(image, url_img, PhotoViewerHelper.createImageOptions(95, 80, 5));
        } else {
            image.setVisibility(View.GONE);
        }
    }

}
