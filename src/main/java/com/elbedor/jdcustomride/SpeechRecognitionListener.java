/*
 * Passes speech recognizer callbacks to a WebView page by loading javascript: URLs that call
 * window.jdInterface.voiceSearchCB with an event name and, for results and sound level, a second
 * string argument. The event names sent are ready, start, end, fail, intermediateResult, success
 * and pitchRate. isVoiceStarted is cleared when the recognizer is ready and set when speech
 * begins. Every script goes through loadUrl, which runs on the activity's UI thread.
 */
package com.elbedor.jdcustomride;

import android.app.Activity;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.webkit.WebView;

import java.util.List;

public class SpeechRecognitionListener implements RecognitionListener {

	private Activity mActivity;
	private WebView view;
	private boolean isVoiceStarted;

	public SpeechRecognitionListener(Activity mActivity, WebView webView) {
		this.mActivity = mActivity;
		this.view = webView;
		isVoiceStarted = false;
	}

	@Override
	public void onBeginningOfSpeech() {
		Log.i("speechListener", "beginning");
		isVoiceStarted = true;
		loadUrl("javascript:window.jdInterface.voiceSearchCB('start')");
	}

	@Override
	public void onBufferReceived(byte[] buffer) {
	}

	@Override
	public void onEndOfSpeech() {
		Log.i("speechListener", "enofspeech");
		loadUrl("javascript:window.jdInterface.voiceSearchCB('end')");
	}

	@Override
	public void onError(int error) {
		// Errors that arrive before speech has begun in the current session are not sent to the
		// page.
		if (isVoiceStarted) {
			Log.i("speechListener", "error");
			loadUrl("javascript:window.jdInterface.voiceSearchCB('fail')");
		}
	}

	@Override
	public void onEvent(int eventType, Bundle params) {
	}

	@Override
	public void onPartialResults(Bundle partialResults) {
		List<String> matches = partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
		if (matches == null || matches.isEmpty()) return;
		// Only the first candidate in the list is sent to the page.
		String processedResult = matches.get(0);
		String webUrl = "javascript:window.jdInterface.voiceSearchCB('intermediateResult','"
				+ escapeForJs(processedResult) + "')";
		loadUrl(webUrl);
	}

	@Override
	public void onReadyForSpeech(Bundle params) {
		isVoiceStarted = false;
		Log.i("speechListener", "ready");
		loadUrl("javascript:window.jdInterface.voiceSearchCB('ready')");
	}

	@Override
	public void onResults(Bundle results) {
		List<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
		if (matches == null || matches.isEmpty()) return;
		// As with partial results, only the first candidate is passed on, this time with the
		// 'success' event.
		String processedResult = matches.get(0);
		String webUrl = "javascript:window.jdInterface.voiceSearchCB('success','"
				+ escapeForJs(processedResult) + "')";
		loadUrl(webUrl);
	}

	@Override
	public void onRmsChanged(float rmsdB) {
		// The float is turned into text by string concatenation, so 3.5 is sent as '3.5'.
		String webUrl = "javascript:window.jdInterface.voiceSearchCB('pitchRate','"
				+ rmsdB + "')";
		loadUrl(webUrl);
	}

	// makes recognized text safe to place inside a single-quoted js string
	private static String escapeForJs(String text) {
		if (text == null) {
			// Concatenating a null return puts the text null inside the quotes.
			return null;
		}
		// Backslashes are doubled first, so the backslashes added for quotes and line breaks are
		// not doubled again; for example, it's becomes it\'s.
		return text.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
	}

	private void loadUrl(final String webUrl) {
		// WebView methods must be called on the UI thread, so each load is posted there.
		mActivity.runOnUiThread (new Runnable() {
			@Override
			public void run() {
				view.loadUrl(webUrl);
			}
		});
	}

}
