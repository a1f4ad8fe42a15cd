package com.beltara.activity

import android.app.Activity
import android.content.Intent
import android.view.View

/** The dial entry: opens the phone's dialer. */
class TelephoneClickListener(private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.startActivity(Intent(Intent.ACTION_DIAL))
    }
}
