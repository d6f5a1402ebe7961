/*
 * Builds a multi-type list adapter by registering seven item delegates with the base adapter: six
 * shared list delegates and one Exy-specific delegate. The base adapter hands each item to one of
 * these delegates to draw it.
 */
package com.belnedex.mobile.adapter.exy;

import android.content.Context;

import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter;
import com.belnedex.mobile.delegate.common.ListNewDelegate0;
import com.belnedex.mobile.delegate.common.ListNewDelegate1;
import com.belnedex.mobile.delegate.common.ListNewDelegate2;
import com.belnedex.mobile.delegate.common.ListNewDelegate3;
import com.belnedex.mobile.delegate.common.ListNewDelegate4;
import com.belnedex.mobile.delegate.common.ListNewDelegate5;
import com.belnedex.mobile.delegate.exy.ExyListWsbwDelegate;

import java.util.List;

public class ExyListAdapter extends MultiItemTypeAdapter {
    public ExyListAdapter(Context context, List datas) {
        super(context, datas);
        // Delegates are registered in the order written here, with ListNewDelegate5 placed ahead
        // of delegates 0 to 4.
        addItemViewDelegate(new ListNewDelegate5());
        addItemViewDelegate(new ListNewDelegate0());
        addItemViewDelegate(new ListNewDelegate1());
        addItemViewDelegate(new ListNewDelegate2());
        addItemViewDelegate(new ListNewDelegate3());
        addItemViewDelegate(new ListNewDelegate4());
        addItemViewDelegate(new ExyListWsbwDelegate());
    }
}
