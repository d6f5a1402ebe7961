/*
 * Binds each MissionContactModel to contact_list_item by giving the name to the avatar view and
 * the name text. It wires the message and phone icons to callbacks supplied by the caller. The
 * callbacks receive only the row position, so the caller must look up the contact and act on it.
 */
package com.belnedex.mobile.module_zdh.sub_module.main.mail_list

import android.content.Context
import android.view.View

import com.belnedex.mobile.R
import com.belnedex.mobile.base.adapter.CommonAdapter
import com.belnedex.mobile.base.adapter.base.ViewHolder
import com.belnedex.mobile.module_zdh.widget.CharAvatarView

class MissionContactAdapter(context: Context, dataList: List<MissionContactModel>,
                            private val msgClick:(position:Int)->Unit,
                            private val phoneClick:(position:Int)->Unit) : CommonAdapter<MissionContactModel>(context  ,
        R.layout.contact_list_item,dataList){
    override fun convert(baseViewHolder: ViewHolder, missionContactModel: MissionContactModel, position: Int) {
        // The cast requires contact_img to be a CharAvatarView and throws ClassCastException
        // otherwise.
        val view = baseViewHolder.getView<View>(R.id.contact_img)
        (view as CharAvatarView).setText(missionContactModel.name)
        baseViewHolder.setText(R.id.contact_name , missionContactModel.name)
        // New listeners are set on every bind, and each captures the position from that bind.
        baseViewHolder.setOnClickListener(R.id.contact_msg_img,object :View.OnClickListener{
            override fun onClick(v: View?) {
                msgClick(position)
            }

        })
        baseViewHolder.setOnClickListener(R.id.contact_phone_img,object :View.OnClickListener{
            override fun onClick(v: View?) {
                phoneClick(position)
            }
        })
    }
}
