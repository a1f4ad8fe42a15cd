/*
 * Binds each FeedBackAnswerBean to an item_feed_back_list_item row. It puts a fixed label before
 * the reply text and formats the creation time with TimeHelper.timeYMDHM. The activity's header
 * and footer are added around these rows.
 */
package com.beltara.adapter

import android.annotation.SuppressLint

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jiameng.R
import com.beltara.bean.FeedBackAnswerBean
import com.utils.TimeHelper

class FeedBackListItemAdapter(data: List<FeedBackAnswerBean>?) : BaseQuickAdapter<FeedBackAnswerBean, BaseViewHolder>(R.layout.item_feed_back_list_item, data) {

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, bean: FeedBackAnswerBean) {
        helper.setText(R.id.contentTextView, "系统回复：" + bean.reply_msg)
        helper.setText(R.id.timeTextView, TimeHelper.timeYMDHM(bean.created))
    }


}
