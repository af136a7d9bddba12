/*
 * Renders each entry of an AuthBean's visible list as a row with a title and a check mark, and
 * checks the row whose id equals checkedId. setData must come first: until then getItemCount
 * returns 0, so onBindViewHolder is never reached with null data. A tap does not move the check
 * itself. It hands the row's title and id to the listener, and the check changes only when the
 * caller calls setData again with the new id.
 */
package com.jalrodex.babytime.record.release.auth;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrodex.babytime.R;

/**
 * The visibility rows; the chosen one is checked.
 */
public class AuthAdapter extends RecyclerView.Adapter<AuthAdapter.ViewHolder> {

    public interface OnClickItemViewListener {
        void onClickItemView(String title, int id);
    }

    private final Context context;
    private final OnClickItemViewListener listener;
    private AuthBean data;
    /**
     * An int that is 0 until setData runs. If no entry has this id, no row is checked.
     */
    private int checkedId;

    public AuthAdapter(Context context, OnClickItemViewListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setData(AuthBean data, int checkedId) {
        this.data = data;
        this.checkedId = checkedId;
        // Redraws every row, because the checked row may be anywhere in the list.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_release_option, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AuthBean.VisibleBean bean = data.getVisible().get(position);
        holder.tvTitle.setText(bean.getTitle());
        // INVISIBLE rather than GONE keeps the check's space, so titles stay aligned whether or
        // not their row is checked.
        holder.ivCheck.setVisibility(bean.getId() == checkedId ? View.VISIBLE : View.INVISIBLE);
        // bean is final so the anonymous listener can capture it. Each bind replaces the listener
        // left on a recycled view, so a tap always reports the row now shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickItemView(bean.getTitle(), bean.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Guards against both a missing bean and a missing list, returning 0 rather than throwing.
        return data == null || data.getVisible() == null ? 0 : data.getVisible().size();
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
