/*
 * Renders a user profile as a RecyclerView list. Position 0 is a header built from the bean's
 * user, and each later position shows one entry of the bean's babies list, offset by one. All rows
 * read one UserInfoBean set by setData, and addData appends further babies into that same bean's
 * list. Taps on the follow button pass the current follow status to the registered
 * onCheckListener. The tvPrivacyLetter view and the baby rows dispatch their links through
 * UriDispatcher.
 */
package com.jalrodex.babytime.record.users;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrodex.babytime.R;
import com.jalrodex.babytime.util.UserConfig;
import com.jalrodex.common.route.UriDispatcher;

public class UserInfoAdapter extends RecyclerView.Adapter{

    /**
     * Row types: the header appears only at position 0, and baby rows fill every other position.
     */
    public static final int VIEW_TYPE_TITLE=1;
    public static final int VIEW_TYPE_ITEM=2;
    /**
     * Follow states read from the user's followStatus: 0 hides the follow button, 1 shows the
     * follow label and 2 shows the followed label.
     */
    public static final int STATE_FOLLOWED_NOT=1;
    public static final int STATE_FOLLOWED_HAVE=2;
    public static final int STATE_FOLLOWED_CANNOT=0;

    private Context context;
    /**
     * Single source for both the header and the rows. It is null until setData runs, which keeps
     * the item count at zero.
     */
    private UserInfoBean bean;
    public onCheckListener listener;


    public UserInfoAdapter(Context context){
        this.context=context;

    }

    public void setData(UserInfoBean bean){
        this.bean = bean;
        notifyDataSetChanged();
    }
    public void addData(UserInfoBean newBean){
        // Requires setData to have run first, because it appends into the existing bean; newBean's
        // user data is ignored. notifyDataSetChanged rebinds every row, the header included.
        bean.getBabies().addAll(newBean.getBabies());
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position){
        return position==0? VIEW_TYPE_TITLE:VIEW_TYPE_ITEM;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        RecyclerView.ViewHolder holder;
        if(viewType==VIEW_TYPE_TITLE){
            View itemView= LayoutInflater.from(context).inflate(R.layout.item_user_mine_title,parent,false);
            holder=new TitleHolder(itemView);
        }else{
            View itemView= LayoutInflater.from(context).inflate(R.layout.item_user_mine_item,parent,false);
            holder=new ItemHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position){
        if(VIEW_TYPE_TITLE==getItemViewType(position)){
            ((TitleHolder)holder).bindData(position);
        }else {
            ((ItemHolder)holder).bindData(position-1);
        }

    }

    @Override
    public int getItemCount(){
        // One header plus one row per baby: three babies give 4 items, and an empty babies list
        // still shows the header.
        return bean== null? 0:bean.getBabies().size()+1;
    }

    public void setOnCheckListener(onCheckListener listener) {
        this.listener = listener;
    }
    /**
     * Implemented by the activity to send the follow or unfollow request matching the status
     * passed in.
     */
    public interface onCheckListener {
        /**
         * 点击关注按钮
         */
        void onPayAttention(int checkFriend);

    }

    public class TitleHolder extends RecyclerView.ViewHolder {
        private RoundedImageView rivAvatar;
        private TextView tvName;
        private TextView tvId;
        private TextView tvPrivacyLetter;
        private TextView tvPayAttention;
        /**
         * Cached on each bind so the click listener reports the status currently on screen; it
         * stays -1 before the first bind.
         */
        private int followStatus=-1;

        public TitleHolder(View itemView) {
            super(itemView);
            rivAvatar = (RoundedImageView) itemView.findViewById(R.id.riv_avatar);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvId = (TextView) itemView.findViewById(R.id.tv_Id);
            tvPrivacyLetter = (TextView) itemView.findViewById(R.id.tv_privacy_letter);
            tvPayAttention = (TextView) itemView.findViewById(R.id.tv_pay_attention);


        }

        public void bindData(int position){
            // A null or empty avatar URL falls back to the bundled default image.
            if(!TextUtils.isEmpty(bean.getUser().getAvatar())){
                Picasso.with(context).load(bean.getUser().getAvatar()).fit().into(rivAvatar);
            }else{
                rivAvatar.setImageResource(R.drawable.ic_avatar);
            }
            tvName.setText(bean.getUser().getName());
            tvId.setText(bean.getUser().getUserId());
            // 判断当前用户是否是自己
            boolean isMine= TextUtils.equals(UserConfig.getUserId(),bean.getUser().getUserId());
            // tvPrivacyLetter is hidden on the signed-in user's own profile; otherwise a tap
            // dispatches the user's link.
            tvPrivacyLetter.setVisibility(isMine ? View.GONE : View.VISIBLE);
            tvPrivacyLetter.setOnClickListener(new View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View v) {
                                                       UriDispatcher.getInstance().dispatch(context,bean.getUser().getLink());
                                                   }
                                               }
            );

            followStatus=bean.getUser().getFollowStatus();
            // Status 0 hides the button. Any status not handled by the switch leaves the text
            // null, so the button shows no label.
            tvPayAttention.setVisibility(followStatus==STATE_FOLLOWED_CANNOT?View.GONE:View.VISIBLE);
            String followStatusDesc=null;
            switch (followStatus){
                case STATE_FOLLOWED_NOT:
                    followStatusDesc = "+关注";
                    break;
                case STATE_FOLLOWED_HAVE:
                    followStatusDesc = "已关注";
                    break;
            }
            tvPayAttention.setText(followStatusDesc);

            tvPayAttention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is optional; when none is registered, taps do nothing.
                    if(listener != null){
                        listener.onPayAttention(followStatus);
                    }
                }
            });

        }

    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        private final RoundedImageView rivPhoto;
        private final TextView tvBabyName;
        private final TextView tvCity;
        private final TextView tvAge;


        public ItemHolder(View itemView){
            super(itemView);
            rivPhoto= (RoundedImageView) itemView.findViewById(R.id.riv_photo);
            tvBabyName= (TextView) itemView.findViewById(R.id.tv_babyName);
            tvCity= (TextView) itemView.findViewById(R.id.tv_city);
            tvAge= (TextView) itemView.findViewById(R.id.tv_age);

        }

        /**
         * position is already the babies index, not the adapter position. It is final so the click
         * listener can capture it.
         */
        public void bindData(final int position){
            // A null or empty photo URL falls back to the default avatar image.
            if(!TextUtils.isEmpty(bean.getBabies().get(position).getAvatar())){
                Picasso.with(context).load(bean.getBabies().get(position).getAvatar()).fit().into(rivPhoto);
            }else{
                rivPhoto.setImageResource(R.drawable.ic_avatar);
            }
            tvBabyName.setText(bean.getBabies().get(position).getName());
            tvCity.setText(bean.getBabies().get(position).getCity());
            tvAge.setText(bean.getBabies().get(position).getAge());

            itemView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Exceptions thrown while dispatching the baby's
                                                // link are caught and printed, so they do not escape
                                                // the click handler.
                                                try{
                                                    UriDispatcher.getInstance().dispatch(context, bean.getBabies().get(position).getLink());
                                                }catch (Exception e){
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
            );


        }
    }
}
