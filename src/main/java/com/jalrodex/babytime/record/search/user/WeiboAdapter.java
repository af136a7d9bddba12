/*
 * RecyclerView adapter that shows one row per entry of a PhoneContactsBean list: avatar, name, the
 * contact name in parentheses, and either an arrow or a follow label chosen by the entry's follow
 * status. setData replaces the whole bean and redraws every row. Tapping a row dispatches the
 * entry's link through UriDispatcher. Tapping the follow label forwards the entry's status and
 * user id to the listener registered with setOnAttentionItemClickListener. While no listener is
 * set, those taps do nothing.
 */
package com.jalrodex.babytime.record.search.user;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrodex.babytime.R;
import com.jalrodex.common.route.UriDispatcher;

public class WeiboAdapter extends RecyclerView.Adapter<WeiboAdapter.ItemHolder> {
    private Context context;
    private PhoneContactsBean bean;
    private OnAttenItemClickListener listener;

    public WeiboAdapter(Context context) {
        this.context = context;
    }

    public void setData(PhoneContactsBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_phone_contacts, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        final PhoneContactsBean.ListBean itemBean = bean.getList().get(position);
        holder.bindData(itemBean);
    }

    @Override
    public int getItemCount() {
        // The count stays 0 until setData supplies a non-null bean, so RecyclerView never asks
        // onBindViewHolder for a position while bean is null.
        return bean == null ? 0 : bean.getList().size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        private final LinearLayout llItem;
        private final RoundedImageView rivAvatar;
        private final TextView tvNickName;
        private final TextView tvName;
        private final ImageView ivArraow;
        private final TextView tvAttention;

        public ItemHolder(View itemView) {
            super(itemView);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            rivAvatar = (RoundedImageView) itemView.findViewById(R.id.riv_avatar);
            tvNickName = (TextView) itemView.findViewById(R.id.tv_NickName);
            tvName = (TextView) itemView.findViewById(R.id.tv_Name);
            ivArraow = (ImageView) itemView.findViewById(R.id.iv_arrow);
            tvAttention = (TextView) itemView.findViewById(R.id.tv_attention);
        }

        public void bindData(final PhoneContactsBean.ListBean itemBean) {
            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcher.getInstance().dispatch(context, itemBean.getLink());
                }
            });

            // fit() scales the image to the measured size of the avatar view.
            Picasso.with(context).load(itemBean.getAvatar()).fit().into(rivAvatar);
            tvNickName.setText(itemBean.getName());
            tvName.setText("(" + itemBean.getContactName() + ")");

            // The arrow and the label are mutually exclusive: status 0 shows only the arrow, and
            // any other status shows only the label.
            ivArraow.setVisibility(itemBean.getFollowStatus() == 0 ? View.VISIBLE : View.GONE);
            tvAttention.setVisibility(itemBean.getFollowStatus() != 0 ? View.VISIBLE : View.GONE);

            // status 1 offers "follow", any other non-zero status shows "followed"
            if (itemBean.getFollowStatus() != 0) {
                tvAttention.setText(itemBean.getFollowStatus() == 1 ? "+关注" : "已关注");

                // Holders are recycled, so a holder rebound to a status-0 entry keeps the click
                // listener from its earlier entry. The label is GONE in that case, so it cannot be
                // tapped.
                tvAttention.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The listener gets the status as stored on the entry when tapped, not
                            // a toggled value, and must decide itself what request to make.
                            listener.onAttention(itemBean.getFollowStatus(), itemBean.getUserId());
                        }
                    }
                });
            }
        }
    }

    public void setOnAttentionItemClickListener(OnAttenItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnAttenItemClickListener {
        void onAttention(int attenStatus, String userId);
    }
}
