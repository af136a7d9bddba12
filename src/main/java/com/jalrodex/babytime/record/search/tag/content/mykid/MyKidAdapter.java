/*
 * Feeds the my-kid grid in the same way as the all-kid adapter, but its first row type is a
 * horizontal strip of baby avatars built from a KidTypeBean. datas mixes KidTypeBean, MyKidBean
 * and String elements, and each position's view type decides both the holder and the cast. The
 * strip's highlighted entry is kept in the adapter field babySelectIndex, so it survives holder
 * recycling. A click on a strip entry updates that index and reports it through
 * OnClickChildListener.
 */
package com.jalrodex.babytime.record.search.tag.content.mykid;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyKidAdapter extends RecyclerView.Adapter {

    /**
     * These values are shared with MyKidFragment's span lookup: the type strip and tag rows span
     * both columns, and content cells take one.
     */
    public static final int VIEW_TYPE_KID_TYPE = 0;
    public static final int VIEW_TYPE_KID_CONTENT = 1;
    public static final int VIEW_TYPE_TAG = 2;

    public interface OnClickChildListener {

        void onClickBaby(int babyIndex);
    }

    /**
     * Delegates to the RecyclerView.Adapter default. Holder creation, binding casts and the
     * fragment's column spans all follow the value returned here.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    private Context context;
    /**
     * The element class must match the view type at each position (KidTypeBean, MyKidBean or
     * String) or the casts in onBindViewHolder throw.
     */
    private List<Object> datas;
    private int screenWith;
    private OnClickChildListener onClickChildListener;

    public MyKidAdapter(Context context, OnClickChildListener onClickChildListener) {
        this.context = context;
        this.datas = new ArrayList<>();
        screenWith = ScreenUtils.instance(context).getScreenWidth();
        this.onClickChildListener = onClickChildListener;
    }

    /**
     * The fragment calls this for refresh results, so existing rows are cleared first.
     */
    public void setData(MyKidBean myKidBean) {
        datas.clear();
    }

    /**
     * The fragment calls this for results that are not a refresh.
     */
    public void addData(MyKidBean myKidBean) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives each row GridLayoutManager layout
        // params, which KidContentHolder relies on.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_KID_TYPE:
                View typeView = LayoutInflater.from(context).inflate(R.layout.item_my_kid_type, parent, false);
                holder = new KidTypeHolder(typeView);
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
        final int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_KID_TYPE:
                KidTypeHolder kidTypeHolder = (KidTypeHolder) holder;
                kidTypeHolder.onBind((KidTypeBean) datas.get(position));
                break;
            case VIEW_TYPE_KID_CONTENT:
                KidContentHolder kidContentHolder = (KidContentHolder) holder;
                kidContentHolder.onBind((MyKidBean) datas.get(position));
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
     * Non-static inner class, so creating one needs an adapter instance. The constructor copies
     * the given elements into its own list, so later changes to the caller's list do not alter the
     * strip.
     */
    public class KidTypeBean implements Serializable {
        public List<MyKidBean> babyList = new ArrayList<>();

        public KidTypeBean(List<MyKidBean> babyList) {
            this.babyList.clear();
            this.babyList.addAll(babyList);
        }
    }

    /**
     * Child index in the strip, where index 0 is the fixed first entry rather than a baby. It
     * starts at 0, so that entry is highlighted until a click, and it lives in the adapter so it
     * persists across rebinds.
     */
    private int babySelectIndex;

    public class KidTypeHolder extends RecyclerView.ViewHolder {

        private LinearLayout hsKidType;

        public KidTypeHolder(View itemView) {
            super(itemView);
            hsKidType = itemView.findViewById(R.id.hs_discover_kid_type);
        }

        public void onBind(KidTypeBean kidTypeBean) {
            // Children are removed first so that rebinding a recycled holder does not duplicate
            // entries. For example, a babyList of 3 gives 4 children, indexed 0 to 3.
            hsKidType.removeAllViews();
            // Inflated with no root. addView then has the LinearLayout generate default
            // LinearLayout.LayoutParams, which makes the cast in the sizing loop below valid.
            View view0 = LayoutInflater.from(context).inflate(R.layout.item_tab_home_kid_type_item0, null, false);
            hsKidType.addView(view0);

            for (MyKidBean bean : kidTypeBean.babyList) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_tab_home_kid_type_item, null, false);
                RoundedImageView ivType = (RoundedImageView) view.findViewById(R.id.iv_kid_type);
                try {
                    Picasso.with(context).load("").into(ivType);
                } catch (Exception e) {
                }
                hsKidType.addView(view);
            }

            // Runs over every child including the fixed first entry, so a click index is one
            // higher than the baby's position in babyList: the first baby reports 1.
            for (int i = 0; i < hsKidType.getChildCount(); i++) {
                final int finalI = i;
                hsKidType.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The index is stored before the listener is notified. Backgrounds are
                        // applied only in onBind, so the highlight moves when this row is bound
                        // again.
                        babySelectIndex = finalI;
                        onClickChildListener.onClickBaby(finalI);
                    }
                });
                // Each entry is 48dp square with an 8dp right margin. Four children therefore take
                // 4 * (48 + 8) = 224dp of strip width.
                int q48 = ScreenUtils.dp2px(48f);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) hsKidType.getChildAt(i).getLayoutParams();
                lp.width = q48;
                lp.height = q48;
                lp.rightMargin = ScreenUtils.dp2px(8f);

                // The child matching the stored index gets the yellow background and every other
                // child gets the yellow-white one.
                if (babySelectIndex == finalI) {
                    hsKidType.getChildAt(i).setBackgroundResource(R.drawable.bg_round_yellow);
                } else {
                    hsKidType.getChildAt(i).setBackgroundResource(R.drawable.bg_round_yellow_white);
                }
            }

        }
    }

    /**
     * One grid cell, sized and filled the same way as the all-kid content cell.
     */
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

        public void onBind(MyKidBean bean) {
            // q is 4dp in pixels. For example, with a screen width of 1080 and q of 12, the image
            // is 516 pixels square in a 540-wide cell with 12 margins at the sides and 24 on top.
            int q = ScreenUtils.dp2px(4f);
            FrameLayout.LayoutParams lpImg = (FrameLayout.LayoutParams) ivImg.getLayoutParams();
            lpImg.width = (screenWith - q * 4) / 2;
            lpImg.height = lpImg.width;

            // This cast holds only because the row was inflated into a RecyclerView laid out by a
            // GridLayoutManager.
            GridLayoutManager.LayoutParams lpItem = (GridLayoutManager.LayoutParams) itemView.getLayoutParams();
            lpItem.width = screenWith / 2;
            lpItem.leftMargin = q;
            lpItem.rightMargin = q;
            lpItem.topMargin = 2 * q;

            // Exceptions from starting the image load are caught, so the text fields are still
            // set.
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
     * Tag row spanning both columns; its datas entry is a String.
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
