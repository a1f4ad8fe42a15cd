/*
 * Shows only the shared title layout: initView sets the title, setListener makes the back area
 * finish the screen, and initData loads nothing. The safe calls skip a step if an id is absent
 * from the layout.
 */
package com.beltara.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.base.BaseActivity
import com.jiameng.R

class CustomerHotActivity : BaseActivity() {

    override fun getLayoutResource(): Int = R.layout.activity_title

    override fun initView() {
        findViewById<TextView>(R.id.centerText)?.text = "客服热线"
    }

    override fun setListener() {
        findViewById<LinearLayout>(R.id.backLayout)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    override fun initData() {
    }
}
