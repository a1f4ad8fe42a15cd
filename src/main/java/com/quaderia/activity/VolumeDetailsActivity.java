/*
 * Shows the detail page for one exchangeable item and walks the user through exchanging it.
 * onCreate binds the views, wires the confirm button and posts a detail request for the intent's
 * item_id; the response fills the image, price rows, sales and stock, the merchant block (taken
 * from the optional listData extra) and an HTML description. A confirm click fetches the user's
 * address, then runs a chain of dialogs: a cost prompt, then optionally a remark input, then the
 * exchange request that opens the order page. superItemDetailBean, getItemId and getIsRemark are
 * the state that carries each step into the next.
 */
package com.quaderia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.exchangezone.bean.UserAddressBean;
import com.jiameng.R;
import com.jiameng.activity.BaseActivity;
import com.jiameng.data.GlobalData;
import com.jiameng.data.cache.UserDataCache;
import com.jiameng.lib.custom.CustomDialog;
import com.jiameng.lib.http.HttpCallBackListener;
import com.jiameng.lib.http.HttpRequest;
import com.jiameng.lib.http.HttpResult;
import com.jiameng.lib.util.AppInfoUtil;
import com.jiameng.lib.util.EncryptionUtil;
import com.jiameng.lib.util.ToastUtil;
import com.nearbybusinesses.util.GaoDeMapUtil;
import com.quaderia.bean.SuperCommodityBean;
import com.quaderia.bean.SuperExchangeBean;
import com.quaderia.bean.SuperItemDetailBean;
import com.utils.ColorHelper;
import com.utils.IntentHelper;
import com.utils.StatusBarUtil;
import com.utils.TaoShopHelper;
import com.utils.ToastHelper;
import com.webview.activity.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements View.OnClickListener itself so the confirm button can use the activity as its
 * listener; every other click target gets its own anonymous listener.
 */
