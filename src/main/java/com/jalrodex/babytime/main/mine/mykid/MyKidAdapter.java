/*
 * Turns one MyKidBean into a mixed RecyclerView list. Position 0 holds the bean itself and renders
 * as a header, and each later position holds one BabiesBean rendered as a kid row. The view type
 * comes from the runtime class of the element in datas, so onCreateViewHolder and onBindViewHolder
 * both rely on getItemViewType matching what setDatas inserts. Taps on either kind of row are
 * routed through UriDispatcher.
 */
package com.jalrodex.babytime.main.mine.mykid;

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

public class MyKidAdapter extends RecyclerView.Adapter {

    private static final int VIEW_TYPE_TOP = 0x01;
    private static final int VIEW_TYPE_ITEM = 0x02;

    public Context context;
    /**
     * Holds the bean at index 0 and its babies after it, so a bean with 2 babies gives 3 items.
     */
    public List<Object> datas;

    public MyKidAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    /**
     * Replaces rather than appends, and clearing first keeps exactly one header at index 0.
     * Example: a bean with babies [A, B] yields datas [bean, A, B] and getItemCount 3.
     */
    public void setDatas(MyKidBean myKidBean) {
        datas.clear();
        datas.add(myKidBean);
        datas.addAll(myKidBean.getBabies());

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View itemView;
        switch (viewType) {
            case VIEW_TYPE_TOP:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_mine_kid_top, parent, false);
                holder = new TopHolder(itemView);
                break;
            case VIEW_TYPE_ITEM:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_mine_kid_item, parent, false);
                holder = new KidHolder(itemView);
                break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Derived again from datas, so the cast below matches the holder created for this type.
        int viewType = getItemViewType(position);

        switch (viewType) {
            case VIEW_TYPE_TOP:
                ((TopHolder) holder).onBind();
                break;

            case VIEW_TYPE_ITEM:
                ((KidHolder) holder).onBind((MyKidBean.BabiesBean) datas.get(position));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = datas.get(position);
        // MyKidBean marks the header and BabiesBean marks a kid row.
        if (item instanceof MyKidBean) {
            return VIEW_TYPE_TOP;
        } else if (item instanceof MyKidBean.BabiesBean) {
            return VIEW_TYPE_ITEM;
        }

        return super.getItemViewType(position);
    }

    public class TopHolder extends RecyclerView.ViewHolder {
        private TextView tvCreate;
        private final TextView tvDesc;

        public TopHolder(View itemView) {
            super(itemView);

            tvCreate = (TextView) itemView.findViewById(R.id.tv_create);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_create_desc);

        }


        public void onBind() {
            // Size 1 means only the header is present and there are no babies, so the description
            // is hidden. Any kid makes it visible again, which matters because holders are
            // recycled.
            if (datas.size() == 1) {
                tvDesc.setVisibility(View.GONE);
            } else {
                tvDesc.setVisibility(View.VISIBLE);
            }

            tvCreate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Exceptions from dispatch are caught and logged, so a tap on the header
                        // cannot crash the screen.
                        UriDispatcher.getInstance().dispatch(context, "jalrodex://newKid");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    public class KidHolder extends RecyclerView.ViewHolder {
        private RoundedImageView ivAvatar;
        private TextView tvName;
        private TextView tvCity;
        private TextView tvAge;

        public KidHolder(View itemView) {
            super(itemView);

            ivAvatar = (RoundedImageView) itemView.findViewById(R.id.iv_avatar);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvCity = (TextView) itemView.findViewById(R.id.tv_city);
            tvAge = (TextView) itemView.findViewById(R.id.tv_age);
        }

        public void onBind(final MyKidBean.BabiesBean bean) {
            try {
                // A failed image load is logged, and the text fields are still filled.
                Picasso.with(context).load(bean.getAvatar()).into(ivAvatar);
            } catch (Exception e) {
                e.printStackTrace();
            }
            tvName.setText(bean.getName());
            tvCity.setText(bean.getCity());
            tvAge.setText(bean.getAge());

            // Each bind replaces the listener and captures this bean, so a recycled row opens the
            // link of the kid it now shows.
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
