/*
 * Binds bulletin rows with title, date and content, and shows iv_status only when publish_date
 * parses as a full timestamp falling on the current day.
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

public class CommunityBulletinAdapter extends BaseRecyclerAdapter {

    public CommunityBulletinAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_community_bulletin);
    }

    @Override
    protected void convertItem(BGAViewHolderHelper helper, int position, org.a.a.JSONObject item) {
        // Hidden first so a reused row that last showed a current-day item does not keep the icon.
        helper.setVisibility(R.id.iv_status, View.GONE);
        helper.setHtml(R.id.tv_title,item.optString("title"));
        // Keeps at most the first ten characters: a 19-character timestamp becomes its date part,
        // and a 6-character value is kept whole, so short strings do not throw.
        helper.setHtml(R.id.tv_publish_date,item.optString("publish_date").substring(0, Math.min(10, item.optString("publish_date").length())));
        helper.setHtml(R.id.tv_content,item.optString("content"));

        // The pattern needs date and time; a date-only value fails to parse, publishTime stays
        // null and the icon stays hidden.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date publishTime = null;
        try {
            publishTime = sdf.parse(item.optString("publish_date"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (publishTime == null) {
            return;
        }

        Calendar pubCal = Calendar.getInstance();
        pubCal.setTime(publishTime);
        Calendar today = Calendar.getInstance();
        today.setTime(new Date());

        // Year, month and day must all match in the default time zone, so the same day in another
        // year does not count.
        boolean isToday = pubCal.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && pubCal.get(Calendar.MONTH) == today.get(Calendar.MONTH)
                && pubCal.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH);
        if (isToday){
            helper.setVisibility(R.id.iv_status, View.VISIBLE);
        }
    }
}
