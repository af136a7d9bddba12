/*
 * Builds the home tab's mixed list for a RecyclerView laid out by a StaggeredGridLayoutManager.
 * setData flattens a TabHomeBean into one ordered List<Object> of banner, advert, topic,
 * child-age, child-picker, message, draft and feed entries. getItemViewType maps each entry's
 * class to a view type, and that type picks the holder and layout. Most holders stretch across all
 * columns with setFullSpan(true), while feed and draft cards take half the screen width so two fit
 * on a row. addData, the remove methods and the update methods edit the same list in place and
 * then notify the RecyclerView. Taps go either to the OnClickChildListener or, as links, through
 * UriDispatcher.
 */
package com.jalrodex.babytime.main.home;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrodex.babytime.R;
import com.jalrodex.babytime.main.mine.draft.DraftListBean;
import com.jalrodex.babytime.main.mine.draft.DraftUtil;
import com.jalrodex.babytime.util.UserConfig;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.ScreenUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jalrodex.com.viewpagerindicator.CirclePageIndicator;

public class TabHomeAdapter extends RecyclerView.Adapter {

    /**
     * View-type ids shared by getItemViewType, onCreateViewHolder and onBindViewHolder, which all
     * switch on these values, so a new kind of entry needs a case in all three.
     */
    public static final int VIEW_TYPE_TOP = 0;
    public static final int VIEW_TYPE_TOPIC = 1;
    public static final int VIEW_TYPE_KID_TITLE = 2;
    public static final int VIEW_TYPE_KID_TYPE = 3;
    public static final int VIEW_TYPE_KID_CONTENT = 4;
    public static final int VIEW_TYPE_NEW_MSG = 5;
    public static final int VIEW_TYPE_NO_KID_CONTENT = 6;
    public static final int VIEW_TYPE_ADVERTS = 7;
    public static final int VIEW_TYPE_BOTTOM = 8;
    public static final int VIEW_TYPE_RELEASE = 9;

    /**
     * Backing list for every row, holding entries of different classes in display order; after
     * setData or addData its last entry is a BottomBean, which addData depends on.
     */
    private List<Object> datas;
    private Context context;
    /**
     * Screen width in pixels, read once at construction; the advert height and the half-width of
     * feed and draft cards are all computed from it.
     */
    private int screenWith;
    private OnClickChildListener onClickChildListener;
    /**
     * Index of the highlighted chip in the child picker: 0 is the leading chip and i > 0 stands
     * for babies[i - 1]. It lives on the adapter, not the holder, so the choice survives
     * rebinding, and it starts at 0, highlighting the leading chip.
     */
    private int babySelectIndex;

    /**
     * Callbacks for taps the adapter does not handle itself; onClickBaby receives null for the
     * leading chip and a baby id for any other chip.
     */
    public interface OnClickChildListener {
        void onClickModifyAge();

        void onClickBaby(String atBabyId);

        void onClickReUpload(DraftListBean.DraftBean draftBean);

        void onClickCancelUpload(DraftListBean.DraftBean draftBean);
    }


    /**
     * The listener may be null; ReleaseHolder checks for that before calling it, while
     * KidTitleHolder and KidTypeHolder call it directly.
     */
    public TabHomeAdapter(Context context, OnClickChildListener listener) {
        this.context = context;
        datas = new ArrayList<>();
        this.screenWith = ScreenUtils.instance(context).getScreenWidth();
        onClickChildListener = listener;
    }


