/*
 * Lists four counsellors in a RecyclerView through XlzxAdapter and offers two consultation modes
 * through one shared dialog. The isXs flag picks the mode: the left button sets it true (online)
 * and the right sets it false (phone). updateDialogUi rewrites the dialog text before each show.
 * The dialog's button reads the same flag to either open a web page or open the dialer with a
 * fixed number.
 */
package com.belnedex.mobile.activity.xlga;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.adapter.XlzxAdapter;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.base.NewNewsActivity;
import com.belnedex.mobile.model.XlzxModel;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_xlzx)
public class XlzxActivity extends BaseActivity {

    /**
     * These are created once in initDialog and reused for both modes; only their text changes.
     */
    Dialog dialog;
    TextView dialogTitle, dialogContent;

    @ViewInject(com.gbs.sz.zdh.R.id.rv)
    RecyclerView rv;

    @ViewInject(com.gbs.sz.zdh.R.id.tv_title)
    TextView tvTitle;

    List<XlzxModel> list;

    XlzxAdapter adapter;

    /**
     * This is the shared mode flag, true for online and false for phone. It must be set before
     * updateDialogUi and show, because the dialog button reads it later when clicked.
     */
    boolean isXs = true;

    @Override
    protected void init(Bundle savedInstanceState) {
        tvTitle.setText("心理咨询");
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        list = new ArrayList<>();
        // The entries are fixed in code; each has a name, an icon and a content string resource,
        // and the insertion order is the display order.
        list.add(new XlzxModel("林立老师", R.mipmap.xlzx_icon_1, R.string.xlzx_content1));
        list.add(new XlzxModel("陈晓老师", R.mipmap.xlzx_icon_2, R.string.xlzx_content2));
        list.add(new XlzxModel("赵岚老师", R.mipmap.xlzx_icon_3, R.string.xlzx_content3));
        list.add(new XlzxModel("孙诚老师", R.mipmap.xlzx_icon_4, R.string.xlzx_content4));
        adapter = new XlzxAdapter(mContext, R.layout.xlga_xlzx_item, list);
        rv.setAdapter(adapter);

        // This must run during init, because the click handler calls updateDialogUi and show,
        // which use the dialog and its text views.
        initDialog();
    }

    @Event({R.id.tv_back, R.id.left_btn, R.id.right_btn})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.right_btn:
                // The order matters: set the flag, refresh the text, then show, so the dialog
                // never shows the other mode's text.
                isXs = false;
                updateDialogUi();
                dialog.show();
                break;
            case R.id.left_btn:
                isXs = true;
                updateDialogUi();
                dialog.show();
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }

    private void initDialog() {
        dialog = new Dialog(mContext, R.style.MyDialogStyle);
        View view = getLayoutInflater().inflate(R.layout.xlzx_dialog_layout, null);
        dialogTitle = (TextView) view.findViewById(com.gbs.sz.zdh.R.id.tv_title);
        dialogContent = (TextView) view.findViewById(com.gbs.sz.zdh.R.id.tv_content);
        view.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isXs){
                    NewNewsActivity.jump(mContext, "","线上咨询", "http://consult.example/online");
                } else {
                    // ACTION_DIAL only opens the dialer with the number filled in and places no
                    // call, so the user still confirms.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:13900000000");
                    intent.setData(data);
                    startActivity(intent);
                }
                // The dialog is dismissed after either action.
                dialog.dismiss();
            }
        });
        // The width is MATCH_PARENT (-1) and the height is WRAP_CONTENT (-2), given here because
        // the layout was inflated without a parent.
        dialog.setContentView(view, new ViewGroup.LayoutParams(-1, -2));
    }

    private void updateDialogUi(){
        if (isXs) {
            dialogTitle.setText("网上心理咨询说明");
            dialogContent.setText(R.string.xlzx_dialog_content1);
        } else {
            dialogTitle.setText("电话咨询说明");
            dialogContent.setText(R.string.xlzx_dialog_content2);
        }
    }
}
