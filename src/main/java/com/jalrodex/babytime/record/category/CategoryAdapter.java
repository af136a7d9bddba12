/*
 * Turns one category response into a single mixed list of row objects and renders each one in a
 * staggered-grid RecyclerView, with one holder class per row kind. setData builds the list in a
 * fixed order: category pager, adverts pager, kid tab bar, baby picker, age row, tag row, feed
 * cards, and a bottom footer. addData appends later pages of feeds before the footer, and
 * removeFeed and updateLock find a feed by the feedId query parameter in its link. getItemViewType
 * maps each row object's class to a view type, which drives both onCreateViewHolder and
 * onBindViewHolder. User actions in the header rows go out through OnClickChildListener, and feed
 * and avatar taps go through UriDispatcher.
 */
package com.jalrodex.babytime.record.category;

import com.jalrodex.babytime.main.home.AdvertsAdapter;
import android.content.Context;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrodex.babytime.R;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.ScreenUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jalrodex.com.viewpagerindicator.CirclePageIndicator;

/**
 * Every row except a feed card spans all grid columns, while each feed card fills one column, so
 * feeds form the staggered part of the list.
 */
public class CategoryAdapter extends RecyclerView.Adapter {

    public static final int VIEW_TYPE_TOP = 0;
    public static final int VIEW_TYPE_KID_TAB = 1;
    public static final int VIEW_TYPE_KID_TYPE = 2;
    public static final int VIEW_TYPE_CITY = 3;
    public static final int VIEW_TYPE_AGE = 4;
    public static final int VIEW_TYPE_TAG = 5;
    public static final int VIEW_TYPE_KID_CONTENT = 6;
    public static final int VIEW_TYPE_ADVERTS = 7;
    public static final int VIEW_TYPE_BOTTOM = 8;

    private Context context;
    /**
     * Holds row objects of different classes in display order; the class of each entry alone
     * decides its view type.
     */
    private List<Object> datas;
    /**
     * Cached once in the constructor and used as the base width for feed images and the adverts
     * pager.
     */
    private int screenWith;
    /**
     * Shared across binds of the baby picker: child 0 is the leading item and children 1 onward
     * are babies. It starts at 0, so the leading item is highlighted until a tap changes it, and
     * the value persists across later setData calls.
     */
    private int selectedBabyIndex;
    private String kidTabType;
    /**
     * Set through setOnClickChildListener; only the location row checks it for null before calling
     * it.
     */
    private OnClickChildListener onClickChildListener;

