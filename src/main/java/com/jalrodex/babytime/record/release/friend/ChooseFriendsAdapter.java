/*
 * Shows a flat list of letter headers (Strings) and friend rows (ChooseFriendsItemBean), plus one
 * extra footer row that offers a network search. The activity drives it: setData replaces the
 * list, setHideSearch and setSearchContent switch between the full list and a filtered one, and
 * setLink or addUserId mark one user to be unchecked or checked on the next bind. A tap on a row
 * flips that bean's isChecked and reports it through OnCheckedListener, which also fills the
 * footer and handles its click.
 */
package com.jalrodex.babytime.record.release.friend;

import android.content.Context;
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
import com.jalrodex.babytime.util.CharTypeUtils;
import com.jalrodex.common.util.ScreenUtils;

import java.util.List;

/**
 * Description: 选择好友
 */
public class ChooseFriendsAdapter extends RecyclerView.Adapter {
    
    /**
     * View types for a friend row, a letter header, and the footer that always sits last.
     */
    private static final int VIEW_TYPE_ITEM = 1;
    private static final int VIEW_TYPE_ITEM_TITLE = 2;
    private static final int VIEW_TYPE_BOTTOM= 3;
    private List<Object> listItem;
    /**
     * Id of a user whose row is forced to unchecked on every bind. setLink sets it and nothing
     * here clears it, so it keeps applying on later binds.
     */
    private String delUserId;
    /**
     * Id of a user whose row is forced to checked on every bind; set by addUserId and likewise
     * kept.
     */
    private String addUserId;
    /**
     * True while the search box is empty: headers show, the footer hides, and no row is filtered.
     */
    private boolean isHideSearch = true;
    private Context context;
    private OnCheckedListener checkListener;
    private String searchContent;

    public ChooseFriendsAdapter(Context context){
        this.context = context;
    }

    public void setData(List<Object> listItem){
        this.listItem = listItem;
        notifyDataSetChanged();
    }

    public void setHideSearch(boolean hideSearch) {
        isHideSearch = hideSearch;
        notifyDataSetChanged();
    }

    public void setLink(String userId){
        this.delUserId = userId;
        notifyDataSetChanged();
    }

    public void addUserId(String userId){
        this.addUserId = userId;
        notifyDataSetChanged();
    }

