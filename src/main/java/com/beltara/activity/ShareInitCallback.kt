/*
 * On errcode 0, stores the reply's FxData in the GlobalData singleton for ShareFriendsActivity to
 * read. An error toasts errmsg and keeps any earlier value.
 */
package com.beltara.activity

import com.jiameng.data.GlobalData
import com.jiameng.data.bean.FxData
import com.jiameng.lib.http.HttpCallBackListener
import com.jiameng.lib.http.HttpResult
import com.jiameng.lib.util.ToastUtil

/** share/init reply: keeps the share data for the share screen. */
class ShareInitCallback : HttpCallBackListener<Any> {
    override fun onBack(result: HttpResult<Any>) {
        if (result.errcode == 0) {
            GlobalData.getInstance().fxData = result.data as FxData
        } else {
            ToastUtil.show(result.errmsg)
        }
    }
}
