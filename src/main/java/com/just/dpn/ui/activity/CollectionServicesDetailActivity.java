package com.just.dpn.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.just.core.basic.util.DensityUtil;
import com.just.dpn.R;

import org.b.h.a.a_2;
import org.b.h.a.c;

@a_2(a = R.layout.ac_collection_services_detail)
public class CollectionServicesDetailActivity extends ToolbarMenuActivity {
    @c(a = R.id.tv_status)
    TextView statusText;
    @c(a = R.id.tv_accountset_name)
    TextView accountSetNameText;
    @c(a = R.id.tv_recevier)
    TextView receiverText;
    @c(a = R.id.tv_address)
    TextView addressText;
    @c(a = R.id.tv_contact_tel)
    TextView contactTelText;
    @c(a = R.id.tv_descr)
    TextView descText;
    @c(a = R.id.tv_sender)
    TextView senderText;
    @c(a = R.id.tv_send_time)
    TextView sendTimeText;
    @c(a = R.id.rv_recipient)
    TextView recipientText;
    @c(a = R.id.rv_recipient_tel)
    TextView recipientTelText;
    @c(a = R.id.tv_receive_time)
    TextView receiveTimeText;

    private org.a.a.i detailData;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This is saved under the same key that initData reads, so the detail survives recreation.
        outState.putString("JSON_STR_TYPE", detailData.toString());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The detail JSON is read from saved state or from the launching intent under
        // "JSON_STR_TYPE". bindData depends on it being set here.
        detailData = new org.a.a.i(DensityUtil.readString(savedInstanceState, getIntent(), "JSON_STR_TYPE"));
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        super.setupViews(savedInstanceState);
        setTitle(getString(R.string.details_collection_service));

        bindData();
    }

    private void bindData() {
        // Each field is read by its exact server key, "recevier" included.
        statusText.setText(detailData.s("status"));
        accountSetNameText.setText(detailData.s("accountset_name"));
        receiverText.setText(detailData.s("recevier"));
        addressText.setText(detailData.s("address"));
        contactTelText.setText(detailData.s("contact_tel"));
        descText.setText(detailData.s("descr"));
        senderText.setText(detailData.s("sender"));
        sendTimeText.setText(detailData.s("send_time"));
        recipientText.setText(detailData.s("recipient"));
        recipientTelText.setText(detailData.s("recipient_tel"));
        receiveTimeText.setText(detailData.s("receive_time"));

    }
}
