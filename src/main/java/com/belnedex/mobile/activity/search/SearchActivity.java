/*
 * Keeps a search history on disk as one comma-joined string under search_cache, lists it, and
 * filters it while the user types. initFlow loads that string into list, binds the adapter and
 * attaches the listeners. The keyboard search key records the term through loadCache and then
 * opens SearchResultActivity. loadCache and the clear button keep list, the stored string and the
 * clear icon in step, while the text watcher only switches what the adapter shows between list and
 * the filtered copy textHave.
 */
package com.belnedex.mobile.activity.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.adapter.HistoryListAdapter;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.utils.CacheDiskStaticUtils;
import com.belnedex.mobile.view.FlowLayout;
import com.belnedex.mobile.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 搜索
 */
@ContentView(R.layout.activity_search)
public class SearchActivity extends BaseActivity implements TextView.OnEditorActionListener{

    /**
     * search_cache starts as this key, and every read, write and remove in this class goes through
     * search_cache.
     */
    public static final String CACHENAME = "zgzt_search_cache";
    public static String search_cache = CACHENAME;

    @ViewInject(R.id.et_search)
    private EditText etSearch;

    @ViewInject(R.id.search_clear_history)
    ImageView ivClear;
    @ViewInject(R.id.iv_del)
    private ImageView iv_del;
    @ViewInject(R.id.id_flowlayout)
    private FlowLayout mFlowLayout;
    @ViewInject(R.id.recycler_list)
    private XRecyclerView xRecyclerView;

    private HistoryListAdapter listAdapter;
    /**
     * History terms with the most recent search first; the adapter shows this list whenever no
     * filter text is entered.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Entries of list that contain the current box text, rebuilt on each text change.
     */
    List<String> textHave = new ArrayList<>();

    @Override
    protected void init(Bundle savedInstanceState) {
        initFlow();
    }

