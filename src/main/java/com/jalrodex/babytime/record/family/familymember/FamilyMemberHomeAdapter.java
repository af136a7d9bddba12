/*
 * Adapter for the family-member screen: it shows one vertical list whose rows are a header strip
 * of the user's babies, a title line with the member count, one row per member and a footer with
 * an add-member button. setData fills a single mixed-type list in that fixed order, and
 * getItemViewType maps each element's class to a row type, so the element's class alone decides
 * which holder is built and bound. setData also stores the selected baby and whether the current
 * user is its creator. Both values are read while rows are being bound: the header highlights the
 * selected baby, and the creator flag controls the member-row arrows and the footer. A tap on a
 * baby in the header calls OnHomeItemClickListener with that baby's id; the caller is expected to
 * reload data and call setData again.
 */
package com.jalrodex.babytime.record.family.familymember;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrodex.babytime.R;
import com.jalrodex.babytime.record.family.kidmember.KidMemberBean;
import com.jalrodex.babytime.util.UserConfig;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.widget.PtrRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 家庭成员列表
 */
public class FamilyMemberHomeAdapter extends RecyclerView.Adapter {
    private Context context;

    /**
     * Mixed list whose order is fixed by setData: index 0 holds the babies bean, index 1 the title
     * bean, then the members, and a BottomBean last.
     */
    private List<Object> datas;
    public static final int VIEW_TYPE_TOP = 1;
    public static final int VIEW_TYPE_TITLE = 2;
    public static final int VIEW_TYPE_ITEM = 3;
    public static final int VIEW_TYPE_BOTTOM = 4;

    private KidMemberBean.InfoBean selectedBabyBean;
    private OnHomeItemClickListener listener;
    /**
     * True only when the last setData received isCreator == 1. It decides whether member rows show
     * their arrow and whether the footer is visible.
     */
    private boolean isCurCreator;

    public FamilyMemberHomeAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    /**
     * Replaces the whole list. For example, 3 members give 6 rows: top at 0, title at 1, members
     * at 2 to 4, and the footer at 5. Positions of earlier rows are not kept.
     */
    public void setData(FamilyBaBysBean babysBean, FamilyMemberTitleBean familyMemberTitleBean, KidMemberBean
            kidMemberBean) {
        // The selected baby is stored before notifyDataSetChanged, because TopHolder and
        // BottomHolder read it during binding.
        setSelectedBabyBean(kidMemberBean.getInfo());
        if (kidMemberBean.getIsCreator() == 1) {//0不是，1是
            isCurCreator = true;
        } else {
            isCurCreator = false;
        }
        datas.clear();
        datas.add(babysBean);
        datas.add(familyMemberTitleBean);
        datas.addAll(kidMemberBean.getList());
        datas.add(new BottomBean());
        notifyDataSetChanged();
    }

