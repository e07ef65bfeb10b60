package com.just.dpn.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;

import com.just.core.basic.util.DensityUtil;
import com.just.core.basic.util.ToastUtil;
import com.just.core.http.Response;
import com.just.core.upload.UploadManager;
import com.just.core.upload.UploadRequest;
import com.just.dpn.R;
import com.just.dpn.app.AppConfigManager;
import com.just.dpn.ui.adapter.SelectAccountSetAdapter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.util.HashSet;
import java.util.Set;

/**
 * 选择小区: the user's account sets without those already chosen (extra
 * select_account_set_filter_data); the tapped one goes back in JSON_STR_TYPE.
 */
@ContentView(R.layout.ac_select_account_set)
public class SelectAccountSetActivity extends ToolbarMenuActivity implements BGAOnRVItemClickListener {
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewInject(R.id.llyt_no_item_holder)
    LinearLayout emptyHolder;

    private SelectAccountSetAdapter adapter;
    private org.a.a.JSONArray filterData;
    private UploadRequest request;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("select_account_set_filter_data", filterData.toString());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        String json = DensityUtil.getString(savedInstanceState, getIntent(), "select_account_set_filter_data");
        filterData = TextUtils.isEmpty(json) ? new org.a.a.JSONArray() : new org.a.a.JSONArray(json);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle("选择小区");

        adapter = new SelectAccountSetAdapter(recyclerView);
        adapter.setItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).build());

        request = new UploadRequest("app01_user_account_set", this);
        request.addStringHeaders("user_number", AppConfigManager.getInstance().getUser().getUser_number());
        UploadManager.getInstance().upload(request);
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        Intent data = new Intent();
        data.putExtra("JSON_STR_TYPE", adapter.getItem(position).toString());
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void onResponse(UploadRequest request, Response response) {
        super.onResponse(request, response);
        if ("app01_user_account_set".equals(response.status.getApiName())) {
            if ("200".equals(response.status.getCode())) {
                Set<String> chosen = new HashSet<>();
                for (int i = 0; i < filterData.length(); i++) {
                    chosen.add(filterData.getJSONObject(i).optString("accountset_code"));
                }
                org.a.a.JSONArray list = response.body.getJson().optJSONArray("list");
                org.a.a.JSONArray items = new org.a.a.JSONArray();
                for (int i = 0; list != null && i < list.length(); i++) {
                    if (!chosen.contains(list.getJSONObject(i).optString("accountset_code"))) {
                        items.put(list.getJSONObject(i));
                    }
                }
                adapter.setItems(items);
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
