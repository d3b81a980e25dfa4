package com.common;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.elbedor.jdcustomride.MainActivity;
import com.elbedor.jdcustomride.TransactionWebview;

import java.util.Arrays;
import java.util.List;

/**
 * Exposes a small set of payment callbacks to page JavaScript, mostly by driving static state held
 * by MainActivity and TransactionWebview.
 */
public class myInterface {

    private static List<String> myFunctions = Arrays.asList("closePaymentActivity"); // functions that can be called by webview
    Context mContext;
    Activity mActivity;

    public myInterface(Context ctx, Activity act) {
        mContext = ctx;
        mActivity = act;
    }

    @JavascriptInterface
    public boolean checkFunctions(String value) {
        // Exact, case-sensitive match against myFunctions; a null name returns false.
        return myFunctions.contains(value);
    }
     // Called when the payment is finished, with the redirection url as string. if url is null, user will be redirected to the home page of website
    @JavascriptInterface
    public void finishPayment(String url) {
        System.out.println("Order conifrmation url : " + url);
        // JavaScript interface methods run off the UI thread, so the dialog and the WebView load
        // are both posted to the UI thread.
        MainActivity.act.runOnUiThread(new Runnable() {
            public void run() {
                MainActivity.paymentWaitDialog.show();
            }
        });

        final String redirectUrl;
        if(url != null) {
            System.out.println("redirect success");
            redirectUrl = url;
        }
        else redirectUrl = MainActivity.domainName  + MainActivity.loadUrl;
        MainActivity.webView.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.webView.loadUrl(redirectUrl); // loading redirect url to webview
            }
        });
        // The load above is only queued, so it may run after this finish call.
        TransactionWebview.transactionWebviewAct.finish();
    }

}
