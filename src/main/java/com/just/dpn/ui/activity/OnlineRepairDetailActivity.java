package com.just.dpn.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.just.core.basic.util.DensityUtil;
import com.just.dpn.R;
import com.just.dpn.ui.util.PhotoViewerHelper;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * One repair request from a repair list row ("JSON_STR_TYPE"); no request is sent.
 */
@ContentView(R.layout.ac_online_repair_detail)
public class OnlineRepairDetailActivity extends ToolbarMenuActivity {
    @ViewInject(R.id.tv_address)
    TextView addressText;
    @ViewInject(R.id.tv_content)
    TextView contentText;
    @ViewInject(R.id.tv_apply_date)
    TextView applyDateText;
    @ViewInject(R.id.tv_status)
    TextView statusText;
    @ViewInject(R.id.llyt_images)
    LinearLayout imagesLayout;
    @ViewInject(R.id.iv_image1)
    ImageView image1;
    @ViewInject(R.id.iv_image2)
    ImageView image2;
    @ViewInject(R.id.iv_image3)
    ImageView image3;
    @ViewInject(R.id.llyt_completion)
    LinearLayout completionLayout;
    @ViewInject(R.id.tv_completion_time)
    TextView completionTimeText;
    @ViewInject(R.id.tv_completion)
    TextView completionText;
    @ViewInject(R.id.tv_feedback)
    TextView feedbackText;
    @ViewInject(R.id.llyt_completion_images)
    LinearLayout completionImagesLayout;
    @ViewInject(R.id.iv_completion_image1)
    ImageView completionImage1;
    @ViewInject(R.id.iv_completion_image2)
    ImageView completionImage2;
    @ViewInject(R.id.iv_completion_image3)
    ImageView completionImage3;

    private org.a.a.JSONObject detailData;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("JSON_STR_TYPE", detailData.toString());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        detailData = new org.a.a.JSONObject(DensityUtil.getString(savedInstanceState, getIntent(), "JSON_STR_TYPE"));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle("报修详情");
        bindData();
    }

    private void bindData() {
        addressText.setText(detailData.optString("address"));
        contentText.setText(detailData.optString("content"));
        applyDateText.setText(detailData.optString("apply_date"));
        statusText.setText(detailData.optString("status"));

        boolean hasImage = bindImage(image1, detailData.optString("logo_img_url1"));
        hasImage |= bindImage(image2, detailData.optString("logo_img_url2"));
        hasImage |= bindImage(image3, detailData.optString("logo_img_url3"));
        imagesLayout.setVisibility(hasImage ? View.VISIBLE : View.GONE);

        // The completion block is shown once the repair has a completion note, as in the list.
        if (TextUtils.isEmpty(detailData.optString("marks"))) {
            completionLayout.setVisibility(View.GONE);
        } else {
            completionLayout.setVisibility(View.VISIBLE);
            completionTimeText.setText(detailData.optString("door_time"));
            completionText.setText(detailData.optString("marks"));
            feedbackText.setText(detailData.optString("feedback"));
            boolean hasCompletionImage = bindImage(completionImage1, detailData.optString("logo_complete_url1"));
            hasCompletionImage |= bindImage(completionImage2, detailData.optString("logo_complete_url2"));
            hasCompletionImage |= bindImage(completionImage3, detailData.optString("logo_complete_url3"));
            completionImagesLayout.setVisibility(hasCompletionImage ? View.VISIBLE : View.GONE);
        }
    }

    private boolean bindImage(ImageView imageView, String url) {
        if (TextUtils.isEmpty(url)) {
            imageView.setVisibility(View.GONE);
            return false;
        }
        imageView.setVisibility(View.VISIBLE);
        x.image().bind(imageView, url, PhotoViewerHelper.createImageOptions(95, 80, 5));
        return true;
    }

    /**
     * The gallery takes every shown sibling; the full-size URLs are img_url1..3.
     */
    @Event({R.id.iv_image1, R.id.iv_image2, R.id.iv_image3})
    private void onImageClick(View view) {
        PhotoViewerHelper.showGalleryWithKey(this, view, detailData, "img_url");
    }

    @Event({R.id.iv_completion_image1, R.id.iv_completion_image2, R.id.iv_completion_image3})
    private void onCompletionImageClick(View view) {
        PhotoViewerHelper.showGalleryWithKey(this, view, detailData, "complete_url");
    }
}
