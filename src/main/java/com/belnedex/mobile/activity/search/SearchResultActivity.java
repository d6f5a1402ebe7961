/*
 * Shows search results for one keyword across four tabs (all, matrix, information, activity), each
 * backed by a fragment in a ViewPager with a scrolling indicator. The keyword arrives through
 * jump's "keyWord" extra and fills the search box, and every later search reads the box text
 * instead. The all tab is filled here by fetching home/search and handing the parsed list to
 * allSearchFragment. The other tabs are asked to search through doSearch when they are selected or
 * when the keyboard search key is pressed.
 */
package com.belnedex.mobile.activity.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.adapter.MyIndicatorAdapter;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.fragment.ActFragment;
import com.belnedex.mobile.fragment.ListFragment;
import com.belnedex.mobile.fragment.SearchFragment;
import com.belnedex.mobile.fragment.index.MatrixFragment;
import com.belnedex.mobile.model.SearchModel;
import com.belnedex.mobile.utils.CommonUtils;
import com.belnedex.mobile.utils.WebUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_search_result)
public class SearchResultActivity extends BaseActivity  {

    @ViewInject(R.id.vp_xiu)
    private ViewPager vp_xiu;

    @ViewInject(R.id.sv_xiu)
    private ScrollIndicatorView sv_xiu;

    @ViewInject(R.id.et_search)
    private EditText et_search;

    /**
     * Parsed results of the last successful home/search response; this is the list handed to the
     * all-results fragment.
     */
    private List<SearchModel> searchModelList;
    List<Fragment> fragmentList;
    /**
     * Indexes both titles and fragmentList. doSwitchTab relies on 0 all, 1 matrix, 2 information
     * and 3 activity, which matches the order in which both lists are filled.
     */
    private int currentPosition = 0;//当前tab页签位置

    private SearchFragment allSearchFragment;
    private ListFragment informationSearchFragment;
    private MatrixFragment matrixSearchFragment;
    private ActFragment actSearchFragment;

    private String keyWord;
    private List<String> titles = new ArrayList<>();

    @Override
    protected void init(Bundle savedInstanceState) {
        titles.add("全部");
        titles.add("矩阵");
        titles.add("资讯");
        titles.add("活动");
        searchModelList = new ArrayList<>();
        keyWord = getIntent().getStringExtra("keyWord");
        et_search.setText(keyWord);
        // The keyWord extra is required here, because its length is read to put the cursor at the
        // end of the text.
        et_search.setSelection(keyWord.length());

        fragmentList = new ArrayList<>();
        allSearchFragment = SearchFragment.getInstance(0);
        informationSearchFragment = ListFragment.Companion.getInstance("",0,keyWord);
        matrixSearchFragment = MatrixFragment.getInstance(2,keyWord);
        actSearchFragment = ActFragment.getInstance(2,keyWord);
        // fragmentList must follow the same order as titles, so that each label sits over its
        // fragment and doSwitchTab's indices reach the right one.
        fragmentList.add(allSearchFragment);
        fragmentList.add(matrixSearchFragment);
        fragmentList.add(informationSearchFragment);
        fragmentList.add(actSearchFragment);
        sv_xiu.setOnTransitionListener(new OnTransitionTextListener().setColor(Color.parseColor("#f23d16"), Color.parseColor("#333333"))
                .setSize(18, 18));
        ColorBar colorBar = new ColorBar(mContext, App.getInstance().getResources().getColor(R.color.top_color), CommonUtils.dipToPix(mContext,2));
        colorBar.setWidth(CommonUtils.dipToPix(mContext,70));

        sv_xiu.setScrollBar(colorBar);
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(sv_xiu, vp_xiu);
        // With the limit equal to the page count, the pager keeps all four pages created rather
        // than dropping the ones far from the current page.
        vp_xiu.setOffscreenPageLimit(fragmentList.size());
        vp_xiu.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each tab change re-runs the search for the newly selected tab using the box's
                // current text.
                currentPosition = position;
                doSwitchTab();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //这里就是我们的viewPager绑定FragmentPagerAdapter了
        indicatorViewPager.setAdapter(new MyIndicatorAdapter(getSupportFragmentManager(),mContext,titles,fragmentList));

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key refreshes only the tab currently shown. Returning false leaves
                // the editor's default handling in place.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    doSwitchTab();
                }
                return false;
            }
        });
        // The first fetch fills the all tab, which is at position 0 and is shown first.
        getData();
    }
    @Event(value = {R.id.tv_back,R.id.tv_qx})
    private void click(View view) {
        if(view.getId() == R.id.tv_back){
            finish();
        }else if(view.getId() == R.id.tv_qx){
            finish();
        }
    }
    /**
     * Every tab searches with the current text in the box.
     */
    public void doSwitchTab() {//根据不同的位置,在不同的Fragment中查询 参数：0 - 全部，1 - 矩阵， 2 - 资讯， 3 - 活动
        if (currentPosition == 0) {
            getData();
        } else if (currentPosition == 1){
            matrixSearchFragment.doSearch(et_search.getText().toString());
        }else if(currentPosition == 2){
            informationSearchFragment.doSearch(et_search.getText().toString());
        }else if(currentPosition == 3){
            actSearchFragment.doSearch(et_search.getText().toString());
        }
    }
    /**
     * Moving to a different page fires onPageSelected, which updates currentPosition and searches
     * on that tab.
     */
    public void switchTab(int position) {
        vp_xiu.setCurrentItem(position);
    }

    public static void jump(Context context, String keyWord) {
        Intent intent = new Intent(context, SearchResultActivity.class);
        intent.putExtra("keyWord", keyWord);
        context.startActivity(intent);
    }


    /**
     * Sends an uncached GET to home/search with the box text as the keyword. It shows a loading
     * indicator that both callback paths dismiss.
     */
    public void getData() {
        showLoading("搜索中...");
        RequestParams requestParams = new RequestParams(WebUtils.getRequestUrl("home/search"));
        requestParams.addQueryStringParameter("keyword",et_search.getText().toString());
        WebUtils.doGetNoCache(requestParams, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject responseJson) {
                analyzeData(responseJson);
            }

            @Override
            public void onFailBack(JSONObject responseJson) {
                // Base failure handling runs first, and then the indicator opened in getData is
                // closed.
                super.onFailBack(responseJson);
                dismissLoading();
            }
        });
    }

    public void analyzeData(JSONObject responseJson) {
        // The indicator is dismissed before any check, so it closes even for a null body or a code
        // other than 200.
        dismissLoading();
        if (responseJson == null) return;
        // Only code 200 replaces the results. Any other code leaves the previous list and the all
        // tab unchanged.
        if (responseJson.optInt("code") == 200) {
            // Clearing before addAll makes each response replace the earlier results rather than
            // extend them.
            searchModelList.clear();
            JSONArray data = responseJson.optJSONArray("data");
            searchModelList.addAll(SearchModel.getSearchList(data));
            setUpData();
        }
    }

    public void setUpData() {
        // Only the all-results fragment is fed from this request; the other tabs load through
        // their own doSearch.
        allSearchFragment.setListData(searchModelList);
    }
}
