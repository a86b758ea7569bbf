// Stand-in for the Facebook Audience Network SDK (its code runs from a dex a JVM can't load): an ad.
package com.facebook.ads;

public interface Ad {
}
