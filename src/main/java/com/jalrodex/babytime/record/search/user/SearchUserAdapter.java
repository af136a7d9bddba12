/*
 * Shows user search results below a fixed header row whose entries open phone-contact, Sina,
 * WeChat and QQ lookups. Adapter position 0 is always the header. Every later position p shows
 * list item p - 1, so the item count is the list size plus one, and it is 1 before any data
 * arrives. setData replaces the results and addData appends a further page to them. Every tap,
 * whether on a header entry or a row's follow button, goes to the single OnItemClickListener; a
 * tap on the row itself dispatches its link through UriDispatcher.
 */
package com.jalrodex.babytime.record.search.user;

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

public class SearchUserAdapter extends RecyclerView.Adapter {

    /**
     * These follow states come from the server: 0 means the user cannot be followed, 1 means not
     * yet followed, and 2 means already followed.
     */
    public static final int STATE_FOLLOWED_CANNOT = 0;
    public static final int STATE_FOLLOWED_NOT = 1;
    public static final int STATE_FOLLOWED_HAVE = 2;
    /**
     * These view-type values are distinct from each other; they do not share a numbering with the
     * follow-state constants.
     */
    private final int VIEW_TYPE_USER_PARENT = 2;
    private static final int VIEW_TYPE_HEADER = 3;

    private SearchUserBean bean;
    private Context context;
    private OnItemClickListener listener;

    public SearchUserAdapter(Context context) {
        this.context = context;
    }

    public void setData(SearchUserBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    /**
     * Appends the next page of results to the current list. The call does nothing if setData has
     * not been called yet, because there is no list to extend.
     */
    public void addData(SearchUserBean bean) {
        if (this.bean == null) {
            return;
        }
        this.bean.getList().addAll(bean.getList());
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This stays null only for a view type this adapter never produces, since getItemViewType
        // returns only the header and row types.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_USER_PARENT:
                View itemView = LayoutInflater.from(context)
                        .inflate(R.layout.item_search_user_parent, parent, false);
                holder = new UserParentHolder(itemView);
                break;
            case VIEW_TYPE_HEADER:
                itemView = LayoutInflater.from(context)
                        .inflate(R.layout.item_search_user_header, parent, false);
                holder = new UserHeaderHolder(itemView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_USER_PARENT:
                ((UserParentHolder)holder).onBind(position - 1);
                break;
            case VIEW_TYPE_HEADER:
                ((UserHeaderHolder)holder).bindData();
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Before any data arrives, only the header row is counted.
        return bean == null ? 1 : bean.getList().size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_USER_PARENT;
    }

    public class UserParentHolder extends RecyclerView.ViewHolder {

        private RoundedImageView ivAvatar;
        private TextView tvName;
        private TextView tvId;
        private final TextView tvFellow;
        private final ImageView ivArrow;

        public UserParentHolder(View itemView) {
            super(itemView);
            ivAvatar = (RoundedImageView) itemView.findViewById(R.id.iv_user_parent_avatar);
            tvName = (TextView) itemView.findViewById(R.id.tv_user_parent_name);
            tvId = (TextView) itemView.findViewById(R.id.tv_user_parent_id);
            tvFellow = (TextView) itemView.findViewById(R.id.tv_user_follow);
            ivArrow = (ImageView) itemView.findViewById(R.id.iv_arrow);
        }

        /**
         * The position passed in is the list index. The click handlers capture it and read the
         * item again when a tap happens, so they act on whatever item sits at that index by then.
         */
        public void onBind(final int position) {
            // Any exception from loading the avatar is caught and ignored, so the name, id and
            // follow state are still bound.
            try {
                Picasso.with(context).load(bean.getList().get(position).getAvatar()).into(ivAvatar);
            } catch (Exception e) {

            }
            tvName.setText(bean.getList().get(position).getName());
            tvId.setText(bean.getList().get(position).getUserId() + "");
            // The status is captured at bind time, so a follow-button tap reports the status this
            // row was drawn with.
            final int fellowStatus = bean.getList().get(position).getFollowStatus();
            // Status 0 shows only the arrow, and any other status shows only the follow button.
            tvFellow.setVisibility(fellowStatus == STATE_FOLLOWED_CANNOT ? View.GONE : View.VISIBLE);
            ivArrow.setVisibility(fellowStatus == STATE_FOLLOWED_CANNOT ? View.VISIBLE : View.GONE);
            if (fellowStatus != STATE_FOLLOWED_CANNOT) {
                tvFellow.setText(fellowStatus == STATE_FOLLOWED_NOT ? "+关注" : "已关注");
            } 
            // This listener is set for every row, including status 0 rows, where the button is
            // hidden.
            tvFellow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onFellowClick(bean.getList().get(position).getUserId() + "", fellowStatus);
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcher.getInstance().dispatch(context, bean.getList().get(position).getLink());
                }
            });
        }

    }

    public class UserHeaderHolder extends RecyclerView.ViewHolder {

        private LinearLayout llPhone;
        private LinearLayout llWechat;
        private LinearLayout llSina;
        private LinearLayout llQQ;

        /**
         * The header's listeners are wired once when the holder is created, and each one forwards
         * to the adapter's current listener when tapped. bindData therefore has nothing to update.
         */
        public UserHeaderHolder(View itemView) {
            super(itemView);
            llPhone = (LinearLayout) itemView.findViewById(R.id.ll_user_list_phone);
            llPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.checkPhone();
                    }
                }
            });
            llSina = (LinearLayout) itemView.findViewById(R.id.ll_user_list_sina);
            llSina.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.checkSina();
                    }
                }
            });
            llWechat = (LinearLayout) itemView.findViewById(R.id.ll_user_list_wechat);
            // The WeChat and QQ entries are forced visible here, whatever the layout specifies.
            llWechat.setVisibility(View.VISIBLE);
            llWechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.checkWeChat();
                    }
                }
            });
            llQQ = (LinearLayout) itemView.findViewById(R.id.ll_user_list_qq);
            llQQ.setVisibility(View.VISIBLE);
            llQQ.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.checkQQ();
                    }
                }
            });
        }

        public void bindData() {

        }

    }

    public interface OnItemClickListener{
        void onFellowClick(String id, int status);
        void checkPhone();
        void checkSina();
        void checkWeChat();
        void checkQQ();
    }

    /**
     * A single listener receives both the row follow taps and the four header lookup taps. A null
     * listener makes all of those taps do nothing.
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }
}
