// Stand-in for Audience Network's AdView (its jar loads code at run time that cannot run here): a view
// that shows nothing and loads nothing, so no listener is ever called.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd() {
    }
}
