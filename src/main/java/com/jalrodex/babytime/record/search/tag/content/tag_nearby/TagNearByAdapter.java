/*
 * Feeds a RecyclerView from one mixed list, datas, where each element's class picks one of four
 * row holders. getItemViewType maps a TagNearbyBean to a content row, a String to a tag row and
 * anything else to the apply row. onCreateViewHolder inflates the layout for that id, and
 * onBindViewHolder casts the holder back and passes it the element at that position. Content cells
 * size themselves from the screen width read in the constructor. The type ids are private, unlike
 * NearbyKidAdapter's, so a span lookup outside this class cannot switch on them by name.
 */
package com.jalrodex.babytime.record.search.tag.content.tag_nearby;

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

public class TagNearByAdapter extends RecyclerView.Adapter{

    /**
     * Row type ids 0 to 3, switched on in onCreateViewHolder and onBindViewHolder; getItemViewType
     * yields only 0, 2 and 3.
     */
    private final int VIEW_TYPE_APPLY = 0;
    private final int VIEW_TYPE_MAP = 1;
    private final int VIEW_TYPE_CONTENT = 2;
    private final int VIEW_TYPE_TAG = 3;

    public interface OnClickChildListener {
        void onClickBaby(int position);
    }
    private Context context;
    /**
     * The class of each element fixes its row type: a TagNearbyBean makes a content row, a String
     * a tag row and any other object an apply row.
     */
    private List<Object> datas;
    /**
     * Read once from ScreenUtils here, so a width change after construction is not seen when
     * content cells are sized on bind.
     */
    private int screenWith;
    private OnClickChildListener onClickChildListener;

    public TagNearByAdapter(Context context, OnClickChildListener onClickChildListener) {
        this.context = context;
        datas = new ArrayList<>();
        screenWith = ScreenUtils.instance(context).getScreenWidth();
        this.onClickChildListener = onClickChildListener;
    }


    public void setData(TagNearbyBean tagNearbyBean) {
        datas.clear();
    }
    public void addData(TagNearbyBean tagNearbyBean) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // A viewType outside 0 to 3 matches no case and leaves holder null.
        switch (viewType){
            case VIEW_TYPE_APPLY:
                View view = LayoutInflater.from(context).inflate(R.layout.item_tag_nearby_apply, parent, false);
                holder = new ApplyHolder(view);
                break;
            case VIEW_TYPE_MAP:
                View view1 = LayoutInflater.from(context).inflate(R.layout.item_tag_nearby_map, parent, false);
                holder = new LocationHolder(view1);
                break;
            case VIEW_TYPE_CONTENT:
                View view2 = LayoutInflater.from(context).inflate(R.layout.item_tag_nearby_content, parent, false);
                holder = new KidContentHolder(view2);
                break;
            case VIEW_TYPE_TAG:
                View view3 = LayoutInflater.from(context).inflate(R.layout.item_tag_nearby_tag, parent, false);
                holder = new KidTagHolder(view3);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each holder cast relies on this holder having been created for the same type id. For
        // content and tag rows the element cast also holds, since getItemViewType chose the type
        // from that element's class.
        int type = getItemViewType(position);
        switch (type){
            case VIEW_TYPE_APPLY:
                ApplyHolder applyHolder = (ApplyHolder) holder;
                applyHolder.onBind();
                break;
            case VIEW_TYPE_MAP:
                LocationHolder locationHolder = (LocationHolder) holder;
                locationHolder.onBind();
                break;
            case VIEW_TYPE_CONTENT:
                KidContentHolder kidContentHolder = (KidContentHolder) holder;
                kidContentHolder.onBind((TagNearbyBean) datas.get(position));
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



    /**
     * Content and tag rows by item class; any other item falls back to 0, the apply row.
     */
    @Override
    public int getItemViewType(int position) {
        // Throws IndexOutOfBoundsException for a position outside datas. For example, [a
        // TagNearbyBean, "a", 7] gives types 2, 3 and 0.
        Object item = datas.get(position);
        if (item instanceof TagNearbyBean) {
            return VIEW_TYPE_CONTENT;
        }
        if (item instanceof String) {
            return VIEW_TYPE_TAG;
        }
        return super.getItemViewType(position);
    }

    public class ApplyHolder extends RecyclerView.ViewHolder{
        private TextView tvApply;
        public ApplyHolder(View itemView) {
            super(itemView);
            tvApply = itemView.findViewById(R.id.tv_tag_nearby_apply);
        }

        public void onBind() {
            tvApply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }

    public class LocationHolder extends RecyclerView.ViewHolder{
        private TextView tvLocation;
        private TextView tvMap;
        public LocationHolder(View itemView) {
            super(itemView);
            tvLocation = itemView.findViewById(R.id.tv_tag_nearby_location);
            tvMap = itemView.findViewById(R.id.tv_tag_nearby_map);
        }

        public void onBind() {
            tvLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            tvMap.setOnClickListener(new View.OnClickListener() {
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

        public void onBind(TagNearbyBean bean) {
            // Same sizing as the image grid cell: for example, screenWith 720 and margin 8 give a
            // (720 - 32) / 2 = 344 square image. The cell is 720 / 2 = 360 wide, with 8 on each
            // side and 16 on top.
            int margin = ScreenUtils.dp2px(4);
            FrameLayout.LayoutParams lpImg = (FrameLayout.LayoutParams) ivImg.getLayoutParams();
            lpImg.width = (screenWith - margin * 4) / 2;
            lpImg.height = lpImg.width;
            // Requires a GridLayoutManager on the RecyclerView showing this adapter, just as the
            // cast above requires a FrameLayout parent for ivImg.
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
            tvKidTag = itemView.findViewById(R.id.tv_tag_nearby_tag);
        }

        public void onBind(String s) {

            tvKidTag.setText("##");
        }
    }
}
