/*
 * Fills the parts shared by every show row: avatar, nickname, collapsible content, like and
 * comment counts, inline comments, create time and, inside UserShowActivity, a menu button.
 * Subclasses implement the remaining ItemViewDelegate methods and call initCommonView from their
 * convert. Click handlers read the ShowUpModel or id from view tags set during the bind rather
 * than capturing it, so a recycled row acts on the model bound to it last. A comment-count tap
 * goes to the ShowCommentPopupWindow callback, which does nothing until setShowCommentPopupWindow
 * has supplied one.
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

public abstract class ShowModelFatherDelegate implements ItemViewDelegate<ShowUpModel> {

    /**
     * Host activity, used for the like request and for the UserShowActivity menu.
     */
    BaseActivityNew zgsqActivity = null;
    private ShowCommentPopupWindow showCommentPopupWindow;

    /**
     * The Context is cast directly, so passing anything other than a BaseActivityNew throws
     * ClassCastException here.
     */
    public ShowModelFatherDelegate(Context context) {
        this.zgsqActivity = (BaseActivityNew) context;
    }

    /**
     * Must run on every bind, because it overwrites each shared view of a possibly recycled
     * holder. The comment list is read for its size and for iteration, so
     * getShowCommentModelArrayList must not return null.
     */
    public void initCommonView(final ViewHolder holder, ShowUpModel commentedMeModel) {
        SimpleDraweeView sdv_show_avatar = holder.getView(R.id.sdv_show_avatar);
        sdv_show_avatar.setImageURI(Uri.parse(commentedMeModel.getAvatar()));
        holder.setText(R.id.tv_show_nickname,commentedMeModel.getNickname());
        CollapsibleTextView collapsibleTextView = holder.getView(R.id.tv_show_content);
        collapsibleTextView.setFullString(commentedMeModel.getContent());
        // Content starts collapsed to six lines.
        collapsibleTextView.setCollapsedLines(6);
        holder.setText(R.id.tv_show_zan, "" + commentedMeModel.getThumpUpNum());
        holder.setText(R.id.tv_comment, "" + commentedMeModel.getShowCommentModelArrayList().size());
        // The listener reads the model back from this tag instead of capturing it.
        holder.setTag(R.id.tv_comment,commentedMeModel);
        holder.setOnClickListener(R.id.tv_comment, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowUpModel temp = (ShowUpModel) v.getTag();
                // Taps are ignored until a callback is set.
                if (showCommentPopupWindow != null)
                    showCommentPopupWindow.showComment(temp);
            }
        });

        LinearLayout ll_comment_root = holder.getView(R.id.ll_comment_root);
        if (commentedMeModel.getShowCommentModelArrayList().size() > 0) {
            ll_comment_root.setVisibility(View.VISIBLE);
            // A recycled row still holds the previous item's comment views; without this they
            // would pile up on each bind.
            ll_comment_root.removeAllViews();
            for (ShowCommentModel showCommentModel: commentedMeModel.getShowCommentModelArrayList()) {
                // Inflating with a null parent means the layout_* attributes on the item's root
                // are not applied.
                TextView tv_comment = (TextView) LayoutInflater.from(holder.getmContext()).inflate(R.layout.comment_item,null);
                String sourceString = showCommentModel.getNick_name() +
                        "：" + showCommentModel.getContent();
                SpannableString spannableString = new SpannableString(sourceString);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#698BAF"));
                // The span covers the nickname plus the full-width colon. For the nickname "Ann"
                // it covers 0 to 4, which is "Ann：", and leaves the content in the default color.
                spannableString.setSpan(foregroundColorSpan,0,showCommentModel.getNick_name().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_comment.setText(spannableString);
                ll_comment_root.addView(tv_comment);
            }
        } else {
            // Old child views are left in place but hidden, and the empty container takes no
            // space.
            ll_comment_root.setVisibility(View.GONE);
        }

        // One listener serves both avatar and nickname, and both carry the same model tag.
        ShowHeadClick showHeadClick = new ShowHeadClick();
        holder.setTag(R.id.sdv_show_avatar,commentedMeModel);
        holder.setTag(R.id.tv_show_nickname,commentedMeModel);
        holder.setOnClickListener(R.id.sdv_show_avatar,showHeadClick);
        holder.setOnClickListener(R.id.tv_show_nickname,showHeadClick);
        TextView tv = holder.getView(R.id.tv_show_zan);
        // The like icon reflects whether the current user has liked the item.
        if (commentedMeModel.hasThumpUp()) {
            tv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.show_zaned,0,0,0);
        } else {
            tv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.show_zan,0,0,0);
        }
        // The id is stored as a string. The click passes it with two fixed arguments and the
        // tapped TextView to the activity's zan.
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
        // The menu button is only configured under UserShowActivity. Elsewhere iv_menu_more keeps
        // the layout's own visibility and gets no listener.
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
     * Opens UserShowActivity for the tapped model. putExtra accepts it only because ShowUpModel is
     * Serializable or Parcelable.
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
     * Callback that the list owner supplies to open the comment UI for a model.
     */
    public interface ShowCommentPopupWindow {
        void showComment(ShowUpModel showUpModel);
    }
}
