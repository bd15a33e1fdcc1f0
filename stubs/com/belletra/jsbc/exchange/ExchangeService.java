/*
 * Stand-in for the redeem-code server client that Exchange uses (ExchangeService), whose server
 * can't be had. The codes live on this machine in the application's SharedPreferences
 * "exchange_codes": one boolean per code, false while unused, true once used. No network.
 */
package com.belletra.jsbc.exchange;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

public class ExchangeService {

    public static final String PREF_NAME = "exchange_codes";

    private static final int CODE_NOT_FOUND = 0;
    private static final int CODE_OK = 1;
    private static final int CODE_USED = 2;

    /** 1 for a known unused code (which is marked used), 2 for a used one, 0 for an unknown one. */
    public synchronized int getExchangeResult(String appType, String code) {
        SharedPreferences codes = codes();
        if (!codes.contains(code)) {
            return CODE_NOT_FOUND;
        }
        if (codes.getBoolean(code, false)) {
            return CODE_USED;
        }
        setExchangeCodeUsed(appType, code);
        return CODE_OK;
    }

    public synchronized void setExchangeCodeUsed(String appType, String code) {
        codes().edit().putBoolean(code, true).commit();
    }

    private static SharedPreferences codes() {
        return ActivityThread.currentApplication().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
