/*
 * Feeds a RecyclerView with four row kinds: today title, today item, hot title and hot item, each
 * with its own layout and holder class. onCreateViewHolder inflates the layout for the view type,
 * and onBindViewHolder asks for the type again for the position and casts the holder to the class
 * made for it. The row count is the size of the datas list, which starts empty. Item rows forward
 * checkbox changes to the OnClickItemViewListener given at construction.
 */
package com.jalrodex.babytime.record.release.topic;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jalrodex.babytime.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReleaseTopicAdapter extends RecyclerView.Adapter {
    /**
     * Used only to get a LayoutInflater for the row layouts.
     */
    private Context context;
    /**
     * Backing list whose size is the row count; created empty by the constructor and emptied by
     * setData.
     */
    private List<Object> datas;

    /**
     * View type ids; getItemViewType and the switches in both onCreateViewHolder and
     * onBindViewHolder must agree on these values.
     */
    private final int VIEW_TYPE_TOPIC_TODAY_TITLE = 0;                //今日话题标题
    private final int VIEW_TYPE_TOPIC_TODAY_ITEM = 1;                 //今日话题行
    private final int VIEW_TYPE_TOPIC_HOT_TITLE = 2;                  //热门话题标题
    private final int VIEW_TYPE_TOPIC_HOT_ITEM = 3;                   //热门话题行

    /**
     * May be null; both checkbox callbacks check it before calling.
     */
    private OnClickItemViewListener onClickItemViewListener;


    public ReleaseTopicAdapter(Context context, OnClickItemViewListener onClickItemViewListener) {
        this.context = context;
        this.datas = new ArrayList<>();
        this.onClickItemViewListener = onClickItemViewListener;
    }

    /**
     * Empties the backing list, so getItemCount returns 0 afterwards.
     */
    public void setData() {
        datas.clear();
    }


    public void addData() {

    }


    /**
     * Each layout is inflated against parent with attachToRoot false, so it takes the parent's
     * layout params while RecyclerView does the attaching itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View itemView;
        switch (viewType) {
            case VIEW_TYPE_TOPIC_TODAY_TITLE:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_release_topic_today_title, parent, false);
                holder = new TodayTitleHolder(itemView);
                break;

            case VIEW_TYPE_TOPIC_TODAY_ITEM:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_release_topic_today_item, parent, false);
                holder = new TodayItemHolder(itemView);
                break;

            case VIEW_TYPE_TOPIC_HOT_TITLE:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_release_topic_hot_title, parent, false);
                holder = new HotTitleHolder(itemView);
                break;

            case VIEW_TYPE_TOPIC_HOT_ITEM:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_release_topic_hot_item, parent, false);
                holder = new HotItemHolder(itemView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is read again from the position so the cast below matches the holder class
        // created for that same type.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_TOPIC_TODAY_TITLE:
                ((TodayTitleHolder) holder).onBind();
                break;

            case VIEW_TYPE_TOPIC_TODAY_ITEM:
                ((TodayItemHolder) holder).onBind();
                break;


            // Hot title rows have no case here, so they only show their inflated layout.
            case VIEW_TYPE_TOPIC_HOT_ITEM:
                ((HotItemHolder) holder).onBind();
                break;

        }
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * RecyclerView.Adapter's default returns 0 for every position, which maps to
     * VIEW_TYPE_TOPIC_TODAY_TITLE in both switches.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }


    /**
     * 今日话题标题布局
     */
    public class TodayTitleHolder extends RecyclerView.ViewHolder {
        private TextView tvTime;

        public TodayTitleHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tv_release_topic_today_time);
        }

        /**
         * Clears the time text on every bind so a reused holder keeps no earlier text.
         */
        public void onBind() {
            tvTime.setText("");
        }
    }

    /**
     * 今日话题item布局
     */
    public class TodayItemHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvAmount;
        private AppCompatCheckBox checkBox;

        public TodayItemHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_release_topic_today_name);
            tvAmount = (TextView) itemView.findViewById(R.id.tv_release_topic_today_amount);
            checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.checkbox);
        }

        /**
         * setOnCheckedChangeListener keeps a single listener, so each bind replaces the one set on
         * the holder's previous use.
         */
        public void onBind() {
            tvName.setText("");
            tvAmount.setText("");
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // getPosition is read when the check changes, so it gives the holder's layout
                    // position at that moment, not at bind time.
                    if (onClickItemViewListener != null){
                        onClickItemViewListener.onClickItemView(getPosition());
                    }
                }
            });
        }
    }



    /**
     * 热门话题列表标题布局
     */
    public class HotTitleHolder extends RecyclerView.ViewHolder {

        /**
         * Holds no child views, which is why binding skips this type.
         */
        public HotTitleHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * 热门话题列表item布局
     */
    public class HotItemHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvAmount;
        private AppCompatCheckBox checkBox;
        public HotItemHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_release_topic_hot_name);
            tvAmount = (TextView) itemView.findViewById(R.id.tv_release_topic_hot_amount);
            checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.checkbox);
        }

        /**
         * Works like TodayItemHolder.onBind, but with the hot row's own view ids.
         */
        public void onBind() {
            tvName.setText("");
            tvAmount.setText("");
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (onClickItemViewListener != null){
                        onClickItemViewListener.onClickItemView(getPosition());
                    }
                }
            });

        }
    }


    private class HotTopicBean implements Serializable {

    }

    /**
     * Callback for checkbox changes on item rows; position is the holder's layout position.
     */
    public interface OnClickItemViewListener{
        void onClickItemView(int position);
    }

}
