package com.just.dpn.ui.activity;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.GsonBuilder;
import com.just.core.basic.util.ToastUtil;
import com.just.core.http.Response;
import com.just.core.upload.UploadManager;
import com.just.core.upload.UploadRequest;
import com.just.dpn.R;
import com.just.dpn.app.AppConfigManager;
import com.just.dpn.ui.adapter.OwnerRecommendationsHolder;
import com.just.dpn.ui.bean.JustPageInfo;
import com.just.dpn.ui.bean.User;
import com.just.dpn.ui.util.DashedPaintFactory;
import com.just.dpn.ui.util.PhotoViewerHelper;
import com.just.dpn.ui.util.RefreshLayoutFactory;
import com.just.dpn.util.PrefsUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 业主建议: the user's advice and the replies. Guests may open it.
 */
@ContentView(R.layout.ac_owner_recommendations)
public class OwnerRecommendationsActivity extends ToolbarMenuActivity implements BGAOnItemChildClickListener,
        BGARefreshLayout.BGARefreshLayoutDelegate {
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewInject(R.id.bgaRefreshLayout)
    BGARefreshLayout refreshLayout;
    @ViewInject(R.id.llyt_no_item_holder)
    LinearLayout emptyHolder;

    private String savedPageInfo;
    private OwnerRecommendationsHolder adapter;
    private UploadRequest request;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle("业主建议");

        // Entering this screen clears the stored "push_advice" flag.
        User user = AppConfigManager.getInstance().getUser();
        PrefsUtils.removeTempString(this, "push_advice" + (user == null ? "" : user.getUser_number()));

        adapter = new OwnerRecommendationsHolder(recyclerView);
        adapter.setItemChildClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).paint(DashedPaintFactory.createDashedPaint(this)).showLastDivider().build());
        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(RefreshLayoutFactory.createRefreshHeader(this));

        refreshLayout.beginRefreshing();
    }

    /**
     * Page 1 on reset, else one past the page last received.
     */
    public void loadPage(boolean isReset) {
        emptyHolder.setVisibility(View.GONE);
        int pageno = 1;
        JustPageInfo pageInfo = new GsonBuilder().create().fromJson(savedPageInfo, JustPageInfo.class);
        if (pageInfo != null && !isReset) {
            pageno = pageInfo.getPageno() + 1;
        }
        User user = AppConfigManager.getInstance().getUser();

        request = new UploadRequest("app01_advice_list", this);
        request.addStringHeaders("pageno", String.valueOf(pageno),
                "user_number", user == null ? "" : user.getUser_number());
        request.setTag(isReset);
        UploadManager.getInstance().upload(request);
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        if (childView.getId() == R.id.iv_image1) {
            PhotoViewerHelper.showGallery(this, childView, adapter.getItem(position));
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        loadPage(true);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        JustPageInfo pageInfo = new GsonBuilder().create().fromJson(savedPageInfo, JustPageInfo.class);
        if (pageInfo == null || pageInfo.getTotalcount() <= adapter.getItemCount()) {
            return false;
        }
        loadPage(false);
        return true;
    }

    @Override
    public void onResponse(UploadRequest request, Response response) {
        super.onResponse(request, response);
        if ("app01_advice_list".equals(response.status.getApiName())) {
            boolean isRefresh = (Boolean) request.getTag();
            if ("200".equals(response.status.getCode())) {
                org.a.a.JSONObject pageInfo = response.body.getJson().optJSONObject("pageinfo");
                savedPageInfo = pageInfo == null ? null : pageInfo.toString();
                org.a.a.JSONArray list = response.body.getJson().optJSONArray("list");
                if (list == null) {
                    list = new org.a.a.JSONArray();
                }
                if (isRefresh) {
                    adapter.setItems(new org.a.a.JSONArray(list.toString()));
                } else {
                    adapter.addItemsLast(new org.a.a.JSONArray(list.toString()));
                }
            } else {
                ToastUtil.show(getContentView(), response.status.getMessage(), Snackbar.LENGTH_SHORT);
            }
            if (isRefresh) {
                refreshLayout.endRefreshing();
            } else {
                refreshLayout.endLoadingMore();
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
