/*
 * Feeds a staggered-grid RecyclerView with one profile header followed by record thumbnails for a
 * single baby. The list holds mixed objects: setData puts the KidDetailBean at index 0 and its
 * ListBean rows after it, addData appends more rows, and getItemViewType picks the holder from
 * each object's class. Header controls do no work themselves; they report mode switches, edit,
 * follow and age-picker taps through OnCheckRefreshListener, and the host decides what to reload.
 * The isTwo flag, set by setMode, decides whether each row is drawn as a half-width card with text
 * or as a square third-width thumbnail.
 */
package com.jalrodex.babytime.record.kid.detail;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrodex.babytime.R;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class KidDetailAdapter extends RecyclerView.Adapter {

    public static final int VIEW_TYPE_TOP = 1;
    public static final int VIEW_TYPE_ITEM = 2;
    public static final int MODE_RV_SHOW_TWO = 1;
    public static final int MODE_RV_SHOW_MORE = 2;

    /**
     * Index 0 holds the header bean after setData. Every later entry is a ListBean record, and
     * removeFeed relies on this order.
     */
    private List<Object> datas;
    private Context context;
    /**
     * True draws two-column cards with avatar, text and aspect-ratio height. False draws bare
     * square thumbnails.
     */
    private boolean isTwo = true;
    /**
     * Held on the adapter rather than the holder, so the radio buttons keep the chosen mode when
     * the header is rebound or recreated.
     */
    private boolean leftChecked = true;
    private OnCheckRefreshListener listener;
    private String babyId;

    public KidDetailAdapter(Context context) {
        this.context = context;
        this.datas = new ArrayList<>();
    }

    public void setBabyId(String babyId) {
        this.babyId = babyId;
    }

    public void setData(KidDetailBean bean) {
        datas.clear();
        datas.add(bean);
        // The header comes first so position 0 always binds as VIEW_TYPE_TOP.
        datas.addAll(bean.getList());
        notifyDataSetChanged();
    }

    public void addData(KidDetailBean newBean) {
        // Only the new page's rows are appended; its header fields are not used.
        datas.addAll(newBean.getList());
        notifyDataSetChanged();
    }

    public void setMode(boolean isTwo) {
        this.isTwo = isTwo;
        notifyDataSetChanged();
    }

    public void removeFeed(String feedId){
        for (Object item : datas) {
            if(!(item instanceof KidDetailBean.ListBean)) continue;
            // Rows carry their id inside the link's query, for example a link ending "?feedId=42"
            // matches feedId "42".
            String feedId0 = Uri.parse(((KidDetailBean.ListBean) item).getLink()).getQueryParameter("feedId");
            if (TextUtils.equals(feedId, feedId0)) {
                // The loop breaks right after this removal, so iteration never resumes over the
                // changed list.
                datas.remove(item);
                ((KidDetailBean) datas.get(0)).setFeedCount(((KidDetailBean) datas.get(0)).getFeedCount() - 1);
                notifyDataSetChanged();
                break;
            }
        }
    }

    public void updateLock(String visibility, String feedId) {
        for (Object item : datas) {
            if(!(item instanceof KidDetailBean.ListBean)) continue;
           // Unlike removeFeed, this match uses the row's own feedId field rather than its link.
           if(TextUtils.equals(((KidDetailBean.ListBean) item).getFeedId(),feedId)){
               // A visibility of "1" marks the row visible. Any other value, null included, marks
               // it hidden, and a hidden row shows the lock icon.
               if(TextUtils.equals(visibility,"1")){
                   ((KidDetailBean.ListBean) item).setIsVisible(1);
               }else{
                   ((KidDetailBean.ListBean) item).setIsVisible(0);
               }
               notifyDataSetChanged();
               break;
           }
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object obj = datas.get(position);
        // The view type follows the object's class, not its position.
        if (obj instanceof KidDetailBean) {
            return VIEW_TYPE_TOP;
        } else if (obj instanceof KidDetailBean.ListBean) {
            return VIEW_TYPE_ITEM;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View itemView;
        // Only VIEW_TYPE_TOP gets the header layout. Every other type is inflated as a record
        // card.
        if (viewType == VIEW_TYPE_TOP) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_kid_detail_top, parent, false);
            holder = new TopHolder(itemView);
        } else {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_kid_detail, parent, false);
            holder = new ItemHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_TYPE_TOP) {
            ((TopHolder) holder).bindData((KidDetailBean) (datas.get(position)));
        } else {
            ((ItemHolder) holder).bindData((KidDetailBean.ListBean) (datas.get(position)));
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class TopHolder extends RecyclerView.ViewHolder {

        private RoundedImageView rivAvatar;
        private TextView tvNickName;
        private TextView tvAge;
        private TextView tvLocation;
        private TextView tvAttention;
        private TextView tvRecordNum;
        private TextView tvFansNum;
        private TextView tvDesc;
        private TextView tvRecordAge;
        private TextView tvSecRecordAge;
        private LinearLayout llTwoRow;
        private RadioButton rbTwoRow;
        private LinearLayout llMoreRow;
        private RadioButton rbMoreRow;
        private LinearLayout llFans;
        private boolean isParent;
        private int isFlowed;
        private int showMode;
        private TextView tvId;
        private final LinearLayout llSwitch;

        public TopHolder(View itemView) {
            super(itemView);
            rivAvatar = (RoundedImageView) itemView.findViewById(R.id.riv_avatar);
            llSwitch = (LinearLayout)itemView.findViewById(R.id.ll_switch);
            tvNickName = (TextView) itemView.findViewById(R.id.tv_nickName);
            tvAge = (TextView) itemView.findViewById(R.id.tv_age);
            tvLocation = (TextView) itemView.findViewById(R.id.tv_location);
            tvAttention = (TextView) itemView.findViewById(R.id.tv_attention);
            tvRecordNum = (TextView) itemView.findViewById(R.id.tv_record_num);
            tvFansNum = (TextView) itemView.findViewById(R.id.tv_fans_num);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_Desc);
            tvRecordAge = (TextView) itemView.findViewById(R.id.tv_record_age);
            tvSecRecordAge = (TextView) itemView.findViewById(R.id.tv_sec_record_age);
            llTwoRow = (LinearLayout) itemView.findViewById(R.id.ll_two_row);
            rbTwoRow = (RadioButton) itemView.findViewById(R.id.rb_two_row);
            llMoreRow = (LinearLayout) itemView.findViewById(R.id.ll_more_row);
            rbMoreRow = (RadioButton) itemView.findViewById(R.id.rb_more_row);
            llFans = (LinearLayout) itemView.findViewById(R.id.ll_fans);
        }

        public void bindData(final KidDetailBean bean) {
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            // Full span stretches the header across all columns in both the two- and three-column
            // layouts.
            lp.setFullSpan(true);
            // The column switch appears only when there is at least one record to lay out.
            if(bean.getList()!=null&&bean.getList().size()>0){
                llSwitch.setVisibility(View.VISIBLE);
            }else{
                llSwitch.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(bean.getBaby().getImage())){
                Picasso.with(context).load(bean.getBaby().getImage()).fit().into(rivAvatar);
            }else{
                rivAvatar.setImageResource(R.drawable.ic_avatar);
            }
            isFlowed = bean.getFollowStatus();
            isParent = bean.isIsParent();
            // The baby's parent gets an edit button. Other viewers get a follow button that is
            // hidden when the status is 0 and labelled for status 1 or 2.
            if (isParent) {
                tvAttention.setBackgroundResource(R.drawable.bg_kid_detail_attention);
                tvAttention.setText("修改");
            } else {
                tvAttention.setVisibility(isFlowed == 0 ? View.GONE : View.VISIBLE);
                tvAttention.setBackgroundResource(R.drawable.bg_text_btn_theme);
                if (isFlowed == 1) {
                    tvAttention.setText("+关注");
                } else if (isFlowed == 2) {
                    tvAttention.setText("已关注");
                }
            }
            tvAttention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isParent) {
                        if (listener != null) {
                            listener.onEdit();
                        }
                    } else {
                        if (listener != null) {
                            // The current status is passed up as is, and the host's presenter
                            // decides the new one.
                            listener.editAttention(isFlowed);
                        }
                    }
                }
            });
            tvRecordAge.setText(bean.getAge().getName());
            tvSecRecordAge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.secAge();
                    }
                }
            });
            tvNickName.setText(bean.getBaby().getName());
            tvAge.setText(bean.getBaby().getAge());
            tvDesc.setText(bean.getBaby().getDesc());
            tvLocation.setText(bean.getBaby().getCity());
            // The counts are concatenated into strings, because TextView.setText(int) would treat
            // a bare int as a resource id.
            tvRecordNum.setText("" + bean.getFeedCount());
            tvFansNum.setText("" + bean.getFansCount());
            rbTwoRow.setChecked(leftChecked);
            rbMoreRow.setChecked(!leftChecked);
            llTwoRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    leftChecked = true;
                    // showMode starts at 0 in each new holder, and switchMode makes the host
                    // recreate holders. So the first tap on either option in a fresh header always
                    // reports a switch.
                    if (showMode != MODE_RV_SHOW_TWO) {
                        if (listener != null) {
                            listener.switchMode(MODE_RV_SHOW_TWO);
                        }
                    }
                    showMode = MODE_RV_SHOW_TWO;
                }
            });
            llMoreRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    leftChecked = false;
                    if (showMode != MODE_RV_SHOW_MORE) {
                        if (listener != null) {
                            listener.switchMode(MODE_RV_SHOW_MORE);
                        }
                    }
                    showMode = MODE_RV_SHOW_MORE;
                }
            });

            llFans.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fans link uses the adapter's babyId, not a field of the bound bean.
                    UriDispatcher.getInstance().dispatch(context, "jalrodex://fans?babyId=" + babyId);
                }
            });
        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        private final ImageView ivLock;
        private final ImageView ivPhoto;
        private final LinearLayout llInfo;
        private final RoundedImageView rivAvatar;
        private final TextView tvDesc;
        private final TextView tvName;
        private final TextView tvAge;

        public ItemHolder(View itemView) {
            super(itemView);
            ivLock = (ImageView) itemView.findViewById(R.id.iv_lock);
            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
            // Center crop fills the sized frame in both layouts, cutting off whatever overflows.
            ivPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
            llInfo = (LinearLayout) itemView.findViewById(R.id.ll_info);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            rivAvatar = (RoundedImageView) itemView.findViewById(R.id.riv_avatar);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvAge = (TextView) itemView.findViewById(R.id.tv_age);

        }

        public void bindData(final KidDetailBean.ListBean bean) {
            StaggeredGridLayoutManager.LayoutParams lp = ((StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams());
            // Records take a single column, unlike the full-span header.
            lp.setFullSpan(false);
            int screenWidth = ScreenUtils.instance(context).getScreenWidth();
            final int margin4 = ScreenUtils.dp2px(4);
            llInfo.setVisibility(isTwo ? View.VISIBLE : View.GONE);
            ivLock.setVisibility(bean.getIsVisible() == 0 ? View.VISIBLE : View.GONE);
            final int ivPicWidth;
            if (isTwo) {
                try {
                    Picasso.with(context).load(bean.getAvatar()).into(rivAvatar);
                }catch (Exception e){}
                tvDesc.setText(bean.getContent());
                tvName.setText(bean.getName());
                tvAge.setText(bean.getShowTime());
                double ar = bean.getAr();
                // The height follows the image's aspect ratio. On a 1080 px screen with ar 1.5,
                // the width is 540 and the height (int)(540 / 1.5) = 360.
                ivPicWidth = screenWidth/2;
                int ivPicHeight = (int) (ivPicWidth / ar);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivPhoto.getLayoutParams();
                params.width = ivPicWidth;
                params.height = ivPicHeight;
                // Exceptions raised while starting the load are swallowed, and the view keeps
                // whatever image it had.
                try {
                    Picasso.with(context).load(bean.getImage()).into(ivPhoto);
                }catch (Exception e){}
            } else {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivPhoto.getLayoutParams();
                // In the three-column mode the tile is square: 1080 / 3 gives 360 by 360.
                ivPicWidth = screenWidth / 3;
                params.width = ivPicWidth;
                params.height = ivPicWidth;
                try {
                    Picasso.with(context).load(bean.getImage()).into(ivPhoto);
                }catch (Exception e){}

            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The record's link goes to the app's URI router. Exceptions from
                        // dispatching are swallowed, so a bad link does nothing on tap.
                        UriDispatcher.getInstance().dispatch(context, bean.getLink());
                    }catch (Exception e){}
                }
            });
            StaggeredGridLayoutManager.LayoutParams llLP = (StaggeredGridLayoutManager.LayoutParams)itemView.getLayoutParams();
            llLP.setFullSpan(false);
            // The card is as wide as its picture, with 4 dp side margins and 8 dp above it.
            llLP.width = ivPicWidth;
            llLP.leftMargin = margin4;
            llLP.rightMargin = margin4;
            llLP.topMargin = margin4*2;
        }
    }

    public void setOnCheckRefreshListener(OnCheckRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * The host that reacts to header taps. The adapter checks for null before every call, so it
     * works with no listener set.
     */
    public interface OnCheckRefreshListener {
        /**
         * Receives MODE_RV_SHOW_TWO or MODE_RV_SHOW_MORE. Only the radio state changes here; the
         * host must rebuild the grid itself.
         */
        void switchMode(int mode);

        void onEdit();

        void editAttention(int followStatus);

        void secAge();
    }

}
