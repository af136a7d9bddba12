/*
 * Shows the relationship list under a single header row. Adapter position 0 is the title row, and
 * any later position p shows list entry p-1. The checked row is tracked by secPos as a 0-based
 * list index. It is set either from outside through setSecPos or by a row tap, which also reports
 * the index and title to the registered listener.
 */
package com.jalrodex.babytime.record.kid.edit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrodex.babytime.R;

public class RelationShipAdapter extends RecyclerView.Adapter {
    public static final int VIEW_TYPE_TITLE = 1;
    public static final int VIEW_TYPE_ITEM = 2;
    public RelationShipBean bean;
    /**
     * A 0-based index into getRelationships(); -1 leaves every row unchecked.
     */
    private int secPos = -1;//当前选中第几个关系
    private Context context;
    private OnGetRelationListener listener;

    public RelationShipAdapter(Context context) {
        this.context = context;
    }

    public void setData(RelationShipBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }


    /**
     * 选择第几个关系
     *
     * @param position
     */
    public void setSecPos(int position) {
        // Takes a list index, not an adapter position; the full notify rebinds every checkbox.
        secPos = position;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == VIEW_TYPE_TITLE) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_relationship_top, parent, false);
            holder = new TitleHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_relationship_item, parent, false);
            holder = new ItemHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_TYPE_TITLE) {
            ((TitleHolder) holder).bindData();
        } else {
            ((ItemHolder) holder).bindData(position - 1);
        }

    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? VIEW_TYPE_TITLE : VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // A null bean gives zero rows, with no header either; otherwise the extra one is the
        // header at position 0.
        return bean == null ? 0 : bean.getRelationships().size() + 1;
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout rlRelation;

        private final TextView tvRelation;
        private final CheckBox cbRelation;

        public ItemHolder(View itemView) {
            super(itemView);

            rlRelation = (RelativeLayout) itemView.findViewById(R.id.rl_relation);
            tvRelation = (TextView) itemView.findViewById(R.id.tv_relation);
            cbRelation = (CheckBox) itemView.findViewById(R.id.cb_relation);
        }

        public void bindData(final int position) {
            tvRelation.setText(bean.getRelationships().get(position).getTitle());
            // Only the row whose list index equals secPos is checked, so changing secPos and
            // rebinding moves the check.
            cbRelation.setChecked(secPos == position);
            rlRelation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Updates secPos but does not notify; checkboxes change only on a later
                    // rebind, such as the listener calling notifyDataSetChanged.
                    secPos = position;//选中改关系
                    if (listener != null) {
                        listener.onSecRelation(position,bean.getRelationships().get(position).getTitle());
                    }
                }
            });
        }
    }

    public class TitleHolder extends RecyclerView.ViewHolder {


        public TitleHolder(View itemView) {
            super(itemView);


        }

        public void bindData() {

        }
    }


    public void setOnGetRelationListener(OnGetRelationListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the 0-based list index and the title of the tapped row.
     */
    public interface OnGetRelationListener {
        void onSecRelation(int position, String title);
    }
}
