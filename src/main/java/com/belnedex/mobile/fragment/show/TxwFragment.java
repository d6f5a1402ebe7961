/*
 * Fetches an audio news list in pages of 15 and drives a header player built on PlayerUtils from
 * it. currentPosition is an index into allData, or -1 when nothing is selected. List taps, the
 * header's previous, play and next buttons and the playback-finished callback all read and move
 * it. Each move also shifts the select flag on the items, so one row stays highlighted. A cached
 * response is shown first and held in cacheData, so the network response for the same page can
 * replace those rows instead of adding duplicates.
 */
package com.belnedex.mobile.fragment.show;

import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belnedex.mobile.R;
import com.belnedex.mobile.TxwListAdapter;
import com.belnedex.mobile.base.BaseFragment;
import com.belnedex.mobile.base.NewNewsActivity;
import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter;
import com.belnedex.mobile.callback.MyCallBack;
import com.belnedex.mobile.model.Information;
import com.belnedex.mobile.utils.PlayerUtils;
import com.belnedex.mobile.utils.WebUtils;
import com.belnedex.mobile.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class TxwFragment extends BaseFragment implements XRecyclerView.LoadingListener, PlayerUtils.FinishListener {

    @ViewInject(R.id.bottom_progress)
    ProgressBar pb;
    @ViewInject(R.id.txw_header_current)
    TextView currentTv;
    @ViewInject(R.id.txw_header_total)
    TextView totalTv;
    @ViewInject(R.id.txw_header_center_head)
    SimpleDraweeView headIv;
    @ViewInject(R.id.txw_header_center_play)
    ImageView playIv;
    @ViewInject(R.id.recycler)
    XRecyclerView recycler;
    @ViewInject(R.id.txw_header_title)
    TextView tvTitle;

    TxwListAdapter adapter;
    /**
     * Backs the adapter; every index held in currentPosition points into this list.
     */
    List<Information> allData;

    PlayerUtils playerUtils;
    private boolean isRefresh = false;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_txw;
    }

    @Override
    protected void init() {

        // The player updates the progress bar and the two time labels itself and reports
        // completion through finish.
        playerUtils = new PlayerUtils(pb, currentTv, totalTv);
        playerUtils.setFinishListener(this);
        setXrecyclerAttribute(recycler);
        allData = new ArrayList<>();
        cacheData = new ArrayList<>();
        adapter = new TxwListAdapter(mContext, allData);
        recycler.setAdapter(adapter);
        recycler.setLoadingListener(this);

        adapter.setTxwPlayClickListener(new TxwListAdapter.TxwPlayClickListener() {
            @Override
            public void playClick(int position, Information information) {
                // The position is one past the list index; with nothing selected yet, only the
                // tapped row is marked.
                if (-1 == currentPosition) {
                    allData.get(position - 1).setSelect(true);
                    adapter.setNewData(allData);
                } else if (currentPosition != position - 1) {

                    allData.get(currentPosition).setSelect(false);
                    allData.get(position - 1).setSelect(true);
                    adapter.setNewData(allData);
                }

                currentPosition = position - 1;
                Information info = allData.get(currentPosition);
                if (info != null) {
                    tvTitle.setText(info.getTitle());
                    headIv.setImageURI(info.getCover());

                    // An empty URL means nothing has been loaded yet, so the tapped item starts
                    // playing.
                    if (TextUtils.isEmpty(playerUtils.getUrl())) {
                        playerUtils.playUrl(info.getDetailUrl());
                        playIv.setImageResource(R.mipmap.txw_header_center_pause);
                    } else if (playerUtils.getUrl().equals(info.getDetailUrl())) {
                        if (playerUtils.mediaPlayer.isPlaying()) {
                            playerUtils.pause();
                            playIv.setImageResource(R.mipmap.txw_header_center);
                        } else {
                            playerUtils.play();
                            playIv.setImageResource(R.mipmap.txw_header_center_pause);
                        }
                    } else {
                        // A different item restarts playback and shows the pause icon.
                        playerUtils.playUrl(info.getDetailUrl());
                        playIv.setImageResource(R.mipmap.txw_header_center_pause);
                    }
                }
            }
        });

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Playback is paused before the detail screen opens, and the header icon goes back
                // to play.
                if (playerUtils.mediaPlayer.isPlaying()) {
                    playerUtils.pause();
                    playIv.setImageResource(R.mipmap.txw_header_center);
                }
                NewNewsActivity.jump(mContext, "",allData.get(position-1).getTitle(),allData.get(position-1).getDesc());
            }


            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        getData();
    }

    @Override
    protected void onNetErrorRefresh() {
        isRefresh = false;
        // The loading view stays up until getData's network or error callback dismisses it.
        showLoading();
        getData();
    }

    public void doMusicPause() {
        // The null checks allow a call before init has built the player; the icon changes only
        // when something was actually playing.
        if (null!=playerUtils&&null!=playerUtils.mediaPlayer&&playerUtils.mediaPlayer.isPlaying()) {
            playerUtils.pause();
            playIv.setImageResource(R.mipmap.txw_header_center);
        }
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // Stops audio when the view is torn down.
        playerUtils.stop();
    }

    @Event({R.id.txw_header_center_left, R.id.txw_header_center_head, R.id.txw_header_center_right})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.txw_header_center_left:
                if (allData.size() > 0) {
                    // Steps back one item; at index 0 the first item is played again from the
                    // start.
                    if (currentPosition > 0) {
                        int old = currentPosition;
                        currentPosition = currentPosition - 1;
                        changeNextPosition(old, currentPosition);
                    } else if (currentPosition == 0) {
                        changeNextPosition(currentPosition, currentPosition);
                    } else {
                        showToast("没有上一条新闻了", false);
                    }
                }
                break;
            case R.id.txw_header_center_head:
                if (allData.size() > 0) {
                    // Nothing loaded yet starts the first item. changeNextPosition gets equal
                    // indexes and so marks nothing, which is why the first row is selected here.
                    if (TextUtils.isEmpty(playerUtils.getUrl())) {
                        changeNextPosition(0, 0);
                        currentPosition = 0;
                        playIv.setImageResource(R.mipmap.txw_header_center_pause);

                        allData.get(0).setSelect(true);
                        adapter.setNewData(allData);
                    } else {
                        // Once a URL is loaded, the centre button only toggles pause and play.
                        if (playerUtils.mediaPlayer.isPlaying()) {
                            playerUtils.pause();
                            playIv.setImageResource(R.mipmap.txw_header_center);
                        } else {
                            playerUtils.play();
                            playIv.setImageResource(R.mipmap.txw_header_center_pause);
                        }
                    }
                } else {
                    showToast("没有音频信息", false);
                }
                break;
            case R.id.txw_header_center_right:
                if (allData.size() > 0) {
                    if (currentPosition < allData.size()) {
                        // With nothing selected, next starts the first item; passing -1 as the old
                        // index makes changeNextPosition mark only the new row.
                        if (-1 == currentPosition) {
                            changeNextPosition(currentPosition, 0);
                            currentPosition = 0;
                        } else if (currentPosition == allData.size() - 1) {
                            // On the last item, next replays it rather than wrapping to the start.
                            changeNextPosition(currentPosition, currentPosition);
                        } else {
                            int old = currentPosition;
                            currentPosition = currentPosition + 1;
                            changeNextPosition(old, currentPosition);
                        }
                    } else {
                        showToast("没有新闻数据", false);
                    }
                }
                break;
        }
    }

    /**
     * -1 means no selection; resetPlayStatus returns it to this value on refresh.
     */
    int currentPosition = -1;

    /**
     * Always restarts playback of the item at position and shows the pause icon. The select flags
     * change only when the index moves: oldPosition -1 marks just the new row, any other value
     * unmarks the old row first.
     */
    private void changeNextPosition(int oldPosition, int position) {
        Log.e(TxwFragment.class.getName(), "position--->" + position);
        playIv.setImageResource(R.mipmap.txw_header_center_pause);
        Information information = allData.get(position);
        if (information != null) {
            tvTitle.setText(information.getTitle());
            headIv.setImageURI(information.getCover());
            playerUtils.playUrl(information.getDetailUrl());
        }
        if (oldPosition != position) {
            if (-1 == oldPosition) {
                allData.get(position).setSelect(true);
            } else {
                allData.get(oldPosition).setSelect(false);
                allData.get(position).setSelect(true);
            }
            adapter.setNewData(allData);
        }
    }

    /**
     * Items from the last cached response. A following network response for the same page removes
     * them from allData before adding its own rows.
     */
    List<Information> cacheData;

    private void getData() {
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("information/getAudio"));
        params.addQueryStringParameter("pageSize", "15");
        params.addQueryStringParameter("pageIndex", page + "");
        // doGet can deliver a cached body first and then the network body; both go through
        // analyzeData, which is told which one it has.
        WebUtils.doGet(params, new MyCallBack<String>() {
            @Override
            public void onCacheData(String cache) {
                analyzeData(cache, true);
            }

            @Override
            public void onNetWorkData(String netWorkData) {
                dismissLoading();
                recycler.refreshComplete();
                recycler.loadMoreComplete();
                // The list view's loading state is ended before parsing, so a bad body still stops
                // the spinner.
                analyzeData(netWorkData, false);
            }

            @Override
            public void onError(Throwable error, boolean isOnCallback) {
                dismissLoading();

                recycler.refreshComplete();
                recycler.loadMoreComplete();

                // Both completions run before the error view is set, so a failed refresh or
                // load-more does not leave a spinner.
                setErrorView(recycler, adapter);
            }
        });
    }

    private void analyzeData(String resultJson, boolean isCache) {
        if (TextUtils.isEmpty(resultJson)) {
            // An empty body after a full cached page of 15 advances page and drops the cached
            // rows, so the next load asks for the following page.
            if (cacheData.size() > 0) {
                if (15 == cacheData.size()) {
                    page++;
                    cacheData.clear();
                }
            }
            return;
        }
        try {
            JSONObject obj = new JSONObject(resultJson);
            int respCode = obj.optInt("code");
            if (200 == respCode) {
                List<Information> list = Information.getTxwListAsJson(obj.optJSONArray("data"));
                // refreshAdapter runs before cacheData is updated, so a network response removes
                // the previous cached rows and not the ones it just added.
                refreshAdapter(list, isCache);
                // A cache response becomes the new cacheData; a network response empties it
                // because its rows are final.
                if (isCache) {
                    cacheData.clear();
                    if (list != null) {
                        cacheData.addAll(list);
                    }
                } else {
                    cacheData.clear();
                }
            } else {
                // Any code other than 200 is only logged, and the list stays as it was.
                LogUtil.e(obj.optString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void refreshAdapter(List<Information> items, boolean isCache) {
        if (null != items) {
            // Page 1 replaces the whole list; later pages append.
            if (page == 1) {
                allData.clear();
                allData.addAll(items);
                adapter.setNewData(allData);
            } else {
                if (!isCache) {
                    // Only a network response strips the cached rows; a cache response for a later
                    // page is appended as is.
                    allData.removeAll(cacheData);
                }
                allData.addAll(items);
                adapter.setNewData(allData);
            }
            // A short page ends paging. A full page keeps load-more on, and only a network page
            // advances page, so a cached page of 15 does not skip ahead. Example: a network page 1
            // with 15 items moves page to 2.
            if (15 != items.size()) {
                recycler.setLoadingMoreEnabled(false);
            } else {
                if (!isCache) {
                    page++;
                }
                recycler.setLoadingMoreEnabled(true);
            }
            // page is still 1 here only when the first page was short or came from cache, so an
            // empty first page shows the empty view.
            if (1 == page) {
                if (items.size() == 0) {
                    setEmptyView(recycler, adapter);
                }
            }
        } else {
            // A missing data array turns load-more off.
            recycler.setLoadingMoreEnabled(false);
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        getData();
        // The selection is cleared because the page-1 response replaces allData and the old index
        // would no longer match.
        resetPlayStatus();
    }

    @Override
    public void onLoadMore() {
        // page is not advanced here, since refreshAdapter already moved it after the last full
        // network page.
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the list view through the base fragment's helper.
        destoryXrecycler(recycler);
    }

    /**
     * Same guarded pause as doMusicPause: it does nothing unless audio is playing.
     */
    public void doPause() {
        if (null!=playerUtils&&null!=playerUtils.mediaPlayer&&playerUtils.mediaPlayer.isPlaying()) {
            playerUtils.pause();
            playIv.setImageResource(R.mipmap.txw_header_center);
        }
    }
    private void resetPlayStatus() {
        // The selection is always cleared; the player is reset only while audio is playing, so a
        // paused player keeps its URL and position.
        currentPosition = -1;
        if (playerUtils.mediaPlayer.isPlaying()) {
            playerUtils.mediaPlayer.stop();
            playerUtils.mediaPlayer.reset();
            playIv.setImageResource(R.mipmap.txw_header_center);
            tvTitle.setText("");
            headIv.setImageURI("");

            // The time labels go back to zero along with the cleared title and cover.
            currentTv.setText("00:00");
            totalTv.setText("00:00");
        }
    }

    @Override
    public void finish(MediaPlayer mp) {
        playIv.setImageResource(R.mipmap.txw_header_center);
        // Playback moves on to the next item when one exists. With 3 items, finishing index 1
        // plays index 2, while finishing index 2 stops and leaves the play icon.
        if (currentPosition < allData.size() - 1) {
            int old = currentPosition;
            currentPosition = currentPosition + 1;
            changeNextPosition(old, currentPosition);
        }
    }
}
