/*
 * Backs the tag grid with a single list of strings that three setters fill. setData replaces the
 * list with the default tags, setSearchData replaces it with the titles of a search page, and
 * addSearchData appends a page's titles. On null or empty input the replacing setters leave the
 * list cleared and the appending one leaves it unchanged. Each setter redraws the whole list, and
 * each bound row shows its string and reports it to the click listener.
 */
package com.jalrodex.babytime.record.release.tag;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrodex.babytime.R;

import java.util.ArrayList;
import java.util.List;

public class ReleaseTagAdapter extends RecyclerView.Adapter<ReleaseTagAdapter.ItemHolder> {
    private Context context;
    private List<String> datas;
    private OnClickItemListener onClickItemListener;

    public interface OnClickItemListener {
        void onClickItem(String tag);
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    public ReleaseTagAdapter(Context context) {
        this.context = context;
        // Starts empty, so getItemCount is 0 before any data arrives.
        datas = new ArrayList<>();
    }
    public void setData(ReleaseTagBean bean) {
        datas.clear();
        if ((bean != null) && (bean.getTags() != null) && (bean.getTags().size() > 0)) {
            datas.addAll(bean.getTags());
        }
        notifyDataSetChanged();
    }

    public void setSearchData(ReleaseTagBean.TagListBean tagListBean) {
        datas.clear();
        if ((tagListBean != null) && (tagListBean.getList() != null) && (tagListBean.getList().size() > 0)) {
            for (ReleaseTagBean.TagListBean.ListBean listBean: tagListBean.getList()) {
                datas.add(listBean.getTitle());
            }
        }
        notifyDataSetChanged();
    }

    public void addSearchData(ReleaseTagBean.TagListBean tagListBean) {
        if ((tagListBean != null) && (tagListBean.getList() != null) && (tagListBean.getList().size() > 0)) {
            for (ReleaseTagBean.TagListBean.ListBean listBean: tagListBean.getList()) {
                datas.add(listBean.getTitle());
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_release_tag, parent, false);
        ItemHolder holder = new ItemHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.onBind(datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        private TextView tvTag;

        public ItemHolder(View itemView) {
            super(itemView);
            tvTag = (TextView) itemView.findViewById(R.id.tv_release_tag_name);
        }

        public void onBind(final String tag) {
            tvTag.setText(tag);
            // A new listener is set on each bind, so a recycled holder reports the tag it now
            // shows, not the one it was created for.
            tvTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are ignored until a listener is set.
                    if (onClickItemListener != null) {
                        onClickItemListener.onClickItem(tag);
                    }
                }
            });
        }
    }
}
