/*
 * Binds collection-service rows: receiver, description and account-set name set through setHtml,
 * plus a status icon whose drawable depends on the status string.
 */
package com.just.dpn.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.just.dpn.R;
import org.xutils.view.annotation.ViewInject;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

public class CollectionServicesAdapter extends BaseRecyclerAdapter {
    /**
     * Filled by the base constructor's injection, so it refers to the view in that separate
     * inflation, not to any row's icon.
     */
    @ViewInject(R.id.iv_status)
    ImageView statusImage;

    public CollectionServicesAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_collection_services);
    }

    @Override
    protected void convertItem(BGAViewHolderHelper helper, int position, org.a.a.JSONObject item) {
        helper.setHtml(R.id.tv_recevier, item.optString("recevier"));
        helper.setHtml(R.id.tv_descr,item.optString("descr"));
        helper.setHtml(R.id.tv_accountset_name,item.optString("accountset_name"));

        // Only these two status strings set an icon. Any other status hides iv_status, so a reused
        // row shows it again first.
        helper.setVisibility(R.id.iv_status,View.VISIBLE);
        if("已通知".equals(item.optString("status"))){
            helper.setImageResource(R.id.iv_status,R.drawable.ic_collection_services_yellow);
        }else if("已领取".equals(item.optString("status"))){
            helper.setImageResource(R.id.iv_status,R.drawable.ic_collection_services_cyan);
        }else{
            helper.setVisibility(R.id.iv_status,View.GONE);
        }
    }
}
