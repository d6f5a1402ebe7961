/*
 * Shows a five-column grid of menu shortcuts. The position argument picks the entries: position 0
 * gets five fixed items, each a label with an icon, and any other position leaves the grid empty.
 * Tapping any item opens LoginActivity, whichever item it is.
 */
package com.belnedex.mobile.fragment.index;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belnedex.mobile.R;
import com.belnedex.mobile.activity.user.LoginActivity;
import com.belnedex.mobile.base.BaseFragment;
import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter;
import com.belnedex.mobile.base.adapter.home.MenuAdapter;
import com.belnedex.mobile.model.CommonModel;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 功能：首页，菜单Fragment
 */

public class MenuFragment extends BaseFragment  {
    @ViewInject(R.id.rv_menu)
    private RecyclerView rv_menu;
    private MenuAdapter menuAdapter;
    private List<CommonModel> commonModelList;
    /**
     * Read from the arguments in init. Only 0 fills the menu.
     */
    private int position = 0; //0主页

    public static MenuFragment getInstance(int position) {
        MenuFragment prtFragment = new MenuFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        prtFragment.setArguments(bundle);
        return prtFragment;
    }

    @Override
    protected void init(){
        position = getArguments().getInt("position");
        // With five columns, the five main-page entries fill exactly one row.
        rv_menu.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        commonModelList = new ArrayList<>();
        if (position == 0) {
            //读主页的类型判断
            commonModelList.add(new CommonModel("巾帼汇", R.mipmap.main_menu_jgh));
            commonModelList.add(new CommonModel("民主厅", R.mipmap.main_menu_mzt));
            commonModelList.add(new CommonModel("e学院", R.mipmap.main_menu_exy));
            commonModelList.add(new CommonModel("福利社", R.mipmap.main_menu_fls));
            commonModelList.add(new CommonModel("更多", R.mipmap.main_menu_more));
        }
        // All entries are added before the adapter is built around commonModelList.
        menuAdapter = new MenuAdapter(getActivity(), R.layout.main_menu_item, commonModelList);
        menuAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The clicked position is not used, so every item, including the last one, leads
                // to the login screen. mIntent is inherited, not declared here.
                mIntent = new Intent(mContext, LoginActivity.class);
                startActivity(mIntent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        rv_menu.setAdapter(menuAdapter);
    }

    @Override
    protected int getContentViewId(){
        return R.layout.fragment_menu;
    }
}
