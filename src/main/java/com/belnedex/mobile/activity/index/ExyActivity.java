/*
 * Shows a home-style screen with an image carousel above a pull-to-refresh list, both filled from
 * one "course/getHomePage" GET response. init sets up the banner, adapter and loading listener,
 * then calls refresh, which leads through onRefresh and getData to analyzeData. analyzeData is
 * called from both the cache and the network callbacks, and each call replaces the list and banner
 * contents. Taps on special list rows, banner slides and header buttons open other screens, mostly
 * behind checkLevel. The two lists are shared by the response handling, the adapter and the click
 * listeners, so they are cleared and refilled in place rather than reassigned.
 */
package com.belnedex.mobile.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.activity.exy.KccsActivity;
import com.belnedex.mobile.adapter.exy.ExyListAdapter;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.base.NewNewsActivity;
import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter;
import com.belnedex.mobile.callback.MyCallBack;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.model.Information;
import com.belnedex.mobile.utils.CommonUtils;
import com.belnedex.mobile.utils.Constants;
import com.belnedex.mobile.utils.GlideImageLoader;
import com.belnedex.mobile.utils.WebUtils;
import com.belnedex.mobile.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_exy)
public class ExyActivity extends BaseActivity implements XRecyclerView.LoadingListener {

    @ViewInject(R.id.xrv_exy)
    private XRecyclerView xrv_exy;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @ViewInject(R.id.banner_index)
    private Banner banner_index;

    private ExyListAdapter exyListAdapter;
    /**
     * Read by the banner click listener by position, so its order must match the image and title
     * lists last passed to the banner.
     */
    private List<Information> informationBanner = null;
    /**
     * Same instance handed to the adapter in init; analyzeData edits it in place so the adapter
     * keeps seeing the current rows.
     */
    private List<Information> informationList = null;

    @Override
    protected void init(Bundle savedInstanceState) {
        tv_title.setText("e学院");
        initBanner();
        setXrecyclerAttribute(xrv_exy);
        // Both lists must exist before the adapter is built and before refresh() at the end of
        // init starts a load.
        informationBanner = new ArrayList<>();
        informationList = new ArrayList<>();
        exyListAdapter = new ExyListAdapter(this,informationList);
        exyListAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
               // The listener's position is one ahead of the list index, e.g. position 3 reads
               // informationList index 2.
               Information information = informationList.get(position-1);
               // Item type 0 rows are entry tiles told apart by fixed ids; a type 0 row with any
               // other id does nothing.
               if (information.getItemType() == 0){ //special view
                   if ("ext1".equals(information.getId())){ //课程超市
                       if (checkLevel("课程超市")){
                           mIntent = new Intent(mContext,KccsActivity.class);
                           startActivity(mIntent);
                       }
                   } else if ("ext2".equals(information.getId())){             //闯关练兵
                       if (checkLevel("闯关练兵")){
                           NewNewsActivity.jump(mContext,"","闯关练兵", Constants.CGLB_URL);
                       }
                   } else if ("ext4".equals(information.getId())){ //网上比武
                       if (checkLevel("网上比武")){
                           wsbw();
                       }
                   }
               } else { //information list
                   // Records the id as clicked and recolours this row's title now, so the change
                   // shows without waiting for a rebind.
                   CommonUtils.setClickStatus(information.getId());
                   CommonUtils.setTextColor((TextView) view.findViewById(R.id.tv_information_title), information.getId());
                   // A null title is sent as an empty string; the id, detail URL and "1" are
                   // passed through unchanged.
                   NewNewsActivity.jumpCourse(mContext,information.getId(),information.getTitle()!=null?information.getTitle():"",information.getDetailUrl(),"1");
               }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        xrv_exy.setAdapter(exyListAdapter);
        xrv_exy.setLoadingListener(this);
        // Load-more is switched off, which matches the empty onLoadMore.
        xrv_exy.setLoadingMoreEnabled(false);
        // The first load starts here: refresh() leads to onRefresh(), so the loading listener must
        // already be set.
        xrv_exy.refresh();
    }

