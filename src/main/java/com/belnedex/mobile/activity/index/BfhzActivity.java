/*
 * Hosts a multi-step application form as a stack of fragments in fl_content, starting with
 * FirstApplyFragment. It holds one BfbzModel, exposed through getBfbzModel, and a ParametersModel
 * loaded from "srv/parameters". Both models are written to the instance state and read back in
 * init. The parameters are fetched again on every onResume, handling the cached result and then
 * the network result. The hardware back key and removeFragment step back through the stack and
 * finish the screen when one step is left, while the title-bar back button finishes at once.
 * changeTopDesc sets the title, subtitle and icon for step indexes 0 to 6.
 */
package com.belnedex.mobile.activity.index;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.base.BaseFragment;
import com.belnedex.mobile.callback.MyCallBack;
import com.belnedex.mobile.fragment.bfhz.FirstApplyFragment;
import com.belnedex.mobile.model.BfbzModel;
import com.belnedex.mobile.model.ParametersModel;
import com.belnedex.mobile.utils.CacheDiskStaticUtils;
import com.belnedex.mobile.utils.WebUtils;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_bfhz)
public class BfhzActivity extends BaseActivity {

    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_sub_title)
    private TextView tv_sub_title;

    /**
     * Form model for the whole flow: new on first launch and restored from saved state after
     * recreation.
     */
    private BfbzModel bfbzModel;

    /**
     * Null until a response with code 200 arrives or a saved value is restored, so
     * getParametersModel can return null.
     */
    private ParametersModel parametersModel = null;

    @Override
    protected void init(Bundle savedInstanceState) {
        if (null != savedInstanceState) {
            this.bfbzModel = (BfbzModel) savedInstanceState.getSerializable("bfbzModel");
            // The restored steps read the parameters as they are made, before onResume asks again.
            this.parametersModel = (ParametersModel) savedInstanceState.getSerializable("parametersModel");
        } else {
            this.bfbzModel = new BfbzModel();
        }
        String title = getIntent().getStringExtra("title");
        tv_title.setText(title);
        // The first step is added only on a fresh start, because after recreation the fragment
        // manager restores its own back stack.
        if (null == savedInstanceState) {
            addFragment(new FirstApplyFragment());
        }
    }


    public void saveModel() {
        // Writes the form model to the disk cache under "bfbzModel"; nothing in this class reads
        // that entry back.
        CacheDiskStaticUtils.put("bfbzModel", bfbzModel);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("bfbzModel", this.bfbzModel);
        outState.putSerializable("parametersModel", this.parametersModel);
    }

    //退出fragment
    public void removeFragment() {
        // Each addFragment pushes one entry. With three steps this pops back to the second; with
        // one, it finishes, because popping would leave fl_content empty.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    //返回键：只剩一个fragment时直接关闭界面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With one entry left, the default back handling would pop it and show an empty container,
        // so the screen is closed instead.
        if (KeyEvent.KEYCODE_BACK == keyCode && getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //添加fragment
    public void addFragment(BaseFragment f) {
        if (null != f) {
            // The fragment's simple class name serves as both the tag and the back-stack name.
            // commitAllowingStateLoss lets a step be added after state has been saved without an
            // exception, although that change may be lost on recreation.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, f, f.getClass().getSimpleName())
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .addToBackStack(f.getClass().getSimpleName())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the parameters are refreshed each time the form comes back to
        // the foreground.
        getParameterInfos();
    }

    @Event({R.id.tv_back})
    private void click(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        }
    }

    public void getParameterInfos() {
        RequestParams requestParams = new RequestParams(WebUtils.getRequestUrl("srv/parameters"));
        WebUtils.doGet(requestParams, new MyCallBack<JSONObject>() {
            @Override
            public void onCacheData(JSONObject result) {
                // Cached results are parsed without a null check; network results are checked
                // first.
                analyzeParamters(result);
            }

            @Override
            public void onNetWorkData(JSONObject result) {
                if (null != result) {
                    analyzeParamters(result);
                }
            }

            // Errors are ignored, so parametersModel keeps whatever value it had.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }
        });
    }

    //解析数据
    private void analyzeParamters(JSONObject result) {
        // Any other code leaves the previous parameters in place.
        if (result.optInt("code") == 200) {
            this.parametersModel = ParametersModel.getParamsters(result.optJSONObject("data"));
        }
    }

    public ParametersModel getParametersModel() {
        return parametersModel;
    }

    public BfbzModel getBfbzModel() {
        return bfbzModel;
    }

    public void setTopTitle(String title) {
        tv_title.setText(title);
    }

    //实现改变顶部的介绍
    public void changeTopDesc(int pos) {
        // Indexes outside 0 to 6 leave the views unchanged. Index 0 shows the title "帮扶互助" with
        // the subtitle "基础信息", and steps 3 and 4 share the building icon.
        if (pos == 0) {
            tv_sub_title.setText("基础信息");
            tv_sub_title.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.apply_user_icon, 0, 0, 0);
            setTopTitle("帮扶互助");
        } else if (pos == 1) {
            tv_sub_title.setText("当前状况");
            tv_sub_title.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.apply_info_icon, 0, 0, 0);
            setTopTitle("当前状况");
        } else if (pos == 2) {
            setTopTitle("住房及医保状态");
            tv_sub_title.setText("住房及医保状态");
            tv_sub_title.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.apply_house_icon, 0, 0, 0);
        } else if (pos == 3) {
            setTopTitle("单位信息");
            tv_sub_title.setText("单位信息");
            tv_sub_title.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.apply_building_icon, 0, 0, 0);
        } else if (pos == 4) {
            setTopTitle("家庭信息");
            tv_sub_title.setText("家庭信息");
            tv_sub_title.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.apply_building_icon, 0, 0, 0);
        } else if (pos == 5) {
            setTopTitle("致困原因");
            tv_sub_title.setText("致困原因");
            tv_sub_title.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.apply_dif_icon, 0, 0, 0);
        } else if (pos == 6) {
            setTopTitle("银行信息");
            tv_sub_title.setText("银行信息");
            tv_sub_title.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.apply_bank_icon, 0, 0, 0);
        }
    }
}
