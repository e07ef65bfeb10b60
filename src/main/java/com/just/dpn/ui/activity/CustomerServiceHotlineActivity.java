package com.just.dpn.ui.activity;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.just.core.basic.util.CallUtil;
import com.just.core.basic.util.ToastUtil;
import com.just.core.http.Response;
import com.just.core.upload.UploadManager;
import com.just.core.upload.UploadRequest;
import com.just.dpn.R;
import com.just.dpn.app.AppConfigManager;
import com.just.dpn.ui.adapter.CustomerServiceHotlineAdapter;
import com.just.dpn.ui.bean.User;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 客服热线: one hotline per community, with a call button. Guests may open it.
 */
@ContentView(R.layout.ac_customer_service_hotline)
public class CustomerServiceHotlineActivity extends ToolbarMenuActivity implements BGAOnItemChildClickListener {
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewInject(R.id.llyt_no_item_holder)
    LinearLayout emptyHolder;

    private CustomerServiceHotlineAdapter adapter;
    private UploadRequest request;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle("客服热线");

        adapter = new CustomerServiceHotlineAdapter(recyclerView);
        adapter.setItemChildClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).build());

        User user = AppConfigManager.getInstance().getUser();
        request = new UploadRequest("app01_customer_hotline", this);
        request.addStringHeaders("user_number", user == null ? "" : user.getUser_number());
        UploadManager.getInstance().upload(request);
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        if (childView.getId() == R.id.iv_tel) {
            CallUtil.call(this, adapter.getItem(position).optString("tel"));
        }
    }

    @Override
    public void onResponse(UploadRequest request, Response response) {
        super.onResponse(request, response);
        if ("app01_customer_hotline".equals(response.status.getApiName())) {
            if ("200".equals(response.status.getCode())) {
                org.a.a.JSONArray list = response.body.getJson().optJSONArray("list");
                adapter.setItems(list == null ? new org.a.a.JSONArray() : new org.a.a.JSONArray(list.toString()));
            } else {
                ToastUtil.show(getContentView(), response.status.getMessage(), Snackbar.LENGTH_SHORT);
            }
            emptyHolder.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (request != null) {
            request.cancel();
        }
    }
}