    public void getData(){
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("course/getHomePage"));
        WebUtils.doGet(params, new MyCallBack<JSONObject>() {
            @Override
            public void onCacheData(JSONObject result) {
                // A cached copy may be drawn first and then overwritten when network data arrives.
                analyzeData(result);
            }

            @Override
            public void onNetWorkData(JSONObject data) {
                analyzeData(data);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast(R.string.network_error,false);
                // The pull indicator is stopped on failure too, so the list is not left in a
                // refreshing state.
                xrv_exy.refreshComplete();
            }
        });
    }

    public void analyzeData(JSONObject data){

        // A null payload is dropped with no other change.
        if (data == null){
            return;
        }

        // Only code 200 updates the screen; any other code shows the server's message and keeps
        // the current banner and rows.
        if (data.optInt("code")==200){
            JSONObject jsonData = data.optJSONObject("data");
            initBannerData(jsonData.optJSONArray("banner"));
            // Cleared and refilled rather than reassigned, because the adapter and item click
            // listener hold this exact list.
            informationList.clear();
            JSONArray pageData = jsonData.optJSONArray("page");
            informationList.addAll(Information.getExyList(pageData));
            exyListAdapter.setNewData(informationList);
        } else {
           showToast(data.optString("message"),false);
        }
        // Reached on both the success and the message branch, ending the pull-to-refresh
        // animation.
        xrv_exy.refreshComplete();
    }

    /**
     * Rebuilds the carousel from the "banner" array and hides it when nothing is parsed. Image and
     * title lists are built in parallel, so slide i, its title and informationBanner index i all
     * refer to the same item.
     */
    private void initBannerData(JSONArray bannerJson){
        informationBanner.clear();
        informationBanner.addAll(Information.getIndexBannerListAsJson(bannerJson));
        if (informationBanner.size()>0){
            banner_index.setVisibility(View.VISIBLE);
            List<String> imagesUrl = new ArrayList<>();
            List<String> titles = new ArrayList<>();
            for(Information information : informationBanner){
                imagesUrl.add(information.getCover());
                titles.add(information.getTitle());
            }
            banner_index.update(imagesUrl,titles);
        } else {
            banner_index.setVisibility(View.GONE);
        }
    }

    //初始化轮播图
    public void initBanner(){
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) banner_index.getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        // Height is 7/16 of the screen width with integer division, e.g. a 1080 px wide screen
        // gives 1080 * 7 / 16 = 472 px.
        layoutParams.height = CommonUtils.getScreenWidth(mContext) * 7 / 16;
        banner_index.setLayoutParams(layoutParams);
        banner_index.setBannerStyle(5);
        banner_index.setImageLoader(new GlideImageLoader());
        banner_index.isAutoPlay(true);
        // Slides advance every 5000 ms while auto-play is on.
        banner_index.setDelayTime(5000);
        banner_index.setIndicatorGravity(6);
        banner_index.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The slide position indexes informationBanner as last filled by initBannerData.
                Information information = informationBanner.get(position);
                NewNewsActivity.jump(mContext,information.getId(),information.getTitle(),information.getDetailUrl());
            }
        });
    }

    /**
     * Each listed view id is routed to this method, and the switch picks the action by id.
     */
    @Event({R.id.tv_back,R.id.tv_yssk,R.id.tv_wsbw,R.id.tv_cglb,R.id.tv_zgsw,R.id.tv_kccs})
    private void click(View view){
        switch (view.getId()){
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_yssk:
                skipYsWk();
                break;
            case R.id.tv_wsbw:
                if (checkLevel("网上比武")){
                    wsbw();
                }
                break;
            case R.id.tv_cglb:
                if (checkLevel("闯关练兵")){
                    NewNewsActivity.jump(mContext,"","闯关练兵", Constants.CGLB_URL);
                }
                break;
            case R.id.tv_zgsw:
                if (checkLevel("职工书屋")){
                    // Falls back to an empty uid when no user is stored.
                    String uid = App.getInstance().getUserInfo() != null ? App.getInstance().getUserInfo().getAccount() : "";
                    final String signKey = "YOUR_BOOKAN_SIGN_KEY";
                    // The signature is the MD5 of uid, the date from CommonUtils.formatDate and
                    // the key joined in that order, so it changes with that date value.
                    String sign = uid + CommonUtils.formatDate() + signKey;
                    sign = MD5.md5(sign);
                    StringBuffer sb = new StringBuffer();
                    sb.append("http://wk.bookan.com.cn/index.php?op=Authentication.redirect_sy&id=438");
                    sb.append("&uid=").append(uid);
                    sb.append("&signkey=").append(sign);
                    NewNewsActivity.jump(ExyActivity.this,"","职工书屋",sb.toString());
                }
                break;
            case R.id.tv_kccs:
                if (checkLevel("课程超市")){
                   mIntent = new Intent(mContext,KccsActivity.class);
                   startActivity(mIntent);
                }
                break;
        }
    }

    /**
     * Fetches the real target URL from the server before opening it, showing a loading state
     * meanwhile.
     */
    private void skipYsWk(){
        showLoading();
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("getRealUrl"));
        params.addQueryStringParameter("jumpUrlType","LK1");
        // The no-cache request means each tap asks the server again.
        WebUtils.doGetNoCache(params, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject data) {
                // The loading state is dismissed in all three callbacks, whatever the outcome.
                dismissLoading();
                NewNewsActivity.jump(mContext,"","有声微刊",data.optString("data"));
            }

            @Override
            public void onFailBack(JSONObject data) {
                super.onFailBack(data);
                dismissLoading();
            }

            @Override
            public void onError() {
                super.onError();
                dismissLoading();
            }
        });
    }

    /**
     * Shared by the list tile and the header button so both open the same page.
     */
    public void wsbw(){
        NewNewsActivity.jump(mContext,"","网上比武",Constants.WSBW_URL);
    }

    @Override
    public void onRefresh() {
        // Each pull reloads banner and list together through getData.
        getData();
    }

    @Override
    public void onLoadMore() {}
}
