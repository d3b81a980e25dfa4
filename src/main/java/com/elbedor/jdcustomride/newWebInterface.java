/*
 * Exposes two calls to page JavaScript: one opens a URL in a new secondWebview activity and the
 * other finishes the hosting activity.
 */
package com.elbedor.jdcustomride;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

public class newWebInterface {
    private Activity mActivity;
    private Context mContext;

    public newWebInterface(Context ctx, Activity act) {
        this.mContext = ctx;
        this.mActivity = act;
    }

    @JavascriptInterface
    public void openNewWebview(String url) {
        // When MainActivity.openIfExternal returns true, the URL is left to it and no new webview
        // is started.
        if (MainActivity.openIfExternal(mActivity, url)) return;
        Intent intent = new Intent(mContext, secondWebview.class);
        intent.putExtra("url", url);
        mActivity.startActivity(intent);
    }

    @JavascriptInterface
    public void endActivity() {
        mActivity.finish();
    }
}
