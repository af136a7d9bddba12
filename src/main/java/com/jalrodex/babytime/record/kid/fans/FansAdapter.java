/*
 * Binds fan users to rows that show an avatar, a name and a user id; tapping a row opens that
 * user's link. The adapter owns its list, which starts empty. setDatas clears and refills it from
 * a FansBean and redraws every row, so getItemCount is just the list size.
 */
package com.jalrodex.babytime.record.kid.fans;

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

public class FansAdapter extends RecyclerView.Adapter<FansAdapter.FansHolder> {
    private Context context;
    private List<FansBean.UsersBean> datas;

    public FansAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    public void setDatas(FansBean fansBean) {
        // Replaces rather than appends, so the previous fans are discarded.
        datas.clear();
        datas.addAll(fansBean.getUsers());
        notifyDataSetChanged();
    }

    @Override
    public FansHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_kid_fans, parent, false);
        return new FansHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FansHolder holder, int position) {
        holder.onBind(datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class FansHolder extends RecyclerView.ViewHolder {
        private RoundedImageView ivAvatar;
        private TextView tvId;
        private TextView tvName;

        public FansHolder(View itemView) {
            super(itemView);
            ivAvatar = (RoundedImageView) itemView.findViewById(R.id.iv_fans_avatar);
            tvName = (TextView) itemView.findViewById(R.id.tv_fans_name);
            tvId = (TextView) itemView.findViewById(R.id.tv_fans_id);
        }

        public void onBind(final FansBean.UsersBean bean) {
            // Any exception from the Picasso load is swallowed, so the name and id still bind.
            try {
                Picasso.with(context).load(bean.getAvatar()).into(ivAvatar);
            } catch (Exception e) {
            }
            tvName.setText(bean.getName());
            tvId.setText(bean.getUserId());
            // The listener is set again on each bind, so a recycled row opens the link of the user
            // it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any exception while dispatching the link is swallowed, and the tap does
                    // nothing more.
                    try {
                        UriDispatcher.getInstance().dispatch(context, bean.getLink());
                    } catch (Exception e) {
                    }
                }
            });
        }
    }
}
