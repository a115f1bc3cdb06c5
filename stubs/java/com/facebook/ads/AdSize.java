// Stand-in for Audience Network's AdSize (its jar loads code at run time that cannot run here): the one
// size the app names.
package com.facebook.ads;

public class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
