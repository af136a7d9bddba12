/*
 * Shows the server's list of matched contacts as rows with an avatar, a user name and a contact
 * name. Each row offers either a follow toggle or a link arrow. setData replaces the whole
 * dataset. A row tap dispatches the item's link through UriDispatcher, and a follow-button tap is
 * passed to the OnAttenItemClickListener together with the row's status and user id. The activity
 * that owns the adapter turns that callback into a network request and later calls setData again
 * with refreshed data.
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

public class PhoneContactsAdapter extends RecyclerView.Adapter<PhoneContactsAdapter.ItemHolder> {

    private Context context;
    /**
     * This stays null until the first setData call, and getItemCount treats that as an empty list.
     */
    private PhoneContactsBean bean;
    private OnAttenItemClickListener listener;

    public PhoneContactsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Swaps in the new response and redraws every row. No item-level diffing is done.
     */
    public void setData(PhoneContactsBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    @Override
    public PhoneContactsAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_phone_contacts, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PhoneContactsAdapter.ItemHolder holder, int position) {
        // The bean is non-null here, because getItemCount returns 0 while it is null, so no rows
        // are bound.
        PhoneContactsBean.ListBean itemBean = bean.getList().get(position);
        holder.bindData(itemBean);
    }

    @Override
    public int getItemCount() {
        return bean == null ? 0 : bean.getList().size();
    }

    public void setOnAttentionItemClickListener(OnAttenItemClickListener listener) {
        this.listener = listener;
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
                public void onClick(View view) {
                    UriDispatcher.getInstance().dispatch(context, itemBean.getLink());
                }
            });
            Picasso.with(context).load(itemBean.getAvatar()).fit().into(rivAvatar);
            tvNickName.setText(itemBean.getName());
            tvName.setText("(" + itemBean.getContactName() + ")");
            // Status 0 shows only the arrow, and any other status shows only the follow button.
            // Exactly one of the two is visible.
            ivArraow.setVisibility(itemBean.getFollowStatus() == 0 ? View.VISIBLE : View.GONE);
            tvAttention.setVisibility(itemBean.getFollowStatus() != 0 ? View.VISIBLE : View.GONE);
            // The button listener is attached only for a non-zero status. A recycled holder bound
            // to status 0 keeps its old listener, but on a hidden view.
            if (itemBean.getFollowStatus() != 0) {
                // Status 1 shows the follow label, and any other non-zero status shows the
                // already-followed label.
                tvAttention.setText(itemBean.getFollowStatus() == 1 ? "+关注" : "已关注");
                tvAttention.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            // The status is read from the item when the tap happens. The activity
                            // maps 1 to a follow request and 2 to an unfollow request.
                            listener.onAttention(itemBean.getFollowStatus(), itemBean.getUserId());
                        }
                    }
                });
            }

        }
    }


    public interface OnAttenItemClickListener {
        void onAttention(int followStatus, String userId);
    }
}
