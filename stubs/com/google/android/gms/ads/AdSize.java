// A plain stand-in for the ads SDK, which no registry here serves: it requests no ads.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    /** The banner size for an ad width in dp. */
    public static AdSize forWidth(Context context, int width) {
        return new AdSize();
    }
}
