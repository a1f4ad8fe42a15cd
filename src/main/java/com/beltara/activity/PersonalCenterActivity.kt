/*
 * Shows the signed-in user's personal center: account, balance and gold read from UserDataCache,
 * plus rows that open other screens, web pages or server requests. initData sends the share init
 * request and sets up pull-to-refresh. Each refresh, and each return through onRestart, asks
 * UserDataCache to reload and then posts message 1 to mHandler two seconds later. That message
 * stops the refresh spinner and copies the cached values into the views. Most network actions post
 * the cached account and password through HttpRequest and react in a callback, and logging out
 * clears the caches and restarts at the login screen in a new task.
 */
package com.beltara.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Message
import android.telephony.TelephonyManager
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import baselibrary.karision.com.baselibrary.utils.PreferenceUtils
import com.base.BaseActivity
import com.exchangezone.activity.ExchangeRecordListActivity
import com.exchangezone.activity.ExchangeZonesActivity
import com.hjq.permissions.OnPermission
import com.hjq.permissions.XXPermissions
import com.jiameng.R
import com.jiameng.activity.FxActicity
import com.jiameng.activity.LinphoneHelper
import com.jiameng.activity.LoginActivity
import com.jiameng.activity.MyCouponActivity
import com.jiameng.activity.manager.ManagerStoreLoginActivity
import com.jiameng.activity.share.ShareActivity
import com.jiameng.activity.share.ShareFriendsActivity
import com.jiameng.data.bean.FxData
import com.jiameng.data.bean.VersionInfo
import com.jiameng.data.cache.UserDataCache
import com.jiameng.lib.http.HttpCallBackListener
import com.jiameng.lib.http.HttpRequest
import com.jiameng.lib.http.HttpResult
import com.jiameng.lib.util.AppInfoUtil
import com.jiameng.lib.util.EncryptionUtil
import com.nearbybusinesses.activity.NearbyBusinessesActivity
import com.oil.FgtAddOilOrder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.quaderia.bean.SuperChangeListOneBean
import com.taokeshop.activity.CollectionActivity
import com.taokeshop.activity.OrderActivity
import com.utils.TaoShopHelper
import com.utils.ToastHelper
import com.webview.activity.WebViewActivity
import com.wongxd.AtyContainer
import java.text.ParseException
import java.text.SimpleDateFormat

class PersonalCenterActivity :BaseActivity(){
    /**
     * Toggle state for the order sub-list: true means the next tap on the order management row
     * shows the list, false means it hides it. It starts true, so the first tap shows the list.
     */
    private var isShowOrderList = true

