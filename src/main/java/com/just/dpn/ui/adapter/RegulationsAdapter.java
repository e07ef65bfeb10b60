/*
 * Binds regulation rows with title, date and content, and shows a new-item marker only when the
 * publish time, parsed as yyyy-MM-dd HH:mm:ss, falls on the device's current calendar day.
 */
package com.just.dpn.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.just.dpn.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 知识法规列表适配器
 */
public class RegulationsAdapter extends BaseRecyclerAdapter {

    public RegulationsAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_regulations);
    }

    /**
     * The marker is hidden before anything else because rows are recycled; without that, a row
     * reused from an earlier same-day item would keep showing it.
     */
    @Override
    protected void convertItem(BGAViewHolderHelper holder, int position, org.a.a.JSONObject item) {
        //默认隐藏新消息标识
        holder.setVisibility(R.id.iv_status, View.GONE);

        holder.setText(R.id.tv_title, item.optString("title"));
        // Shows at most the first ten characters, the yyyy-MM-dd part of a full timestamp;
        // Math.min keeps a shorter value whole instead of throwing.
        holder.setText(R.id.tv_publish_date, item.optString("publish_date").substring(0, Math.min(10, item.optString("publish_date").length())));

        holder.setText(R.id.tv_content, item.optString("content"));

        String publishDate = item.optString("publish_date");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(publishDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // An unparseable or empty date ends binding here with the marker still hidden.
        if (date == null) {
            return;
        }

        //发布时间
        Calendar published = Calendar.getInstance();
        published.setTime(date);
        //当前时间
        Calendar now = Calendar.getInstance();
        now.setTime(new Date());


        // Each check requires the one before, so a matching day in another month or year does not
        // count.
        boolean sameyear = published.get(Calendar.YEAR) == now.get(Calendar.YEAR);
        boolean samemonth = sameyear && published.get(Calendar.MONTH) == now.get(Calendar.MONTH);
        boolean sameday = samemonth && published.get(Calendar.DATE) == now.get(Calendar.DATE);

        if (sameday) {
            holder.setVisibility(R.id.iv_status, View.VISIBLE);
        }
    }
}
