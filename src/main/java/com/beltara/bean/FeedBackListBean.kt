/*
 * One row of the feedback list; its id goes to the detail screen.
 */
package com.beltara.bean

class FeedBackListBean(var id: String = "", var content: String = "", var created: String = "")
