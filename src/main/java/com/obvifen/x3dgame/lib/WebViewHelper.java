/*
 * Shows a web page inside a WebView, taking the address from the "url" string extra of the
 * launching intent. The layout and each view are found by resource name in the host app's package,
 * so the app must supply a layout named x3dgame_webview with the ids webView, close, back, forward
 * and refresh. The on-screen buttons close the screen or move through the page history, and the
 * client keeps followed links inside the same WebView. The hardware back key closes the whole
 * activity and does not step back through page history; only the back button does that.
 */
package com.obvifen.x3dgame.lib;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

public class WebViewHelper extends Activity {

private final static String TAG = "WebViewHelper";

    private WebView webview;


    private void goBack() {

       this.finish();
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The intent must carry extras that include "url"; getExtras() returns null for an intent
        // with no extras, and this line then throws before anything is shown.
        String url = getIntent().getExtras().getString("url");
        LayoutInflater inflater = LayoutInflater.from(this);
        Resources res = getResources();
        // The layout is looked up by name at run time, so this class works with the resources of
        // whichever package hosts it; getIdentifier returns 0 when no layout has that name.
        final View customView = inflater.inflate(res.getIdentifier("x3dgame_webview", "layout", getPackageName()), null);

        this.setContentView(customView);

        webview = (WebView) customView.findViewById(res.getIdentifier("webView", "id", getPackageName()));
        // JavaScript, zoom and a wide viewport let pages built for mobile browsers lay out and run
        // as they would in a browser; NARROW_COLUMNS wraps text to the screen width.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webview.loadUrl(url);
        webview.setWebViewClient(new HelloWebViewClient());

        ImageButton btnClose = (ImageButton) customView.findViewById(res.getIdentifier("close", "id", getPackageName()));
        btnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ImageButton btnBack = (ImageButton) customView.findViewById(res.getIdentifier("back", "id", getPackageName()));
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The guard makes a tap a no-op on the first page of the history.
                if (webview.canGoBack()) {
                    webview.goBack();
                }
            }
        });


        ImageButton btnForward = (ImageButton) customView.findViewById(res.getIdentifier("forward", "id", getPackageName()));
        btnForward.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Likewise, a tap does nothing when there is no later page to go forward to.
                if (webview.canGoForward()) {
                    webview.goForward();
                }
            }
        });

        ImageButton btnRefresh = (ImageButton) customView.findViewById(res.getIdentifier("refresh", "id", getPackageName()));
        btnRefresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                webview.reload();
            }
        });
    }

    /**
     * Logs when a page starts and finishes loading and logs SSL errors; the error hook only defers
     * to the default handling.
     */
    private class HelloWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.d(TAG, "onPageFinished");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.d(TAG, "onPageStarted");
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The superclass default cancels the request, so a page with a certificate error does
            // not load; this override only adds a log line.
            super.onReceivedSslError(view, handler, error);
            Log.e(TAG, "error : " + error.toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads the link in this same WebView, and returns true so the WebView does not load it
            // a second time.
            view.loadUrl(url);
            return true;
        }
    }


    /**
     * The back key finishes the activity and is reported as handled; every other key returns false
     * without reaching the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isExit = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            isExit = true;
        }
        return isExit;
    }
}
