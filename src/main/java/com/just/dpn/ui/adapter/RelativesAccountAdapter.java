/*
 * Shows relative accounts with name, member number, status and creation date, each row swipeable
 * to reveal a tv_delete action. The status string selects the status text, its colour and the
 * swipe action's label, and status 2 turns swiping off. As in AddingRelativesAdapter, a
 * RelativesSwipeDelegate keeps openedLayouts down to the one open row, and isAllClosed reports
 * when none is open.
 */
package com.just.dpn.ui.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout;

import com.just.dpn.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 亲属账号
 */
public class RelativesAccountAdapter extends BaseRecyclerAdapter {

    List<BGASwipeItemLayout> openedLayouts = new ArrayList<>();

    public RelativesAccountAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_relatives_account);

    }

    @Override
    protected void initViewHolder(BGAViewHolderHelper viewHolder) {
        // The parent's setup runs first; then tv_delete and llyt_item are both registered, so a
        // tap on either reaches the item-child click listener.
        super.initViewHolder(viewHolder);

        BGASwipeItemLayout swipeItemLayout = viewHolder.getView(R.id.sil_item_bgaswipe_root);
        swipeItemLayout.setDelegate(new RelativesSwipeDelegate(this));  //记录已打开的滑动条目
        //滑动布局中的操作
        viewHolder.setItemChildClickListener(R.id.tv_delete); //删除
        //点击item布局
        viewHolder.setItemChildClickListener(R.id.llyt_item); //条目

    }

    @Override
    protected void convertItem(BGAViewHolderHelper holder, int position, org.a.a.JSONObject item) {
        holder.setText(R.id.tv_member_number, item.optString("member_number"));

        BGASwipeItemLayout swipeItemLayout = holder.getView(R.id.sil_item_bgaswipe_root);
        // Swiping is re-enabled on every bind because rows are recycled; a row last bound to a
        // status 2 item would otherwise stay locked.
        swipeItemLayout.setSwipeAble(true);


        String status = item.optString("status");

        String statusText="";
        // Status 0 and 1 give the swipe action different labels, status 2 disables swiping
        // instead, and any other value leaves the status text empty.
        if (status.equals("0")) {
            ((TextView) holder.getView(R.id.tv_status))
                    .setTextColor(ContextCompat.getColor(holder.getConvertView().getContext(), R.color.grey));
            holder.setText(R.id.tv_delete, "删除");
            statusText = "未注册";
        }
        if (status.equals("1")) {
            ((TextView) holder.getView(R.id.tv_status))
                    .setTextColor(ContextCompat.getColor(holder.getConvertView().getContext(), R.color.green3));
            holder.setText(R.id.tv_delete, "停用");
            statusText = "已注册";
        }
        if (status.equals("2")) {
            ((TextView) holder.getView(R.id.tv_status))
                    .setTextColor(ContextCompat.getColor(holder.getConvertView().getContext(), R.color.orange3));
            swipeItemLayout.setSwipeAble(false);

            statusText = "已停用";
        }
        holder.setText(R.id.tv_status, statusText);

        String create_time = item.optString("create_time");
        // A non-empty create_time must have at least ten characters, since substring(0, 10) keeps
        // exactly its first ten, the yyyy-MM-dd part of a full timestamp.
        if (!TextUtils.isEmpty(create_time)) {
            holder.setText(R.id.tv_rec_time, create_time.substring(0, 10));
        }

        holder.setText(R.id.tv_name, item.optString("real_name"));

    }

    public void closeOpenedSwipeItems() {
        for (BGASwipeItemLayout swipeItemLayout : openedLayouts) {
            swipeItemLayout.closeWithAnim();
        }
        openedLayouts.clear();
    }

    public void resetSwipeItems() {
        for (BGASwipeItemLayout swipeItemLayout : openedLayouts) {
            swipeItemLayout.closeWithoutAnim();
        }
        openedLayouts.clear();
    }

    /**
     * True when no swipe row is recorded as open.
     */
    public boolean isAllClosed() {
        return openedLayouts.size() == 0;
    }

}
