/*
 * Shows emoji stickers, each drawn from a mipmap resource whose name is the emoji string, with the
 * emoji's caption underneath.
 */
package com.belnedex.mobile.adapter;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belnedex.mobile.R;
import com.belnedex.mobile.base.adapter.CommonAdapter;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.EmojiBean;

import java.util.List;

/**
 * 企业通 聊天-表情
 */

public class ChatZtImagesAdapter extends CommonAdapter<EmojiBean> {
    public ChatZtImagesAdapter(Context context, int layoutId, List<EmojiBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, EmojiBean emojiBean, int position) {
        String Emotion = emojiBean.getEmojiStr();
        int image = holder.getmContext().getResources().getIdentifier(Emotion,"mipmap",holder.getmContext().getPackageName());
        SimpleDraweeView sdv_emoji = holder.getView(R.id.sdv_emoji);
        Uri uri = Uri.parse("res:///" + image);
        sdv_emoji.setImageURI(uri);
        holder.setText(R.id.tv_emoji_name,emojiBean.getContent());
    }
}
