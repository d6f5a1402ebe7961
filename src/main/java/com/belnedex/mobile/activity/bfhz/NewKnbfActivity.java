/*
 * Hosts a multi-step application form as a stack of fragments that share one NewBfbzModel and one
 * ParametersModel owned by this activity. Steps read and change that state through the getters,
 * and move forward and back with addFragment and removeFragment. Each time the activity resumes it
 * fetches the parameter set again. dosubmit then turns the model into one multipart POST. Images
 * already on the server go in as URL fields of the JSON, and local images go in as file parts. The
 * model, the read-only flag and the parameters are saved with the instance state, so the stacked
 * steps find them again after the activity is recreated.
 */
package com.belnedex.mobile.activity.bfhz;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.base.BaseFragment;
import com.belnedex.mobile.callback.MyCallBack;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.fragment.newbfhz.NewFirstApplyFragment;
import com.belnedex.mobile.model.NewBfbzModel;
import com.belnedex.mobile.model.ParametersModel;
import com.belnedex.mobile.utils.CacheDiskStaticUtils;
import com.belnedex.mobile.utils.WebUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_new_knbf)
public class NewKnbfActivity extends BaseActivity {

    /**
     * The same key is used for the launching intent extra and for the saved instance state, so the
     * flag survives recreation.
     */
    public static final String KEY_ONLY_READ = "only_read";

    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    /**
     * Only changes through setCurrentFragment; it is the target that onActivityResult forwards to.
     */
    private Fragment currentFragment;
    /**
     * Never null after init: a missing extra is replaced by an empty model.
     */
    private NewBfbzModel bfbzModel;
    /**
     * Stays null until a parameters response with code 200 arrives or a saved copy is restored;
     * dosubmit passes whatever it holds to toJsonStr.
     */
    private ParametersModel parametersModel=null;
    /**
     * Only stored and exposed through isOnlyRead(); nothing in this class acts on it.
     */
    private boolean isOnlyRead = false;
    @Override
    protected void init(Bundle savedInstanceState) {
        tv_title.setText("申请资料");
        if(savedInstanceState!=null){
            bfbzModel = (NewBfbzModel) savedInstanceState.getSerializable("bfbzModel");
            isOnlyRead = savedInstanceState.getBoolean(KEY_ONLY_READ,false);
            // The restored steps read the parameters as they are made, before onResume asks again.
            parametersModel = (ParametersModel) savedInstanceState.getSerializable("parametersModel");
        }else{
            bfbzModel = (NewBfbzModel) getIntent().getSerializableExtra("bfbzModel");
            if(bfbzModel==null) bfbzModel = new NewBfbzModel();
            isOnlyRead = getIntent().getBooleanExtra(KEY_ONLY_READ,false);
        }
        // Runs in both branches, so a restored or passed-in model always carries the logged-in
        // user's real name and ID card number, overwriting any earlier values.
        bfbzModel.setName(App.getInstance().getUserInfo().getRealName());
        bfbzModel.setIdcardNumber(App.getInstance().getUserInfo().getMemberInfo().getIdCardNumber());
        // On recreation the fragment manager restores the stacked steps, so the first step is
        // added only on a fresh start.
        if(savedInstanceState==null){
            addFragment(new NewFirstApplyFragment());
        }
    }

