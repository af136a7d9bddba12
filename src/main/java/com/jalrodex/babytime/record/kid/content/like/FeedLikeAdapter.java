/*
 * RecyclerView adapter for the like list. It keeps one list of entries, which setDatas replaces on
 * a refresh and addDatas extends on later pages, and binds each entry to a row showing an avatar
 * loaded by Picasso and a name. Tapping a row hands that entry's link to UriDispatcher.
 */
package com.jalrodex.babytime.record.kid.content.like;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrodex.babytime.R;
import com.jalrodex.common.route.UriDispatcher;

import java.util.ArrayList;
import java.util.List;

public class FeedLikeAdapter extends RecyclerView.Adapter<FeedLikeAdapter.ItemHolder>{

    private Context context;
    /**
     * Created empty in the constructor, so getItemCount returns 0 until the first page arrives.
     */
    private List<FeedLikeBean.ListBean> datas;

    public FeedLikeAdapter(Context context){
        this.context = context;
        datas = new ArrayList<>();
    }

    public void setDatas(FeedLikeBean feedLikeBean) {
        datas.clear();
        datas.addAll(feedLikeBean.getList());
        notifyDataSetChanged();
    }

    /**
     * Appends without removing duplicates and redraws the whole list through notifyDataSetChanged,
     * not just the inserted range.
     */
    public void addDatas(FeedLikeBean feedLikeBean) {
        datas.addAll(feedLikeBean.getList());
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_feed_like, parent, false);
        ItemHolder holder = new ItemHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.onBind(datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    /**
     * Non-static, so onBind can use the adapter's context for Picasso and for dispatch.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {

        private RoundedImageView ivAvatar;
        private TextView tvName;

        public ItemHolder(View itemView) {
            super(itemView);
            ivAvatar = (RoundedImageView) itemView.findViewById(R.id.iv_feed_like_avatar);
            tvName = (TextView) itemView.findViewById(R.id.tv_feed_like_name);
        }

        public void onBind(final FeedLikeBean.ListBean bean) {
            // Any exception raised while starting the image load is caught and printed, so the
            // name and click handler are still bound.
            try {
                Picasso.with(context).load(bean.getAvatar()).into(ivAvatar);
            } catch (Exception e) {
                e.printStackTrace();
            }
            tvName.setText(bean.getName());

            // The listener is replaced on every bind, so a recycled row opens the link of the
            // entry it now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        UriDispatcher.getInstance().dispatch(context, bean.getLink());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
