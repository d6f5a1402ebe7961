/*
 * Information list adapter that reuses the shared list-news delegates 0 to 4 and registers
 * delegate 5 ahead of them.
 */
package com.belnedex.mobile.adapter;

import android.content.Context;

import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter;
import com.belnedex.mobile.delegate.common.ListNewDelegate0;
import com.belnedex.mobile.delegate.common.ListNewDelegate1;
import com.belnedex.mobile.delegate.common.ListNewDelegate2;
import com.belnedex.mobile.delegate.common.ListNewDelegate3;
import com.belnedex.mobile.delegate.common.ListNewDelegate4;
import com.belnedex.mobile.delegate.common.ListNewDelegate5;
import com.belnedex.mobile.model.Information;

import java.util.List;

public class ListAdapter extends MultiItemTypeAdapter<Information> {
    /**
     * Delegate 5 is added before delegates 0 to 4. The home adapter has no delegate 5 and instead
     * adds a parent delegate and a bottom delegate.
     */
    public ListAdapter(Context context, List<Information> datas) {
        super(context, datas);

        //添加代理
        addItemViewDelegate(new ListNewDelegate5());
        addItemViewDelegate(new ListNewDelegate0());
        addItemViewDelegate(new ListNewDelegate1());
        addItemViewDelegate(new ListNewDelegate2());
        addItemViewDelegate(new ListNewDelegate3());
        addItemViewDelegate(new ListNewDelegate4());
    }
}