    private void initFlow() {

        // A cached string is split only when it is non-empty. For example, "b,a," gives [b, a],
        // because split drops trailing empty pieces.
        if (!"".equals(CacheDiskStaticUtils.getString(search_cache)) && CacheDiskStaticUtils.getString(search_cache) != null) {
            String s[] = CacheDiskStaticUtils.getString(search_cache).split(",");
            Collections.addAll(list, s);
        }

        //设置软键盘回车点击事件
        etSearch.setOnEditorActionListener(this);
        listAdapter = new HistoryListAdapter(mContext,R.layout.search_history_xcycle_item,list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        xRecyclerView.setLayoutManager(layoutManager);
        xRecyclerView.setAdapter(listAdapter);
        xRecyclerView.setPullRefreshEnabled(false);
        xRecyclerView.setLoadingMoreEnabled(false);

        // The clear-history icon shows only when there is history to clear.
        if(list.size() != 0){
            ivClear.setVisibility(View.VISIBLE);
        }else{
            ivClear.setVisibility(View.GONE);
        }
        etSearch.addTextChangedListener(new SearchTvChangeWatcher());
        getHotList();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is consumed. Other IME actions return false, so their default
        // handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Blank input is rejected with a toast, but a non-blank term is saved and passed on
            // untrimmed.
            if (!"".equals(v.getText().toString().trim())) {
                InputMethodManager imm = (InputMethodManager) etSearch.getContext().getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);//自动关闭软件盘
                // The term is recorded before the jump, so the history is already updated when the
                // user comes back.
                loadCache(etSearch.getText().toString());
                SearchResultActivity.jump(SearchActivity.this,etSearch.getText().toString());
            } else {
                showToast("请输入搜索内容", false);
            }
            return true;
        }
        return false;
    }

    /**
     * 存储数据
     */
    private void loadCache(String content) {
        // Moves content to the front, writes the whole history back as a comma-joined string, then
        // reloads list from that string. Example: with list [a, b] and content b, b is removed at
        // index 1 and re-added at 0, giving [b, a], which is stored as "b,a,".
        ivClear.setVisibility(View.VISIBLE);
        // With an empty history nothing is inserted here. The else branch below stores just the
        // trimmed term, and the reload then puts it into list.
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).equals(content)) {
                    list.remove(i);
                    break;
                }
            }
            list.add(0, content);
        }

        if (list.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                sb.append(list.get(i) + ",");
            }
            CacheDiskStaticUtils.put(search_cache, sb.toString());
        } else {
            CacheDiskStaticUtils.put(search_cache, content.trim() + ",");
        }
        if (!"".equals(CacheDiskStaticUtils.getString(search_cache)) && CacheDiskStaticUtils.getString(search_cache) != null) {
            if (list.size() != 0) {
                // list is cleared and refilled from the stored string so that memory matches
                // exactly what was just written.
                list.clear();
            }
            String s[] = CacheDiskStaticUtils.getString(search_cache).split(",");
            for (int i = 0; i < s.length; i++) {
                list.add(s[i]);
            }
            listAdapter.setNewData(list);
        }
    }

    @Event(value = {R.id.tv_back,R.id.search_clear_history,R.id.tv_qx})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.search_clear_history://清除缓存
                // Clearing an empty history does nothing. Otherwise the cache entry, list, the
                // adapter rows and the clear icon are all reset together.
                if(list.size() > 0){
                    CacheDiskStaticUtils.remove(search_cache);
                    list.clear();
                    listAdapter.setNewData(list);
                    ivClear.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_back:
                finish();
                break;

            case R.id.tv_qx:
                finish();
                break;
        }
    }
    private void getHotList() {
    }
    private void loadHotListData(String search_content) {
    }
    /**
     * Filters the history as the user types. Non-empty text shows only the entries containing it,
     * empty text brings back the full history, and the delete icon shows only while the trimmed
     * text is non-blank.
     */
    class SearchTvChangeWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            textHave.clear();
            if(list.size() != 0){
                SearchActivity.this.xRecyclerView.removeAllViews();
            }
            if(!"".equals(etSearch.getText().toString())){
                // Matching is a case-sensitive substring test. For example, typing "ph" against
                // [phone, Photo] keeps only phone.
                for(int i = 0;i<list.size();i++){
                    if(list.get(i).contains(etSearch.getText().toString())){
                        textHave.add(list.get(i));
                    }
                }
            }
            // With no match the adapter still gets the empty textHave, so the list goes blank
            // instead of keeping old rows.
            if(textHave.size() != 0){
                ivClear.setVisibility(View.VISIBLE);
                if(listAdapter == null){
                    listAdapter = new HistoryListAdapter(mContext,R.layout.search_history_xcycle_item,textHave);
                    xRecyclerView.setAdapter(listAdapter);
                }else{
                    listAdapter.setNewData(textHave);
                    listAdapter.notifyDataSetChanged();
                }
            }else{
                if(listAdapter == null){
                    listAdapter = new HistoryListAdapter(mContext,R.layout.search_history_xcycle_item,textHave);
                    xRecyclerView.setAdapter(listAdapter);
                }else{
                    listAdapter.setNewData(textHave);
                    listAdapter.notifyDataSetChanged();
                }
            }

            // An empty box overrides the result above and restores the full list, since textHave
            // is empty in that case.
            if("".equals(etSearch.getText().toString())){
                if(list.size() != 0){
                    ivClear.setVisibility(View.VISIBLE);
                }
                if(listAdapter == null){
                    listAdapter = new HistoryListAdapter(mContext,R.layout.search_history_xcycle_item,list);
                    xRecyclerView.setAdapter(listAdapter);
                }else{
                    listAdapter.setNewData(list);
                    listAdapter.notifyDataSetChanged();
                }
            }
            if(!"".equals(etSearch.getText().toString().trim())){
                iv_del.setVisibility(View.VISIBLE);
                // Clearing the box re-enters onTextChanged with empty text, which restores the
                // full history and hides this icon.
                iv_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        etSearch.setText("");
                    }
                });
            }else{
                iv_del.setVisibility(View.GONE);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
