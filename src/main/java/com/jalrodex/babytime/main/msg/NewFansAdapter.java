/*
 * Binds NewFansBean rows to the list: each row shows an avatar, name, user id and follow button,
 * and opens the fan's link when tapped. A single NewFansBean is held and grows in place: setData
 * swaps in a first page, and addData appends a later page's rows to that bean's list. Follow taps
 * leave through OnFollowListener with the fan's user id, and whoever sets the listener makes the
 * request.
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
 * 粉丝适配器
 */
public class NewFansAdapter extends RecyclerView.Adapter<NewFansAdapter.ItemHolder> {

    private Context context;
    /**
     * Its list is the adapter's data; it stays null until the first setData, and until then
     * getItemCount returns 0.
     */
    private NewFansBean bean;
    private OnFollowListener listener;

    public interface OnFollowListener {
        void onFollow(String userId);
    }

    public NewFansAdapter(Context context) {
        this.context = context;
    }

    public void setData(NewFansBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    /**
     * This appends to the list of the bean held now, so a setData must come first; the wp and
     * isEnd of newBean are not kept here.
     */
    public void addData(NewFansBean newBean) {
        bean.getList().addAll(newBean.getList());
        notifyDataSetChanged();
    }

    public void setOnFollowListener(OnFollowListener listener) {
        this.listener = listener;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_my_focus_friend, parent, false);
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
        private final TextView tvId;
        private final TextView tvFollow;

        public ItemHolder(View itemView) {
            super(itemView);
            rivAvatar = (RoundedImageView) itemView.findViewById(R.id.iv_friend_avatar);
            tvName = (TextView) itemView.findViewById(R.id.tv_friend_name);
            tvId = (TextView) itemView.findViewById(R.id.tv_friend_id);
            tvFollow = (TextView) itemView.findViewById(R.id.tv_friend_follow);
        }

        public void bindData(final NewFansBean.ListBean fan) {
            // Picasso is asked only for a non-empty avatar URL; fit() scales the image to the
            // view's measured size.
            if (!TextUtils.isEmpty(fan.getAvatar())) {
                Picasso.with(context).load(fan.getAvatar()).fit().into(rivAvatar);
            }
            tvName.setText(fan.getName());
            tvId.setText(fan.getUserId());
            //已关注时按钮不响应
            tvFollow.setText(fan.isIsFollow() ? "已关注" : "+关注");
            // Both listeners are set again on every bind, so a recycled row acts on the fan it
            // shows now and not on an earlier one.
            tvFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap does nothing when the fan is already followed or no listener is set;
                    // the fan object captured at bind time is the one checked.
                    if (!fan.isIsFollow() && listener != null) {
                        listener.onFollow(fan.getUserId());
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // UriDispatcher chooses the target from the row's link string, so the adapter
                    // needs no knowledge of the profile screen.
                    UriDispatcher.getInstance().dispatch(context, fan.getLink());
                }
            });
        }
    }
}
