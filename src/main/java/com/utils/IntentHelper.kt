package com.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

object IntentHelper {
    /** Opens the dialer on the number. */
    fun systemCall(context: Context, phone: String) {
        context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
    }
}
