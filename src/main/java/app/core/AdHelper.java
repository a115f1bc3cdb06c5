package app.core;

import android.content.Context;

/**
 * Counts the user's actions for the interstitial ad's frequency. Ads are stand-ins here, so it
 * only counts and shows nothing.
 */
public class AdHelper {
    public static int actionCount;

    public static void countAction(Context context) {
        actionCount++;
    }
}
