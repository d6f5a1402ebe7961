/*
 * Type-4 topic row that shows the shared fields and a file name. Tapping the file area builds an
 * intent through NewNewsActivity.getJumpIntent with the file name and the first attachment, then
 * starts it.
 */
package com.belnedex.mobile.delegate.show;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.belnedex.mobile.R;
import com.belnedex.mobile.base.NewNewsActivity;
import com.belnedex.mobile.base.adapter.base.ViewHolder;
import com.belnedex.mobile.model.ShowUpModel;

public class TeamTopicModel4Delegate extends TeamTopicModelFatherDelegate {


    public TeamTopicModel4Delegate(Context context) {
        super(context);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.team_topic_model_4;
    }

    @Override
    public boolean isForViewType(ShowUpModel item, int position) {
        return item.getType() == 4;
    }

    @Override
    public void convert(ViewHolder holder, ShowUpModel commentedMeModel, final int position) {

        // 文件名称
        holder.setText(R.id.tv_file_name,commentedMeModel.getFileName());
        initCommonView(holder,commentedMeModel);
        // The click reads the model from this tag, so a recycled row opens its current file.
        holder.setTag(R.id.ll_pdf_root,commentedMeModel);
        holder.setOnClickListener(R.id.ll_pdf_root,new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ShowUpModel showUpModel = (ShowUpModel) v.getTag();
                // The first attachment is passed as the file to open; nothing opens when there is none.
                if (showUpModel.getAttachment().isEmpty()) {
                    return;
                }
                // Passes an empty first argument, the file name and the first attachment.
                Intent intent = NewNewsActivity.getJumpIntent(v.getContext(), "",
                        showUpModel.getFileName(), showUpModel.getAttachment().get(0));
                v.getContext().startActivity(intent);
            }
        });
    }
}
