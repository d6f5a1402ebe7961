/*
 * Drives a chat input bar: an emoji panel inside a bottom layout that swaps with the soft
 * keyboard, a send button enabled only for non-blank text, and an emoji grid whose taps edit the
 * input. It is built with with(activity) and chained bind calls that store views in fields, which
 * the listeners read later. So the content, bottom and emoji layouts and the EditText must all be
 * bound before the user touches anything, and bindEmojiData needs the emoji layout bound first.
 * Each keyboard and panel swap is wrapped in lockContentHeight and unlockContentHeightDelayed so
 * the content area keeps its size while the window resizes.
 */
package com.belnedex.mobile.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belnedex.mobile.R;
import com.belnedex.mobile.adapter.EmojiAdapter;
import com.belnedex.mobile.adapter.EmojiVpAdapter;
import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter;
import com.belnedex.mobile.model.EmojiBean;
import com.belnedex.mobile.view.StateButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天输入区：表情面板（底部布局）与软键盘互相切换，输入框有文字时发送按钮才可用，
 * 点表情插入输入框。切换时先锁住聊天内容区高度，避免列表跳动。
 */
public class ChatUiHelper {

    /**
     * 20 emoji plus the delete key make 21 cells, three rows of the 7-column grid, which matches
     * the panel's height of 3 × 44 dip.
     */
    private static final int EMOJI_PAGE_SIZE = 20;

    private Activity mActivity;
    private InputMethodManager mInputManager;
    private LinearLayout mContentLayout;
    private StateButton mSendBtn;
    private EditText mEditText;
    private RelativeLayout mBottomLayout;
    private LinearLayout mEmojiLayout;

    /**
     * Original height and weight of the content layout, saved while locked and put back by
     * unlockContentHeightDelayed.
     */
    private int mContentHeight;
    private float mContentWeight;
    /**
     * Set on the first lock and cleared on unlock, so a second lock before the unlock cannot
     * overwrite the saved values with the locked pixel height.
     */
    private boolean mContentLocked;

    public static ChatUiHelper with(Activity activity) {
        ChatUiHelper helper = new ChatUiHelper();
        helper.mActivity = activity;
        helper.mInputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return helper;
    }

    public ChatUiHelper bindContentLayout(LinearLayout contentLayout) {
        mContentLayout = contentLayout;
        return this;
    }

    /**
     * Both this and bindEditText call updateSendButton, which does nothing until both views are
     * bound, so the two may be bound in either order.
     */
    public ChatUiHelper bindttToSendButton(StateButton sendBtn) {
        mSendBtn = sendBtn;
        updateSendButton();
        return this;
    }

