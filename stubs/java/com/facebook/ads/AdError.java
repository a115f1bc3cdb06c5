// Stand-in for Audience Network's AdError (its jar loads code at run time that cannot run here).
package com.facebook.ads;

public class AdError {
}