public class VolumeDetailsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView commodityImageView;
    private WebView webView;
    private TextView confirmBtn;
    private TextView commodityTitleText;
    private TextView normalPriceText, memberPriceText;
    private TextView commoditySalesNumber;
    private TextView merchantNameText;
    private TextView merchantAddressText;
    private LinearLayout merchantAddressLayout;
    private LinearLayout callLayout;
    private LinearLayout memberPriceLayout;

    /**
     * Each dialog is created anew every time it is shown; the field holds the latest instance so
     * its own button listeners can dismiss it.
     */
    private CustomDialog promptDialog, inputDialog, exchangeResultDialog, addressPromptDialog;
    private CustomDialog distancePromptDialog;

    /**
     * getItemId comes from the intent and is reused for the exchange request; getIsRemark stays ""
     * until the detail response sets it, which decides whether a remark is asked for.
     */
    private String getItemId = "", getIsRemark = "";
    /**
     * Optional list entry passed in by the caller; it supplies the merchant name, address,
     * coordinates, phone and VIP flags, none of which come from the detail response.
     */
    private SuperCommodityBean listData;
    /**
     * Null until the detail request succeeds; onClick checks it so nothing can be exchanged before
     * the item is loaded.
     */
    private SuperItemDetailBean superItemDetailBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volume_details);

        StatusBarUtil.setColor(this, ColorHelper.INSTANCE.getColor(this, R.color.main_color));

        // initView must run first because setListener uses confirmBtn, and initData starts the
        // request whose callback writes into those views.
        initView();
        setListener();
        initData();
    }

    private void initView() {
        addBackListener();
        commodityImageView = findView(R.id.commodityImageView);
        // Copies the current layout params and sets width and height to the screen width, so the
        // item image is always a square as wide as the screen.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(commodityImageView.getLayoutParams());
        params.width = GlobalData.getInstance().screenData.getScreenWidth();
        params.height = GlobalData.getInstance().screenData.getScreenWidth();
        commodityImageView.setLayoutParams(params);
        commodityTitleText = findView(R.id.commodityTitleText);
        normalPriceText = findView(R.id.normalPriceText);
        memberPriceText = findView(R.id.memberPriceText);
        commoditySalesNumber = findView(R.id.commoditySalesNumber);
        merchantNameText = findView(R.id.merchantNameText);
        merchantAddressText = findView(R.id.merchantAddressText);
        merchantAddressLayout = findView(R.id.merchantAddressLayout);
        callLayout = findView(R.id.callLayout);
        memberPriceLayout = findView(R.id.memberPriceLayout);
        webView = findView(com.liangpinyouxuan.app.R.id.webView);
        confirmBtn = findView(com.liangpinyouxuan.app.R.id.confirmBtn);
    }

    private void setListener() {
        confirmBtn.setOnClickListener(this);
    }

    private void initData() {
        setMidTitle("\u5151\u6362\u8be6\u60c5");
        getItemId = getIntent().getStringExtra("item_id");
        // A missing or differently typed extra leaves listData null; the detail callback then
        // skips the merchant block instead of failing.
        try {
            listData = (SuperCommodityBean) getIntent().getSerializableExtra("listData");
        } catch (Exception e) {
            e.printStackTrace();
        }

        requestSuperItemDetail(getItemId);
    }

    /**
     * Loads the item's HTML description into the WebView with a null base URL, so relative links
     * in the HTML have no page to resolve against.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWeb(String html) {
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);

        webSettings.setDefaultTextEncodingName("UTF-8");

        // Wide viewport with overview mode scales the page to fit the screen width, and the
        // single-column layout reflows text into that width.
        webSettings.setUseWideViewPort(true);

        webSettings.setLoadWithOverviewMode(true);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // No-cache mode makes every load go to the network rather than reuse stored responses.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Keep link navigation inside this WebView
        webView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        // The chrome client only passes progress up to the default handling; it is set so the
        // WebView has one.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    /**
     * Posts the account credentials and item id to the detail endpoint; the progress dialog is
     * closed first in the callback, whatever the outcome, and a nonzero errcode only shows the
     * server's errmsg.
     */
    public void requestSuperItemDetail(String item_id) {
        showProgressDialog("\u6b63\u5728\u52a0\u8f7d...");
        Map<String, String> map = new HashMap<>();
        map.put("username", UserDataCache.getSingle().getAccount());
        map.put("password", UserDataCache.getSingle().getPassword());
        map.put("item_id", item_id);

        HttpRequest.getSingle().post("need4/superitemdetail", map, SuperItemDetailBean.class, new HttpCallBackListener<SuperItemDetailBean>() {
            @Override
            public void onBack(final HttpResult<SuperItemDetailBean> result) {
                cancelProgressDialog();
                if (result.errcode == 0) {
                    superItemDetailBean = result.data;
                    if (superItemDetailBean != null) {
                        Glide.with((Activity) context).load(superItemDetailBean.img).into(commodityImageView);
                        commodityTitleText.setText(superItemDetailBean.name);

                        String normalPrice = "";
                        // Each amount is appended only when it is present and greater than zero,
                        // so zero-priced parts disappear. Example: balance "5", money "0", gold
                        // "10" gives the balance segment followed by two spaces, then the gold
                        // segment, with no cash segment.
                        if (!TextUtils.isEmpty(superItemDetailBean.balance) && Double.parseDouble(superItemDetailBean.balance) > 0) {
                            normalPrice += "\u53ef\u62b5\u6263\uff1a" + superItemDetailBean.balance + "  ";
                        }
                        if (!TextUtils.isEmpty(superItemDetailBean.money) && Double.parseDouble(superItemDetailBean.money) > 0) {
                            normalPrice += "\u4ed8\u73b0\u91d1\uff1a" + superItemDetailBean.money + "  ";
                        }
                        if (!TextUtils.isEmpty(superItemDetailBean.gold) && Double.parseDouble(superItemDetailBean.gold) > 0) {
                            normalPrice += "\u91d1\u5e01\uff1a" + superItemDetailBean.gold;
                        }
                        normalPriceText.setText(normalPrice);

                        // The member row is built by the same rules from the _vip fields; whether
                        // it is visible is decided separately below.
                        String memberPrice = "";
                        if (!TextUtils.isEmpty(superItemDetailBean.balance_vip) && Double.parseDouble(superItemDetailBean.balance_vip) > 0) {
                            memberPrice += "\u53ef\u62b5\u6263\uff1a" + superItemDetailBean.balance_vip + "  ";
                        }
                        if (!TextUtils.isEmpty(superItemDetailBean.money_vip) && Double.parseDouble(superItemDetailBean.money_vip) > 0) {
                            memberPrice += "\u4ed8\u73b0\u91d1\uff1a" + superItemDetailBean.money_vip + "  ";
                        }
                        if (!TextUtils.isEmpty(superItemDetailBean.gold_vip) && Double.parseDouble(superItemDetailBean.gold_vip) > 0) {
                            memberPrice += "\u91d1\u5e01\uff1a" + superItemDetailBean.gold_vip;
                        }
                        memberPriceText.setText(memberPrice);

                        // Sales are the total minus the remaining stock
                        int totle_number = 0, number = 0;
                        // Missing or non-positive counts stay 0. Example: totle_number "100",
                        // number "30" shows sales 70 and stock 30; if number is "0", sales equal
                        // the total.
                        if (!TextUtils.isEmpty(superItemDetailBean.totle_number) && Integer.parseInt(superItemDetailBean.totle_number) > 0) {
                            totle_number = Integer.parseInt(superItemDetailBean.totle_number);
                        }
                        if (!TextUtils.isEmpty(superItemDetailBean.number) && Integer.parseInt(superItemDetailBean.number) > 0) {
                            number = Integer.parseInt(superItemDetailBean.number);
                        }
                        String salesAndStock = "\u9500\u91cf\uff1a" + (totle_number - number) + "  \u5e93\u5b58\uff1a" + number;
                        commoditySalesNumber.setText(salesAndStock);

                        // Without listData the merchant texts stay empty, the address and call
                        // rows get no listeners, and the member row keeps its layout-defined
                        // visibility.
                        if (listData != null) {
                            merchantNameText.setText(listData.mzacct.appname);
                            merchantAddressText.setText(listData.mzacct.address);
                            merchantAddressLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Passes the current location string from the shared map
                                    // helper as the start point and the merchant's longitude and
                                    // latitude as the destination.
                                    distancePromptDialog(context, GaoDeMapUtil.getInstance().getLocation(), listData.mzacct.ext.lng, listData.mzacct.ext.lat);
                                }
                            });
                            callLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    IntentHelper.INSTANCE.systemCall(context, listData.mzacct.hotcall);
                                }
                            });
                            // The member price row shows only when both is_vip and discount on the
                            // list entry are exactly "1"; any other value hides it.
                            if ("1".equals(listData.is_vip) && "1".equals(listData.discount)) {
                                memberPriceLayout.setVisibility(View.VISIBLE);
                            } else {
                                memberPriceLayout.setVisibility(View.GONE);
                            }
                        }
                        getIsRemark = superItemDetailBean.is_remark;
                        // With null content the WebView is never loaded or configured and stays
                        // blank.
                        if (superItemDetailBean.content != null) {
                            initWeb(superItemDetailBean.content);
                        }
                    }
                } else {
                    ToastHelper.INSTANCE.shortToast(context, result.errmsg);
                }
            }
        });
    }

    /**
     * Places the exchange; on success with a non-empty orderId it opens WebViewActivity on the
     * order page built from home_url, an empty orderId ends the flow silently, and errors show
     * errmsg.
     */
    public void requestSuperExchange(String item_id, String address_id, String remark) {
        showProgressDialog("\u6b63\u5728\u52a0\u8f7d...");
        Map<String, String> map = new HashMap<>();
        map.put("username", UserDataCache.getSingle().getAccount());
        map.put("password", UserDataCache.getSingle().getPassword());
        map.put("item_id", item_id);
        map.put("address_id", address_id);
        map.put("remark", remark);

        HttpRequest.getSingle().post("need4/superexchange", map, SuperExchangeBean.class, new HttpCallBackListener<SuperExchangeBean>() {
            @Override
            public void onBack(final HttpResult<SuperExchangeBean> result) {
                cancelProgressDialog();
                if (result.errcode == 0) {
                    SuperExchangeBean data = result.data;
                    if (!TextUtils.isEmpty(data.orderId)) {
                        String url = getString(R.string.home_url) + "goldshop/supertlement/order_id/" + data.orderId;
                        Intent it = new Intent(context, WebViewActivity.class);
                        it.putExtra("title", "");
                        it.putExtra("url", url);
                        startActivity(it);
                    }
                } else {
                    ToastUtil.show(result.errmsg);
                }
            }
        });
    }

    /**
     * Checks whether the account has a saved address: if it has one, the cost prompt is shown with
     * that address_id; if it has none, the prompt to add one is shown.
     */
    public void requestUserAddress() {
        showProgressDialog("\u6b63\u5728\u52a0\u8f7d...");
        Map<String, String> map = new HashMap<>();
        map.put("username", UserDataCache.getSingle().getAccount());
        map.put("password", UserDataCache.getSingle().getPassword());

        HttpRequest.getSingle().post("need3/useraddress", map, UserAddressBean.class, new HttpCallBackListener<UserAddressBean>() {
            @Override
            public void onBack(final HttpResult<UserAddressBean> result) {
                cancelProgressDialog();
                if (result.errcode == 0) {
                    UserAddressBean data = result.data;
                    if (!TextUtils.isEmpty(data.address_id)) {
                        // Safe to read superItemDetailBean here because this request is only
                        // started from onClick after it was checked for null; the message quotes
                        // only the cash amount, not balance or gold.
                        String msg = "\u4f60\u5373\u5c06\u82b1\u8d39" + superItemDetailBean.money + "\u5151\u6362\u8be5\u4ea7\u54c1\uff1f";
                        promptDialog(msg, data.address_id);
                    } else {
                        addressPromptDialog();
                    }
                } else {
                    ToastUtil.show(result.errmsg);
                }
            }
        });
    }

    /**
     * Offers to add an address; the add button opens the address sync page in a web view rather
     * than returning to this flow.
     */
    private void addressPromptDialog() {
        addressPromptDialog = new CustomDialog(context, R.layout.dialog_address_prompt);
        addressPromptDialog.setGravity(Gravity.CENTER);
        addressPromptDialog.show();
        addressPromptDialog.setOnItemClickListener(R.id.cancelBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addressPromptDialog.dismiss();
            }
        });
        addressPromptDialog.setOnItemClickListener(R.id.addBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addressPromptDialog.dismiss();

                // The sign is the MD5 of package id, account and main manager key joined by commas
                // in that order; any change to the order or separator changes the digest.
                String md5 = AppInfoUtil.getInstance().getPackageId() + "," + UserDataCache.getSingle().getAccount() + "," + AppInfoUtil.getInstance().getMain_manager_key();
                md5 = EncryptionUtil.md5Encode(md5);
                String url = getString(R.string.home_url) + "sync/address/aid/" + getString(R.string.appid) + "/username/" + UserDataCache.getSingle().getAccount() + "/sign/" + md5;
                TaoShopHelper.INSTANCE.openWebView(context, "", url);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only confirmBtn is registered with this listener, and clicks before the detail has
        // loaded do nothing.
        if (v == confirmBtn) {
            if (superItemDetailBean != null) {
                requestUserAddress();
            }
        }
    }

    /**
     * Confirming closes the prompt, then branches on getIsRemark: "0" asks for a remark, "1"
     * exchanges at once with an empty remark, and any other value, including the initial "", just
     * closes the prompt.
     */
    private void promptDialog(String msg, String address_id) {
        promptDialog = new CustomDialog(context, R.layout.dialog_exchange_details_prompt);
        promptDialog.setGravity(Gravity.CENTER);
        promptDialog.show();
        promptDialog.setText(R.id.prompt_msg, msg);
        promptDialog.setOnItemClickListener(R.id.prompt_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptDialog.dismiss();
            }
        });
        promptDialog.setOnItemClickListener(R.id.prompt_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptDialog.dismiss();
                if ("0".equals(getIsRemark)) {
                    inputDialog(address_id);
                } else if ("1".equals(getIsRemark)) {
                    requestSuperExchange(getItemId, address_id, "");
                }
            }
        });
    }

    /**
     * Collects the remark needed before exchanging; the entered text is read from the
     * input_address field.
     */
    private void inputDialog(String address_id) {
        inputDialog = new CustomDialog(context, R.layout.dialog_exchange_details_input);
        inputDialog.setGravity(Gravity.CENTER);
        inputDialog.show();
        inputDialog.setOnItemClickListener(R.id.input_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputDialog.dismiss();
            }
        });
        inputDialog.setOnItemClickListener(R.id.input_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String remark = inputDialog.getText(R.id.input_address);
                // An empty remark shows a toast and leaves the dialog open for another try; it is
                // dismissed only after the request has been sent.
                if (TextUtils.isEmpty(remark)) {
                    ToastUtil.show("\u8bf7\u8f93\u5165\u5546\u54c1\u5907\u6ce8");
                } else {
                    requestSuperExchange(getItemId, address_id, remark);
                    inputDialog.dismiss();
                }
            }
        });
    }

    /**
     * Shows a message with a single button that only closes the dialog.
     */
    private void exchangeResultDialog(String msg) {
        exchangeResultDialog = new CustomDialog(context, R.layout.dialog_exchange_result);
        exchangeResultDialog.setGravity(Gravity.CENTER);
        exchangeResultDialog.show();
        exchangeResultDialog.setText(R.id.exchange_result_msg, msg);
        exchangeResultDialog.setOnItemClickListener(R.id.exchange_result_sure, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exchangeResultDialog.dismiss();
            }
        });
    }

    /**
     * The second to fourth parameters are, in order, the start location string, destination
     * longitude and destination latitude, handed unchanged to openBrowserMap on confirm.
     */
    private void distancePromptDialog(final Context context, final String startLng, final String endLng, final String endLat) {
        distancePromptDialog = new CustomDialog(context, R.layout.dialog_distance_prompt);
        distancePromptDialog.setGravity(Gravity.CENTER);
        distancePromptDialog.show();
        distancePromptDialog.setText(R.id.contentText, getString(R.string.app_name) + "\u60f3\u8981\u542f\u52a8\u7cfb\u7edf\u5730\u56fe\u8fdb\u884c\u5bfc\u822a");
        distancePromptDialog.setOnItemClickListener(R.id.cancelBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                distancePromptDialog.dismiss();
            }
        });
        distancePromptDialog.setOnItemClickListener(R.id.sureBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                distancePromptDialog.dismiss();

                openBrowserMap(context, startLng, endLng, endLat);
            }
        });
    }

    /**
     * Opens AMap navigation in the browser.
     */
    private void openBrowserMap(Context context, String startLng, String endLng, String endLat) {
        // Example: start "S", endLng "120.1", endLat "30.2" gives
        // ...navigation?from=S&to=120.1,30.2, with the destination as longitude then latitude.
        String url = "http://uri.amap.com/navigation?from=" + startLng + "&to=" + endLng + "," + endLat;
        Intent intent = new Intent();
        // ACTION_VIEW on an http URI lets the system choose a browser or another app that handles
        // the link.
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
        Log.i("data===", "===url===" + url);
    }
}
