/*
 * Form for adding a member by phone number together with one or more account sets. Account sets
 * are picked one at a time in SelectAccountSetActivity; each result is appended to the list, and a
 * swipe-revealed delete removes one. updateCommitState runs after every text change and every list
 * change, so the commit button is enabled only while there is a phone number and at least one
 * account set. On commit, checkInput validates the form. The list is then reshaped into a request
 * body and sent as "app01_members_add". A "200" reply returns RESULT_OK to the caller and closes
 * the screen.
 */
package com.just.dpn.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.just.core.basic.util.PhoneValidator;
import com.just.core.basic.util.ToastUtil;
import com.just.core.upload.UploadManager;
import com.just.core.upload.UploadRequest;
import com.just.core.http.Response;
import com.just.dpn.R;
import com.just.dpn.app.AppConfigManager;
import com.just.dpn.app.AppConstants;
import com.just.dpn.ui.adapter.AddingRelativesAdapter;
import com.just.dpn.ui.view.ClearEditText;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;

@ContentView(R.layout.ac_adding_relatives_account)
public class AddingRelativesAccountActivity extends ToolbarMenuActivity implements TextWatcher,
        BGAOnItemChildClickListener, BGAOnRVItemClickListener {
    @ViewInject(R.id.tv_phone_number)
    ClearEditText phoneEdit;
    @ViewInject(R.id.tv_address)
    TextView addressText;
    @ViewInject(R.id.iv_add)
    ImageView addImage;
    @ViewInject(R.id.llyt_address)
    LinearLayout addressLayout;
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewInject(R.id.btn_commit)
    Button commitButton;

    private LinearLayoutManager layoutManager;
    /**
     * Holds the chosen account sets as a JSON array. It is the source for the commit body, the
     * selection filter and the enabled state of the button.
     */
    private AddingRelativesAdapter adapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle(getString(R.string.adding_relatives_account));

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        adapter = new AddingRelativesAdapter(recyclerView);
        adapter.setItemClickListener(this);
        adapter.setItemChildClickListener(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).build());
        // Every edit of the phone field reaches onTextChanged, which calls updateCommitState.
        phoneEdit.addTextChangedListener(this);
        // The list starts empty, so the button starts disabled.
        updateCommitState();
    }

    @Event(R.id.iv_add)
    private void onSelectAccountClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("select_account_set_filter_data", adapter.getDataSet().toString());
        // The request code must match the check in onActivityResult. The current accounts are
        // passed as a JSON string under the filter key.
        openActivityForResult(SelectAccountSetActivity.class, AppConstants.RequestCodes.REQUEST_CODE_19, bundle);
    }

    @Event(R.id.btn_commit)
    private void onCommitClick(View view) {
        if (checkInput()) {
            // Each row becomes {"accountSetCode": <row's "accountset_code">}. For example, rows
            // with codes "A1" and "B2" produce [{"accountSetCode":"A1"},{"accountSetCode":"B2"}].
            org.a.a.JSONArray dataset = adapter.getDataSet();
            org.a.a.JSONArray accountSetItems = new org.a.a.JSONArray();
            for (int i = 0; i < dataset.length(); i++) {
                org.a.a.JSONObject item = new org.a.a.JSONObject();
                item.put("accountSetCode", dataset.getJSONObject(i).optString("accountset_code"));
                accountSetItems.put(item);
            }

            UploadRequest request = new UploadRequest("app01_members_add", AddingRelativesAccountActivity.this);
            // The logged-in user's number goes in "user_number", and the typed phone goes in
            // "member_user_number".
            request.addStringHeaders("user_number", AppConfigManager.getInstance().getUser().getUser_number(),
                    "member_user_number", phoneEdit.getText().toString());
            request.setBody(accountSetItems);
            UploadManager.getInstance().upload(request);
        }
    }

    @Override
    public void onResponse(UploadRequest request, Response response) {
        super.onResponse(request, response);
        if ("app01_members_add".equals(response.status.getApiName())) {
            if ("200".equals(response.status.getCode())) {
                // The result is set before going back so the caller sees RESULT_OK. Failures leave
                // the form open for another try.
                setResult(Activity.RESULT_OK);
                onBackPressed();
            } else {
                ToastUtil.show(getContentView(), response.status.getMessage(), Snackbar.LENGTH_SHORT);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled selection, or any other request code, leaves the list unchanged.
        if (requestCode == AppConstants.RequestCodes.REQUEST_CODE_19 && resultCode == Activity.RESULT_OK) {
            org.a.a.JSONArray array = new org.a.a.JSONArray();
            // The picker returns one account set as a JSON object string under "JSON_STR_TYPE". It
            // is wrapped in an array so it can be appended at the end of the list.
            array.put(new org.a.a.JSONObject(data.getStringExtra("JSON_STR_TYPE")));
            adapter.addItemsLast(array);
            updateCommitState();
        }
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View view, int position) {
        // Only a tap on the delete view removes a row. Open swipe rows are reset before the
        // removal.
        if (view.getId() == R.id.tv_delete) {
            adapter.resetSwipeItems();
            adapter.removeItemAt(position);
            updateCommitState();
        }
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View view, int position) {
        // Tapping a row body only closes any swiped-open row.
        adapter.closeOpenedSwipeItems();
    }

    /**
     * The checks run in order: empty phone, then phone format, then an empty list. The first one
     * that fails shows its message and returns false, so at most one message appears.
     */
    private boolean checkInput() {
        if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
            ToastUtil.show(getContentView(), getString(R.string.please_input_phone_number), Snackbar.LENGTH_SHORT);
            phoneEdit.setFocusable(true);
            return false;
        } else if (!PhoneValidator.isValid(phoneEdit.getText().toString())) {
            ToastUtil.show(getContentView(), "电话号码格式不正确", Snackbar.LENGTH_SHORT);
            phoneEdit.setFocusable(true);
            return false;
        } else if (adapter.getDataSet() == null || adapter.getDataSet().length() == 0) {
            ToastUtil.show(getContentView(), getString(R.string.please_select_to_your_cell), Snackbar.LENGTH_SHORT);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateCommitState();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void updateCommitState() {
        // Only emptiness is checked here; the phone format is validated only when committing.
        if (TextUtils.isEmpty(phoneEdit.getText()) || adapter.getDataSet().length() == 0) {
            commitButton.setEnabled(false);
        } else {
            commitButton.setEnabled(true);
        }
    }
}
