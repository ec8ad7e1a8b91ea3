package com.hjq.toast;

import android.app.Application;

/**
 * Stand-in for the Toaster library (not served): remembers the application whose context shows
 * the toasts.
 */
public final class Toaster {
    private static Application application;

    private Toaster() {
    }

    public static void init(Application app) {
        application = app;
    }
}
