/*
 * Shows nearby search results as rows with avatar, name, age and city, from one result bean that
 * setData replaces and addData extends. Each row's follow button shows by follow status and
 * reports clicks, with the item's baby id, to an optional OnFellowClickListener. A tap elsewhere
 * on the row dispatches the item's link through UriDispatcher. The adapter sends no request
 * itself; the owner decides what a follow click does.
 */
package com.jalrodex.babytime.record.search.nearby;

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

public class SearchNearbyAdapter extends RecyclerView.Adapter<SearchNearbyAdapter.NearbyHolder> {

    /**
     * Follow status values read from each item: CANNOT hides the follow button and shows the arrow
     * instead, NOT selects the follow label, and FELLOWED selects the followed label.
     */
    public static final int STATE_CANNOT_FELLOW = 0;
    public static final int STATE_NOT_FELLOW = 1;
    public static final int STATE_FELLOWED = 2;

    /**
     * Null until the first setData and again after setData(null); getItemCount then reports zero,
     * so no row is bound.
     */
    private SearchNearbyBean bean;
    private Context context;
    private OnFellowClickListener listener;

    public SearchNearbyAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the whole list, either with a first page or with null to clear it, and redraws
     * every row.
     */
    public void setData(SearchNearbyBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    /**
     * A page that arrives after the list was cleared by setData(null) is dropped.
     */
    public void addData(SearchNearbyBean newBean) {
        if (this.bean == null) {
            return;
        }
        // Appends into the list held by the current bean, so later pages follow the first one in
        // arrival order.
        this.bean.getList().addAll(newBean.getList());
        notifyDataSetChanged();
    }

    @Override
    public NearbyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_search_user_kid, parent, false);
        NearbyHolder holder = new NearbyHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(NearbyHolder holder, int position) {
        holder.onBind(position);
    }

    @Override
    public int getItemCount() {
        return bean == null ? 0 : bean.getList().size();
    }

    public class NearbyHolder extends RecyclerView.ViewHolder {

        private final LinearLayout llItem;
        private final RoundedImageView rivAvatar;
        private final TextView tvName;
        private final TextView tvLocation;
        private final TextView tvAge;
        private final TextView tvFellow;
        private final ImageView ivArrow;

        public NearbyHolder(View itemView) {
            super(itemView);
            this.llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            this.rivAvatar = (RoundedImageView) itemView.findViewById(R.id.iv_user_kid_avatar);
            this.tvName = (TextView) itemView.findViewById(R.id.tv_user_kid_name);
            this.tvLocation = (TextView) itemView.findViewById(R.id.tv_user_kid_location);
            this.tvAge = (TextView) itemView.findViewById(R.id.tv_user_kid_age);
            this.tvFellow = (TextView) itemView.findViewById(R.id.tv_user_kid_follow);
            this.ivArrow = (ImageView) itemView.findViewById(R.id.iv_arrow);
        }

        public void onBind(final int position) {
            // Status and id are captured as finals here, so a click reports the values from this
            // bind.
            final int fellowStatus = bean.getList().get(position).getFollowStatus();
            final String babyId = bean.getList().get(position).getBabyId();
            // The button and the arrow are toggled in opposite directions, so exactly one of them
            // is visible in a row.
            tvFellow.setVisibility(fellowStatus == STATE_CANNOT_FELLOW ? View.GONE : View.VISIBLE);
            ivArrow.setVisibility(fellowStatus == STATE_CANNOT_FELLOW ? View.VISIBLE : View.GONE);
            if (fellowStatus != STATE_CANNOT_FELLOW) {
                tvFellow.setText(fellowStatus == STATE_NOT_FELLOW ? "+关注" : "已关注");
                tvFellow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(fellowStatus, babyId);
                        }
                    }
                });
            }
            Picasso.with(context).load(bean.getList().get(position).getAvatar()).fit().into(rivAvatar);
            tvName.setText(bean.getList().get(position).getName());
            tvAge.setText(bean.getList().get(position).getAge());
            tvLocation.setText(bean.getList().get(position).getCity());
            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is looked up by the bound position at click time, so the link comes
                    // from whatever list the adapter holds then.
                    UriDispatcher.getInstance().dispatch(context, bean.getList().get(position).getLink());
                }
            });
        }
    }

    /**
     * Optional; with none set, follow clicks do nothing.
     */
    public void setOnFellowClickListener(OnFellowClickListener listener) {
        this.listener = listener;
    }

    public interface OnFellowClickListener {
        void onItemClick(int fellowStatus, String babyId);
    }
}
