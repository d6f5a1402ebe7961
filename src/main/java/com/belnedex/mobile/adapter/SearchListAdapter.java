/*
 * Builds a search results list with several item types by registering view delegates with the base
 * multi-item adapter over one untyped data list.
 */
package com.belnedex.mobile.adapter;

import android.content.Context;

import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter;
import com.belnedex.mobile.delegate.search.SearchActitemDelegate;
import com.belnedex.mobile.delegate.search.SearchHeaderViewDelegate;
import com.belnedex.mobile.delegate.search.SearchListDelegate0;
import com.belnedex.mobile.delegate.search.SearchListDelegate1;
import com.belnedex.mobile.delegate.search.SearchListDelegate2;
import com.belnedex.mobile.delegate.search.SearchListDelegate3;
import com.belnedex.mobile.delegate.search.SearchListDelegate4;
import com.belnedex.mobile.delegate.search.SearchMartixDelegate;
import com.belnedex.mobile.delegate.search.SearchMoreViewDelegate;

import java.util.List;

public class SearchListAdapter extends MultiItemTypeAdapter {

    public SearchListAdapter(Context context, List datas) {
        super(context, datas);

        // The adapter adds no item logic of its own. Everything it shows comes from these nine
        // delegates, which are registered once in the constructor, in this order, before any
        // binding happens.
        addItemViewDelegate(new SearchHeaderViewDelegate());
        addItemViewDelegate(new SearchMartixDelegate());
        addItemViewDelegate(new SearchListDelegate0());
        addItemViewDelegate(new SearchListDelegate1());
        addItemViewDelegate(new SearchListDelegate2());
        addItemViewDelegate(new SearchListDelegate3());
        addItemViewDelegate(new SearchListDelegate4());
        addItemViewDelegate(new SearchActitemDelegate());
        addItemViewDelegate(new SearchMoreViewDelegate());

    }


}
