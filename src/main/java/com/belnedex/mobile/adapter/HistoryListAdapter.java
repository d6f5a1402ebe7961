/*
 * Lists past search terms. Tapping a row opens search results for that term. Tapping the delete
 * icon removes the term from the in-memory list and from the comma-joined string kept in the disk
 * cache under the search cache key. The adapter keeps the very list passed in, so removals also
 * change the caller's list.
 */
package com.belnedex.mobile.adapter;

import android.content.Context;
import android.view.View;

import com.belnedex.mobile.R;
import com.belnedex.mobile.activity.search.SearchActivity;
import com.belnedex.mobile.activity.search.SearchResultActivity;
import com.belnedex.mobile.base.adapter.CommonAdapter;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.utils.CacheDiskStaticUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史记录
 */

public class HistoryListAdapter extends CommonAdapter<String> {

    /**
     * The same list object that was handed to the base constructor.
     */
    private List<String> mData;

    public HistoryListAdapter(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
        this.mData = datas;
    }

    @Override
    protected void convert(ViewHolder holder, String historyModel, int position) {
        holder.setText(R.id.tv_history,historyModel);
        // The term is stored on the view as a tag, so the click handler reads it from the clicked
        // view instead of depending on a position captured at bind time.
        holder.setTag(R.id.img_del,historyModel);
        holder.setOnClickListener(R.id.img_del, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String his = view.getTag()+"";
                for (int i=0;i<mData.size();i++){
                    if (his.equals(mData.get(i))){
                        remove(i);
                        notifyDataSetChanged();
                    }
                }
                List<String> cacheDatas = new ArrayList<>();
                String diskCache = CacheDiskStaticUtils.getString(SearchActivity.search_cache);
                // The cache holds terms joined by commas: "a,b," splits into "a" and "b", because
                // split drops trailing empty parts. getString must not return null here.
                String[] disks = diskCache.split(",");
                for (int j=0;j<disks.length;j++){
                    cacheDatas.add(disks[j]);
                }

                for (int j=0;j<cacheDatas.size();j++){
                    if (his.equals(cacheDatas.get(j))){
                        cacheDatas.remove(j);
                    }
                }
                // Rebuilds the string with a comma after every term, so "a" and "b" become "a,b,".
                // When no terms are left, the key is removed instead of storing an empty string.
                if (cacheDatas.size()>0){
                    StringBuffer sb = new StringBuffer();
                    for (int k=0;k<cacheDatas.size();k++){
                        sb.append(cacheDatas.get(k)+",");
                    }
                    CacheDiskStaticUtils.put(SearchActivity.search_cache, sb.toString());
                } else {
                    CacheDiskStaticUtils.remove(SearchActivity.search_cache);
                }
            }
        });
        holder.setTag(R.id.rl,historyModel);
        holder.setOnClickListener(R.id.rl, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the search result screen with the row's term, read back from the tag.
                SearchResultActivity.jump(view.getContext(),view.getTag() + "");
            }
        });
    }

    /**
     * Removes by index from the shared list and refreshes the rows; an index outside the list
     * throws.
     */
    public void remove(int position) {
        mData.remove(position);
        notifyDataSetChanged();
    }
}
