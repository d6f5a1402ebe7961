/*
 * A full-width dialog pinned to the bottom of the screen, showing an optional header (title and
 * message), a list of actions and a cancel row. The constructor inflates the layout and sizes the
 * window before any setter runs, so the setters can rely on every view field being non-null.
 * mListActionItems is the same list object the adapter renders, so changes to it show once
 * notifyDataSetChanged is called. A tap on an action either dismisses the dialog and reports to
 * OnEventListener, or, when clickDismissDialogFlag is false, toggles that item as a selection,
 * with at most three selected.
 */
package com.belnedex.mobile.view.actiondialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnedex.mobile.R;

import java.util.ArrayList;

public class ActionDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {
	private Object data; // 附带的数据

	private TextView mTextTitle = null;
	private TextView mTextMessage = null;
	private TextView mTextCancel = null;
	private LinearLayout mLayoutHeader = null;
	private RelativeLayout mLayoutCancel = null;
	private ListView mListViewContent = null;
	private ListItemAdapter mListItemAdapter = null;
	private OnEventListener mEventListener = null;
    /**
     * When false, tapping an item keeps the dialog open and uses the item's destructive flag as
     * its selected state.
     */
    private boolean clickDismissDialogFlag = true; // 选中该项的时候是否关闭dialog

	private ArrayList<ActionItem> mListActionItems = new ArrayList<ActionItem>();
	
	public ActionDialog(Context context) {
		super(context, R.style.SkyActionDialog);
		setupViews();
		setupWindow();
	}	
	
