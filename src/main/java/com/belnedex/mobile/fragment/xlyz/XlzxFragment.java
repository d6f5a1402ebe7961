/*
 * Hosts one ListFragment child and switches its column with a radio group: the member button maps
 * to column 71001 and any other checked button to 71002.
 */
package com.belnedex.mobile.fragment.xlyz;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.belnedex.mobile.R;
import com.belnedex.mobile.base.BaseFragment;
import com.belnedex.mobile.fragment.ListFragment;

import org.xutils.view.annotation.ViewInject;

public class XlzxFragment extends BaseFragment {

    @ViewInject(R.id.rg_type)
    private RadioGroup rg_type;
    @ViewInject(R.id.rb_member_car)
    RadioButton rb_member_car;

    String columnId = "";

    private ListFragment listFragment;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_xlzx;
    }

    @Override
    protected void init() {

        // Checking the default button before the listener is attached keeps this first check from
        // calling changeColumn; the child is instead created directly with the matching column
        // 71001.
        rb_member_car.setChecked(true);
        listFragment = ListFragment.Companion.getInstance("71001");
        getChildFragmentManager().beginTransaction().replace(R.id.fl_content, listFragment).commit();

        rg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                columnId = "71002";
                if (checkedId == R.id.rb_member_car) {
                    columnId = "71001";
                }

                // The same child fragment is reused; only its column changes.
                listFragment.changeColumn(columnId);
            }
        });

    }

}
