/*
 * Supplies rows for a RecyclerView from one list of mixed objects. It picks one of three row
 * layouts for each position by view type: an age header, a content cell or a tag row.
 * onCreateViewHolder inflates the holder for a type, and onBindViewHolder casts the list element
 * at that position to what the holder expects. AllKidFragment's span lookup reads the same type
 * constants, so a row's type decides both its layout and whether it fills one or both grid
 * columns. The screen width is read once in the constructor and sizes each content cell.
 */
package com.jalrodex.babytime.record.search.tag.content.allkid;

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

public class AllKidAdapter extends RecyclerView.Adapter {

    /**
     * These values are shared with the fragment's SpanSizeLookup, which gives content cells one of
     * the two columns and gives age and tag rows both, so renumbering them changes the grid layout
     * as well as the holder choice.
     */
    public static final int VIEW_TYPE_KID_AGE = 0;
    public static final int VIEW_TYPE_KID_CONTENT = 1;
    public static final int VIEW_TYPE_TAG = 2;

    public interface OnClickChildListener {
        void onClickBaby(int babyIndex);
    }

    /**
     * Delegates to the RecyclerView.Adapter default. Both onBindViewHolder and the fragment's span
     * lookup call this, so whatever it returns for a position picks that row's holder, its cast
     * and its column width together.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    private Context context;
    /**
     * Holds elements of different classes. The element at each position must match the view type
     * there, because onBindViewHolder casts it: AllKidBean for content rows and String for tag
     * rows. A mismatch throws ClassCastException during binding.
     */
    private List<Object> datas;
    /**
     * Width in pixels, read once here. Content cells keep using this value until a new adapter is
     * created.
     */
    private int screenWith;
    private OnClickChildListener onClickChildListener;

    public AllKidAdapter(Context context, OnClickChildListener onClickChildListener) {
        this.context = context;
        this.datas = new ArrayList<>();
        screenWith = ScreenUtils.instance(context).getScreenWidth();
        this.onClickChildListener = onClickChildListener;
    }

    /**
     * The fragment calls this for refresh results (isRefresh true), so the previous rows are
     * cleared first rather than appended to.
     */
    public void setData(AllKidBean allKidBean) {
        datas.clear();
    }

    /**
     * The fragment calls this for results that are not a refresh, as opposed to setData, which
     * starts from an empty list.
     */
    public void addData(AllKidBean allKidBean) {
    }

    /**
     * Each layout is inflated against parent with attachToRoot false. The item therefore gets
     * layout params generated by the RecyclerView's GridLayoutManager, which KidContentHolder
     * later casts to GridLayoutManager.LayoutParams.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_KID_AGE:
                View ageView = LayoutInflater.from(context).inflate(R.layout.item_all_kid_age, parent, false);
                holder = new KidAgeHolder(ageView);
                break;
            case VIEW_TYPE_KID_CONTENT:
                View contentView = LayoutInflater.from(context).inflate(R.layout.item_my_kid_content, parent, false);
                holder = new KidContentHolder(contentView);
                break;
            case VIEW_TYPE_TAG:
                View tagView = LayoutInflater.from(context).inflate(R.layout.item_my_kid_tag, parent, false);
                holder = new KidTagHolder(tagView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position so that the cast below matches the holder class
        // that onCreateViewHolder built for that same type.
        final int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_KID_AGE:
                KidAgeHolder kidAgeHolder = (KidAgeHolder) holder;
                // The age row binds from no list element, so its datas entry is never read.
                kidAgeHolder.onBind();
                break;
            case VIEW_TYPE_KID_CONTENT:
                KidContentHolder kidContentHolder = (KidContentHolder) holder;
                kidContentHolder.onBind((AllKidBean) datas.get(position));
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
     * Header row with an age label and a separate modify action, spanning both grid columns.
     */
    public class KidAgeHolder extends RecyclerView.ViewHolder {
        private TextView tvAge;
        private TextView tvModify;

        public KidAgeHolder(View itemView) {
            super(itemView);
            tvAge = itemView.findViewById(R.id.tv_all_kid_age);
            tvModify = itemView.findViewById(R.id.tv_all_kid_modify);
        }

        public void onBind() {
            tvAge.setText("");
            // Listeners are set again on every bind. A View keeps only one click listener, so a
            // recycled holder replaces its old handlers instead of stacking them.
            tvAge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            tvModify.setOnClickListener(new View.OnClickListener() {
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
        private TextView tvTime;


        public KidContentHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_discover_content_img);
            tvDesc = itemView.findViewById(R.id.tv_discover_content_desc);
            ivAvatar = itemView.findViewById(R.id.iv_discover_content_avatar);
            tvName = itemView.findViewById(R.id.tv_discover_content_name);
            tvTime = itemView.findViewById(R.id.tv_discover_content_time);
        }

        public void onBind(AllKidBean bean) {
            // q is 4dp converted to pixels and is the unit for every margin below. For example,
            // with a screen width of 1080 and q of 12, the image is (1080 - 48) / 2 = 516 pixels
            // square, inside a cell 540 wide with 12 on each side and 24 on top.
            int q = ScreenUtils.dp2px(4f);
            FrameLayout.LayoutParams lpImg = (FrameLayout.LayoutParams) ivImg.getLayoutParams();
            lpImg.width = (screenWith - q * 4) / 2;
            // Height is copied from width so the image stays square at any screen width.
            lpImg.height = lpImg.width;

            // This cast holds only because the row was inflated with the RecyclerView as parent
            // and that RecyclerView uses a GridLayoutManager.
            GridLayoutManager.LayoutParams lpItem = (GridLayoutManager.LayoutParams) itemView.getLayoutParams();
            lpItem.width = screenWith / 2;
            lpItem.leftMargin = q;
            lpItem.rightMargin = q;
            lpItem.topMargin = 2 * q;

            // Any exception from starting the image load is caught, so the text fields below are
            // still set for this row.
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


    /**
     * Tag row spanning both grid columns; its datas entry is a String.
     */
    public class KidTagHolder extends RecyclerView.ViewHolder {

        private TextView tvKidTag;

        public KidTagHolder(View itemView) {
            super(itemView);
            tvKidTag = itemView.findViewById(R.id.tv_my_kid_tag);
        }

        public void onBind(String tag) {
            tvKidTag.setText("##");
        }
    }

}
