/*
 * Lists @ notices from a NewATBean, with one extra footer row after the entries that asks for more
 * through OnCheckListener. setData replaces the bean and addData appends another page's entries to
 * the same list, so setData must come first. hideBottom switches the footer between visible and
 * gone, but the footer still counts as a row. Entry rows load the avatar and photo with Picasso,
 * and taps go to UriDispatcher with the entry's link or its user link.
 */
package com.jalrodex.babytime.main.msg;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

public class NewATAdapter extends RecyclerView.Adapter {

    public static final int VIEW_TYPE_ITEM = 0;
    /**
     * The view type used only for the last position, the footer.
     */
    public static final int VIEW_TYPE_Bottom = 1;

    private NewATBean bean;
    private Context context;
    /**
     * Controls only the footer's visibility. The footer row itself is always counted.
     */
    private boolean isBottomGone = false;
    private OnCheckListener listener;

    public NewATAdapter(Context context) {
        this.context = context;
    }

    public void setData(NewATBean bean){
        this.bean = bean;
        notifyDataSetChanged();
    }

    /**
     * Appends only the new page's list to the current bean. Its isEnd and wp are not copied, and a
     * call before setData throws NullPointerException.
     */
    public void addData(NewATBean newBean){
        bean.getList().addAll(newBean.getList());
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == VIEW_TYPE_ITEM){
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_newleftmsg_item, parent, false);
            holder = new ItemHolder(itemView);
        }else{
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_newleftmsg_bottom, parent, false);
            holder = new BottomHolder(itemView);
        }
        return holder;
    }

    public void hideBottom(boolean isBottomGone){
        this.isBottomGone = isBottomGone;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 entries getItemCount is 4, so positions 0 to 2 are entries and position 3 is the
        // footer.
        return position == getItemCount() - 1 ? VIEW_TYPE_Bottom : VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (getItemViewType(position) == VIEW_TYPE_ITEM){
            ((ItemHolder)holder).bindData(position);
        }else{
            ((BottomHolder)holder).bindData(position);
        }
    }

    @Override
    public int getItemCount() {
        // The +1 is the footer row. A null bean gives 0 rows, so not even the footer appears
        // before the first page.
        return bean == null ? 0 : bean.getList().size() + 1;
    }

    public class ItemHolder extends RecyclerView.ViewHolder{

        private final RoundedImageView rivAvatar;
        private final TextView tvContent;
        private final TextView tvDateTime;
        private final TextView tvDesc;
        private final ImageView ivPhoto;

        public ItemHolder(View itemView) {
            super(itemView);
            rivAvatar = (RoundedImageView) itemView.findViewById(R.id.iv_avatar);
            tvContent = (TextView) itemView.findViewById(R.id.tv_family_member_name);
            tvDateTime = (TextView) itemView.findViewById(R.id.tv_datetime);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_msg);
            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
        }

        public void bindData(final int position){
            // The avatar is loaded only for a non-empty URL. The photo below is loaded without a
            // check.
            if (!TextUtils.isEmpty(bean.getList().get(position).getAvatar()))
                Picasso.with(context).load(bean.getList().get(position).getAvatar()).fit().into(rivAvatar);
            tvContent.setText(bean.getList().get(position).getContent());
            tvDesc.setText(bean.getList().get(position).getDesc());
            tvDateTime.setText(bean.getList().get(position).getTime());
            Picasso.with(context).load(bean.getList().get(position).getImg())
                    .centerCrop().fit().into(ivPhoto);
            // Both listeners capture the position of this bind and look up the entry at tap time,
            // so they send whatever is at that index then.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UriDispatcher.getInstance().dispatch(context,bean.getList().get(position).getLink());
                }
            });
            //跳转用户
            rivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UriDispatcher.getInstance().dispatch(context,bean.getList().get(position).getUserLink());
                }
            });
        }
    }

    public class BottomHolder extends RecyclerView.ViewHolder{

        private final LinearLayout llLeftMsgBottom;

        public BottomHolder(View itemView) {
            super(itemView);
            llLeftMsgBottom = (LinearLayout) itemView.findViewById(R.id.ll_newleftmsg_bottom);
            // Set once in the constructor because it does not depend on position. It does nothing
            // until setOnCheckListener has been called.
            llLeftMsgBottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null ){
                        listener.checkMore();
                    }
                }
            });

        }

        public void bindData(int position){
            // Read on every bind, and hideBottom triggers a rebind through notifyDataSetChanged.
            llLeftMsgBottom.setVisibility(isBottomGone ? View.GONE : View.VISIBLE);
        }
    }

    public void setOnCheckListener(OnCheckListener listener){
        this.listener = listener;
    }
}
