/*
 * Configures each WebView handed to AgentWeb through this settings class. After the base settings
 * apply, it enables JavaScript, DOM storage, databases, geolocation and zoom, turns off caching,
 * and picks a layout algorithm by API level.
 */
package com.belnedex.mobile.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.IAgentWebSettings;
import com.belnedex.mobile.App;

public class CustomWebViewSettings extends AbsAgentWebSettings {
    /**
     * Left empty, so this subclass adds nothing when bound to an AgentWeb instance.
     */
    @Override
    protected void bindAgentWebSupport(AgentWeb agentWeb) {

    }

    @Override
    public IAgentWebSettings toSetting(WebView webView) {
        // The base defaults are applied first so that each call below overrides them.
        super.toSetting(webView);
        getWebSettings().setUseWideViewPort(true);
        getWebSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        getWebSettings().setJavaScriptEnabled(true);//支持js
        getWebSettings().setGeolocationEnabled(true);
        getWebSettings().setLoadWithOverviewMode(true);
        getWebSettings().setSupportZoom(true);
        getWebSettings().setBuiltInZoomControls(true);
        getWebSettings().setDisplayZoomControls(false);
        getWebSettings().setUseWideViewPort(true);

        getWebSettings().setDatabaseEnabled(true);
        // getDir creates this app-private directory if it is missing; geolocation data is stored
        // there.
        String dir = App.getInstance().getDir("database", Context.MODE_PRIVATE).getPath();
        getWebSettings().setGeolocationDatabasePath(dir);
        getWebSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // DevTools inspection is turned on only when the app's debuggable flag is set.
            WebView.setWebContentsDebuggingEnabled(
                    (App.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        // TEXT_AUTOSIZING exists from API 19 (KITKAT); older devices fall back to NORMAL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWebSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            getWebSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        return this;
    }
}
