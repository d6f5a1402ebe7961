/*
 * Shows a paged list of courses from the course/list endpoint and opens a course's detail page
 * when tapped. The type and an optional collect flag come from the arguments. onRefresh resets the
 * inherited page counter to 1 and onLoadMore advances it; both then call getData, whose callback
 * hands cached and network replies to analyzeData. analyzeData merges each reply into
 * courseModelList, the list the adapter shows, and decides whether more pages can be loaded. The
 * list refreshes on every onResumeLazy, so it reloads from page 1 each time.
 */
package com.belnedex.mobile.fragment.exy;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.adapter.CourseListAdapter;
import com.belnedex.mobile.base.BaseFragment;
import com.belnedex.mobile.base.NewNewsActivity;
import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter;
import com.belnedex.mobile.callback.MyCallBack;
import com.belnedex.mobile.model.CourseModel;
import com.belnedex.mobile.utils.CommonUtils;
import com.belnedex.mobile.utils.WebUtils;
import com.belnedex.mobile.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;

/**
 * 功能：e学院 --》 列表Fragment
 */

public class CourseListFragment extends BaseFragment implements XRecyclerView.LoadingListener {
    public static final String COURSE_ONLINE = "0";//网络公开课
    public static final String COURSE_XILIE = "1";//微课
    public static final String COURSE_GIRL = "2";

    @ViewInject(R.id.xrv_course)
    private XRecyclerView xrv_course;
    private CourseListAdapter courseListAdpater;
    private String type = COURSE_ONLINE;//0 :网络公开课 1：微课
    /**
     * Stays "0" unless the arguments carry an isCollect value.
     */
    private String isCollect = "0";
    private List<CourseModel> courseModelList = null;
    /**
     * Holds the items last added from a cached reply, so the network reply for the same page can
     * take them out again before adding fresh ones.
     */
    private List<CourseModel> courseCacheModelList = null;//定义一个缓存的list

    public static CourseListFragment getInstance(String type) {
        CourseListFragment prtFragment = new CourseListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        prtFragment.setArguments(bundle);
        return prtFragment;
    }

    public static CourseListFragment getInstance(String type, String isCollect) {
        CourseListFragment prtFragment = new CourseListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("isCollect", isCollect);
        bundle.putString("type", type);
        prtFragment.setArguments(bundle);
        return prtFragment;
    }

    @Override
    protected void init() {
        type = getArguments().getString("type");
        if(getArguments().getString("isCollect")!=null){
            isCollect= getArguments().getString("isCollect");
        }
        courseModelList = new ArrayList<>();
        courseCacheModelList = new ArrayList<>();//定义一个缓存的list
        setXrecyclerAttribute(xrv_course);
        courseListAdpater = new CourseListAdapter(getActivity(), courseModelList);
        courseListAdpater.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The clicked position is read one past the list index: position 1 maps to
                // courseModelList.get(0).
                CourseModel courseModel = courseModelList.get(position - 1);
                // Records the click against the course id and sets the title colour from that id
                // before opening the detail page.
                CommonUtils.setClickStatus(courseModel.getId() + "");
                CommonUtils.setTextColor((TextView) view.findViewById(R.id.tv_information_title), courseModel.getId() + "");
                //跳转到详情页面,并记录点击状态
               NewNewsActivity.jumpCourse(mContext,courseModel.getId() + "", courseModel.getTitle(), courseModel.getJumpUrl(),"1");
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        xrv_course.setAdapter(courseListAdpater);
        xrv_course.setLoadingListener(this);
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        xrv_course.refresh();
    }

    public void getData() {
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("course/list"));
        // isCollect is compared against "0". With the default, the request is filtered by type;
        // with any other value, it carries isCollect and no type.
        if(!COURSE_ONLINE.equals(isCollect)){
            params.addQueryStringParameter("isCollect", isCollect);
        }else{
            params.addQueryStringParameter("type", type);
        }
        params.addQueryStringParameter("pageIndex", page+"");
        // This page size of 15 must match the 15 that analyzeData uses to decide whether more
        // pages exist.
        params.addQueryStringParameter("pageSize", "15");
            WebUtils.doGet(params, new MyCallBack<JSONObject>() {
                @Override
                public void onCacheData(JSONObject jsonObject) {
                    analyzeData(jsonObject, true);
                }

                @Override
                public void onNetWorkData(JSONObject jsonObject) {
                    analyzeData(jsonObject, false);
                    // The same callback serves both refresh and load-more, so both indicators are
                    // stopped.
                    xrv_course.refreshComplete();
                    xrv_course.loadMoreComplete();
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    showToast(R.string.network_error, false);
                    // Undoes the increment made by onLoadMore, so the next load-more asks for the
                    // same page again: a failed page 3 sets page back to 2.
                    if (page > 1) {
                        page--;
                    }
                    xrv_course.refreshComplete();
                    xrv_course.loadMoreComplete();
                }
            });


    }

    public void analyzeData(JSONObject jsonObject, boolean isCache) {
        if(jsonObject==null){
            return;
        }
        int code = jsonObject.optInt("code");
        if (code == 200) {
            // A first-page reply replaces the list instead of appending to it.
            if (page == 1) {
                courseModelList.clear();
            }
            if (isCache) {
                courseCacheModelList.clear();
                courseCacheModelList.addAll(CourseModel.getCourseList(jsonObject.optJSONArray("data")));
                courseModelList.addAll(courseCacheModelList);
            } else {
                // removeAll drops the cached items shown earlier for this page before the network
                // items are added, so that page is not listed twice. The cache list is then
                // emptied.
                courseModelList.removeAll(courseCacheModelList);
                courseModelList.addAll(CourseModel.getCourseList(jsonObject.optJSONArray("data")));
                courseCacheModelList.clear();
            }
            // Load-more stays on only while the total is a multiple of 15: 30 items keep it on and
            // 22 turn it off. An empty list gives 0, which also keeps it on.
            xrv_course.setLoadingMoreEnabled(courseModelList.size() % 15 == 0);
            courseListAdpater.setNewData(courseModelList);
        } else {
            showToast(jsonObject.optString("message"), false);
        }
    }

    @Override
    public void onRefresh() {
        page = 1 ;
        getData();
    }

    @Override
    public void onLoadMore() {
        page ++ ;
        getData();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_course_list;
    }
}
