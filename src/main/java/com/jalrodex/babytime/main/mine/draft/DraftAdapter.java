/*
 * Shows the current user's saved drafts in a RecyclerView. setDatas filters the caller's list into
 * the adapter's own list. Each bound row loads a cover image from a local file, shows a shortened
 * time, and styles a release button by task status. Taps on the row, the button or the cover go to
 * one optional OnClickChildListener, which gets the row's bean.
 */
package com.jalrodex.babytime.main.mine.draft;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.jalrodex.babytime.R;
import com.jalrodex.babytime.util.UserConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DraftAdapter extends RecyclerView.Adapter<DraftAdapter.DraftHolder> {

    /**
     * Used for inflating rows, for Picasso loads and for color resources while binding.
     */
    private Context context;
    /**
     * The adapter's own filtered list; setDatas copies matching entries into it instead of keeping
     * the caller's list.
     */
    private List<DraftListBean.DraftBean> datas;
    private OnClickChildListener onClickChildListener;

    public DraftAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    /**
     * Clears first so that repeated calls replace rows instead of adding to them. For example,
     * given three beans where one has another user id and one has isShowHome true, only one row
     * remains. TextUtils.equals also counts two null ids as a match.
     */
    public void setDatas(List<DraftListBean.DraftBean> datas) {
        this.datas.clear();
        for (DraftListBean.DraftBean draftBean : datas) {
            if (TextUtils.equals(UserConfig.getUserId(), draftBean.getUserId()) && !draftBean.isShowHome()) {
                this.datas.add(draftBean);
            }
        }
        // A full refresh is needed because the whole list may have changed.
        notifyDataSetChanged();
    }

    /**
     * May be left null; every click handler checks for null before calling it.
     */
    public void setOnClickChildListener(OnClickChildListener onClickChildListener) {
        this.onClickChildListener = onClickChildListener;
    }

    @Override
    public DraftHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_draft, parent, false);
        return new DraftHolder(view);
    }

    @Override
    public void onBindViewHolder(DraftHolder holder, int position) {
        holder.onBind(datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class DraftHolder extends RecyclerView.ViewHolder {

        private FrameLayout flCover;
        private ImageView ivCover;
        private TextView tvTime;
        private TextView tvRelease;

        public DraftHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvRelease = itemView.findViewById(R.id.tv_release);
            flCover = itemView.findViewById(R.id.fl_cover);
        }

        /**
         * Listeners are set again on every bind because holders are recycled; each anonymous
         * listener captures this bind's final bean.
         */
        public void onBind(final DraftListBean.DraftBean bean) {
            // The try block keeps a bad cover path from crashing the bind; new File throws on a
            // null path.
            try {
                Picasso.with(context).load(new File(bean.getCoverPath())).into(ivCover);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Keeps only the first 16 characters, so "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-dd
            // HH:mm". A time shorter than 16 characters throws StringIndexOutOfBoundsException.
            tvTime.setText(bean.getTime().substring(0, 16));
            tvRelease.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickChildListener != null) {
                        onClickChildListener.onClickRelease(bean);
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickChildListener != null) {
                        onClickChildListener.onClickItem(bean);
                    }
                }
            });
            // Only status 4 or 6 gets an enabled button with theme styling. Every other status
            // gets a disabled gray button, with its label picked below.
            if (bean.getTaskStatus() == 4 || bean.getTaskStatus() == 6) {
                tvRelease.setEnabled(true);
                tvRelease.setBackgroundResource(R.drawable.bg_text_btn_theme);
                tvRelease.setTextColor(context.getResources().getColor(R.color.color_common_text));
                tvRelease.setText("发布");
            } else {
                tvRelease.setEnabled(false);
                tvRelease.setBackgroundResource(R.drawable.bg_text_btn_gray);
                tvRelease.setTextColor(context.getResources().getColor(R.color.color_common_desc));
                // Status 1 gets one label, 2 and 3 share a second, and any other value falls back
                // to a third.
                if (bean.getTaskStatus() == 1) {
                    tvRelease.setText("发布中");
                } else if (bean.getTaskStatus() == 2 || bean.getTaskStatus() == 3) {
                    tvRelease.setText("等待中");
                } else {
                    tvRelease.setText("其它");
                }
            }
            flCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickChildListener != null) {
                        onClickChildListener.onClickCover(bean);
                    }
                }
            });
        }
    }

    /**
     * Callbacks for the three tap targets; each receives the bean bound to the tapped row.
     */
    public interface OnClickChildListener {
        void onClickItem(DraftListBean.DraftBean bean);

        void onClickRelease(DraftListBean.DraftBean bean);

        void onClickCover(DraftListBean.DraftBean bean);
    }
}
