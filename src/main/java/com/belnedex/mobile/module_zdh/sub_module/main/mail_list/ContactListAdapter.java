/*
 * Binds contact rows for a RecyclerView that shows sticky group headers, reading each row's model
 * through the inherited getItem. A row shows the user's name both as text and in the character
 * avatar. The phone number is stored as a tag on the call and message icons, and a tap passes that
 * tag to whichever listener is set. Header methods use the same row model: its group id picks the
 * header the row sits under, and its group name is the header text.
 */
package com.belnedex.mobile.module_zdh.sub_module.main.mail_list;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.module_zdh.widget.CharAvatarView;
import com.belnedex.mobile.module_zdh.widget.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

public class ContactListAdapter extends AnimalsAdapter<ContactListAdapter.MyContentViewHolder, ContactParentModel.ContactGroupChildModel>
        implements StickyRecyclerHeadersAdapter<ContactListAdapter.MyHeaderViewHolder> {

    @Override
    public MyContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_list_item, parent, false);
        return new MyContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyContentViewHolder holder, int position) {
        ContactParentModel.ContactGroupChildModel model = getItem(position);
        holder.name.setText(model.getUserName());
        holder.sdv.setText(model.getUserName());
        // The tag is rewritten on every bind, so a recycled holder reports the phone of the row it
        // now shows, not the one it was built for.
        holder.phoneImg.setTag(model.getPhone());
        holder.phoneImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a listener is set; because the field is read at tap time,
                // setting it later still takes effect for rows already bound.
                if (contactItemClickListener != null) {
                    contactItemClickListener.callClick((String) v.getTag());
                }
            }
        });
        holder.msgImg.setTag(model.getPhone());
        holder.msgImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contactItemClickListener != null) {
                    contactItemClickListener.msgClick((String) v.getTag());
                }
            }
        });
    }

    @Override
    public long getHeaderId(int position) {
        // The id returned for each row decides which header the row sits under.
        return getItem(position).getHeaderGroupId();
    }

    @Override
    public MyHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_item_header, parent, false);
        return new MyHeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(MyHeaderViewHolder holder, int position) {
        // The header text comes from the row at the given position, so every row in a group should
        // carry the same group name.
        holder.tv.setText(getItem(position).getGroupName());
    }

    class MyHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView tv;

        public MyHeaderViewHolder(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.item_tv);
        }
    }

    /**
     * Both callbacks receive the phone string taken from the tapped icon's tag.
     */
    public interface ContactItemClickListener {
        void callClick(String phone);

        void msgClick(String phone);
    }

    class MyContentViewHolder extends RecyclerView.ViewHolder {
        CharAvatarView sdv;
        TextView name;
        ImageView msgImg;
        ImageView phoneImg;

        public MyContentViewHolder(View itemView) {
            super(itemView);
            sdv = itemView.findViewById(R.id.contact_img);
            name = itemView.findViewById(R.id.contact_name);
            msgImg = itemView.findViewById(R.id.contact_msg_img);
            phoneImg = itemView.findViewById(R.id.contact_phone_img);
        }
    }

    /**
     * Null until setContactItemClickListener is called; it is checked before each use.
     */
    private ContactItemClickListener contactItemClickListener;

    public void setContactItemClickListener(ContactItemClickListener contactItemClickListener) {
        this.contactItemClickListener = contactItemClickListener;
    }
}
