/*
 * Renders like entries followed by one trailing footer row, so the row count is the list size plus
 * one, or zero before any data is set, and the last position is always the footer. Item rows bind
 * avatar, photo, name, content and time from the shared bean, and route taps on the avatar or the
 * whole row through UriDispatcher. A tap on the footer calls the OnCheckListener, which the
 * activity uses to request the next page. setData replaces the bean, addData appends to its list,
 * and both redraw every row.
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

/**
 * 点赞适配器
 */
public class NewZanAdapter extends RecyclerView.Adapter {

    private Context context;
    private NewZanBean bean;
    private boolean isBottomGone = false;
    private OnCheckListener listener;
    private boolean isRefresh = true;
    private static final int VIEW_TYPE_ITEM = 0;
    /**
     * Only the footer uses this type; every other position is an item row.
     */
    private static final int VIEW_TYPE_BOTTOM = 1;

    public NewZanAdapter(Context context) {
        this.context = context;
    }

    //初始化数据
    public void setData(NewZanBean bean) {
        // Replaces the whole bean, so earlier appended pages are dropped and the footer later
        // reads this bean's isEnd.
        this.bean = bean;
        notifyDataSetChanged();
    }

    //加载更多
    public void addData(NewZanBean newBean) {
        // Appends into the bean set by setData, so setData must have run first. Example: 20 likes
        // give 21 rows; adding 10 gives 30 likes and 31 rows, with the footer at position 30.
        bean.getList().addAll(newBean.getList());
        notifyDataSetChanged();
    }

    //隐藏或显示底部布局
    public void hideBottom(boolean isBottomGone) {
        this.isBottomGone = isBottomGone;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // The view type comes from getItemViewType, so only the last position inflates the footer
        // layout.
        if(viewType == VIEW_TYPE_ITEM){
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_newzan_item,parent,false);
            holder = new ItemHolder(itemView);
        }else{
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_newzan_bottom,parent,false);
            holder = new BottomHolder(itemView);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 likes the count is 4, so position 3 is the footer. If a bean with an empty list
        // is set, the count is 1 and position 0 is the footer.
        return (position == getItemCount() - 1) ? VIEW_TYPE_BOTTOM : VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(getItemViewType(position) == VIEW_TYPE_ITEM){
            ((ItemHolder)holder).bindData(position);
        }else{
            ((BottomHolder)holder).bindData(position);
        }
    }

    @Override
    public int getItemCount() {
        // The plus one reserves the footer row. A null bean gives no rows at all, so no footer
        // appears before the first load.
        return bean == null ? 0 : bean.getList().size() + 1;
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        private final TextView tvZan;
        private final RoundedImageView rivAvatar;
        private final TextView tvNickName;
        private final TextView tvDateTime;
        private final ImageView ivPhoto;

        public ItemHolder(View itemView) {
            super(itemView);
            tvZan = (TextView) itemView.findViewById(R.id.tv_zan);
            rivAvatar = (RoundedImageView) itemView.findViewById(R.id.iv_avatar);
            tvNickName = (TextView) itemView.findViewById(R.id.tv_nickName);
            tvDateTime = (TextView) itemView.findViewById(R.id.tv_datetime);
            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
        }

        public void bindData(final int position) {
            // Items fill positions 0 to size-1, ahead of the footer, so the adapter position
            // indexes the bean's list directly.
            Picasso.with(context).load(bean.getList().get(position).getAvatar()).fit().into(rivAvatar);
            Picasso.with(context).load(bean.getList().get(position).getImg()).centerCrop().fit().into(ivPhoto);
            tvNickName.setText(bean.getList().get(position).getName());
            tvZan.setText(bean.getList().get(position).getContent());
            tvDateTime.setText(bean.getList().get(position).getTime());
            //点击头像响应事件
            rivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the position captured when this row was bound, so the link comes from
                    // the entry shown at that bind.
                    UriDispatcher.getInstance().dispatch(context,bean.getList().get(position).getUserLink());
                }
            });
            //点击整个布局响应事件
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap anywhere else on the row dispatches the entry's main link instead of
                    // the user link.
                    UriDispatcher.getInstance().dispatch(context,bean.getList().get(position).getLink());
                }
            });
        }
    }

    //"加载更多"底部布局
    public class BottomHolder extends RecyclerView.ViewHolder {
        private final LinearLayout llNewZanBottom;

        public BottomHolder(View itemView) {
            super(itemView);
            llNewZanBottom = (LinearLayout) itemView.findViewById(R.id.ll_newzan_bottom);
            // The listener is attached once, when the holder is created. The null check lets the
            // footer be tapped before setOnCheckListener is called.
            llNewZanBottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener!=null){
                        listener.checkMore();
                    }
                }
            });
        }

        public void bindData(int position){
            //不是最后一页时显示"加载更多"
            if(!bean.isIsEnd()&&isRefresh){
                llNewZanBottom.setVisibility(View.VISIBLE);
            }else{
                llNewZanBottom.setVisibility(View.GONE);
            }
        }
    }

    //点击事件
    public void setOnCheckListener(OnCheckListener listener){
        // Holds a single listener; a later call replaces the earlier one.
        this.listener = listener;
    }
}
