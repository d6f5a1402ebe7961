// Stand-in for AgentWeb: the WebViewClient AgentWeb installs; it asks the caller's client first, keeps other apps' links (tel:, intent:, ...) out of the WebView and notes main-frame errors.
package com.just.agentweb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class DefaultWebClient extends WebViewClient {

    /** DISALLOW: links meant for other apps are never handed to them. */
    public enum OpenOtherPageWays { DISALLOW }

    private final Activity activity;
    private final WebViewClient delegate;
    private final OpenOtherPageWays openOtherPageWays;
    private final boolean interceptUnknownUrl;
    private final AgentWeb agentWeb;
    private boolean mainFrameError;

    DefaultWebClient(Activity activity, WebViewClient delegate, OpenOtherPageWays openOtherPageWays,
                     boolean interceptUnknownUrl, AgentWeb agentWeb) {
        this.activity = activity;
        this.delegate = delegate != null ? delegate : new WebViewClient();
        this.openOtherPageWays = openOtherPageWays;
        this.interceptUnknownUrl = interceptUnknownUrl;
        this.agentWeb = agentWeb;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (delegate.shouldOverrideUrlLoading(view, url)) {
            return true;
        }
        String scheme = Uri.parse(url).getScheme();
        if (scheme == null || scheme.matches("(?i)https?|file|about|data|javascript|blob")) {
            return false;
        }
        // A null way (nothing set) hands any link some app can open to that app at once, with no
        // prompt; this stub's enum has only DISALLOW, without AgentWeb's ways that ask the user
        // first or open directly.
        if (openOtherPageWays != OpenOtherPageWays.DISALLOW) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
                return true;
            }
        }
        return interceptUnknownUrl;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        mainFrameError = false;
        delegate.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame()) {
            mainFrameError = true;
        }
        delegate.onReceivedError(view, request, error);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        agentWeb.showErrorView(mainFrameError);
        delegate.onPageFinished(view, url);
    }
}
