/*
 * Opens a web page in an AgentWeb view that fills the root layout. The address is built from a
 * fixed endpoint, the channel values and the current user's details. The page's lifecycle follows
 * the fragment's lazy pause, resume and destroy callbacks, which assume init has already created
 * mAgentWeb.
 */
package com.belnedex.mobile.fragment;

import android.widget.LinearLayout;

import com.just.agentweb.AgentWeb;
import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.base.BaseFragment;

import org.xutils.common.util.MD5;
import org.xutils.view.annotation.ViewInject;

public class NewsFragment extends BaseFragment {

    @ViewInject(R.id.ll_fragment_root)
    private LinearLayout ll_fragment_root;

    private AgentWeb mAgentWeb;

    private String baseUrl = "https://bot.biyouxinli.com/lianxin-botserver/openApi/gotoPsyBot";
    private String channel = "YOUR_CHANNEL";
    private String chnlCode = "YOUR_CHANNEL_CODE";

    @Override
    protected void init() {
        StringBuffer newUrl = new StringBuffer(baseUrl);
        newUrl.append("?channel=");
        newUrl.append(channel);
        newUrl.append("&chnlCode=");
        newUrl.append(chnlCode);
        newUrl.append("&unionId=");
        // The user's auid is sent as its MD5 hash, not as is.
        newUrl.append(MD5.md5(App.getInstance().getUserInfo().getAuid()));
        newUrl.append("&userIcon=");
        newUrl.append(App.getInstance().getUserInfo().getAvatar());

        // A width and height of -1 mean MATCH_PARENT.
        mAgentWeb = AgentWeb.with(this).setAgentWebParent(ll_fragment_root, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go(newUrl.toString());
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();

        mAgentWeb.getWebLifeCycle().onPause();
    }

    @Override
    protected void onResumeLazy() {
        // Resume is forwarded before the superclass call, and destroy is likewise forwarded before
        // the superclass tears down the view.
        mAgentWeb.getWebLifeCycle().onResume();

        super.onResumeLazy();
    }

    @Override
    protected void onDestroyViewLazy() {
        mAgentWeb.getWebLifeCycle().onDestroy();

        super.onDestroyViewLazy();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_news;
    }
}
