/*
 * Turns one TopicBean page into a flat, mixed list of row objects and shows it in a RecyclerView
 * that must use a StaggeredGridLayoutManager, because every holder casts its layout params to that
 * type. One of the three setData methods builds the list in a fixed order: header, optional advert
 * carousel, tab bar, optional baby strip, optional age row, optional tag row, feed cards, then a
 * footer. addData, removeFeed and updateLock then edit that list in place and refresh the whole
 * adapter. getItemViewType picks a view type from each row object's class, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder casts the row back to that class for its
 * holder. Every row spans the full width except feed cards, which are half the screen wide so they
 * fill two staggered columns; taps go either to an OnClickChildListener or through UriDispatcher.
 */
package com.jalrodex.babytime.record.topic.content;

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
 * The view-type constants must stay in step across getItemViewType, onCreateViewHolder and
 * onBindViewHolder; a row class put into datas needs a matching case in all three to be shown.
 */
public class TopicAdapter extends RecyclerView.Adapter {

    public static final int VIEW_TYPE_KID_INDEX_TOP = 0;
    public static final int VIEW_TYPE_KID_TODAY_TOP = 1;
    public static final int VIEW_TYPE_KID_HOT_TOP = 2;
    public static final int VIEW_TYPE_KID_TAB = 3;
    public static final int VIEW_TYPE_KID_TYPE = 4;
    public static final int VIEW_TYPE_KID_CITY = 5;
    public static final int VIEW_TYPE_KID_AGE = 6;
    public static final int VIEW_TYPE_KID_TAG = 7;
    public static final int VIEW_TYPE_KID_CONTENT = 8;
    public static final int VIEW_TYPE_ADVERTS = 9;
    public static final int VIEW_TYPE_BOTTOM = 10;

    private Context context;
    /**
     * Rows in display order. Entries are either marker beans made by this adapter or objects taken
     * straight from TopicBean, and their class alone decides the view type. After any setData call
     * the last entry is a BottomBean, and addData relies on that.
     */
    private List<Object> datas;
    /**
     * Screen width in pixels, read once in the constructor and reused on every bind: feed cards
     * take half of it and the advert pager all of it.
     */
    private int screenWith;
    private String kidTabType;
    /**
     * Position of the highlighted item in the baby strip, where 0 is the leading fixed item and n
     * is the n-th baby. It lives on the adapter rather than the holder so it survives rebinding;
     * it starts at 0 and the setData methods do not reset it.
     */
    private int babySelectIndex;
    private OnClickChildListener onClickChildListener;

