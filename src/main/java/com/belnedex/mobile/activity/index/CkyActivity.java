/*
 * Shows a screen whose list and header banner are filled from one "cky/getHomePage" request and
 * sends taps to other screens. init builds the header, the adapter and the loading listener, then
 * calls refresh(), which reaches onRefresh and getData. The response, from cache or network, goes
 * through analyzeData, which replaces bannerList and informationList and then ends the loading
 * state. The click handlers read those same fields, so they always act on the most recent
 * response.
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
import com.belnedex.mobile.R;
import com.belnedex.mobile.activity.ListActivity;
import com.belnedex.mobile.activity.cky.CgzActivity;
import com.belnedex.mobile.activity.cky.CkyTypeListActivity;
import com.belnedex.mobile.activity.cky.CkyZgsActivity;
import com.belnedex.mobile.activity.cky.CkyjlzActivity;
import com.belnedex.mobile.activity.cky.CkyjlzDetailActivity;
import com.belnedex.mobile.adapter.index.CkyAdapter;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.base.NewNewsActivity;
import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter;
import com.belnedex.mobile.callback.MyCallBack;
import com.belnedex.mobile.model.Information;
import com.belnedex.mobile.model.TopicModel;
import com.belnedex.mobile.utils.CommonUtils;
import com.belnedex.mobile.utils.GlideImageLoader;
import com.belnedex.mobile.utils.WebUtils;
import com.belnedex.mobile.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_cky)
public class CkyActivity extends BaseActivity implements XRecyclerView.LoadingListener {

    @ViewInject(R.id.xrv_cky)
    private XRecyclerView xrv_cky;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    /**
     * Created in init and given the new list in analyzeData through setNewData, so the adapter and
     * informationList stay index-aligned.
     */
    private CkyAdapter ckyAdapter = null;
    private List<Information> informationList = null;
    private List<Information> bannerList = null;
    private Banner banner_index;

    @Override
    protected void init(Bundle savedInstanceState) {
        tv_title.setText("创客园");
        setXrecyclerAttribute(xrv_cky);
        // Both lists must exist before the header is built, because the banner listener and the
        // adapter read them.
        bannerList = new ArrayList<>();
        informationList = new ArrayList<>();
        xrv_cky.addHeaderView(getHeaderView());
        ckyAdapter = new CkyAdapter(CkyActivity.this,informationList);
        ckyAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Adapter positions count the rows the recycler places before the data, among them
                // the header added in init, so 2 is subtracted to get a list index; adding or
                // removing a header shifts this offset.
                Information information = informationList.get(position-2);
                // Show type 5 picks a screen by id, and ids other than the three checked do
                // nothing. Type 7 rebuilds a TopicModel for a detail screen. Every other type
                // opens the item as a news page.
                if (information.getShowType()==5){
                    if ("5001".equals(information.getId())){
                        mIntent = new Intent(mContext, CkyZgsActivity.class);
                        startActivity(mIntent);
                    } else if ("501".equals(information.getId())){
                        ListActivity.jump(mContext,"501","成果展");
                    } else if ("5003".equals(information.getId())) {
                        // The jump only happens when checkLevel returns true for this label; the
                        // same check guards the type 7 branch and the header's tv_jlz button.
                        if (checkLevel("贴吧")) {
                            mIntent = new Intent(mContext, CkyjlzActivity.class);
                            startActivity(mIntent);
                        }
                    }
                } else if (information.getShowType()==7){
                    if (checkLevel("贴吧")){
                        TopicModel topicModel = new TopicModel();
                        // Concatenating with "" turns the tag into a string, and a null tag
                        // becomes the text "null".
                        topicModel.setNickName(""+information.getTag());
                        topicModel.setTitle(information.getTitle());
                        topicModel.setCreateTime(information.getPublicationDate());
                        topicModel.setAvatar(information.getAvatar());
                        topicModel.setPostId(information.getId());
                        topicModel.setContent(information.getDesc());
                        topicModel.setCommentNum(information.getCommNum());
                        topicModel.setAuid(information.getCategoryId());
                        mIntent = new Intent(mContext,CkyjlzDetailActivity.class);
                        mIntent.putExtra("topicModel",topicModel);
                        startActivity(mIntent);
                    }
                }else {
                    // Records the id as clicked before recoloring the title, so setTextColor can
                    // read the new state for this row.
                    CommonUtils.setClickStatus(information.getId());
                    CommonUtils.setTextColor((TextView) view.findViewById(R.id.tv_information_title), information.getId());
                    NewNewsActivity.jump(mContext,information.getId(),information.getTitle(),information.getDetailUrl());
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        xrv_cky.setAdapter(ckyAdapter);
        // Paging is off, which is why onLoadMore is empty; each refresh reloads the whole page.
        xrv_cky.setLoadingMoreEnabled(false);
        xrv_cky.setLoadingListener(this);
        // Starts the first load. The recycler calls onRefresh, which calls getData.
        xrv_cky.refresh();
    }

    public View getHeaderView(){
       // Inflated without a parent, so the banner's layout params come from the inflated layout
       // itself.
       View headerView =  getLayoutInflater().inflate(R.layout.cky_header_view,null);
       headerView.findViewById(R.id.tv_gzs).setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               mIntent = new Intent(mContext,CkyTypeListActivity.class);
               startActivity(mIntent);
           }
       });

        headerView.findViewById(R.id.tv_cgz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIntent = new Intent(mContext,CgzActivity.class);
                startActivity(mIntent);
            }
        });

        headerView.findViewById(R.id.tv_jlz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkLevel("贴吧")){
                    mIntent = new Intent(mContext,CkyjlzActivity.class);
                    startActivity(mIntent);
                }
            }
        });

        banner_index = headerView.findViewById(R.id.banner_index);
        banner_index.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Banner positions match bannerList indexes because updateBannerInfo fills the
                // image and title lists in bannerList order; banners with an empty detail URL
                // ignore taps.
                if (!bannerList.get(position).getDetailUrl().isEmpty()){
                    Information information = bannerList.get(position);
                    NewNewsActivity.jump(mContext,information.getId(),information.getTitle(),information.getDetailUrl());
                }
            }
        });

        initBanner(banner_index);
        return headerView;
    }

    public void initBanner(Banner banner){
        // The cast requires the banner's parent in cky_header_view to be a LinearLayout, or it
        // throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) banner.getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        // The height follows a 16:9 ratio using integer arithmetic. For example, a width of 1080
        // gives 1080*9/16 = 607.
        layoutParams.height = CommonUtils.getScreenWidth(mContext)* 9 / 16;
        banner.setLayoutParams(layoutParams);
        banner.setBannerStyle(5);
        banner.setImageLoader(new GlideImageLoader());
        banner.isAutoPlay(true);
        // Auto-play moves to the next slide every 5000 ms.
        banner.setDelayTime(5000);
        banner.setIndicatorGravity(6);
    }

    /**
     * xUtils binds this method to the tv_back click, so the switch only needs to handle that id.
     */
    @Event({R.id.tv_back})
    private void click(View view){
        switch (view.getId()){
            case R.id.tv_back:
                finish();
                break;
        }
    }


    public void getData(){
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("cky/getHomePage"));
        WebUtils.doGet(params, new MyCallBack<JSONObject>() {
            @Override
            public void onCacheData(JSONObject result) {
                analyzeData(result);
            }

            @Override
            public void onNetWorkData(JSONObject data) {
                analyzeData(data);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure the old data stays in place, and only the refresh spinner is stopped
                // so the list doesn't stay in its loading state.
                showToast(R.string.network_error,false);
                xrv_cky.refreshComplete();
            }
        });
    }

    private void analyzeData(JSONObject data){
        if (data==null){
            return;
        }
        // Only code 200 replaces the data. Any other code shows the server's message and leaves
        // both lists as they were.
        if (data.optInt("code") == 200){
            bannerList.clear();
            JSONObject jsonData = data.optJSONObject("data");
            // The field is reassigned rather than refilled, so the banner listener picks up the
            // new list on its next tap.
            bannerList = Information.getIndexBannerListAsJson(jsonData.optJSONArray("banner"));
            updateBannerInfo();
            informationList = Information.getCkyIndexList(jsonData.optJSONArray("page"));
            ckyAdapter.setNewData(informationList);
        } else {
            showToast(data.optString("message"),false);
        }
        // Both completion calls run on success and on error codes, so every response ends the
        // loading state.
        xrv_cky.refreshComplete();
        xrv_cky.loadMoreComplete();
    }

    private void updateBannerInfo(){
        List<String> imagesUrl = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for(Information information : bannerList){
            imagesUrl.add(information.getCover());
            titles.add(information.getTitle());
        }
        // Images and titles are passed as parallel lists in bannerList order.
        banner_index.update(imagesUrl,titles);
    }

    @Override
    public void onRefresh() {
        // Each pull-to-refresh issues a new request, and its result replaces both lists
        // completely.
        getData();
    }

    @Override
    public void onLoadMore() {

    }
}
