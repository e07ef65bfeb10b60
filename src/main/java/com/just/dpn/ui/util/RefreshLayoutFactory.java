/*
 * Builds a pull-to-refresh header holder in BGARefreshLayout's MOOC style, using the app's refresh
 * image and final color.
 */
package com.just.dpn.ui.util;

import android.content.Context;

import cn.bingoogolapple.refreshlayout.BGAMoocStyleRefreshViewHolder;

import com.just.dpn.R;

public class RefreshLayoutFactory {

    /**
     * 创建下拉刷新头部
     */
    public static BGAMoocStyleRefreshViewHolder createRefreshHeader(Context context) {
        // A new holder on each call; the caller attaches it to its own refresh layout.
        BGAMoocStyleRefreshViewHolder moocStyleRefreshViewHolder = new BGAMoocStyleRefreshViewHolder(context, true);
        moocStyleRefreshViewHolder.setOriginalImage(R.drawable.ic_bga_refresh_moooc);
        moocStyleRefreshViewHolder.setUltimateColor(R.color.imoocstyle);
        return moocStyleRefreshViewHolder;
    }
}
