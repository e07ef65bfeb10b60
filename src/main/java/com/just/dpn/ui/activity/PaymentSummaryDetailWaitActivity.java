/*
 * Shows the unpaid charges for one room and lets the user pick which to pay. The room object and
 * the list of charge item names come from saved state or the launching intent. initView then
 * labels the owner and room, attaches the expandable adapter and requests the charge detail by
 * room id and comma-joined item names. The response fills the adapter, expands every group and
 * totals the selected amounts. Child clicks and the select-all checkbox edit the adapter's
 * selected id list, and each edit recomputes the total; paying opens a dialog of payment types
 * once at least one charge is selected.
 */
package com.just.dpn.ui.activity;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.just.core.basic.util.DensityUtil;
import com.just.core.basic.util.ToastUtil;
import com.just.core.callback.RefreshCallback;
import com.just.core.http.Response;
import com.just.core.upload.UploadManager;
import com.just.core.upload.UploadRequest;
import com.just.dpn.R;
import com.just.dpn.ui.adapter.PaymentSummaryDetailWaitAdapter;
import com.just.dpn.ui.adapter.RepairSearchAdapter;
import com.just.dpn.ui.view.AnimatedExpandableListView;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import timber.log.Timber;

/**
 * 缴费详情(待缴费)
 */
@ContentView(R.layout.ac_payment_summary_detail_wait)
public class PaymentSummaryDetailWaitActivity extends ToolbarMenuActivity implements ExpandableListView.OnChildClickListener, RefreshCallback {
    @ViewInject(R.id.tv_owner_and_room)
    TextView ownerAndRoomLabel;
    @ViewInject(R.id.expandableListView)
    AnimatedExpandableListView expandableListView;
    @ViewInject(R.id.rbtn_check)
    CheckBox selectAllCheckBox;
    @ViewInject(R.id.tv_sum_money)
    TextView sumMoneyLabel;
    @ViewInject(R.id.btn_submit)
    Button submitButton;
    @ViewInject(R.id.llyt_no_item_holder)
    LinearLayout noItemHolder;

    /**
     * Kept so onDestroy can cancel the detail request that requestChargeDetail last sent.
     */
    private UploadRequest chargeRequest;
    private PaymentSummaryDetailWaitAdapter chargeAdapter;

    /**
     * Room data: its roomid goes into the request, and accountset_name and room_num go into the
     * header label.
     */
    private org.a.a.JSONObject roomInfo;
    /**
     * Objects whose itemName values name the charge types to request.
     */
    private org.a.a.JSONArray chargeItems;

