package com.justdialpayui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.elbedor.jdcustomride.SpeechRecognitionListener;
import com.elbedor.jdcustomride.TransactionWebview;

public class MyJavaScriptInterface {
    private Context mContext;
    private Activity mActivity;
    private WebView mWebView;

    public MyJavaScriptInterface(Context ctx, Activity act, WebView webView) {
        mContext = ctx;
        mActivity = act;
        mWebView = webView;
    }

    @JavascriptInterface
    public void startVoiceSearch() {
        if (mContext.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            mActivity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SpeechRecognizer recognizer = SpeechRecognizer.createSpeechRecognizer(mActivity);
                recognizer.setRecognitionListener(new SpeechRecognitionListener(mActivity, mWebView));
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
                recognizer.startListening(intent);
            }
        });
    }

    @JavascriptInterface
    public void openPayment(String url) {
        Intent payment = new Intent(mContext, TransactionWebview.class);
        payment.putExtra("url", url);
        mActivity.startActivity(payment);
    }
}
