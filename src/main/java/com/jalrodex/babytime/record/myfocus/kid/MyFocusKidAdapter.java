/*
 * Binds the list of followed kids to rows showing avatar, name, city and age. Tapping the avatar
 * or the row opens the item's link through UriDispatcher, and tapping the follow label passes the
 * item's babyId to the registered listener, which handles the unfollow. setData replaces the rows
 * and addData appends a page; both redraw the whole list.
 */
package com.jalrodex.babytime.record.myfocus.kid;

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

public class MyFocusKidAdapter extends RecyclerView.Adapter<MyFocusKidAdapter.KidHolder> {

    /**
     * Used for inflating rows, loading avatars with Picasso and dispatching links.
     */
    private Context context;
    /**
     * Owned by the adapter; incoming pages are copied into it, so the caller's bean list is never
     * changed.
     */
    private List<MyFocusKidBean.ListBean> datas;

    public MyFocusKidAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }


    /**
     * Null until setOnClickChildListener is called; until then taps on the follow label do
     * nothing.
     */
    private OnClickChildListener onClickChildListener;

    public interface OnClickChildListener{
        void onClickUnFollow(String babyId);
    }

    public void setOnClickChildListener(OnClickChildListener onClickChildListener) {
        this.onClickChildListener = onClickChildListener;
    }

    public void setData(MyFocusKidBean myFocusKidBean) {
        datas.clear();
        // addAll throws NullPointerException if getList returns null, so each response must carry
        // a list, even an empty one.
        datas.addAll(myFocusKidBean.getList());
        notifyDataSetChanged();
    }

    public void addData(MyFocusKidBean myFocusKidBean) {
        datas.addAll(myFocusKidBean.getList());
        // notifyDataSetChanged rebinds every row, not only the appended ones.
        notifyDataSetChanged();
    }

    @Override
    public KidHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        KidHolder holder;
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is still
        // passed so the row's layout params resolve.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_my_focus_kid, parent, false);
        holder =  new KidHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(KidHolder holder, int position) {
        holder.onBind(datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class KidHolder extends RecyclerView.ViewHolder {

        private RoundedImageView ivAvatar;
        private TextView tvName;
        private TextView tvLocation;
        private TextView tvAge;
        private TextView tvFollow;

        public KidHolder(View itemView) {
            super(itemView);
            ivAvatar = (RoundedImageView) itemView.findViewById(R.id.iv_user_kid_avatar);
            tvName = (TextView) itemView.findViewById(R.id.tv_user_kid_name);
            tvLocation = (TextView) itemView.findViewById(R.id.tv_user_kid_location);
            tvAge = (TextView) itemView.findViewById(R.id.tv_user_kid_age);
            tvFollow = (TextView) itemView.findViewById(R.id.tv_user_kid_follow);
        }

        /**
         * Listeners are set again on every bind because holders are reused for other positions;
         * each closure captures the bean now shown.
         */
        public void onBind(final MyFocusKidBean.ListBean bean) {
            // Any exception from loading the avatar is caught, so the text fields and listeners
            // below are still set.
            try {
                Picasso.with(context).load(bean.getAvatar()).into(ivAvatar);
            } catch (Exception e) {

            }
            ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // A failed dispatch is caught and the tap has no effect.
                        UriDispatcher.getInstance().dispatch(context, bean.getLink());
                    } catch (Exception e) {

                    }
                }
            });
            tvName.setText(bean.getName());
            tvLocation.setText(bean.getCity());
            tvAge.setText(bean.getAge());
            tvFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(onClickChildListener!=null){
                        // Only reports the id; the request and any list update are left to the
                        // listener.
                        onClickChildListener.onClickUnFollow(bean.getBabyId());
                    }
                }
            });
            // The whole row opens the same link as the avatar, with the same caught failures.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        UriDispatcher.getInstance().dispatch(context, bean.getLink());
                    } catch (Exception e) {

                    }
                }
            });
        }
    }
}
