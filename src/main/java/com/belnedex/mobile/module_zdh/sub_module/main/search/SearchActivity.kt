/*
 * Runs a keyword search screen that keeps recent searches on disk under "main_search_cache" as one
 * comma-joined string. A search can start from the keyboard search action, the search button or a
 * tapped history item, and each goes through doSearch. doSearch moves the term to the front of the
 * stored history, reloads dataList from disk into the adapter, and opens
 * ZdhInformationListActivity with the term. dataList is handed to SearchHistoryAdapter, so it must
 * be refilled before setNewData for the grid to match the cache.
 */
package com.belnedex.mobile.module_zdh.sub_module.main.search

import android.support.v7.widget.GridLayoutManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import com.belnedex.mobile.R
import com.belnedex.mobile.module_new.common.getContent
import com.belnedex.mobile.module_new.common.singleClick
import com.belnedex.mobile.module_zdh.base.BaseActivity
import com.belnedex.mobile.module_zdh.sub_module.information.ZdhInformationListActivity
import com.belnedex.mobile.utils.CacheDiskStaticUtils
import com.belnedex.mobile.utils.CommonUtils
import kotlinx.android.synthetic.main.layout_search.*

class SearchActivity : BaseActivity() {

    private lateinit var adapter : SearchHistoryAdapter
    // Holds the history terms shown in the grid, most recent first, and positions passed to
    // doSearch index into it.
    var dataList = ArrayList<String>()

    override fun getContentRes(): Int = R.layout.layout_search

    override fun isShowBack(): Boolean = false

    override fun initData() {
        // The adapter is created here because init() binds it to the RecyclerView, so this
        // lateinit field must be set before init() runs. The callback receives a row position, so
        // it calls the Int overload of doSearch.
        adapter = SearchHistoryAdapter(mContext, dataList){
            doSearch(it)
            CommonUtils.hideSoftInput(search_et)
        }
    }

    override fun init() {
        setTitleVisible(false)
        search_history_rv.layoutManager = GridLayoutManager(mContext, 3)
        search_history_rv.adapter = adapter
        initHistory()
        search_et.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(editable: Editable) {
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // The clear button is shown only while the field has text.
                if(charSequence.isEmpty()){
                    search_close.visibility = View.GONE
                } else{
                    search_close.visibility = View.VISIBLE
                }
            }

        })

        search_et.setOnEditorActionListener { v, actionId, event ->
            if(actionId == EditorInfo.IME_ACTION_SEARCH){
                if(TextUtils.isEmpty(search_et.getContent())){
                    showToast("请输入您要搜索的关键字")
                    // Returning false leaves the action unconsumed while the field is empty, and
                    // true marks it handled once a search starts.
                    false
                } else {
                    doSearch(-1)
                    true
                }
            } else {
                false
            }
        }

        search_search_tv.singleClick(800) {
            if(TextUtils.isEmpty(search_et.getContent())){
                showToast("请输入您要搜索的关键字")
            } else {
                doSearch(-1)
            }
        }

        search_back.singleClick(800) {
            finish()
        }

        search_close.singleClick(800) {
            search_et.setText("")
            search_close.visibility = View.GONE
        }

        search_delete_tv.singleClick(800) {
            // The in-memory list is cleared here because initHistory replaces dataList only when
            // the cache is non-empty.
            dataList.clear()
            CacheDiskStaticUtils.remove("main_search_cache")
            initHistory()
        }

        search_et.requestFocus()
    }

    fun initHistory(){
        var cache = CacheDiskStaticUtils.getString("main_search_cache")
        // Empty pieces left by the trailing comma are filtered out, so "b,a," gives [b, a].
        if(!cache.isNullOrEmpty()){
            var cacheArray = cache.split(",").filter { it.length > 0 }
            dataList.clear()
            dataList.addAll(cacheArray)
        }
        adapter.setNewData(dataList)
    }

    private fun refreshLocalHistory(searchText: String) {
        var localHistory = CacheDiskStaticUtils.getString("main_search_cache")
        if (TextUtils.isEmpty(localHistory)) {
            // The first entry is saved with a trailing comma, the same format the rebuild below
            // produces.
            CacheDiskStaticUtils.put("main_search_cache", "$searchText,")
        } else {
            // Example: with "a,b," stored and searchText "b", this gives [a, b], removes b,
            // inserts it at the front and saves "b,a,".
            var historyArray = localHistory.split(",").filter { it.length > 0 } as ArrayList<String>
            // Move an existing entry to the front instead of duplicating it
            for (index in 0 until historyArray.size) {
                if (searchText == historyArray[index]) {
                    historyArray.removeAt(index)
                    break
                }
            }
            historyArray.add(0, searchText)
            var buildHistory = StringBuilder()
            historyArray.forEach {
                buildHistory.append(it).append(",")
            }
            CacheDiskStaticUtils.put("main_search_cache", buildHistory.toString())
        }
    }

    private fun doSearch(pos: Int) {
        var searchText = StringBuilder()
        // A pos of -1 takes the term from the input field, and any other value is an index into
        // dataList.
        if(-1 == pos){
            searchText.append(search_et.getContent())
        } else {
            searchText.append(dataList[pos])
        }

        refreshLocalHistory(searchText.toString())
        if(-1 != pos){
            // dataList still holds the tapped entry here because initHistory, which reloads it in
            // the new order, runs only afterwards.
            search_et.setText(dataList[pos])
            search_et.setSelection(search_et.getContent().length)
        }
        initHistory()
        ZdhInformationListActivity.start(mContext, "$searchText"+"的搜索结果",
                "", searchText.toString())
    }

    private fun doSearch(text: String) {
        refreshLocalHistory(text)
        search_et.setText(text)
        search_et.setSelection(search_et.getContent().length)
        initHistory()
        ZdhInformationListActivity.start(mContext, "$text"+"的搜索结果",
                "", text)
    }

    override fun errorClickCallback() {
    }

    override fun emptyClickCallback() {
    }
}
