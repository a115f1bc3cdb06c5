// Stand-in for Audience Network's Ad (its jar loads code at run time that cannot run here).
package com.facebook.ads;

public interface Ad {
}
