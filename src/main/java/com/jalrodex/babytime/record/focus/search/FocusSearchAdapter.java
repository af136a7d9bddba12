/*
 * Holds the search results as one flat list for a two-column staggered grid. setData replaces the
 * list with a response's items and addData appends them; both redraw the whole grid. Each
 * element's runtime class chooses its view type, and FocusSearchBean.ListBean elements are shown
 * by KidContentHolder. KidContentHolder sizes the image to half the screen width, with its height
 * set by getAr, loads both images with Picasso, fills the text fields and opens the item's link
 * through UriDispatcher on tap.
 */
package com.jalrodex.babytime.record.focus.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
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
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class FocusSearchAdapter extends RecyclerView.Adapter {

    /**
     * getItemViewType returns these from the element's class; onCreateViewHolder and
     * onBindViewHolder handle VIEW_TYPE_KID_CONTENT.
     */
    public static final int VIEW_TYPE_SEARCH = 0;
    public static final int VIEW_TYPE_KID_CONTENT = 1;
    private Context context;
    /**
     * Typed as Object so getItemViewType can tell element kinds apart; setData and addData add
     * only the elements of a response's getList.
     */
    private List<Object> datas;
    /**
     * Read once in the constructor and used by every bind as the basis for the column width.
     */
    private int screenWith;

    public FocusSearchAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
        screenWith = ScreenUtils.instance(context).getScreenWidth();
    }

    public void setData(FocusSearchBean focusKidBean) {
        // Clearing first makes this a full replacement, so results from an earlier keyword do not
        // remain.
        datas.clear();
        datas.addAll(focusKidBean.getList());
        notifyDataSetChanged();
    }

    public void addData(FocusSearchBean focusKidBean) {
        datas.addAll(focusKidBean.getList());
        // Redraws every row, not only the appended range.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_KID_CONTENT:
                View kidContentView = LayoutInflater.from(context).inflate(R.layout.item_focus_search_content, parent,
                        false);
                holder = new FocusSearchAdapter.KidContentHolder(kidContentView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is worked out again from the element, so the cast below matches the class that
        // was checked.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_KID_CONTENT:
                ((KidContentHolder) holder).onBind((FocusSearchBean.ListBean) datas.get(position));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An element that is neither class gets the base adapter's view type.
        Object data = datas.get(position);
        return data instanceof FocusSearchBean ? VIEW_TYPE_SEARCH :
                (
                        data instanceof FocusSearchBean.ListBean ? VIEW_TYPE_KID_CONTENT : super.getItemViewType
                                (position)
                );
    }

    public class KidContentHolder extends RecyclerView.ViewHolder {

        private ImageView ivImg;
        private TextView tvDesc;
        private RoundedImageView ivAvatar;
        private TextView tvName;
        private TextView tvAge;
        private TextView tvLocation;
        private LinearLayout llLove;
        private ImageView ivLove;
        private TextView tvLove;
        private LinearLayout llAge;
        private TextView tvTime;

        public KidContentHolder(View itemView) {
            super(itemView);

            ivImg = (ImageView) itemView.findViewById(R.id.iv_focus_content_img);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_focus_content_desc);
            ivAvatar = (RoundedImageView) itemView.findViewById(R.id.iv_focus_content_avatar);
            tvName = (TextView) itemView.findViewById(R.id.tv_focus_content_name);
            tvAge = (TextView) itemView.findViewById(R.id.tv_focus_content_age);
            tvLocation = (TextView) itemView.findViewById(R.id.tv_focus_content_location);
            llLove = (LinearLayout) itemView.findViewById(R.id.ll_focus_content_love);
            // The love and age rows are hidden once, when the holder is created; onBind still
            // fills their views but never changes their visibility.
            llLove.setVisibility(View.GONE);
            ivLove = (ImageView) itemView.findViewById(R.id.iv_focus_content_love);
            tvLove = (TextView) itemView.findViewById(R.id.tv_focus_content_love);
            llAge = (LinearLayout) itemView.findViewById(R.id.ll_focus_content_age);
            llAge.setVisibility(View.GONE);
            tvTime = (TextView) itemView.findViewById(R.id.tv_focus_content_time);
        }

        public void onBind(final FocusSearchBean.ListBean bean) {
            // Gives 4dp side margins and an 8dp top margin for every item.
            int gap = ScreenUtils.dp2px(4);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ivImg.getLayoutParams();
            lp.width = screenWith / 2;
            // Example: with a 1080px screen the image is 540px wide, and if getAr returns 1.5 its
            // height is 540 / 1.5 = 360px. The cast truncates any fraction.
            lp.height = (int) (lp.width / bean.getAr());
            StaggeredGridLayoutManager.LayoutParams itemLp = (StaggeredGridLayoutManager.LayoutParams) itemView
                    .getLayoutParams();
            // Keeps each item in a single column. Holders are reused, so the layout values are set
            // again on every bind.
            itemLp.setFullSpan(false);
            itemLp.width = lp.width;
            itemLp.leftMargin = gap;
            itemLp.rightMargin = gap;
            itemLp.topMargin = gap * 2;
            try {
                // The load runs asynchronously. An exception thrown while starting it is caught,
                // so the text fields below are still filled.
                Picasso.with(context).load(bean.getImage()).into(ivImg);
            } catch (Exception e) {
            }

            tvDesc.setText(bean.getContent());

            try {
                Picasso.with(context).load(bean.getAvatar()).into(ivAvatar);
            } catch (Exception e) {
            }

            tvName.setText(bean.getName());
            tvAge.setText(bean.getAge());
            tvLocation.setText(bean.getCity());
            llLove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            // The like count is shown as text.
            tvLove.setText(String.valueOf(bean.getLikes()));
            // Both branches set an icon, so a reused holder never keeps the previous item's liked
            // state.
            if (bean.isIsLiked()) {
                ivLove.setImageResource(R.drawable.ic_love_black);
            } else {
                ivLove.setImageResource(R.drawable.ic_love_gray);
            }

            // A new listener is set on each bind and captures the current bean, so a tap on a
            // reused view opens the link of the item it now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        UriDispatcher.getInstance().dispatch(context, bean.getLink());
                    } catch (Exception e) {
                    }
                }
            });

            // The published value is shown as given, with no formatting applied.
            tvTime.setText(bean.getPublished());
        }
    }
}
