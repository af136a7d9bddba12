/*
 * Adapts a list of CategoriesBean, or any subtype, to a grid. getView reuses the recycled cell
 * when one is given, fills in the icon and name, and binds a click that dispatches the item's
 * link. Item ids are just positions.
 */
package com.jalrodex.babytime.main.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrodex.babytime.R;
import com.jalrodex.common.route.UriDispatcher;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * One page of category icons; a tap opens the category's link.
 */
public class GridViewAdapter extends BaseAdapter {
    private Context context;
    private List<? extends TabHomeBean.CategoriesBean> list;

    public GridViewAdapter(Context context, List<? extends TabHomeBean.CategoriesBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must be non-null.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_category, parent, false);
        }
        // Read fresh for each position, since convertView may have shown another item.
        final TabHomeBean.CategoriesBean bean = list.get(position);
        ImageView ivIcon = convertView.findViewById(R.id.iv_category_icon);
        // Null or empty icon URLs are skipped rather than handed to Picasso.
        if (bean.getIcon() != null && !bean.getIcon().isEmpty()) {
            Picasso.with(context).load(bean.getIcon()).into(ivIcon);
        }
        ((TextView) convertView.findViewById(R.id.tv_category_name)).setText(bean.getName());
        // The listener is replaced on every bind, so a reused cell always opens the current item's
        // link.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UriDispatcher.getInstance().dispatch(context, bean.getLink());
            }
        });
        return convertView;
    }
}
