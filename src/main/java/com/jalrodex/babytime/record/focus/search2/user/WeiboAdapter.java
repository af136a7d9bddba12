/*
 * Shows the entries of a PhoneContactsBean as RecyclerView rows, each with an avatar, a name, a
 * contact name in parentheses, and either an arrow or a follow button. setData swaps in the whole
 * bean and redraws every row. getItemCount reads the bean's list size and onBindViewHolder indexes
 * the same list, so row positions follow list order. A tap on a row sends the item's link to
 * UriDispatcher, while a tap on the follow button goes to the listener set through
 * setOnAttentionItemClickListener.
 */
package com.jalrodex.babytime.record.focus.search2.user;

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
import com.jalrodex.babytime.record.search.user.PhoneContactsBean;
import com.jalrodex.babytime.R;
import com.jalrodex.common.route.UriDispatcher;

public class WeiboAdapter extends RecyclerView.Adapter<WeiboAdapter.ItemHolder> {
    private Context context;

    private PhoneContactsBean bean;
    private OnAttenItemClickListener listener;

    public WeiboAdapter(Context context) {
        this.context = context;
    }

    /**
     * The bean is stored by reference, and passing null empties the list because getItemCount then
     * reports zero.
     */
    public void setData(PhoneContactsBean data) {
        bean = data;
        notifyDataSetChanged();
    }


    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_phone_contacts, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        PhoneContactsBean.ListBean listBean = bean.getList().get(position);
        holder.bindData(listBean);
    }

    @Override
    public int getItemCount() {
        // Only the bean itself is null-checked, so a non-null bean must return a non-null list.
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

        public void bindData(final PhoneContactsBean.ListBean listBean) {
            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcher.getInstance().dispatch(context, listBean.getLink());
                }
            });
            Picasso.with(context).load(listBean.getAvatar()).fit().into(rivAvatar);
            tvNickName.setText(listBean.getName());
            tvName.setText("(" + listBean.getContactName() + ")");
            // Follow status 0 shows the arrow and hides the button, and any other value does the
            // reverse, so exactly one of the two is visible. For example, status 1 shows the
            // button as "+关注" and status 2 shows "已关注".
            ivArraow.setVisibility(listBean.getFollowStatus() == 0 ? View.VISIBLE : View.GONE);
            tvAttention.setVisibility(listBean.getFollowStatus() != 0 ? View.VISIBLE : View.GONE);
            if (listBean.getFollowStatus() != 0) {
                tvAttention.setText(listBean.getFollowStatus() == 1 ? "+关注" : "已关注");
                tvAttention.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener field is read at click time rather than at bind time, so a
                        // listener set after binding still gets the tap. It receives the status
                        // the row was bound with, which is never 0 because the button is hidden
                        // then.
                        if (listener != null)
                            listener.onAttention(listBean.getFollowStatus(), listBean.getUserId());
                    }
                });

            }
        }
    }

    public void setOnAttentionItemClickListener(OnAttenItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * type carries the tapped row's follow status and userId carries that row's user id.
     */
    public interface OnAttenItemClickListener {
        void onAttention(int type, String userId);
    }

}
