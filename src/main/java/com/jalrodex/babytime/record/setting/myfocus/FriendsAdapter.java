/*
 * Renders followed users as rows showing an avatar, a name, an id and a follow button. The adapter
 * keeps its own list, which setDatas replaces wholesale from a FriendsBean. Tapping a row opens
 * the user's link through UriDispatcher. Tapping the follow button hands the user's id to the
 * OnChildClickedListener that the activity installs.
 */
package com.jalrodex.babytime.record.setting.myfocus;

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

public class FriendsAdapter extends RecyclerView.Adapter<FriendsAdapter.FriendsHolder> {
    private Context context;
    /**
     * Created in the constructor and never reassigned, so it is never null; setDatas copies users
     * into it.
     */
    private List<FriendsBean.UsersBean> datas;
    private OnChildClickedListener onChildClickedListener;

    /**
     * Lets the screen decide what a follow-button tap does; the adapter passes only the user id.
     */
    public interface OnChildClickedListener {
        void onClickUnFollow(String userId);
    }

    public FriendsAdapter(Context context) {
        this.context = context;
        this.datas = new ArrayList<>();
    }

    /**
     * Clears the list first and then adds the new users, so 3 old rows followed by a response with
     * 2 users leaves exactly 2 rows. If getUsers returns null, addAll throws a
     * NullPointerException.
     */
    public void setDatas(FriendsBean data) {
        this.datas.clear();
        this.datas.addAll(data.getUsers());
        notifyDataSetChanged();
    }

    public void setOnChildClickedListener(OnChildClickedListener l) {
        this.onChildClickedListener = l;
    }

    @Override
    public FriendsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_my_focus_friend, parent, false);
        return new FriendsHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FriendsHolder holder, int position) {
        holder.onBind(datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * A non-static inner class, so bound rows can reach the adapter's context and its current
     * listener.
     */
    public class FriendsHolder extends RecyclerView.ViewHolder {
        private RoundedImageView ivAvatar;
        private TextView tvName;
        private TextView tvId;
        private TextView tvFollow;

        public FriendsHolder(View itemView) {
            super(itemView);
            ivAvatar = (RoundedImageView) itemView.findViewById(R.id.iv_friend_avatar);
            tvName = (TextView) itemView.findViewById(R.id.tv_friend_name);
            tvId = (TextView) itemView.findViewById(R.id.tv_friend_id);
            tvFollow = (TextView) itemView.findViewById(R.id.tv_friend_follow);
        }

        /**
         * Listeners are set again on every bind, because holders are recycled and each click must
         * act on the bean of the row it now shows.
         */
        public void onBind(final FriendsBean.UsersBean bean) {
            // An exception while starting the image load is ignored, so the name and id are still
            // bound.
            try {
                Picasso.with(context).load(bean.getAvatar()).into(ivAvatar);
            } catch (Exception e) {
            }
            tvName.setText(bean.getName());
            tvId.setText(bean.getUserId());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Any exception from dispatching the link is swallowed, so a bad link
                        // makes the tap do nothing.
                        UriDispatcher.getInstance().dispatch(context, bean.getLink());
                    } catch (Exception e) {

                    }
                }
            });
            tvFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without an installed listener, the follow button does nothing.
                    if (onChildClickedListener != null) {
                        onChildClickedListener.onClickUnFollow(bean.getUserId());
                    }
                }
            });
        }

    }
}
