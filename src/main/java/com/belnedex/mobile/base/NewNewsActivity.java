/*
 * Shows an article or course page in an AgentWeb view, with a native title bar and a bottom bar
 * for comment, favourite, like and share. init reads the intent extras, builds the Qiniu upload
 * manager and loads the page with {0} and {1} filled in. It then registers the JSInterface bridge
 * under the name zgzt and fetches the bottom-bar state and an upload token. Pages call the bridge
 * for login state, user data, sharing, titles and image uploads; uploads go through Luban
 * compression and the Qiniu UploadManager, and their results return to the page as JavaScript
 * calls. The URL seen in onPageStarted is shared with the bridge thread, so the token and user
 * data go only to the app's own hosts.
 */
package com.belnedex.mobile.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.filechooser.FileChooser;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.umeng.socialize.UMShareAPI;
import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.activity.NewsCommentActivity;
import com.belnedex.mobile.activity.my.SfrzActivity;
import com.belnedex.mobile.activity.show.TeamActDetailActivity;
import com.belnedex.mobile.activity.show.record.CameraHelper;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.model.InformationOperate;
import com.belnedex.mobile.model.UserInfo;
import com.belnedex.mobile.ui.BindCardNoticeDialog;
import com.belnedex.mobile.utils.CommonUtils;
import com.belnedex.mobile.utils.Constants;
import com.belnedex.mobile.utils.CustomWebViewSettings;
import com.belnedex.mobile.utils.UploadZone;
import com.belnedex.mobile.utils.WebUtils;
import com.belnedex.mobile.view.SharePopupwindow;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

@ContentView(R.layout.activity_new_news)
public class NewNewsActivity extends BaseActivity {
    /**
     * Intent URL after getUrl has filled in its placeholders; loadUrl() rereads the extra and
     * refills it.
     */
    private String url;
    protected AgentWeb mAgentWeb;
    @ViewInject(R.id.ll_bottom)
    private LinearLayout ll_bottom;
    @ViewInject(R.id.ll_comment)
    private LinearLayout ll_comment;
    @ViewInject(R.id.iv_close)
    private ImageView iv_close;
    @ViewInject(R.id.tv_comment)
    private TextView tv_comment;
    @ViewInject(R.id.ll_star)
    private LinearLayout ll_star;
    @ViewInject(R.id.tv_information_star)
    private TextView tv_information_star;
    @ViewInject(R.id.ll_zan)
    private LinearLayout ll_zan;
    @ViewInject(R.id.tv_information_zan)
    private TextView tv_information_zan;
    @ViewInject(R.id.iv_share)
    private ImageView iv_share;
    private String title;
    @ViewInject(com.gbs.sz.zdh.R.id.tv_title)
    private TextView tv_title;
    private JSInterface jsInterface;
    private String id;
    /**
     * Sent with the detail request and with zan; stays "0" unless the intent carries a type extra,
     * which only jumpCourse adds.
     */
    private String type = "0";
    protected SharePopupwindow sharePopupwindow;

