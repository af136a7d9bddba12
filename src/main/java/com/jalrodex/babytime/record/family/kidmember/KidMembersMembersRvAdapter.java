/*
 * Builds a single list for one baby: a header row from the info bean, one row per member, and a
 * closing row with an add-member action. setData flattens the bean into datas and records the
 * creator flag, member count and baby id that the holders read when they bind, so setData must run
 * before any rows appear. getItemViewType picks the row kind from the class of each entry, and
 * onCreateViewHolder and onBindViewHolder switch on that kind. Creator status decides which member
 * rows respond to taps and whether the add-member row shows. Member rows open their link for a
 * result, so the context must be an Activity.
 */
package com.jalrodex.babytime.record.family.kidmember;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrodex.babytime.R;
import com.jalrodex.babytime.util.UserConfig;
import com.jalrodex.common.route.UriDispatcher;

import java.util.ArrayList;
import java.util.List;

public class KidMembersMembersRvAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<Object> datas;
    /**
     * Count shown in the header; supplied by the caller, not derived from the list here.
     */
    private int familyNum = 0;
    /**
     * True only when the bean's isCreator is 1; read by the item and bottom holders at bind and
     * click time.
     */
    private boolean isCurCreator;
    public static final int VIEW_TYPE_ITEM = 1;
    public static final int VIEW_TYPE_BOTTOM = 2;
    public static final int VIEW_TYPE_TOP = 3;
    /**
     * Baby id from the last setData, appended to the add-member link.
     */
    private String babyId;

    public KidMembersMembersRvAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    public void setData(KidMemberBean kidMemberBean, int familyMemberNum) {
        familyNum = familyMemberNum;
        if (kidMemberBean.getIsCreator() == 1) {
            isCurCreator = true;
        } else {
            isCurCreator = false;
        }
        babyId = kidMemberBean.getInfo().getBabyId();
        // Rebuilds the list as info, then the members in their given order, then a BottomBean
        // marker. Three members give five rows: position 0 is the header, 1 to 3 are members, and
        // 4 is the bottom row.
        datas.clear();
        datas.add(kidMemberBean.getInfo());
        datas.addAll(kidMemberBean.getList());
        datas.add(new BottomBean());
        // Full refresh, since the whole list is replaced each time.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == VIEW_TYPE_TOP) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_kidmember_top, parent, false);
            holder = new TopHolder(itemView);
        } else if (viewType == VIEW_TYPE_ITEM) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_family_members_menbers_item, parent, false);
            holder = new ItemHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_family_member_bottom, parent, false);
            holder = new BottomHolder(itemView);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // The row type comes from the entry's class, so the order built in setData decides which
        // positions are header, item and bottom.
        Object o = datas.get(position);
        if (o instanceof KidMemberBean.InfoBean) {
            return VIEW_TYPE_TOP;
        } else if (o instanceof BottomBean) {
            return VIEW_TYPE_BOTTOM;
        } else if (o instanceof KidMemberBean.ListBean) {
            return VIEW_TYPE_ITEM;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (VIEW_TYPE_TOP == getItemViewType(position)) {
            TopHolder topHolder = (TopHolder) holder;
            topHolder.bindData((KidMemberBean.InfoBean) datas.get(position));
        } else if (VIEW_TYPE_ITEM == getItemViewType(position)) {
            ItemHolder itemHolder = (ItemHolder) holder;
            itemHolder.bindData((KidMemberBean.ListBean) datas.get(position));
        } else if (VIEW_TYPE_BOTTOM == getItemViewType(position)) {
            BottomHolder bottomHolder = (BottomHolder) holder;
            bottomHolder.bindData();
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout rlItem;
        private final ImageView ivHeader;
        private final TextView tvFamilyIdentify;
        private final TextView tvPhone;
        private final TextView tvStatus;
        private final ImageView ivArrow;

        public ItemHolder(View itemView) {
            super(itemView);
            rlItem = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            ivHeader = (ImageView) itemView.findViewById(R.id.iv_header);
            tvFamilyIdentify = (TextView) itemView.findViewById(R.id.tv_family_identify);
            tvPhone = (TextView) itemView.findViewById(R.id.tv_phone);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_family_member_status);
            ivArrow = (ImageView) itemView.findViewById(R.id.iv_arrow);
        }

        public void bindData(final KidMemberBean.ListBean bean) {
            tvFamilyIdentify.setText(bean.getTitle());
            tvPhone.setText(bean.getPhone());
            // The header icon marks the row that belongs to the current user.
            if (TextUtils.equals(UserConfig.getUserId(), bean.getUserId())) {
                ivHeader.setVisibility(View.VISIBLE);
            } else {
                ivHeader.setVisibility(View.GONE);
            }
            // A creator sees the arrow on every row; anyone else sees it only on their own row,
            // matching the click rule below.
            if (KidMembersMembersRvAdapter.this.isCurCreator) {
                ivArrow.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(bean.getUserId(), UserConfig.getUserId())) {
                ivArrow.setVisibility(View.VISIBLE);
            } else {
                ivArrow.setVisibility(View.GONE);
            }
            String statusText = null;
            int colorId = context.getResources().getColor(R.color.color_common_desc_light);
            // The creator label wins over any status. Otherwise -1 and 0 get green labels, 1 gets
            // the default colour, and any other status leaves the text null, which shows as empty.
            if (bean.getIsCreator() == 1) {
                statusText = "管理员";
            } else if (bean.getStatus() == -1) {
                statusText = "开通";
                colorId = context.getResources().getColor(R.color.color_theme_green);
            } else if (bean.getStatus() == 0) {
                statusText = "已开通";
                colorId = context.getResources().getColor(R.color.color_theme_green);
            } else if (bean.getStatus() == 1) {
                statusText = "已加入";
            }

            tvStatus.setText(statusText);
            tvStatus.setTextColor(colorId);
            rlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Non-creators can only open their own row; taps on other rows are ignored.
                    if (!isCurCreator && !TextUtils.equals(bean.getUserId(), UserConfig.getUserId())) {
                        return;
                    }
                    String link = bean.getLink();
                    int status = bean.getStatus();
                    if (!TextUtils.isEmpty(link)) {
                        // The status is appended with an ampersand, so the link is expected to
                        // carry a query string already: a link ending in ?id=5 with status 0
                        // becomes ?id=5&status=0.
                        link = link + "&status=" + status;
                        // The cast requires the adapter's context to be an Activity; an empty link
                        // opens nothing.
                        Intent intent = UriDispatcher.getInstance().getUriIntent(context, Uri.parse(link));
                        ((Activity) context).startActivityForResult(intent, 0);
                    }
                }
            });
        }
    }

    /**
     * Marker object for the closing row; it carries no data.
     */
    private class BottomBean {

    }

    public class BottomHolder extends RecyclerView.ViewHolder {

        private final LinearLayout llBottomItem;
        private final TextView tvAddMember;

        public BottomHolder(View itemView) {
            super(itemView);
            llBottomItem = (LinearLayout) itemView.findViewById(R.id.ll_bottom_item);
            tvAddMember = (TextView) itemView.findViewById(R.id.tv_add_member);
        }

        public void bindData() {
            // The add-member area is hidden for non-creators, but the listener is still attached.
            llBottomItem.setVisibility(isCurCreator ? View.VISIBLE : View.GONE);
            tvAddMember.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the babyId stored by the last setData, with an empty id and a fixed
                    // status of 4.
                    String link = "jalrodex://bindFamily/?id=&status=4&babyId=" + babyId;
                    UriDispatcher.getInstance().dispatch(context, link);
                }
            });
        }
    }

    public class TopHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rlChildInfo;
        private RoundedImageView rivAvatar;
        private TextView tvKidName;
        private TextView tvMemberNum;
        private final TextView tvLocation;
        private final TextView tvAge;

        public TopHolder(View itemView) {
            super(itemView);
            rlChildInfo = (RelativeLayout) itemView.findViewById(R.id.rl_child_info);
            rivAvatar = (RoundedImageView) itemView.findViewById(R.id.riv_avatar);
            tvKidName = (TextView) itemView.findViewById(R.id.tv_Name);
            tvMemberNum = (TextView) itemView.findViewById(R.id.tv_family_members_num);
            tvLocation = (TextView) itemView.findViewById(R.id.tv_location);
            tvAge = (TextView) itemView.findViewById(R.id.tv_age);
        }

        public void bindData(final KidMemberBean.InfoBean bean) {
            rlChildInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dispatch failures are printed and swallowed, so a tap on the header cannot
                    // crash the list.
                    try {
                        UriDispatcher.getInstance().dispatch(context, bean.getLink());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            try {
                // Image loading errors are caught and printed, and the text fields below are still
                // bound.
                Picasso.with(context).load(bean.getAvatar()).fit().into(rivAvatar);
            } catch (Exception e) {
                e.printStackTrace();
            }

            tvKidName.setText(bean.getName());
            // familyNum comes from setData, not from the size of datas.
            tvMemberNum.setText("家庭成员：" + familyNum + "人");
            tvLocation.setText(bean.getCity());
            tvAge.setText(bean.getAge());
        }
    }
}