    public TopicAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
        screenWith = ScreenUtils.instance(context).getScreenWidth();
    }

    public void setOnClickChildListener(OnClickChildListener onClickChildListener) {
        this.onClickChildListener = onClickChildListener;
    }

    /**
     * Rebuilds the list for the index page, whose header carries only a link. The advert row is
     * added only when its list has items, and the baby, age and tag rows only when present; feeds
     * follow in the bean's order and a BottomBean closes the list. For example, adverts, two
     * babies, no age, no tag and five feeds give 1 header + 1 advert + 1 tab + 1 baby strip + 5
     * feeds + 1 footer = 10 rows.
     */
    public void setDataIndex(TopicBean bean, String type) {
        datas.clear();
        datas.add(new TopicIndexBean(bean.getLink()));
        if (bean.getAdverts() != null && bean.getAdverts().getList() != null && bean.getAdverts().getList().size() > 0) {
            datas.add(bean.getAdverts());
        }
        datas.add(new KidTabBean(type));
        kidTabType = type;
        if (bean.getBabies() != null && bean.getBabies().size() > 0) {
            datas.add(new KidTypeBean(bean.getBabies()));
        }
        if (bean.getAge() != null) {
            datas.add(bean.getAge());
        }
        if (!TextUtils.isEmpty(bean.getTag())) {
            datas.add(new KidTagBean(bean.getTag()));
        }

        if (bean.getFeeds() != null && bean.getFeeds().size() > 0) {
            datas.addAll(bean.getFeeds());
        }
        datas.add(new BottomBean());
        notifyDataSetChanged();
    }

    /**
     * Same build order as setDataIndex; only the header row differs, and it shows the bean's title
     * tag and time.
     */
    public void setDataToday(TopicBean bean, String type) {
        datas.clear();
        datas.add(new TopicTodayBean(bean.getTitleTag(), bean.getTime()));
        if (bean.getAdverts() != null && bean.getAdverts().getList() != null && bean.getAdverts().getList().size() > 0) {
            datas.add(bean.getAdverts());
        }
        datas.add(new KidTabBean(type));
        kidTabType = type;
        if (bean.getBabies() != null && bean.getBabies().size() > 0) {
            datas.add(new KidTypeBean(bean.getBabies()));
        }
        if (bean.getAge() != null) {
            datas.add(bean.getAge());
        }
        if (!TextUtils.isEmpty(bean.getTag())) {
            datas.add(new KidTagBean(bean.getTag()));
        }

        if (bean.getFeeds() != null && bean.getFeeds().size() > 0) {
            datas.addAll(bean.getFeeds());
        }
        datas.add(new BottomBean());
        notifyDataSetChanged();
    }

    /**
     * Same build order as setDataIndex, with a header that shows only the title tag.
     */
    public void setDataHot(TopicBean bean, String type) {
        datas.clear();
        datas.add(new TopicHotBean(bean.getTitleTag()));
        if (bean.getAdverts() != null && bean.getAdverts().getList() != null && bean.getAdverts().getList().size() > 0) {
            datas.add(bean.getAdverts());
        }
        datas.add(new KidTabBean(type));
        kidTabType = type;
        if (bean.getBabies() != null && bean.getBabies().size() > 0) {
            datas.add(new KidTypeBean(bean.getBabies()));
        }
        if (bean.getAge() != null) {
            datas.add(bean.getAge());
        }
        if (!TextUtils.isEmpty(bean.getTag())) {
            datas.add(new KidTagBean(bean.getTag()));
        }

        if (bean.getFeeds() != null && bean.getFeeds().size() > 0) {
            datas.addAll(bean.getFeeds());
        }
        datas.add(new BottomBean());
        notifyDataSetChanged();
    }

    /**
     * 分页加载
     */
    public void addData(TopicBean bean) {
        // Appends the next page in front of the footer: the last entry, the BottomBean left by a
        // setData call, is dropped, the new feeds are added and a fresh footer is put back. So it
        // must only be called after one of the setData methods. With 10 rows and 3 new feeds the
        // list becomes 9 + 3 + 1 = 13 rows, still ending with the footer. A page with no feeds
        // leaves the rows as they are but still triggers a refresh.
        if (bean.getFeeds() != null && bean.getFeeds().size() > 0) {
            datas.remove(datas.size() - 1);
            datas.addAll(bean.getFeeds());
            datas.add(new BottomBean());
        }
        notifyDataSetChanged();
    }

    /**
     * Removes the first feed whose link has a feedId query parameter equal to feedId; a link
     * ending in ?feedId=42 matches "42". The loop breaks right after the removal because changing
     * the list while a for-each iterator walks it would make the next step throw
     * ConcurrentModificationException. If no feed matches, nothing changes and no refresh happens.
     */
    public void removeFeed(String feedId) {
        for (Object object : datas) {
            if (object instanceof TopicBean.FeedsBean) {
                String feedId0 = Uri.parse(((TopicBean.FeedsBean) object).getLink()).getQueryParameter("feedId");
                if (TextUtils.equals(feedId, feedId0)) {
                    datas.remove(object);
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Finds the first feed whose link has the given feedId and sets its lock flag from visibility.
     * "1" clears the lock (isLock 0), and any other value, null included, sets it (isLock 1).
     * KidContentHolder turns that flag into the lock icon being hidden or shown, and the break
     * stops the search at the first match.
     */
    public void updateLock(String visibility, String feedId) {
        for (Object object : datas) {
            if (object instanceof TopicBean.FeedsBean) {
                String feedId0 = Uri.parse(((TopicBean.FeedsBean) object).getLink()).getQueryParameter("feedId");
                if (TextUtils.equals(feedId, feedId0)) {
                    if (TextUtils.equals(visibility, "1")) {
                        ((TopicBean.FeedsBean) object).setIsLock(0);
                    } else {
                        ((TopicBean.FeedsBean) object).setIsLock(1);
                    }
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        // Each case inflates with attachToRoot false so RecyclerView can attach the view itself.
        // It wraps the view in the holder whose onBind expects the row class that getItemViewType
        // maps to this type.
        switch (viewType) {
            case VIEW_TYPE_KID_INDEX_TOP:
                view = LayoutInflater.from(context).inflate(R.layout.item_topic_kid_index_top, parent, false);
                viewHolder = new TopicIndexTopHolder(view);
                break;
            case VIEW_TYPE_KID_TODAY_TOP:
                view = LayoutInflater.from(context).inflate(R.layout.item_topic_kid_today_top, parent, false);
                viewHolder = new TopicTodayTopHolder(view);
                break;
            case VIEW_TYPE_KID_HOT_TOP:
                view = LayoutInflater.from(context).inflate(R.layout.item_topic_kid_hot_top, parent, false);
                viewHolder = new TopicHotTopHolder(view);
                break;
            case VIEW_TYPE_KID_TAB:
                view = LayoutInflater.from(context).inflate(R.layout.item_topic_kid_tab, parent, false);
                viewHolder = new KidTabHolder(view);
                break;
            case VIEW_TYPE_KID_TYPE:
                view = LayoutInflater.from(context).inflate(R.layout.item_topic_kid_type, parent, false);
                viewHolder = new KidTypeHolder(view);
                break;
            case VIEW_TYPE_KID_CITY:
                view = LayoutInflater.from(context).inflate(R.layout.item_topic_kid_city, parent, false);
                viewHolder = new KidLocationHolder(view);
                break;
            case VIEW_TYPE_KID_AGE:
                view = LayoutInflater.from(context).inflate(R.layout.item_topic_kid_age, parent, false);
                viewHolder = new KidAgeHolder(view);
                break;
            case VIEW_TYPE_KID_TAG:
                view = LayoutInflater.from(context).inflate(R.layout.item_topic_kid_tag, parent, false);
                viewHolder = new KidTagHolder(view);
                break;
            case VIEW_TYPE_KID_CONTENT:
                view = LayoutInflater.from(context).inflate(R.layout.item_topic_kid_content, parent, false);
                viewHolder = new KidContentHolder(view);
                break;
            case VIEW_TYPE_ADVERTS:
                view = LayoutInflater.from(context).inflate(R.layout.item_topic_ads, parent, false);
                viewHolder = new AdvertHolder(view, context);
                break;
            case VIEW_TYPE_BOTTOM:
                view = LayoutInflater.from(context).inflate(R.layout.item_topic_bottom, parent, false);
                viewHolder = new BottomHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is worked out again from the row at this position, so the cast of
        // datas.get(position) below matches the class that chose the holder.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_KID_INDEX_TOP:
                TopicIndexTopHolder topicIndexTopHolder = (TopicIndexTopHolder) holder;
                topicIndexTopHolder.onBind((TopicIndexBean) datas.get(position));
                break;
            case VIEW_TYPE_KID_TODAY_TOP:
                TopicTodayTopHolder topicTodayTopHolder = (TopicTodayTopHolder) holder;
                topicTodayTopHolder.onBind((TopicTodayBean) datas.get(position));
                break;
            case VIEW_TYPE_KID_HOT_TOP:
                TopicHotTopHolder topicHotTopHolder = (TopicHotTopHolder) holder;
                topicHotTopHolder.onBind((TopicHotBean) datas.get(position));
                break;
            case VIEW_TYPE_KID_TAB:
                KidTabHolder kidTabHolder = (KidTabHolder) holder;
                kidTabHolder.onBind((KidTabBean) datas.get(position));
                break;
            case VIEW_TYPE_KID_TYPE:
                KidTypeHolder kidTypeHolder = (KidTypeHolder) holder;
                kidTypeHolder.onBind((KidTypeBean) datas.get(position));
                break;
            case VIEW_TYPE_KID_CITY:
                KidLocationHolder kidLocationHolder = (KidLocationHolder) holder;
                kidLocationHolder.onBind((TopicBean.CityBean) datas.get(position));
                break;
            case VIEW_TYPE_KID_AGE:
                KidAgeHolder kidAgeHolder = (KidAgeHolder) holder;
                kidAgeHolder.onBind((TopicBean.AgeBean) datas.get(position));
                break;
            case VIEW_TYPE_KID_TAG:
                KidTagHolder kidTagHolder = (KidTagHolder) holder;
                kidTagHolder.onBind((KidTagBean) datas.get(position));
                break;
            case VIEW_TYPE_KID_CONTENT:
                KidContentHolder kidContentHolder = (KidContentHolder) holder;
                kidContentHolder.onBind((TopicBean.FeedsBean) datas.get(position));
                break;
            case VIEW_TYPE_ADVERTS:
                AdvertHolder advertHolder = (AdvertHolder) holder;
                advertHolder.onBind((TopicBean.AdvertsBean) datas.get(position));
                break;
            case VIEW_TYPE_BOTTOM:
                BottomHolder bottomHolder = (BottomHolder) holder;
                bottomHolder.onBind();
                break;
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Class checks run in order and the first match wins; objects of any other class get the
        // base adapter's default type.
        Object object = datas.get(position);
        if (object instanceof TopicIndexBean) {
            return VIEW_TYPE_KID_INDEX_TOP;
        } else if (object instanceof TopicTodayBean) {
            return VIEW_TYPE_KID_TODAY_TOP;
        } else if (object instanceof TopicHotBean) {
            return VIEW_TYPE_KID_HOT_TOP;
        } else if (object instanceof KidTabBean) {
            return VIEW_TYPE_KID_TAB;
        } else if (object instanceof KidTypeBean) {
            return VIEW_TYPE_KID_TYPE;
        } else if (object instanceof TopicBean.CityBean) {
            return VIEW_TYPE_KID_CITY;
        } else if (object instanceof TopicBean.AgeBean) {
            return VIEW_TYPE_KID_AGE;
        } else if (object instanceof KidTagBean) {
            return VIEW_TYPE_KID_TAG;
        } else if (object instanceof TopicBean.FeedsBean) {
            return VIEW_TYPE_KID_CONTENT;
        } else if (object instanceof TopicBean.AdvertsBean) {
            return VIEW_TYPE_ADVERTS;
        } else if (object instanceof BottomBean) {
            return VIEW_TYPE_BOTTOM;
        }
        return super.getItemViewType(position);
    }

    /**
     * Header for the index page; the whole row is one tap target.
     */
    public class TopicIndexTopHolder extends RecyclerView.ViewHolder {

        public TopicIndexTopHolder(View itemView) {
            super(itemView);
        }

        public void onBind(final TopicIndexBean bean) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Any exception from the dispatch is caught and ignored, so a bad link
                        // does nothing on tap.
                        UriDispatcher.getInstance().dispatch(context, bean.link);
                    } catch (Exception e) {
                    }
                }
            });
            // Header rows take the full width of the staggered grid instead of one column; this
            // cast needs the RecyclerView to use StaggeredGridLayoutManager.
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            lp.setFullSpan(true);
        }
    }

    /**
     * Header for the today page, filled from the time and title tag copied out of the TopicBean.
     */
    public class TopicTodayTopHolder extends RecyclerView.ViewHolder {
        private TextView tvTime;
        private TextView tvDesc;

        public TopicTodayTopHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tv_topic_today_time);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_topic_today_desc);
        }

        public void onBind(TopicTodayBean bean) {
            tvTime.setText(bean.time);
            tvDesc.setText(bean.titleTag);
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            lp.setFullSpan(true);
        }
    }

    /**
     * Header for the hot page, showing only the title tag.
     */
    public class TopicHotTopHolder extends RecyclerView.ViewHolder {

        private TextView tvDesc;

        public TopicHotTopHolder(View itemView) {
            super(itemView);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_topic_hot_desc);
        }

        public void onBind(TopicHotBean bean) {
            tvDesc.setText(bean.titleTag);
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            lp.setFullSpan(true);
        }
    }

    /**
     * Three-way tab bar. Codes "0", "1" and "2" select the first, second and third tab, and the
     * selected tab gets darker text and a visible indicator view.
     */
    public class KidTabHolder extends RecyclerView.ViewHolder {
        private TextView tvMyKid;
        private TextView tvNearbyKid;
        private TextView tvAllKid;

        private View vMyKid;
        private View vNearbyKid;
        private View vAllKid;

        private RelativeLayout rlMyKid;
        private RelativeLayout rlNearbyKid;
        private RelativeLayout rlAllKid;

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

        public void onBind(final KidTabBean bean) {
            // All three tabs are reset to the unselected look first because holders are recycled
            // and may still show an earlier selection. A type other than the three codes leaves no
            // tab selected.
            initViewColor();
            if (TextUtils.equals(bean.type, "0")) {
                selectMyKid();
            } else if (TextUtils.equals(bean.type, "1")) {
                selectNearbyKid();
            } else if (TextUtils.equals(bean.type, "2")) {
                selectAllKid();
            }
            // A tap on the tab that is already selected is ignored; any other tab reports its own
            // code to the listener. That call has no null check, so setOnClickChildListener must
            // be called before the row can be tapped. The highlight only moves when the list is
            // rebuilt with the new type.
            rlMyKid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            lp.setFullSpan(true);
        }

        /**
         * Puts every tab in the unselected state, with light text and a hidden indicator.
         */
        private void initViewColor() {
            tvMyKid.setTextColor(context.getResources().getColor(R.color.color_common_text_light));
            tvNearbyKid.setTextColor(context.getResources().getColor(R.color.color_common_text_light));
            tvAllKid.setTextColor(context.getResources().getColor(R.color.color_common_text_light));
            vMyKid.setVisibility(View.GONE);
            vNearbyKid.setVisibility(View.GONE);
            vAllKid.setVisibility(View.GONE);
        }

        /**
         * Each select method only darkens one tab's text and shows its indicator, relying on
         * initViewColor having cleared the others.
         */
        private void selectMyKid() {
            tvMyKid.setTextColor(context.getResources().getColor(R.color.color_common_text));
            vMyKid.setVisibility(View.VISIBLE);
        }

        private void selectNearbyKid() {
            tvNearbyKid.setTextColor(context.getResources().getColor(R.color.color_common_text));
            vNearbyKid.setVisibility(View.VISIBLE);
        }

        private void selectAllKid() {
            tvAllKid.setTextColor(context.getResources().getColor(R.color.color_common_text));
            vAllKid.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Horizontal strip of baby avatars led by one fixed item, rebuilt from scratch on every bind.
     */
    public class KidTypeHolder extends RecyclerView.ViewHolder {
        private LinearLayout hsKidType;

        public KidTypeHolder(View itemView) {
            super(itemView);
            hsKidType = (LinearLayout) itemView.findViewById(R.id.hs_discover_kid_type);
        }

        public void onBind(final KidTypeBean kidTypeBean) {
            // Clears the children left from an earlier bind so a recycled holder does not pile up
            // avatars.
            hsKidType.removeAllViews();

            LayoutInflater layoutInflater;
            // The fixed leading item is always child 0, so child i for i >= 1 stands for
            // babyList[i - 1].
            View view0 = LayoutInflater.from(context).inflate(R.layout.item_topic_kid_type_item0, null, false);
            hsKidType.addView(view0);
            for (TopicBean.BabiesBean bean : kidTypeBean.babyList) {
                layoutInflater = LayoutInflater.from(context);
                // Inflated without a parent; addView then gives each child
                // LinearLayout.LayoutParams, which the sizing loop below casts to.
                View view = layoutInflater.inflate(R.layout.item_topic_kid_type_item, null, false);
                RoundedImageView ivType = (RoundedImageView) view.findViewById(R.id.iv_kid_type);
                // Exceptions raised while starting the image load are swallowed, which leaves the
                // avatar empty.
                try {
                    Picasso.with(context).load(bean.getAvatar()).into(ivType);
                } catch (Exception e) {
                }
                hsKidType.addView(view);
            }

            // Wires the click, size and highlight for every child, the fixed item included.
            for (int i = 0; i < hsKidType.getChildCount(); i++) {
                // A final copy of the loop index, so the click listener can capture it.
                final int index = i;
                hsKidType.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap stores the index and reports the baby: child 0 passes a null
                        // babyId, and with babies [A, B] tapping child 2 passes B's id. Nothing is
                        // refreshed here, so the new highlight appears on the next bind.
                        babySelectIndex = index;
                        String babyId = null;
                        if (index != 0) {
                            babyId = kidTypeBean.babyList.get(index - 1).getBabyId();
                        }
                        onClickChildListener.onClickBaby(babyId);
                    }
                });
                // Every item is a 48dp square with an 8dp gap to its right.
                int width = ScreenUtils.dp2px(48);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) hsKidType.getChildAt(i).getLayoutParams();
                lp.width = width;
                lp.height = width;
                lp.rightMargin = ScreenUtils.dp2px(8);
                // Only the child at babySelectIndex gets the dark round background; if that index
                // is past the last child, none does.
                if (babySelectIndex == index) {
                    hsKidType.getChildAt(i).setBackgroundResource(R.drawable.bg_round_yellow_dark);
                } else {
                    hsKidType.getChildAt(i).setBackgroundResource(R.drawable.bg_round_yellow_white);
                }
            }

            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            lp.setFullSpan(true);
        }
    }

    /**
     * Location row showing the current city name.
     */
    public class KidLocationHolder extends RecyclerView.ViewHolder {
        private TextView tvLocation;
        private TextView tvModify;

        public KidLocationHolder(View itemView) {
            super(itemView);
            tvLocation = (TextView) itemView.findViewById(R.id.tv_nearby_kid_location);
            tvModify = (TextView) itemView.findViewById(R.id.tv_nearby_kid_modify);
        }

        public void onBind(TopicBean.CityBean bean) {
            tvLocation.setText(bean.getName());
            tvLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This callback is skipped when no listener is set.
                    if (onClickChildListener != null) {
                        onClickChildListener.onClickLocate();
                    }
                }
            });
            tvModify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the city list through a fixed in-app URI rather than through the
                    // listener.
                    UriDispatcher.getInstance().dispatch(context, "jalrodex://cityList");
                }
            });
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            lp.setFullSpan(true);
        }
    }

    /**
     * Age row. Only the modify link reacts to taps, and it calls the listener without a null
     * check.
     */
    public class KidAgeHolder extends RecyclerView.ViewHolder {
        private TextView tvAge;
        private TextView tvModify;

        public KidAgeHolder(View itemView) {
            super(itemView);
            tvAge = (TextView) itemView.findViewById(R.id.tv_all_kid_age);
            tvModify = (TextView) itemView.findViewById(R.id.tv_all_kid_modify);
        }

        public void onBind(TopicBean.AgeBean bean) {
            tvAge.setText(bean.getName());
            tvAge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            tvModify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickChildListener.onClickModifyAge();
                }
            });
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            lp.setFullSpan(true);
        }
    }

    /**
     * Shows the tag text as a full-width row.
     */
    public class KidTagHolder extends RecyclerView.ViewHolder {
        private TextView tvKidTag;

        public KidTagHolder(View itemView) {
            super(itemView);
            tvKidTag = (TextView) itemView.findViewById(R.id.tv_my_kid_tag);
        }

        public void onBind(KidTagBean bean) {
            tvKidTag.setText(bean.tag);
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            lp.setFullSpan(true);
        }
    }

    /**
     * Feed card, the only row type that takes a single column of the staggered grid.
     */
    public class KidContentHolder extends RecyclerView.ViewHolder {
        private TextView tvTime;
        private ImageView ivImg;
        private ImageView ivLock;
        private TextView tvDesc;
        private RoundedImageView ivAvatar;
        private TextView tvName;

        public KidContentHolder(View itemView) {
            super(itemView);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_discover_content_img);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_discover_content_desc);
            ivAvatar = (RoundedImageView) itemView.findViewById(R.id.iv_discover_content_avatar);
            tvName = (TextView) itemView.findViewById(R.id.tv_discover_content_name);
            tvTime = (TextView) itemView.findViewById(R.id.tv_discover_content_time);
            ivLock = (ImageView) itemView.findViewById(R.id.iv_lock);
        }

        public void onBind(final TopicBean.FeedsBean bean) {
            // Gives each card 4dp margins at the sides and twice that above it.
            int margin = ScreenUtils.dp2px(4);
            //图片宽度为屏幕宽度的一半
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ivImg.getLayoutParams();
            // Height keeps the cover's aspect ratio, which getAr gives as width over height. On a
            // 1080px screen the image is 540px wide, and an ar of 1.5 gives 540 / 1.5 = 360px
            // tall, with the fraction truncated by the int cast.
            lp.width = screenWith / 2;
            lp.height = (int) (lp.width / bean.getAr());
            StaggeredGridLayoutManager.LayoutParams slp = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            // Set explicitly to false so the card takes one column, and the card is made as wide
            // as its image.
            slp.setFullSpan(false);
            slp.width = lp.width;
            slp.leftMargin = margin;
            slp.rightMargin = margin;
            slp.topMargin = margin * 2;

            // Failures when starting the cover load are caught and ignored, and the same is done
            // for the avatar below.
            try {
                Picasso.with(context).load(bean.getCover()).into(ivImg);
            } catch (Exception e) {
            }
            tvDesc.setText(bean.getContent());
            try {
                Picasso.with(context).load(bean.getAvatar()).into(ivAvatar);
            } catch (Exception e) {
            }
            tvName.setText(bean.getName());
            tvTime.setText(bean.getShowTime());
            // The card opens the feed's link and the avatar opens the baby's link; the avatar has
            // its own listener, so tapping it does not also open the feed. Exceptions from either
            // dispatch are swallowed.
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
            // The lock icon shows only when isLock == 1, which is what updateLock sets for any
            // visibility other than "1".
            ivLock.setVisibility((bean.getIsLock() == 1) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Full-width carousel of adverts with a page indicator.
     */
    public class AdvertHolder extends RecyclerView.ViewHolder {
        private ViewPager viewPager;
        private AdvertsAdapter vpAdapter;
        private CirclePageIndicator indicator;
        /**
         * Context passed in at creation; inside this holder it shadows the adapter's field of the
         * same name.
         */
        private Context context;

        public AdvertHolder(View itemView, Context context) {
            super(itemView);
            viewPager = (ViewPager) itemView.findViewById(R.id.view_pager);
            indicator = (CirclePageIndicator) itemView.findViewById(R.id.indicator);
            // The indicator fill colour is set once per holder, not on each bind.
            indicator.setFillColor(context.getResources().getColor(R.color.color_theme));
            this.context = context;
        }

        public void onBind(TopicBean.AdvertsBean bean) {
            // The pager is as wide as the screen and its height follows the advert aspect ratio; a
            // 1080px screen and an ar of 2.0 give 540px.
            viewPager.getLayoutParams().width = screenWith;
            viewPager.getLayoutParams().height = (int) (screenWith / bean.getAr());
            // A new AdvertsAdapter is built on every bind from the bean's list.
            vpAdapter = new AdvertsAdapter(context, bean.getList());
            viewPager.setAdapter(vpAdapter);
            // The off-screen limit equals the number of adverts, so every page is kept once it has
            // been created. The list has items here, because the setData methods only add adverts
            // that have some.
            viewPager.setOffscreenPageLimit(bean.getList().size());
            indicator.setViewPager(viewPager);
            // The indicator is hidden when there is only one page.
            if (bean.getList().size() > 1) {
                indicator.setVisibility(View.VISIBLE);
            } else {
                indicator.setVisibility(View.GONE);
            }

            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            lp.setFullSpan(true);
        }
    }

    /**
     * Footer row; its BottomBean is the marker that addData takes out and puts back when a page is
     * appended.
     */
    public class BottomHolder extends RecyclerView.ViewHolder {

        public BottomHolder(View itemView) {
            super(itemView);
        }

        public void onBind() {
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            lp.setFullSpan(true);
        }
    }

    /**
     * Callbacks for taps the adapter does not handle itself. The three tab methods receive the
     * tapped tab's code, onClickBaby gets null for the strip's leading item, and the last two come
     * from the location and age rows.
     */
    public interface OnClickChildListener {
        void onClickAllKid(String type);

        void onClickNearBy(String type);

        void onClickMyKid(String type);

        void onClickBaby(String babyId);

        void onClickLocate();

        void onClickModifyAge();
    }

    /**
     * Row marker for the today header, holding the bean's title tag and time.
     */
    public class TopicTodayBean {
        private String titleTag;
        private String time;

        private TopicTodayBean(String titleTag, String time) {
            this.titleTag = titleTag;
            this.time = time;
        }
    }

    /**
     * Copies the babies into its own list, so adding to or removing from the source list later
     * does not change the strip; the list elements themselves are shared.
     */
    public class KidTypeBean implements Serializable {
        public List<TopicBean.BabiesBean> babyList = new ArrayList<>();

        public KidTypeBean(List<TopicBean.BabiesBean> babies) {
            this.babyList.clear();
            this.babyList.addAll(babies);
        }
    }

    /**
     * Row marker for the hot header.
     */
    private class TopicHotBean {
        private String titleTag;

        public TopicHotBean(String titleTag) {
            this.titleTag = titleTag;
        }
    }

    /**
     * Row marker for the tag row.
     */
    private class KidTagBean {
        private String tag;

        private KidTagBean(String tag) {
            this.tag = tag;
        }
    }

    /**
     * Row marker for the index header, keeping the link that is opened on tap.
     */
    public class TopicIndexBean {
        private String link;

        private TopicIndexBean(String link) {
            this.link = link;
        }
    }

    /**
     * Row marker for the tab bar; type is the selected tab code.
     */
    private class KidTabBean {
        private String type;

        private KidTabBean(String type) {
            this.type = type;
        }
    }

    /**
     * Empty footer marker, and every setData method ends the list with one.
     */
    private class BottomBean {
    }
}
