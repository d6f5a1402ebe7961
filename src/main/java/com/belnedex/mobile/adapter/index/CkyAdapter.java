/*
 * Sets up a multi-type list of Information items by registering eight delegates with the base
 * adapter: a list header, two Cky-specific delegates and the shared list delegates 0 to 4.
 */
package com.belnedex.mobile.adapter.index;

import android.content.Context;

import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter;
import com.belnedex.mobile.delegate.ListHeaderDelegate;
import com.belnedex.mobile.delegate.cky.CkyGzsDelegate;
import com.belnedex.mobile.delegate.cky.CkyjlzDelegate;
import com.belnedex.mobile.delegate.common.ListNewDelegate0;
import com.belnedex.mobile.delegate.common.ListNewDelegate1;
import com.belnedex.mobile.delegate.common.ListNewDelegate2;
import com.belnedex.mobile.delegate.common.ListNewDelegate3;
import com.belnedex.mobile.delegate.common.ListNewDelegate4;
import com.belnedex.mobile.model.Information;

import java.util.List;

public class CkyAdapter extends MultiItemTypeAdapter<Information> {
    public CkyAdapter(Context context, List<Information> datas) {
        super(context, datas);
        // The header delegate is registered first and CkyjlzDelegate last, and the order is kept
        // as written, so place any new delegate with that order in mind.
        addItemViewDelegate(new ListHeaderDelegate());
        addItemViewDelegate(new CkyGzsDelegate());
        addItemViewDelegate(new ListNewDelegate0());
        addItemViewDelegate(new ListNewDelegate1());
        addItemViewDelegate(new ListNewDelegate2());
        addItemViewDelegate(new ListNewDelegate3());
        addItemViewDelegate(new ListNewDelegate4());
        addItemViewDelegate(new CkyjlzDelegate());
    }
}
