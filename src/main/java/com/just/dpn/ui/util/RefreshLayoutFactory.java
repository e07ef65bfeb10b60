package com.just.dpn.ui.util;

import android.content.Context;

import cn.bingoogolapple.refreshlayout.b;

import com.just.dpn.R;

public class RefreshLayoutFactory {

    /**
     * 创建下拉刷新头部
     */
    public static b createRefreshHeader(Context context) {
        // A new holder is made on every call, with the icon and colour resources set before it is
        // returned.
        b moocStyleRefreshViewHolder = new b(context, true);
        moocStyleRefreshViewHolder.a(R.drawable.ic_bga_refresh_moooc);
        moocStyleRefreshViewHolder.b(R.color.imoocstyle);
        return moocStyleRefreshViewHolder;
    }
}
