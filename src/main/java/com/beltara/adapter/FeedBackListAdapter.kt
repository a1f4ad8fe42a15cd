/*
 * Binds each FeedBackListBean to an item_feed_back_list row: a fixed title, the creation time
 * formatted by TimeHelper.timeYMDHM, and the message content. The title text is the same on every
 * row, whatever the bean holds.
 */
package com.beltara.adapter

import android.annotation.SuppressLint

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jiameng.R
import com.beltara.bean.FeedBackListBean
import com.utils.TimeHelper

class FeedBackListAdapter(data: List<FeedBackListBean>?) : BaseQuickAdapter<FeedBackListBean, BaseViewHolder>(R.layout.item_feed_back_list, data) {

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, bean: FeedBackListBean) {
        helper.setText(com.liangpinyouxuan.app.R.id.titleText,"我的留言")
        helper.setText(R.id.timeText, TimeHelper.timeYMDHM(bean.created))
        helper.setText(R.id.contentText,bean.content)
    }


}