    public CategoryAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
        screenWith = ScreenUtils.instance(context).getScreenWidth();
    }

    /**
     * A null argument leaves the current rows untouched and sends no notification. Otherwise the
     * list is rebuilt, and each optional section is added only when its source is non-null and,
     * for lists and strings, non-empty.
     */
    public void setData(CategoryBean data, String kidType) {
        if (data != null) {
            datas.clear();

            if (data.getCategories() != null && data.getCategories().size() > 0) {
                datas.add(new TopBean(data.getCategories()));
            }

            if (data.getAdverts() != null
                    && data.getAdverts().getList() != null
                    && data.getAdverts().getList().size() > 0) {
                datas.add(data.getAdverts());
            }

            // The kid tab row is always added, even when every other section is missing, so a
            // setData call yields at least this row and the footer.
            datas.add(new KidTabBean(kidType));
            this.kidTabType = kidType;

            if (data.getBabies() != null && data.getBabies().size() > 0) {
                datas.add(new KidTypeBean(data.getBabies()));
            }

            if (data.getAge() != null) {
                datas.add(data.getAge());
            }

            if (!TextUtils.isEmpty(data.getTag())) {
                datas.add(new TagBean(data.getTag()));
            }

            if (data.getFeeds() != null && data.getFeeds().size() > 0) {
                // Feed objects go into the list directly, not wrapped, so getItemViewType and
                // removeFeed can match them by class.
                datas.addAll(data.getFeeds());
            }

            // The footer always comes last; addData depends on this when it drops the final entry.
            datas.add(new BottomBean());

            notifyDataSetChanged();
        }
    }

    /**
     * Requires an earlier setData, so that the last entry is the footer. The footer is taken off,
     * the new feeds appended, and a fresh footer added. If the page has no feeds the list stays
     * the same, but the adapter is still notified.
     */
    public void addData(CategoryBean data) {
        if (data.getFeeds() != null && data.getFeeds().size() > 0) {
            // On an empty list this index is -1 and remove throws, so addData must not run before
            // setData.
            datas.remove(datas.size() - 1);
            datas.addAll(data.getFeeds());
            datas.add(new BottomBean());
        }
        notifyDataSetChanged();
    }

    /**
     * Removes the first feed whose link carries a matching feedId query parameter. If no feed
     * matches, nothing changes and no notification is sent.
     */
    public void removeFeed(String feedId) {
        for (Object data : datas) {
            if (data instanceof CategoryBean.FeedsBean) {
                // A feed has no separate id field here; its identity comes from the "feedId"
                // parameter parsed out of its link.
                String id = Uri.parse(((CategoryBean.FeedsBean) data).getLink()).getQueryParameter("feedId");
                if (TextUtils.equals(feedId, id)) {
                    datas.remove(data);
                    notifyDataSetChanged();
                    // The loop stops right after the removal; going on with the for-each over a
                    // list just changed would throw ConcurrentModificationException.
                    break;
                }
            }
        }
    }

    public void setOnClickChildListener(OnClickChildListener onClickChildListener) {
        this.onClickChildListener = onClickChildListener;
    }

    /**
     * Changes the lock flag of the first feed whose link carries the given feedId, then redraws.
     * The lock icon in KidContentHolder reads this flag.
     */
    public void updateLock(String visibility, String feedId) {
        for (Object data : datas) {
            if (data instanceof CategoryBean.FeedsBean) {
                String id = Uri.parse(((CategoryBean.FeedsBean) data).getLink()).getQueryParameter("feedId");
                if (TextUtils.equals(feedId, id)) {
                    // Only the exact string "1" unlocks, setting isLock to 0 and hiding the icon;
                    // any other value, null included, sets isLock to 1 and shows it.
                    if (TextUtils.equals(visibility, "1")) {
                        ((CategoryBean.FeedsBean) data).setIsLock(0);
                    } else {
                        ((CategoryBean.FeedsBean) data).setIsLock(1);
                    }
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for a viewType outside the nine constants; getItemViewType only produces
        // those constants.
        RecyclerView.ViewHolder holder = null;
        View itemView;

        switch (viewType) {
            case VIEW_TYPE_TOP:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_category_top, parent, false);
                holder = new TopHolder(itemView);
                break;

            case VIEW_TYPE_KID_TAB:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_category_kid_tab, parent, false);
                holder = new KidTabHolder(itemView);
                break;

            case VIEW_TYPE_KID_TYPE:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_category_kid_type, parent, false);
                holder = new KidTypeHolder(itemView);
                break;

            case VIEW_TYPE_CITY:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_category_city, parent, false);
                holder = new KidLocationHolder(itemView);
                break;

            case VIEW_TYPE_AGE:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_category_age, parent, false);
                holder = new KidAgeHolder(itemView);
                break;

            case VIEW_TYPE_TAG:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_category_tag, parent, false);
                holder = new KidTagHolder(itemView);
                break;

            case VIEW_TYPE_KID_CONTENT:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_category_kid_content, parent, false);
                holder = new KidContentHolder(itemView);
                break;

            case VIEW_TYPE_ADVERTS:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_category_ads, parent, false);
                // The advert holder gets the context passed in explicitly and keeps its own copy,
                // unlike the other holders, which read the adapter's context.
                holder = new AdvertHolder(itemView, context);
                break;

            case VIEW_TYPE_BOTTOM:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_category_bottom, parent, false);
                holder = new BottomHolder(itemView);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The view type is computed again from the row object so that each cast below matches the
        // class that getItemViewType tested.
        int viewType = getItemViewType(position);

        switch (viewType) {
            case VIEW_TYPE_TOP:
                ((TopHolder) holder).onBind((TopBean) datas.get(position));
                break;

            case VIEW_TYPE_KID_TAB:
                ((KidTabHolder) holder).onBind((KidTabBean) datas.get(position));
                break;

            case VIEW_TYPE_KID_TYPE:
                ((KidTypeHolder) holder).onBind((KidTypeBean) datas.get(position));
                break;

            case VIEW_TYPE_CITY:
                ((KidLocationHolder) holder).onBind((CategoryBean.CityBean) datas.get(position));
                break;

            case VIEW_TYPE_AGE:
                ((KidAgeHolder) holder).onBind((CategoryBean.AgeBean) datas.get(position));
                break;

            case VIEW_TYPE_TAG:
                ((KidTagHolder) holder).onBind((TagBean) datas.get(position));
                break;

            case VIEW_TYPE_KID_CONTENT:
                ((KidContentHolder) holder).onBind((CategoryBean.FeedsBean) datas.get(position));
                break;

            case VIEW_TYPE_ADVERTS:
                ((AdvertHolder) holder).onBind((CategoryBean.AdvertsBean) datas.get(position));
                break;

            case VIEW_TYPE_BOTTOM:
                ((BottomHolder) holder).onBind();
                break;
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * The instanceof chain must list the same classes that setData and addData put into the list.
     * Each class maps to exactly one constant, which must match the holder built in
     * onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        Object data = datas.get(position);

        if (data instanceof TopBean) {
            return VIEW_TYPE_TOP;
        } else if (data instanceof KidTabBean) {
            return VIEW_TYPE_KID_TAB;
        } else if (data instanceof KidTypeBean) {
            return VIEW_TYPE_KID_TYPE;
        } else if (data instanceof CategoryBean.CityBean) {
            return VIEW_TYPE_CITY;
        } else if (data instanceof CategoryBean.AgeBean) {
            return VIEW_TYPE_AGE;
        } else if (data instanceof TagBean) {
            return VIEW_TYPE_TAG;
        } else if (data instanceof CategoryBean.FeedsBean) {
            return VIEW_TYPE_KID_CONTENT;
        } else if (data instanceof CategoryBean.AdvertsBean) {
            return VIEW_TYPE_ADVERTS;
        } else if (data instanceof BottomBean) {
            return VIEW_TYPE_BOTTOM;
        }

        // Any other object falls through to the base adapter's default view type.
        return super.getItemViewType(position);
    }

    /**
     * Receives the header-row actions. Tab callbacks pass the tab code ("0", "1" or "2"), and
     * onClickBaby passes null for the leading item or the tapped baby's id.
     */
    public interface OnClickChildListener {

        void onClickMyKid(String type);

        void onClickNearBy(String type);

        void onClickAllKid(String type);

        void onClickModifyAge();

        void onClickBaby(String babyId);

        void onClickLocate();
    }

    /**
     * Wraps the category list so the top pager row has its own class for view-type lookup; addAll
     * copies the elements into this bean's own list.
     */
    public class TopBean implements Serializable {

        public List<CategoryBean.CategoriesBean> topList = new ArrayList<>();

        public TopBean(List<CategoryBean.CategoriesBean> categoriesList) {
            topList.clear();
            topList.addAll(categoriesList);
        }
    }

    /**
     * Carries the selected tab code that KidTabHolder compares against "0", "1" and "2".
     */
    private class KidTabBean {
        private String type;

        public KidTabBean(String type) {
            this.type = type;
        }
    }

    /**
     * Copies the baby list into its own list. KidTypeHolder maps picker child i to babyList index
     * i - 1.
     */
    private class KidTypeBean implements Serializable {
        private List<CategoryBean.BabiesBean> babyList = new ArrayList<>();

        private KidTypeBean(List<CategoryBean.BabiesBean> babiesList) {
            babyList.clear();
            babyList.addAll(babiesList);
        }
    }

    /**
     * Marker for the footer row; it has no data, and only its position at the end of the list
     * matters.
     */
    private class BottomBean {

    }

    /**
     * Wraps the tag string so the tag row can be told apart by class from the other row objects.
     */
    private class TagBean {
        private String tag;

        public TagBean(String tag) {
            this.tag = tag;
        }
    }

    public class TopHolder extends RecyclerView.ViewHolder {

        private ViewPager viewPager;
        private CirclePageIndicator indicator;

        public TopHolder(View itemView) {
            super(itemView);

            viewPager = (ViewPager) itemView.findViewById(R.id.viewpager);
            indicator = (CirclePageIndicator) itemView.findViewById(R.id.indicator);

            indicator.setFillColor(CategoryAdapter.this.context.getResources().getColor(R.color.color_theme));
        }

        /**
         * A new pager adapter is built on every bind, so a recycled holder always shows the
         * categories of the bean it is bound to.
         */
        public void onBind(TopBean topBean) {
            TopViewAdapter adapter = new TopViewAdapter(CategoryAdapter.this.context, topBean);
            viewPager.setAdapter(adapter);
            indicator.setViewPager(viewPager);
            indicator.setVisibility(View.VISIBLE);
            // The indicator is made visible first and then hidden when there is fewer than two
            // pages; for example, one category gives one page and no dots.
            if (adapter.getCount() < 2) {
                indicator.setVisibility(View.GONE);
            }
            // The limit equals the page count, so with 3 pages all 3 stay loaded instead of being
            // rebuilt while swiping.
            viewPager.setOffscreenPageLimit(adapter.getCount());
            ((StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams()).setFullSpan(true);
        }
    }

    /**
     * Shows the three-way tab bar. The selected tab gets the darker text color and a visible
     * underline view, and the other two stay light with the underline hidden.
     */
    public class KidTabHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rlMyKid;
        private RelativeLayout rlNearbyKid;
        private RelativeLayout rlAllKid;
        private TextView tvMyKid;
        private TextView tvNearbyKid;
        private TextView tvAllKid;
        private View vMyKid;
        private View vNearbyKid;
        private View vAllKid;

        public KidTabHolder(View itemView) {
            super(itemView);

            rlMyKid = (RelativeLayout) itemView.findViewById(R.id.rl_my_kid);
            rlNearbyKid = (RelativeLayout) itemView.findViewById(R.id.rl_nearby_kid);
            rlAllKid = (RelativeLayout) itemView.findViewById(R.id.rl_all_kid);
            tvMyKid = (TextView) itemView.findViewById(R.id.tv_my_kid);
            tvNearbyKid = (TextView) itemView.findViewById(R.id.tv_nearby_kid);
            tvAllKid = (TextView) itemView.findViewById(R.id.tv_all_kid);
            vMyKid = itemView.findViewById(R.id.view_my_kid);
            vNearbyKid = itemView.findViewById(R.id.view_nearby_kid);
            vAllKid = itemView.findViewById(R.id.view_all_kid);
        }

        /**
         * Clicks are ignored on the tab that is already selected, so the listener only hears about
         * real switches. For example, with type "1", tapping the nearby tab does nothing, while
         * tapping the all-kids tab calls onClickAllKid("2").
         */
        public void onBind(KidTabBean bean) {
            // All three tabs are reset first because a recycled holder may still show the previous
            // selection. A type other than "0", "1" or "2" leaves every tab unselected.
            initViewColor();
            if (TextUtils.equals(bean.type, "0")) {
                selectMyKid();
            } else if (TextUtils.equals(bean.type, "1")) {
                selectNearbyKid();
            } else if (TextUtils.equals(bean.type, "2")) {
                selectAllKid();
            }

            rlMyKid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is not null-checked here, so it must be set before this row can
                    // be tapped.
                    if (!TextUtils.equals(bean.type, "0")) {
                        onClickChildListener.onClickMyKid("0");
                    }
                }
            });

            rlNearbyKid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.equals(bean.type, "1")) {
                        onClickChildListener.onClickNearBy("1");
                    }
                }
            });

            rlAllKid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.equals(bean.type, "2")) {
                        onClickChildListener.onClickAllKid("2");
                    }
                }
            });

            ((StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams()).setFullSpan(true);
        }


        /**
         * Puts all three tabs in the unselected state; the select methods then change only the
         * chosen one.
         */
        private void initViewColor() {
            tvMyKid.setTextColor(CategoryAdapter.this.context.getResources().getColor(R.color.color_common_text_light));
            tvNearbyKid.setTextColor(CategoryAdapter.this.context.getResources().getColor(R.color.color_common_text_light));
            tvAllKid.setTextColor(CategoryAdapter.this.context.getResources().getColor(R.color.color_common_text_light));
            vMyKid.setVisibility(View.GONE);
            vNearbyKid.setVisibility(View.GONE);
            vAllKid.setVisibility(View.GONE);
        }

        private void selectMyKid() {
            tvMyKid.setTextColor(CategoryAdapter.this.context.getResources().getColor(R.color.color_common_text));
            vMyKid.setVisibility(View.VISIBLE);
        }

        private void selectNearbyKid() {
            tvNearbyKid.setTextColor(CategoryAdapter.this.context.getResources().getColor(R.color.color_common_text));
            vNearbyKid.setVisibility(View.VISIBLE);
        }

        private void selectAllKid() {
            tvAllKid.setTextColor(CategoryAdapter.this.context.getResources().getColor(R.color.color_common_text));
            vAllKid.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a row of round avatars: a fixed leading item first, then one item per baby in list
     * order. Its selection is stored in the adapter's selectedBabyIndex, not in the bean.
     */
    public class KidTypeHolder extends RecyclerView.ViewHolder {
        private LinearLayout hsKidType;

        public KidTypeHolder(View itemView) {
            super(itemView);

            hsKidType = (LinearLayout) itemView.findViewById(R.id.hs_discover_kid_type);
        }

        public void onBind(KidTypeBean kidTypeBean) {
            // Clears old children because the holder can be rebound; without this, every bind
            // would add another full set of avatars.
            hsKidType.removeAllViews();
            View view0 = LayoutInflater.from(context).inflate(R.layout.item_category_kid_type_item0, null, false);
            hsKidType.addView(view0);

            for (CategoryBean.BabiesBean bean : kidTypeBean.babyList) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_category_kid_type_item, null, false);
                RoundedImageView ivType = (RoundedImageView) view.findViewById(R.id.iv_kid_type);
                try {
                    // A failed image load is ignored, so the item shows without an avatar and the
                    // rest of the row is still built.
                    Picasso.with(context).load(bean.getAvatar()).into(ivType);
                } catch (Exception e) {

                }
                hsKidType.addView(view);
            }

            // The loop covers every child, including the leading item at index 0, so the click
            // handler, size and background are set the same way for all of them.
            for (int i = 0; i < hsKidType.getChildCount(); i++) {
                final int finalI = i;
                hsKidType.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tapped index is saved before the callback so the highlight matches
                        // on the next bind; this method itself does not redraw.
                        selectedBabyIndex = finalI;
                        // child 0 is the leading item, babies start at index 1
                        String babyId = null;
                        if (finalI != 0) {
                            // Shifts by one for the leading item: with babies [A, B], tapping
                            // child 2 reads babyList.get(1), which is B.
                            babyId = kidTypeBean.babyList.get(finalI - 1).getBabyId();
                        }
                        onClickChildListener.onClickBaby(babyId);
                    }
                });

                // The children were inflated without a parent, so they take the LinearLayout's
                // default layout params when added. Size and margin are set here: a 48dp square
                // with 8dp on the right.
                int width = ScreenUtils.dp2px(48f);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) hsKidType.getChildAt(i).getLayoutParams();
                lp.width = width;
                lp.height = width;
                lp.rightMargin = ScreenUtils.dp2px(8f);

                // Only the child at selectedBabyIndex gets the dark background. If that index is
                // beyond the current child count, no child is highlighted.
                if (selectedBabyIndex == finalI) {
                    hsKidType.getChildAt(i).setBackgroundResource(R.drawable.bg_round_yellow_dark);
                } else {
                    hsKidType.getChildAt(i).setBackgroundResource(R.drawable.bg_round_yellow_white);
                }
            }

            ((StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams()).setFullSpan(true);
        }
    }

    /**
     * Shows the city name. Tapping the name asks the listener to locate, and tapping modify opens
     * a city list route directly.
     */
    public class KidLocationHolder extends RecyclerView.ViewHolder {

        private TextView tvLocation;
        private TextView tvModify;

        public KidLocationHolder(View itemView) {
            super(itemView);

            tvLocation = (TextView) itemView.findViewById(R.id.tv_nearby_kid_location);
            tvModify = (TextView) itemView.findViewById(R.id.tv_nearby_kid_modify);
        }

        public void onBind(CategoryBean.CityBean bean) {
            tvLocation.setText(bean.getName());

            tvLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickChildListener != null) {
                        onClickChildListener.onClickLocate();
                    }
                }
            });

            tvModify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Routing goes straight through UriDispatcher, not through the listener, so
                    // this row's modify action does not reach OnClickChildListener.
                    UriDispatcher.getInstance().dispatch(context, "jalrodex://cityList");
                }
            });

            ((StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams()).setFullSpan(true);
        }
    }

    /**
     * Shows the age name; only the modify button does anything, through onClickModifyAge.
     */
    public class KidAgeHolder extends RecyclerView.ViewHolder {

        private TextView tvAge;
        private TextView tvModify;

        public KidAgeHolder(View itemView) {
            super(itemView);
            tvAge = (TextView) itemView.findViewById(R.id.tv_all_kid_age);
            tvModify = (TextView) itemView.findViewById(R.id.tv_all_kid_modify);
        }

        public void onBind(CategoryBean.AgeBean bean) {
            tvAge.setText(bean.getName());

            tvAge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            tvModify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickChildListener.onClickModifyAge();
                }
            });

            ((StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams()).setFullSpan(true);
        }
    }

    /**
     * Shows the tag text in a full-width row.
     */
    public class KidTagHolder extends RecyclerView.ViewHolder {

        private TextView tvKidTag;

        public KidTagHolder(View itemView) {
            super(itemView);
            tvKidTag = (TextView) itemView.findViewById(R.id.tv_my_kid_tag);
        }

        public void onBind(TagBean bean) {
            tvKidTag.setText(bean.tag);

            ((StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams()).setFullSpan(true);
        }
    }

    /**
     * Renders one feed card in a single grid column, with its image height set by the feed's
     * aspect ratio.
     */
    public class KidContentHolder extends RecyclerView.ViewHolder {

        private ImageView ivImg;
        private TextView tvDesc;
        private RoundedImageView ivAvatar;
        private TextView tvName;
        private TextView tvTime;
        private ImageView ivLock;

        public KidContentHolder(View itemView) {
            super(itemView);

            ivImg = (ImageView) itemView.findViewById(R.id.iv_discover_content_img);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_discover_content_desc);
            ivAvatar = (RoundedImageView) itemView.findViewById(R.id.iv_discover_content_avatar);
            tvName = (TextView) itemView.findViewById(R.id.tv_discover_content_name);
            tvTime = (TextView) itemView.findViewById(R.id.tv_discover_content_time);
            ivLock = (ImageView) itemView.findViewById(R.id.iv_lock);
        }

        public void onBind(final CategoryBean.FeedsBean bean) {
            int margin = ScreenUtils.dp2px(4f);
            FrameLayout.LayoutParams lpImg = (FrameLayout.LayoutParams) ivImg.getLayoutParams();
            // The image takes half the screen width and its height is width divided by ar. For
            // example, a 1080px screen and ar 0.75 give 540 by 720.
            lpImg.width = screenWith / 2;
            lpImg.height = (int) (lpImg.width / bean.getAr());

            StaggeredGridLayoutManager.LayoutParams lpItem = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            // Full span is set to false explicitly so each card keeps to one column, and the item
            // width is matched to the image width.
            lpItem.setFullSpan(false);
            lpItem.width = lpImg.width;
            lpItem.leftMargin = margin;
            lpItem.rightMargin = margin;
            lpItem.topMargin = margin * 2;

            // A failed cover load is ignored and binding continues, so the text fields are still
            // filled.
            try {
                Picasso.with(context).load(bean.getCover()).into(ivImg);
            } catch (Exception e) {

            }

            tvDesc.setText(bean.getContent());

            tvDesc.setVisibility(View.VISIBLE);

            try {
                Picasso.with(context).load(bean.getAvatar()).into(ivAvatar);
            } catch (Exception e) {

            }

            tvName.setText(bean.getName());
            tvTime.setText(bean.getShowTime());

            // A tap on the card opens the feed link, and a tap on the avatar opens the baby link.
            // Dispatch errors are swallowed, so a bad link has no effect.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        UriDispatcher.getInstance().dispatch(context, bean.getLink());
                    } catch (Exception e) {

                    }
                }
            });

            ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        UriDispatcher.getInstance().dispatch(context, bean.getBabyLink());
                    } catch (Exception e) {

                    }
                }
            });

            // Only isLock == 1 shows the lock icon; updateLock sets this flag.
            ivLock.setVisibility(bean.getIsLock() == 1 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows the advert carousel at full screen width, with its height taken from the adverts'
     * aspect ratio.
     */
    public class AdvertHolder extends RecyclerView.ViewHolder {

        private ViewPager viewPager;
        private CirclePageIndicator indicator;
        private AdvertsAdapter vpAdapter;
        private Context context;

        public AdvertHolder(View itemView, Context context) {
            super(itemView);

            viewPager = (ViewPager) itemView.findViewById(R.id.view_pager);
            indicator = (CirclePageIndicator) itemView.findViewById(R.id.indicator);

            indicator.setFillColor(context.getResources().getColor(R.color.color_theme));

            this.context = context;
        }

        public void onBind(CategoryBean.AdvertsBean advertsBean) {
            viewPager.getLayoutParams().width = screenWith;
            // Height is screen width divided by ar; for example, a 1080px screen with ar 2.0 gives
            // a 540px pager.
            viewPager.getLayoutParams().height = (int) (screenWith / advertsBean.getAr());

            vpAdapter = new AdvertsAdapter(context, advertsBean.getList());
            viewPager.setAdapter(vpAdapter);
            // Every advert page stays loaded, because the limit equals the list size. setData adds
            // this row only when that list is non-empty.
            viewPager.setOffscreenPageLimit(advertsBean.getList().size());
            indicator.setViewPager(viewPager);

            // Dots appear only when there are two or more adverts; a single advert hides the
            // indicator.
            if (advertsBean.getList().size() > 1) {
                indicator.setVisibility(View.VISIBLE);
            } else {
                indicator.setVisibility(View.GONE);
            }

            StaggeredGridLayoutManager.LayoutParams lpItem = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            lpItem.setFullSpan(true);
        }
    }

    /**
     * Footer row with no content; setData and addData keep it as the last entry.
     */
    public class BottomHolder extends RecyclerView.ViewHolder {
        public BottomHolder(View itemView) {
            super(itemView);
        }

        public void onBind() {
            ((StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams()).setFullSpan(true);
        }
    }
}
