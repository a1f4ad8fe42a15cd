/*
 * Lists the member's feedback messages and opens the detail screen for a tapped one. initView ties
 * the RecyclerView to an adapter built on dataList, and setListener wires back and item taps.
 * requestFeedBackList posts the cached credentials and refills dataList from the reply. The list
 * loads at creation and again on every restart.
 */
package com.beltara.activity

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.base.BaseActivity
import com.beltara.adapter.FeedBackListAdapter
import com.beltara.bean.FeedBackListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jiameng.R
import com.jiameng.data.cache.UserDataCache
import com.jiameng.lib.http.HttpCallBackListener
import com.jiameng.lib.http.HttpRequest
import com.jiameng.lib.http.HttpResult
import com.utils.ColorHelper
import com.utils.ToastHelper

/**
 * 我的留言列表
 */
class FeedBackListActivity : BaseActivity() {

    private var mAdapter: FeedBackListAdapter? = null
    /**
     * The adapter is built from this list, so the reply handler refills it in place instead of
     * assigning a new list.
     */
    private var dataList = ArrayList<FeedBackListBean>()

    override fun getLayoutResource(): Int = R.layout.activity_feed_back_list_item

    override fun initView() {
        setTitleLayoutColor(this, ColorHelper.getColor(this, R.color.main_color))
        findViewById<TextView>(R.id.centerText)?.text = "我的留言"
        val mRecyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        // One span per row makes the grid a single vertical column.
        mRecyclerView?.layoutManager = GridLayoutManager(mBaseActivity(), 1)
        mAdapter = FeedBackListAdapter(dataList)
        mRecyclerView?.adapter = mAdapter
    }

    override fun setListener() {
        findViewById<LinearLayout>(R.id.backLayout)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        // Works because setListener runs after initView has created mAdapter; otherwise the safe
        // call would skip the listener without notice.
        mAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                val intent = Intent(mBaseActivity(), FeedBackListItemActivity::class.java)
                // position indexes dataList, the list the adapter was built from.
                intent.putExtra("id", dataList[position].id)
                intent.putExtra("title", "留言详情")
                startActivity(intent)
            }
        })
    }

    override fun initData() {
        requestFeedBackList()
    }

    /**
     * Reloads when the user comes back from another screen, such as the detail screen opened
     * above.
     */
    override fun onRestart() {
        super.onRestart()
        requestFeedBackList()
    }

    private fun requestFeedBackList() {
        val params = HashMap<String, String>()
        params["username"] = UserDataCache.getSingle().account
        params["password"] = UserDataCache.getSingle().password
        // The reply's data array becomes a List of FeedBackListBean. onBack runs on the main
        // thread, so touching the adapter there is allowed.
        HttpRequest.getSingle().post("apisc/FeedBacklist", params, FeedBackListBean::class.java,
                object : HttpCallBackListener<List<FeedBackListBean>> {
                    override fun onBack(result: HttpResult<List<FeedBackListBean>>) {
                        if (result.errcode == 0) {
                            // Clearing first replaces the rows, so loading at creation and again
                            // after each restart does not duplicate them.
                            dataList.clear()
                            dataList.addAll(result.data)
                            mAdapter?.notifyDataSetChanged()
                        } else {
                            ToastHelper.shortToast(mBaseActivity(), result.errmsg)
                        }
                    }
                })
    }
}
