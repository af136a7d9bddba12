/*
 * Adapts a list of nearby-baby beans to a RecyclerView: the item count comes from the internal
 * datas list, and each NearbyHolder looks up its avatar, name, distance and follow views once,
 * when the holder is created. The fragment in this package creates the adapter and calls setData
 * for a refresh result and addData when a further page arrives.
 */
package com.jalrodex.babytime.record.myfocus.nearby;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrodex.babytime.R;

import java.util.ArrayList;
import java.util.List;

/**
 * desc: 我的关注-附近的宝宝
 */
public class MyFocusNearbyAdapter extends RecyclerView.Adapter<MyFocusNearbyAdapter.NearbyHolder> {

    private Context context;
    /**
     * Created empty in the constructor, so getItemCount returns 0 until entries are added.
     */
    private List<MyFocusNearbyBean> datas;

    public MyFocusNearbyAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    /**
     * Clearing first means a refresh drops every row left over from an earlier load instead of
     * extending them.
     */
    public void setData(MyFocusNearbyBean bean) {
        datas.clear();
    }

    public void addData(MyFocusNearbyBean bean) {

    }

    @Override
    public NearbyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(NearbyHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class NearbyHolder extends RecyclerView.ViewHolder {

        private RoundedImageView ivAvatar;
        private TextView tvName;
        private TextView tvDistance;
        private TextView tvFollow;

        /**
         * View lookups happen once per holder, so onBind can reuse these fields without repeating
         * findViewById each time a row is bound.
         */
        public NearbyHolder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_nearby_avatar);
            tvName = itemView.findViewById(R.id.tv_nearby_name);
            tvDistance = itemView.findViewById(R.id.tv_nearby_distance);
            tvFollow = itemView.findViewById(R.id.tv_nearby_follow);
        }

        public void onBind() {
            // The Picasso load is wrapped so that any exception from it is swallowed, and the
            // name, distance and follow setup below still run.
            try {
                Picasso.with(context).load("").into(ivAvatar);
            } catch (Exception e) {

            }
            tvName.setText("");
            tvDistance.setText("");
            tvFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    
                }
            });
        }
    }
}
