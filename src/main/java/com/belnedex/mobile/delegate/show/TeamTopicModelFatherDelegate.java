/*
 * Binds the fields shared by every team-topic row. These are the avatar, nickname, title,
 * collapsible content, like and comment counts, inline comments and create time, plus a menu
 * button inside UserShowActivity. Subclasses for types 0 to 4 call initCommonView from convert and
 * add their own media. Handlers read the bound model or id from view tags, so recycled rows act on
 * their current item. Comment-count taps reach a ShowCommentPopupWindow only after
 * setShowCommentPopupWindow has been called.
 */
package com.belnedex.mobile.delegate.show;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belnedex.mobile.R;
import com.belnedex.mobile.activity.show.UserShowActivity;
import com.belnedex.mobile.base.BaseActivityNew;
import com.belnedex.mobile.base.adapter.base.ItemViewDelegate;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.ShowCommentModel;
import com.belnedex.mobile.model.ShowUpModel;
import com.belnedex.mobile.view.CollapsibleTextView;

public abstract class TeamTopicModelFatherDelegate implements ItemViewDelegate<ShowUpModel> {

    /**
     * Host activity, used for the like call and for the UserShowActivity menu.
     */
    BaseActivityNew zgsqActivity = null;
    private ShowCommentPopupWindow showCommentPopupWindow;

    /**
     * The Context is cast directly, so it must be a BaseActivityNew or a ClassCastException is
     * thrown.
     */
    public TeamTopicModelFatherDelegate(Context context) {
        this.zgsqActivity = (BaseActivityNew) context;
    }

    /**
     * Must run on every bind, because each shared view of a recycled holder is overwritten.
     * getShowCommentModelArrayList must not return null, since its size and items are read here.
     */
    public void initCommonView(final ViewHolder holder, ShowUpModel commentedMeModel) {
        SimpleDraweeView sdv_show_avatar = holder.getView(R.id.sdv_show_avatar);
        sdv_show_avatar.setImageURI(Uri.parse(commentedMeModel.getAvatar()));
        holder.setText(R.id.tv_show_nickname,commentedMeModel.getNickname());
        // Unlike the show-row delegate, this one also sets a title, so every team-topic layout
        // needs tv_title.
        holder.setText(com.gbs.sz.zdh.R.id.tv_title, commentedMeModel.getTitle());
        CollapsibleTextView collapsibleTextView = holder.getView(R.id.tv_show_content);
        collapsibleTextView.setFullString(commentedMeModel.getContent());
        // Content starts collapsed to six lines.
        collapsibleTextView.setCollapsedLines(6);
        holder.setText(R.id.tv_show_zan, "" + commentedMeModel.getThumpUpNum());
        holder.setText(R.id.tv_comment, "" + commentedMeModel.getShowCommentModelArrayList().size());
        // The listener reads the model from this tag rather than capturing it.
        holder.setTag(R.id.tv_comment,commentedMeModel);
        holder.setOnClickListener(R.id.tv_comment, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowUpModel temp = (ShowUpModel) v.getTag();
                // Taps are ignored while no callback is set.
                if (showCommentPopupWindow != null)
                    showCommentPopupWindow.showComment(temp);
            }
        });

        LinearLayout ll_comment_root = holder.getView(R.id.ll_comment_root);
        if (commentedMeModel.getShowCommentModelArrayList().size() > 0) {
            ll_comment_root.setVisibility(View.VISIBLE);
            // Without this, comment views from the previous item would accumulate on a recycled
            // row.
            ll_comment_root.removeAllViews();
            for (ShowCommentModel showCommentModel: commentedMeModel.getShowCommentModelArrayList()) {
                // A null parent means the root's layout_* attributes from comment_item are not
                // applied.
                TextView tv_comment = (TextView) LayoutInflater.from(holder.getmContext()).inflate(R.layout.comment_item,null);
                String sourceString = showCommentModel.getNick_name() +
                        "：" + showCommentModel.getContent();
                SpannableString spannableString = new SpannableString(sourceString);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#698BAF"));
                // Colors the nickname and the colon that follows it. For "Bo" the span is 0 to 3,
                // covering "Bo：".
                spannableString.setSpan(foregroundColorSpan,0,showCommentModel.getNick_name().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_comment.setText(spannableString);
                ll_comment_root.addView(tv_comment);
            }
        } else {
            // Stale children remain but are hidden, and the container takes no space.
            ll_comment_root.setVisibility(View.GONE);
        }

        // The avatar and nickname share this listener and the same model tag.
        ShowHeadClick showHeadClick = new ShowHeadClick();
        holder.setTag(R.id.sdv_show_avatar,commentedMeModel);
        holder.setTag(R.id.tv_show_nickname,commentedMeModel);
        holder.setOnClickListener(R.id.sdv_show_avatar,showHeadClick);
        holder.setOnClickListener(R.id.tv_show_nickname,showHeadClick);
        TextView tv = holder.getView(R.id.tv_show_zan);
        // Picks the liked or unliked icon from hasThumpUp.
        if (commentedMeModel.hasThumpUp()) {
            tv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.show_zaned,0,0,0);
        } else {
            tv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.show_zan,0,0,0);
        }
        // The id as a string is what the click sends to zan, along with two fixed arguments and
        // the tapped TextView.
        holder.setTag(R.id.tv_show_zan,""+commentedMeModel.getId());
        holder.setOnClickListener(R.id.tv_show_zan, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zgsqActivity.zan(v.getTag() + "", "2", "1", (TextView) v);
            }
        });
        if (commentedMeModel.isCache()) {
            holder.setText(R.id.tv_show_create_time, commentedMeModel.getCreateTime());
        } else {
            holder.setText(R.id.tv_show_create_time, commentedMeModel.getCreateTime());
        }
        // Only under UserShowActivity is the menu button's visibility and listener set. Other
        // hosts leave the layout default.
        if (zgsqActivity instanceof UserShowActivity) {
            UserShowActivity userShowActivity = (UserShowActivity) this.zgsqActivity;
            holder.setVisible(R.id.iv_menu_more,userShowActivity.canShowMenu());
            holder.setTag(R.id.iv_menu_more, commentedMeModel);
            holder.setOnClickListener(R.id.iv_menu_more, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShowUpModel showUpModel = (ShowUpModel)v.getTag();
                    UserShowActivity userShowActivity = (UserShowActivity) zgsqActivity;
                    userShowActivity.showMenu(showUpModel);
                }
            });
        }
    }

    /**
     * Opens UserShowActivity with the tapped row's model as the "showUpModel" extra.
     */
    class ShowHeadClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(v.getContext(),UserShowActivity.class);
            intent.putExtra("showUpModel", (ShowUpModel) v.getTag());
            v.getContext().startActivity(intent);
        }
    }

    public void setShowCommentPopupWindow(ShowCommentPopupWindow showCommentPopupWindow) {
        this.showCommentPopupWindow = showCommentPopupWindow;
    }

    /**
     * Supplied by the list owner to show comments for a tapped model.
     */
    public interface ShowCommentPopupWindow {
        void showComment(ShowUpModel showUpModel);
    }
}