    /**
     * Replaces the whole list. Example trace: with adverts, two topics, an age, one baby, three
     * unread messages, no drafts and four feeds, the list becomes TopBean, AdvertsBean, 2 topics,
     * KidTitleBean, KidTypeBean, NewMessageBean, 4 feeds, BottomBean, which is 12 rows.
     * getCategories, getTopics and getBabies must not be null, because they go straight into the
     * TopBean copy, addAll and isEmpty.
     */
    public void setData(TabHomeBean tabHomeBean) {
        datas.clear();

        datas.add(new TopBean(tabHomeBean.getCategories()));
        // The advert row is added only when its list exists and has at least one entry, so
        // AdvertHolder can size its pager from a non-empty list.
        if (null != tabHomeBean.getAdverts() && null != tabHomeBean.getAdverts().getList() && tabHomeBean.getAdverts().getList().size() > 0) {
            datas.add(tabHomeBean.getAdverts());
        }
        datas.addAll(tabHomeBean.getTopics());
        if (null != tabHomeBean.getAge()) {
            // A KidTitleBean is added in both branches, with a null age when none is sent, so the
            // title row always sits right after the topics.
            datas.add(new KidTitleBean(tabHomeBean.getAge().getName()));
        } else {
            datas.add(new KidTitleBean(null));
        }
        // With no babies, the picker, message, drafts and feeds are all skipped and one
        // placeholder row stands in for them.
        if (tabHomeBean.getBabies().isEmpty()) {
            datas.add(new NoKidContentBean());
        } else {
            datas.add(new KidTypeBean(tabHomeBean.getBabies()));
            // unreadCount arrives as a string and is parsed here: a non-numeric value throws
            // NumberFormatException out of setData, and "0" leaves the message row out.
            if (tabHomeBean.getMessage() != null && Integer.valueOf(tabHomeBean.getMessage().getUnreadCount()) > 0) {
                NewMessageBean msg = new NewMessageBean(tabHomeBean.getMessage().getLink(), tabHomeBean.getMessage().getUnreadCount());
                datas.add(msg);
            }
            //后台未上传的数据，需要显示再首页
            List<DraftListBean.DraftBean> draftList = DraftUtil.readDraft();
            // Drafts come from local storage through DraftUtil, not from the TabHomeBean. Only
            // those of the signed-in user that are flagged for home are kept, and they are placed
            // between the message row and the feeds.
            for (DraftListBean.DraftBean draftBean : draftList) {
                //属于当前用户且需要在首页显示的草稿
                if (TextUtils.equals(UserConfig.getUserId(), draftBean.getUserId()) && draftBean.isShowHome()) {
                    datas.add(draftBean);
                }
            }
            if (tabHomeBean.getFeeds() != null && tabHomeBean.getFeeds().size() > 0) {
                datas.addAll(tabHomeBean.getFeeds());
            }
        }
        // The BottomBean always closes the list; addData removes it and puts a new one after the
        // appended feeds.
        datas.add(new BottomBean());

        notifyDataSetChanged();
    }

    /**
     * Appends a page of feeds. It first drops the last entry, expecting the BottomBean left by
     * setData, then adds a fresh one after the new feeds. On an empty list the remove throws
     * IndexOutOfBoundsException, and unlike setData, getFeeds is not null-checked here.
     */
    public void addData(TabHomeBean tabHomeBean) {
        datas.remove(datas.size() - 1);
        datas.addAll(tabHomeBean.getFeeds());
        datas.add(new BottomBean());
        notifyDataSetChanged();
    }

