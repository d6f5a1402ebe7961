/*
 * Lists video and audio news through two item delegates and turns their clicks into this adapter's
 * own callbacks. The share delegate's click reads the Information from the clicked view's plain
 * tag. The play delegate's click reads it from the txw_tag_ifm tag and adds the row's list
 * position. Both callbacks are null-checked, so clicks that arrive before a listener is set are
 * ignored.
 */
package com.belnedex.mobile;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter;
import com.belnedex.mobile.delegate.ListNewDelegateSp;
import com.belnedex.mobile.delegate.ListNewDelegateTxw;
import com.belnedex.mobile.model.Information;

import java.util.List;

/**
 * 视频（showType 10）和音频（showType 11）新闻列表。分享和收听的点击交给调用方。
 */
public class TxwListAdapter extends MultiItemTypeAdapter<Information> {

    private XmtListOperateListener listener;
    private TxwPlayClickListener txwPlayClickListener;

    public TxwListAdapter(Context context, List<Information> datas) {
        super(context, datas);
        ListNewDelegateSp spDelegate = new ListNewDelegateSp();
        spDelegate.setShareListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time rather than captured, so a setListener call made
                // after construction still takes effect.
                if (listener != null) {
                    listener.spItemShare((Information) v.getTag(), v);
                }
            }
        });
        ListNewDelegateTxw txwDelegate = new ListNewDelegateTxw();
        txwDelegate.setPlayClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (txwPlayClickListener != null) {
                    txwPlayClickListener.playClick(getListPosition(v), (Information) v.getTag(R.id.txw_tag_ifm));
                }
            }
        });
        addItemViewDelegate(spDelegate);
        addItemViewDelegate(txwDelegate);
    }

    /**
     * The row's position in the list's outermost adapter, so it counts the list's header rows
     * like the item click positions do.
     */
    private static int getListPosition(View view) {
        View row = view;
        // Walks up from the clicked view until its parent is the RecyclerView. For example, a play
        // button inside a layout inside the row stops after two steps, at the row.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        // Gives RecyclerView.NO_POSITION (-1) when the row is not bound to an adapter position at
        // that moment, for example during a layout change.
        return ((RecyclerView) row.getParent()).getChildAdapterPosition(row);
    }

    public void setListener(XmtListOperateListener listener) {
        this.listener = listener;
    }

    public void setTxwPlayClickListener(TxwPlayClickListener txwPlayClickListener) {
        this.txwPlayClickListener = txwPlayClickListener;
    }

    public interface XmtListOperateListener {
        void spItemShare(Information information, View view);

        void adClose(int position, Information information);
    }

    public interface TxwPlayClickListener {
        void playClick(int position, Information information);
    }
}
