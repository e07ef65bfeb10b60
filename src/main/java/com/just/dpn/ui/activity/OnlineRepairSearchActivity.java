package com.just.dpn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.just.core.basic.util.DensityUtil;
import com.just.dpn.R;
import com.just.dpn.ui.adapter.RepairSearchAdapter;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ListHolder;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 报修筛选: picks the status a repair tab is narrowed to and returns it as the filter JSON.
 */
@ContentView(R.layout.ac_online_repair_search)
public class OnlineRepairSearchActivity extends ToolbarMenuActivity {

    private static final String ALL = "全部";

    @ViewInject(R.id.tv_status)
    TextView statusText;

    /**
     * The status values offered for the current tab, "全部" first (no filter).
     */
    org.a.a.JSONArray filterOptions;

    private boolean isWait;
    private org.a.a.JSONObject filter;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("online_repait_is_wait", isWait);
        outState.putString("online_repait_filter_data", buildFilter().toString());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        isWait = DensityUtil.getBoolean(savedInstanceState, getIntent(), "online_repait_is_wait", true);
        String data = DensityUtil.getString(savedInstanceState, getIntent(), "online_repait_filter_data");
        filter = new org.a.a.JSONObject(data == null || data.length() == 0 ? "{}" : data);
        if (isWait) {
            filterOptions = new org.a.a.JSONArray("[\"全部\",\"待受理\",\"已受理\",\"不受理\",\"受理中\",\"已完成\"]");
        } else {
            filterOptions = new org.a.a.JSONArray("[\"全部\",\"待受理\",\"已受理\",\"不受理\",\"处理中\",\"已完成\"]");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle("报修筛选");
        String status = filter.optString("status");
        statusText.setText(status.length() == 0 ? ALL : status);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.findItem(R.id.submmit).setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.submmit) {
            Intent intent = new Intent();
            intent.putExtra("online_repait_is_wait", isWait);
            intent.putExtra("online_repait_filter_data", buildFilter().toString());
            setResult(RESULT_OK, intent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Keys of the filter are row keys: {"status":"待受理"}, or {} for 全部.
     */
    private org.a.a.JSONObject buildFilter() {
        org.a.a.JSONObject result = new org.a.a.JSONObject();
        String status = statusText == null ? filter.optString("status") : statusText.getText().toString();
        if (status.length() > 0 && !ALL.equals(status)) {
            result.put("status", status);
        }
        return result;
    }

    @Event(R.id.llyt_status)
    private void onStatusClick(View view) {
        RepairSearchAdapter adapter = new RepairSearchAdapter(this, filterOptions, statusText.getText().toString());
        DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentHolder(new ListHolder())
                .setAdapter(adapter)
                .setCancelable(true)
                .setOnItemClickListener(new OnlineRepairSearchItemListener(this))
                .create();
        ListView listView = (ListView) dialog.getHolderView();
        listView.setDivider(ContextCompat.getDrawable(this, R.drawable.horizontal_line));
        dialog.show();
    }
}
