// Stand-in for Google Mobile Ads' AdSize (the library is not served here): the one size the app names.
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
