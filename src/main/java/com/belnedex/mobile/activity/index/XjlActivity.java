/*
 * Shows a ListFragment for category "401" and three buttons that each open XjlSubActivity. Each
 * button passes a header title and two parallel lists: the tab titles and the category codes.
 * jumpSubList builds these lists for group 0, 1 or 2.
 */
package com.belnedex.mobile.activity.index;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.fragment.ListFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_xjl)
public class XjlActivity extends BaseActivity {
    @ViewInject(com.gbs.sz.zdh.R.id.tv_title)
    private TextView tv_title;

    @Override
    protected void init(Bundle savedInstanceState) {
        tv_title.setText("先进廊");
        // Plain commit throws if the state is already saved; that cannot happen here because it
        // runs during init.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_xjl_content, ListFragment.Companion.getInstance("401", 0)).commit();
    }

    @Event({R.id.tv_back, R.id.tv_qg,R.id.tv_sb,R.id.tv_zgzt})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_qg:
                jumpSubList(0);
                break;
            case R.id.tv_sb:
                jumpSubList(1);
                break;
            case R.id.tv_zgzt:
                jumpSubList(2);
                break;
        }
    }

    /**
     * titles and codes are built in parallel, so entry i of titles labels the tab for entry i of
     * codes. Codes follow the pattern "4010" plus the group digit 1 to 3 plus a two-digit item
     * number; for example, type 1 with its third entry gives "4010203". Any other type leaves the
     * title empty and both lists empty.
     */
    private void jumpSubList(int type) {
        String title = "";
        List<String> titles = new ArrayList<>();
        List<String> codes = new ArrayList<>();
        if (type == 0) {
            title = "先进廊-全国级";
            titles.add("劳模");
            titles.add("五一劳动奖");
            titles.add("两模三优");
            titles.add("安康杯");
            titles.add("其他");
            codes.add("4010101");
            codes.add("4010102");
            codes.add("4010103");
            codes.add("4010104");
            codes.add("4010105");
        } else if (type == 1) {
            title = "先进廊-省部级";
            titles.add("劳模");
            titles.add("五一劳动奖");
            titles.add("两模三优");
            titles.add("安康杯");
            titles.add("其他");
            codes.add("4010201");
            codes.add("4010202");
            codes.add("4010203");
            codes.add("4010204");
            codes.add("4010205");
        } else if (type == 2) {
            title = "先进廊-中国中铁";
            titles.add("劳模");
            titles.add("四个十大");
            titles.add("两模三优");
            titles.add("其他");
            codes.add("4010301");
            codes.add("4010302");
            codes.add("4010303");
            codes.add("4010304");
        }
        // The casts hold because both lists were created as ArrayList. jump takes ArrayList so the
        // extras can be stored as Serializable.
        XjlSubActivity.jump(mContext, title, (ArrayList<String>) titles, (ArrayList<String>) codes);
    }
}
