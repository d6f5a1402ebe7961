/*
 * Shows a titled screen with a ListFragment created with "301" in fl_content, plus header entries
 * that open lists, screens or web pages. The suggestion entry first passes checkLevel, then
 * branches on the stored user's VIP level: level 1 opens JyxcActivity directly, any other level
 * shows a notice dialog. Confirming that dialog opens SfrzActivity and closes the dialog.
 */
package com.belnedex.mobile.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.activity.JyxcActivity;
import com.belnedex.mobile.activity.ListActivity;
import com.belnedex.mobile.activity.my.SfrzActivity;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.base.NewNewsActivity;
import com.belnedex.mobile.fragment.ListFragment;
import com.belnedex.mobile.ui.BindCardNoticeDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_mzt)
public class MztActivity extends BaseActivity {

    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @Override
    protected void init(Bundle savedInstanceState) {
        tv_title.setText("民主厅");
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, ListFragment.Companion.getInstance("301","")).commit();
    }

    @Event({R.id.tv_back,R.id.tv_cwgk,R.id.tv_jyxc,R.id.tv_zdh})
    private void click(View view){
        switch (view.getId()){
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_cwgk:
                // Uses the same id "301" as the embedded fragment, opening it as a full list
                // screen.
                ListActivity.jump(this,"301","厂务公开");
                break;
            case R.id.tv_jyxc:
                if (checkLevel("建言献策")){
                    // Only a VIP level of exactly 1 goes straight through; every other value shows
                    // the dialog.
                    if(App.getInstance().getUserInfo().getVipLevel()==1){
                        mIntent = new Intent(mContext,JyxcActivity.class);
                        startActivity(mIntent);
                    }else{
                        doJumpKnbf();
                    }
                }
                break;
            case R.id.tv_zdh:
                if (checkLevel("职代会")){
                    // The page address takes the stored user's auid and then account as query
                    // parameters, appended in that order.
                    String url = "http://union-portal.example:6074/".concat("?auid=")
                            .concat(App.getInstance().getUserInfo().getAuid()).concat("&account=")
                            .concat(App.getInstance().getUserInfo().getAccount());
                    NewNewsActivity.jump(mContext,"","职代会",url);
                }
                break;

        }
    }
    /**
     * Kept as a field so the confirm listener can dismiss the dialog it belongs to; each
     * doJumpKnbf call replaces it with a new dialog.
     */
    BindCardNoticeDialog bindCardNoticeDialog;
    private void doJumpKnbf(){
        bindCardNoticeDialog = new BindCardNoticeDialog(this, R.style.MyDialog, 4);
        bindCardNoticeDialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts SfrzActivity first and then dismisses the dialog.
                mIntent = new Intent(mContext, SfrzActivity.class);
                startActivity(mIntent);
                bindCardNoticeDialog.dismiss();
            }
        });
        bindCardNoticeDialog.show();
    }
}
