/*
 * Binds one row per notification: avatar, publisher, time, content and an unread marker. A tap on
 * a row goes to its link through UriDispatcher. setData replaces the bean and addData appends to
 * its list of notifies; both redraw all rows.
 */
package com.jalrodex.babytime.main.msg;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrodex.babytime.R;
import com.jalrodex.common.route.UriDispatcher;

/**
 * 通知适配器
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ItemHolder> {

    private Context context;
    private NotificationBean bean;

    public NotificationAdapter(Context context) {
        this.context = context;
    }

    public void setData(NotificationBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    public void addData(NotificationBean newBean) {
        // Appends into the bean from setData, so setData must have run first. The bean's other
        // fields stay as the first page set them.
        bean.getNotifies().addAll(newBean.getNotifies());
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_notification_item,parent,false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        // One row per notification, with no footer. It is zero until setData supplies a bean.
        return bean == null ? 0 : bean.getNotifies().size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        private final LinearLayout llNotification;
        private final RoundedImageView rivAvatar;
        private final TextView tvRole;
        private final TextView tvDateTime;
        private final View vFlag;
        private final TextView tvMsg;

        public ItemHolder(View itemView) {
            super(itemView);
            llNotification = (LinearLayout) itemView.findViewById(R.id.ll_notification);
            rivAvatar = (RoundedImageView) itemView.findViewById(R.id.riv_avatar);
            tvRole = (TextView) itemView.findViewById(R.id.tv_role);
            tvDateTime = (TextView) itemView.findViewById(R.id.tv_datetime);
            vFlag = itemView.findViewById(R.id.v_flag);
            tvMsg = (TextView) itemView.findViewById(R.id.tv_msg);
        }

        public void bindData(final int position) {
            // The avatar loads only when its URL is non-empty. Otherwise the recycled image view
            // keeps whatever it showed before.
            if (!TextUtils.isEmpty(bean.getNotifies().get(position).getAvatar())) {
                Picasso.with(context).load(bean.getNotifies().get(position).getAvatar()).fit().into(rivAvatar);
            }
            tvRole.setText(bean.getNotifies().get(position).getPublisher());
            tvDateTime.setText(bean.getNotifies().get(position).getTime());
            tvMsg.setText(bean.getNotifies().get(position).getContent());
            // The marker shows only for unread entries. GONE removes its space from the row
            // layout.
            vFlag.setVisibility(bean.getNotifies().get(position).isUnread() ? View.VISIBLE : View.GONE);

            llNotification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the position captured at bind time to pick the notification whose link
                    // is dispatched.
                    UriDispatcher.getInstance().dispatch(context,bean.getNotifies().get(position).getLink());
                }
            });
        }
    }
}
