/*
 * Grid adapter that shows one window of a shared list, binding each cell to an item's name and its
 * image loaded by Glide. Positions from the grid are page-relative and get offset into the list.
 */
package com.quaderia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jiameng.R;
import com.quaderia.bean.SuperCommodityBean;

import java.util.List;

/** Page pageIndex, of pageSize items, of the list. */
public class GridViewAdapter extends BaseAdapter {
    private final Context context;
    private final List<SuperCommodityBean> list;
    private final int pageIndex, pageSize;

    public GridViewAdapter(Context context, List<SuperCommodityBean> list, int pageIndex, int pageSize) {
        this.context = context;
        this.list = list;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public int getCount() {
        // A full page gives pageSize and the last page gives the rest: with 25 items, pageSize 10
        // and pageIndex 2, min(10, 25 - 20) = 5.
        return Math.min(pageSize, list.size() - pageIndex * pageSize);
    }

    @Override
    public SuperCommodityBean getItem(int position) {
        // Page 2 of size 10 at position 3 reads list index 23.
        return list.get(pageIndex * pageSize + position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view gets both its name and its image bound again, so no stale cell shows.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_super_commodity, parent, false);
        ((TextView) view.findViewById(R.id.itemName)).setText(getItem(position).name);
        Glide.with(context).load(getItem(position).img).into((ImageView) view.findViewById(R.id.itemImage));
        return view;
    }
}