    /**
     * Selection restored from saved state; it stays null on a fresh start, and onResponse uses
     * that null to decide whether to post its startup runnable.
     */
    private ArrayList<String> selectedIds;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These three keys must match the ones initData reads, otherwise a recreated screen loses
        // its room, items or selection.
        outState.putString("payment_summary_detail_wait_step_one", roomInfo.toString());
        outState.putString("payment_summary_detail_wait_step_two", chargeItems.toString());
        outState.putStringArrayList("payment_summary_detail_wait_selected_item", chargeAdapter.getSelectedIds());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Both values are read through DensityUtil.getString with the saved state and the intent,
        // under the same keys onSaveInstanceState writes, so recreation rebuilds the same request.
        roomInfo = new org.a.a.JSONObject(DensityUtil.getString(savedInstanceState, getIntent(), "payment_summary_detail_wait_step_one"));
        chargeItems = new org.a.a.JSONArray(DensityUtil.getString(savedInstanceState, getIntent(), "payment_summary_detail_wait_step_two"));
        if (savedInstanceState != null) {
            ArrayList<String> selectedIds = savedInstanceState.getStringArrayList("payment_summary_detail_wait_selected_item");
            // A missing list leaves selectedIds null, which counts as a fresh start.
            if (selectedIds != null) {
                this.selectedIds = selectedIds;
            }
        }

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle(getString(R.string.detail_payment_summary_wait));
        // Order matters: the label needs roomInfo, and the adapter must exist before the request
        // because onResponse writes into it.
        showOwnerAndRoom();
        setupAdapter();
        requestChargeDetail();
    }

    /**
     * 展开所有项
     */
    private void expandAllGroups() {
        // Expands every group the adapter currently reports, so it is only useful after new data
        // has been set.
        for (int i = 0; i < chargeAdapter.getGroupCount(); i++) {
            expandableListView.expandGroup(i);
        }
    }

    private void setupAdapter() {
        chargeAdapter = new PaymentSummaryDetailWaitAdapter(this);

        // A restored selection is handed over before data arrives, so the restored rows show as
        // selected once the list fills.
        if (selectedIds != null) {
            chargeAdapter.setSelectedIds(selectedIds);
        }

        expandableListView.setAdapter(chargeAdapter);
        expandableListView.setOnChildClickListener(this);
        expandableListView.setOnGroupClickListener(new PaymentSummaryWaitGroupClickListener(this));
    }


    /**
     * 获取缴费详情
     */
    public void requestChargeDetail() {
        noItemHolder.setVisibility(View.GONE);//显示数据之前先隐藏起来
        StringBuffer items = new StringBuffer();
        // Joins every itemName with commas and no trailing comma, e.g. items Water and Power give
        // "Water,Power"; an empty array gives an empty string.
        for (int i = 0; i < chargeItems.length(); i++) {
            items.append(chargeItems.getJSONObject(i).get("itemName"));
            if (i != chargeItems.length() - 1) {
                items.append(",");
            }
        }

        chargeRequest = new UploadRequest("app01_charging_detail", this);
        // The joined names travel as the chargeItems header next to the room id.
        chargeRequest.addStringHeaders("roomid", roomInfo.optString("roomid")
                , "chargeItems", items.toString());
        UploadManager.getInstance().upload(chargeRequest);
    }

    /**
     * 异步请求获取数据
     */
    @Override
    public void onResponse(UploadRequest request, Response response) {
        // Replies for other API names are ignored, so only the detail call updates this screen.
        if ("app01_charging_detail".equals(response.status.getApiName())) {
            if ("200".equals(response.status.getCode())) {
                org.a.a.JSONArray datas = response.body.getJson().optJSONArray("list");
                // The adapter gets a separate array parsed from the list's text rather than the
                // response's own array.
                org.a.a.JSONArray renderData=new org.a.a.JSONArray(datas.toString());
                chargeAdapter.setData(renderData);
                // Everything starts selected, unless a selection was restored with the screen.
                if (selectedIds == null) {
                    selectAllCheckBox.postDelayed(new PaymentSummaryWaitClickRunnable(this), 200l);
                }
                // Groups are expanded and the total recomputed on every successful response,
                // including when a restored selection is kept.
                expandAllGroups();
                updateTotal();
            } else {
                ToastUtil.show(getContext(), response.status.getMessage(), Snackbar.LENGTH_SHORT);
            }
            // Also checked after a failure: the placeholder appears only when the adapter holds
            // data and it is empty; with no data at all it stays hidden.
            if (chargeAdapter.getData() != null && chargeAdapter.getData().length() == 0) {
                noItemHolder.setVisibility(View.VISIBLE);
            } else {
                noItemHolder.setVisibility(View.GONE);
            }
        }
    }

    private void showOwnerAndRoom() {
        // Produces name(room), e.g. account set A and room 101 give "A(101)".
        ownerAndRoomLabel.setText(String.format("%s(%s)", roomInfo.optString("accountset_name"), roomInfo.optString("room_num")));
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Each child is a charge object whose id field is the selection key.
        org.a.a.JSONObject charge = (org.a.a.JSONObject) chargeAdapter.getChild(groupPosition, childPosition);
        Timber.i("id is " + charge.optString("id"));
        // Toggles the id: if present the charge is deselected, if absent it is added.
        if (chargeAdapter.getSelectedIds().contains(charge.optString("id"))) {
            chargeAdapter.getSelectedIds().remove(charge.optString("id"));
        } else {
            chargeAdapter.getSelectedIds().add(charge.optString("id"));
        }
        chargeAdapter.notifyDataSetChanged();
        // The checkbox is checked only when the selected count equals the number of charges, e.g.
        // 3 of 3 checks it and 2 of 3 clears it.
        if (chargeAdapter.getData().length() == chargeAdapter.getSelectedIds().size()) {
            selectAllCheckBox.setChecked(true);
        } else {
            selectAllCheckBox.setChecked(false);
        }
        updateTotal();
        // Returning false leaves the click unconsumed by this handler.
        return false;
    }

    @Event(R.id.rbtn_check)
    private void onSelectAllClick(View view) {
        // With no loaded data the box has nothing to select, so it is forced back to unchecked.
        if (chargeAdapter.getData() == null) {
            selectAllCheckBox.setChecked(false);
            return;
        }
        // The box is disabled while the selection is rebuilt; a runnable is posted on it 200 ms
        // after this work.
        selectAllCheckBox.setEnabled(false);
        ArrayList<String> selectedIds = new ArrayList<>();
        // The checkbox has already flipped when this handler runs, so checked selects every charge
        // id and unchecked hands over an empty list, clearing the selection.
        if (selectAllCheckBox.isChecked()) {//全部选择
            for (int i = 0; i < chargeAdapter.getData().length(); i++) {
                selectedIds.add(chargeAdapter.getData().getJSONObject(i).optString("id"));
            }
        }
        chargeAdapter.setSelectedIds(selectedIds);
        chargeAdapter.notifyDataSetChanged();
        updateTotal();

        selectAllCheckBox.postDelayed(new PaymentSummaryWaitEnableRunnable(this), 200l);
    }

    @Event(R.id.btn_submit)
    private void onPayClick(View view) {
        // When no charge is selected, the prompt from hasSelectedItems is the only effect.
        if (!hasSelectedItems()) {
            return;
        }
        // Two payment-type labels fill the choice dialog; the chosen row goes to the item click
        // listener.
        org.a.a.JSONArray payTypes = new org.a.a.JSONArray("[\"微信\",\"支付宝\"]");
        RepairSearchAdapter adapter = new RepairSearchAdapter(PaymentSummaryDetailWaitActivity.this, payTypes, "");
        com.orhanobut.dialogplus.DialogPlus dialog = com.orhanobut.dialogplus.DialogPlus.newDialog(PaymentSummaryDetailWaitActivity.this)
                .setContentHolder(new com.orhanobut.dialogplus.ListHolder())
                .setAdapter(adapter)
                .setCancelable(true)
                .setOnItemClickListener(new PaymentSummaryWaitItemClickListener(PaymentSummaryDetailWaitActivity.this))
                .create();
        // The list holder's view is a ListView, which is what allows the custom divider.
        ListView listView = (ListView) dialog.getHolderView();
        listView.setDivider(ContextCompat.getDrawable(PaymentSummaryDetailWaitActivity.this, R.drawable.horizontal_line));
        dialog.show();
    }

    private boolean hasSelectedItems() {
        if (chargeAdapter.getSelectedIds().size() == 0) {
            ToastUtil.show(getContext(), getString(R.string.please_select_cost), Snackbar.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    private void updateTotal() {
        ArrayList<String> selectedIds = chargeAdapter.getSelectedIds();
        // Sums amount over charges whose id is selected, e.g. selected amounts 12.5 and 30 give
        // 共￥42.50; selected ids not in the data add nothing.
        Float total = 0f;
        for (int i = 0; i < chargeAdapter.getData().length(); i++) {
            org.a.a.JSONObject charge = chargeAdapter.getData().getJSONObject(i);
            if (selectedIds.contains(charge.optString("id"))) {
                total += Float.parseFloat(charge.optString("amount"));
            }
        }
        sumMoneyLabel.setText(String.format("共￥%.2f", total));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when no request was made; otherwise the last detail request is cancelled as the
        // screen goes away.
        if (chargeRequest != null) {
            chargeRequest.cancel();
        }
    }

}
