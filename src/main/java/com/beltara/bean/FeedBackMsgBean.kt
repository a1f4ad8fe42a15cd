package com.beltara.bean

/** One feedback message and the replies to it. */
class FeedBackMsgBean(var question: FeedBackListBean = FeedBackListBean(), var answer: List<FeedBackAnswerBean> = ArrayList())
