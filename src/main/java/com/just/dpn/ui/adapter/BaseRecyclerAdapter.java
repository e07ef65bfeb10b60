/*
 * Base for RecyclerView adapters that show one row per object in a JSONArray, all rows using the
 * layout given to the constructor. onCreateViewHolder inflates that layout into a
 * BGARecyclerViewHolder, hands it the listeners held at that moment, then calls the initViewHolder
 * hook; onBindViewHolder passes the position and getItem(position) to the subclass's convertItem.
 * Each data method changes dataSet first and then sends the matching notify call, so the
 * RecyclerView's view of positions stays in step with the array. Listeners must be set before rows
 * are created, because only holders built afterwards receive them.
 */
package com.just.dpn.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.xutils.x;
import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildCheckedChangeListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildLongClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemLongClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewHolder;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<BGARecyclerViewHolder> {
    /**
     * The same layout is inflated once in the constructor for injection and again for every row
     * holder.
     */
    protected final int layoutId;
    protected Context context;
    /**
     * Starts as an empty array; setItems may replace it with the caller's own array, and
     * getDataSet hands out this same reference, so edits made through it need a refresh call to
     * appear.
     */
    protected org.a.a.JSONArray dataSet;
    protected RecyclerView recyclerView;

    /**
     * These five listeners are read only in onCreateViewHolder; a setter called after holders
     * exist does not reach those holders.
     */
    protected BGAOnRVItemClickListener itemClickListener;
    protected BGAOnRVItemLongClickListener itemLongClickListener;
    protected BGAOnItemChildClickListener itemChildClickListener;
    protected BGAOnItemChildLongClickListener itemChildLongClickListener;
    protected BGAOnItemChildCheckedChangeListener itemChildCheckedListener;

    public BaseRecyclerAdapter(RecyclerView recyclerView, int layoutId) {
        this.recyclerView = recyclerView;
        this.context = recyclerView.getContext();
        this.layoutId = layoutId;
        this.dataSet = new org.a.a.JSONArray();
        // Context is read before this line because the inflation needs it. This extra inflation
        // has no parent and is separate from the row views. xUtils fills this adapter's
        // @ViewInject fields from it.
        x.view().inject(this, LayoutInflater.from(context).inflate(layoutId, null));
    }

    @Override
    public int getItemCount() {
        // The row count is the array length, so an empty array gives zero rows.
        return dataSet.length();
    }

    @Override
    public BGARecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false applies the parent's layout params
        // while leaving attachment to the RecyclerView.
        BGARecyclerViewHolder viewHolder = new BGARecyclerViewHolder(recyclerView, LayoutInflater.from(context).inflate(layoutId, parent, false)
                , itemClickListener, itemLongClickListener);
        viewHolder.getViewHolderHelper().setOnItemChildClickListener(itemChildClickListener);
        viewHolder.getViewHolderHelper().setOnItemChildLongClickListener(itemChildLongClickListener);
        viewHolder.getViewHolderHelper().setOnItemChildCheckedChangeListener(itemChildCheckedListener);
        // Runs once per created holder, not per bind, so per-holder setup such as registering
        // child click ids belongs in initViewHolder.
        initViewHolder(viewHolder.getViewHolderHelper());
        return viewHolder;
    }

    /**
     * Does nothing by default; subclasses override it to register child views.
     */
    protected void initViewHolder(BGAViewHolderHelper viewHolder) {

    }

    @Override
    public void onBindViewHolder(BGARecyclerViewHolder viewHolder, int position) {
        // Holders are reused, so convertItem must set every view it may change on each bind.
        convertItem(viewHolder.getViewHolderHelper(), position, getItem(position));
    }

    public void setItemChildLongClickListener(BGAOnItemChildLongClickListener itemChildLongClickListener) {
        this.itemChildLongClickListener = itemChildLongClickListener;
    }

    public void setItemChildCheckedListener(BGAOnItemChildCheckedChangeListener itemChildCheckedListener) {
        this.itemChildCheckedListener = itemChildCheckedListener;
    }

    public void setItemClickListener(BGAOnRVItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(BGAOnRVItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public void setItemChildClickListener(BGAOnItemChildClickListener itemChildClickListener) {
        this.itemChildClickListener = itemChildClickListener;
    }

    protected abstract void convertItem(BGAViewHolderHelper helper,int position,org.a.a.JSONObject item);


    public org.a.a.JSONObject getItem(int position) {
        return dataSet.optJSONObject(position);
    }

    public org.a.a.JSONArray getDataSet() {
        return dataSet;
    }

    /**
     * 在前面添加一组数据
     *
     * @param newDatas 一组数据-JSONArray
     */
    public void addItemsFirst(org.a.a.JSONArray newDatas) {
        // A null array is ignored; an empty one inserts nothing and notifies a range of zero.
        if (newDatas == null) {
            return;
        }
        // New items go in front in their own order; with 3 existing rows and 2 new, rows 0 and 1
        // are new and the old rows move to 2 through 4.
        dataSet.asList().addAll(0, newDatas.asList());
        notifyItemRangeInserted(0, newDatas.length());
    }

    /**
     * 在最后面添加一组数据
     *
     * @param newDatas 一组数据-JSONArray
     */
    public void addItemsLast(org.a.a.JSONArray newDatas) {
        if (newDatas == null || newDatas.length() == 0) {
            return;
        }

        // The old length is taken before adding so it marks where the new rows start: 5 rows plus
        // 3 new notifies positions 5 to 7.
        int originalSize = dataSet.length();
        dataSet.asList().addAll(newDatas.asList());
        notifyItemRangeInserted(originalSize, newDatas.length());
    }

    /**
     * 设置一组数据
     *
     * @param datas 一组数据-JSONArray
     */
    public void setItems(org.a.a.JSONArray datas) {
        // A non-null array replaces the reference, so the caller's array now backs the adapter;
        // null empties the current array instead.
        if (datas != null) {
            dataSet = datas;
        } else {
            dataSet.clear();
        }

        // The whole list is rebound because the old and new sizes can differ in any way.
        notifyDataSetChanged();
    }

    /**
     * 清除所有数据
     */
    public void clearItems() {
        dataSet.clear();
        notifyDataSetChanged();
    }

    /**
     * 删除指定位置的item
     *
     * @param position 下标
     */
    public void removeItemAt(int position) {
        // The removal comes before notifyItemRemoved so later rows shift up by one to match the
        // array.
        dataSet.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * 删除 item
     *
     * @param removeItem 要删除的数据
     */
    public void removeItem(org.a.a.JSONObject removeItem) {
        // The first position indexOf finds is removed through removeItemAt, which also sends the
        // notify.
        int position = dataSet.asList().indexOf(removeItem);
        removeItemAt(position);
    }

    /**
     * 在指定位置插入一个元素
     *
     * @param position 在该位置插入
     * @param item     数据
     */
    public void insertItem(int position, org.a.a.JSONObject item) {
        // Items at and after position move down one, which notifyItemInserted reports.
        dataSet.insert(position, item);
        notifyItemInserted(position);
    }

    /**
     * 在beforeItem之前插入一个元素
     *
     * @param beforeItem 之前的一个参考元素
     * @param item       数据
     */
    public void insertItemBefore(org.a.a.JSONObject beforeItem, org.a.a.JSONObject item) {
        // The new item takes beforeItem's index, pushing beforeItem one row down.
        int position = dataSet.asList().indexOf(beforeItem);
        insertItem(position, item);
    }

    public void refreshItem(int position) {
        // Rebinds one row without touching dataSet, for use after an item object was edited in
        // place.
        notifyItemChanged(position);
    }

    public void refreshItems() {
        notifyDataSetChanged();
    }

}
