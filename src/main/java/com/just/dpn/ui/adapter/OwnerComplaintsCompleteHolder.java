/*
 * Binds one owner complaint, given as a JSON object, into a recycled list row that can show up to
 * three stages: acceptance remarks, processing remarks with up to three result photos, and the
 * owner's feedback with a satisfaction rating. initViewHolder registers the six photos, the
 * comment button and the three rating options as child click targets. convertItem first resets
 * every optional section to hidden and every rating to unselected, then turns sections back on
 * only when their source field is non-empty. The reset has to come before the fill for recycled
 * rows to show correctly.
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

public class OwnerComplaintsCompleteHolder extends BaseRecyclerAdapter {

    public OwnerComplaintsCompleteHolder(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_owner_complaints_complete);
    }

    @Override
    protected void initViewHolder(BGAViewHolderHelper helper) {
        // Ten child views are registered, so the adapter's child click listener must tell them
        // apart by view id.
        helper.setItemChildClickListener(R.id.iv_image1);
        helper.setItemChildClickListener(R.id.iv_image2);
        helper.setItemChildClickListener(R.id.iv_image3);
        helper.setItemChildClickListener(R.id.iv_processing_instructions_image1);
        helper.setItemChildClickListener(R.id.iv_processing_instructions_image2);
        helper.setItemChildClickListener(R.id.iv_processing_instructions_image3);
        helper.setItemChildClickListener(R.id.llyt_btn_comment);
        helper.setItemChildClickListener(R.id.llyt_satisfaction);
        helper.setItemChildClickListener(R.id.llyt_general);
        helper.setItemChildClickListener(R.id.llyt_dissatisfied);
    }

    @Override
    protected void convertItem(BGAViewHolderHelper helper, int position, JSONObject item) {

        // Reset phase: every optional block is hidden and all three rating selections are cleared
        // before any field is read, so nothing from the item previously bound to this recycled
        // view carries over.
        helper.setVisibility(R.id.llyt_btn_comment, View.GONE);
        helper.setVisibility(R.id.llyt_accepting_instructions, View.GONE);
        helper.setVisibility(R.id.llyt_processing_instructions, View.GONE);  //回复的内容
        helper.setVisibility(R.id.llyt_comment, View.GONE);                //评论的内容
        helper.setVisibility(R.id.v_last_line, View.GONE);

        helper.getView(R.id.llyt_satisfaction).setSelected(false);
        helper.getView(R.id.llyt_general).setSelected(false);
        helper.getView(R.id.llyt_dissatisfied).setSelected(false);

        helper.setText(R.id.tv_complainant, item.optString("complainant"));
        helper.setText(R.id.tv_tel, item.optString("tel"));
        helper.setText(R.id.tv_complain_time, item.optString("complain_time"));
        helper.setText(R.id.tv_accountset_code, item.optString("accountSetName"));
        helper.setText(R.id.tv_content, item.optString("content"));

        // The acceptance block appears only when accept_remark is non-empty, and accept_time is
        // shown with it, never on its own.
        if (!TextUtils.isEmpty(item.optString("accept_remark"))) {
            helper.setVisibility(R.id.llyt_accepting_instructions, View.VISIBLE);
            helper.setText(R.id.tv_accepting_instructions, item.optString("accept_remark"));
            helper.setText(R.id.tv_accepting_instructions_time, item.optString("accept_time"));
        }

        if (!TextUtils.isEmpty(item.optString("proc_remark"))) {
            helper.setVisibility(R.id.llyt_processing_instructions, View.VISIBLE);
            helper.setText(R.id.tv_processing_instructions, item.optString("proc_remark"));
            helper.setText(R.id.tv_processing_instructions_time, item.optString("proc_time"));

            // The comment button is offered only for an item that has a processing remark but no
            // feedback yet. For example, proc_remark set and feedback empty shows it; a missing
            // proc_remark or existing feedback leaves it hidden by the reset above.
            if (TextUtils.isEmpty(item.optString("feedback"))) {
                helper.setVisibility(R.id.llyt_btn_comment, View.VISIBLE);
            }

            // These result photos are updated only inside this branch; when proc_remark is empty
            // their whole container stays hidden, so any stale images inside it are not visible.
            String url_img = item.optString("logo_complete_url1");
            ImageView image = helper.getView(R.id.iv_processing_instructions_image1);
             if (!TextUtils.isEmpty(url_img)) {
                image.setVisibility(View.VISIBLE);
                x.image().bind(image, url_img, PhotoViewerHelper.createImageOptions(95, 80, 5));
            } else {
                image.setVisibility(View.GONE);
            }

            String url_img2 = item.optString("logo_complete_url2");
            ImageView image2 = helper.getView(R.id.iv_processing_instructions_image2);
            if (!TextUtils.isEmpty(url_img2)) {
                image2.setVisibility(View.VISIBLE);
                x.image().bind(image2, url_img2, PhotoViewerHelper.createImageOptions(95, 80, 5));
            } else {
                image2.setVisibility(View.GONE);
            }
            String url_img3 = item.optString("logo_complete_url3");
            ImageView image3 = helper.getView(R.id.iv_processing_instructions_image3);
            if (!TextUtils.isEmpty(url_img3)) {
                image3.setVisibility(View.VISIBLE);
                x.image().bind(image3, url_img3, PhotoViewerHelper.createImageOptions(95, 80, 5));
            } else {
                image3.setVisibility(View.GONE);
            }
        }

        // Feedback text and the separator line appear together. The rating literal then selects at
        // most one of the three options, and an unmatched or empty rating leaves all three
        // unselected from the reset.
        if (!TextUtils.isEmpty(item.optString("feedback"))) {
            helper.setVisibility(R.id.llyt_comment, View.VISIBLE);
            helper.setVisibility(R.id.v_last_line, View.VISIBLE);
            helper.setText(R.id.tv_comment, item.optString("feedback"));   //评论的内容
            String satisfaction = item.optString("satisfaction");
            if (satisfaction.equals("满意")) {
                helper.getView(R.id.llyt_satisfaction).setSelected(true);
            } else if (satisfaction.equals("一般")) {
                helper.getView(R.id.llyt_general).setSelected(true);
            } else if (satisfaction.equals("不满意")) {
                helper.getView(R.id.llyt_dissatisfied).setSelected(true);
            }
        }


        // Only three status literals have icons here; any other value leaves iv_status unchanged.
        if ((item.optString("status")).equals("待受理")) {
            helper.setImageResource(R.id.iv_status, R.drawable.ic_owner_recommendations_yellow);
        } else if ((item.optString("status")).equals("已受理")) {
            helper.setImageResource(R.id.iv_status, R.drawable.ic_item_owner_complaints_complete_green);
        } else if ((item.optString("status")).equals("已完成")) {
            helper.setImageResource(R.id.iv_status, R.drawable.ic_item_owner_complaints_complete_blue);
        }

        // Complaint photos are handled outside every stage branch and toggled both ways on each
        // bind, so recycled rows do not keep earlier pictures.
        String url_img = item.optString("logo_img_url1");
        ImageView image = helper.getView(R.id.iv_image1);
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

        // The rating options are disabled after binding. In this row they only display the stored
        // rating through their selected state and do not act as input.
        helper.getView(R.id.llyt_satisfaction).setEnabled(false);
        helper.getView(R.id.llyt_general).setEnabled(false);
        helper.getView(R.id.llyt_dissatisfied).setEnabled(false);

    }


}
