/*
 * Read-only view of one collection service record, passed as a JSON string under "JSON_STR_TYPE".
 * initData parses it before initView calls bindData. onSaveInstanceState writes it back under the
 * same key so a recreated screen can read it again.
 */
package com.just.dpn.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.just.core.basic.util.DensityUtil;
import com.just.dpn.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.ac_collection_services_detail)
public class CollectionServicesDetailActivity extends ToolbarMenuActivity {
    @ViewInject(R.id.tv_status)
    TextView statusText;
    @ViewInject(R.id.tv_accountset_name)
    TextView accountSetNameText;
    @ViewInject(R.id.tv_recevier)
    TextView receiverText;
    @ViewInject(R.id.tv_address)
    TextView addressText;
    @ViewInject(R.id.tv_contact_tel)
    TextView contactTelText;
    @ViewInject(R.id.tv_descr)
    TextView descText;
    @ViewInject(R.id.tv_sender)
    TextView senderText;
    @ViewInject(R.id.tv_send_time)
    TextView sendTimeText;
    @ViewInject(R.id.rv_recipient)
    TextView recipientText;
    @ViewInject(R.id.rv_recipient_tel)
    TextView recipientTelText;
    @ViewInject(R.id.tv_receive_time)
    TextView receiveTimeText;

    private org.a.a.JSONObject detailData;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // detailData is always set by initData, and the same key is written here so the record
        // survives recreation.
        outState.putString("JSON_STR_TYPE", detailData.toString());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The record is read from the saved state or from the launching intent under
        // "JSON_STR_TYPE".
        detailData = new org.a.a.JSONObject(DensityUtil.getString(savedInstanceState, getIntent(), "JSON_STR_TYPE"));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle(getString(R.string.details_collection_service));

        bindData();
    }

    /**
     * Each optString returns an empty string for a missing key, so absent fields show blank rather
     * than failing.
     */
    private void bindData() {
        statusText.setText(detailData.optString("status"));
        accountSetNameText.setText(detailData.optString("accountset_name"));
        receiverText.setText(detailData.optString("recevier"));
        addressText.setText(detailData.optString("address"));
        contactTelText.setText(detailData.optString("contact_tel"));
        descText.setText(detailData.optString("descr"));
        senderText.setText(detailData.optString("sender"));
        sendTimeText.setText(detailData.optString("send_time"));
        recipientText.setText(detailData.optString("recipient"));
        recipientTelText.setText(detailData.optString("recipient_tel"));
        receiveTimeText.setText(detailData.optString("receive_time"));

    }
}