    /**
     * Removes only the first NewMessageBean. The break right after the remove stops the for-each
     * loop before its iterator advances over the changed list.
     */
    public void removeMsg() {
        for (Object bean : datas) {
            if (bean instanceof NewMessageBean) {
                datas.remove(bean);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Matches a feed by the feedId query parameter of its link, so a link ending in ?feedId=42
     * yields "42". The first match is removed and the loop stops at once; with no match, the list
     * and view are left unchanged.
     */
    public void removeFeed(String feedId) {
        for (Object object : datas) {
            if (object instanceof TabHomeBean.FeedsBean) {
                TabHomeBean.FeedsBean feedsBean = (TabHomeBean.FeedsBean) object;
                Uri uri = Uri.parse(feedsBean.getLink());
                String id = uri.getQueryParameter("feedId");
                if (TextUtils.equals(feedId, id)) {
                    datas.remove(feedsBean);
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Drafts are matched by their getTime string, which serves as the draft's identity here; only
     * the first draft with an equal time is removed.
     */
    public void removeRelease(DraftListBean.DraftBean draftBean) {
        for (Object object : datas) {
            if (object instanceof DraftListBean.DraftBean) {
                DraftListBean.DraftBean data = (DraftListBean.DraftBean) object;
                String time1 = data.getTime();
                String time2 = draftBean.getTime();
                if (TextUtils.equals(time1, time2)) {
                    datas.remove(data);
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * 更新正在发布进度
     */
    public void updateRelease(DraftListBean.DraftBean draftBean) {
        // Replaces the first draft whose taskStatus is 1, whatever the given bean's time, and
        // rebinds only that row with notifyItemChanged, so frequent progress updates do not redraw
        // the whole list. If no draft has status 1, nothing changes.
        for (Object object : datas) {
            if (object instanceof DraftListBean.DraftBean) {
                DraftListBean.DraftBean bean = (DraftListBean.DraftBean) object;
                if (bean.getTaskStatus() == 1) {
                    int position = datas.indexOf(object);
                    datas.set(position, draftBean);
                    notifyItemChanged(position);
                    break;
                }
            }
        }
    }

    /**
     * Returns the index of the first draft with taskStatus 1, or 0 when there is none, which is
     * the same index the TopBean holds after setData.
     */
    public int getReleasingPosition() {
        int pos = 0;
        for (Object object : datas) {
            if (object instanceof DraftListBean.DraftBean) {
                DraftListBean.DraftBean bean = (DraftListBean.DraftBean) object;
                if (bean.getTaskStatus() == 1) {
                    pos = datas.indexOf(object);
                    break;
                }
            }
        }
        return pos;
    }

    /**
     * isLock is the state to flip: "1" stores 0, and any other value, including null, stores 1.
     * Only the first feed whose link carries the matching feedId is changed, and the lock icon in
     * KidContentHolder reads this flag.
     */
    public void updateLock(String isLock, String feedId) {
        for (Object bean : datas) {
            if (bean instanceof TabHomeBean.FeedsBean) {
                TabHomeBean.FeedsBean data = (TabHomeBean.FeedsBean) bean;
                Uri uri = Uri.parse(data.getLink());
                String id = uri.getQueryParameter("feedId");
                if (TextUtils.equals(feedId, id)) {
                    if (TextUtils.equals(isLock, "1")) {
                        data.setIsLock(0);
                    } else {
                        data.setIsLock(1);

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
        switch (viewType) {
            case VIEW_TYPE_TOP:
                View topView = LayoutInflater.from(context).inflate(R.layout.item_tab_home_top, parent, false);
                viewHolder = new TopHolder(topView);
                break;
            case VIEW_TYPE_TOPIC:
                View topicView = LayoutInflater.from(context).inflate(R.layout.item_tab_home_topic, parent, false);
                viewHolder = new TopicHolder(topicView);
                break;
            case VIEW_TYPE_KID_TITLE:
                View kidTitleView = LayoutInflater.from(context).inflate(R.layout.item_tab_home_kid_title, parent, false);
                viewHolder = new KidTitleHolder(kidTitleView);
                break;
            case VIEW_TYPE_KID_TYPE:
                View kidTypeView = LayoutInflater.from(context).inflate(R.layout.item_tab_home_kid_type, parent, false);
                viewHolder = new KidTypeHolder(kidTypeView);
                break;
            case VIEW_TYPE_KID_CONTENT:
                View kidContentView = LayoutInflater.from(context).inflate(R.layout.item_tab_home_kid_content, parent, false);
                viewHolder = new KidContentHolder(kidContentView);
                break;
            case VIEW_TYPE_NEW_MSG:
                View newMsgView = LayoutInflater.from(context).inflate(R.layout.item_tab_home_new_msg, parent, false);
                viewHolder = new NewMsgHolder(newMsgView);
                break;
            case VIEW_TYPE_NO_KID_CONTENT:
                // This holder sets its full span in the constructor, because onBindViewHolder has
                // no case for it and never binds it.
                View noKidView = LayoutInflater.from(context).inflate(R.layout.item_tab_home_no_kid_content, parent, false);
                viewHolder = new NoKidContentHolder(noKidView);
                break;
            case VIEW_TYPE_ADVERTS:
                View advertView = LayoutInflater.from(context).inflate(R.layout.item_tab_home_ads, parent, false);
                viewHolder = new AdvertHolder(advertView, context);
                break;
            case VIEW_TYPE_BOTTOM:
                View bottomView = LayoutInflater.from(context).inflate(R.layout.item_tab_home_bottom, parent, false);
                viewHolder = new BottomHolder(bottomView);
                break;
            case VIEW_TYPE_RELEASE:
                View releaseView = LayoutInflater.from(context).inflate(R.layout.item_tab_home_release, parent, false);
                viewHolder = new ReleaseHolder(releaseView);

                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is worked out again from the entry, so each cast below matches the holder that
        // onCreateViewHolder built for that type.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_TOP:
                ((TopHolder) holder).onBind((TopBean) datas.get(position));

                break;
            case VIEW_TYPE_TOPIC:
                ((TopicHolder) holder).onBind((TabHomeBean.TopicsBean) datas.get(position));

                break;
            case VIEW_TYPE_KID_TITLE:
                ((KidTitleHolder) holder).onBind((KidTitleBean) datas.get(position));

                break;
            case VIEW_TYPE_KID_TYPE:
                ((KidTypeHolder) holder).onBind((KidTypeBean) datas.get(position));

                break;
            case VIEW_TYPE_KID_CONTENT:
                ((KidContentHolder) holder).onBind((TabHomeBean.FeedsBean) datas.get(position));

                break;
            case VIEW_TYPE_NEW_MSG:
                ((NewMsgHolder) holder).onBind((NewMessageBean) datas.get(position));

                break;
            case VIEW_TYPE_ADVERTS:
                ((AdvertHolder) holder).onBind((TabHomeBean.AdvertsBean) datas.get(position));
                break;
            case VIEW_TYPE_BOTTOM:
                ((BottomHolder) holder).onBind();

                break;
            case VIEW_TYPE_RELEASE:
                ((ReleaseHolder) holder).onBind((DraftListBean.DraftBean) datas.get(position));
                break;
        }

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Maps each entry's class to its view type. Any other class falls through to the base
        // implementation, which returns 0, the VIEW_TYPE_TOP value, so only the classes listed
        // here should be put into datas.
        Object obj = datas.get(position);
        if (obj instanceof TopBean)
            return VIEW_TYPE_TOP;
        else if (obj instanceof TabHomeBean.TopicsBean)
            return VIEW_TYPE_TOPIC;
        else if (obj instanceof KidTitleBean)
            return VIEW_TYPE_KID_TITLE;
        else if (obj instanceof NoKidContentBean)
            return VIEW_TYPE_NO_KID_CONTENT;
        else if (obj instanceof KidTypeBean)
            return VIEW_TYPE_KID_TYPE;
        else if (obj instanceof TabHomeBean.FeedsBean)
            return VIEW_TYPE_KID_CONTENT;
        else if (obj instanceof NewMessageBean)
            return VIEW_TYPE_NEW_MSG;
        else if (obj instanceof TabHomeBean.AdvertsBean)
            return VIEW_TYPE_ADVERTS;
        else if (obj instanceof BottomBean)
            return VIEW_TYPE_BOTTOM;
        else if (obj instanceof DraftListBean.DraftBean)
            return VIEW_TYPE_RELEASE;
        else
            return super.getItemViewType(position);

    }

    /**
     * 顶部Banner
     */
    public class TopHolder extends RecyclerView.ViewHolder {

        private ViewPager viewPager;
        private CirclePageIndicator indicator;

        public TopHolder(View itemView) {
            super(itemView);

            viewPager = (ViewPager) itemView.findViewById(R.id.viewpager);
            indicator = (CirclePageIndicator) itemView.findViewById(R.id.indicator);

            // The indicator's fill uses the theme color, and its padding is given in raw pixels.
            indicator.setFillColor(context.getResources().getColor(R.color.color_theme));
            indicator.setPadding(4, 0, 4, 0);
        }

        /**
         * A new TabHomeTopAdapter is built on every bind, so the pager always shows the categories
         * of the bound TopBean.
         */
        public void onBind(TopBean topBean) {
            TabHomeTopAdapter adapter = new TabHomeTopAdapter(context, topBean);
            viewPager.setAdapter(adapter);
            indicator.setViewPager(viewPager);
            indicator.setVisibility(View.VISIBLE);
            // With fewer than two pages the indicator is hidden, since there is nothing to page
            // between.
            if (adapter.getCount() < 2) {
                indicator.setVisibility(View.GONE);
            }
            // Setting the offscreen limit to the page count keeps every page alive; ViewPager
            // raises values below 1 to 1.
            viewPager.setOffscreenPageLimit(adapter.getCount());


            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
        }
    }

    /**
     * 广告
     */
    public class AdvertHolder extends RecyclerView.ViewHolder {

        private ViewPager viewPager;
        private CirclePageIndicator indicator;
        private AdvertsAdapter vpAdapter;
        private Context context;

        /**
         * Keeps the given context for AdvertsAdapter; it is the same context the adapter was built
         * with.
         */
        public AdvertHolder(View itemView, Context context) {
            super(itemView);
            viewPager = (ViewPager) itemView.findViewById(R.id.view_pager);
            indicator = (CirclePageIndicator) itemView.findViewById(R.id.indicator);
            indicator.setFillColor(context.getResources().getColor(R.color.color_theme));
            this.context = context;
        }

        public void onBind(TabHomeBean.AdvertsBean advertsBean) {
            // The pager is full screen width, and its height is width divided by the advert aspect
            // ratio: for example, 1080 px wide with an ar of 2.0 gives 540 px high.
            viewPager.getLayoutParams().width = screenWith;
            viewPager.getLayoutParams().height = (int) (screenWith / advertsBean.getAr());

            vpAdapter = new AdvertsAdapter(context, advertsBean.getList());
            viewPager.setAdapter(vpAdapter);
            // Keeps every advert page alive, and the indicator below is shown only when there is
            // more than one advert.
            viewPager.setOffscreenPageLimit(advertsBean.getList().size());
            indicator.setViewPager(viewPager);
            if (advertsBean.getList().size() > 1) {
                indicator.setVisibility(View.VISIBLE);
            } else {
                indicator.setVisibility(View.GONE);
            }

            // Full span makes the advert row cross every column of the staggered grid.
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
        }
    }

    /**
     * 话题
     */
    public class TopicHolder extends RecyclerView.ViewHolder {

        private TextView tvTheme;
        private TextView tvTime;
        private TextView tvTitle;

        public TopicHolder(View itemView) {
            super(itemView);
            tvTheme = (TextView) itemView.findViewById(R.id.tv_discover_topic_theme);
            tvTime = (TextView) itemView.findViewById(R.id.tv_discover_topic_time);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_discover_topic_title);
        }

        /**
         * Fills slogan, time and title; the click listener is attached again on each bind, so it
         * always points at the topic currently bound.
         */
        public void onBind(final TabHomeBean.TopicsBean topicsBean) {
            tvTheme.setText(topicsBean.getSlogan());
            tvTime.setText(topicsBean.getTime());
            tvTitle.setText(topicsBean.getTitle());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Time and title are added with "&", which joins them to a query string
                        // already on the link; they are added as they are, without URL encoding.
                        // Any dispatch exception is swallowed, so a bad link does nothing on tap.
                        UriDispatcher.getInstance().dispatch(context, topicsBean.getLink() + "&time=" + topicsBean.getTime() + "&title=" + topicsBean.getTitle());
                    } catch (Exception e) {
                    }
                }
            });

            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
        }

    }

    /**
     * 孩子年龄
     */
    public class KidTitleHolder extends RecyclerView.ViewHolder {

        private TextView tvAge;
        private LinearLayout llAge;

        public KidTitleHolder(View itemView) {
            super(itemView);
            llAge = (LinearLayout) itemView.findViewById(R.id.ll_kid_age);
            tvAge = (TextView) itemView.findViewById(R.id.tv_kid_age);
        }

        public void onBind(KidTitleBean bean) {
            // age may be null when setData had no age, and TextView then shows empty text.
            tvAge.setText(bean.age);
            llAge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is called without a null check here.
                    onClickChildListener.onClickModifyAge();
                }
            });
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
        }

    }


    /**
     * 还没有孩子信息
     */
    public class NoKidContentHolder extends RecyclerView.ViewHolder {

        public NoKidContentHolder(View itemView) {
            super(itemView);
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
        }

    }

    /**
     * 类型
     */
    public class KidTypeHolder extends RecyclerView.ViewHolder {
        private LinearLayout hsKidType;

        public KidTypeHolder(View itemView) {
            super(itemView);
            hsKidType = (LinearLayout) itemView.findViewById(R.id.hs_discover_kid_type);
        }

        public void onBind(final KidTypeBean kidTypeBean) {
            // Chips are rebuilt on every bind, and removeAllViews first stops rebinding from
            // stacking a second set.
            hsKidType.removeAllViews();
            // The leading chip carries no baby data and comes first, so child index i > 0 matches
            // babyList index i - 1.
            View view0 = LayoutInflater.from(context).inflate(R.layout.item_tab_home_kid_type_item0, null, false);
            {
                hsKidType.addView(view0);
            }

            for (TabHomeBean.BabiesBean bean : kidTypeBean.babyList) {
                // Chips are inflated without a root, so addView gives each one the LinearLayout's
                // default LinearLayout.LayoutParams, which the cast in the loop below relies on.
                View view = LayoutInflater.from(context).inflate(R.layout.item_tab_home_kid_type_item, null, false);

                RoundedImageView ivType = (RoundedImageView) view.findViewById(R.id.iv_kid_type);
                // Any exception while starting the avatar load is swallowed, leaving that chip's
                // image unset.
                try {
                    Picasso.with(context).load(bean.getAvatar()).into(ivType);
                } catch (Exception e) {
                }

                hsKidType.addView(view);
            }
            // Wires every chip by position. Example trace: with two babies there are chips 0, 1
            // and 2, and tapping chip 2 passes babyList.get(1).getBabyId(), while chip 0 passes
            // null. A tap stores babySelectIndex but does not redraw; the highlight below is
            // applied only when the row is bound again.
            for (int i = 0; i < hsKidType.getChildCount(); i++) {
                final int finalI = i;
                hsKidType.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        babySelectIndex = finalI;
                        String id = null;
                        if (finalI != 0) {
                            id = kidTypeBean.babyList.get(finalI - 1).getBabyId();
                        }
                        onClickChildListener.onClickBaby(id);
                    }
                });

                // Each chip is a 48dp square with an 8dp gap on its right.
                int width = ScreenUtils.dp2px(48);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) hsKidType.getChildAt(i).getLayoutParams();

                lp.width = width;
                lp.height = width;
                lp.rightMargin = ScreenUtils.dp2px(8);

                // Only the chip at babySelectIndex gets the dark background; every other chip is
                // reset to the light one, because the views are reused.
                if (babySelectIndex == finalI) {
                    hsKidType.getChildAt(i).setBackgroundResource(R.drawable.bg_round_yellow_dark);
                } else {
                    hsKidType.getChildAt(i).setBackgroundResource(R.drawable.bg_round_yellow_white);
                }
            }

            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            layoutParams.setFullSpan(true);

        }
    }

    /**
     * tab列表item详情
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

        public void onBind(final TabHomeBean.FeedsBean bean) {
            // Feed cards use 4dp side margins and an 8dp top margin.
            int margin = ScreenUtils.dp2px(4);

            FrameLayout.LayoutParams lpImg = (FrameLayout.LayoutParams) ivImg.getLayoutParams();
            // The card is half the screen width, and the image height is width divided by the
            // feed's aspect ratio: for example, a 1080 px screen gives 540 px, and an ar of 0.75
            // gives 720 px high.
            lpImg.width = screenWith / 2;
            lpImg.height = (int) (lpImg.width / bean.getAr());

            StaggeredGridLayoutManager.LayoutParams lpItem = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            // Full span false keeps the card in a single column, so two cards sit side by side.
            lpItem.setFullSpan(false);
            lpItem.width = lpImg.width;
            lpItem.leftMargin = margin;
            lpItem.rightMargin = margin;
            lpItem.topMargin = margin * 2;

            try {
                Picasso.with(context).load(bean.getCover()).into(ivImg);
            } catch (Exception e) {
            }

            tvDesc.setText(bean.getContent());
            tvDesc.setVisibility(View.VISIBLE);

            try {
                // The avatar is made visible before the load starts, and is hidden if starting the
                // load throws.
                ivAvatar.setVisibility(View.VISIBLE);
                Picasso.with(context).load(bean.getAvatar()).into(ivAvatar);
            } catch (Exception e) {
                ivAvatar.setVisibility(View.GONE);
            }

            // Name and time are set visible or gone each time, because a reused holder may still
            // show the previous feed's state.
            if (!TextUtils.isEmpty(bean.getName())) {
                tvName.setVisibility(View.VISIBLE);
                tvName.setText(bean.getName());
            } else {
                tvName.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(bean.getShowTime())) {
                tvTime.setVisibility(View.VISIBLE);
                tvTime.setText(bean.getShowTime());
            } else {
                tvTime.setVisibility(View.GONE);
            }
            // A tap on the card opens the feed link, and a tap on the avatar opens the baby link;
            // dispatch errors are swallowed in both cases.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        UriDispatcher.getInstance().dispatch(context, bean.getLink());
                    } catch (Exception e) {
                    }
                }
            });
            ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        UriDispatcher.getInstance().dispatch(context, bean.getBabyLink());
                    } catch (Exception e) {
                    }
                }
            });

            // The lock icon shows only when isLock is 1, the value that updateLock flips.
            ivLock.setVisibility(bean.getIsLock() == 1 ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * 新消息提示
     */
    public class NewMsgHolder extends RecyclerView.ViewHolder {
        private TextView tvNewMsg;
        private TextView tvCount;

        public NewMsgHolder(View itemView) {
            super(itemView);
            tvNewMsg = (TextView) itemView.findViewById(R.id.tv_discover_msg);
            tvCount = (TextView) itemView.findViewById(R.id.tv_discover_msg_count);
        }

        public void onBind(final NewMessageBean bean) {
            // The message text is the raw count string followed by a fixed suffix, and the count
            // view shows the same string.
            tvNewMsg.setText(bean.unreadCount + "条新消息");
            tvCount.setText(bean.unreadCount);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        UriDispatcher.getInstance().dispatch(context, bean.link);
                    } catch (Exception e) {
                    }
                }
            });

            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
        }
    }

    /**
     * 底部分割线
     */
    public class BottomHolder extends RecyclerView.ViewHolder {

        public BottomHolder(View itemView) {
            super(itemView);
        }

        /**
         * The bottom row holds no data; it only needs to span every column.
         */
        public void onBind() {
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
        }

    }

    /**
     * 发布
     */
    public class ReleaseHolder extends RecyclerView.ViewHolder {


        private ImageView ivCover;

        private ImageView ivDelete;

        private LinearLayout llReUpload;

        private LinearLayout llWaitUpload;

        private FrameLayout flSeekBar;

        private ProgressBar seekBar;

        public ReleaseHolder(View itemView) {
            super(itemView);
            ivCover = (ImageView) itemView.findViewById(R.id.iv_cover);
            ivDelete = (ImageView) itemView.findViewById(R.id.iv_delete);
            llReUpload = (LinearLayout) itemView.findViewById(R.id.ll_re_upload);
            llWaitUpload = (LinearLayout) itemView.findViewById(R.id.ll_wait_upload);
            flSeekBar = (FrameLayout) itemView.findViewById(R.id.fl_seek_bar);
            seekBar = (ProgressBar) itemView.findViewById(R.id.seek_bar);

        }


        public void onBind(final DraftListBean.DraftBean bean) {
            // A cover file saved on the device is preferred when its path is non-empty and the
            // file exists; otherwise the remote cover URL is loaded, and any failure is only
            // printed.
            if (!TextUtils.isEmpty(bean.getCoverPath()) && new File(bean.getCoverPath()).exists()) {
                Picasso.with(context).load(new File(bean.getCoverPath())).into(ivCover);
            } else {
                try {
                    Picasso.with(context).load(bean.getCover()).into(ivCover);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Both buttons check that the listener is not null and pass the bound draft to it.
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickChildListener != null) {
                        onClickChildListener.onClickCancelUpload(bean);
                    }
                }
            });


            // Status 1 shows the progress bar at uploadProgress, 4 and 6 show the re-upload panel,
            // and any other status shows the waiting panel. All three panels are set every time,
            // so exactly one is visible on a reused holder.
            if (bean.getTaskStatus() == 1) {
                llReUpload.setVisibility(View.GONE);
                llWaitUpload.setVisibility(View.GONE);
                flSeekBar.setVisibility(View.VISIBLE);
                seekBar.setProgress(bean.getUploadProgress());
                Log.i("11111", "progress-----------" + bean.getUploadProgress());
            } else if (bean.getTaskStatus() == 4) {
                llReUpload.setVisibility(View.VISIBLE);
                llWaitUpload.setVisibility(View.GONE);
                flSeekBar.setVisibility(View.GONE);
            } else if (bean.getTaskStatus() == 6) {
                llReUpload.setVisibility(View.VISIBLE);
                llWaitUpload.setVisibility(View.GONE);
                flSeekBar.setVisibility(View.GONE);
            } else {

                llReUpload.setVisibility(View.GONE);
                llWaitUpload.setVisibility(View.VISIBLE);
                flSeekBar.setVisibility(View.GONE);
            }
            llReUpload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickChildListener != null) {
                        onClickChildListener.onClickReUpload(bean);
                    }
                }
            });

            int margin = ScreenUtils.dp2px(4);

            FrameLayout.LayoutParams lpImg = (FrameLayout.LayoutParams) ivCover.getLayoutParams();
            // Draft cards are square at half the screen width, for example 540 × 540 px on a 1080
            // px screen, with the same margins as feed cards so the two kinds line up.
            lpImg.width = screenWith / 2;
            lpImg.height = lpImg.width;

            StaggeredGridLayoutManager.LayoutParams lpItem = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            // Like feed cards, drafts take a single column rather than a full row.
            lpItem.setFullSpan(false);
            lpItem.width = lpImg.width;
            lpItem.leftMargin = margin;
            lpItem.rightMargin = margin;
            lpItem.topMargin = margin * 2;


        }
    }

    /**
     * Holds its own copy of the categories, so later changes to the source list do not reach the
     * banner; a null list throws NullPointerException in addAll.
     */
    public class TopBean implements Serializable {
        public List<TabHomeBean.CategoriesBean> topList = new ArrayList<>();

        public TopBean(List<TabHomeBean.CategoriesBean> data) {
            topList.clear();
            topList.addAll(data);
        }
    }

    /**
     * Copies the babies; the order of this list sets the chip order, with baby i shown as chip i +
     * 1.
     */
    private class KidTypeBean implements Serializable {
        private List<TabHomeBean.BabiesBean> babyList = new ArrayList<>();

        private KidTypeBean(List<TabHomeBean.BabiesBean> data) {
            babyList.clear();
            babyList.addAll(data);
        }
    }

    /**
     * age is shown as is by KidTitleHolder and may be null.
     */
    private class KidTitleBean implements Serializable {
        private String age;

        public KidTitleBean(String age) {
            this.age = age;
        }
    }

    /**
     * Marker with no data; only its class matters, because getItemViewType maps it to the
     * placeholder row.
     */
    private class NoKidContentBean implements Serializable {
    }

    /**
     * Marker for the closing row; addData treats the last list entry as this marker and replaces
     * it.
     */
    private class BottomBean {

    }

    /**
     * link is dispatched when the row is tapped; unreadCount is kept as the original string, shown
     * as is, and parsed only in setData.
     */
    private class NewMessageBean implements Serializable {

        private String link;
        private String unreadCount;

        public NewMessageBean(String link, String unreadCount) {
            this.link = link;
            this.unreadCount = unreadCount;
        }
    }
}
