/*
 * Shows one feedback message and its replies. initView inflates a header and a footer view and
 * finds their child views, initAdapter wraps the shared reply list with them, and initData reads
 * the intent extras before posting the request. The response fills the header and refills the list
 * in place. onRestart repeats the request, so coming back from the screen opened by the footer
 * button reloads it.
 */
package com.beltara.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.base.BaseActivity
import com.jiameng.R
import com.jiameng.activity.manager.FeedBackActivity
import com.jiameng.data.cache.UserDataCache
import com.jiameng.lib.http.HttpCallBackListener
import com.jiameng.lib.http.HttpRequest
import com.jiameng.lib.http.HttpResult
import com.beltara.adapter.FeedBackListItemAdapter
import com.beltara.bean.FeedBackAnswerBean
import com.beltara.bean.FeedBackMsgBean
import com.utils.ColorHelper
import com.utils.GlideHelper
import com.utils.TimeHelper
import com.utils.ToastHelper

/**
 * 反馈消息详情
 */
class FeedBackListItemActivity : BaseActivity() {

    /**
     * Only the exact value "show" keeps the back layout visible; any other non-empty extra hides
     * it.
     */
    private var getShowBack = "show"
    private var getTitle = "商务留言"
    /**
     * Stays empty when the "id" extra is missing, and is then sent as an empty problem_id.
     */
    private var getId = ""
    private var headerView: View? = null
    private var footerView: View? = null
    private var heardImageView: ImageView? = null
    private var contentTextView: TextView? = null
    private var timeTextView: TextView? = null
    private var confirmBtn:TextView?=null
    private var mAdapter: FeedBackListItemAdapter? = null
    /**
     * The adapter is built on this same list object, so responses clear and refill it instead of
     * assigning a new list.
     */
    private var dataList = ArrayList<FeedBackAnswerBean>()

    companion object {
        // Points at the latest instance that ran initView; set back to null when that instance is
        // destroyed.
        var mActivity: FeedBackListItemActivity? = null
    }

    override fun getLayoutResource(): Int = R.layout.activity_feed_back_list_item

    override fun initView() {
        mActivity = this
        setTitleLayoutColor(this, ColorHelper.getColor(this, R.color.main_color))
        // The header and footer must exist before initAdapter attaches them, and confirmBtn must
        // be found before setListener gives it a click handler.
        headerView = LayoutInflater.from(mBaseActivity()).inflate(R.layout.header_feed_back_list_item, null)
        contentTextView = findView(headerView!!, R.id.contentTextView) as TextView?
        timeTextView = findView(headerView!!, R.id.timeTextView) as TextView?
        heardImageView = findView(headerView!!, R.id.heardImageView) as ImageView?
        footerView = LayoutInflater.from(mBaseActivity()).inflate(R.layout.footer_feed_back_list_item, null)
        confirmBtn = findView(footerView!!, com.liangpinyouxuan.app.R.id.confirmBtn) as TextView?
        // 布局
        val mRecyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        mRecyclerView?.layoutManager = GridLayoutManager(mBaseActivity(), 1)
    }

    override fun setListener() {
        // 返回或关闭
        val backLayout = findViewById<LinearLayout>(R.id.backLayout)
        backLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        confirmBtn?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(mBaseActivity(), FeedBackActivity::class.java))
            }
        })
    }

    override fun initData() {
        // 获取传过来的数据
        getShowBack = if (!TextUtils.isEmpty(intent.getStringExtra("showBack"))) intent.getStringExtra("showBack") else "show"
        getTitle = if (!TextUtils.isEmpty(intent.getStringExtra("title"))) intent.getStringExtra("title") else "商务留言"
        // 设置返回按钮是否显示
        if ("show" == getShowBack) {
            findViewById<LinearLayout>(R.id.backLayout)?.visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.backLayout)?.visibility = View.GONE
        }
        // 设置页面标题
        findViewById<TextView>(R.id.centerText)?.text = getTitle
        getId = if (!TextUtils.isEmpty(intent.getStringExtra("id"))) intent.getStringExtra("id") else ""
        initAdapter()
        // The adapter is in place before the request, so the response only has to refill the list
        // and notify it.
        requestFeedBackMsg(getId)
    }

    override fun onRestart() {
        super.onRestart()
        // Reloads when the activity comes back to the front, for example after returning from
        // FeedBackActivity, so new replies appear.
        requestFeedBackMsg(getId)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the static reference only if it still points here, so a newer instance that
        // already set it is kept.
        if (mActivity === this) mActivity = null
    }

    // 初始化适配器
    private fun initAdapter() {
        mAdapter = FeedBackListItemAdapter(dataList)
        mAdapter?.addHeaderView(headerView)
        mAdapter?.addFooterView(footerView)
        findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mAdapter
    }

    // ================================我的留言消息及回复===================================
    @SuppressLint("SetTextI18n")
    private fun requestFeedBackMsg(problemId: String) {
        // Posts the cached account and password with the problem id; the same id is used on every
        // reload.
        val params = HashMap<String, String>()
        params["username"] = UserDataCache.getSingle().account
        params["password"] = UserDataCache.getSingle().password
        params["problem_id"] = problemId
        HttpRequest.getSingle().post("apisc/FeedBackmsg", params, FeedBackMsgBean::class.java,
                object : HttpCallBackListener<Any> {
                    override fun onBack(bean: HttpResult<Any>) {
                        if (bean.errcode == 0) {
                            // The cast relies on the data having been parsed as FeedBackMsgBean,
                            // the class passed to post.
                            val feedBackBean: FeedBackMsgBean = bean.data as FeedBackMsgBean
                            contentTextView?.text = "我的留言：" + feedBackBean.question.content
                            timeTextView?.text = TimeHelper.timeYMDHM(feedBackBean.question.created)
                            GlideHelper.setRoundPicture(mBaseActivity(),heardImageView,R.drawable.ic_launcher)
                            // An empty answer list leaves the rows from an earlier load in place
                            // instead of clearing them.
                            if (feedBackBean.answer.isNotEmpty()) {
                                dataList.clear()
                                dataList.addAll(feedBackBean.answer)
                            }
                            mAdapter?.notifyDataSetChanged()
                        } else {
                            ToastHelper.shortToast(mBaseActivity(),bean.errmsg)
                        }
                    }
                })
    }
}
