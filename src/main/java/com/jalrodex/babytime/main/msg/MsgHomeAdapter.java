/*
 * Shows a fixed list of message categories, each row with an icon, a label and an optional
 * unread-count badge taken from a TabMsgBean. The icon and label arrays come from setContent and
 * the counts from setData, and setContent must run first because the row count is read from the
 * images array once a bean is present. Each row's position selects its top margin, the activity
 * its click opens and the count it shows. Tapping a row starts the chosen activity through the
 * adapter's context.
 */
package com.jalrodex.babytime.main.msg;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrodex.babytime.R;
import com.jalrodex.common.util.ScreenUtils;

public class MsgHomeAdapter extends RecyclerView.Adapter<MsgHomeAdapter.ItemHolder> {


    /**
     * Row positions. Each one is both the index into images and strIntros and the key bindData
     * uses to pick the margin, the click target and the badge count.
     */
    private static final int POS_NEWFANS = 0;
    private static final int POS_NEWCOMMENT = 1;
    private static final int POS_NEWZAN = 2;
    private static final int POS_NEWAT = 3;
    private static final int POS_NEWPRIVACYMSG = 4;
    private static final int POS_NOTIFICATION = 5;
    private static final int POS_TOPICACTIVITY = 6;

    //定义RequestCode刷新消息列表
    public static final int REQUEST_REFRESH_CODE = 2;
    private Context context;
    private TabMsgBean bean;
    private int[] images;
    private String[] strIntros;

    public MsgHomeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the counts and redraws every row. Once bean is non-null, getItemCount reads
     * images.length, so a call made before setContent throws NullPointerException.
     */
    public void setData(TabMsgBean bean){
        this.bean = bean;
        notifyDataSetChanged();
    }

    /**
     * Does not notify the list, so a later setData is what redraws. Each array needs at least
     * getItemCount() entries, because bindData indexes both by position.
     */
    public void setContent(int[] images,String[] strIntros){
        this.images = images;
        this.strIntros = strIntros;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.item_msghome, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        // A null bean gives no rows whatever the arrays hold. Otherwise there is one row fewer
        // than the images array has entries: 7 images give 6 rows, positions 0 to 5, so
        // POS_TOPICACTIVITY appears only with 8 or more.
        return bean == null ? 0 : (images.length - 1);
    }

    public class ItemHolder extends RecyclerView.ViewHolder{

        private final RelativeLayout rlMsgItem;
        private final ImageView ivIntro;
        private final TextView tvIntro;
        private final TextView tvMsgNum;

        public ItemHolder(View itemView) {
            super(itemView);
            rlMsgItem = (RelativeLayout) itemView.findViewById(R.id.rl_msgitem);
            ivIntro = (ImageView) itemView.findViewById(R.id.iv_intro);
            tvIntro = (TextView) itemView.findViewById(R.id.tv_intro);
            tvMsgNum = (TextView) itemView.findViewById(R.id.tv_msgnum);
        }

        public void bindData(int position){

            // The cast succeeds only if rl_msgitem is the root of item_msghome, since only the
            // item root gets RecyclerView.LayoutParams.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) rlMsgItem.getLayoutParams();

            // Positions 0, 4 and 5 get a 10dp gap above them and the rest get 1dp. This puts rows
            // 1 to 3 in a tight block under row 0, and rows 4 and 5 each stand apart.
            if (position == POS_NEWFANS){
                params.topMargin = ScreenUtils.dp2px(10f);
            } else{
                if (position == POS_NOTIFICATION || position == POS_NEWPRIVACYMSG)
                    params.topMargin = ScreenUtils.dp2px(10f);
                else
                    params.topMargin = ScreenUtils.dp2px(1f);
            }

            // The margin is set on every bind because holders are recycled and would otherwise
            // keep the margin of the row they last showed.
            rlMsgItem.setLayoutParams(params);
            // A new listener is attached on each bind and captures the position it was bound for.
            // POS_TOPICACTIVITY has no target, so a tap on that row does nothing.
            rlMsgItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (position == POS_NEWFANS){
                        goAim(NewFansActivity.class);
                    }else if (position == POS_NEWCOMMENT){
                        goAim(NewCommentActivity.class);
                    }else if (position == POS_NEWZAN){
                        goAim(NewZanActivity.class);
                    }else if (position == POS_NEWAT){
                        goAim(NewATActivity.class);
                    }else if (position == POS_NEWPRIVACYMSG){
                        goAim(NewPrivacyMsgActivity.class);
                    }else if (position == POS_NOTIFICATION){
                        goAim(NotifiacationActivity.class);
                    }else if (position == POS_TOPICACTIVITY){
                    }
                }
            });

            ivIntro.setImageResource(images[position]);
            tvIntro.setText(strIntros[position]);

            // Each count is a string parsed with Integer.parseInt, so a null or non-numeric value
            // throws NumberFormatException. A value above zero is shown as given, for example "3"
            // shows 3. Zero or less hides the badge, which also clears one left over from a
            // recycled row.
            if (position == POS_NEWFANS){
                if (Integer.parseInt(bean.getFans()) > 0){
                    tvMsgNum.setVisibility(View.VISIBLE);
                    tvMsgNum.setText(bean.getFans());
                }else{
                    tvMsgNum.setVisibility(View.GONE);
                }
            }else if(position == POS_NEWCOMMENT){
                if (Integer.parseInt(bean.getComment()) > 0){
                    tvMsgNum.setVisibility(View.VISIBLE);
                    tvMsgNum.setText(bean.getComment());
                }else{
                    tvMsgNum.setVisibility(View.GONE);
                }
            }else if(position == POS_NEWZAN){
                if (Integer.parseInt(bean.getLikes()) > 0){
                    tvMsgNum.setVisibility(View.VISIBLE);
                    tvMsgNum.setText(bean.getLikes());
                }else{
                    tvMsgNum.setVisibility(View.GONE);
                }
            }else if(position == POS_NEWAT){
                if (Integer.parseInt(bean.getAt()) > 0){
                    tvMsgNum.setVisibility(View.VISIBLE);
                    tvMsgNum.setText(bean.getAt());
                }else{
                    tvMsgNum.setVisibility(View.GONE);
                }
            }else if(position == POS_NEWPRIVACYMSG){
                if (Integer.parseInt(bean.getMessages()) > 0){
                    tvMsgNum.setVisibility(View.VISIBLE);
                    tvMsgNum.setText(bean.getMessages() + "");
                }else{
                    tvMsgNum.setVisibility(View.GONE);
                }
            }else if(position == POS_NOTIFICATION){
                if (Integer.parseInt(bean.getAnnounce()) > 0){
                    tvMsgNum.setVisibility(View.VISIBLE);
                    tvMsgNum.setText(bean.getAnnounce());
                }else{
                    tvMsgNum.setVisibility(View.GONE);
                }
            }else if(position == POS_TOPICACTIVITY){
                tvMsgNum.setVisibility(View.GONE);
            }
        }

        /**
         * Starts the given activity with the adapter's context and no extras.
         */
        private void goAim(Class clazz){
            Intent intent = new Intent(context,clazz);
            context.startActivity(intent);
        }
    }

}
