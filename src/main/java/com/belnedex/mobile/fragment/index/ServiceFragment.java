/*
 * Builds the service page as two four-column icon grids and turns a tap into navigation through
 * one flat index. The first grid's six entries map to indexes 0 to 5. The second grid's five
 * entries map to 6 to 10, because its listener adds the first list's size before calling deal.
 * Some entries open their screen directly, and others only after checkLevel or checkLogin passes.
 * The mutual-aid entry adds a permission request, a certification check and a server lookup of the
 * member's aid application, whose audit status picks the next screen.
 */
package com.belnedex.mobile.fragment.index;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.activity.ListActivity;
import com.belnedex.mobile.activity.QywhActivity;
import com.belnedex.mobile.activity.XlyzActivity;
import com.belnedex.mobile.activity.bfhz.NewKnbfActivity;
import com.belnedex.mobile.activity.bfhz.NewKnbfResultActivity;
import com.belnedex.mobile.activity.index.CkyActivity;
import com.belnedex.mobile.activity.index.XjlSubActivity;
import com.belnedex.mobile.activity.my.SfrzActivity;
import com.belnedex.mobile.base.BaseFragment;
import com.belnedex.mobile.base.NewNewsActivity;
import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter;
import com.belnedex.mobile.base.adapter.home.MenuAdapter;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.model.CommonModel;
import com.belnedex.mobile.model.KnbfResultModel;
import com.belnedex.mobile.ui.BindCardNoticeDialog;
import com.belnedex.mobile.utils.CommonUtils;
import com.belnedex.mobile.utils.Constants;
import com.belnedex.mobile.utils.WebUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;

