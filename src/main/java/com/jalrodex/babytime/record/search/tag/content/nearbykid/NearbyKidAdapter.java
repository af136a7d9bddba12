/*
 * Feeds a RecyclerView from one mixed list, datas, where the row type decides which of three
 * holders is inflated and bound. onCreateViewHolder maps a type id to a layout and holder.
 * onBindViewHolder casts the holder back by the same id and passes it the element of datas at that
 * position, and getItemCount is simply the list size. getItemViewType defers to
 * RecyclerView.Adapter's default, which answers 0 for every position, so as written each row is
 * built as a location row. Content cells size themselves from the screen width read in the
 * constructor.
 */
package com.jalrodex.babytime.record.search.tag.content.nearbykid;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrodex.babytime.R;
import com.jalrodex.common.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class NearbyKidAdapter extends RecyclerView.Adapter{
    /**
     * Row type ids switched on in onCreateViewHolder, onBindViewHolder and NearbyKidFragment's
     * span lookup, where only VIEW_TYPE_KID_CONTENT takes one of the two grid columns.
     */
    public static final int VIEW_TYPE_KID_LOCATION = 0;
    public static final int VIEW_TYPE_KID_CONTENT = 1;
    public static final int VIEW_TYPE_TAG = 2;
    private OnClickChildListener onClickChildListener;

    public interface OnClickChildListener {
        void onClickBaby(int position);
    }
    private Context context;
    /**
     * Mixed rows: a content position must hold a NearbyKidBean and a tag position a String,
     * because onBindViewHolder casts the element by row type.
     */
    private List<Object> datas;
    /**
     * Read once from ScreenUtils here, so a width change after construction is not seen when
     * content cells are sized on bind.
     */
    private int screenWith;

    public NearbyKidAdapter(Context context,OnClickChildListener onClickChildListener) {
        this.context = context;
        datas = new ArrayList<>();
        screenWith = ScreenUtils.instance(context).getScreenWidth();
        this.onClickChildListener = onClickChildListener;
    }


    public void setData(NearbyKidBean nearbyKidBean) {
        datas.clear();
    }
    public void addData(NearbyKidBean nearbyKidBean) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // A viewType outside 0 to 2 matches no case and leaves holder null.
        switch (viewType){
            case VIEW_TYPE_KID_LOCATION:
                View view = LayoutInflater.from(context).inflate(R.layout.item_nearby_kid_location, parent, false);
                holder = new KidLocationHolder(view);
                break;
            case VIEW_TYPE_KID_CONTENT:
                View view1 = LayoutInflater.from(context).inflate(R.layout.item_my_kid_content, parent, false);
                holder = new KidContentHolder(view1);
                break;
            case VIEW_TYPE_TAG:
                View view2 = LayoutInflater.from(context).inflate(R.layout.item_my_kid_tag, parent, false);
                holder = new KidTagHolder(view2);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each cast below relies on onCreateViewHolder having built this holder for the same type
        // id; a content position holding anything but a NearbyKidBean throws ClassCastException.
        int type = getItemViewType(position);
        switch (type){
            case VIEW_TYPE_KID_LOCATION:
                KidLocationHolder kidAddressHolder = (KidLocationHolder) holder;
                kidAddressHolder.onBind();
                break;
            case VIEW_TYPE_KID_CONTENT:
                KidContentHolder kidContentHolder = (KidContentHolder) holder;
                kidContentHolder.onBind((NearbyKidBean) datas.get(position));
                break;
            case VIEW_TYPE_TAG:
                KidTagHolder kidTagHolder = (KidTagHolder) holder;
                kidTagHolder.onBind((String) datas.get(position));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }



    @Override
    public int getItemViewType(int position) {
        // RecyclerView.Adapter's default returns 0, which is VIEW_TYPE_KID_LOCATION, so the
        // fragment's span lookup gives every row both columns.
        return super.getItemViewType(position);
    }

    public class KidLocationHolder extends RecyclerView.ViewHolder{
        private TextView tvLocation;
        private TextView tvModify;
        public KidLocationHolder(View itemView) {
            super(itemView);
            tvLocation = itemView.findViewById(R.id.tv_nearby_kid_location);
            tvModify = itemView.findViewById(R.id.tv_nearby_kid_modify);
        }

        public void onBind() {
            tvLocation.setText("");
            tvLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            tvModify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }

    public class KidContentHolder extends RecyclerView.ViewHolder{
        private ImageView ivImg;
        private TextView tvDesc;
        private RoundedImageView ivAvatar;
        private TextView tvName;
        private TextView tvTime;

        public KidContentHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_discover_content_img);
            tvDesc = itemView.findViewById(R.id.tv_discover_content_desc);
            ivAvatar = itemView.findViewById(R.id.iv_discover_content_avatar);
            tvName = itemView.findViewById(R.id.tv_discover_content_name);
            tvTime = itemView.findViewById(R.id.tv_discover_content_time);
        }

        public void onBind(NearbyKidBean bean) {
            // The image gets half the screen minus four margins and stays square. For example,
            // screenWith 1080 and margin 12 give (1080 - 48) / 2 = 516, so the image is 516 by
            // 516. The cell is 1080 / 2 = 540 wide, with 12 on each side and 24 on top.
            int margin = ScreenUtils.dp2px(4);
            // This cast requires ivImg's parent in the item layout to be a FrameLayout.
            FrameLayout.LayoutParams lpImg = (FrameLayout.LayoutParams) ivImg.getLayoutParams();
            lpImg.width = (screenWith - margin * 4) / 2;
            lpImg.height = lpImg.width;
            // Holds only while the RecyclerView uses a GridLayoutManager, as NearbyKidFragment
            // sets up.
            GridLayoutManager.LayoutParams lpItem = (GridLayoutManager.LayoutParams) itemView.getLayoutParams();
            lpItem.width = screenWith / 2;
            lpItem.leftMargin = margin;
            lpItem.rightMargin = margin;
            lpItem.topMargin = margin * 2;

            // Any exception from Picasso is swallowed so the text fields below are still set.
            try {
                Picasso.with(context).load("").into(ivImg);
            } catch (Exception e) {

            }
            tvDesc.setText("");
            try {
                Picasso.with(context).load("").into(ivAvatar);
            } catch (Exception e) {

            }
            tvName.setText("");
            tvTime.setText("");
        }


    }

    public class KidTagHolder extends RecyclerView.ViewHolder{
        private TextView tvKidTag;
        public KidTagHolder(View itemView) {
            super(itemView);
            tvKidTag = itemView.findViewById(R.id.tv_my_kid_tag);
        }

        public void onBind(String s) {

            tvKidTag.setText("##");
        }
    }
}