    public ChatUiHelper bindEditText(EditText editText) {
        mEditText = editText;
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSendButton();
            }
        });
        // Touching the input while the emoji panel is open swaps the panel for the keyboard.
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts only on finger-up with the panel open; returning false lets the EditText
                // still take focus and place the cursor.
                if (event.getAction() == MotionEvent.ACTION_UP && isBottomLayoutShown()) {
                    lockContentHeight();
                    hideBottomLayout(true);
                    unlockContentHeightDelayed();
                }
                return false;
            }
        });
        updateSendButton();
        return this;
    }

    public ChatUiHelper bindBottomLayout(RelativeLayout bottomLayout) {
        mBottomLayout = bottomLayout;
        // Hidden at bind time so the panel starts closed and isBottomLayoutShown is false.
        mBottomLayout.setVisibility(View.GONE);
        return this;
    }

    public ChatUiHelper bindEmojiLayout(LinearLayout emojiLayout) {
        mEmojiLayout = emojiLayout;
        mEmojiLayout.setVisibility(View.GONE);
        return this;
    }

    /**
     * The add button keeps its own click; touching it closes the emoji panel and the keyboard.
     */
    public ChatUiHelper bindToAddButton(ImageView addButton) {
        addButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false below leaves the button's own click listener to run after this.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    hideBottomLayout(false);
                    hideSoftInput();
                }
                return false;
            }
        });
        return this;
    }

    /**
     * The emoji button opens the emoji panel (closing the keyboard), or, when it is open, goes
     * back to the keyboard.
     */
    public ChatUiHelper bindToEmojiButton(ImageView emojiButton) {
        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Locking happens before either branch so the content keeps its height whether the
                // keyboard is coming or going.
                lockContentHeight();
                if (isBottomLayoutShown()) {
                    hideBottomLayout(true);
                } else {
                    // The keyboard is dismissed before the panel is shown, so the panel takes the
                    // keyboard's place.
                    hideSoftInput();
                    mBottomLayout.setVisibility(View.VISIBLE);
                    mEmojiLayout.setVisibility(View.VISIBLE);
                }
                unlockContentHeightDelayed();
            }
        });
        return this;
    }

    /**
     * Fills the emoji panel from assets/emoji.json: pages of 20 emoji plus a delete key each. A
     * tap inserts the emoji at the cursor; the delete key removes the character before it.
     */
    public ChatUiHelper bindEmojiData() {
        List<EmojiBean> emojiList = EmojiBean.getEmojiList(mActivity);
        List<View> pages = new ArrayList<>();
        // For example, 45 emoji give pages 0–19, 20–39 and 40–44, which hold 21, 21 and 6 cells
        // once the delete key is added.
        for (int i = 0; i < emojiList.size(); i += EMOJI_PAGE_SIZE) {
            // Copying the subList matters: adding the delete key to a subList view would insert it
            // into emojiList itself and shift the later pages.
            final List<EmojiBean> pageList = new ArrayList<>(emojiList.subList(i, Math.min(i + EMOJI_PAGE_SIZE, emojiList.size())));
            EmojiBean deleteBean = new EmojiBean();
            deleteBean.setEmojiStr("del");
            pageList.add(deleteBean);
            EmojiAdapter emojiAdapter = new EmojiAdapter(mActivity, R.layout.chat_emoji_cell, pageList);
            emojiAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    String emoji = pageList.get(position).getEmojiStr();
                    // The delete key is recognised only by its "del" string; a down and up DEL
                    // pair acts like a backspace at the cursor.
                    if ("del".equals(emoji)) {
                        mEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        mEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
                    } else {
                        // Emoji given as HTML character references are turned into the characters
                        // themselves before insertion.
                        if (emoji.startsWith("&#")) {
                            emoji = Html.fromHtml(emoji).toString();
                        }
                        // Selection indexes are -1 when there is no cursor, so they are clamped to
                        // 0; min and max also handle a selection made backwards, and equal ends
                        // mean a plain insert.
                        int start = Math.max(mEditText.getSelectionStart(), 0);
                        int end = Math.max(mEditText.getSelectionEnd(), 0);
                        mEditText.getText().replace(Math.min(start, end), Math.max(start, end), emoji);
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            RecyclerView recyclerView = new RecyclerView(mActivity);
            recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 7));
            recyclerView.setAdapter(emojiAdapter);
            pages.add(recyclerView);
        }
        ViewPager viewPager = new ViewPager(mActivity);
        viewPager.setAdapter(new EmojiVpAdapter(pages));
        // The panel height is fixed at three 44 dip rows, enough for one 21-cell page.
        mEmojiLayout.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                CommonUtils.dipToPix(mActivity, 3 * 44)));
        return this;
    }

    /**
     * Closes the emoji panel if it is open, then shows the keyboard when asked to.
     */
    public void hideBottomLayout(boolean showSoftInput) {
        // When the panel is already closed this does nothing, and that includes not showing the
        // keyboard.
        if (isBottomLayoutShown()) {
            mBottomLayout.setVisibility(View.GONE);
            mEmojiLayout.setVisibility(View.GONE);
            if (showSoftInput) {
                showSoftInput();
            }
        }
    }

    public void hideSoftInput() {
        mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    private void showSoftInput() {
        mEditText.requestFocus();
        // Posting lets the focus change take effect before the keyboard is requested on a later
        // pass of the message queue.
        mEditText.post(new Runnable() {
            @Override
            public void run() {
                mInputManager.showSoftInput(mEditText, 0);
            }
        });
    }

    private boolean isBottomLayoutShown() {
        // Both layouts must be visible; if either is hidden the panel counts as closed.
        return mBottomLayout.getVisibility() == View.VISIBLE && mEmojiLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * The send button is enabled only while the input holds non-blank text.
     */
    private void updateSendButton() {
        if (mSendBtn != null && mEditText != null) {
            mSendBtn.setEnabled(!TextUtils.isEmpty(mEditText.getText().toString().trim()));
        }
    }

    /**
     * Fixes the content area at its current height while the keyboard and panel swap.
     */
    private void lockContentHeight() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mContentLayout.getLayoutParams();
        if (!mContentLocked) {
            // Only the first lock saves the values; the height then becomes the current pixel
            // height with weight 0, so a weighted layout stops growing or shrinking with the
            // window.
            mContentHeight = params.height;
            mContentWeight = params.weight;
            mContentLocked = true;
        }
        params.height = mContentLayout.getHeight();
        params.weight = 0;
        mContentLayout.setLayoutParams(params);
    }

    private void unlockContentHeightDelayed() {
        // The 200 ms delay gives the keyboard or panel time to settle before the saved height and
        // weight, for example 0 and 1, are restored and the content fills the remaining space
        // again.
        mEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mContentLayout.getLayoutParams();
                params.height = mContentHeight;
                params.weight = mContentWeight;
                mContentLocked = false;
                mContentLayout.setLayoutParams(params);
            }
        }, 200L);
    }
}
