/*
 * Renders baby search results in a RecyclerView, one row per entry of the bean's list. setData
 * replaces the rows and addData appends a further page. Each row shows avatar, name, age and city,
 * and opens the entry's link when tapped. Depending on follow status, a row shows either an arrow
 * or a follow toggle. A toggle click is passed to the registered OnFellowClickListener with the
 * row's status and baby id.
 */
package com.jalrodex.babytime.record.focus.search2.kid;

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
import com.jalrodex.babytime.record.search.nearby.SearchNearbyBean;
import com.jalrodex.babytime.R;
import com.jalrodex.common.route.UriDispatcher;

import java.util.ArrayList;
import java.util.List;

public class SearchNearbyAdapter extends RecyclerView.Adapter<SearchNearbyAdapter.NearbyHolder> {
    /**
     * The adapter owns this list; it changes only through setData and addData, each of which
     * triggers a full notifyDataSetChanged.
     */
    private List<SearchNearbyBean.ListBean> datas;
    private Context context;
    private OnFellowClickListener listener;

    public SearchNearbyAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    public void setData(SearchNearbyBean bean) {
        datas.clear();
        // a null bean just empties the list
        if (bean != null) {
            datas.addAll(bean.getList());
        }
        notifyDataSetChanged();
    }

    /**
     * Appends to the existing rows for pull-up paging. Unlike setData, newBean must be non-null.
     */
    public void addData(SearchNearbyBean newBean) {
        datas.addAll(newBean.getList());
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
        holder.onBind(datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class NearbyHolder extends RecyclerView.ViewHolder {
        private final LinearLayout llItem;
        private final RoundedImageView rivAvatar;
        private final TextView tvName;
        private final TextView tvLocation;
        private final TextView tvAge;
        private final TextView tvFollow;
        private final ImageView ivArrow;

        public NearbyHolder(View itemView) {
            super(itemView);
            llItem = itemView.findViewById(R.id.ll_item);
            rivAvatar = itemView.findViewById(R.id.iv_user_kid_avatar);
            tvName = itemView.findViewById(R.id.tv_user_kid_name);
            tvLocation = itemView.findViewById(R.id.tv_user_kid_location);
            tvAge = itemView.findViewById(R.id.tv_user_kid_age);
            tvFollow = itemView.findViewById(R.id.tv_user_kid_follow);
            ivArrow = itemView.findViewById(R.id.iv_arrow);
        }

        public void onBind(SearchNearbyBean.ListBean bean) {
            // Status 0 shows only the arrow. Status 1 shows the follow label, and any other
            // non-zero value shows the unfollow label. The click listener captures status and id
            // at bind time, so it reports this row's values.
            int followStatus = bean.getFollowStatus();
            String babyId = bean.getBabyId();
            if (followStatus == 0) {
                ivArrow.setVisibility(View.VISIBLE);
                tvFollow.setVisibility(View.GONE);
            } else {
                ivArrow.setVisibility(View.GONE);
                tvFollow.setVisibility(View.VISIBLE);
                if (followStatus == 1) {
                    tvFollow.setText("关注");
                } else {
                    tvFollow.setText("取消关注");
                }
                // The listener is set again on each bind because holders are recycled. Rows with
                // status 0 hide the toggle, so it cannot be clicked there.
                tvFollow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onItemClick(followStatus, babyId);
                        }
                    }
                });
            }
            // A failed avatar load is printed and swallowed, so the text fields below are still
            // bound.
            try {
                Picasso.with(context).load(bean.getAvatar()).fit().into(rivAvatar);
            } catch (Exception e) {
                e.printStackTrace();
            }
            tvName.setText(bean.getName());
            tvAge.setText(bean.getAge());
            tvLocation.setText(bean.getCity());
            // A tap on the row sends the entry's link to UriDispatcher. Any exception is printed
            // rather than thrown.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        UriDispatcher.getInstance().dispatch(context, bean.getLink());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void setOnFellowClickListener(OnFellowClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the tapped row's follow status, which is never 0, and its baby id; the fragment
     * turns these into a follow or unfollow request.
     */
    public interface OnFellowClickListener {
        public void onItemClick(int fellowStatus, String babyId);
    }
}
