package com.just.dpn.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.just.core.basic.util.DensityUtil;
import com.just.dpn.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * One notice ("JSON_STR_TYPE"): title, publish date and content, which may be HTML. No request.
 */
@ContentView(R.layout.ac_community_dynamic_details)
public class CommunityDynamicDetailsActivity extends ToolbarMenuActivity {
    @ViewInject(R.id.tv_title)
    TextView titleText;
    @ViewInject(R.id.tv_publish_date)
    TextView publishDateText;
    @ViewInject(R.id.tv_content)
    TextView contentText;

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
        setTitle("详情");
        titleText.setText(detailData.optString("title"));
        publishDateText.setText(detailData.optString("publish_date"));
        // HTML content is rendered; plain text keeps its line breaks.
        String content = detailData.optString("content");
        contentText.setText(content.contains("<") ? Html.fromHtml(content) : content);
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
