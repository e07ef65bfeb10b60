/*
 * Binds repair-request rows. Address, content, apply date and up to three request images are shown
 * for every item; a status icon is set from the status string; completed items also get a feedback
 * area and, when marks is nonempty, a completion section with time, remarks and up to three
 * completion images. Each bind first puts the row back into a default layout, then turns on only
 * what this item's data calls for, since holders are reused across items.
 */
package com.just.dpn.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.just.core.basic.util.DensityUtil;
import com.just.dpn.R;
import com.just.dpn.ui.util.PhotoViewerHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

public class OnlineRepairAcceptedAdapter extends BaseRecyclerAdapter {
    public OnlineRepairAcceptedAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_online_repair_accepted_complete);
    }

    @Override
    protected void initViewHolder(BGAViewHolderHelper viewHolder) {
        super.initViewHolder(viewHolder);
        // The three feedback views and the six image views are registered for child clicks once
        // per holder.
        viewHolder.setItemChildClickListener(R.id.llyt_satisfaction);
        viewHolder.setItemChildClickListener(R.id.llyt_general);
        viewHolder.setItemChildClickListener(R.id.llyt_dissatisfied);
        viewHolder.setItemChildClickListener(R.id.iv_image1);
        viewHolder.setItemChildClickListener(R.id.iv_image2);
        viewHolder.setItemChildClickListener(R.id.iv_image3);
        viewHolder.setItemChildClickListener(R.id.iv_completion_image1);
        viewHolder.setItemChildClickListener(R.id.iv_completion_image2);
        viewHolder.setItemChildClickListener(R.id.iv_completion_image3);
    }

    /**
     * Views are compared by identity: the one equal to view is selected and the other two are
     * deselected, so passing a view that is not one of the three deselects all of them.
     */
    private void selectFeedbackView(BGAViewHolderHelper helper, View view) {
        List<View> views = new ArrayList<>();
        views.add(helper.getView(R.id.llyt_general));
        views.add(helper.getView(R.id.llyt_dissatisfied));
        views.add(helper.getView(R.id.llyt_satisfaction));
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i) == view) {
                views.get(i).setSelected(true);
            } else {
                views.get(i).setSelected(false);
            }
        }
    }

    /**
     * Clears the selection on all three feedback views and hides the three request images; enabled
     * states and completion images are left for convertItem to set.
     */
    public void resetFeedbackState(BGAViewHolderHelper helper){
        helper.getView(R.id.llyt_satisfaction).setSelected(false);
        helper.getView(R.id.llyt_general).setSelected(false);
        helper.getView(R.id.llyt_dissatisfied).setSelected(false);
        helper.getView(R.id.iv_image1).setVisibility(View.GONE);
        helper.getView(R.id.iv_image2).setVisibility(View.GONE);
        helper.getView(R.id.iv_image3).setVisibility(View.GONE);
    }


    @Override
    protected void convertItem(BGAViewHolderHelper helper, int position, org.a.a.JSONObject item) {
        // Reset first so a feedback choice shown for a previous item does not carry over into this
        // row.
        resetFeedbackState(helper);

        helper.setHtml(R.id.tv_address,item.optString("address"));
        helper.setHtml(R.id.tv_content, item.optString("content"));
        helper.setHtml(R.id.tv_apply_date, item.optString("apply_date"));

        // Default layout: feedback and completion hidden, navigation head and vertical line
        // hidden, horizontal line shown, with 20 dp of left padding on the two content blocks;
        // only a completed item with marks switches these.
        helper.setVisibility(R.id.llyt_feedback,View.GONE);
        helper.setVisibility(R.id.llyt_completion,View.GONE);
        helper.setVisibility(R.id.llyt_navigation_head,View.GONE);
        helper.setVisibility(R.id.llyt_navigation_ver_line,View.GONE);
        helper.setVisibility(R.id.v_hor_line,View.VISIBLE);

        helper.getView(R.id.llyt_high_head).setPadding((int) DensityUtil.dpToPx(20),0,0,0);
        helper.getView(R.id.llyt_high_content).setPadding((int) DensityUtil.dpToPx(20),0,0,0);

        // The status string is matched exactly. A value not listed hides iv_status in the last
        // else, so a reused row shows it again first.
        helper.setVisibility(R.id.iv_status,View.VISIBLE);
        if (item.optString("status").equals("待受理")){
            helper.setImageResource(R.id.iv_status,R.drawable.ic_online_repair_yellow);
        }else if (item.optString("status").equals("已受理")){
            helper.setImageResource(R.id.iv_status,R.drawable.ic_online_repair_green);
        }else if (item.optString("status").equals("不受理")){
            helper.setImageResource(R.id.iv_status,R.drawable.ic_online_repair_gray);
        }else if (item.optString("status").equals("处理中")){
            helper.setImageResource(R.id.iv_status,R.drawable.ic_online_repair_complete_cyan);
        }else if (item.optString("status").equals("已完成")){
            helper.setImageResource(R.id.iv_status,R.drawable.ic_online_repair_blue);

            // The completion section appears only when marks is nonempty; TextUtils.isEmpty treats
            // null and "" alike.
            String marks = item.optString("marks");
            if (!TextUtils.isEmpty(marks)){
                helper.setVisibility(R.id.llyt_navigation_head,View.VISIBLE);
                helper.setVisibility(R.id.llyt_navigation_ver_line,View.VISIBLE);
                helper.setVisibility(R.id.v_hor_line,View.GONE);

                // Left padding drops to zero while the navigation column is shown.
                helper.getView(R.id.llyt_high_head).setPadding((int) DensityUtil.dpToPx(0),0,0,0);
                helper.getView(R.id.llyt_high_content).setPadding((int) DensityUtil.dpToPx(0),0,0,0);
                helper.setVisibility(R.id.llyt_completion,View.VISIBLE);

                helper.setHtml(R.id.tv_completion_time,item.optString("door_time"));
                helper.setHtml(R.id.tv_completion,marks);

                // Each completion slot is shown and loaded only when its URL is nonempty and
                // hidden otherwise, so a reused row never keeps an earlier item's picture in an
                // empty slot.
                String completionUrl1 = item.optString("logo_complete_url1");
                ImageView imageView = helper.getView(R.id.iv_completion_image1);
                if (!TextUtils.isEmpty(completionUrl1)){
                    imageView.setVisibility(View.VISIBLE);
                    x.image().bind(imageView,completionUrl1, PhotoViewerHelper.createImageOptions(95,80, 5));
                }else{
                    imageView.setVisibility(View.GONE);
                }

                String completionUrl2 = item.optString("logo_complete_url2");
                imageView = helper.getView(R.id.iv_completion_image2);
                if (!TextUtils.isEmpty(completionUrl2)){
                    imageView.setVisibility(View.VISIBLE);
                    x.image().bind(imageView,completionUrl2, PhotoViewerHelper.createImageOptions(95,80, 5));
                }else{
                    imageView.setVisibility(View.GONE);
                }

                String completionUrl3 = item.optString("logo_complete_url3");
                imageView = helper.getView(R.id.iv_completion_image3);
                if (!TextUtils.isEmpty(completionUrl3)){
                    imageView.setVisibility(View.VISIBLE);
                    x.image().bind(imageView,completionUrl3, PhotoViewerHelper.createImageOptions(95,80, 5));
                }else{
                    imageView.setVisibility(View.GONE);
                }
            }

            // The feedback area is shown for every completed item, with or without marks.
            helper.setVisibility(R.id.llyt_feedback,View.VISIBLE);
            String feedback = item.optString("feedback");
            // Matching is exact; any other nonempty value selects none of the three views but
            // still disables them below.
            if (feedback.equals("满意")){
                helper.getView(R.id.llyt_satisfaction).setSelected(true);
            }else if (feedback.equals("一般")){
                helper.getView(R.id.llyt_general).setSelected(true);
            }else if (feedback.equals("不满意")){
                helper.getView(R.id.llyt_dissatisfied).setSelected(true);
            }

            // Nonempty feedback locks all three choices; the else re-enables them because a reused
            // holder may have been disabled by an earlier item.
            if (!TextUtils.isEmpty(feedback)){//已经反馈过
                helper.getView(R.id.llyt_satisfaction).setEnabled(false);
                helper.getView(R.id.llyt_general).setEnabled(false);
                helper.getView(R.id.llyt_dissatisfied).setEnabled(false);
            }else{
                helper.getView(R.id.llyt_satisfaction).setEnabled(true);
                helper.getView(R.id.llyt_general).setEnabled(true);
                helper.getView(R.id.llyt_dissatisfied).setEnabled(true);
            }
        }else{
            helper.setVisibility(R.id.iv_status,View.GONE);
        }

        // Request images are handled for every status, after the status branch; each slot is shown
        // only when its URL is nonempty.
        String imgUrl1 = item.optString("logo_img_url1");
        ImageView imageView = helper.getView(R.id.iv_image1);
        if (!TextUtils.isEmpty(imgUrl1)){
           imageView.setVisibility(View.VISIBLE);
           x.image().bind(imageView,imgUrl1, PhotoViewerHelper.createImageOptions(95,80, 5));
        }else{
            imageView.setVisibility(View.GONE);
        }

        String imgUrl2 = item.optString("logo_img_url2");
        imageView = helper.getView(R.id.iv_image2);
        if (!TextUtils.isEmpty(imgUrl2)){
            imageView.setVisibility(View.VISIBLE);
            x.image().bind(imageView,imgUrl2, PhotoViewerHelper.createImageOptions(95,80, 5));
        }else{
            imageView.setVisibility(View.GONE);
        }

        String imgUrl3 = item.optString("logo_img_url3");
        imageView = helper.getView(R.id.iv_image3);
        if (!TextUtils.isEmpty(imgUrl3)){
            imageView.setVisibility(View.VISIBLE);
            x.image().bind(imageView,imgUrl3, PhotoViewerHelper.createImageOptions(95,80, 5));
        }else{
            imageView.setVisibility(View.GONE);
        }
    }
}