public class ServiceFragment extends BaseFragment {
    /**
     * Kept as a field so the confirm listener can dismiss the same dialog it was attached to.
     */
    BindCardNoticeDialog bindCardNoticeDialog;
    @ViewInject(R.id.rv_gh_service)
    private RecyclerView rv_gh_service;
    @ViewInject(R.id.rv_dt_service)
    private RecyclerView rv_dt_service;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_back)
    private TextView tv_back;

    private MenuAdapter menuAdapter1 = null;
    private MenuAdapter menuAdapter2 = null;
    private List<CommonModel> commonModelList1 = null;
    private List<CommonModel> commonModelList2 = null;

    @Override
    protected void init() {
        // Both grids use four columns, so the first list's six items fill one full row plus two on
        // a second row.
        rv_gh_service.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        rv_dt_service.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        commonModelList1 = new ArrayList<>();
        // The order of these entries is the index contract with deal. Inserting or reordering one
        // shifts every position that deal switches on, including the whole second grid.
        commonModelList1.add(new CommonModel("巾帼汇", R.mipmap.main_menu_jgh));
        commonModelList1.add(new CommonModel("民主厅", R.mipmap.main_menu_mzt));
        commonModelList1.add(new CommonModel("e学院", R.mipmap.main_menu_exy));
        commonModelList1.add(new CommonModel("福利社", R.mipmap.main_menu_fls));
        commonModelList1.add(new CommonModel("群英谱", R.mipmap.main_menu_qyp));

        commonModelList1.add(new CommonModel("创客园", R.mipmap.main_menu_cky));


        menuAdapter1 = new MenuAdapter(getActivity(), R.layout.service_menu_item, commonModelList1);
        menuAdapter1.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                deal(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        rv_gh_service.setAdapter(menuAdapter1);

        commonModelList2 = new ArrayList<>();

        // These entries sit after the first list in deal's numbering. Their local positions 0 to 4
        // become 6 to 10.
        commonModelList2.add(new CommonModel("帮扶互助", R.mipmap.main_menu_bfhz));
        commonModelList2.add(new CommonModel("权益维护", R.mipmap.main_menu_qywh));
        commonModelList2.add(new CommonModel("健康医疗", R.mipmap.main_menu_jkyl));
        commonModelList2.add(new CommonModel("心灵驿站", R.mipmap.main_menu_xlyz));
        commonModelList2.add(new CommonModel("政策资讯", R.mipmap.main_menu_zczx));


        menuAdapter2 = new MenuAdapter(getActivity(), R.layout.service_menu_item, commonModelList2);

        menuAdapter2.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Offsets by the first list's current size. For example, a tap on the second item,
                // local position 1, becomes 1 + 6 = 7, the rights-protection branch.
                deal(position + commonModelList1.size());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        rv_dt_service.setAdapter(menuAdapter2);
    }

    /**
     * Dispatches on the flat index built by the two grid listeners. Positions 8 and 9 skip
     * checkLevel: 8 opens its list directly and 9 needs only a login. An index outside 0 to 10
     * does nothing.
     */
    public void deal(int position) {

        if (position == 0) {
            CommonUtils.jumpJgh(getActivity());
        } else if (position == 1) {
            CommonUtils.jumpMzt(getActivity());
        } else if (position == 2) {
            if (checkLevel("e学院")) {
                CommonUtils.jumpExy(getActivity());
            }
        } else if (position == 3) {
            if (checkLevel("福利社")) {
                NewNewsActivity.jump(mContext, "", "福利社", Constants.FLS_URL);
            }
        } else if (position == 4) {
            CommonUtils.jumpQyp(getActivity());
        } else if (position == 5) {
            mIntent = new Intent(getActivity(), CkyActivity.class);
            startActivity(mIntent);
        } else if (position == 6) {
            if (checkLevel("帮扶救助")) {
                skipKnbf();

            }
        } else if (position == 7) {
            if (checkLevel("权益维护")) {
                mIntent = new Intent(getActivity(), QywhActivity.class);
                startActivity(mIntent);
            }
        } else if (position == 8) {
            // Opens the shared list screen with a fixed category code and title.
            ListActivity.jump(getActivity(), "702", "健康医疗");
        } else if (position == 9) {
            if (checkLogin()) {
                mIntent = new Intent(getActivity(), XlyzActivity.class);

                mIntent.putExtra("title", "心灵驿站");
                startActivity(mIntent);
            }
        } else if (position == 10) {
            if (checkLevel("政策资讯")) {
                // The titles and codes are parallel lists matched by index, so each title's tab
                // uses the code at the same position. Both must keep the same length and order.
                ArrayList<String> listTitle = new ArrayList<>();
                ArrayList<String> listCode = new ArrayList<>();
                listTitle.add("权益保障类");
                listTitle.add("生产宣传类");
                listTitle.add("工会组织建设");
                listTitle.add("财务经审类");
                listTitle.add("女职工");

                listCode.add("70401");
                listCode.add("70402");
                listCode.add("70404");
                listCode.add("70405");
                listCode.add("70406");

                XjlSubActivity.jump(mContext,"政策资讯",listTitle,listCode);
            }
        }
    }

    /**
     * The aid flow needs camera and storage access. All three permissions must be granted before
     * any status check or certification prompt appears.
     */
    private void skipKnbf() {
        XXPermissions.with(getActivity()).permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).request(new OnPermission() {
            @Override
            public void hasPermission(List<String> granted, boolean isAll) {
                // A partial grant, where isAll is false, is handled like a denial.
                if (isAll) {
                    // Only vipLevel 1 goes on to the server status check. Any other level is first
                    // offered identity certification through the dialog.
                    if (App.getInstance().getUserInfo().getVipLevel() == 1) {
                        checkStatus();
                    } else {
                        doJumpRz();
                    }
                } else {
                    showToast("权限被拒绝", false);
                }
            }

            @Override
            public void noPermission(List<String> denied, boolean quick) {
                showToast("权限被拒绝", false);

            }
        });
    }

    private void doJumpRz() {
        bindCardNoticeDialog = new BindCardNoticeDialog(getActivity(), R.style.MyDialog, 4);
        bindCardNoticeDialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming opens identity certification and closes the dialog. The aid flow is
                // not resumed afterwards, so the user must tap the entry again.
                mIntent = new Intent(getActivity(), SfrzActivity.class);
                startActivity(mIntent);
                bindCardNoticeDialog.dismiss();
            }
        });
        bindCardNoticeDialog.show();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_service;
    }

    /**
     * Looks up the member's aid application under a loading dialog. The dialog is dismissed in the
     * success, failure and error callbacks.
     */
    public void checkStatus() {
        showLoading("帮扶状态查询中...");
        RequestParams requestParams = new RequestParams(WebUtils.getRequestUrl("srv/getStraitenedAuidtList"));
        WebUtils.doPost(requestParams, new RequestCallBack() {
            @Override
            public void onSuccessBack(JSONObject object) {
                dismissLoading();
                JSONObject data = object.optJSONObject("data");
                int auditStatus = data.optInt("auditStatus");

                // auditStatus 4 opens a new application form. 0, 1 or 2 open the result screen
                // with that status and the parsed audit list. Any other value only shows a toast.
                if (auditStatus == 4) {
                    mIntent = new Intent(mContext, NewKnbfActivity.class);
                    mIntent.putExtra("title", "帮扶互助");
                    startActivity(mIntent);
                } else if (auditStatus == 0 || auditStatus == 1 || auditStatus == 2) {
                    mIntent = new Intent(mContext, NewKnbfResultActivity.class);
                    mIntent.putExtra("status", auditStatus);
                    mIntent.putExtra("knbfList", KnbfResultModel.getKnbfList(data.optJSONArray("auidtList")));
                    startActivity(mIntent);
                } else {
                    showToast("未知状态", false);
                }
            }

            @Override
            public void onFailBack(JSONObject object) {
                // The base failure handling runs first, then the loading dialog is closed so the
                // page does not stay blocked.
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

}