    /**
     * A Handler built without a Looper argument binds to the thread that constructs the activity,
     * so handleMessage runs on the UI thread, where touching views is allowed.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {
        @SuppressLint("SetTextI18n")
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // finishRefresh runs before the what check, so the spinner stops for any message code,
            // not only 1.
            val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            refreshLayout?.finishRefresh()
            // Only message 1 updates the views. It is always posted with a 2000 ms delay after
            // refreshData, so the cache is read after that fixed wait rather than on a completion
            // signal.
            if (msg.what == 1) {
                // If reading the cache throws, for example on a null userInfo, the error is
                // printed and the steps after it are skipped. Those views keep their earlier text.
                try {
                    findViewById<TextView>(R.id.userName)?.let {
                        it.text = "账号：" + UserDataCache.getSingle().account
                    }

                    findViewById<TextView>(R.id.balanceText)?.let {
                        it.text = "余额：" + UserDataCache.getSingle().userInfo.balance
                    }

                    findViewById<TextView>(R.id.goldText)?.let {
                        it.text = "金币：${UserDataCache.getSingle().userInfo.gold}"
                    }

                    // dial_open is compared as the string "1". Any other value, null included,
                    // hides the telephone row. The click listener is set again on every refresh,
                    // replacing the previous one.
                    if ("1" == UserDataCache.getSingle().userInfo.dial_open) {
                        findViewById<LinearLayout>(R.id.telephoneRootLayout)?.visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.telephoneLayout)?.setOnClickListener(TelephoneClickListener(this@PersonalCenterActivity))

                    } else {
                        findViewById<LinearLayout>(R.id.telephoneRootLayout)?.visibility = View.GONE

                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }

    @SuppressLint("HardwareIds")
    var getDeviceId = ""


    /**
     * Every lookup uses a safe call, so a row missing from the layout is skipped without error and
     * simply gets no click action.
     */
    override fun setListener() {
        findViewById<LinearLayout>(R.id.businessmenLoginLayout)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(mBaseActivity, ExchangeZonesActivity::class.java))
            }
        })

        findViewById<LinearLayout>(R.id.loginLayout)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(mBaseActivity, ManagerStoreLoginActivity::class.java))
            }
        })

        findViewById<LinearLayout>(R.id.signDayLayout)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                requestSignDay()
            }
        })

        findViewById<LinearLayout>(R.id.commodityCollectionLayout)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(mBaseActivity, CollectionActivity::class.java))
            }
        })

        findViewById<LinearLayout>(R.id.nearbyBusinessesLayout)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(mBaseActivity, NearbyBusinessesActivity::class.java))
            }
        })

        findViewById<LinearLayout>(R.id.wrowseRecordsLayout)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(mBaseActivity, FxActicity::class.java))
            }
        })

        findViewById<LinearLayout>(R.id.orderManagementLayout)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Trace: the first tap sees true, shows the list and flips the flag to false. The
                // second tap sees false, hides the list and flips it back to true, and so on.
                if (isShowOrderList) {
                    findViewById<LinearLayout>(R.id.orderListLayout)?.setVisibility(View.VISIBLE)
                } else {
                    findViewById<LinearLayout>(R.id.orderListLayout)?.setVisibility(View.GONE)
                }
                isShowOrderList = !isShowOrderList
            }
        })

        findViewById<LinearLayout>(R.id.orderLayoutOne)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(mBaseActivity, OrderActivity::class.java))
            }
        })
        findViewById<LinearLayout>(R.id.orderLayoutTwo)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Opens the FgtAddOilOrder fragment through AtyContainer.startFgt instead of
                // starting an activity directly.
                AtyContainer.startFgt(mBaseActivity(), FgtAddOilOrder())
            }
        })
        findViewById<LinearLayout>(R.id.orderLayoutThree)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Both type and mold are fixed to "1" for this row. requestSuperChangeList turns
                // the server reply into a web page.
                requestSuperChangeList("1", "1")
            }
        })
        findViewById<LinearLayout>(R.id.orderLayoutFive)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(mBaseActivity, ExchangeRecordListActivity::class.java))
            }
        })

        findViewById<LinearLayout>(R.id.balanceRechargeLayout)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // client_pay_url is read from the cached userInfo.app at click time, so it
                // reflects the most recent refresh.
                TaoShopHelper.openWebView(mBaseActivity(), "余额充值", UserDataCache.getSingle().userInfo.app.client_pay_url)
            }
        })

        findViewById<LinearLayout>(R.id.receivingAddressLayout)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val packageId = AppInfoUtil.getInstance().packageId
                val userName = UserDataCache.getSingle().getAccount()
                // The sign is the MD5 of packageId, account and main_manager_key joined by commas.
                // For packageId p, account u and key k, the hashed text is "p,u,k".
                val sign = EncryptionUtil.md5Encode("$packageId,$userName,${AppInfoUtil.getInstance().main_manager_key}")
                // The result is home_url +
                // "sync/address/aid/<appid>/username/<account>/sign/<sign>". The path is appended
                // with no separator, so home_url has to end with a slash for the segments to join.
                val url = getString(R.string.home_url) + "sync/address/aid/" + getString(R.string.appid) + "/username/" + UserDataCache.getSingle().account + "/sign/" +sign
                TaoShopHelper.openWebView(mBaseActivity(), "", url)
            }
        })

        findViewById<LinearLayout>(R.id.cardBagLayout)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(mBaseActivity, MyCouponActivity::class.java))
            }
        })

        findViewById<LinearLayout>(R.id.softUpdateLayout)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                updateCheck()
            }
        })

        findViewById<LinearLayout>(R.id.recommendFriendsLayout)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(mBaseActivity, ShareFriendsActivity::class.java))
            }
        })

        findViewById<LinearLayout>(R.id.feedBackLayout)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(mBaseActivity, FeedBackListActivity::class.java))
            }
        })

        findViewById<LinearLayout>(R.id.customerHotLayout)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(mBaseActivity, CustomerHotActivity::class.java))
            }
        })

        findViewById<LinearLayout>(R.id.instructionsLayout)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent()
                // Same joining rule as the address URL: apiDomain is concatenated directly with
                // "sm/index/u/", so it must end with a slash.
                val url : String = HttpRequest.getSingle().apiDomain + "sm/index/u/" + UserDataCache.getSingle().account + "/aid/" + AppInfoUtil.getInstance().appId
                intent.putExtra("title", "使用说明")
                intent.putExtra("url", url)
                intent.setClass(mBaseActivity, WebViewActivity::class.java)
                startActivity(intent)
            }
        })

        findViewById<Button>(R.id.loginOut)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                loginOut()
            }
        })

    }

    override fun initView() {
    }

    /**
     * The share init request goes out first and the refresh setup follows. The two don't depend on
     * each other, because the request's reply goes to its own callback.
     */
    override fun initData() {
        requestData()
        initRefresh()
    }

    private fun dateCompare() {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        var scheduleTime: Long = 0
        try {
            val date = dateFormat.parse("2020-4-20 12:00:00")
            scheduleTime = date.time
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        val currTime = System.currentTimeMillis()
        Log.i("data===", "scheduleTime== " + scheduleTime + "-----currTime==" + currTime)
        if (currTime - scheduleTime >= 0) {
            findViewById<LinearLayout>(R.id.balanceRechargeRootLayout).setVisibility(View.VISIBLE)
        } else {
            findViewById<LinearLayout>(R.id.balanceRechargeRootLayout).setVisibility(View.GONE)
        }
    }

    //刷新
    private fun initRefresh() {
        // 刷新
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.autoRefresh()
        //禁止加载
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableLoadMore(false)
        //下拉刷新
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(it: RefreshLayout) {
                // 刷新数据
                UserDataCache.getSingle().refreshData(mBaseActivity)
                // The handler reads whatever the cache holds once the fixed 2000 ms wait has
                // passed.
                mHandler.sendEmptyMessageDelayed(1, 2000)
            }
        })
    }

    /**
     * onRestart fires when the activity comes back from being stopped, for example after returning
     * from one of the screens opened above. The same reload-then-delayed-message pair then brings
     * balance or gold changes onto this screen.
     */
    override fun onRestart() {
        super.onRestart()
        // 刷新数据
        UserDataCache.getSingle().refreshData(mBaseActivity)
        mHandler.sendEmptyMessageDelayed(1, 2000)
    }


    /**
     * 签到
     */
    private fun requestSignDay() {
        val map = HashMap<String, String>()
        val mUserData = UserDataCache.getSingle()
        map["username"] = mUserData.account
        map["password"] = mUserData.password
        // The reply is parsed as a String. Whatever the outcome, the server's errmsg is shown in a
        // toast, so success and failure both produce a message.
        HttpRequest.getSingle().post("need3/signday", map, String::class.java, object : HttpCallBackListener<Any> {
            override fun onBack(result: HttpResult<Any>) {
                Toast.makeText(mBaseActivity, result.errmsg, Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * 退出登录
     */
    private fun loginOut() {
        // Logout runs in this order: Linphone is shut down, then the user cache, the stored
        // preferences and the WebView cache are cleared, and only then does the login screen
        // start.
        LinphoneHelper.exit()
        // 清除用户缓存
        UserDataCache.getSingle().clearAll()
        // 清除本地缓存
        PreferenceUtils.clearPref(mBaseActivity)
        WebViewActivity.clearWebViewCache()
        // 跳转登录页面
        val intent = Intent(mBaseActivity, LoginActivity::class.java)
        // CLEAR_TASK together with NEW_TASK removes every activity in the task before
        // LoginActivity starts, so Back from the login screen cannot return here. finish() also
        // ends this instance explicitly.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }

    /**
     * 请求数据
     */
    private fun requestData() {
        //分享
        val map: MutableMap<String, String> = HashMap()
        map["username"] = UserDataCache.getSingle().account
        map["password"] = UserDataCache.getSingle().password
        // The FxData reply is handed to ShareInitCallback. Nothing in this method waits for it.
        HttpRequest.getSingle().post("share/init", map, FxData::class.java, ShareInitCallback())
    }

    private fun requestShareSpread() {
        val map: MutableMap<String, String?> = HashMap()
        val mUserData = UserDataCache.getSingle()
        map["username"] = mUserData.account
        map["password"] = mUserData.password
        HttpRequest.getSingle().post("share/spread", map, HashMap::class.java, object : HttpCallBackListener<Any?> {
            override fun onBack(result: HttpResult<Any?>) {
                if (result.errcode == 0) {
                    val map = result.data as HashMap<String, String?>
                    val intent = Intent(mBaseActivity, ShareActivity::class.java)
                    intent.putExtra("share_img", map["share_qrurl"])
                    intent.putExtra("share_url", map["share_url"])
                    startActivity(intent)
                }
            }
        })
    }

    /**
     * 检查版本更新
     */
    private fun updateCheck() {
        val map: MutableMap<String, String?> = HashMap()
        val mUserData = UserDataCache.getSingle()
        map["username"] = mUserData.account
        map["os"] = "android"
        // The version check sends only the account and the os, with no password. Its VersionInfo
        // reply is handled by ClientVersionCallback, which receives this activity.
        HttpRequest.getSingle().post("apisc/clientVersion", map, VersionInfo::class.java, ClientVersionCallback(this))
    }

    @SuppressLint("MissingPermission", "HardwareIds")
    private fun requestDeviceId(): String {
        XXPermissions.with(this)
            .constantRequest()
            .permission(Manifest.permission.READ_PHONE_STATE)
            .request(object : OnPermission {
                override fun hasPermission(granted: List<String>, isAll: Boolean) {
                    if (isAll) {
                        val telephonyManager = getSystemService(TELEPHONY_SERVICE) as TelephonyManager
                        getDeviceId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            telephonyManager.getImei()
                        } else {
                            telephonyManager.getDeviceId()
                        }
                    }
                }

                override fun noPermission(denied: List<String>, quick: Boolean) {
                    ToastHelper.shortToast(mBaseActivity(), "请打开权限后再使用")
                    XXPermissions.gotoPermissionSettings(mBaseActivity())
                }
            })
        return getDeviceId
    }

    private fun requestSuperChangeList(type: String, mold: String) {
        val map: MutableMap<String, String> = HashMap()
        map["username"] = UserDataCache.getSingle().account
        map["password"] = UserDataCache.getSingle().password
        // The list always asks for the first page of 10 entries. Only the reply's data field is
        // used afterwards, to build the URL.
        map["page"] = "1"
        map["pagesize"] = "10"
        map["type"] = type
        map["mold"] = mold
        HttpRequest.getSingle().post("need4/superchangelist1", map,
            SuperChangeListOneBean::class.java, object : HttpCallBackListener<Any> {
                override fun onBack(result: HttpResult<Any>) {
                    if (result.errcode == 0) {
                        // On errcode 0, data is expected to be the SuperChangeListOneBean type
                        // that was passed to post.
                        val bean = result.data as SuperChangeListOneBean
                        val intent = Intent(mBaseActivity(), WebViewActivity::class.java)
                        intent.putExtra("title", "")
                        // bean.data is appended to home_url as a relative path.
                        intent.putExtra("url", getString(R.string.home_url) + bean.data)
                        intent.putExtra("showMore", "hide")
                        startActivity(intent)
                    } else {
                        // Any nonzero errcode is shown to the user as the server's errmsg, and no
                        // page opens.
                        ToastHelper.shortToast(mBaseActivity(), result.errmsg)
                    }
                }
            })
    }

    /**
     * Layout id returned to BaseActivity. The view ids looked up throughout this class are
     * expected to be in this layout.
     */
    override fun getLayoutResource(): Int {
        return R.layout.activity_personal_center_s
    }

}
