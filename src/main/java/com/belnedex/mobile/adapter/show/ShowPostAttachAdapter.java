/*
 * Lists a post's attachments by registering audio, video, picture and PDF delegates with the
 * multi-type base adapter. It keeps a handle on the audio delegate so callers can reach it later.
 */
package com.belnedex.mobile.adapter.show;

import android.content.Context;

import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter;
import com.belnedex.mobile.delegate.show.AttachAudioDelegate;
import com.belnedex.mobile.delegate.show.AttachPdfDelegate;
import com.belnedex.mobile.delegate.show.AttachPictureDelegate;
import com.belnedex.mobile.delegate.show.AttachVideoDelegate;
import com.belnedex.mobile.model.ShowUpModel;

import java.util.List;

/**
 * 秀一下发布附件
 */

public class ShowPostAttachAdapter extends MultiItemTypeAdapter<ShowUpModel> {

    /**
     * Holds the instance registered in the constructor. Replacing it through the setter changes
     * only this reference, not the delegate already registered.
     */
    private AttachAudioDelegate attachAudioDelegate;
    public ShowPostAttachAdapter(Context context, List<ShowUpModel> datas) {
        super(context, datas);

        attachAudioDelegate = new AttachAudioDelegate(context);
        addItemViewDelegate(attachAudioDelegate);
        addItemViewDelegate(new AttachVideoDelegate(context));
        addItemViewDelegate(new AttachPictureDelegate(context));
        addItemViewDelegate(new AttachPdfDelegate(context));
    }

    public AttachAudioDelegate getAttachAudioDelegate() {
        return attachAudioDelegate;
    }

    public void setAttachAudioDelegate(AttachAudioDelegate attachAudioDelegate) {
        this.attachAudioDelegate = attachAudioDelegate;
    }
}
