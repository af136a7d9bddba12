/*
 * Drives a RecyclerView from one mixed list of rows: a header bean, a list of order beans shown as
 * a single row, and item beans. getItemViewType picks the row kind from each entry's runtime
 * class, and onCreateViewHolder inflates the matching layout. onBindViewHolder casts the entry
 * back and passes it to that holder's bind method. setHeader clears the list, so it must come
 * before the add methods, which append rows in display order. Taps on the header, the order slots
 * and the items all go to UriDispatcher with the bean's link or uri.
 */
package com.jalrodex.common.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.jalrodex.common.R;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class CommonMineAdapter extends RecyclerView.Adapter {
    /**
     * Row kinds shared by getItemViewType, onCreateViewHolder and onBindViewHolder.
     */
    private final int VIEW_TYPE_HEADER = 1;
    private final int VIEW_TYPE_ORDER = 2;
    private final int VIEW_TYPE_ITEM = 3;
    private Context context;
    /**
     * Holds CommonMineHeaderBean entries, List of CommonMineOrderBean entries, or
     * CommonMineItemBean entries; the kind of each is recovered with instanceof.
     */
    private List<Object> datas;

    public CommonMineAdapter(Context context) {
        this.context = context;
        this.datas = new ArrayList<>();
    }

    /**
     * Clears every row before adding the header, so the list is rebuilt from scratch. None of
     * these methods notifies the RecyclerView, so callers must call a notify method after changing
     * rows.
     */
    public void setHeader(CommonMineHeaderBean headerBean) {
        this.datas.clear();
        this.datas.add(headerBean);
    }

    /**
     * Appends one CommonMineItemBean, which getItemViewType treats as an item row.
     */
    public void addOrderItem(CommonMineItemBean orderBean) {
        this.datas.add(orderBean);
    }

    /**
     * The whole list goes in as one entry, so all orders share a single row.
     */
    public void addOrders(List<CommonMineOrderBean> orders) {
        this.datas.add(orders);
    }

    /**
     * Each bean becomes its own row, appended after the existing rows.
     */
    public void addItems(List<CommonMineItemBean> datas) {
        this.datas.addAll(datas);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View itemView = null;
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_common_mine_header, parent, false);
                holder = new CommonMineHeaderHolder(itemView);
                break;
            case VIEW_TYPE_ORDER:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_common_mine_order, parent, false);
                holder = new CommonMineOrderHolder(itemView);
                break;
            case VIEW_TYPE_ITEM:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_common_mine_item, parent, false);
                holder = new CommonMineItemHolder(itemView);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the entry, so each cast below matches the holder that
        // onCreateViewHolder built for that type.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                ((CommonMineHeaderHolder) holder).onBind((CommonMineHeaderBean) datas.get(position));
                break;
            case VIEW_TYPE_ORDER:
                ((CommonMineOrderHolder) holder).onBind((List<CommonMineOrderBean>) (Object) (datas.get(position)));
                break;
            case VIEW_TYPE_ITEM:
                ((CommonMineItemHolder) holder).onBindViewHolder((CommonMineItemBean) datas.get(position));
                break;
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
        Object o = datas.get(position);
        if (o instanceof CommonMineHeaderBean) {
            return VIEW_TYPE_HEADER;
        } else if (o instanceof List) {
            return VIEW_TYPE_ORDER;
        } else if (o instanceof CommonMineItemBean) {
            return VIEW_TYPE_ITEM;
        }
        return super.getItemViewType(position);
    }


    /**
     * Binds the header bean: avatar, name, optional gender icon and description, and two settings
     * views that dispatch the same link.
     */
    public class CommonMineHeaderHolder extends RecyclerView.ViewHolder {
        private TextView tvSetting;
        private ImageView ivAvatar;
        private TextView tvName;
        private ImageView ivGender;
        private TextView tvDesc;
        private ImageView ivSetting;

        public CommonMineHeaderHolder(View itemView) {
            super(itemView);
            tvSetting = (TextView) itemView.findViewById(R.id.tv_common_mine_setting);
            ivAvatar = (ImageView) itemView.findViewById(R.id.iv_common_mine_avatar);
            tvName = (TextView) itemView.findViewById(R.id.tv_common_mine_name);
            ivGender = (ImageView) itemView.findViewById(R.id.iv_common_mine_gender);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_common_mine_desc);
            ivSetting = (ImageView) itemView.findViewById(R.id.iv_common_mine_setting);
        }

        public void onBind(final CommonMineHeaderBean bean) {
            tvSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UriDispatcher.getInstance().dispatch(context, bean.link);
                }
            });
            // If Picasso throws while setting up the avatar load, the default avatar drawable is
            // loaded instead.
            try {
                Picasso.with(context)
                        .load(bean.avatar)
                        .fit()
                        .into(ivAvatar);
            }catch (Exception e){
                e.printStackTrace();
                Picasso.with(context)
                        .load(R.drawable.ic_avatar_default)
                        .fit()
                        .into(ivAvatar);
            }
            tvName.setText(bean.name);
            ivGender.setVisibility(bean.isShowGender ? View.VISIBLE : View.GONE);
            // Only the string "1" selects the male icon. Any other value, null included, gives the
            // female icon, and calling equals on the literal avoids a null check.
            ivGender.setImageResource("1".equals(bean.gender) ? R.drawable.ic_male : R.drawable.ic_female);
            tvDesc.setVisibility(bean.isShowDesc ? View.VISIBLE : View.GONE);
            tvDesc.setText(bean.desc);
            ivSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UriDispatcher.getInstance().dispatch(context, bean.link);
                }
            });
        }
    }

    /**
     * Shows up to five order shortcuts in fixed slots; the slots are hidden at creation and
     * revealed only for beans that exist.
     */
    public class CommonMineOrderHolder extends RecyclerView.ViewHolder {

        /**
         * Field initializers run in textual order, so this array exists before the view arrays
         * below read its length.
         */
        private MyOrderBean[] myOrderBeans = new MyOrderBean[]{
                new MyOrderBean(R.id.ll_common_mine_order_item_1, R.id.tv_common_mine_order_1, R.id.iv_common_mine_order_1),
                new MyOrderBean(R.id.ll_common_mine_order_item_2, R.id.tv_common_mine_order_2, R.id.iv_common_mine_order_2),
                new MyOrderBean(R.id.ll_common_mine_order_item_3, R.id.tv_common_mine_order_3, R.id.iv_common_mine_order_3),
                new MyOrderBean(R.id.ll_common_mine_order_item_4, R.id.tv_common_mine_order_4, R.id.iv_common_mine_order_4),
                new MyOrderBean(R.id.ll_common_mine_order_item_5, R.id.tv_common_mine_order_5, R.id.iv_common_mine_order_5)
        };

        private LinearLayout[] linearLayouts = new LinearLayout[myOrderBeans.length];
        private TextView[] textViews = new TextView[myOrderBeans.length];
        private ImageView[] imageViews = new ImageView[myOrderBeans.length];

        public CommonMineOrderHolder(View itemView) {
            super(itemView);
            for (int i = 0; i < myOrderBeans.length; i++) {
                linearLayouts[i] = (LinearLayout) itemView.findViewById(myOrderBeans[i].resLinearLayout);
                // Hiding every slot here means that, on a fresh holder, unused slots stay hidden
                // when fewer than five beans arrive.
                linearLayouts[i].setVisibility(View.GONE);
                textViews[i] = (TextView) itemView.findViewById(myOrderBeans[i].resTextView);
                imageViews[i] = (ImageView) itemView.findViewById(myOrderBeans[i].resImageView);
            }
        }

        public void onBind(final List<CommonMineOrderBean> beans) {

            // A null or empty list returns without touching any slot.
            if (beans == null || beans.size() == 0) {
                return;
            }
            for (int i = 0; i < myOrderBeans.length; i++) {
                // Each listener captures its own index, so a tap reads that slot's bean link at
                // click time.
                final int finalI = i;
                // Example: with three beans, slots 0 to 2 are filled and shown, and slots 3 and 4
                // keep their current state; beans past the fifth are ignored.
                if (beans.size() > i) {
                    textViews[i].setText(beans.get(i).name);
                    imageViews[i].setImageResource(beans.get(i).resIcon);
                    linearLayouts[i].setVisibility(View.VISIBLE);
                    linearLayouts[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            UriDispatcher.getInstance().dispatch(context, beans.get(finalI).link);
                        }
                    });
                }
            }
        }


        /**
         * View ids for one slot: its container, its label and its icon.
         */
        private class MyOrderBean {
            int resLinearLayout;
            int resTextView;
            int resImageView;

            public MyOrderBean(int linearLayout, int textView, int imageView) {
                this.resLinearLayout = linearLayout;
                this.resTextView = textView;
                this.resImageView = imageView;
            }
        }


    }


    /**
     * Binds one item row: icon, name, optional top gap, divider, arrow and description, plus a tap
     * that dispatches the bean's uri.
     */
    public class CommonMineItemHolder extends RecyclerView.ViewHolder {
        private ImageView ivItem;
        private TextView tvItem;
        private View vDivider;
        private TextView tvDesc;
        private ImageView ivArrow;

        public CommonMineItemHolder(View itemView) {
            super(itemView);
            ivItem = (ImageView) itemView.findViewById(R.id.iv_common_mine_item_icon);
            tvItem = (TextView) itemView.findViewById(R.id.tv_common_mine_item_text);
            vDivider = itemView.findViewById(R.id.view_common_mine_item_divider);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_common_mine_item_desc);
            ivArrow = (ImageView) itemView.findViewById(R.id.iv_common_mine_item_arrow);
        }

        public void onBindViewHolder(final CommonMineItemBean bean) {
            ivItem.setImageResource(bean.resIcon);
            tvItem.setText(bean.name);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            // The row's own layout params are changed in place, to 16 dp through ScreenUtils.dp2px
            // when topMargin is set and to 0 otherwise, so a recycled holder drops a gap left from
            // its previous bean.
            lp.topMargin = bean.topMargin ? ScreenUtils.dp2px(16.0F) : 0;
            vDivider.setVisibility(bean.showDivider ? View.VISIBLE : View.GONE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Items with a null uri ignore taps.
                    if (bean.uri != null) {
                        UriDispatcher.getInstance().dispatch(context, bean.uri);
                    }
                }
            });
            ivArrow.setVisibility(bean.showArrow ? View.VISIBLE : View.GONE);
            tvDesc.setVisibility(bean.showDesc ? View.VISIBLE : View.GONE);
            tvDesc.setText(bean.desc);
        }
    }


    /**
     * Data for the header row; link is the target for both settings views.
     */
    public static class CommonMineHeaderBean {
        public String avatar;
        public String name;
        public String gender;
        public String desc;
        public String link;
        public boolean isShowGender;
        public boolean isShowDesc;

        public CommonMineHeaderBean(String avatar, String name, String gender, String desc, String link, boolean isShowGender, boolean isShowDesc) {
            this.avatar = avatar;
            this.name = name;
            this.gender = gender;
            this.desc = desc;
            this.link = link;
            this.isShowGender = isShowGender;
            this.isShowDesc = isShowDesc;
        }
    }

    /**
     * Data for an item row; topMargin, showDivider, showDesc and showArrow control spacing and
     * visibility in CommonMineItemHolder.
     */
    public static class CommonMineItemBean {
        public String name;
        public int resIcon;
        public Uri uri;
        public boolean topMargin;
        public boolean showDivider;
        public boolean showDesc;
        public boolean showArrow;
        public String desc;

        public CommonMineItemBean(String name, int resIcon, Uri uri, boolean topMargin, boolean showDivider, boolean showDesc, boolean showArrow, String desc) {
            this.name = name;
            this.resIcon = resIcon;
            this.uri = uri;
            this.topMargin = topMargin;
            this.showDivider = showDivider;
            this.showDesc = showDesc;
            this.showArrow = showArrow;
            this.desc = desc;
        }
    }

    /**
     * One order slot: its label, its icon resource and the link dispatched when it is tapped.
     */
    public static class CommonMineOrderBean {
        public String name;
        public int resIcon;
        public String link;

        public CommonMineOrderBean(String name, int resIcon, String link) {
            this.name = name;
            this.resIcon = resIcon;
            this.link = link;
        }
    }
}
