/*
 * Backs the chat ListView with a single ChatBean whose list holds the messages in display order.
 * setData replaces the bean on a refresh, and addData prepends the messages of an older page. Each
 * row inflates both a left and a right bubble and shows only one. A position value equal to
 * "right" after trimming shows the own-side bubble with the me avatar. Any other value shows the
 * left bubble with the other user's avatar.
 */
package com.jalrodex.babytime.main.msg;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrodex.babytime.R;
import com.jalrodex.common.route.UriDispatcher;

public class ChattingAdapter extends BaseAdapter {

    private static final String TAG = "ChattingAdapter";
    private Context context;

    private ChatBean bean;
    /**
     * Holds the most recently bound row and is reassigned on every getView call.
     */
    private ViewHolder vh;

    public ChattingAdapter(Context context) {
        this.context = context;
    }


    @Override
    public int getCount() {
        // With no bean yet the count is 0, so getView is never called before data arrives.
        return bean == null ? 0 : bean.getList().size();
    }

    public void setData(ChatBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    /**
     * Inserting at index 0 keeps older messages above the ones already shown. For example,
     * existing [m3, m4] plus the page [m1, m2] gives [m1, m2, m3, m4]. The first call with no bean
     * simply adopts newBean.
     */
    public void addData(ChatBean newBean) {
        if (bean == null) {
            bean = newBean;
        } else {
            bean.getList().addAll(0, newBean.getList());

        }
        notifyDataSetChanged();
    }

    @Override
    public ChatBean.ListBean getItem(int position) {
        return bean.getList().get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View contvertView, ViewGroup parent) {
        // Views are inflated and looked up only for a fresh row, and a recycled row reuses the
        // ViewHolder stored in its tag.
        if (contvertView == null ) {
            contvertView = LayoutInflater.from(context).inflate(R.layout.item_chatting, parent, false);
            vh = new ViewHolder();
            vh.rlLeftView = (RelativeLayout) contvertView.findViewById(R.id.rl_left);
            vh.rivAvatarLeft = (RoundedImageView) contvertView.findViewById(R.id.riv_avatar_left);
            vh.tvContentLeft = (TextView) contvertView.findViewById(R.id.tv_content_left);
            vh.tvTimeLeft = (TextView) contvertView.findViewById(R.id.tv_time_left);

            vh.rlRightView = (RelativeLayout) contvertView.findViewById(R.id.rl_right);
            vh.rivAvatarRight = (RoundedImageView) contvertView.findViewById(R.id.riv_avatar_right);
            vh.tvConentRight = (TextView) contvertView.findViewById(R.id.tv_content_right);
            vh.tvTimeRight = (TextView) contvertView.findViewById(R.id.tv_time_Right);

            contvertView.setTag(vh);
        } else {
             vh = (ViewHolder) contvertView.getTag();
        }


        //判断position属性
        if (bean.getList().get(position).getPosition().trim().equals("right")) {
            //右边 查看自己的
            vh.rlLeftView.setVisibility(View.GONE);
            // Both sides are set explicitly, because a recycled row may have shown the other side.
            vh.rlRightView.setVisibility(View.VISIBLE);

            Picasso.with(context).load(bean.getMe().getAvatar()).fit().into(vh.rivAvatarRight);

            // The listener is reset on every bind and captures position, so a recycled row opens
            // the link of the message it now shows.
            vh.rivAvatarRight.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       UriDispatcher.getInstance().dispatch(context, bean.getList().get(position).getLink());
                   }
               });

            vh.tvConentRight.setText(bean.getList().get(position).getContent());
            vh.tvTimeRight.setText(bean.getList().get(position).getTime());
        } else {
            //左边
            vh.rlLeftView.setVisibility(View.VISIBLE);
            vh.rlRightView.setVisibility(View.GONE);

            vh.rivAvatarLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UriDispatcher.getInstance().dispatch(context, bean.getList().get(position).getLink());
                }
            });

            // An empty or null avatar URL shows the bundled default drawable instead of loading an
            // image.
            if (!TextUtils.isEmpty(bean.getUser().getAvatar())) {
                Picasso.with(context).load(bean.getUser().getAvatar()).fit().into(vh.rivAvatarLeft);
            } else {
                vh.rivAvatarLeft.setImageResource(R.drawable.ic_avatar);
            }

            vh.tvContentLeft.setText(bean.getList().get(position).getContent());
            vh.tvTimeLeft.setText(bean.getList().get(position).getTime());
        }


        return contvertView;
    }


    /**
     * Caches one row's child views, so findViewById runs only once per inflated row.
     */
    public class ViewHolder {
        RelativeLayout rlLeftView;
        RoundedImageView rivAvatarLeft;
        TextView tvContentLeft;
        TextView tvTimeLeft;
        RelativeLayout rlRightView;
        RoundedImageView rivAvatarRight;
        TextView tvConentRight;
        TextView tvTimeRight;


    }
}
