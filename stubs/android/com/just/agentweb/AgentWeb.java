// Stand-in for AgentWeb: puts a real WebView (with a thin progress bar and an optional error view) into the given parent, applies the settings and clients, and loads URLs.
package com.just.agentweb;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.just.agentweb.filechooser.FileChooser;

import org.json.JSONObject;

import java.lang.reflect.Method;

public class AgentWeb {

    /** STRICT_CHECK: only objects with @JavascriptInterface methods are exposed to pages. */
    public enum SecurityType { STRICT_CHECK }

    private final Builder builder;
    private final WebView webView;
    private final FrameLayout frame;
    private ProgressBar progressBar;
    private View errorView;

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static Builder with(Fragment fragment) {
        return new Builder(fragment.getActivity());
    }

    private AgentWeb(Builder builder) {
        this.builder = builder;
        webView = new WebView(builder.activity);
        frame = new FrameLayout(builder.activity);
        frame.addView(webView, new FrameLayout.LayoutParams(-1, -1));
    }

    /** Attaches the web view to its parent and applies settings and clients. */
    public AgentWeb ready() {
        final Builder b = builder;
        if (b.indicator) {
            progressBar = new ProgressBar(b.activity, null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setMax(100);
            progressBar.setProgressTintList(ColorStateList.valueOf(b.indicatorColor));
            int height = (int) (b.indicatorHeightDp * b.activity.getResources().getDisplayMetrics().density + 0.5f);
            frame.addView(progressBar, new FrameLayout.LayoutParams(-1, Math.max(1, height), Gravity.TOP));
        }
        b.parent.addView(frame, b.index, b.layoutParams);
        IAgentWebSettings settings = b.settings != null ? b.settings : new AbsAgentWebSettings() {
            @Override
            protected void bindAgentWebSupport(AgentWeb agentWeb) {
            }
        };
        settings.toSetting(webView);
        webView.setWebViewClient(new DefaultWebClient(b.activity, b.webViewClient, b.openOtherPageWays,
                b.interceptUnknownUrl, this));
        final WebChromeClient chrome = b.webChromeClient != null ? b.webChromeClient : new WebChromeClient();
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                    progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                }
                chrome.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                chrome.onReceivedTitle(view, title);
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                if (!chrome.onShowFileChooser(view, callback, params)) {
                    FileChooser.open(b.activity, callback, params);
                }
                return true;
            }
        });
        if (settings instanceof AbsAgentWebSettings) {
            ((AbsAgentWebSettings) settings).bindAgentWebSupport(this);
        }
        return this;
    }

    public AgentWeb go(String url) {
        webView.loadUrl(url);
        return this;
    }

    /** Goes back in the page history; false when there is nothing to go back to. */
    public boolean back() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /** Shows the main-frame error layout (a tap on it, or on its click view, reloads) or hides it. */
    void showErrorView(boolean show) {
        // With no error layout set, a main-frame error shows nothing in this stub, unlike
        // AgentWeb, which falls back to its own built-in error page.
        if (builder.errorLayout == 0) {
            return;
        }
        if (errorView == null && show) {
            errorView = LayoutInflater.from(builder.activity).inflate(builder.errorLayout, frame, false);
            frame.addView(errorView);
            View clickView = builder.errorClickId == -1 ? errorView : errorView.findViewById(builder.errorClickId);
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    webView.reload();
                }
            });
        }
        if (errorView != null) {
            errorView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public WebCreator getWebCreator() {
        return new WebCreator();
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return new JsInterfaceHolder();
    }

    public UrlLoader getUrlLoader() {
        return new UrlLoader();
    }

    public JsAccessEntrace getJsAccessEntrace() {
        return new JsAccessEntrace();
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle();
    }

    public final class WebCreator {
        public WebView getWebView() {
            return webView;
        }
    }

    public final class JsInterfaceHolder {
        /** Exposes obj to the page's JavaScript as window.name. */
        public JsInterfaceHolder addJavaObject(String name, Object obj) {
            if (builder.securityType == SecurityType.STRICT_CHECK && !hasJsMethod(obj)) {
                Log.w("AgentWeb", name + " has no @JavascriptInterface method, not added");
                return this;
            }
            webView.addJavascriptInterface(obj, name);
            return this;
        }

        private boolean hasJsMethod(Object obj) {
            for (Method method : obj.getClass().getMethods()) {
                if (method.isAnnotationPresent(JavascriptInterface.class)) {
                    return true;
                }
            }
            return false;
        }
    }

    public final class UrlLoader {
        public void loadUrl(String url) {
            webView.loadUrl(url);
        }
    }

    public final class JsAccessEntrace {
        /** Calls the page's JavaScript function with the given strings as arguments. */
        public void quickCallJs(String method, String... params) {
            StringBuilder js = new StringBuilder(method).append('(');
            for (int i = 0; i < params.length; i++) {
                js.append(i > 0 ? "," : "").append(JSONObject.quote(params[i]));
            }
            final String script = js.append(')').toString();
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript(script, null);
                }
            });
        }
    }

    public final class WebLifeCycle {
        /**
         * Only the WebView is resumed here; AgentWeb's WebLifeCycle also resumes the WebView's
         * JavaScript timers (resumeTimers), which this stub leaves untouched.
         */
        public void onResume() {
            webView.onResume();
        }

        /**
         * Only the WebView is paused here; AgentWeb's WebLifeCycle also pauses the WebView's
         * JavaScript timers (pauseTimers), which this stub never does.
         */
        public void onPause() {
            webView.onPause();
        }

        public void onDestroy() {
            ViewGroup parent = (ViewGroup) frame.getParent();
            if (parent != null) {
                parent.removeView(frame);
            }
            webView.stopLoading();
            webView.destroy();
        }
    }

    public static final class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private int index = -1;
        private ViewGroup.LayoutParams layoutParams;
        private boolean indicator;
        private int indicatorColor = 0xFF2483D9;
        private int indicatorHeightDp = 2;
        private IAgentWebSettings settings;
        private WebViewClient webViewClient;
        private WebChromeClient webChromeClient;
        /**
         * Null unless set; this stub's SecurityType has only STRICT_CHECK, without AgentWeb's
         * DEFAULT_CHECK, and null means objects are added with no check.
         */
        private SecurityType securityType;
        private int errorLayout;
        private int errorClickId = -1;
        private DefaultWebClient.OpenOtherPageWays openOtherPageWays;
        private boolean interceptUnknownUrl;

        private Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            return setAgentWebParent(parent, -1, layoutParams);
        }

        /** index -1 = after the parent's other children. */
        public Builder setAgentWebParent(ViewGroup parent, int index, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.index = index;
            this.layoutParams = layoutParams;
            return this;
        }

        public Builder useDefaultIndicator() {
            indicator = true;
            return this;
        }

        /** A progress bar of this colour, heightDp tall, along the top while a page loads. */
        public Builder useDefaultIndicator(int color, int heightDp) {
            indicator = true;
            indicatorColor = color;
            indicatorHeightDp = heightDp;
            return this;
        }

        public Builder setAgentWebWebSettings(IAgentWebSettings settings) {
            this.settings = settings;
            return this;
        }

        public Builder setWebViewClient(WebViewClient client) {
            webViewClient = client;
            return this;
        }

        public Builder setWebChromeClient(WebChromeClient client) {
            webChromeClient = client;
            return this;
        }

        public Builder setSecurityType(SecurityType type) {
            securityType = type;
            return this;
        }

        /** Layout shown when the main page fails to load; clickViewId -1 = the whole layout reloads on tap. */
        public Builder setMainFrameErrorView(int layoutRes, int clickViewId) {
            errorLayout = layoutRes;
            errorClickId = clickViewId;
            return this;
        }

        public Builder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            openOtherPageWays = ways;
            return this;
        }

        /** Links with schemes the WebView cannot open (and not handed to another app) are dropped. */
        public Builder interceptUnkownUrl() {
            interceptUnknownUrl = true;
            return this;
        }

        public AgentWeb createAgentWeb() {
            return new AgentWeb(this);
        }
    }
}
