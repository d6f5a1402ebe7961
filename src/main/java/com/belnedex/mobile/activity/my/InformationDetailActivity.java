/*
 * Only inflates the activity_infomation_detail layout; init sets no views and reads no extras, so
 * the screen shows that layout as declared.
 */
package com.belnedex.mobile.activity.my;

import android.os.Bundle;

import com.belnedex.mobile.R;
import com.belnedex.mobile.base.BaseActivity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_infomation_detail)
public class InformationDetailActivity extends BaseActivity {

    @Override
    protected void init(Bundle savedInstanceState) {

    }
}
