/*
 * Grid of super coupon items fetched from need4/getsuperitemlist1. The filter keys handed in by
 * transmitData are sent with the cached account, the password and a fixed first page. The reply
 * fills the grid as one page, and tapping a cell opens VolumeDetailsActivity with that item.
 */
package com.quaderia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.jiameng.R;
import com.jiameng.data.cache.UserDataCache;
import com.jiameng.lib.http.HttpCallBackListener;
import com.jiameng.lib.http.HttpRequest;
import com.jiameng.lib.http.HttpResult;
import com.jiameng.lib.util.ToastUtil;
import com.quaderia.activity.VolumeDetailsActivity;
import com.quaderia.adapter.GridViewAdapter;
import com.quaderia.bean.SuperCommodityBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The super coupons of one class (classid) or matching a keyword (like_name). */
public class QuadeRiaFragment extends Fragment {
    /**
     * Filter keys kept for the request. transmitData must run before onCreateView, which sends the
     * request at once.
     */
    private final Map<String, String> params = new HashMap<>();
    private GridView gridView;

    public void transmitData(Map<String, String> map) {
        // Merges, so a later call overwrites keys of the same name and keeps the rest.
        params.putAll(map);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        gridView = (GridView) inflater.inflate(R.layout.layout_grid_view, container, false);
        requestItemList();
        return gridView;
    }

    private void requestItemList() {
        // Works on a copy, so credentials and paging never land in params.
        Map<String, String> map = new HashMap<>(params);
        map.put("username", UserDataCache.getSingle().getAccount());
        map.put("password", UserDataCache.getSingle().getPassword());
        // Always asks for page 1 of 20 items; no further pages are requested.
        map.put("page", "1");
        map.put("pagesize", "20");
        HttpRequest.getSingle().post("need4/getsuperitemlist1", map, SuperCommodityBean.class, new HttpCallBackListener<List<SuperCommodityBean>>() {
            @Override
            public void onBack(HttpResult<List<SuperCommodityBean>> response) {
                // A nonzero errcode only toasts errmsg and leaves the grid without an adapter.
                if (response.errcode != 0) {
                    ToastUtil.show(response.errmsg);
                    return;
                }
                final List<SuperCommodityBean> list = response.data;
                // The whole reply is one page: pageIndex 0 and pageSize n give getCount min(n, n -
                // 0) = n.
                gridView.setAdapter(new GridViewAdapter(gridView.getContext(), list, 0, list.size()));
                gridView.setOnItemClickListener((parent, view, position, id) -> {
                    Intent intent = new Intent(gridView.getContext(), VolumeDetailsActivity.class);
                    // Sends the id and the whole Serializable bean, both taken from the same final
                    // list the adapter shows.
                    intent.putExtra("item_id", list.get(position).id);
                    intent.putExtra("listData", list.get(position));
                    startActivity(intent);
                });
            }
        });
    }
}
