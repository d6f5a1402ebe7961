/*
 * Fills fl_root with a MatrixDetailFragment built from the title and matrixId extras of the
 * launching Intent, passing the fixed first argument 2, and binds no views of its own.
 */
package com.belnedex.mobile.activity;

import android.os.Bundle;

import com.belnedex.mobile.R;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.fragment.MatrixDetailFragment;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_matrix)
public class MatrixActivity extends BaseActivity {

    @Override
    protected void init(Bundle savedInstanceState) {
        String title = getIntent().getStringExtra("title");
        String matrixId = getIntent().getStringExtra("matrixId");

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_root, MatrixDetailFragment.getInstance(2,matrixId,title))
                .commit();
    }
}
