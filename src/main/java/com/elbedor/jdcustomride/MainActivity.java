package com.elbedor.jdcustomride;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.justdialpayui.MyJavaScriptInterface;

public class MainActivity extends Activity {
    public static Activity act;
    public static WebView webView;
    public static ProgressDialog paymentWaitDialog; // shown by myInterface.finishPayment
    public static String domainName;
    public static String loadUrl = "/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = this;
        domainName = getString(R.string.domain_name);
        paymentWaitDialog = new ProgressDialog(this);
        paymentWaitDialog.setMessage(getString(R.string.please_wait));
        setContentView(R.layout.second_webview);
        webView = findViewById(R.id.webview2);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.addJavascriptInterface(new newWebInterface(this, this), "webInterface");
        webView.addJavascriptInterface(new MyJavaScriptInterface(this, this, webView), "jdInterface");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return openIfExternal(MainActivity.this, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                paymentWaitDialog.dismiss();
            }
        });
        webView.loadUrl(domainName + loadUrl);
    }

    // opens a url off the website in ActivityForExternalUrls; false for the website's own pages
    static boolean openIfExternal(Activity from, String url) {
        if (url.startsWith(domainName + "/")) return false;
        from.startActivity(new Intent(from, ActivityForExternalUrls.class).putExtra("newurl", url));
        return true;
    }
}
