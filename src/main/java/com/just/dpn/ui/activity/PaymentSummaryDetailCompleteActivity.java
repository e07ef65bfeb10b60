package com.just.dpn.ui.activity;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.just.core.basic.util.DensityUtil;
import com.just.core.basic.util.ToastUtil;
import com.just.core.http.Response;
import com.just.core.upload.UploadManager;
import com.just.core.upload.UploadRequest;
import com.just.dpn.R;
import com.just.dpn.app.AppConfigManager;
import com.just.dpn.ui.adapter.PaymentSummaryDetailAdapter;
import com.just.dpn.ui.view.AnimatedExpandableListView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 缴费详情(已缴费): the paid lines of one room, grouped by month.
 */
@ContentView(R.layout.ac_payment_summary_detail_complete)
public class PaymentSummaryDetailCompleteActivity extends ToolbarMenuActivity {
    @ViewInject(R.id.tv_owner_and_room)
    TextView ownerAndRoomText;
    @ViewInject(R.id.expandableListView)
    AnimatedExpandableListView expandableListView;
    @ViewInject(R.id.llyt_no_item_holder)
    LinearLayout emptyHolder;

    private PaymentSummaryDetailAdapter adapter;
    private org.a.a.JSONObject roomInfo;
    private String savedData;
    private UploadRequest request;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("payment_summary_detail_complete_step1dataj", roomInfo.toString());
        if (adapter.getData() != null) {
            outState.putString("payment_summary_detail_complete_dataj", adapter.getData().toString());
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        String room = savedInstanceState == null ? null : savedInstanceState.getString("payment_summary_detail_complete_step1dataj");
        if (TextUtils.isEmpty(room)) {
            room = DensityUtil.getString(savedInstanceState, getIntent(), "JSON_STR_TYPE");
        }
        roomInfo = new org.a.a.JSONObject(room);
        if (savedInstanceState != null) {
            savedData = savedInstanceState.getString("payment_summary_detail_complete_dataj");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle("缴费详情");
        ownerAndRoomText.setText(String.format("%s(%s)", roomInfo.optString("accountset_name"), roomInfo.optString("room_num")));

        adapter = new PaymentSummaryDetailAdapter(this);
        expandableListView.setAdapter(adapter);
        expandableListView.setOnGroupClickListener(new PaymentSummaryCompleteGroupClickListener(this));

        if (savedData != null) {
            showData(new org.a.a.JSONArray(savedData));
        } else {
            requestDetail();
        }
    }

    private void requestDetail() {
        emptyHolder.setVisibility(View.GONE);
        request = new UploadRequest("app01_charged_detail", this);
        request.addStringHeaders(
                "user_number", AppConfigManager.getInstance().getUser().getUser_number(),
                "roomid", roomInfo.optString("roomid"));
        UploadManager.getInstance().upload(request);
    }

    @Override
    public void onResponse(UploadRequest request, Response response) {
        if ("app01_charged_detail".equals(response.status.getApiName())) {
            if ("200".equals(response.status.getCode())) {
                org.a.a.JSONArray list = response.body.getJson().optJSONArray("list");
                showData(list == null ? new org.a.a.JSONArray() : new org.a.a.JSONArray(list.toString()));
            } else {
                ToastUtil.show(getContentView(), response.status.getMessage(), Snackbar.LENGTH_SHORT);
                emptyHolder.setVisibility(adapter.getGroupCount() == 0 ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Rows arrive sorted by month; every month group starts expanded.
     */
    private void showData(org.a.a.JSONArray data) {
        adapter.setData(data);
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            expandableListView.expandGroup(i);
        }
        emptyHolder.setVisibility(adapter.getGroupCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (request != null) {
            request.cancel();
        }
    }
}
