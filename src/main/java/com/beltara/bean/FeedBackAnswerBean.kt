/*
 * One reply row; defaults keep absent fields as empty strings.
 */
package com.beltara.bean

class FeedBackAnswerBean(var reply_msg: String = "", var created: String = "")
