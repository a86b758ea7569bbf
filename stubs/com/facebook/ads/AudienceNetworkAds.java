// Stand-in for the Facebook Audience Network SDK: its start, once per application. Ads loaded
// before it fail.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    private static Context application;

    public static void initialize(Context context) {
        application = context.getApplicationContext();
    }

    static boolean isInitialized(Context context) {
        return application == context.getApplicationContext();
    }
}
