/*
 * Binds FeedListBean items to cards in a two-column staggered grid. setDatas replaces the held
 * list and addDatas appends to it, and both redraw the whole list. Each bound holder sizes its
 * card to half the screen width, with a height taken from the item's aspect ratio. It then loads
 * the cover and avatar with Picasso and routes taps through UriDispatcher.
 */
package com.jalrodex.babytime.record.kid.content.tag;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrodex.babytime.R;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedListAdapter extends RecyclerView.Adapter<FeedListAdapter.FeedHolder> {

    private Context context;
    private List<FeedListBean.ListBean> datas;
    /**
     * Screen width in pixels, read once at construction; each card is half of it wide.
     */
    private int screenWith;

    public FeedListAdapter(Context context) {
        this.context = context;
        this.screenWith = ScreenUtils.instance(context).getScreenWidth();
        datas = new ArrayList<>();
    }

    /**
     * Clears the held items before adding the response's list, so a first page never mixes with an
     * older search.
     */
    public void setDatas(FeedListBean feedListBean) {
        datas.clear();
        datas.addAll(feedListBean.getList());
        notifyDataSetChanged();
    }

    public void addDatas(FeedListBean feedListBean) {
        datas.addAll(feedListBean.getList());
        notifyDataSetChanged();

    }


    @Override
    public FeedHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_feed_list, parent, false);
        FeedHolder feedHolder = new FeedHolder(itemView);
        return feedHolder;
    }

    @Override
    public void onBindViewHolder(FeedHolder holder, int position) {
        holder.onBind(datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class FeedHolder extends RecyclerView.ViewHolder {

        private ImageView ivImg;
        private TextView tvDesc;
        private RoundedImageView ivAvatar;
        private TextView tvName;
        private TextView tvTime;

        public FeedHolder(View itemView) {
            super(itemView);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            ivAvatar = (RoundedImageView) itemView.findViewById(R.id.iv_avatar);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
        }

        public void onBind(final FeedListBean.ListBean bean) {
            // Cards get 4dp of margin on the left and right and 8dp above, converted to pixels.
            int margin = ScreenUtils.dp2px(4);
            FrameLayout.LayoutParams lpImg = (FrameLayout.LayoutParams) ivImg.getLayoutParams();
            lpImg.width = screenWith / 2;
            // The height is width divided by the item's aspect ratio getAr: on a 1080-pixel screen
            // the width is 540, and an ar of 1.5 gives a height of 360.
            lpImg.height = (int) (lpImg.width / bean.getAr());
            StaggeredGridLayoutManager.LayoutParams lpItem = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            // Keeps the card in one column of the two-column grid instead of spanning both.
            lpItem.setFullSpan(false);
            lpItem.width = lpImg.width;
            lpItem.leftMargin = margin;
            lpItem.rightMargin = margin;
            lpItem.topMargin = margin * 2;
            // Any exception from loading the cover is swallowed, so the rest of the card still
            // binds.
            try {
                Picasso.with(context).load(bean.getCover()).into(ivImg);
            } catch (Exception e) {

            }

            tvDesc.setText(bean.getContent());
            tvDesc.setVisibility(View.VISIBLE);

            // The avatar is made visible first because holders are reused across items; if the
            // load throws, it is hidden for this card.
            try {
                ivAvatar.setVisibility(View.VISIBLE);
                Picasso.with(context).load(bean.getAvatar()).into(ivAvatar);
            } catch (Exception e) {
                ivAvatar.setVisibility(View.GONE);
            }

            // Visibility is set in both branches because a reused holder may still carry the state
            // of the item it showed before.
            if (!TextUtils.isEmpty(bean.getName())) {
                tvName.setVisibility(View.VISIBLE);
                tvName.setText(bean.getName());
            } else {
                tvName.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(bean.getShowTime())) {
                tvTime.setVisibility(View.VISIBLE);
                tvTime.setText(bean.getShowTime());
            } else {
                tvTime.setVisibility(View.GONE);
            }

            // New listeners are set on every bind so a reused holder opens the link of the item it
            // now shows; dispatch exceptions are ignored.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        UriDispatcher.getInstance().dispatch(context, bean.getLink());
                    } catch (Exception e1) {

                    }
                }
            });

            // Tapping the avatar dispatches the item's baby link rather than the card link.
            ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        UriDispatcher.getInstance().dispatch(context, bean.getBabyLink());
                    } catch (Exception e1) {

                    }
                }
            });
        }
    }
}