	@Override
	public void onClick(View view) {
		// Only the cancel row is registered with this listener, in setupViews. The dialog is
		// dismissed before the listener runs.
		if (view == mLayoutCancel) {
			this.dismiss();
			if(mEventListener != null) {
				mEventListener.onCancelItemClick(this);
			}				
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In dismiss mode the listener receives the tapped item and its position, both taken from
        // mListActionItems.
        if (clickDismissDialogFlag) {
        	this.dismiss();
    		if (mEventListener != null) {
    			mEventListener.onActionItemClick(this, mListActionItems.get(position), position);
    		}			
		} else {
		    // 添加选择变色功能
		    mListActionItems.get(position).destructive = ! mListActionItems.get(position).destructive;
		    
		    // 限制最多只能选择3项
		    int selectSize = 0;
		    for(ActionItem item : mListActionItems) {
		        if(item.destructive) {
		            selectSize += 1;
		        }
		    }
		    
		    // For example, with three items selected, a tap on a fourth gives a count of 4. A
		    // toast is shown and that item is set back to false. A tap that deselects an item can
		    // never push the count past 3.
		    if(selectSize > 3) {
		        Toast.makeText(getContext(), "最多只能选择3项", Toast.LENGTH_SHORT).show();
		        mListActionItems.get(position).destructive = false;
		    }
		    
		    // Redraws the rows so each one shows its red or blue colour for the new flag.
		    mListItemAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Calls super so the window title stays in step, then updates the header text view. A null
	 * title throws at toString().
	 */
	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);	
		setTitle(title.toString());
	}

	@Override
	public void setTitle(int resId) {
		super.setTitle(resId);
		setTitle(getContext().getString(resId));
	}	
	
	public void setTitle(String title) {
		// A null or empty title hides the view. updateViews then hides the whole header if the
		// message is hidden too.
		if(!TextUtils.isEmpty(title)) {
			mTextTitle.setText(title);
			mTextTitle.setVisibility(View.VISIBLE);
		} else {
			mTextTitle.setVisibility(View.GONE);
		}

		updateViews();
	}	
	
	public void setMessage(int resId) {
		setMessage(getContext().getString(resId));
	}
	
	public void setMessage(CharSequence message) {
		setMessage(message.toString());
	}
	
	public void setMessage(String message) {
		if(!TextUtils.isEmpty(message)) {
			mTextMessage.setText(message);
			mTextMessage.setVisibility(View.VISIBLE);
		} else {
			mTextMessage.setVisibility(View.GONE);			
		}

		updateViews();
	}
	
	public void setCancelText(int resId) {
		setCancelText(getContext().getString(resId));
	}
	
	public void setCancelText(CharSequence text) {
		setCancelText(text.toString());
	}
	
	public void setCancelText(String text) {
		mTextCancel.setText(text);
	}
	
	/**
	 * Hides the parent of the cancel row, so any spacing inside that parent goes away with the
	 * row.
	 */
	public void setCancelVisible(boolean visible) {
		((View) mLayoutCancel.getParent()).setVisibility(visible ? View.VISIBLE : View.GONE);		
	}	
	
	public void setEventListener(OnEventListener listener) {
		mEventListener = listener;
	}
	
	/**
	 * Adds the item without notifying the adapter. A visible list picks it up only after a later
	 * call that notifies, such as another addAction overload.
	 */
	public void addAction(ActionItem item) {
		mListActionItems.add(item);
	}
	
	public void addAction(int resId) {
		addAction(getContext().getString(resId));
	}

	public void addAction(String title) {
		addAction(title, null);
	}		
	
	/**
	 * A key passed as null replaces ActionItem's default key of 0.
	 */
	public void addAction(String title, Object key) {
		ActionItem actionItem = new ActionItem();
		actionItem.title = title;
		actionItem.key = key;
		mListActionItems.add(actionItem);
		mListItemAdapter.notifyDataSetChanged();		
	}
	
	/**
	 * The key keeps ActionItem's default of 0.
	 */
	public void addAction(String title, boolean destructive) {
		ActionItem actionItem = new ActionItem();
		actionItem.title = title;
		actionItem.destructive = destructive;
		mListActionItems.add(actionItem);
		mListItemAdapter.notifyDataSetChanged();		
	}	
		
	public void setActions(int arrayResId) {
		setActions(getContext().getResources().getStringArray(arrayResId));
	}
	
	public void setActions(String[] actions) {
		// Each addAction(String) call below notifies the adapter once per item. An empty array
		// leaves the list empty.
		mListActionItems.clear();
		
		for(String action : actions) {
			addAction(action);
		}
	}
	
	public void clearActions() {
		mListActionItems.clear();
		mListItemAdapter.notifyDataSetChanged();		
	}

    private void setupViews()
	{  
	    // The layout is inflated with no parent, so setContentView supplies the container.
	    View view = LayoutInflater.from(this.getContext()).inflate(R.layout.sky_dialog_action, null);
		this.setContentView(view);

		mLayoutHeader = (LinearLayout) view.findViewById(R.id.sky_action_dialog_layout_header);
		mLayoutHeader.setVisibility(View.GONE);
		
		mTextTitle = (TextView) view.findViewById(R.id.sky_action_dialog_text_title);
		mTextTitle.setVisibility(View.GONE);

		mTextMessage = (TextView) view.findViewById(R.id.sky_action_dialog_text_message);
		mTextMessage.setVisibility(View.GONE);
		
	    // The adapter is built on mListActionItems itself, which is why changes to that field show
	    // up on notify.
	    mListItemAdapter = new ListItemAdapter(getContext(), mListActionItems);
	    		
	    mListViewContent = (ListView) view.findViewById(R.id.sky_action_dialog_list_content);
	    mListViewContent.setAdapter(mListItemAdapter);
	    mListViewContent.setOnItemClickListener(this);
	    
	    mLayoutCancel = (RelativeLayout) view.findViewById(R.id.sky_action_dialog_layout_cancel);
	    mLayoutCancel.setOnClickListener(this);
	    
	    mTextCancel = (TextView) view.findViewById(R.id.sky_action_dialog_text_cancel);
	}
	
	private void updateViews() {
		// The header is shown whenever at least one of the title and message is visible.
		if(mTextTitle.getVisibility() != View.VISIBLE && mTextMessage.getVisibility() != View.VISIBLE) {
			mLayoutHeader.setVisibility(View.GONE);
		} else {
			mLayoutHeader.setVisibility(View.VISIBLE);
		}
	}

	private void setupWindow() {
	    Window dialogWindow = this.getWindow();
	    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
	    // Sets the width to the display's full pixel width, and the gravity anchors the dialog to
	    // the bottom edge.
	    lp.width = getContext().getResources().getDisplayMetrics().widthPixels;
	    dialogWindow.setAttributes(lp);
	    dialogWindow.setGravity(Gravity.BOTTOM);
	}

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /**
     * Returns the live list. Changes made through it reach the screen only after the adapter is
     * notified.
     */
    public ArrayList<ActionItem> getmListActionItems() {
        return mListActionItems;
    }
    
    public boolean isClickDismissDialogFlag() {
        return clickDismissDialogFlag;
    }

    public void setClickDismissDialogFlag(boolean clickDismissDialogFlag) {
        this.clickDismissDialogFlag = clickDismissDialogFlag;
    }

    /**
     * destructive controls the row's colour (red when true) and doubles as the selection flag in
     * non-dismiss mode.
     */
    public static class ActionItem 
	{		
		public boolean destructive = false;
		public String title = null;
		public Object key = 0;
	}

	public interface OnEventListener {
		void onActionItemClick(ActionDialog dialog, ActionItem action, int pos);
		void onCancelItemClick(ActionDialog dialog);
	}	
	
	private class ListItemAdapter extends ArrayAdapter<ActionItem> {
		private LayoutInflater mLayoutInflater = null;
		
		public ListItemAdapter(Context context, ArrayList<ActionItem> objects) {
			super(context, 0, objects);			
			mLayoutInflater = LayoutInflater.from(getContext());
		}
		
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if(view == null) {
				view = mLayoutInflater.inflate(R.layout.sky_list_item_action, parent, false);
			}
			
			ActionItem item = getItem(position);
			
			TextView textTitle = (TextView) view.findViewById(R.id.sky_action_item_text_title);
			textTitle.setText(item.title);
			
			if (item.destructive) {
				textTitle.setTextColor(this.getColor(R.color.sky_action_dialog_red));
			} else {
				textTitle.setTextColor(this.getColor(R.color.sky_action_dialog_blue));
			}
			
			return view;
		}
		
		/**
		 * Reads the colour through the adapter's context resources.
		 */
		private int getColor(int resId) {
		    return getContext().getResources().getColor(resId);
		}
	}	
}
