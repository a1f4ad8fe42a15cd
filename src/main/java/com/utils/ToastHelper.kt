/*
 * Shows text in a short toast from the given context.
 */
package com.utils

import android.content.Context
import android.widget.Toast

object ToastHelper {
    fun shortToast(context: Context, text: CharSequence) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }
}
