/*
 * Eagerly created process-wide holder. fxData is written by the share/init reply and read by the
 * share screen, and ScreenData reads the system display width on each call rather than caching it.
 */
package com.jiameng.data;

import android.content.res.Resources;

import com.jiameng.data.bean.FxData;

public class GlobalData {
    private static final GlobalData instance = new GlobalData();
    public final ScreenData screenData = new ScreenData();
    /** Kept from share/init for the share screen. */
    public FxData fxData;

    public static GlobalData getInstance() {
        return instance;
    }

    public static class ScreenData {
        public int getScreenWidth() {
            return Resources.getSystem().getDisplayMetrics().widthPixels;
        }
    }
}