    public void setSelectedBabyBean(KidMemberBean.InfoBean infoBean) {
        this.selectedBabyBean = infoBean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type other than TOP, TITLE and ITEM gets the footer layout, so unknown types
        // fall through to BottomHolder.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == VIEW_TYPE_TOP) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_family_member_top, parent, false);
            viewHolder = new TopHolder(itemView);
        } else if (viewType == VIEW_TYPE_TITLE) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_familymember_title, parent, false);
            viewHolder = new TitleHolder(itemView);
        } else if (viewType == VIEW_TYPE_ITEM) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_family_members_menbers_item,
                    parent, false);
            viewHolder = new ItemHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_family_member_bottom, parent, false);
            viewHolder = new BottomHolder(itemView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the same element, so each cast below matches the holder that
        // onCreateViewHolder built for that type.
        if (getItemViewType(position) == VIEW_TYPE_TOP) {
            TopHolder topHolder = (TopHolder) holder;
            topHolder.bindData((FamilyBaBysBean) datas.get(position));
        } else if (getItemViewType(position) == VIEW_TYPE_TITLE) {
            TitleHolder titleHolder = (TitleHolder) holder;
            titleHolder.bindData((FamilyMemberTitleBean) datas.get(position));
        } else if (getItemViewType(position) == VIEW_TYPE_ITEM) {
            ItemHolder itemHolder = (ItemHolder) holder;
            itemHolder.bindData((KidMemberBean.ListBean) datas.get(position));
        } else {
            BottomHolder bottomHolder = (BottomHolder) holder;
            bottomHolder.bindData();
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object data = datas.get(position);
        if (data instanceof FamilyBaBysBean) {
            return VIEW_TYPE_TOP;
        } else if (data instanceof FamilyMemberTitleBean) {
            return VIEW_TYPE_TITLE;
        } else if (data instanceof KidMemberBean.ListBean) {
            return VIEW_TYPE_ITEM;
        } else if (data instanceof BottomBean) {
            return VIEW_TYPE_BOTTOM;
        } else {
            // Any other class falls back to RecyclerView's default type 0, which then takes the
            // footer branches in both create and bind.
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setOnHomeItemClickListener(OnHomeItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnHomeItemClickListener {
        void onHomeClick(String babyId);
    }

    public class TopHolder extends RecyclerView.ViewHolder {
        private final FamilyMemberTopAdapter topAdapter;

        public TopHolder(View itemView) {
            super(itemView);
            // Pull modes are turned off, and the horizontal LinearLayoutManager turns the inner
            // list into a strip that scrolls sideways.
            PtrRecyclerView prvTopView = itemView.findViewById(R.id.prv_member_top);
            prvTopView.setMode(PtrRecyclerView.Mode.NONE);
            LinearLayoutManager llMgr = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            prvTopView.setLayoutManager(llMgr);
            topAdapter = new FamilyMemberTopAdapter(context);
            prvTopView.setAdapter(topAdapter);
        }

        public void bindData(FamilyBaBysBean bean) {
            // The listener is set again on each bind so it closes over the current bean. A tap
            // first re-sets the inner data with the tapped id, so the highlight moves at once, and
            // then notifies the outer listener.
            topAdapter.setOnItemClickListener(new FamilyMemberTopAdapter.OnItemClickListener() {
                @Override
                public void onClick(String babyId) {
                    topAdapter.setData(bean, babyId);
                    if (listener != null) {
                        listener.onHomeClick(babyId);
                    }
                }
            });
            // The initial highlight comes from the baby stored by setData.
            topAdapter.setData(bean, selectedBabyBean.getBabyId());
        }
    }

    public class TitleHolder extends RecyclerView.ViewHolder {
        private final TextView tvMemberNum;

        public TitleHolder(View itemView) {
            super(itemView);
            tvMemberNum = itemView.findViewById(R.id.tv_member_num);
        }

        public void bindData(FamilyMemberTitleBean bean) {
            // Builds, for example, "小米的家庭成员：3人" from babyName "小米" and memberNum 3.
            tvMemberNum.setText(bean.babyName + "的家庭成员：" + bean.memberNum + "人");
        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout rlItem;
        private final ImageView ivHeader;
        private TextView tvFamilyIdentify;
        private TextView tvPhone;
        private TextView tvMemberStatus;
        private ImageView ivArrow;

        public ItemHolder(View itemView) {
            super(itemView);
            rlItem = itemView.findViewById(R.id.rl_item);
            ivHeader = itemView.findViewById(R.id.iv_header);
            tvFamilyIdentify = itemView.findViewById(R.id.tv_family_identify);
            tvPhone = itemView.findViewById(R.id.tv_phone);
            tvMemberStatus = itemView.findViewById(R.id.tv_family_member_status);
            ivArrow = itemView.findViewById(R.id.iv_arrow);
        }

        public void bindData(KidMemberBean.ListBean bean) {
            // A tap opens something only when the member has a link. The current status is
            // appended as a query parameter: a link ending "?parentId=7" with status 0 becomes
            // "...?parentId=7&status=0".
            rlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int status = bean.getStatus();
                    String link = bean.getLink();
                    if (!TextUtils.isEmpty(link)) {
                        String links = link + "&status=" + status;
                        // The cast requires that the adapter was built with an Activity context.
                        // The result returns to that Activity with request code 0.
                        Intent intent = UriDispatcher.getInstance().getUriIntent(context, Uri.parse(links));
                        ((Activity) context).startActivityForResult(intent, 0);
                    }
                }
            });

            tvFamilyIdentify.setText(bean.getTitle());
            tvPhone.setText(bean.getPhone());
            // The header icon appears only on the row whose userId equals the logged-in user's id.
            if (TextUtils.equals(UserConfig.getUserId(), bean.getUserId())) {
                ivHeader.setVisibility(View.VISIBLE);
            } else {
                ivHeader.setVisibility(View.GONE);
            }

            // The creator sees an arrow on every row; any other user sees it only on their own
            // row.
            if (isCurCreator) {
                ivArrow.setVisibility(View.VISIBLE);
            } else {
                if (TextUtils.equals(bean.getUserId(), UserConfig.getUserId())) {
                    ivArrow.setVisibility(View.VISIBLE);
                } else {
                    ivArrow.setVisibility(View.GONE);
                }
            }

            String statusDesc = null;
            int statusDescColor = context.getResources().getColor(R.color.color_common_desc_light);

            // The creator label wins over any status. After that, status -1 and 0 get green
            // labels, status 1 keeps the light default colour, and any other status sets null
            // text.
            if (bean.getIsCreator() == 1) {
                statusDesc = "管理员";
            } else if (bean.getStatus() == -1) {
                statusDesc = "开通";
                statusDescColor = context.getResources().getColor(R.color.color_theme_green);
            } else if (bean.getStatus() == 0) {
                statusDesc = "已开通";
                statusDescColor = context.getResources().getColor(R.color.color_theme_green);
            } else if (bean.getStatus() == 1) {
                statusDesc = "已加入";
            }
            tvMemberStatus.setText(statusDesc);
            tvMemberStatus.setTextColor(statusDescColor);
        }
    }

    /**
     * Empty marker class. Its only job is to make getItemViewType return VIEW_TYPE_BOTTOM for the
     * last element.
     */
    private class BottomBean {
    }

    public class BottomHolder extends RecyclerView.ViewHolder {

        private final LinearLayout llBottomItem;
        private final TextView tvAddMember;

        public BottomHolder(View itemView) {
            super(itemView);
            llBottomItem = itemView.findViewById(R.id.ll_bottom_item);
            tvAddMember = itemView.findViewById(R.id.tv_add_member);
        }

        public void bindData() {
            // The footer row is still created for non-creators, but its content is hidden with
            // GONE.
            llBottomItem.setVisibility(isCurCreator ? View.VISIBLE : View.GONE);
            tvAddMember.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The parentId is left empty and status is fixed at 4. Only the selected
                    // baby's id varies, so selectedBabyBean must be set when the button is tapped.
                    String link = "jalrodex://bindFamily/?parentId=&status=4" +
                            "&babyId=" + selectedBabyBean.getBabyId();
                    UriDispatcher.getInstance().dispatch(context, link);
                }
            });
        }
    }
}
