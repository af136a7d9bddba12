/*
 * Holds the message rows in one list that setData replaces and addData extends, redrawing
 * everything after each change. Each row binds avatar, name, time, image and content. The message
 * type chooses which child of a ViewSwitcher to show. Taps on the avatar and on the whole row pass
 * the message's user link or link to UriDispatcher.
 */
package com.jalrodex.babytime.record.message.family;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrodex.babytime.R;
import com.jalrodex.common.route.UriDispatcher;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.MessageHolder> {

    private Context context;
    /**
     * Owned by the adapter and never replaced, so setData and addData change its contents in
     * place.
     */
    private List<MessageListBean.MessagesBean> datas;

    public MessageListAdapter(Context context) {
        this.context = context;
        this.datas = new ArrayList<>();
    }

    public void setData(MessageListBean messageListBean) {
        datas.clear();
        // getMessages() must be non-null, since addAll throws on a null collection.
        datas.addAll(messageListBean.getMessages());
        notifyDataSetChanged();
    }

    public void addData(MessageListBean messageListBean) {
        datas.addAll(messageListBean.getMessages());
        // Appends after the existing rows but still notifies a full change rather than the
        // inserted range.
        notifyDataSetChanged();
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_message_list, parent, false);
        MessageHolder holder = new MessageHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(MessageHolder holder, int position) {
        holder.onBind(datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class MessageHolder extends RecyclerView.ViewHolder {

        private RoundedImageView ivAvatar;
        private TextView tvName;
        private TextView tvTime;
        private TextView tvContent;
        private ViewSwitcher viewSwitcher;
        private ImageView ivImg;


        public MessageHolder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_message_list_avatar);
            tvName = itemView.findViewById(R.id.tv_message_list_name);
            tvTime = itemView.findViewById(R.id.tv_message_list_time);
            tvContent = itemView.findViewById(R.id.tv_message_list_content);
            viewSwitcher = itemView.findViewById(R.id.view_switcher);
            ivImg = itemView.findViewById(R.id.iv_message_list_img);
        }

        public void onBind(MessageListBean.MessagesBean bean) {
            // Picasso errors are caught and dropped so one bad url does not stop the rest of the
            // row from binding.
            try {
                Picasso.with(context).load(bean.getAvatar()).into(ivAvatar);
            } catch (Exception e) {

            }
            // Listeners are set on every bind and replace the previous ones, so a recycled holder
            // opens the link of the message it now shows.
            ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        UriDispatcher.getInstance().dispatch(context, bean.getUserLink());
                    } catch (Exception e) {

                    }
                }
            });
            tvName.setText(bean.getName());
            tvTime.setText(bean.getTime());
            // Type 2 shows the switcher's second child; any other type shows the first.
            if (bean.getType() == 2) {
                viewSwitcher.setDisplayedChild(1);
            } else {
                viewSwitcher.setDisplayedChild(0);
            }
            try {
                Picasso.with(context).load(bean.getImg()).into(ivImg);
            } catch (Exception e) {

            }
            tvContent.setText(bean.getContent());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        UriDispatcher.getInstance().dispatch(context, bean.getLink());
                    } catch (Exception e) {
                        // Unlike the avatar tap, a failed row dispatch prints its stack trace.
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
