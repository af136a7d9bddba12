/*
 * Flattens the grouped city data into one list for a RecyclerView. Each group becomes a String
 * letter header followed by its ListBean cities, and each row's view type comes from the runtime
 * class of its entry. Both kinds of row use the same layout and hide the TextView they don't need.
 * Searching swaps in a flat list of matching cities with no headers. The activity scans the list
 * from getData to find header positions for the side bar.
 */
package com.jalrodex.babytime.location.city_only;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrodex.babytime.R;

import java.util.ArrayList;
import java.util.List;

public class CityListAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Holds only String headers and city ListBean entries, in display order; getItemViewType and
     * the casts in onBindViewHolder depend on this.
     */
    private List<Object> datas;
    private final int VIEW_TYPE_HEADER_WORD = 1;//首字母
    private final int VIEW_TYPE_CITY_ITEM = 2;//城市名
    private OnClickItemListener onClickItemListener;

    public CityListAdapter(Context context, OnClickItemListener onClickItemListener) {
        this.context = context;
        datas = new ArrayList<>();
        this.onClickItemListener = onClickItemListener;
    }

    /**
     * Rebuilds from scratch and skips groups whose city list is null or empty, so no header is
     * ever shown without cities. Example: groups A with [a1, a2] and B with [] produce ["A", a1,
     * a2].
     */
    public void setData(CityListBean cityListBean) {
        datas.clear();
        if (cityListBean.getCitylist() != null && cityListBean.getCitylist().size() > 0) {
            for (CityListBean.CitylistBean citylistBean :
                    cityListBean.getCitylist()) {
                if (citylistBean.getList() != null && citylistBean.getList().size() > 0) {
                    datas.add(citylistBean.getCapital());
                    datas.addAll(citylistBean.getList());
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 获得数据
     *
     * @return datas
     */
    public List<Object> getData() {
        return datas;
    }

    /**
     * Empty text restores the grouped list. Otherwise only cities whose name contains the text as
     * a case-sensitive substring are kept, in their original order and without headers. Example:
     * "an" keeps every city whose name includes "an".
     */
    public void update(String content, CityListBean cityListBean) {
        if (TextUtils.isEmpty(content))
            setData(cityListBean);
        else {
            datas.clear();
            if (cityListBean.getCitylist() != null && cityListBean.getCitylist().size() > 0) {
                for (CityListBean.CitylistBean citylistBean :
                        cityListBean.getCitylist()) {
                    if (citylistBean.getList() != null && citylistBean.getList().size() > 0) {
                        for (CityListBean.CitylistBean.ListBean listBean :
                                citylistBean.getList()) {
                            if (listBean.getName().contains(content))
                                datas.add(listBean);
                        }
                    }
                }
            }
            notifyDataSetChanged();
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored because one layout serves both headers and cities.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_city_list, parent, false);
        CityItemHolder holder = new CityItemHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_HEADER_WORD:
                ((CityItemHolder) holder).onBindHeader((String) datas.get(position));
                break;
            case VIEW_TYPE_CITY_ITEM:
                ((CityItemHolder) holder).onBindName((CityListBean.CitylistBean.ListBean) datas.get(position));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = datas.get(position);
        if (item instanceof String) {
            return VIEW_TYPE_HEADER_WORD;
        } else if (item instanceof CityListBean.CitylistBean.ListBean) {
            return VIEW_TYPE_CITY_ITEM;
        } else {
            // Not reached while datas holds only the two known types; an entry of any other type
            // would not be bound.
            return super.getItemViewType(position);
        }
    }

    /**
     * Receives the code and name of the tapped city.
     */
    public interface OnClickItemListener {
        void onClickItem(String code, String name);
    }

    public class CityItemHolder extends RecyclerView.ViewHolder {

        private TextView tvHeader;
        private TextView tvName;

        public CityItemHolder(View itemView) {
            super(itemView);
            tvHeader = (TextView) itemView.findViewById(R.id.tv_city_list_header);
            tvName = (TextView) itemView.findViewById(R.id.tv_city_list_name);
        }

        public void onBindHeader(String content) {
            // Hides the name view so a recycled holder that last showed a city shows only the
            // letter.
            tvName.setVisibility(View.GONE);
            tvHeader.setVisibility(View.VISIBLE);
            tvHeader.setText(content);
        }

        public void onBindName(CityListBean.CitylistBean.ListBean bean) {
            tvHeader.setVisibility(View.GONE);
            tvName.setText(bean.getName());
            // A new listener is set on every bind, so a recycled holder reports the city it is
            // bound to now rather than an earlier one.
            tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickItemListener != null)
                        onClickItemListener.onClickItem(bean.getCode(), bean.getName());
                }
            });
        }

    }

}
