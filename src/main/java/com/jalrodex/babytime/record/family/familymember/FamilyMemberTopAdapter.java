/*
 * Adapter for the horizontal strip of baby avatars in the member-screen header. setData replaces
 * the list with the bean's babies and records which baby id is selected. Each bind loads the
 * avatar with Picasso, gives the selected baby a dark round background and every other baby a
 * white one, and reports taps through OnItemClickListener. The adapter does not change the
 * selection itself: the owner must call setData again with the tapped id to move the highlight.
 */
package com.jalrodex.babytime.record.family.familymember;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrodex.babytime.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 家庭成员顶部
 */
public class FamilyMemberTopAdapter extends RecyclerView.Adapter<FamilyMemberTopAdapter.ItemHolder> {
    private List<FamilyBaBysBean.BabiesBean> datas;
    private Context context;
    private OnItemClickListener listener;
    /**
     * Compared with each baby's id during bind; no id that matches leaves every avatar
     * unhighlighted.
     */
    private String selectedBabyId;

    public FamilyMemberTopAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    /**
     * Selection and list are replaced together, and notifyDataSetChanged rebinds every item so the
     * old highlight is cleared.
     */
    public void setData(FamilyBaBysBean bean, String selectedBabyId) {
        this.selectedBabyId = selectedBabyId;
        datas.clear();
        datas.addAll(bean.getBabies());
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_item_familymember_top, parent, false);
        ItemHolder holder = new ItemHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.bindData(datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onClick(String babyId);
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        private final LinearLayout llItemTop;
        private final RoundedImageView rivAvatar;
        private final View vBottom;

        public ItemHolder(View itemView) {
            super(itemView);
            llItemTop = itemView.findViewById(R.id.ll_item_top);
            rivAvatar = itemView.findViewById(R.id.riv_avatar);
            vBottom = itemView.findViewById(R.id.v_bottom);
        }

        public void bindData(FamilyBaBysBean.BabiesBean bean) {
            // Any exception thrown while starting the image load is printed and ignored, so the
            // background and click handler below are still set.
            try {
                Picasso.with(context).load(bean.getAvatar()).fit().into(rivAvatar);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // TextUtils.equals treats two nulls as equal, so a baby with a null id is highlighted
            // when the selected id is also null.
            if (TextUtils.equals(bean.getBabyId(), selectedBabyId)) {
                rivAvatar.setBackgroundResource(R.drawable.bg_round_yellow_dark);
            } else {
                rivAvatar.setBackgroundResource(R.drawable.bg_round_yellow_white);
            }

            llItemTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener, taps do nothing.
                    if (listener != null) {
                        listener.onClick(bean.getBabyId());
                    }
                }
            });

        }
    }
}
