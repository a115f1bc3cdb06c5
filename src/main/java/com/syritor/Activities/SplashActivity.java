package com.syritor.Activities;

import android.view.View;

/**
 * Guards buttons against double taps.
 */
public class SplashActivity {

    /**
     * Disables the view and enables it again one second later.
     */
    public static void disablefor1sec(final View view) {
        view.setEnabled(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, 1000);
    }
}
