package com.just.dpn.ui.activity;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;

import com.just.core.basic.util.DensityUtil;
import com.just.core.basic.util.ToastUtil;
import com.just.core.http.Response;
import com.just.core.upload.UploadManager;
import com.just.core.upload.UploadRequest;
import com.just.dpn.R;
import com.just.dpn.app.AppConfigManager;
import com.just.dpn.ui.adapter.PaymentSummaryAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 账单汇总: the unpaid charge items of one room; the checked ones go on to the bill detail.
 */
@ContentView(R.layout.ac_payment_summary)
public class PaymentSummaryActivity extends ToolbarMenuActivity implements BGAOnRVItemClickListener {
    @ViewInject(R.id.tv_owner_and_room)
    TextView ownerAndRoomText;
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewInject(R.id.llyt_no_item_holder)
    LinearLayout emptyHolder;
    @ViewInject(R.id.cb_check_all)
    CheckBox checkAll;
    @ViewInject(R.id.tv_sum_money)
    TextView sumMoneyText;

    private PaymentSummaryAdapter adapter;
    private org.a.a.JSONObject roomInfo;
    private ArrayList<Integer> selectedPositions;
    private UploadRequest request;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("JSON_STR_TYPE", roomInfo.toString());
        outState.putIntegerArrayList("payment_summary_selected_item", adapter.getSelectedPositions());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        roomInfo = new org.a.a.JSONObject(DensityUtil.getString(savedInstanceState, getIntent(), "JSON_STR_TYPE"));
        if (savedInstanceState != null) {
            selectedPositions = savedInstanceState.getIntegerArrayList("payment_summary_selected_item");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle("账单汇总");
        ownerAndRoomText.setText(String.format("%s(%s)", roomInfo.optString("accountset_name"), roomInfo.optString("room_num")));

        adapter = new PaymentSummaryAdapter(recyclerView);
        if (selectedPositions != null) {
            adapter.setSelectedPositions(selectedPositions);
        }
        adapter.setItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        updateTotal();

        requestSummary();
    }

    private void requestSummary() {
        emptyHolder.setVisibility(View.GONE);
        request = new UploadRequest("app01_charging_summary", this);
        request.addStringHeaders(
                "user_number", AppConfigManager.getInstance().getUser().getUser_number(),
                "roomid", roomInfo.optString("roomid"));
        UploadManager.getInstance().upload(request);
    }

    @Override
    public void onResponse(UploadRequest request, Response response) {
        if ("app01_charging_summary".equals(response.status.getApiName())) {
            if ("200".equals(response.status.getCode())) {
                org.a.a.JSONArray list = response.body.getJson().optJSONArray("list");
                adapter.setItems(list == null ? new org.a.a.JSONArray() : new org.a.a.JSONArray(list.toString()));
                // A restored selection may point past a shorter list.
                for (int i = adapter.getSelectedPositions().size() - 1; i >= 0; i--) {
                    if (adapter.getSelectedPositions().get(i) >= adapter.getItemCount()) {
                        adapter.getSelectedPositions().remove(i);
                    }
                }
                updateCheckAll();
                updateTotal();
            } else {
                ToastUtil.show(getContentView(), response.status.getMessage(), Snackbar.LENGTH_SHORT);
            }
            emptyHolder.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        ArrayList<Integer> selected = adapter.getSelectedPositions();
        if (selected.contains(position)) {
            selected.remove(Integer.valueOf(position));
        } else {
            selected.add(position);
        }
        adapter.notifyItemChanged(position);
        updateCheckAll();
        updateTotal();
    }

    @Event(R.id.cb_check_all)
    private void onCheckAllClick(View view) {
        checkAll.setEnabled(false);
        if (checkAll.isChecked()) {
            adapter.selectAll();
        } else {
            adapter.getSelectedPositions().clear();
        }
        adapter.notifyDataSetChanged();
        updateTotal();
        checkAll.postDelayed(new PaymentSummaryEnableRunnable(this), 200L);
    }

    @Event(R.id.btn_next)
    private void onNextClick(View view) {
        ArrayList<Integer> selected = new ArrayList<>(adapter.getSelectedPositions());
        if (selected.size() == 0) {
            ToastUtil.show(getContentView(), getString(R.string.please_select_cost), Snackbar.LENGTH_SHORT);
            return;
        }
        Collections.sort(selected);
        org.a.a.JSONArray items = new org.a.a.JSONArray();
        for (Integer position : selected) {
            items.put(adapter.getItem(position));
        }
        Bundle bundle = new Bundle();
        bundle.putString("payment_summary_detail_wait_step_one", roomInfo.toString());
        bundle.putString("payment_summary_detail_wait_step_two", items.toString());
        openActivity(PaymentSummaryDetailWaitActivity.class, bundle);
    }

    private void updateCheckAll() {
        checkAll.setChecked(adapter.getItemCount() > 0
                && adapter.getSelectedPositions().size() == adapter.getItemCount());
    }

    private void updateTotal() {
        float total = 0f;
        for (Integer position : adapter.getSelectedPositions()) {
            if (position >= adapter.getItemCount()) {
                continue;
            }
            String amount = adapter.getItem(position).optString("amount");
            if (amount.length() > 0) {
                total += Float.parseFloat(amount);
            }
        }
        sumMoneyText.setText(String.format("共￥%.2f", total));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (request != null) {
            request.cancel();
        }
    }
}
