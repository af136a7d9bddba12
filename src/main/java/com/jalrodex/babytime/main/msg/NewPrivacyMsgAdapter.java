/*
 * Binds conversation rows to the list: an avatar, name, time, message text and unread marker, and
 * a tap dispatches the row's link. One NewPrivacyMsgBean is held as the data: setData replaces it,
 * addData appends a page's rows to its list, and getItemCount reports 0 before the first setData.
 */
package com.jalrodex.babytime.main.msg;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrodex.babytime.R;
import com.jalrodex.common.route.UriDispatcher;

/**
 * 私信列表适配器; a row opens the chat through its link.
 */
public class NewPrivacyMsgAdapter extends RecyclerView.Adapter<NewPrivacyMsgAdapter.ItemHolder> {

    private Context context;
    /**
     * Stays null until setData, which is why getItemCount checks for null.
     */
    private NewPrivacyMsgBean bean;

    public NewPrivacyMsgAdapter(Context context) {
        this.context = context;
    }

    public void setData(NewPrivacyMsgBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    /**
     * This needs a setData first, since it appends to the held list; the wp and isEnd of newBean
     * are dropped.
     */
    public void addData(NewPrivacyMsgBean newBean) {
        bean.getList().addAll(newBean.getList());
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_notification_item, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.bindData(bean.getList().get(position));
    }

    @Override
    public int getItemCount() {
        return bean == null ? 0 : bean.getList().size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        private final RoundedImageView rivAvatar;
        private final TextView tvName;
        private final TextView tvDateTime;
        private final View vFlag;
        private final TextView tvMsg;

        public ItemHolder(View itemView) {
            super(itemView);
            rivAvatar = (RoundedImageView) itemView.findViewById(R.id.riv_avatar);
            // The conversation name goes into the view whose id is tv_role in the
            // item_notification_item layout.
            tvName = (TextView) itemView.findViewById(R.id.tv_role);
            tvDateTime = (TextView) itemView.findViewById(R.id.tv_datetime);
            vFlag = itemView.findViewById(R.id.v_flag);
            tvMsg = (TextView) itemView.findViewById(R.id.tv_msg);
        }

        public void bindData(final NewPrivacyMsgBean.ListBean msg) {
            // The image is loaded only for a non-empty avatar URL, and fit() sizes it to the view.
            if (!TextUtils.isEmpty(msg.getAvatar())) {
                Picasso.with(context).load(msg.getAvatar()).fit().into(rivAvatar);
            }
            tvName.setText(msg.getName());
            tvDateTime.setText(msg.getTime());
            tvMsg.setText(msg.getContent());
            // GONE rather than INVISIBLE, so the marker takes no space on read rows; it is set on
            // every bind, so a recycled row does not keep an old marker.
            vFlag.setVisibility(msg.isUnread() ? View.VISIBLE : View.GONE);
            // The click listener is set again on each bind, so a recycled row opens the
            // conversation it shows now.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UriDispatcher.getInstance().dispatch(context, msg.getLink());
                }
            });
        }
    }
}
