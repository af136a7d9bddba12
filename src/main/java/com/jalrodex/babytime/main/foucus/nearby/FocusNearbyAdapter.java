/*
 * Feeds the nearby RecyclerView from a list of untyped rows and chooses between two row layouts: a
 * map header with location and map labels, and a content card with image, description, avatar,
 * name and distance. onCreateViewHolder inflates the layout for the view type that getItemViewType
 * reports. getItemCount follows the size of datas, which setData empties. The content card sizes
 * itself from the screen width read once in the constructor, so two cards fit side by side.
 */
package com.jalrodex.babytime.main.foucus.nearby;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrodex.babytime.R;
import com.jalrodex.common.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class FocusNearbyAdapter extends RecyclerView.Adapter {

    /**
     * Used both to inflate row layouts and as the Picasso context in KidContentHolder.
     */
    private Context context;

    /**
     * Typed as Object, so entries of different kinds share one list; getItemCount reports its
     * size.
     */
    private List<Object> datas;

    private OnClickChildListener onClickChildListener;

    /**
     * Screen width in pixels, read once at construction; KidContentHolder.onBind derives the card
     * and image widths from it.
     */
    private int screenWith;

    /**
     * getItemViewType must return one of these two constants, or onCreateViewHolder falls to the
     * default case and returns a null holder.
     */
    private final int VIEW_TYPE_MAP = 0;
    private final int VIEW_TYPE_KID_CONTENT = 1;

    public FocusNearbyAdapter(Context context, OnClickChildListener onClickChildListener) {
        this.context = context;
        datas = new ArrayList<>();
        screenWith = ScreenUtils.instance(context).getScreenWidth();
        this.onClickChildListener = onClickChildListener;
    }

    public void setData(FocusNearbyBean focusNearbyBean) {
        // Clearing makes a refresh start from an empty list, so getItemCount returns 0 straight
        // after.
        datas.clear();
    }

    public void addData(FocusNearbyBean response) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View itemView = null;

        switch (viewType) {
            case VIEW_TYPE_MAP:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_focus_nearby_map, parent, false);
                holder = new FocusNearbyAdapter.MapHolder(itemView);
                break;

            case VIEW_TYPE_KID_CONTENT:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_focus_nearby_content, parent, false);
                holder = new FocusNearbyAdapter.KidContentHolder(itemView);
                break;

            default:
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        int viewType = getItemViewType(position);
        switch (viewType) {
            default:
                break;
        }

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {

        // The base Adapter returns 0 for every position, which equals VIEW_TYPE_MAP, so each row
        // is created as a MapHolder.
        return super.getItemViewType(position);
    }

    public class MapHolder extends RecyclerView.ViewHolder {

        private TextView tvLocation;
        private TextView tvMap;

        public MapHolder(View itemView) {
            super(itemView);
            tvLocation = (TextView) itemView.findViewById(R.id.tv_focus_nearby_location);
            tvMap = (TextView) itemView.findViewById(R.id.tv_focus_nearby_map);
        }


        /**
         * Each call replaces both click listeners, so a recycled holder keeps only the ones set by
         * its latest bind.
         */
        public void onBind() {
            tvLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            tvMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    public class KidContentHolder extends RecyclerView.ViewHolder {

        private ImageView ivImg;
        private TextView tvDesc;
        private RoundedImageView ivAvatar;
        private TextView tvName;
        private TextView tvDistance;

        public KidContentHolder(View itemView) {
            super(itemView);

            ivImg = (ImageView) itemView.findViewById(R.id.iv_focus_content_img);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_focus_content_desc);
            ivAvatar = (RoundedImageView) itemView.findViewById(R.id.iv_focus_content_avatar);
            tvName = (TextView) itemView.findViewById(R.id.tv_focus_content_name);
            tvDistance = (TextView) itemView.findViewById(R.id.tv_focus_content_distance);
        }


        public void onBind() {

            // ivImg view 的宽高
            final int margin = ScreenUtils.dp2px(4);
            // This cast requires ivImg's parent in item_focus_nearby_content to be a FrameLayout.
            FrameLayout.LayoutParams lpImg = (FrameLayout.LayoutParams) ivImg.getLayoutParams();
            // Two images plus four margins fill the screen width: with a 1080 px screen and a 12
            // px margin, the width is (1080 - 48) / 2 = 516, and the height copies it to make a
            // square.
            lpImg.width = (screenWith - 4 * margin) / 2;
            lpImg.height = lpImg.width;

            // item 的宽度
            LinearLayout.LayoutParams lpItem = (LinearLayout.LayoutParams) itemView.getLayoutParams();
            // Each card takes half the screen, 540 px on a 1080 px screen, with one margin on each
            // side and twice the margin on top.
            lpItem.width = screenWith / 2;
            lpItem.leftMargin = margin;
            lpItem.rightMargin = margin;
            lpItem.topMargin = margin * 2;

            // url
            try {
                // Load errors are caught and dropped, so the text fields below are still set.
                Picasso.with(context).load("").into(ivImg);
            } catch (Exception e) {
            }
            // desc
            tvDesc.setText("");

            // avatar url
            try {
                // Same guard for the avatar, so name and distance still get set.
                Picasso.with(context).load("").into(ivAvatar);
            } catch (Exception e) {
            }

            // name
            tvName.setText("");

            // distance
            tvDistance.setText("");
        }
    }


    /**
     * Supplied by the host through the constructor and kept in onClickChildListener.
     */
    public interface OnClickChildListener {

        void onClickBaby(int babyIndex);

    }
}
