/*
 * Fills the emoji keyboard grid. The "del" entry shows a delete icon as its background. Entries
 * starting with "&#" are decoded as HTML character references, and any other string is shown as it
 * is.
 */
package com.belnedex.mobile.adapter;

import android.content.Context;
import android.text.Html;

import com.belnedex.mobile.R;
import com.belnedex.mobile.base.adapter.CommonAdapter;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.EmojiBean;

import java.util.List;

/**
 * 聊天表情适配器
 */

public class EmojiAdapter extends CommonAdapter<EmojiBean> {
    public EmojiAdapter(Context context, int layoutId, List<EmojiBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, EmojiBean emoji, int position) {
        if ("del".equals(emoji.getEmojiStr())){
            holder.setBackgroundRes(R.id.et_emoji,R.mipmap.chat_icon_delete);
        } else {
            // Html.fromHtml turns an HTML numeric character reference into the character it names,
            // and toString drops any span styling before the text is shown.
            if (emoji.getEmojiStr().startsWith("&#")){
                holder.setText(R.id.et_emoji, Html.fromHtml(emoji.getEmojiStr()).toString());
            } else {
                holder.setText(R.id.et_emoji, emoji.getEmojiStr());
            }
        }
    }
}
