/*
 * Runs four startup hooks, stages A to D in that order, each given the application context, when
 * the process creates its Application.
 */
package com.veldalia.hindicalender;

import android.app.Application;
import android.content.Context;

/**
 * Extension of {@link Application} class to perform startup operations.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // Application.onCreate runs before any activity is created, so work placed in these stages
        // finishes first.
        initStageA(getApplicationContext());
        initStageB(getApplicationContext());
        initStageC(getApplicationContext());
        initStageD(getApplicationContext());
    }

    public void initStageA(Context context) {
    }

    public void initStageB(Context context) {
    }

    public void initStageC(Context context) {
    }

    public void initStageD(Context context) {
    }


}
