/*
 * Renders each category of a MaxTypeBean as a row with a name and a check mark, and checks the row
 * whose id string equals checkedId. Rows exist only after setData, because getItemCount returns 0
 * while data or its list is null. Taps go to the listener as id and name, and the check moves only
 * when the caller passes the new id back through setData.
 */
package com.jalrodex.babytime.record.release.max_type;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrodex.babytime.R;

/**
 * The category rows; the chosen one is checked.
 */
public class MaxTypeAdapter extends RecyclerView.Adapter<MaxTypeAdapter.ViewHolder> {

    public interface OnClickItemViewListener {
        void onClickItemView(String typeId, String typeName);
    }

    private final Context context;
    private final OnClickItemViewListener listener;
    private MaxTypeBean data;
    /**
     * A String compared with equals. While it is null, no row is checked.
     */
    private String checkedId;

    public MaxTypeAdapter(Context context, OnClickItemViewListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setData(MaxTypeBean data, String checkedId) {
        this.data = data;
        this.checkedId = checkedId;
        // Redraws all rows, because both the list and the checked id may have changed.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_release_option, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MaxTypeBean.CategoriesBean bean = data.getCategories().get(position);
        holder.tvTitle.setText(bean.getName());
        // The call is made on the category's id, so every id must be non-null. A null checkedId
        // simply matches no row.
        holder.ivCheck.setVisibility(bean.getId().equals(checkedId) ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order is id first, then name, the reverse of AuthAdapter's title-then-id.
                listener.onClickItemView(bean.getId(), bean.getName());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 rather than throwing while data or its category list is missing.
        return data == null || data.getCategories() == null ? 0 : data.getCategories().size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        View ivCheck;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            ivCheck = itemView.findViewById(R.id.iv_check);
        }
    }
}
