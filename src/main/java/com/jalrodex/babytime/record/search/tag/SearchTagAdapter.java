/*
 * Shows tag search results as cards, from one result bean that setData replaces and addData
 * extends. Each bind sizes the cover image from half the screen width and the item's aspect ratio,
 * then loads the cover and the avatar with Picasso. A tap on the cover opens the item link through
 * UriDispatcher, and a tap on the card opens the baby link.
 */
package com.jalrodex.babytime.record.search.tag;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrodex.babytime.R;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.ScreenUtils;

public class SearchTagAdapter extends RecyclerView.Adapter<SearchTagAdapter.TagHolder> {


    /**
     * Null until setData and again after setData(null); getItemCount then reports zero rows.
     */
    public SearchTagBean bean;
    private Context context;

    public SearchTagAdapter(Context context) {
        this.context = context;
    }

    public void setData(SearchTagBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    public void addData(SearchTagBean newBean) {
        // A page that arrives after the list was cleared by setData(null) is dropped.
        if (this.bean == null) {
            return;
        }
        // Appends the next page into the list held by the current bean, keeping arrival order.
        this.bean.getList().addAll(newBean.getList());
        notifyDataSetChanged();
    }

    @Override
    public TagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_search_tag_detail, parent, false);
        TagHolder holder = new TagHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(TagHolder holder, int position) {
        // The item object itself goes to the holder, so its click listeners keep this exact item
        // rather than a position.
        SearchTagBean.ListBean itemBean = bean.getList().get(position);
        holder.onBind(itemBean);
    }

    @Override
    public int getItemCount() {
        return bean == null ? 0 : bean.getList().size();
    }

    public class TagHolder extends RecyclerView.ViewHolder {


        private final LinearLayout llItem;
        private final ImageView ivPhoto;
        private final LinearLayout llInfo;
        private final TextView tvDesc;
        private final RoundedImageView rivAvatar;
        private final TextView tvName;
        private final TextView tvAge;

        public TagHolder(View itemView) {
            super(itemView);
            this.llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            this.ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
            this.llInfo = (LinearLayout) itemView.findViewById(R.id.ll_info);
            this.tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            this.rivAvatar = (RoundedImageView) itemView.findViewById(R.id.riv_avatar);
            this.tvName = (TextView) itemView.findViewById(R.id.tv_name);
            this.tvAge = (TextView) itemView.findViewById(R.id.tv_age);
        }

        public void onBind(final SearchTagBean.ListBean itemBean) {
            //显示
            this.tvAge.setText(itemBean.getShowTime());
            this.tvDesc.setText(itemBean.getContent());
            this.tvName.setText(itemBean.getName());
            // ar is width divided by height: on a 1080-pixel screen the image is 540 wide, and an
            // ar of 1.5 gives 540 / 1.5 = 360 high, truncated by the int cast.
            double ar = itemBean.getAr();

            // Half the screen width matches one column of the two-column grid the fragment sets
            // up.
            int ivPicWidth = ScreenUtils.instance(context).getScreenWidth() / 2;
            int ivPicHeight = (int) (ivPicWidth / ar);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivPhoto.getLayoutParams();
            params.width = ivPicWidth;
            params.height = ivPicHeight;
            // The size is set on every bind because a recycled holder keeps the size from its
            // previous item.
            ivPhoto.setLayoutParams(params);


            // resize uses the same computed size, so the loaded bitmap matches the view size just
            // set.
            Picasso.with(context)
                    .load(itemBean.getCover())
                    .resize(ivPicWidth, ivPicHeight)
                    .into(ivPhoto);
            ivPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcher.getInstance().dispatch(context, itemBean.getLink());
                }
            });
            Picasso.with(context)
                    .load(itemBean.getAvatar())
                    .centerCrop()
                    .fit()
                    .into(rivAvatar);
            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UriDispatcher.getInstance().dispatch(context, itemBean.getBabyLink());
                }
            });
        }

    }

}