    @Override
    protected void init(Bundle savedInstanceState) {
        // Extras are read first because getUrl, initBottomOperate and setNewsTitle below depend on
        // them; the url extra must be present, since getUrl calls replace on it.
        title = getIntent().getStringExtra("title");
        id = getIntent().getStringExtra("id");
        url = getIntent().getStringExtra("url");
        if (getIntent().getStringExtra("type") != null) {
            type = getIntent().getStringExtra("type");
        }
        jsInterface = new JSInterface();
        // With these values a file over 1 MiB is sent in 512 KiB pieces, so a 3 MiB image goes up
        // as six chunks; smaller files go in one request.
        Configuration config = new Configuration.Builder()
                .chunkSize(512 * 1024)        // 分片上传时，每片的大小
                .putThreshhold(1024 * 1024)   // 启用分片上传阀值
                .connectTimeout(10)           // 链接超时，单位秒
                .useHttps(true)               // 是否使用https上传域名
                .responseTimeout(60)          // 服务器响应超时，单位秒
                .zone(UploadZone.get())       // 设置区域，指定不同区域的上传域名、备用域名、备用IP。
                .build();
        // Built before getUploadToken runs, so an upload started before the token arrives uses the
        // empty token.
        uploadManager = new UploadManager(config);
        // The custom clients below take over title handling and URL interception, DISALLOW keeps
        // links from opening other apps, and the error layout replaces failed main-frame loads.
        mAgentWeb = AgentWeb.with(this)//
                .setAgentWebParent((ViewGroup) findViewById(R.id.ll_view_content), -1, new LinearLayout.LayoutParams(-1, -1))//
                .useDefaultIndicator(Color.parseColor("#ff0000"),1)//
                .setAgentWebWebSettings(new CustomWebViewSettings())
                .setWebViewClient(mWebViewClient)
                .setWebChromeClient(mWebChromeClient) //
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK) //
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)
                .interceptUnkownUrl() //拦截找不到相关页面的Scheme
                .createAgentWeb()//
                .ready()//
                .go(getUrl(url));
        // Downloads are not saved by the web view: the link is handed to whatever activity handles
        // ACTION_VIEW for it.
        mAgentWeb.getWebCreator().getWebView().setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        // The page reaches the bridge as window.zgzt; this instance is separate from the
        // jsInterface field, which only the share button uses.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("zgzt", new JSInterface());
        // These run after the page load has started and do not wait for it to finish.
        initBottomOperate();
        setNewsTitle(title);
        getUploadToken();
    }

    /**
     * Builds the same extras as jump without starting the activity, for callers that start it
     * themselves; type is left at its "0" default.
     */
    public static Intent getJumpIntent(Context context, String id, String title, String url) {
        Intent intent = new Intent(context, NewNewsActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("id", id);
        return intent;
    }

    public static void jump(Context context, String id, String title, String url) {
        Intent intent = new Intent(context, NewNewsActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * The only entry point that sets the type extra, which then feeds the detail request and zan.
     */
    public static void jumpCourse(Context context, String id, String title, String url, String type) {
        Intent intent = new Intent(context, NewNewsActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Every bar action except back and close is gated by checkLevel, which is given a label naming
     * the action.
     */
    @Event(value = {R.id.tv_back, R.id.ll_comment, R.id.ll_star, R.id.ll_zan, R.id.iv_close, R.id.iv_share})
    private void onMyClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                doBack();
                break;
            case R.id.ll_comment:
                if (checkLevel("评论")) {
                    mIntent = new Intent(mContext, NewsCommentActivity.class);
                    mIntent.putExtra("articleId", id);
                    startActivity(mIntent);
                }
                break;
            case R.id.ll_star:
                if (checkLevel("收藏")) {
                    // Favourite and like both go through zan and differ only by the operation
                    // code, "0" or "1", and the count view it updates.
                    zan(id, type, "0", tv_information_star);
                }
                break;
            case R.id.ll_zan:
                if (checkLevel("点赞")) {
                    zan(id, type, "1", tv_information_zan);
                }

                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_share:
                if (checkLevel("分享")) {
                    // Reads the details loaded by initBottomOperate, so that request must have
                    // succeeded first.
                    jsInterface.doShare(informationOperate.getTitle(),informationOperate.getShareContent(),informationOperate.getShareCover(),informationOperate.getShareLink());
                }
                break;
        }
    }

    /**
     * Steps back through web history first; the activity closes only when AgentWeb reports no page
     * to go back to.
     */
    private void doBack() {
        if (mAgentWeb != null) {
            if (!mAgentWeb.back()) {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        doBack();
    }

    /**
     * Set only by the detail response in initBottomOperate; null until then.
     */
    protected InformationOperate informationOperate;

    // 加载底部操作栏（评论、收藏、点赞、分享）的状态
    private void initBottomOperate() {
        // Without an article id no request is made and the bar keeps its layout state.
        if (!TextUtils.isEmpty(id)) {
            RequestParams params = new RequestParams(WebUtils.getRequestUrl("information/h5Detail"));
            params.addQueryStringParameter("id", id);
            params.addQueryStringParameter("type", type);
            WebUtils.doGetNoCache(params, new RequestCallBack() {
                @Override
                public void onSuccessBack(JSONObject response) {
                    JSONObject object = response.optJSONObject("data");
                    informationOperate = InformationOperate.getInformationOperate(object);
                    ll_comment.setVisibility(informationOperate.isTopic() ? View.VISIBLE : View.GONE);
                    tv_comment.setText("" + informationOperate.getTopicNum());

                    tv_information_star.setText("" + informationOperate.getCollectionNum());
                    tv_information_zan.setText("" + informationOperate.getThumbsUpTotal());

                    tv_information_zan.setCompoundDrawablesRelativeWithIntrinsicBounds((informationOperate.isThumbsUp()) ? R.mipmap.news_zaned : R.mipmap.news_zan, 0, 0, 0);
                    tv_information_star.setCompoundDrawablesRelativeWithIntrinsicBounds((informationOperate.getIsCollection()) ? R.mipmap.stared : R.mipmap.unstar, 0, 0, 0);
                    // count tracks how many of favourite, like and share are shown; the comment
                    // entry is not counted, so when those three are all off the bar hides even if
                    // comments are enabled.
                    int count = 0;
                    if (informationOperate.isCanCollect()) {
                        ll_star.setVisibility(View.VISIBLE);
                        count++;
                    } else {
                        ll_star.setVisibility(View.GONE);
                    }
                    if (informationOperate.isCanLike()) {
                        ll_zan.setVisibility(View.VISIBLE);
                        count++;
                    } else {
                        ll_zan.setVisibility(View.GONE);
                    }
                    if (informationOperate.isCanShare()) {
                        iv_share.setVisibility(View.VISIBLE);
                        count++;
                    } else {
                        iv_share.setVisibility(View.GONE);
                    }
                    if (count == 0) {
                        ll_bottom.setVisibility(View.GONE);
                    } else {
                        ll_bottom.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    // 替换链接中的 token（{0}）和设备号（{1}）占位符
    public static String getUrl(String url) {
        // A logged-out user gets an empty string for {0}; for example a/{0}/b/{1} becomes a//b/
        // followed by the device id. Every occurrence of each placeholder is replaced.
        if (App.getInstance().getUserInfo() != null) {
            url = url.replace("{0}", App.getInstance().getUserInfo().getToken());
        } else {
            url = url.replace("{0}", "");
        }
        url = url.replace("{1}", CommonUtils.getDeviceId());
        return url;
    }

    public void loadUrl(String url) {
        url = getUrl(url);
        mAgentWeb.getUrlLoader().loadUrl(url);
    }

    /**
     * Reloads the original intent URL with the current token, so a page refreshed after login
     * carries the new token.
     */
    public void loadUrl() {
        url = getIntent().getStringExtra("url");
        url = getUrl(url);
        mAgentWeb.getUrlLoader().loadUrl(url);
    }

    protected WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public void onReceivedTitle(WebView view, String webTitle) {
            super.onReceivedTitle(view, webTitle);
            // The first title received is skipped, so the intent's title stays until a later load
            // reports one; empty titles never clear the bar.
            if (isReceiverTitle) {
                if (!TextUtils.isEmpty(webTitle)) {
                    setNewsTitle(webTitle);
                }
            }
            isReceiverTitle = true;
            // Runs on every title, so the close button follows the history size as pages change.
            doShowClose();
        }
    };
    /**
     * False until the first onReceivedTitle call, which uses it to skip that first title.
     */
    private boolean isReceiverTitle = false;
    protected WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Links to the app's hosts that carry token/0 are reloaded with the real token in its
            // place, e.g. x/token/0/y becomes x/token/<token>/y; links to other hosts never get
            // it.
            if (App.getInstance().getUserInfo() != null && url.contains("token/0") && isAppPage(url)) {
                webView.loadUrl(url.replace("token/0", "token/" + App.getInstance().getUserInfo().getToken()));
                return true;
            }
            // Phone links open the dialer through an ACTION_VIEW intent instead of loading in the
            // page.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                mContext.startActivity(intent);
                return true;
            }
            // Returning true stops the web view from loading, so any scheme not starting with http
            // is swallowed, while http and https pages load normally.
            return !url.startsWith("http") && !url.startsWith("https");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Recorded as the load begins, so the bridge's host checks compare against the page
            // now being loaded.
            pageUrl = url;
        }
    };

    // The page the web view shows now; the bridge reads it on its own thread.
    private volatile String pageUrl;

    // Only the app's own servers' pages are given the login token and the user's details.
    private static boolean isAppPage(String url) {
        // Compares only the host, case-insensitively, with the hosts of the two WebUtils base
        // URLs; a null URL or one without a host gives false.
        String host = url == null ? null : Uri.parse(url).getHost();
        return host != null && (host.equalsIgnoreCase(Uri.parse(WebUtils.getRequestUrl("")).getHost())
                || host.equalsIgnoreCase(Uri.parse(WebUtils.getPhpUrl("")).getHost()));
    }

    /**
     * Titles longer than ten characters are cut to ten plus "...", so a 14-character title shows
     * as 13; null or empty leaves the current title.
     */
    public void setNewsTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            if (title.length() > 10) {
                title = title.substring(0, 10) + "...";
            }
            tv_title.setText(title);
        }
    }

    private class JSInterface {
        @JavascriptInterface
        public void doRefresh() {
            // Posting through ll_bottom moves the reload onto the UI thread, where the web view
            // has to be driven.
            if (mAgentWeb != null) {
                ll_bottom.post(new Runnable() {
                    @Override
                    public void run() {
                        loadUrl();
                    }
                });

            }
        }

        @JavascriptInterface
        public void finishPage() {
            if (mAgentWeb != null) {
                ll_bottom.post(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });

            }
        }


        @JavascriptInterface
        public boolean isLogin() {
            // Delegates to checkLogin from BaseActivity.
            return checkLogin();
        }

        @JavascriptInterface
        public boolean isMember() {
            if (App.getInstance().getUserInfo() == null) {
                return false;
            }
            // Any non-zero vip level counts as a member.
            return (App.getInstance().getUserInfo().getVipLevel() != 0);
        }

        public void jumpRz() {
            UserInfo userInfo = App.getInstance().getUserInfo();
            if (userInfo != null && userInfo.getVipLevel() == 0) {
                BindCardNoticeDialog dialog = new BindCardNoticeDialog(mContext, R.style.MyDialog, 1);
                dialog.setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mIntent = new Intent(mContext, SfrzActivity.class);
                        startActivity(mIntent);
                    }
                });
                dialog.show();
            }
        }

        @JavascriptInterface
        public String getLoginToken() {
            // Returns an empty string, not null, when the user is logged out or the current page
            // is off the app's hosts.
            if (App.getInstance().getUserInfo() != null && isAppPage(pageUrl)) {
                return App.getInstance().getUserInfo().getToken();
            } else {
                return "";
            }
        }

        @JavascriptInterface
        public void showMsg(String msg) {
            showToast(msg, false);
        }

        @JavascriptInterface
        public void setTitle(final String title) {
            tv_title.post(new Runnable() {
                @Override
                public void run() {
                    setNewsTitle(title);
                }
            });
        }

        @JavascriptInterface
        public void doShare(String shareTitle, String shareContent, String shareCover, String shareLink) {
            // A fresh object is built on each call, so the popup always shares what the page last
            // asked for.
            final InformationOperate operate = new InformationOperate();
            operate.setShareTitle(shareTitle);
            operate.setShareContent(shareContent);
            operate.setShareCover(shareCover);
            operate.setShareLink(shareLink);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The popup is created once and then reused: later calls swap in the new
                    // details, show it and refresh its layout.
                    if (sharePopupwindow == null) {
                        sharePopupwindow = new SharePopupwindow(mContext, operate);
                        //Gravity.BOTTOM:底部位置显示，0，0:偏移量是0
                        sharePopupwindow.showAtLocation((View) findViewById(R.id.iv_share), Gravity.BOTTOM, 0, 0);
                    } else {
                        sharePopupwindow.setInformationOperate(operate);
                        sharePopupwindow.showAtLocation((View) findViewById(R.id.iv_share), Gravity.BOTTOM, 0, 0);
                        sharePopupwindow.update();
                    }
                }
            });
        }

        @JavascriptInterface
        public void openTeamAct(String activityId) {
            Intent intent = new Intent(mContext, TeamActDetailActivity.class);
            intent.putExtra("activityId", activityId);
            startActivity(intent);
        }

        @JavascriptInterface
        public void upload(String base64) {
            // Everything up to the first comma is dropped so that a data-URL prefix is skipped;
            // with no comma, indexOf gives -1 and the whole string is decoded.
            byte[] b = Base64.decode(base64.substring(base64.indexOf(",") + 1), Base64.DEFAULT);
            FileOutputStream os;
            try {
                // The file is named by the current time in milliseconds and written to the
                // external cache directory, which is also the compression target.
                String fileName =  getExternalCacheDir() + File.separator + System.currentTimeMillis() + ".jpg";
                String fileTargetDir =  getExternalCacheDir() + File.separator;
                os = new FileOutputStream(fileName);
                os.write(b);
                os.close();
                // The compressed copy is uploaded as type "1"; a failed compression is dropped and
                // the page gets no callback.
                compressPicture(fileName, fileTargetDir, new OnCompressCallBack() {
                    @Override
                    public void onSuccess(File file) {
                        uploadImageToQiNiu(file, "1");
                    }

                    @Override
                    public void onFail(Throwable e) {

                    }
                });
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public String getUserInfo() {
            return userInfoToJson();
        }

        private String userInfoToJson() {
            UserInfo userInfo = App.getInstance().getUserInfo();
            JSONObject object = new JSONObject();
            // An empty object, {}, is returned to logged-out users and to pages off the app's
            // hosts.
            if (userInfo == null || !isAppPage(pageUrl)) {
                return object.toString();
            }
            try {
                object.put("account", userInfo.getAccount());
                object.put("auid", userInfo.getAuid());
                object.put("avatar", userInfo.getAvatar());
                object.put("exToken", userInfo.getExToken());
                object.put("integral", userInfo.getIntegral());
                object.put("member_id", userInfo.getMemberId());
                object.put("nickname", userInfo.getNickName());
                object.put("ownerUrl", userInfo.getOwnerUrl());
                object.put("real_name", userInfo.getRealName());
                object.put("registerId", userInfo.getRegisterId());
                object.put("sex", userInfo.getSex());
                object.put("token", userInfo.getToken());
                object.put("vip_level", userInfo.getVipLevel());
                // member_info is added only when the user has member details.
                if (userInfo.getMemberInfo() != null) {
                    JSONObject object1 = new JSONObject();
                    object1.put("address", userInfo.getMemberInfo().getAddress());
                    object1.put("id_card_number", userInfo.getMemberInfo().getIdCardNumber());
                    object1.put("member_code", userInfo.getMemberInfo().getMemberCode());
                    object1.put("member_id", userInfo.getMemberInfo().getMemberId());
                    object1.put("name", userInfo.getMemberInfo().getName());
                    object1.put("org_card_no", userInfo.getMemberInfo().getOrgCardNo());
                    object1.put("phone", userInfo.getMemberInfo().getPhone());
                    object1.put("union_id", userInfo.getMemberInfo().getUnionId());
                    object1.put("union_name", userInfo.getMemberInfo().getUnionName());
                    object.put("member_info", object1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return object.toString();
        }

        @JavascriptInterface
        public void openNewsDetail(String id, String title, String url) {
            // Opens the article in a new instance of this activity through jump, so its type is
            // "0".
            NewNewsActivity.jump(mContext, id, title, url);
        }
    }

    /**
     * Created in init; uploadToken and domain start empty and are filled only by a successful
     * getUploadToken.
     */
    private UploadManager uploadManager = null;
    private String uploadToken = "";
    private String domain = "";

    /**
     * 压缩图片
     *
     * @param imgPath
     * @param fileTargetDir
     * @param onCompressCallBack
     */
    public void compressPicture(String imgPath, String fileTargetDir, final OnCompressCallBack onCompressCallBack) {
        // Files under the 100 KB threshold are not compressed, and the filter keeps GIFs and empty
        // paths out of compression; results and errors go to the caller's callback.
        Luban.with(mContext)
                // 传人要压缩的图片
                .load(imgPath)
                // 设置压缩阈值
                .ignoreBy(100)
                // 设置缓存目录
                .setTargetDir(fileTargetDir)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        onCompressCallBack.onSuccess(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        onCompressCallBack.onFail(e);
                    }
                }).launch();
    }

    public interface OnCompressCallBack {
        void onSuccess(File file);

        void onFail(Throwable e);
    }

    /**
     * 上传图片
     */
    public void uploadImageToQiNiu(final File file, final String type) {
        // Type "2" marks a video: the page is told before the upload and again after it, whatever
        // the outcome, while images get neither call.
        if ("2".equals(type)) {
            mAgentWeb.getJsAccessEntrace().quickCallJs("startUpLoadVideo");
        }
        // The object key is a random number, an underscore and the file name, e.g. 42_a.jpg; the
        // trailing null means no upload options.
        uploadManager.put(file, CommonUtils.getRandomNumber() + "_" + file.getName(), uploadToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // The URL sent back is domain plus the key from the response, so domain d/ and key
                // 42_a.jpg give d/42_a.jpg, passed to doSuccess with the type; failures pass the
                // error text to doFail.
                if (info.isOK()) {
                    String key1 = response.optString("key");
                    String imageUrl = domain + key1;
                    //调用h5回显
                    mAgentWeb.getJsAccessEntrace().quickCallJs("doSuccess", imageUrl, type);
                } else {
                    //调用h5回显
                    mAgentWeb.getJsAccessEntrace().quickCallJs("doFail", info.error);
                }
                if ("2".equals(type)) {
                    mAgentWeb.getJsAccessEntrace().quickCallJs("endUpLoadVideo");
                }

            }

        }, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results are forwarded to UMShareAPI before the activity's own request codes are
        // checked.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Only a result code of -1 reaches the page callbacks: 1001 calls navtiveCallback with
        // "6", 1109 reads a path from the vedioUrl extra, and 1110 takes the first item picked.
        if (resultCode == -1) {
            if (requestCode == 1001) {
                mAgentWeb.getJsAccessEntrace().quickCallJs("navtiveCallback", "6");
            } else if (requestCode == 1109) {
                String vedioUrl = data.getStringExtra("vedioUrl");
                doDealVideo(vedioUrl);
            } else if (requestCode == 1110) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && selectList.size() > 0) {
                    doDealVideo(selectList.get(0).getPath());
                }
            }
        }
        // For the two video codes, any pending AgentWeb file chooser is cancelled whatever the
        // result, after the video has already gone to doDealVideo.
        if (requestCode == 1109 || requestCode == 1110) {
            if (FileChooser.fileChooser != null) {
                FileChooser.fileChooser.cancel();
            }
        }
    }

    /**
     * A frame from the local video is saved to a new media file, compressed and uploaded as type
     * "1". The video itself is uploaded at once as type "2" without waiting, so the page may get
     * the two results in either order.
     */
    public void doDealVideo(String mUrl) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(mUrl);// 本地视频的路径
        // 获得第一帧图片
        Bitmap bitmap = media.getFrameAtTime();
        // 创建图像
        File file = CameraHelper.getOutputMediaFile(1);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        CommonUtils.saveForPng(bitmap, file);
        String fileTargetDir =  getExternalCacheDir() + File.separator;
        compressPicture(file.getAbsolutePath(), fileTargetDir, new OnCompressCallBack() {
            @Override
            public void onSuccess(File file) {
                uploadImageToQiNiu(file, "1");
            }

            @Override
            public void onFail(Throwable e) {

            }
        });
        uploadImageToQiNiu(new File(mUrl), "2");
    }

    public void getUploadToken() {
        RequestParams params = new RequestParams(Constants.GET_UPLOAD_TOKEN_URL);
        WebUtils.doGetNoCache(params, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject object) {
                // Token and domain change only on code 200; other responses and errors leave the
                // previous values, which are empty at start.
                if (object.optInt("code") == 200) {
                    uploadToken = object.optString("token");
                    domain = object.optString("domain");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }
        });
    }

    public void doShowClose() {
        WebView webView = mAgentWeb.getWebCreator().getWebView();
        WebBackForwardList wbl = webView.copyBackForwardList();
        // More than one history entry means the user has navigated within the page, so the close
        // button appears to leave in one tap while back steps through history.
        if (wbl != null && wbl.getSize() > 1) {
            iv_close.setVisibility(View.VISIBLE);
        } else {
            iv_close.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        // AgentWeb is resumed and paused along with the activity, and destroyed before
        // super.onDestroy.
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

}
