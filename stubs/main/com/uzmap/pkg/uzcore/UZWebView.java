// Stand-in for the APICloud engine's web view (a host program, not rebuilt): the page that a
// module belongs to, on its host activity.
package com.uzmap.pkg.uzcore;

import android.content.Context;

public class UZWebView {

    private final Context context;

    public UZWebView(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
