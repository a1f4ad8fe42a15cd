package com.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeHelper {
    /** The server's time in seconds as "yyyy-MM-dd HH:mm". */
    fun timeYMDHM(seconds: String): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date(seconds.toLong() * 1000))
}
