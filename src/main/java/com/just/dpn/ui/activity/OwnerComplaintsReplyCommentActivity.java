package com.just.dpn.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.just.core.basic.util.DensityUtil;
import com.just.core.basic.util.ToastUtil;
import com.just.core.http.Response;
import com.just.core.upload.UploadManager;
import com.just.core.upload.UploadRequest;
import com.just.dpn.R;
import com.just.dpn.app.AppConfigManager;
import com.just.dpn.app.AppConstants;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 投诉评价: 满意 / 一般 / 不满意 加评价内容
 */
@ContentView(R.layout.ac_owner_complaints_reply_comment)
public class OwnerComplaintsReplyCommentActivity extends ToolbarMenuActivity {

    @ViewInject(R.id.tv_content)
    TextView contentText;
    @ViewInject(R.id.llyt_satisfaction)
    View satisfactionView;
    @ViewInject(R.id.llyt_general)
    View generalView;
    @ViewInject(R.id.llyt_dissatisfied)
    View dissatisfiedView;
    @ViewInject(R.id.ev_feedback)
    EditText feedbackEdit;
    @ViewInject(R.id.btn_submit)
    Button submitButton;

    private org.a.a.JSONObject complaint;
    private String satisfaction = "满意";
    private UploadRequest request;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("JSON_STR_TYPE", complaint.toString());
        outState.putString(AppConstants.PageStateKeys.SATISFACTION, satisfaction);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        String json = DensityUtil.getString(savedInstanceState, getIntent(), "JSON_STR_TYPE");
        complaint = TextUtils.isEmpty(json) ? new org.a.a.JSONObject() : new org.a.a.JSONObject(json);
        if (savedInstanceState != null && savedInstanceState.getString(AppConstants.PageStateKeys.SATISFACTION) != null) {
            satisfaction = savedInstanceState.getString(AppConstants.PageStateKeys.SATISFACTION);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle("评价");
        contentText.setText(complaint.optString("content"));
        showSatisfaction();
    }

    private void showSatisfaction() {
        satisfactionView.setSelected("满意".equals(satisfaction));
        generalView.setSelected("一般".equals(satisfaction));
        dissatisfiedView.setSelected("不满意".equals(satisfaction));
    }

    @Event({R.id.llyt_satisfaction, R.id.llyt_general, R.id.llyt_dissatisfied})
    private void onSatisfactionClick(View view) {
        if (view.getId() == R.id.llyt_general) {
            satisfaction = "一般";
        } else if (view.getId() == R.id.llyt_dissatisfied) {
            satisfaction = "不满意";
        } else {
            satisfaction = "满意";
        }
        showSatisfaction();
    }

    @Event(R.id.btn_submit)
    private void onSubmitClick(View view) {
        String feedback = feedbackEdit.getText().toString().trim();
        if (TextUtils.isEmpty(feedback)) {
            ToastUtil.show(getContentView(), "请输入评价内容", Snackbar.LENGTH_SHORT);
            return;
        }
        request = new UploadRequest("app01_complaint_feedback", this);
        request.addStringHeaders("user_number", AppConfigManager.getInstance().getUser().getUser_number(),
                "id", complaint.optString("id"),
                "satisfaction", satisfaction,
                "feedback", feedback);
        UploadManager.getInstance().upload(request);
        submitButton.setEnabled(false);
    }

    @Override
    public void onResponse(UploadRequest request, Response response) {
        super.onResponse(request, response);
        if ("app01_complaint_feedback".equals(response.status.getApiName())) {
            if ("200".equals(response.status.getCode())) {
                // The list merges id, feedback and satisfaction back into the shown item.
                org.a.a.JSONObject result = new org.a.a.JSONObject();
                result.put("id", complaint.opt("id"));
                result.put("feedback", feedbackEdit.getText().toString().trim());
                result.put("satisfaction", satisfaction);
                Intent data = new Intent();
                data.putExtra("JSON_STR_TYPE", result.toString());
                setResult(Activity.RESULT_OK, data);
                ToastUtil.show(getContext(), response.status.getMessage(), Snackbar.LENGTH_SHORT);
                finish();
            } else {
                submitButton.setEnabled(true);
                ToastUtil.show(getContentView(), response.status.getMessage(), Snackbar.LENGTH_SHORT);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (request != null) {
            request.cancel();
        }
    }
}