    /**
     * Writes the current model to the disk cache under the key "bfbzModel".
     */
    public void saveModel(){
        CacheDiskStaticUtils.put("bfbzModel", bfbzModel);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("bfbzModel",bfbzModel);
        outState.putBoolean(KEY_ONLY_READ,isOnlyRead);
        outState.putSerializable("parametersModel",parametersModel);
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    public void setCurrentFragment(Fragment currentFragment) {
        this.currentFragment = currentFragment;
    }

    /**
     * With two or more steps stacked, this pops back to the previous step. With one step or none
     * it closes the activity, so the content frame is never left empty.
     */
    public void removeFragment(){
        if(getSupportFragmentManager().getBackStackEntryCount()>1){
            getSupportFragmentManager().popBackStack();
        }else{
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the Back key when only the first step is stacked: the activity finishes instead
        // of popping that step and showing a blank frame. With more entries the default handling
        // pops one step.
        if(KeyEvent.KEYCODE_BACK==keyCode&&getSupportFragmentManager().getBackStackEntryCount()==1){
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Each step replaces the one in fl_content and is pushed on the back stack under its simple
     * class name, so Back returns to the previous step. commitAllowingStateLoss lets the commit go
     * ahead even after the state has been saved. A null fragment is ignored.
     */
    public void addFragment(BaseFragment fragment){
        if(fragment!=null){
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content,fragment,fragment.getClass().getSimpleName()).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(fragment.getClass().getSimpleName()).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asked on every resume, so parametersModel is fetched again whenever the form becomes
        // visible.
        getParameterInfos();
    }

    @Event({R.id.tv_back})
    private void click(View v){
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
        }
    }

    public void getParameterInfos(){
        String url = WebUtils.getRequestUrl("srv/parameters");
        RequestParams params = new RequestParams(url);
        // Cached and network results both go through analyzeParamters; a null network result is
        // skipped. On error nothing changes, so the last good parameters stay in use.
        WebUtils.doGet(params,new MyCallBack<JSONObject>(){
            @Override
            public void onCacheData(JSONObject result) {
                analyzeParamters(result);
            }

            @Override
            public void onNetWorkData(JSONObject result) {
                if(result!=null) {
                    analyzeParamters(result);
                };
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }
        });
    }

    public void dosubmit() {
        try {
            JSONObject json = bfbzModel.toJsonStr(parametersModel);
            String url = WebUtils.getRequestUrl("srv/saveStraitenedApply");
            RequestParams params = new RequestParams(url);
            //身份证不为空
            if (bfbzModel.getIdCardPositiveFile().startsWith("http://")) {
                json.put("idCardPositive", bfbzModel.getIdCardPositiveFile());
            } else {
                params.addBodyParameter("idCardPositiveFile", new File(bfbzModel.getIdCardPositiveFile()));
            }
            if (bfbzModel.getIdCardOtherSideFile().startsWith("http://")) {
                json.put("idCardOtherSide", bfbzModel.getIdCardOtherSideFile());
            } else {
                params.addBodyParameter("idCardOtherSideFile", new File(bfbzModel.getIdCardOtherSideFile()));
            }
            //银行卡不为空
            if (bfbzModel.getYhkZm().startsWith("http://")) {
                json.put("bankCardPic1", bfbzModel.getYhkZm());
            } else {
                params.addBodyParameter("bankCardPic1File", new File(bfbzModel.getYhkZm()));
            }
            if (bfbzModel.getYhkFm().startsWith("http://")) {
                json.put("bankCardPic2", bfbzModel.getYhkFm());
            } else {
                params.addBodyParameter("bankCardPic2File", new File(bfbzModel.getYhkFm()));
            }
            //低保不为空
            if(bfbzModel.getSubsistenceAllowances1File().startsWith("http://")){
                json.put("subsistenceAllowances1", bfbzModel.getSubsistenceAllowances1File());
            }else{
                params.addBodyParameter("subsistenceAllowances1File",new File(bfbzModel.getSubsistenceAllowances1File()));
            }
            if(bfbzModel.getSubsistenceAllowances2File().startsWith("http://")){
                json.put("subsistenceAllowances2", bfbzModel.getSubsistenceAllowances2File());
            }else{
                params.addBodyParameter("subsistenceAllowances2File",new File(bfbzModel.getSubsistenceAllowances2File()));
            }
            if(bfbzModel.getSubsistenceAllowances3File().startsWith("http://")){
                json.put("subsistenceAllowances3", bfbzModel.getSubsistenceAllowances3File());
            }else{
                params.addBodyParameter("subsistenceAllowances3File",new File(bfbzModel.getSubsistenceAllowances3File()));
            }

            //专户结婚证非必传
            if(!TextUtils.isEmpty(bfbzModel.getMarriageCertificate1File())){
                if(bfbzModel.getMarriageCertificate1File().startsWith("http://")){
                    json.put("marriageCertificate1", bfbzModel.getMarriageCertificate1File());
                }else{
                    params.addBodyParameter("marriageCertificate1File",new File(bfbzModel.getMarriageCertificate1File()));
                }
            }
            if(!TextUtils.isEmpty(bfbzModel.getMarriageCertificate2File())){
                if(bfbzModel.getMarriageCertificate2File().startsWith("http://")){
                    json.put("marriageCertificate2", bfbzModel.getMarriageCertificate2File());
                }else{
                    params.addBodyParameter("marriageCertificate2File",new File(bfbzModel.getMarriageCertificate2File()));
                }
            }
            // Added last, so the JSON sent already holds every URL image field put in above.
            params.addBodyParameter("traitenedApply", json.toString());

            showLoading();
            WebUtils.doPost(params, new RequestCallBack() {
                // On success the form closes and the server's message is shown. On failure or
                // error only the dialog is dismissed, so the user stays on the form with the
                // entered data.
                @Override
                public void onSuccessBack(JSONObject jsonObject) {
                    dismissLoading();
                    finish();
                    showToast(jsonObject.optString("message"),false);
                }

                @Override
                public void onFailBack(JSONObject jsonObject) {
                    super.onFailBack(jsonObject);
                    dismissLoading();
                }

                @Override
                public void onError() {
                    super.onError();
                    dismissLoading();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    private void analyzeParamters(JSONObject jsonObject){
        // Only a response with code 200 replaces parametersModel; any other code keeps the
        // previous value.
        if(jsonObject.optInt("code")==200){
            parametersModel = ParametersModel.getParamsters(jsonObject.optJSONObject("data"));
        }
    }

    public ParametersModel getParametersModel() {
        return parametersModel;
    }



    public NewBfbzModel getBfbzModel() {
        return bfbzModel;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(currentFragment!=null){
            currentFragment.onActivityResult(requestCode,resultCode,data);
        }
    }

    public boolean isOnlyRead() {
        return isOnlyRead;
    }
}
