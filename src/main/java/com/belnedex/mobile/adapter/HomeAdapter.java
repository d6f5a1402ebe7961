/*
 * Home feed adapter that mixes several row kinds in one list. In the constructor it registers a
 * parent delegate, the shared list-news delegates numbered 0 to 4, and a bottom delegate. The base
 * adapter is used as a raw type, so the items are passed without a declared element type.
 */
package com.belnedex.mobile.adapter;

import android.content.Context;

import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter;
import com.belnedex.mobile.delegate.common.ListNewDelegate0;
import com.belnedex.mobile.delegate.common.ListNewDelegate1;
import com.belnedex.mobile.delegate.common.ListNewDelegate2;
import com.belnedex.mobile.delegate.common.ListNewDelegate3;
import com.belnedex.mobile.delegate.common.ListNewDelegate4;
import com.belnedex.mobile.delegate.home.HomeBottomDelegate;
import com.belnedex.mobile.delegate.home.HomeParentDelegate;

import java.io.Serializable;
import java.util.List;

/************************************************
 * 首页-多代理
 ***********************************************/

public class HomeAdapter<T extends Serializable> extends MultiItemTypeAdapter {
    /**
     * Takes a raw List, so items of different classes can be mixed in one feed. Each item needs a
     * registered delegate that can draw it.
     */
    public HomeAdapter(Context context, List datas) {
        super(context, datas);
        //同一个交互类型，可以添加自定义的delegate，否则一个类型
        addItemViewDelegate(new HomeParentDelegate());
        addItemViewDelegate(new ListNewDelegate0());
        addItemViewDelegate(new ListNewDelegate1());
        addItemViewDelegate(new ListNewDelegate2());
        addItemViewDelegate(new ListNewDelegate3());
        addItemViewDelegate(new ListNewDelegate4());
        addItemViewDelegate(new HomeBottomDelegate());
    }


}
