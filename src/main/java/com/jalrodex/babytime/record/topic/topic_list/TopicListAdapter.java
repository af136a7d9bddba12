/*
 * Turns one TopicListBean into a single flat list of rows for the RecyclerView: an optional today
 * header and its topics, then an optional hot header and its items. The list holds the beans
 * themselves, and getItemViewType picks one of four layouts from each object's class, which
 * onCreateViewHolder and onBindViewHolder both follow. setData rebuilds the list for a first page
 * and addData appends further hot items. Tapping a topic or a hot item sends its link, with extra
 * parameters, to UriDispatcher.
 */
package com.jalrodex.babytime.record.topic.topic_list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrodex.babytime.R;
import com.jalrodex.common.route.UriDispatcher;

import java.util.ArrayList;
import java.util.List;

public class TopicListAdapter extends RecyclerView.Adapter {
    /**
     * getItemViewType maps the class of each entry in datas to one of these four values.
     */
    private final int VIEW_TYPE_TOPIC_TODAY_TITLE = 0;//今日话题
    private final int VIEW_TYPE_TOPIC_TODAY_ITEM = 1;
    private final int VIEW_TYPE_TOPIC_HOT_TITLE = 2;//热门话题
    private final int VIEW_TYPE_TOPIC_HOT_ITEM = 3;
    private Context context;
    /**
     * Header beans and item beans are mixed here in display order, and an entry's index is its
     * adapter position.
     */
    private List<Object> datas;
    /**
     * Holds the time of the last today section loaded by setData and is appended to each today
     * topic link when it is tapped.
     */
    private String topicTime;

    public TopicListAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    /**
     * The list is cleared first, so a null bean, or one with both sections empty, leaves no rows.
     * A section is added only if it has at least one entry. Example: 3 today topics and 2 hot
     * items give [TodayBean, T1, T2, T3, HotBean, L1, L2], which is 7 rows, and position 4 is the
     * hot header.
     */
    public void setData(TopicListBean topicListBean) {
        datas.clear();
        if (topicListBean != null) {
            if (topicListBean.getToday() != null && topicListBean.getToday().getTopics() != null && topicListBean.getToday().getTopics().size() > 0) {
                // topicTime changes only when today has topics; otherwise the earlier value stays.
                topicTime = topicListBean.getToday().getTime();
                datas.add(topicListBean.getToday());
                datas.addAll(topicListBean.getToday().getTopics());
            }
            if (topicListBean.getHot() != null && topicListBean.getHot().getList() != null && topicListBean.getHot().getList().size() > 0) {
                datas.add(topicListBean.getHot());
                datas.addAll(topicListBean.getHot().getList());
            }
        }
        notifyDataSetChanged();
    }

    /**
     * A next page adds only hot items, after the existing rows and with no new header. The reply's
     * today section is ignored.
     */
    public void addData(TopicListBean topicListBean) {
        if (topicListBean.getHot() != null && topicListBean.getHot().getList() != null && topicListBean.getHot().getList().size() > 0) {
            datas.addAll(topicListBean.getHot().getList());
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each value that getItemViewType can return for a bean class has its own layout and
        // holder here.
        RecyclerView.ViewHolder holder = null;
        View itemView;
        switch (viewType) {
            case VIEW_TYPE_TOPIC_TODAY_TITLE:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_topic_list_today_title, parent, false);
                holder = new TodayTitleHolder(itemView);
                break;
            case VIEW_TYPE_TOPIC_TODAY_ITEM:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_topic_list_today_item, parent, false);
                holder = new TodayItemHolder(itemView);
                break;
            case VIEW_TYPE_TOPIC_HOT_TITLE:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_topic_list_hot_title, parent, false);
                holder = new HotTitleHolder(itemView);
                break;
            case VIEW_TYPE_TOPIC_HOT_ITEM:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_topic_list_hot_item, parent, false);
                holder = new HotItemHolder(itemView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is read again from the entry so that the cast below matches the holder made for
        // that type. The hot header has no case because HotTitleHolder binds no data.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_TOPIC_TODAY_TITLE:
                ((TodayTitleHolder) holder).onBind((TopicListBean.TodayBean) datas.get(position));
                break;
            case VIEW_TYPE_TOPIC_TODAY_ITEM:
                ((TodayItemHolder) holder).onBind((TopicListBean.TodayBean.TopicsBean) datas.get(position));
                break;
            case VIEW_TYPE_TOPIC_HOT_ITEM:
                ((HotItemHolder) holder).onBind((TopicListBean.HotBean.ListBean) datas.get(position));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the entry's runtime class, not its position, so headers and items
        // can sit anywhere in datas.
        Object data = datas.get(position);
        int type;
        if (data instanceof TopicListBean.TodayBean) {
            type = VIEW_TYPE_TOPIC_TODAY_TITLE;
        } else if (data instanceof TopicListBean.TodayBean.TopicsBean) {
            type = VIEW_TYPE_TOPIC_TODAY_ITEM;
        } else if (data instanceof TopicListBean.HotBean) {
            type = VIEW_TYPE_TOPIC_HOT_TITLE;
        } else if (data instanceof TopicListBean.HotBean.ListBean) {
            type = VIEW_TYPE_TOPIC_HOT_ITEM;
        } else {
            type = super.getItemViewType(position);
        }
        return type;
    }

    public class TodayTitleHolder extends RecyclerView.ViewHolder {
        private TextView tvTime;

        public TodayTitleHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tv_topic_list_today_time);
        }

        public void onBind(TopicListBean.TodayBean today) {
            tvTime.setText(today.getTime());
        }
    }

    public class TodayItemHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvAmount;

        public TodayItemHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_topic_list_today_name);
            tvAmount = (TextView) itemView.findViewById(R.id.tv_topic_list_today_amount);
        }

        public void onBind(final TopicListBean.TodayBean.TopicsBean topicsBean) {
            tvName.setText(topicsBean.getTitle());
            tvAmount.setText(topicsBean.getPeople());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The time and title are joined to the link with '&' by plain
                        // concatenation. Any exception from dispatch is caught and dropped, so a
                        // failed dispatch makes the tap do nothing.
                        UriDispatcher.getInstance().dispatch(context, topicsBean.getLink() + "&time=" + topicTime + "&title=" + topicsBean.getTitle());
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    public class HotTitleHolder extends RecyclerView.ViewHolder {

        public HotTitleHolder(View itemView) {
            super(itemView);
        }
    }

    public class HotItemHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvAmount;

        public HotItemHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_topic_list_hot_name);
            tvAmount = (TextView) itemView.findViewById(R.id.tv_topic_list_hot_amount);
        }

        public void onBind(final TopicListBean.HotBean.ListBean listBean) {
            tvName.setText(listBean.getTitle());
            tvAmount.setText(listBean.getPeople());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // A hot item sends only its title; unlike today topics, no time is added.
                        UriDispatcher.getInstance().dispatch(context, listBean.getLink() + "&title=" + listBean.getTitle());
                    } catch (Exception e) {

                    }
                }
            });
        }
    }
}
