/*
 * Entry screen with two images, each opening its own activity after a checkLevel call that both
 * make with the same label; when the check returns false nothing is started here.
 */
package com.belnedex.mobile.fragment.xlyz;

import android.content.Intent;
import android.view.View;

import com.belnedex.mobile.R;
import com.belnedex.mobile.activity.xlga.XljgpcActivity;
import com.belnedex.mobile.activity.xlga.XlzxActivity;
import com.belnedex.mobile.base.BaseFragment;

import org.xutils.view.annotation.Event;

public class XlgaFragment extends BaseFragment {


    @Override
    protected int getContentViewId() {
        return R.layout.fragment_xlga;
    }

    /**
     * Needs no setup; clicks are bound through the Event annotation on click.
     */
    @Override
    protected void init() {

    }

    @Event(value = {R.id.iv1, R.id.iv2})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.iv1:
                if (checkLevel("心灵驿站")) {
                    startActivity(new Intent(mContext, XljgpcActivity.class));
                }
                break;
            case R.id.iv2:
                if (checkLevel("心灵驿站")) {
                    startActivity(new Intent(mContext, XlzxActivity.class));
                }
                break;
        }
    }

}