    /**
     * This triggers no refresh itself. The activity calls setHideSearch(false) just before it, and
     * that call's notifyDataSetChanged leads to a rebind that sees this value.
     */
    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == VIEW_TYPE_BOTTOM){
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_choose_friends_bottom, parent, false);
            holder = new BottomHolder(itemView);
        }else if (viewType == VIEW_TYPE_ITEM){
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_choose_firends_item, parent, false);
            holder = new ItemHolder(itemView);
        }else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_choose_friends_item_title, parent, false);
            holder = new ItemTitleHolder(itemView);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = null;
        // The final position lies past listItem and maps to the footer; with 4 list entries
        // getItemCount is 5, and position 4 yields VIEW_TYPE_BOTTOM.
        if (position < getItemCount() - 1){
            item = listItem.get(position);
        }
        return (item instanceof String)? VIEW_TYPE_ITEM_TITLE : (item instanceof ChooseFriendsItemBean)?VIEW_TYPE_ITEM : VIEW_TYPE_BOTTOM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == VIEW_TYPE_ITEM){//设置内容
            ((ItemHolder) holder).bindData((ChooseFriendsItemBean) listItem.get(position), position);
        }else if (getItemViewType(position) == VIEW_TYPE_ITEM_TITLE){//设置字母标题
            ((ItemTitleHolder) holder).bindData((String) listItem.get(position));
        }else {//网络搜索
            ((BottomHolder) holder).bindData();
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows nothing, not even the footer; otherwise one slot is added for the
        // footer.
        return listItem == null ? 0:listItem.size() + 1;
    }

    public void setOnCheckedListener(OnCheckedListener checkListener){
        this.checkListener = checkListener;
    }

    public class ItemHolder extends RecyclerView.ViewHolder{
        private final RoundedImageView rivAvatar;
        private final TextView tvNickName;
        private final ImageView ivCheck;
        private final RelativeLayout rlItemCheckPhoto;
        /**
         * Per-holder flag holding the state last toggled in this holder; each toggle starts from
         * bean.isChecked.
         */
        private boolean isChecked = false;
        public ItemHolder(View itemView) {
            super(itemView);
            rlItemCheckPhoto = (RelativeLayout) itemView.findViewById(R.id.rl_item_check_photo);
            rivAvatar = (RoundedImageView) itemView.findViewById(R.id.riv_avatar);
            tvNickName = (TextView) itemView.findViewById(R.id.tv_nickName);
            ivCheck = (ImageView) itemView.findViewById(R.id.iv_check);
        }

        /**
         * Applies the pending setLink or addUserId mark to the bean; the remove/add pair puts the
         * same bean back at the same index. During a search, a row whose name and
         * CharTypeUtils.converterToSpell(name) both lack the text is collapsed to zero height, and
         * every other row is 50 dp.
         */
        public void bindData(final ChooseFriendsItemBean bean, final int position){
            if (bean.userId.equals(delUserId)){//移除几个RoundImageView中的一个
                bean.isChecked = false;
                listItem.remove(position);
                listItem.add(position, bean);
            }else if (bean.userId.equals(addUserId)){//添加一个新的RoundImageView
                bean.isChecked = true;
                listItem.remove(position);
                listItem.add(position, bean);
            }
            ivCheck.setImageResource(bean.isChecked ? R.drawable.ic_fchecked : R.drawable.ic_funchecked);
            //按搜索内容过滤数据
            ViewGroup.LayoutParams params = rlItemCheckPhoto.getLayoutParams();
            if (!TextUtils.isEmpty(searchContent) && isHideSearch == false){
                if (bean.name.contains(searchContent) || CharTypeUtils.converterToSpell(bean.name).contains(searchContent)){
                    params.height = ScreenUtils.dp2px(50);
                }else {
                    params.height = 0;
                }
            }else {
                params.height = ScreenUtils.dp2px(50);
            }
            rlItemCheckPhoto.setLayoutParams(params);

            rlItemCheckPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips from the bean's state rather than the holder's, since holders are
                    // reused across rows; the listener then updates the activity's chosen lists.
                    isChecked = !bean.isChecked;
                    bean.isChecked = isChecked;
                    listItem.remove(position);
                    listItem.add(position, bean);
                    ivCheck.setImageResource(bean.isChecked ? R.drawable.ic_fchecked : R.drawable.ic_funchecked);
                    if (checkListener != null){
                        checkListener.onChecked(bean, isChecked);
                    }
                }
            });
            Picasso.with(context).load(bean.avatarLink).fit().into(rivAvatar);
            tvNickName.setText(bean.name);
        }
    }

    public class ItemTitleHolder extends RecyclerView.ViewHolder{
        private final TextView tvFirstLetter;
        private final LinearLayout llBottomLetter;

        public ItemTitleHolder(View itemView) {
            super(itemView);
            llBottomLetter = (LinearLayout) itemView.findViewById(R.id.ll_item_top);
            tvFirstLetter = (TextView) itemView.findViewById(R.id.tv_first_letter);
        }

        public void bindData(String letter){
            // Headers are hidden whenever a search is active, so only matching friend rows remain
            // visible.
            if (isHideSearch || TextUtils.isEmpty(searchContent)) {
                llBottomLetter.setVisibility(View.VISIBLE);
                tvFirstLetter.setText(letter);
            }else {
                llBottomLetter.setVisibility(View.GONE);
            }
        }
    }

    public class BottomHolder extends RecyclerView.ViewHolder{
        private final LinearLayout llItemBottom;
        private final TextView tvSearchIntro;

        public BottomHolder(View itemView) {
            super(itemView);
            llItemBottom = (LinearLayout) itemView.findViewById(R.id.ll_item_choose_friends_bottom);
            tvSearchIntro = (TextView) itemView.findViewById(R.id.tv_searchContent);
        }

        public void bindData(){
            // The footer is shown only during a search, and both its label and its click go
            // through the listener.
            llItemBottom.setVisibility(isHideSearch? View.GONE : View.VISIBLE);
            if (llItemBottom.getVisibility() == View.VISIBLE){
                if (checkListener != null){
                    checkListener.setSearchText(tvSearchIntro);
                }
                llItemBottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (checkListener != null){
                            checkListener.startNetSearch();
                        }
                    }
                });
            }
        }
    }

    /**
     * Callbacks the activity implements: check changes, filling the footer text, and opening the
     * network search.
     */
    public interface OnCheckedListener{
        void onChecked(ChooseFriendsItemBean itemBean, boolean isChecked);
        void setSearchText(TextView tvSearchIntro);
        void startNetSearch();
    }
}
