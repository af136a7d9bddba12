/*
 * Lists new comments from a NewCommentBean, with one footer row after the entries that asks for
 * more through OnCheckListener. setData replaces the bean and addData appends a page's entries, so
 * setData must come first. Each also records in isRefresh which of the two happened last. The
 * footer is shown only while the bean reports more pages and the last change was a replace. Entry
 * taps go to UriDispatcher with the entry's link, and avatar taps with its user link.
 */
package com.jalrodex.babytime.main.msg;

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

public class NewCommentAdapter extends RecyclerView.Adapter {

    public static final int VIEW_TYPE_ITEM = 0;
    public static final int VIEW_TYPE_BOTTOM = 1;
    private OnCheckListener listener;
    private boolean isBottomGone = false;
    private Context context;
    private NewCommentBean bean;
    /**
     * True after setData and false after addData. The footer uses it to show only until the first
     * page is appended.
     */
    private boolean isRefresh = true;

    public NewCommentAdapter(Context context) {
        this.context = context;
    }

    public void setData(NewCommentBean bean){
        isRefresh = true;
        this.bean = bean;
        notifyDataSetChanged();
    }

    public void addData(NewCommentBean newBean){
        isRefresh = false;
        // Appends only the new list to the current bean, whose isIsEnd stays as the first page set
        // it. A call before setData throws NullPointerException.
        bean.getList().addAll(newBean.getList());
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer. For example, 5 entries give positions 0 to 4 as
        // entries and 5 as the footer.
        return position == getItemCount() - 1 ? VIEW_TYPE_BOTTOM : VIEW_TYPE_ITEM;
    }

    public void hideBottomItem(boolean isBottomGone){
        this.isBottomGone = isBottomGone;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == VIEW_TYPE_ITEM){
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_newcomment_item, parent, false);
            holder = new ItemHolder(itemView);
        }else{
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_newcomment_bottom, parent, false);
            holder = new BottomHolder(itemView);
        }
        return holder;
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
        // The +1 is the footer. A null bean gives no rows at all.
        return bean == null ? 0 : bean.getList().size() + 1;
    }

    public class ItemHolder extends RecyclerView.ViewHolder{

        private final RoundedImageView rivAvatar;
        private final TextView tvDateTime;
        private final TextView tvDesc;
        private final ImageView ivPhoto;
        private final TextView tvMsgContent;

        public ItemHolder(View itemView) {
            super(itemView);
            rivAvatar = (RoundedImageView) itemView.findViewById(R.id.iv_avatar);
            tvDateTime = (TextView) itemView.findViewById(R.id.tv_datetime);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_msg);
            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
            tvMsgContent = (TextView) itemView.findViewById(R.id.tv_msgContent);
        }

        public void bindData(final int position){
            String avatar = bean.getList().get(position).getAvatar();
            // Null or empty avatars are passed to Picasso as null, because Picasso rejects an
            // empty path string but accepts null.
            Picasso.with(context).load(avatar == null || avatar.isEmpty() ? null : avatar).fit().into(rivAvatar);
            Picasso.with(context).load(bean.getList().get(position).getImg()).centerCrop().fit().into(ivPhoto);
            tvDesc.setText(bean.getList().get(position).getContent());
            tvMsgContent.setText(bean.getList().get(position).getName());
            tvDateTime.setText(bean.getList().get(position).getTime());
            // Both listeners capture the bound position and read the entry at tap time.
            rivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcher.getInstance().dispatch(context,bean.getList().get(position).getUserLink());
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcher.getInstance().dispatch(context,bean.getList().get(position).getLink());
                }
            });
        }
    }

    public class BottomHolder extends RecyclerView.ViewHolder{

        private final LinearLayout llBottom;

        public BottomHolder(View itemView) {
            super(itemView);
            llBottom = (LinearLayout) itemView.findViewById(R.id.ll_newcomment_bottom);
            // Set once in the constructor because it does not depend on position. It does nothing
            // until setOnCheckListener has been called.
            llBottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        listener.checkMore();
                    }
                }
            });
        }

        public void bindData(int position){
            // Visible only when the bean is not at its end and the last change was setData. After
            // setData with isIsEnd false it shows, and after any addData it is gone.
            llBottom.setVisibility(!bean.isIsEnd() && isRefresh ? View.VISIBLE : View.GONE);
        }
    }

    public void setOnCheckListener(OnCheckListener listener){
        this.listener = listener;
    }
}
