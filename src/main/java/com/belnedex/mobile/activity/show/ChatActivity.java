/*
 * Shows one chat room's messages, keeps them fresh with a repeating poll and sends text and image
 * messages to the server. The list starts from a serialized list passed in the intent, and
 * ChatAdapter draws it from the shared allMessage list. A Runnable on mHanlder asks for newer
 * messages every pollingTime milliseconds: pollInFlight and paused keep a single chain alive
 * across pause and resume. Pull to refresh asks for older messages instead. Sent messages are
 * appended at once as SENDING rows; the server callback then sets their id and status, found again
 * by object identity.
 */
package com.belnedex.mobile.activity.show;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.adapter.ChatAdapter;
import com.belnedex.mobile.base.BaseActivity;
import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.model.chat.ImageMsgBody;
import com.belnedex.mobile.model.chat.Message;
import com.belnedex.mobile.model.chat.MsgSendStatus;
import com.belnedex.mobile.model.chat.MsgType;
import com.belnedex.mobile.model.chat.TextMsgBody;
import com.belnedex.mobile.utils.ChatUiHelper;
import com.belnedex.mobile.utils.WebUtils;
import com.belnedex.mobile.view.PhotoShowDialog;
import com.belnedex.mobile.view.StateButton;
import com.belnedex.mobile.view.actiondialog.ActionDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_chat)
public class ChatActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @ViewInject(R.id.swipe_chat)
    private SwipeRefreshLayout mSwipeRefresh;
    @ViewInject(R.id.btn_send)
    StateButton mBtnSend;
    @ViewInject(R.id.et_content)
    EditText mEtContent;
    @ViewInject(R.id.ivAdd)
    ImageView mIvAdd;
    @ViewInject(R.id.ivEmo)
    ImageView mIvEmo;
    @ViewInject(R.id.llContent)
    LinearLayout mLlContent;
    @ViewInject(R.id.rlEmotion)
    LinearLayout mLlEmotion;
    @ViewInject(R.id.bottom_layout)
    RelativeLayout mRlBottomLayout;
    @ViewInject(R.id.rv_chat_list)
    RecyclerView mRvChat;
    @ViewInject(com.gbs.sz.zdh.R.id.tv_title)
    private TextView tv_title;

    /**
     * Backing list shared with the adapter, so every insert or removal must be followed by a
     * notify call. Head rows of batches are synthetic TIME rows that copy the first real message's
     * id.
     */
    private List<Message> allMessage = null;
    public String mSenderId = "";
    // 页面适配器
    private ChatAdapter chatAdapter;

    /**
     * 操作选择
     */
    private ActionDialog actionDialog = null;
    private ClipboardManager myClipboard;
    private String[] dialogItems;
    /**
     * Delay in milliseconds between the end of one poll and the start of the next.
     */
    private long pollingTime = 3000;
    /**
     * True from the moment a poll request is fired until onPollDone runs; onResume uses it to
     * avoid starting a second chain while a request is still out.
     */
    private boolean pollInFlight = false;
    /**
     * Set in onPause and cleared in onResume; onPollDone schedules no next poll while it is true.
     */
    private boolean paused = false;

    /**
     * Target id given to every locally built message.
     */
    public static final String mTargetId = "left";
    private int roomId;

    @Override
    protected void init(Bundle savedInstanceState) {
        // Titles longer than 10 characters are cut to their first 10 plus "...", so a 14-character
        // name shows 10 characters and the dots.
        String title = getIntent().getStringExtra("groupName");
        if (!TextUtils.isEmpty(title)) {
            String newTitle = title;
            if (title.length() > 10) {
                newTitle = title.substring(0, 10) + "...";
            }
            tv_title.setText(newTitle);
        }
        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Falls back to 0 when the caller passed no room id.
        roomId = getIntent().getIntExtra("roomId", 0);
        mSenderId = App.getInstance().getUserInfo().getAuid();
        allMessage = (List<Message>) getIntent().getSerializableExtra("messageList");
        initChatUi();
        // The first poll is queued here; onResume, which follows, removes and requeues it, so only
        // one copy waits.
        mHanlder.postDelayed(runnable, pollingTime);
    }

    private void initChatUi() {
        if (allMessage == null) {
            allMessage = new ArrayList<>();
        } else {
            // A TIME row is put in front of the initial messages. It takes the first message's id
            // so that onRefresh, which reads the id of row 0, still asks for messages older than
            // that one.
            if (allMessage.size() > 0) {
                Message timeMessage = new Message();
                timeMessage.setTimeFormat(allMessage.get(0).getTimeFormat());
                timeMessage.setIs_del(2);
                timeMessage.setMsgType(MsgType.TIME);
                timeMessage.setSenderId("");
                timeMessage.setMsgId(allMessage.get(0).getMsgId());
                allMessage.add(0, timeMessage);
            }
        }
        chatAdapter = new ChatAdapter(this, allMessage);
        chatAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Only image rows react to a tap: the image path is opened alone in a viewer
                // starting at index 0.
                Message message = allMessage.get(position);
                if (message.getMsgType() == MsgType.IMAGE) {
                    ImageMsgBody imageMsgBody = (ImageMsgBody) message.getBody();
                    PhotoShowDialog dialog = new PhotoShowDialog(mContext, Arrays.asList(new String[]{imageMsgBody.getThumbUrl()}), 0);
                    dialog.show();
                }

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                showListDialog(allMessage.get(position));
                // Returning false leaves the long press unconsumed after the dialog is shown.
                return false;
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRvChat.setLayoutManager(layoutManager);
        mRvChat.setAdapter(chatAdapter);
        //设置下拉刷新以及下拉监听
        mSwipeRefresh.setOnRefreshListener(this);
        final ChatUiHelper mUiHelper = ChatUiHelper.with(this);
        mUiHelper.bindContentLayout(mLlContent)
                .bindttToSendButton(mBtnSend)
                .bindEditText(mEtContent)
                .bindBottomLayout(mRlBottomLayout)
                .bindEmojiLayout(mLlEmotion)
                .bindToAddButton(mIvAdd)
                .bindToEmojiButton(mIvEmo)
                .bindEmojiData();
        //底部布局弹出,聊天列表上滑
        mRvChat.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int
                    oldTop, int oldRight, int oldBottom) {
                // A smaller bottom means the list was squeezed, for example by the keyboard or the
                // emoji panel. The scroll is posted so it runs after this layout pass, keeping the
                // newest row visible.
                if (bottom < oldBottom) {
                    mRvChat.post(new Runnable() {
                        @Override
                        public void run() {
                            if (chatAdapter.getItemCount() > 0) {
                                mRvChat.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
                            }
                        }
                    });
                }
            }
        });
        //聊天列表触摸事件
        mRvChat.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the list closes the emoji/add panel and the keyboard and resets the
                // emoji icon. Returning false lets the list still scroll.
                mUiHelper.hideBottomLayout(false);
                mUiHelper.hideSoftInput();
                mEtContent.clearFocus();
                mIvEmo.setImageResource(R.mipmap.chat_icon_emoji);
                return false;
            }
        });
        // Jumps without animation to the last row so the chat opens at its newest message.
        if (chatAdapter.getDatas().size() > 0) {
            mRvChat.scrollToPosition(chatAdapter.getItemCount() - 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // Clears any queued poll first so resume never leaves two runnables waiting. If a request
        // is still out, its callback restarts the chain through onPollDone instead.
        mHanlder.removeCallbacks(runnable);
        if (!pollInFlight) {
            mHanlder.postDelayed(runnable, pollingTime);
        }
    }

    /**
     * Called from the poll callbacks only; it is the single place where a finished poll queues the
     * next one.
     */
    private void onPollDone() {
        pollInFlight = false;
        if (!paused) {
            mHanlder.postDelayed(runnable, pollingTime);
        }
    }

    @Event({R.id.btn_send, R.id.ivAdd, R.id.tv_back})
    private void onMyClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.btn_send:
                // The input is cleared right after its text is handed off; the text was already
                // copied into the message body.
                sendTextMsg(MsgType.TEXT, mEtContent.getText().toString());
                mEtContent.setText("");
                break;
            case R.id.ivAdd:
                doSelectImage();

                break;
            default:
                break;
        }

    }

    private void doSelectImage() {
        // The picker dialog is built once and reused on later taps.
        if (actionDialog == null) {
            actionDialog = new ActionDialog(mContext);
            actionDialog.setTitle("选择图片");
            String[] item = new String[]{"拍摄", "相册"};
            actionDialog.setActions(item);
            actionDialog.setEventListener(new ActionDialog.OnEventListener() {
                @Override
                public void onActionItemClick(ActionDialog actionDialog, ActionDialog.ActionItem actionItem, int position) {

                    if (position == 0) {
                        // Camera capture uses request code 2 and the gallery uses 188. Both
                        // compress to PNG in the external cache directory, and onActivityResult
                        // treats the two codes the same way.
                        PictureSelector.create(ChatActivity.this).openCamera(PictureMimeType.ofImage())
                                .compress(true)
                                .compressSavePath(getExternalCacheDir().getPath())
                                .minimumCompressSize(100)
                                .withAspectRatio(1, 1)
                                .imageFormat(".png")
                                .forResult(2);
                    } else if (position == 1) {
                        // The gallery allows exactly one image (min and max 1), shown four per
                        // row.
                        PictureSelector.create(ChatActivity.this).openGallery(PictureMimeType.ofImage()).maxSelectNum(1).minSelectNum(1).imageSpanCount(4).isCamera(true)
                                .withAspectRatio(1, 1).compress(true).compressSavePath(getExternalCacheDir().getPath()).minimumCompressSize(100)
                                .imageFormat(".png").forResult(188);
                    }
                }

                @Override
                public void onCancelItemClick(ActionDialog actionDialog) {

                }
            });


        }
        actionDialog.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes a poll still waiting in the queue. A request already in flight posts no next
        // one while paused; resume starts the chain again.
        paused = true;
        mHanlder.removeCallbacks(runnable);
    }

    Handler mHanlder = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
        }
    };
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Asks for messages newer than the newest row with an id; rows still being sent, or
            // failed, have none yet.
            String lastId = "";
            // Example: with rows [A(id 7), B(id 9), C(sending, no id)] the loop skips C and stops
            // at B, so lastId is 9. If no row has an id, lastId stays empty and getChatInfo sends
            // no lastId at all.
            for (int i = allMessage.size() - 1; i >= 0 && TextUtils.isEmpty(lastId); i--) {
                lastId = allMessage.get(i).getMsgId();
            }
            // Set before the request goes out so onResume can see that a poll is pending.
            pollInFlight = true;
            getChatInfo(lastId, "1");
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled pickers return without changes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                case 188:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Each picked image's compressed file path becomes its own image message.
                    for (LocalMedia media : selectList) {
                        String imgUrl = media.getCompressPath();
                        sendImageMsg(MsgType.IMAGE, imgUrl);
                    }
                    break;
            }
        }
    }

    public void sendTextMsg(MsgType type, String text) {
        final Message message = getBaseSendMessage(type);
        TextMsgBody body = new TextMsgBody();
        body.setMessage(text);
        message.setBody(body);
        // The row is shown at once in SENDING state, before the server answers; the callback
        // updates it in place.
        allMessage.add(message);
        chatAdapter.notifyDataSetChanged();
        mRvChat.scrollToPosition(chatAdapter.getItemCount() - 1);
        sendMsgToServer(message, text, null);

    }

    public void replaySendTextMsg(Message message) {
        // A resend reuses the same Message object, so the callback updates the existing row rather
        // than adding a new one.
        message.setSentStatus(MsgSendStatus.SENDING);
        updateAdapterPostionItem(message);
        if (message.getBody() instanceof TextMsgBody) {
            sendMsgToServer(message, ((TextMsgBody) message.getBody()).getMessage(), null);
        } else {
            // Any body that is not text is treated as an image. Its thumbUrl holds the local
            // compressed path set by sendImageMsg, which is uploaded again as a file.
            ImageMsgBody imageBody = (ImageMsgBody) message.getBody();
            String url = imageBody.getThumbUrl();
            sendMsgToServer(message, "", new File(url));
        }
    }

    /**
     * Looks the message up by reference. Only a match above index 0 is refreshed; a match at index
     * 0, or no match at all, redraws nothing.
     */
    public void updateAdapterPostionItem(Message message) {
        int location = -1;
        for (int i = 0; i < allMessage.size(); i++) {
            if (message == allMessage.get(i)) {
                location = i;
                break;
            }
        }
        if (location > 0) {
            chatAdapter.notifyItemChanged(location);
        }
    }

    public void sendImageMsg(MsgType type, String imageUrl) {
        final Message message = getBaseSendMessage(type);
        ImageMsgBody body = new ImageMsgBody();
        // The local file path is stored as the thumb URL so the row can show the picture before
        // upload and a retry can find the file again.
        body.setThumbUrl(imageUrl);
        message.setBody(body);
        allMessage.add(message);
        chatAdapter.notifyDataSetChanged();
        mRvChat.scrollToPosition(chatAdapter.getItemCount() - 1);
        sendMsgToServer(message, "", new File(imageUrl));
    }

    public void sendMsgToServer(final Message message, String content, File imgFile) {
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("interact/activity/chatRoom/chat"));
        params.addBodyParameter("roomId", roomId + "");
        // The server receives the enum's ordinal as the message type, so changing the order of
        // MsgType constants changes what is sent.
        params.addBodyParameter("type", message.getMsgType().ordinal() + "");
        params.addBodyParameter("content", content);
        // Only image sends attach a file; text sends pass null here.
        if (imgFile != null) {
            params.addBodyParameter("attachment", imgFile);
        }
        // The Message is carried as the callback's data, so each response updates the exact object
        // it was sent for.
        WebUtils.doPost(params, new RequestCallBack(message) {
            @Override
            public void onSuccessBack(JSONObject response) {
                Message sendMessage = (Message) getData();
                // The server's "data" value becomes the message id. The newest-id scan in the poll
                // runnable only counts rows once they have this id.
                sendMessage.setMsgId(response.optString("data"));
                sendMessage.setSentStatus(MsgSendStatus.SENT);
                // getChatItemPosition returns 0 when the row is no longer in the list, so row 0 is
                // redrawn in that case.
                chatAdapter.notifyItemChanged(getChatItemPosition(sendMessage));
            }

            @Override
            public void onError() {
                super.onError();
                Message sendMessage = (Message) getData();
                sendMessage.setSentStatus(MsgSendStatus.FAILED);
                chatAdapter.notifyItemChanged(getChatItemPosition(sendMessage));
            }

            @Override
            public void onFailBack(JSONObject response) {
                super.onFailBack(response);
                Message sendMessage = (Message) getData();
                sendMessage.setSentStatus(MsgSendStatus.FAILED);
                chatAdapter.notifyItemChanged(getChatItemPosition(sendMessage));
            }
        });


    }

    public void showListDialog(final Message message) {
        // Menu choices: own text gives copy and recall, others' text only copy, own image or GIF
        // only recall. Other cases open no dialog. The array is kept in a field because the click
        // listener reads it back by index.
        dialogItems = null;
        if (message.getMsgType() == MsgType.TEXT) {
            // Sender ids are compared with the current user's id to decide whether recall is
            // offered.
            if (message.getSenderId().equals(App.getInstance().getUserInfo().getAuid())) {
                dialogItems = new String[]{"复制", "撤回"};
            } else {
                dialogItems = new String[]{"复制"};
            }
        } else if (message.getMsgType() == MsgType.IMAGE || message.getMsgType() == MsgType.GIF) {
            if (message.getSenderId().equals(App.getInstance().getUserInfo().getAuid())) {
                dialogItems = new String[]{"撤回"};
            }
        }
        if (dialogItems != null) {
            new AlertDialog.Builder(this).setItems(dialogItems, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if ("复制".equals(dialogItems[which])) {
                        // Copy is only ever offered for TEXT rows, so the cast to TextMsgBody
                        // matches the menu.
                        doCopy(((TextMsgBody) message.getBody()).getMessage());
                    } else if ("撤回".equals(dialogItems[which])) {
                        rollBackMsg(message);
                    }
                }
            }).show();

        }

    }

    /**
     * 设置剪贴板
     */
    public void doCopy(String str) {
        ClipData myClip;
        // The clip is stored as plain text with the label "text".
        myClip = ClipData.newPlainText("text", str);
        myClipboard.setPrimaryClip(myClip);
        showToast("复制成功", false);
    }

    /**
     * isNew "1" asks for messages after lastId (polling); "0" asks for messages before it (pull to
     * refresh). isNew rides along as callback data so the handlers know which kind of request
     * answered.
     */
    public void getChatInfo(String lastId, final String isNew) {
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("interact/activity/chatRoom/roomChat"));
        params.addQueryStringParameter("roomId", roomId + "");
        if (!TextUtils.isEmpty(lastId)) {
            params.addQueryStringParameter("lastId", lastId);
        }
        params.addQueryStringParameter("isNew", isNew);
        //轮训不需要缓存
        WebUtils.doGetNoCache(params, new RequestCallBack(isNew) {
            @Override
            public void onSuccessBack(JSONObject response) {
                String refresh = (String) getData();
                // The spinner is stopped first, for both polls and refreshes.
                mSwipeRefresh.setRefreshing(false);
                // Once the screen is closing nothing is updated, and the poll chain is not
                // continued.
                if (isFinishing()) {
                    return;
                }
                // Every answered poll schedules the next one unless paused; a pull to refresh starts no chain.
                if ("1".equals(refresh)) {
                    onPollDone();
                }
                JSONArray data = response.optJSONArray("data");
                if (data == null || data.length() == 0) {
                    // The toast only appears for a pull to refresh; empty polls stay silent.
                    if ("0".equals(refresh)) {
                        showToast("暂无更多消息", false);
                    }
                    return;
                }
                // Default scroll target for new messages is the old size, which is the index of
                // the first appended row.
                int position = allMessage.size();
                if ("0".equals(refresh)) {
                    List<Message> messageList = Message.getMessageList(data);
                    if (messageList.size() > 0) {
                        Message timeMessage = new Message();
                        timeMessage.setTimeFormat(messageList.get(0).getTimeFormat());
                        timeMessage.setIs_del(2);
                        timeMessage.setMsgType(MsgType.TIME);
                        timeMessage.setSenderId("");
                        timeMessage.setMsgId(messageList.get(0).getMsgId());
                        // Every batch gets its own leading TIME row that carries the first
                        // message's id, so the next refresh keeps working from row 0.
                        messageList.add(0, timeMessage);
                    }
                    // Example: 5 older messages plus their TIME row make 6 prepended rows, so the
                    // scroll goes to index 6, the row that was on top before.
                    position = messageList.size();
                    allMessage.addAll(0, messageList);

                } else {
                    List<Message> messageList = Message.getMessageList(data);
                    if (messageList.size() > 0) {
                        Message timeMessage = new Message();
                        timeMessage.setTimeFormat(messageList.get(0).getTimeFormat());
                        timeMessage.setIs_del(2);
                        timeMessage.setMsgType(MsgType.TIME);
                        timeMessage.setSenderId("");
                        timeMessage.setMsgId(messageList.get(0).getMsgId());
                        messageList.add(0, timeMessage);
                    }
                    allMessage.addAll(allMessage.size(), messageList);
                }
                chatAdapter.notifyDataSetChanged();
                mRvChat.scrollToPosition(position);
            }

            @Override
            public void onError() {
                if (isFinishing()) {
                    return;
                }
                // Polls release their chain before the base error handling runs; refresh requests
                // only stop the spinner.
                if ("1".equals(getData())) {
                    onPollDone();
                }
                super.onError();
                mSwipeRefresh.setRefreshing(false);
            }

            @Override
            public void onFailBack(JSONObject response) {
                if (isFinishing()) {
                    return;
                }
                if ("1".equals(getData())) {
                    onPollDone();
                }
                super.onFailBack(response);
                mSwipeRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * 撤回消息
     */
    public void rollBackMsg(final Message message) {
        // A message with no id never reached the server, for example one still sending or one that
        // failed, so it is only removed locally.
        if (TextUtils.isEmpty(message.getMsgId())) {
            allMessage.remove(message);
            chatAdapter.notifyDataSetChanged();
        } else {
            RequestParams params = new RequestParams(WebUtils.getRequestUrl("interact/activity/chatRoom/delChatContent"));
            params.addBodyParameter("chatId", message.getMsgId());
            WebUtils.doPost(params, new RequestCallBack(message) {
                @Override
                public void onSuccessBack(JSONObject response) {
                    // Only a successful server answer changes the row: is_del becomes 1 and the
                    // list is redrawn. Other answers leave the row as it was.
                    Message rollMessage = (Message) getData();
                    rollMessage.setIs_del(1);
                    chatAdapter.notifyDataSetChanged();
                }
            });
        }

    }

    /**
     * Finds the message by reference and keeps the last match. It returns 0 when the message is
     * absent.
     */
    public int getChatItemPosition(Message message) {
        int position = 0;
        for (int i = 0; i < allMessage.size(); i++) {
            if (message == allMessage.get(i)) {
                position = i;
            }
        }
        return position;
    }

    public Message getBaseSendMessage(MsgType type) {
        Message message = new Message();
        // A fresh random UUID tags the local message. No message id is set until the server
        // answers, so rollBackMsg and the poll runnable treat the message as unsent.
        message.setUuid(UUID.randomUUID() + "");
        message.setSenderId(mSenderId);
        message.setTargetId(mTargetId);
        message.setAvatar(App.getInstance().getUserInfo().getAvatar());
        // New messages start with is_del 0, TIME rows use 2, and a successful recall sets 1.
        message.setIs_del(0);
        message.setNickname(App.getInstance().getUserInfo().getNickName());
        message.setSentTime(System.currentTimeMillis());
        message.setSentStatus(MsgSendStatus.SENDING);
        message.setMsgType(type);
        return message;
    }

    @Override
    public void onRefresh() {
        // Row 0 is usually a TIME row carrying the oldest message's id, which becomes lastId for
        // the older-messages request. With no rows there is nothing to anchor on, so the spinner
        // is just stopped.
        if (allMessage.size() > 0) {
            getChatInfo(allMessage.get(0).getMsgId(), "0");
        } else {
            mSwipeRefresh.setRefreshing(false);
        }
    }

}
