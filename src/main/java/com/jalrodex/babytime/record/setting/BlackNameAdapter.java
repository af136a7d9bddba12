/*
 * Adapter for the blocked-user list, backed by a single BlackNameBean whose list grows as pages
 * arrive. setData replaces the bean. addData appends a later page's entries into the current
 * bean's list, so setData must have run first. Each row shows avatar, name and user id, and its
 * remove button reports that row's user id to the registered OnRemoveListener.
 */
package com.jalrodex.babytime.record.setting;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrodex.babytime.R;

public class BlackNameAdapter extends RecyclerView.Adapter<BlackNameAdapter.ItemHolder> {
    private Context context;
    private BlackNameBean bean;
    /**
     * Nullable; remove taps are ignored until setOnRemoveListener assigns one.
     */
    public OnRemoveListener listener;

    public BlackNameAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_blackname, parent, false);
        return new ItemHolder(itemView);
    }

    public void setData(BlackNameBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    public void addData(BlackNameBean bean) {
        // Moves entries from the new page into the existing list, so the first page's bean keeps
        // holding every loaded entry. The rest of the new bean is not kept.
        this.bean.getList().addAll(bean.getList());
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return bean == null ? 0 : bean.getList().size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        private final RoundedImageView rivAvatar;
        private final TextView tvFamilyName;
        private final TextView tvRemoveMember;
        private final TextView tvFamilyId;

        public ItemHolder(final View itemView) {
            super(itemView);
            rivAvatar = (RoundedImageView) itemView.findViewById(R.id.iv_avatar);
            tvFamilyName = (TextView) itemView.findViewById(R.id.tv_familyName);
            tvFamilyId = (TextView) itemView.findViewById(R.id.tv_familyId);
            tvRemoveMember = (TextView) itemView.findViewById(R.id.tv_remove_family);
        }

        /**
         * The position is captured at bind time and the click re-reads the list at that index when
         * tapped.
         */
        public void bindData(final int position) {
            Picasso.with(context).load(bean.getList().get(position).getAvatar()).fit().into(rivAvatar);
            tvFamilyName.setText(bean.getList().get(position).getName());
            // The user id string is shown as the row's secondary text.
            tvFamilyId.setText(bean.getList().get(position).getUserId());
            tvRemoveMember.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRemove(bean.getList().get(position).getUserId());
                    }
                }
            });
        }
    }

    public void setOnRemoveListener(OnRemoveListener listener) {
        this.listener = listener;
    }

    public interface OnRemoveListener {
        void onRemove(String id);
    }
}
