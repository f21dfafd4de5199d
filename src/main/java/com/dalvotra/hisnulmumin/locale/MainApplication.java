/*
 * Replaces the application's base context with whatever LocaleHelper.onAttach returns for base and
 * "en".
 */
package com.dalvotra.hisnulmumin.locale;

import android.app.Application;
import android.content.Context;

public class MainApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.onAttach(base, "en"));
    }
}
