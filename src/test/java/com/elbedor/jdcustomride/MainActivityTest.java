package com.elbedor.jdcustomride;

import static com.elbedor.jdcustomride.MainActivity.webView;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.common.myInterface;
import com.justdialpayui.MyJavaScriptInterface;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String HOME = "http://localhost:8080/";
    private MainActivity main;

    @Before
    public void launch() {
        main = Robolectric.setupActivity(MainActivity.class);
    }

    private Object bridge(String name) {
        return shadowOf(webView).getJavascriptInterface(name);
    }

    private String loaded() {
        return shadowOf(webView).getLastLoadedUrl();
    }

    private <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        if (intent == null) intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void launcherLoadsHomeAndRegistersBridges() {
        assertEquals(HOME, loaded());
        assertTrue(bridge("webInterface") instanceof newWebInterface);
        assertTrue(bridge("jdInterface") instanceof MyJavaScriptInterface);
    }

    @Test
    public void linksOffTheSiteOpenExternalActivity() {
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, HOME + "rides"));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://localhost:8080@maps.example.com/a"));
        ActivityForExternalUrls ext = start(ActivityForExternalUrls.class, null);
        WebView view = ext.findViewById(R.id.exturls_webview);
        TextView title = ext.findViewById(R.id.exturl_toolbar_title);
        View progress = ext.findViewById(R.id.exturl_progressBar);
        assertEquals("http://localhost:8080@maps.example.com/a", shadowOf(view).getLastLoadedUrl());
        assertEquals("maps.example.com", title.getText().toString());
        shadowOf(view).getWebViewClient().onPageFinished(view, "https://maps.example.com/a");
        assertEquals(view.getTitle() + "\nmaps.example.com", title.getText().toString());
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
        assertEquals(View.GONE, progress.getVisibility());

        shadowOf(view).setCanGoBack(true);
        ext.onSupportNavigateUp();
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(ext.isFinishing());
        shadowOf(view).setCanGoBack(false);
        ext.onSupportNavigateUp();
        assertTrue(ext.isFinishing());
    }

    @Test
    public void malformedExternalUrlLeavesTitleEmpty() {
        ActivityForExternalUrls ext = start(ActivityForExternalUrls.class,
                new Intent(main, ActivityForExternalUrls.class).putExtra("newurl", "not a url"));
        assertEquals("", ((TextView) ext.findViewById(R.id.exturl_toolbar_title)).getText().toString());
    }

    @Test
    public void pageOpensAndClosesSecondWebview() {
        ((newWebInterface) bridge("webInterface")).openNewWebview(HOME + "offers");
        secondWebview second = start(secondWebview.class, null);
        ShadowWebView view = shadowOf((WebView) second.findViewById(R.id.webview2));
        assertEquals(HOME + "offers", view.getLastLoadedUrl());
        assertTrue(view.getJavascriptInterface("jdInterface") instanceof MyJavaScriptInterface);
        assertTrue(view.getWebViewClient().shouldOverrideUrlLoading(null, "http://localhost:8080@example.com/"));
        start(ActivityForExternalUrls.class, null);
        ((newWebInterface) bridge("webInterface")).openNewWebview("https://example.com/");
        start(ActivityForExternalUrls.class, null);
        ((newWebInterface) view.getJavascriptInterface("webInterface")).endActivity();
        assertTrue(second.isFinishing());

        second = start(secondWebview.class, new Intent(main, secondWebview.class).putExtra("url", HOME));
        second.onBackPressed();
        assertTrue(second.isFinishing());
    }

    @Test
    public void videoWalkthroughHasNoJdInterfaceAndHandsBackToPage() {
        secondWebview second = start(secondWebview.class,
                new Intent(main, secondWebview.class).putExtra("url", HOME + "videoWalkthrough"));
        ShadowWebView view = shadowOf((WebView) second.findViewById(R.id.webview2));
        assertNull(view.getJavascriptInterface("jdInterface"));
        second.onBackPressed();
        assertFalse(second.isFinishing());
        ReflectionHelpers.callInstanceMethod(view.getJavascriptInterface("webInterface"), view.getLastLoadedUrl().split("[.(]")[2]); // as the page runs it
        assertTrue(second.isFinishing());
    }

    @Test
    public void voiceSearchReportsToPage() {
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ((MyJavaScriptInterface) bridge("jdInterface")).startVoiceSearch();
        idleMainLooper();
        ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        recognizer.triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        recognizer.triggerOnPartialResults(new Bundle());
        idleMainLooper();
        assertEquals(HOME, loaded());

        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("it's")));
        recognizer.triggerOnResults(results);
        idleMainLooper();
        assertEquals("javascript:window.jdInterface.voiceSearchCB('success','it\\'s')", loaded());

        RecognitionListener listener = ReflectionHelpers.getField(
                ReflectionHelpers.callInstanceMethod(recognizer, "getState"), "recognitionListener");
        listener.onBeginningOfSpeech();
        recognizer.triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        idleMainLooper();
        assertEquals("javascript:window.jdInterface.voiceSearchCB('fail')", loaded());
    }

    @Test
    public void voiceSearchWithoutPermissionMakesNoRecognizer() {
        ((MyJavaScriptInterface) bridge("jdInterface")).startVoiceSearch();
        idleMainLooper();
        assertNull(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
    }

    @Test
    public void paymentFinishesAndRedirectsMainWebview() {
        ((MyJavaScriptInterface) bridge("jdInterface")).openPayment(HOME + "pay");
        TransactionWebview payment = start(TransactionWebview.class, null);
        ShadowWebView view = shadowOf((WebView) payment.findViewById(R.id.webview2));
        assertEquals(HOME + "pay", view.getLastLoadedUrl());
        myInterface bridge = (myInterface) view.getJavascriptInterface("myInterface");
        assertTrue(bridge.checkFunctions("closePaymentActivity"));
        assertFalse(bridge.checkFunctions("finishPayment"));

        bridge.finishPayment(HOME + "order/7");
        idleMainLooper();
        assertEquals(HOME + "order/7", loaded());
        assertTrue(MainActivity.paymentWaitDialog.isShowing());
        assertTrue(payment.isFinishing());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, HOME + "order/7");
        assertFalse(MainActivity.paymentWaitDialog.isShowing());

        bridge.finishPayment(null);
        idleMainLooper();
        assertEquals(HOME, loaded());
    }
}
