/*
 * Resolves a colour resource id to its colour int for the context.
 */
package com.utils

import android.content.Context
import android.support.v4.content.ContextCompat

object ColorHelper {
    fun getColor(context: Context, colorId: Int): Int = ContextCompat.getColor(context, colorId)
}
