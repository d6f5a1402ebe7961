/*
 * Builds the home screen as a pull-to-refresh list: a header holding two banners, a menu grid, a
 * weather panel, a rolling notice flipper and three feature cards sits above a list of focus news
 * items. init wires the scroll-driven top bar colour, the news adapter and the header, registers
 * this fragment as the loading listener and requests a refresh. onRefresh calls requestData, whose
 * result goes to analyzeData, which hands each section of the "data" object to its own setter. The
 * setters refill topBannerList, centerBannerList and informationList. Click listeners later read
 * those same lists by position to decide where to navigate. Most destinations are gated by
 * checkLevel or checkLogin before an activity or web page is opened.
 */
package com.belnedex.mobile.fragment.index;

import android.Manifest;
import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.belnedex.mobile.R;
import com.belnedex.mobile.activity.ListActivity;
import com.belnedex.mobile.activity.XlyzActivity;
import com.belnedex.mobile.activity.index.CkyActivity;
import com.belnedex.mobile.activity.index.XjlSubActivity;
import com.belnedex.mobile.activity.index.ZxtdActivity;
import com.belnedex.mobile.activity.my.MessageListActivity;
import com.belnedex.mobile.activity.my.SfrzActivity;
import com.belnedex.mobile.activity.scan.ScanActivity;
import com.belnedex.mobile.activity.search.SearchActivity;
import com.belnedex.mobile.activity.show.NewTeamDetailActivity;
import com.belnedex.mobile.activity.show.ZgsqActivity;
import com.belnedex.mobile.adapter.HomeAdapter;
import com.belnedex.mobile.base.BaseFragment;
import com.belnedex.mobile.base.NewNewsActivity;
import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter;
import com.belnedex.mobile.base.adapter.home.MenuAdapter;
import com.belnedex.mobile.callback.MyCallBack;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.model.CommonModel;
import com.belnedex.mobile.model.Information;
import com.belnedex.mobile.model.TeamModel;
import com.belnedex.mobile.ui.BindCardNoticeDialog;
import com.belnedex.mobile.utils.CommonUtils;
import com.belnedex.mobile.utils.Constants;
import com.belnedex.mobile.utils.GlideImageLoader;
import com.belnedex.mobile.utils.WebUtils;
import com.belnedex.mobile.view.ActNoticeDialog;
import com.belnedex.mobile.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class MainFragment extends BaseFragment implements XRecyclerView.LoadingListener {
    @ViewInject(R.id.index_recycler)
    private XRecyclerView index_recycler;
    @ViewInject(R.id.tv_msg_point)
    private TextView tv_msg_point;
    @ViewInject(R.id.tv_search)
    private TextView tv_search;
    @ViewInject(R.id.ll_top_search)
    private LinearLayout ll_top_search;

    /**
     * These header views are not injected. initHeadView looks them up in the inflated main_header
     * layout, so they stay null until getHeaderView has run, and analyzeData must not run before
     * that.
     */
    private Banner banner_index, banner_center;
    private ViewFlipper filpper;
    /**
     * Focus news items shown under the header. This same list object is passed to HomeAdapter, and
     * setFocusInfo clears and refills it in place instead of assigning a new list.
     */
    private List<Information> informationList = new ArrayList<>();
    /**
     * Entries behind the centre banner pages, kept in page order so a click position indexes
     * straight into this list.
     */
    private List<Information> centerBannerList = new ArrayList<>();
    /**
     * Entries behind the top banner pages, in the same order as the images handed to
     * banner_index.update.
     */
    private List<Information> topBannerList = new ArrayList<>();
    private HomeAdapter homeAdapter;
    private MenuAdapter menuAdapter;
    /**
     * Built in getHeaderView. The menu click handler reads the entry at the clicked position and
     * switches on its type.
     */
    private List<CommonModel> commonModelList;
    private ImageView iv_red_point;
    private SimpleDraweeView sdv_weather_icon, sdv_left_img, sdv_right_top_img, sdv_right_bottom_img;
    private TextView tv_weather_desc, tv_weather_region, tv_left_title, tv_left_desc, tv_right_top_title,
            tv_right_top_desc, tv_right_bottom_title, tv_right_bottom_desc;
    private LinearLayout ll_zgsq, ll_hdly, ll_zxtd;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_main;
    }

    @Override
    protected void init() {
        // Alpha 0 makes both the background and the text fully transparent. The view stays laid
        // out and still receives clicks, which onMyClick handles.
        tv_search.setBackgroundColor(Color.argb(0, 0, 255, 0));
        tv_search.setTextColor(Color.argb(0, 0, 255, 0));
        setXrecyclerAttribute(index_recycler);
        index_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // tempY is the running sum of every vertical scroll delta, so it approximates the
                // list's offset from the top rather than the latest step.
                tempY += dy;
                int newColor;
                // A negative offset resets to the transparent bar with the white-on-colour badge
                // style.
                if (tempY < 0) {
                    tv_msg_point.setBackgroundResource(R.drawable.msg_notice_bg);
                    tv_msg_point.setTextColor(Color.WHITE);
                    newColor = ContextCompat.getColor(getActivity(), R.color.float_transparent);
                } else if (tempY > 150) {
                    tv_msg_point.setBackgroundResource(R.drawable.msg_notice_w_bg);
                    tv_msg_point.setTextColor(Color.parseColor("#333333"));
                    newColor = ContextCompat.getColor(getActivity(), R.color.top_color);
                } else {
                    // Fraction is tempY / 150. For example tempY = 75 gives 0.5, a colour halfway
                    // from float_transparent to top_color. At 0 the result is fully
                    // float_transparent, and at 150 it is fully top_color.
                    newColor = (int) evaluator.evaluate((float) tempY / duration
                            , ContextCompat.getColor(getActivity(), R.color.float_transparent)
                            , ContextCompat.getColor(getActivity(), R.color.top_color));
                }
                ll_top_search.setBackgroundColor(newColor);
            }
        });
        // The adapter is built on informationList, so the lists the setters refill are the data it
        // shows.
        homeAdapter = new HomeAdapter(mContext, informationList);
        index_recycler.setAdapter(homeAdapter);
        homeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The adapter position is shifted by two before indexing informationList, so
                // position 2 maps to the first focus item.
                Information information = informationList.get(position - 2);
                // Items whose showType is -100 ignore clicks. Any other item is marked as clicked,
                // gets its title recoloured and opens its detail page.
                if (information.getShowType() != -100) {
                    CommonUtils.setClickStatus(information.getId());
                    CommonUtils.setTextColor((TextView) view.findViewById(R.id.tv_information_title), information.getId());
                    NewNewsActivity.jump(mContext, information.getId(), information.getTitle(), information.getDetailUrl());
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // The header must be added before refresh, because the refresh result is written into
        // views that getHeaderView looks up.
        index_recycler.addHeaderView(getHeaderView());
        // Paging is switched off here, which is why onLoadMore can stay empty.
        index_recycler.setLoadingMoreEnabled(false);
        index_recycler.setLoadingListener(this);
        index_recycler.refresh();
        // The popup request runs separately from the home data request, so their results can
        // arrive in either order.
        getActInfo();
    }

    public void getActInfo() {
        final String url = WebUtils.getRequestUrl("getDialog");
        RequestParams params = new RequestParams(url);
        WebUtils.doPost(params, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject object) {
                // The title, jump_url and show_img fields are read with optString, so any missing
                // field comes through as an empty string. Without a "data" object no dialog shows.
                JSONObject jsonObject = object.optJSONObject("data");
                if (jsonObject == null) {
                    return;
                }
                String showTitle = jsonObject.optString("title");
                String jumpUrl = jsonObject.optString("jump_url");
                String imageUrl = jsonObject.optString("show_img");
                // A dialog is built and shown on each successful response that has a "data"
                // object, so calling getActInfo twice can show two dialogs.
                ActNoticeDialog actNoticeDialog = new ActNoticeDialog(getActivity());
                actNoticeDialog.setShowTitle(showTitle);
                actNoticeDialog.setJumpUrl(jumpUrl);
                actNoticeDialog.setImageUrl(imageUrl);
                actNoticeDialog.show();
            }

            // A failed request shows nothing and reports nothing.
            @Override
            public void onFailBack(JSONObject object) {

            }
        });
    }

    /**
     * Reports exactly one page, so a pager using it only ever asks for
     * MenuFragment.getInstance(0).
     */
    class MyPagerAdpater extends FragmentPagerAdapter {
        public MyPagerAdpater(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return MenuFragment.getInstance(position);
        }

        @Override
        public int getCount() {
            return 1;
        }
    }

    private View getHeaderView() {
        // Inflated with no parent. initBanner and initCenterBanner later cast each banner's layout
        // params to LinearLayout.LayoutParams, so in main_header both banners must sit directly
        // inside a LinearLayout.
        View view = getActivity().getLayoutInflater().inflate(R.layout.main_header, null);
        // Must run first: the listeners set below and the banner setup at the end use the fields
        // that initHeadView fills.
        initHeadView(view);

        banner_index.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Information information = topBannerList.get(position);
                // A detail URL starting with "OLP" is not opened directly. After the "e学院" level
                // check, the part after the first "-" is sent to skipYsWk to fetch the real URL;
                // for "OLP-12" that part is "12". Without a "-", the click does nothing.
                if (information.getDetailUrl().startsWith("OLP")) {
                    if (checkLevel("e学院")) {
                        String[] ss = information.getDetailUrl().split("-");
                        if (ss.length > 1) {
                            skipYsWk(information.getTitle(), ss[1]);
                        }
                    }
                } else {
                    NewNewsActivity.jump(getActivity(), information.getId(), information.getTitle(), information.getDetailUrl());
                }
            }
        });

        banner_center.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Information information = centerBannerList.get(position);
                NewNewsActivity.jump(getActivity(), information.getId(), information.getTitle(), information.getDetailUrl());
            }
        });

        RecyclerView rv_menu = (RecyclerView) view.findViewById(R.id.rv_menu);
        // Five columns, so the ten menu entries below form two rows of five.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 5);
        rv_menu.setLayoutManager(gridLayoutManager);
        commonModelList = new ArrayList<>();
        commonModelList.add(new CommonModel("巾帼汇", R.mipmap.main_menu_jgh, 1));
        commonModelList.add(new CommonModel("民主厅", R.mipmap.main_menu_mzt, 2));
        commonModelList.add(new CommonModel("e学院", R.mipmap.main_menu_exy, 3));
        commonModelList.add(new CommonModel("福利社", R.mipmap.main_menu_fls, 4));
        commonModelList.add(new CommonModel("政策资讯", R.mipmap.main_menu_zczx, 5));
        commonModelList.add(new CommonModel("健康医疗", R.mipmap.main_menu_jkyl, 6));
        commonModelList.add(new CommonModel("心灵驿站", R.mipmap.main_menu_xlyz, 7));
        commonModelList.add(new CommonModel("群英谱", R.mipmap.main_menu_qyp, 8));
        commonModelList.add(new CommonModel("创客园", R.mipmap.main_menu_cky, 9));
        // Type 10 has no case in the switch below, so tapping "更多" does nothing.
        commonModelList.add(new CommonModel("更多", R.mipmap.main_menu_more, 10));
        menuAdapter = new MenuAdapter(getActivity(), R.layout.main_menu_item, commonModelList);
        menuAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Navigation depends on the entry's type field, not on its position, so the list
                // order can change without breaking the switch.
                int type = commonModelList.get(position).getType();
                String titile = commonModelList.get(position).getTitile();
                switch (type) {
                    case 1://巾帼汇
                        CommonUtils.jumpJgh(getActivity());
                        break;
                    case 2://民主厅
                        CommonUtils.jumpMzt(getActivity());
                        break;
                    case 3://e学院
                        if (checkLevel("e学院")) {
                            CommonUtils.jumpExy(getActivity());
                        }
                        break;
                    case 4:
                        if (checkLevel("福利社")) {
                            NewNewsActivity.jump(mContext, "", titile, Constants.FLS_URL);
                        }
                        break;
                    case 5://政策资讯
                        if (checkLevel("政策资讯")) {
                            // tabList and allTabList are parallel: the tab title at index i goes
                            // with the code at index i, so both lists must keep the same length
                            // and order.
                            ArrayList<String> tabList = new ArrayList<>();
                            ArrayList<String> allTabList = new ArrayList<>();
                            tabList.add("权益保障类");
                            tabList.add("生产宣传类");
                            tabList.add("工会组织建设");
                            tabList.add("财务经审类");
                            tabList.add("女职工");
                            allTabList.add("70401");
                            allTabList.add("70402");
                            allTabList.add("70404");
                            allTabList.add("70405");
                            allTabList.add("70406");
                            XjlSubActivity.jump(mContext, titile, tabList, allTabList);
                        }
                        break;
                    case 6://健康医疗
                        // Unlike most entries, this one opens the list with no login or level
                        // check.
                        ListActivity.jump(getActivity(), "702", titile);
                        break;
                    case 7:
                        // Only login is required here; no level check runs.
                        if (checkLogin()) {
                            mIntent = new Intent(getActivity(), XlyzActivity.class);
                            mIntent.putExtra("title", titile);
                            startActivity(mIntent);
                        }
                        break;
                    case 8://群英谱
                        CommonUtils.jumpQyp(getActivity());
                        break;
                    case 9://创客园
                        mIntent = new Intent(getActivity(), CkyActivity.class);
                        startActivity(mIntent);
                        break;
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        rv_menu.setAdapter(menuAdapter);

        initBanner(banner_index);
        initCenterBanner();
        return view;
    }

    private void skipYsWk(final String title, String jumpUrlType) {
        // The loading indicator shown here is dismissed in each of the three callbacks, so it is
        // cleared on success, on a server failure and on a network error.
        showLoading();
        String requestUrl = WebUtils.getRequestUrl("getRealUrl");
        RequestParams params = new RequestParams(requestUrl);
        params.addQueryStringParameter("jumpUrlType", jumpUrlType);
        // The no-cache GET makes every banner tap ask the server for the current address. On
        // success the "data" string is used as the page URL, with the banner title as the page
        // title.
        WebUtils.doGetNoCache(params, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject object) {
                dismissLoading();
                NewNewsActivity.jump(mContext, "", title, object.optString("data"));
            }

            @Override
            public void onFailBack(JSONObject object) {
                super.onFailBack(object);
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
     * xUtils binds this method as the click handler for the three listed view ids.
     */
    @Event({R.id.fl_msg, R.id.tv_search, R.id.iv_scan})
    private void onMyClick(View view) {
        switch (view.getId()) {
            // Search opens with no check. Messages require the "我的消息" level, and scanning goes
            // through the camera permission request.
            case R.id.tv_search:
                mIntent = new Intent(mContext, SearchActivity.class);
                startActivity(mIntent);
                break;
            case R.id.fl_msg:
                if (checkLevel("我的消息")) {
                    mIntent = new Intent(mContext, MessageListActivity.class);
                    startActivity(mIntent);
                }
                break;
            case R.id.iv_scan://扫一扫

                doScan();

                break;
        }
    }

    private void doScan() {
        XXPermissions.with(getActivity())
                .permission(Manifest.permission.CAMERA)
                .request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        // ScanActivity opens only when every requested permission is granted. A
                        // partial grant shows the same denial toast as a refusal.
                        if (isAll) {
                            mIntent = new Intent(mContext, ScanActivity.class);
                            startActivity(mIntent);
                        } else {
                            showToast("相机访问权限被拒绝", false);
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        showToast("相机访问权限被拒绝", false);
                    }
                });

    }

    /**
     * Caches the header views in fields for the data setters and attaches their click handlers.
     * Sign-in, shopping, community and the interactive area are gated by checkLevel, the activity
     * calendar only needs login, and the ZxtdActivity entry has no check.
     */
    private void initHeadView(View header) {

        banner_index = (Banner) header.findViewById(R.id.banner_index);
        banner_center = (Banner) header.findViewById(R.id.banner_center);
        filpper = (ViewFlipper) header.findViewById(R.id.filpper);
        sdv_weather_icon = (SimpleDraweeView) header.findViewById(R.id.sdv_weather_icon);
        tv_weather_desc = (TextView) header.findViewById(R.id.tv_weather_desc);
        tv_weather_region = (TextView) header.findViewById(R.id.tv_weather_region);
        tv_left_title = (TextView) header.findViewById(R.id.tv_left_title);
        tv_left_desc = (TextView) header.findViewById(R.id.tv_left_desc);
        sdv_left_img = (SimpleDraweeView) header.findViewById(R.id.sdv_left_img);
        tv_right_top_title = (TextView) header.findViewById(R.id.tv_right_top_title);
        tv_right_top_desc = (TextView) header.findViewById(R.id.tv_right_top_desc);
        sdv_right_top_img = (SimpleDraweeView) header.findViewById(R.id.sdv_right_top_img);
        tv_right_bottom_title = (TextView) header.findViewById(R.id.tv_right_bottom_title);
        tv_right_bottom_desc = (TextView) header.findViewById(R.id.tv_right_bottom_desc);
        sdv_right_bottom_img = (SimpleDraweeView) header.findViewById(R.id.sdv_right_bottom_img);

        iv_red_point = header.findViewById(R.id.iv_red_point);

        ll_zgsq = header.findViewById(R.id.ll_zgsq);

        ll_hdly = header.findViewById(R.id.ll_hdly);

        ll_zxtd = header.findViewById(R.id.ll_zxtd);

        View tvSign = header.findViewById(R.id.tv_sign);

        tvSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLevel("积分签到")) {
                    NewNewsActivity.jump(mContext, "", "积分签到", Constants.SIGN_URL);
                }
            }
        });

        header.findViewById(R.id.shopping_cl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLevel("网上商城")) {
                    NewNewsActivity.jump(mContext, "", "网上商城", WebUtils.getShoppingUrl());
                }
            }
        });

        header.findViewById(R.id.fl_act).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin()) {
                    NewNewsActivity.jump(mContext, "", "活动日历", Constants.HDRL_URL);
                }
            }
        });

        ll_zxtd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mIntent = new Intent(getActivity(), ZxtdActivity.class);
                startActivity(mIntent);
            }
        });

        ll_zgsq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLevel("职工社区")) {
                    mIntent = new Intent(mContext, ZgsqActivity.class);
                    startActivity(mIntent);
                }
            }
        });

        ll_hdly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLevel("互动乐园")) {
                    NewNewsActivity.jump(mContext, "", "互动乐园", Constants.HDLY_URL);
                }
            }
        });
    }

    /**
     * Kept in a field so the confirm listener can dismiss the same dialog instance it belongs to.
     */
    BindCardNoticeDialog bindCardNoticeDialog;

    private void doJumpRz() {
        bindCardNoticeDialog = new BindCardNoticeDialog(getActivity(), R.style.MyDialog, 4);
        bindCardNoticeDialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming starts SfrzActivity first and then dismisses the dialog.
                mIntent = new Intent(getActivity(), SfrzActivity.class);
                startActivity(mIntent);
                bindCardNoticeDialog.dismiss();
            }
        });
        bindCardNoticeDialog.show();
    }

    /**
     * Left empty because init turns loading more off.
     */
    @Override
    public void onLoadMore() {
    }

    /**
     * Fetches the home payload and sends it through analyzeData. Only the network and error paths
     * end the refresh and load-more indicators.
     */
    public void requestData() {
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("home_v2"));
        WebUtils.doGet(params, new MyCallBack<JSONObject>() {
            @Override
            public void onCacheData(JSONObject object) {
                // Cached data is parsed the same way as network data, so the header can fill from
                // the cache. A later network result then clears and replaces the lists.
                analyzeData(object);
            }

            @Override
            public void onNetWorkData(JSONObject object) {
                analyzeData(object);
                index_recycler.refreshComplete();
                index_recycler.loadMoreComplete();
            }

            @Override
            public void onError(Throwable e, boolean b) {
                showToast(R.string.network_error, false);
                index_recycler.refreshComplete();
                index_recycler.loadMoreComplete();
            }
        });
    }

    public void initBanner(Banner banner) {
        // The cast requires the banner's parent to be a LinearLayout. Height is 9/16 of the screen
        // width with integer division: a width of 1080 gives 9720 / 16 = 607.
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) banner.getLayoutParams();
        param.width = LinearLayout.LayoutParams.MATCH_PARENT;
        param.height = CommonUtils.getScreenWidth(mContext) * 9 / 16;
        banner.setLayoutParams(param);
        banner.setBannerStyle(5);
        banner.setImageLoader(new GlideImageLoader());
        banner.isAutoPlay(true);
        // Auto-play turns pages every 5000 ms.
        banner.setDelayTime(5000);
        banner.setIndicatorGravity(6);
    }

    public void initCenterBanner() {
        // Same setup as initBanner but with a 5:16 height ratio: a width of 1080 gives 5400 / 16 =
        // 337 pixels.
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) banner_center.getLayoutParams();
        param.width = LinearLayout.LayoutParams.MATCH_PARENT;
        param.height = CommonUtils.getScreenWidth(mContext) * 5 / 16;
        banner_center.setLayoutParams(param);
        banner_center.setBannerStyle(1);
        banner_center.setImageLoader(new GlideImageLoader());
        banner_center.isAutoPlay(true);
        banner_center.setDelayTime(5000);
        banner_center.setIndicatorGravity(6);
    }

    /**
     * Accumulated scroll offset used by the scroll listener in init. It starts at 0, which gives
     * the fully transparent bar.
     */
    private int tempY = 0;
    /**
     * Matches the 150 threshold used in the scroll listener, so the interpolation fraction runs
     * from 0 to exactly 1 across the blended range.
     */
    private float duration = 150;
    private ArgbEvaluator evaluator = new ArgbEvaluator();

    /**
     * Does nothing for a null object, and ignores any response whose code is not 200 without
     * reporting anything.
     */
    public void analyzeData(JSONObject object) {
        if (object == null)
            return;
        if (object.optInt("code") == 200) {
            JSONObject jsonObject = object.optJSONObject("data");
            int messageCount = jsonObject.optInt("message_count");
            int activityCount = jsonObject.optInt("activity_count");
            // Both badges hide when their count is 0 or negative, or when the field is missing,
            // since optInt then gives 0.
            iv_red_point.setVisibility(activityCount > 0 ? View.VISIBLE : View.GONE);
            tv_msg_point.setVisibility(messageCount > 0 ? View.VISIBLE : View.GONE);
            // Counts above 99 are capped in the text: 150 shows "99+", while 5 shows "5".
            if (messageCount > 99) {
                tv_msg_point.setText("99+");
            } else {
                tv_msg_point.setText(messageCount + "");
            }
            setTopBannerInfo(jsonObject.optJSONArray("top_banner"));
            JSONObject weather = jsonObject.optJSONObject("weather");
            setWeatherInfo(weather);
            JSONArray rollingJsonArray = jsonObject.optJSONArray("rolling");
            loadRollInfoData(rollingJsonArray);
            JSONArray waistJsonArray = jsonObject.optJSONArray("waist");
            setWaistInfo(waistJsonArray);
            JSONArray focusInfoJson = jsonObject.optJSONArray("focus_news");
            setFocusInfo(focusInfoJson);

            JSONArray waistBanner = jsonObject.optJSONArray("waist_banner");
            setCenterBanner(waistBanner);
        }
    }

    /**
     * Unlike the top banner, this banner is hidden when the list comes back empty and shown again
     * once it has entries.
     */
    private void setCenterBanner(JSONArray array) {
        centerBannerList.clear();
        List<Information> informationList = Information.getIndexBannerListAsJson(array);
        centerBannerList.addAll(informationList);
        if (centerBannerList.size() > 0) {
            banner_center.setVisibility(View.VISIBLE);
            List<String> title = new ArrayList<>();
            List<String> image = new ArrayList<>();
            // Titles and images are built in the same order as centerBannerList, so page i, its
            // caption and centerBannerList.get(i) always match.
            for (Information information : centerBannerList) {
                title.add(information.getTitle());
                image.add(information.getCover());
            }
            banner_center.update(image, title);
        } else {
            banner_center.setVisibility(View.GONE);
        }
    }

    private void setFocusInfo(JSONArray array) {
        // Clears and refills the list shared with HomeAdapter instead of replacing the reference.
        informationList.clear();
        informationList.addAll(Information.getHomeMoreColumInfos(array));
    }

    private void setWaistInfo(JSONArray waistJsonArray) {
        for (int i = 0; i < waistJsonArray.length(); i++) {
            JSONObject jsonObject = waistJsonArray.optJSONObject(i);
            // Position 0 fills the left card, 1 the top-right card and 2 the bottom-right card.
            // Other values are skipped. If two entries share a position, the later one wins, and a
            // card whose position is absent keeps its earlier text and image.
            int pos = jsonObject.optInt("position");
            if (pos == 0) {
                tv_left_title.setText(jsonObject.optString("title"));
                tv_left_desc.setText(jsonObject.optString("description"));
                sdv_left_img.setImageURI(Uri.parse(jsonObject.optString("icon")));
            } else if (pos == 1) {
                tv_right_top_title.setText(jsonObject.optString("title"));
                tv_right_top_desc.setText(jsonObject.optString("description"));
                sdv_right_top_img.setImageURI(Uri.parse(jsonObject.optString("icon")));
            } else if (pos == 2) {
                tv_right_bottom_title.setText(jsonObject.optString("title"));
                tv_right_bottom_desc.setText(jsonObject.optString("description"));
                sdv_right_bottom_img.setImageURI(Uri.parse(jsonObject.optString("icon")));
            }
        }
    }

    /**
     * Groups the rolling notices in pairs and adds one page to the flipper per pair. Each call
     * replaces the pages already present.
     */
    private void loadRollInfoData(JSONArray jsonArray) {
        filpper.removeAllViews();

        List<JSONObject> rollDatas = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            rollDatas.add(jsonObject);
        }
        int limit = 2;
        int allSize = rollDatas.size();
        // size counts one page too many when allSize is even, which the last-iteration break
        // removes. With 5 notices, size is 3 and the pages are [0,2), [2,4) and [4,5). With 4,
        // size is 3 and the third pass breaks. With 0, size is 1 and that pass breaks, leaving the
        // flipper empty.
        int size = allSize / limit + 1;
        boolean isDevide = allSize % limit == 0;
        for (int i = 0; i < size; i++) {

            List<JSONObject> currentList;
            if (i == size - 1) {
                if (isDevide) {
                    break;
                }
                // The last page of an odd count holds the one remaining notice.
                currentList = rollDatas.subList(i * limit, allSize);
            } else {
                currentList = rollDatas.subList(i * limit, (i + 1) * limit);
            }
            setRollView(currentList);
        }
    }

    private void setRollView(List<JSONObject> currentList) {
        // An empty slice adds no page.
        if (currentList == null || currentList.size() <= 0) {
            return;
        }
        View view = View.inflate(getActivity(), R.layout.roll_textview, null);
        TextView tv_roll_1 = (TextView) view.findViewById(R.id.tv_roll_1);
        setRollTxtInfo(currentList.get(0), tv_roll_1);
        tv_roll_1.setOnClickListener(new RollTxtClickListener());
        if (currentList.size() > 1) {
            view.findViewById(R.id.tv_roll_2).setVisibility(View.VISIBLE);
            TextView tv_roll_2 = (TextView) view.findViewById(R.id.tv_roll_2);
            setRollTxtInfo(currentList.get(1), tv_roll_2);
            tv_roll_2.setOnClickListener(new RollTxtClickListener());
        } else {
            // INVISIBLE rather than GONE keeps the second line's space, so a one-notice page is as
            // tall as a two-notice page.
            view.findViewById(R.id.tv_roll_2).setVisibility(View.INVISIBLE);
        }
        filpper.addView(view);
    }

    public void setRollTxtInfo(JSONObject jsonObject, TextView textView) {
        // The type is read as an int for choosing the icon, but stored as its string form in the
        // tag, which RollTxtClickListener compares with "1" and "2".
        int type = jsonObject.optInt("type");
        Map<String, String> tagMap = new HashMap<>();
        tagMap.put("type", jsonObject.optString("type"));
        // Type 0 stores group_id, while types 1 and 2 store jump_url. Any other type gets no icon
        // and a tag holding only "type".
        if (type == 0) {
            tagMap.put("group_id", jsonObject.optString("group_id"));
            textView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.main_zhao_icon, 0, 0, 0);
        } else if (type == 1) {
            tagMap.put("jump_url", jsonObject.optString("jump_url"));
            textView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.main_tou_icon, 0, 0, 0);
        } else if (type == 2) {
            tagMap.put("jump_url", jsonObject.optString("jump_url"));
            textView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.main_huo_icon, 0, 0, 0);
        }
        textView.setText(jsonObject.optString("tip"));
        // The tag map is what RollTxtClickListener reads on click, so the keys written here must
        // match the ones read there.
        textView.setTag(tagMap);
    }

    private void setTopBannerInfo(JSONArray bannerJsonArray) {
        topBannerList.clear();
        List<Information> informationList = Information.getIndexBannerListAsJson(bannerJsonArray);
        topBannerList.addAll(informationList);
        List<String> title = new ArrayList<>();
        List<String> image = new ArrayList<>();
        for (Information information : topBannerList) {
            title.add(information.getTitle());
            image.add(information.getCover());
        }
        // The top banner is updated even with an empty list and is never hidden, unlike the centre
        // banner.
        banner_index.update(image, title);
    }

    private void setWeatherInfo(JSONObject weather) {
        String iconUrl = weather.optString("icon");
        sdv_weather_icon.setImageURI(Uri.parse(iconUrl));
        String txt = weather.optString("weather");
        tv_weather_desc.setText(txt);
        String temp_low = weather.optString("temp1");
        String temp_high = weather.optString("temp2");
        // Shows temp1 and temp2 joined by "~" with a degree sign: temp1 "12" and temp2 "20" give
        // "12~20℃".
        tv_weather_region.setText(temp_low + "~" + temp_high + "℃");
    }

    @Override
    public void onRefresh() {
        requestData();
    }

    class RollTxtClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            TextView textView = (TextView) v;
            // The tag is the map set in setRollTxtInfo. A view without a tag ignores the click.
            Map<String, String> tag = (Map) v.getTag();
            if (tag != null) {
                String type = tag.get("type");

                // Types "1" and "2" open jump_url with the notice text as the page title. Any
                // other type, 0 included, goes to the team detail page behind the "职工社区" level
                // check, using the group_id that only type 0 stores.
                if ("1".equals(type) || "2".equals(type)) {
                    NewNewsActivity.jump(getActivity(), "", textView.getText().toString(), tag.get("jump_url"));
                } else {
                    if (checkLevel("职工社区")) {
                        TeamModel teamModel = new TeamModel();
                        teamModel.setId(tag.get("group_id"));
                        mIntent = new Intent(mContext, NewTeamDetailActivity.class);
                        mIntent.putExtra("teamModel", teamModel);
                        startActivity(mIntent);
                    }
                }
            }
        }
    }
}
