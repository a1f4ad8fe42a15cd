/*
 * Builds a coupon home screen: it binds views, wires listeners, then asks the server, with the
 * cached account and password, for a banner with marquee text and for a category list. The
 * category reply rebuilds one fragment per category behind a tab-linked pager. For a chosen
 * category, two column requests ("1" and "2") each fill a small pager whose pages show three
 * items. Selecting a tab re-requests both columns for that category. Grid taps, the search button
 * and the record link each open another screen, using the static instance as the Context.
 * isRefreshData lets refreshData fetch again only between requestData and onDestroy.
 */
package com.quaderia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.exchangezone.adapter.TabLayoutAdapter;
import com.exchangezone.bean.GetClassBean;
import com.jiameng.R;
import com.jiameng.activity.view.textview.MyText;
import com.jiameng.data.GlobalData;
import com.jiameng.data.cache.UserDataCache;
import com.jiameng.lib.http.HttpCallBackListener;
import com.jiameng.lib.http.HttpRequest;
import com.jiameng.lib.http.HttpResult;
import com.jiameng.lib.util.ToastUtil;
import com.jiameng.lib.view.MyViewPagerBanners;
import com.quaderia.adapter.GridViewAdapter;
import com.quaderia.adapter.ViewPagerAdapter;
import com.quaderia.bean.BannerBean;
import com.quaderia.bean.GetProductOneBean;
import com.quaderia.bean.GetSuperBannerBean;
import com.quaderia.bean.SuperChangeListOneBean;
import com.quaderia.bean.SuperCommodityBean;
import com.quaderia.fragment.QuadeRiaFragment;
import com.utils.ToastHelper;
import com.webview.activity.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//超级卷主页
public class QuadeRiaActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Shown only when the intent extra showBack equals "show"; otherwise initData sets it to GONE.
     */
    private LinearLayout backLayout;
    private TextView exchange_zones_record;//兑换记录
    private MyViewPagerBanners myViewPagerBanners;//轮播图
    private MyText textView;
    private TabLayout mTabLayout;//Tab
    private ViewPager viewPager;//分类页面
    private ViewPager oneViewPager;
    private ViewPager twoViewPager;
    private TextView one_title;
    private TextView two_title;
    /**
     * Stays "hide" unless the launching intent carries a non-empty showBack extra.
     */
    private String getShowBack = "hide";
    /**
     * Holds the categories from the last successful class reply; the tab listener looks up a
     * category id by tab position, so its order must match the tabs and fragmentList.
     */
    private List<GetClassBean> titleList = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    private TabLayoutAdapter tabLayoutAdapter;
    private EditText searchInput;//搜索
    private TextView searchBtn;

    /**
     * Set true by requestData and false in onDestroy; refreshData checks it before fetching again.
     */
    private boolean isRefreshData = false;

    @SuppressLint("StaticFieldLeak")
    public static QuadeRiaActivity quadeRiaActivity;
    private LayoutInflater oneInflater;
    private LayoutInflater twoInflater;
    private List<View> onePagerList;
    /**
     * Number of pages in the first column pager, recomputed from the item count on each reply.
     */
    private int onePageCount;
    /**
     * Items per page in the first column pager; the click handler multiplies by it to find a list
     * index.
     */
    private int onePageSize = 3;
    private int twoPageCount;
    private int twoPageSize = 3;
    private List<View> twoPagerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before setListener, which attaches listeners to the views it finds;
        // initData runs last because it reads backLayout and starts requests whose callbacks write
        // to those views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_volume_1);
        initView();
        setListener();
        initData();

    }

    private void initView() {
        quadeRiaActivity = this;
        backLayout = findView(com.liangpinyouxuan.app.R.id.backLayout);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        exchange_zones_record = findView(R.id.exchange_zones_record);
        myViewPagerBanners = findView(R.id.exchange_zones_banner);
        // Copies the banner's current layout params, then overrides width and height below.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(myViewPagerBanners.getLayoutParams()); //按控件myViewPagerBanners当前的布局参数新建参数
        linearParams.width= GlobalData.getInstance().screenData.getScreenWidth();// 控件的宽强制 宽
        // Height is half the screen width, a 2:1 banner; a 1080-pixel-wide screen gives 540.
        linearParams.height=GlobalData.getInstance().screenData.getScreenWidth()/2;// 控件的高强制 高
        myViewPagerBanners.setLayoutParams(linearParams);//使设置好的布局参数应用到控件myViewPagerBanners
        textView = findView(R.id.exchange_zones_text);
        mTabLayout = findView(R.id.mTabLayout);
        viewPager = findView(R.id.exchange_zones_viewpager);
        oneViewPager = findView(R.id.view_pager_one_layout);
        twoViewPager = findView(R.id.view_pager_two_layout);
        one_title = findView(R.id.view_pager_one_title);
        two_title = findView(R.id.view_pager_two_title);
        searchInput = findView(R.id.searchInput);
        searchBtn = findView(R.id.searchBtn);
    }

    private void setListener() {
        exchange_zones_record.setOnClickListener(this);
        // Each selection sends two requests for the selected category, one per column; any
        // exception, such as a position missing from titleList, is printed and swallowed.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {//tablayout 监听
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // 处理Tab选中事件
                Log.i("data===","===viewPager.getCurrentItem()==="+viewPager.getCurrentItem());
                try {
                    requestGetSuperItemColumnse(titleList.get(tab.getPosition()).id, "1");
                    requestGetSuperItemColumnse(titleList.get(tab.getPosition()).id, "2");
                }catch (Exception e){e.printStackTrace();}
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // 处理Tab未选中事件
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // 处理Tab重选事件

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        searchBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        //界面的点击事件
        if (view == exchange_zones_record) {
            // Passes "1" as both type and mold; the reply opens in a web view.
            requestSuperChangeList("1","1");
        }
        if (view == searchBtn){
            // A non-empty input opens the search screen with the text as keyWords; an empty one
            // shows the input's hint as a toast.
            if (!TextUtils.isEmpty(searchInput.getText())){
                Intent intent = new Intent(quadeRiaActivity,VolumeSearchActivity.class);
                intent.putExtra("keyWords",searchInput.getText().toString());
                startActivity(intent);
            }else{
            ToastHelper.INSTANCE.shortToast(quadeRiaActivity,searchInput.getHint());
            }
        }
    }

    private void initData() {
        // An absent or empty extra leaves the default "hide", so the back button is hidden.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("showBack"))){
            getShowBack = getIntent().getStringExtra("showBack");
        }
        if ("show".equals(getShowBack)) {
            backLayout.setVisibility(View.VISIBLE);
        } else {
            backLayout.setVisibility(View.GONE);
        }

        requestData();
    }

    @Override
    protected void onResume() {//在resume 和 stop 里面开启和关闭轮播
        super.onResume();
        if (myViewPagerBanners!=null)
        myViewPagerBanners.startImageCycle();
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Pauses the banner cycle when the screen stops; onResume restarts it, so it only cycles
        // while visible.
        if (myViewPagerBanners!=null)
        myViewPagerBanners.pushImageCycle();
    }
    /**
     * 请求数据
     */
    public void requestData() {
        // Set before the requests go out, so refreshData works from this point on.
        isRefreshData = true;
        requestGetBanner();
        requestGetClass();//超级券分类
    }
    /**
     * 刷新请求数据
     */
    public void refreshData() {
        // Does nothing before the first requestData on this instance or after onDestroy has reset
        // the flag.
        if (isRefreshData){
            requestData();
        }
    }

    //填充banner
    public void setBannerData(final List<BannerBean> banners) {
        // URLs are added in banner order, so the click position also indexes banners for the link
        // target.
        List<String> image_url = new ArrayList<>();
        for (BannerBean b : banners) {
            image_url.add(b.img);
        }
        myViewPagerBanners.setImageResources(image_url, new MyViewPagerBanners.PagerBannersListener() {
            @Override
            public void onImageClick(int position, View inflate) {
                Intent intent = new Intent(quadeRiaActivity, WebViewActivity.class);
                intent.putExtra("title", "");
                intent.putExtra("url",banners.get(position).url);
                startActivity(intent);
            }
        });
        // Restarts cycling after the images are replaced.
        myViewPagerBanners.startImageCycle();
    }


    //填充文字跑马灯
    public void setMyTextData(String text) {
        textView.setText(text);
        // init receives the window manager before startScroll is called.
        textView.init(this.getWindowManager());
        textView.startScroll();
    }

    //获取超级卷banner
    public void requestGetBanner() {

        Map<String, String> map = new HashMap<>();
        // Every request here sends the cached account and password as form fields.
        map.put("username", UserDataCache.getSingle().getAccount());
        map.put("password", UserDataCache.getSingle().getPassword());
        HttpRequest.getSingle().post("need4/getsuperbanner1", map, GetSuperBannerBean.class, new HttpCallBackListener<GetSuperBannerBean>() {
            @Override
            public void onBack(HttpResult<GetSuperBannerBean> response) {//对该请求的结果进行分割处理
                if (response.errcode == 0) {
                    GetSuperBannerBean data = response.data;
                    if (data != null) {
                        // An empty or null banner list leaves the current banner in place; the
                        // marquee text is updated only when led is non-null.
                        if (data.banner != null && data.banner.size() > 0)setBannerData(data.banner);
                        if (data.led != null) setMyTextData(data.led);
                    }
                } else {
                    ToastUtil.show(response.errmsg);
                }
            }
        });
    }

    //获取超级卷分类
    public void requestGetClass() {

        Map<String, String> map = new HashMap<>();
        map.put("username", UserDataCache.getSingle().getAccount());
        map.put("password", UserDataCache.getSingle().getPassword());
        HttpRequest.getSingle().post("need4/getsuperclass1", map, GetClassBean.class, new HttpCallBackListener<List<GetClassBean>>() {
            @Override
            public void onBack(HttpResult<List<GetClassBean>> response) {//对该请求的结果进行分割处理
                if (response.errcode == 0) {
                    if (response.data != null) {
                        // The old categories are replaced; fragments, tab mode and adapter are
                        // rebuilt only when the new list is non-empty.
                        titleList.clear();
                        titleList.addAll(response.data);
                        if (titleList.size() > 0) {//标题大于0
                            fragmentList.clear();
                            for (int i = 0; i < titleList.size(); i++) {//添加Fragment
                                QuadeRiaFragment quadeRiaFragment = new QuadeRiaFragment();
                                Map<String, String> map = new HashMap<>();
                                // Each fragment gets its category id and an empty like_name
                                // through transmitData before it joins fragmentList.
                                map.put("classid", titleList.get(i).id);
                                map.put("like_name","");
                                quadeRiaFragment.transmitData(map);
                                fragmentList.add(quadeRiaFragment);
                            }
                            // Three or fewer categories share the width as fixed tabs; four or
                            // more scroll, e.g. five categories give MODE_SCROLLABLE.
                            if (titleList.size() <= 3) {//判断是否可以滚动
                                mTabLayout.setTabMode(TabLayout.MODE_FIXED);// 设置tablayout模式
                            } else {
                                mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);// 设置tablayout模式
                            }

                            tabLayoutAdapter = new TabLayoutAdapter(getSupportFragmentManager(), titleList, fragmentList);//初始化适配器
                            // Keeps one page on each side of the current category page alive.
                            viewPager.setOffscreenPageLimit(1);
                            viewPager.setAdapter(tabLayoutAdapter);
                            // Creates the tabs from the adapter's titles and links tab and pager
                            // selection.
                            mTabLayout.setupWithViewPager(viewPager);
                            viewPager.setCurrentItem(0);
                            tabLayoutAdapter.notifyDataSetChanged();
                            // Fetches both columns for the first category directly, since the tab
                            // listener is not relied on for the initial tab.
                            requestGetSuperItemColumnse(titleList.get(0).id, "1");
                            requestGetSuperItemColumnse(titleList.get(0).id, "2");
                        }
                    }
                } else {
                    ToastHelper.INSTANCE.shortToast(QuadeRiaActivity.this, response.errmsg);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isRefreshData = false;
        if (quadeRiaActivity == this) quadeRiaActivity = null;
    }

    /**
     * 获取超级卷列表
     */
    public void requestGetSuperItemColumnse(String classid,final String columnse) {
        Map<String, String> map = new HashMap<>();
        map.put("username", UserDataCache.getSingle().getAccount());
        map.put("password", UserDataCache.getSingle().getPassword());
        map.put("classid", classid);
        map.put("columnse", columnse);
        map.put("like_name", "");
        map.put("page", "1");
        map.put("pagesize", "20");
        HttpRequest.getSingle().post("need4/getsuperitemcolumnse", map, GetProductOneBean.class, new HttpCallBackListener<GetProductOneBean>() {
            @Override
            public void onBack(HttpResult<GetProductOneBean> response) {
                if (response.errcode == 0) {
                    GetProductOneBean data = response.data;
                    if ("1".equals(columnse)){
                        one_title.setText(data.title);
                        // With an empty item list, only the title changes and the previous pages
                        // stay.
                        if (data.item.size()>0)initOneData(data.item);
                    }else{
                        two_title.setText(data.title);
                        if (data.item.size()>0)initTwoData(data.item);
                    }

                } else {
                    ToastUtil.show(response.errmsg);
                }
            }
        });
    }



    private void initOneData(final List<SuperCommodityBean> list) {
        oneInflater = LayoutInflater.from(this);
        // Rounds up so a partial last page exists, e.g. 7 items / 3 per page = 2.33, giving 3
        // pages with one item on the last.
        onePageCount = (int) Math.ceil(list.size() * 1.0 / onePageSize);//计算页数

        onePagerList = new ArrayList<>();
        for (int j = 0; j < onePageCount; j++) {
            //每个页面都是inflate出一个新实例
            GridView gridView = (GridView) oneInflater.inflate(R.layout.layout_grid_view,oneViewPager,false);
            // Each page's adapter receives the full list together with its page index j and the
            // page size.
            GridViewAdapter adapter = new GridViewAdapter(this, list, j, onePageSize);
            gridView.setAdapter(adapter);
            onePagerList.add(gridView);
            gridView.setOnItemClickListener((parent, view, position, id) -> {
                // Turns a grid position into a list index using the pager's current page, e.g.
                // position 1 on page 2 gives 1 + 2 × 3 = 7; this holds because only the current
                // page can be tapped.
                int index = position + oneViewPager.getCurrentItem() * onePageSize;
                Intent intent = new Intent(quadeRiaActivity, VolumeDetailsActivity.class);
                intent.putExtra("item_id",list.get(index).id);
                // Sends the whole bean as well as its id to the details screen.
                intent.putExtra("listData", list.get(index));
                startActivity(intent);
            });
        }
        // A new adapter replaces all earlier pages on every non-empty reply.
        oneViewPager.setAdapter(new ViewPagerAdapter( onePagerList));
    }

    private void initTwoData(final List<SuperCommodityBean> list) {
        twoInflater = LayoutInflater.from(this);
        // Same page arithmetic as the first column, using twoPageSize.
        twoPageCount = (int) Math.ceil(list.size() * 1.0 / twoPageSize);//计算页数

        twoPagerList = new ArrayList<>();
        for (int j = 0; j < twoPageCount; j++) {
            GridView gridView = (GridView) twoInflater.inflate(R.layout.layout_grid_view,twoViewPager,false);
            GridViewAdapter adapter = new GridViewAdapter(this, list, j, twoPageSize);
            gridView.setAdapter(adapter);
            twoPagerList.add(gridView);
            gridView.setOnItemClickListener((parent, view, position, id) -> {
                // Index uses the second pager's current page and twoPageSize, mirroring the first
                // column.
                int index = position + twoViewPager.getCurrentItem() * twoPageSize;
                Intent intent = new Intent(quadeRiaActivity, VolumeDetailsActivity.class);
                intent.putExtra("item_id",list.get(index).id);
                intent.putExtra("listData", list.get(index));
                startActivity(intent);
            });
        }
        twoViewPager.setAdapter(new ViewPagerAdapter( twoPagerList));
    }

    @SuppressWarnings("unchecked")
    protected <V> V findView(int id) {
        return (V) findViewById(id);
    }

    /**
     * Requests the first page of ten records with the given type and mold, then opens a web view
     * on the returned path.
     */
    public  void requestSuperChangeList(String type,String mold) {
        Map<String, String> map = new HashMap<>();
        map.put("username", UserDataCache.getSingle().getAccount());
        map.put("password", UserDataCache.getSingle().getPassword());
        map.put("page", "1");
        map.put("pagesize","10");
        map.put("type",type);
        map.put("mold",mold);
        HttpRequest.getSingle().post("need4/superchangelist1", map, SuperChangeListOneBean.class, new HttpCallBackListener<SuperChangeListOneBean>() {
            @Override
            public void onBack(HttpResult<SuperChangeListOneBean> response) {
                if (response.errcode == 0) {
                    SuperChangeListOneBean data = response.data;
                    Intent intent = new Intent(quadeRiaActivity, WebViewActivity.class);
                    intent.putExtra("title", "");
                    // The page URL is the home_url string resource followed by the path in
                    // data.data; showMore "hide" is passed to the web view.
                    intent.putExtra("url", getString(R.string.home_url) + data.data);
                    intent.putExtra("showMore", "hide");
                    startActivity(intent);
                } else {
                    ToastUtil.show(response.errmsg);
                }
            }
        });
    }
}
