/*
 * Feeds a two-column staggered grid from one list of objects, choosing each row's view type by the
 * object's class. A FocusKidBean gives the search header, which spans both columns, and each
 * ListBean gives a content card half the screen wide, its height set by the item's aspect ratio.
 * setData puts the header first and then the items; addData appends items only. In the header, the
 * keyboard's search action passes the trimmed text to the listener, while a tap on the field
 * dispatches a route through UriDispatcher.
 */
package com.jalrodex.babytime.main.foucus.kid;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrodex.babytime.R;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class FocusKidAdapter extends RecyclerView.Adapter {

    public static final int VIEW_TYPE_SEARCH = 0;
    public static final int VIEW_TYPE_KID_CONTENT = 1;

    private Context context;
    /**
     * Screen width in pixels, read once in the constructor; each card is half of this.
     */
    private int screenWith;
    /**
     * Mixed list that holds at most one FocusKidBean header, at index 0 after setData, followed by
     * ListBean items.
     */
    private List<Object> datas;

    private OnClickChildListener onClickChildListener;


    /**
     * Supplied by the host; receives the trimmed search text when the keyboard's search action
     * fires.
     */
    public interface OnClickChildListener {
        void onClickSearch(String keyWords);
    }

    public FocusKidAdapter(Context context, OnClickChildListener onClickChildListener) {
        this.context = context;
        datas = new ArrayList<>();
        screenWith = ScreenUtils.instance(context).getScreenWidth();
        this.onClickChildListener = onClickChildListener;
    }

    /**
     * Replaces all rows. For example, a bean with 3 items gives 4 rows: position 0 is the header
     * and positions 1 to 3 are cards.
     */
    public void setData(FocusKidBean focusKidBean) {
        datas.clear();
        // the bean itself stands for the search header row
        datas.add(focusKidBean);
        datas.addAll(focusKidBean.getList());
        notifyDataSetChanged();
    }

    /**
     * Appends the next page of items with no header, so a header appears only if setData has run.
     */
    public void addData(FocusKidBean focusKidBean) {
        datas.addAll(focusKidBean.getList());
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than the two constants.
        RecyclerView.ViewHolder holder = null;
        View itemView;
        switch (viewType) {
            case VIEW_TYPE_SEARCH:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_focus_kid_search, parent, false);
                holder = new SearchHolder(itemView);
                break;
            case VIEW_TYPE_KID_CONTENT:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_focus_kid_content, parent, false);
                holder = new KidContentHolder(itemView);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is derived again from the same position, so each cast matches the holder built
        // for that type.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_SEARCH:
                ((SearchHolder) holder).onBind();
                break;
            case VIEW_TYPE_KID_CONTENT:
                ((KidContentHolder) holder).onBind((FocusKidBean.ListBean) datas.get(position));
                break;
        }

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Decides the type from the object's runtime class rather than from its position.
        Object object = datas.get(position);
        if (object instanceof FocusKidBean) {
            return VIEW_TYPE_SEARCH;
        } else if (object instanceof FocusKidBean.ListBean) {
            return VIEW_TYPE_KID_CONTENT;
        }


        // RecyclerView.Adapter's default returns 0, the same value as VIEW_TYPE_SEARCH.
        return super.getItemViewType(position);
    }

    public class SearchHolder extends RecyclerView.ViewHolder {
        private TextView etSearch;
        private ImageView ivClear;

        public SearchHolder(View itemView) {
            super(itemView);
            etSearch = itemView.findViewById(R.id.et_search);
            ivClear = itemView.findViewById(R.id.iv_search_clear);
        }

        public void onBind() {

            // Sets the clear icon from the text present at bind time, before any later edits.
            if (TextUtils.isEmpty(etSearch.getText().toString())) {
                ivClear.setVisibility(View.GONE);

            } else {
                ivClear.setVisibility(View.VISIBLE);
            }

            // A tap on the field opens another screen through UriDispatcher, and any exception
            // from dispatch is caught so the tap has no effect.
            etSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        UriDispatcher.getInstance().dispatch(context, "jalrodex://focusSearch2");

                    } catch (Exception e) {
                    }

                }
            });

            // Keeps the clear icon visible only while the field holds text.
            etSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (TextUtils.isEmpty(editable.toString())) {
                        ivClear.setVisibility(View.GONE);

                    } else {
                        ivClear.setVisibility(View.VISIBLE);
                    }
                }
            });

            // Handles only the search action. It hides the keyboard if it is active and then sends
            // the text to the listener. Returning true consumes the action, and false leaves other
            // actions to default handling.
            etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        InputMethodManager im = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (im.isActive()) {
                            im.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }

                        // Text such as "  abc " reaches the listener as "abc".
                        onClickChildListener.onClickSearch(etSearch.getText().toString().trim());
                        return true;
                    }
                    return false;
                }
            });


            // Emptying the text fires afterTextChanged, which then hides the icon.
            ivClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    etSearch.setText("");
                }
            });

            // Makes the header span both grid columns; the cast requires the
            // StaggeredGridLayoutManager that FocusKidFragment sets.
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            layoutParams.setFullSpan(true);


        }
    }

    public class KidContentHolder extends RecyclerView.ViewHolder {

        private ImageView ivImg;
        private TextView tvDesc;
        private RoundedImageView ivAvatar;
        private TextView tvName;
        private TextView tvAge;
        private TextView tvLocation;
        private LinearLayout llLove;
        private ImageView ivLove;
        private TextView tvLove;
        private LinearLayout llAge;
        private TextView tvTime;

        public KidContentHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_focus_content_img);
            tvDesc = itemView.findViewById(R.id.tv_focus_content_desc);
            ivAvatar = itemView.findViewById(R.id.iv_focus_content_avatar);
            tvName = itemView.findViewById(R.id.tv_focus_content_name);
            tvAge = itemView.findViewById(R.id.tv_focus_content_age);
            tvLocation = itemView.findViewById(R.id.tv_focus_content_location);
            llLove = itemView.findViewById(R.id.ll_focus_content_love);
            // The love and age rows are hidden once here; onBind fills their children but does not
            // change their visibility.
            llLove.setVisibility(View.GONE);
            ivLove = itemView.findViewById(R.id.iv_focus_content_love);
            tvLove = itemView.findViewById(R.id.tv_focus_content_love);
            llAge = itemView.findViewById(R.id.ll_focus_content_age);
            llAge.setVisibility(View.GONE);
            tvTime = itemView.findViewById(R.id.tv_focus_content_time);


        }

        public void onBind(final FocusKidBean.ListBean bean) {
            // A 4dp gap converted to pixels, used for the side margins and, doubled, for the top
            // margin.
            int margin = ScreenUtils.dp2px(4);

            FrameLayout.LayoutParams lpImg = (FrameLayout.LayoutParams) ivImg.getLayoutParams();
            // On a 1080px screen the image is 540px wide, and with an aspect ratio of 1.5 it is
            // 360px high.
            lpImg.width = screenWith / 2;
            lpImg.height = (int) (lpImg.width / bean.getAr());  // 宽高比

            StaggeredGridLayoutManager.LayoutParams lpItem = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            // Content cards occupy a single column, unlike the full-span header.
            lpItem.setFullSpan(false);
            // The card is exactly as wide as its image, so two cards fill one row.
            lpItem.width = lpImg.width;

            lpItem.leftMargin = margin;
            lpItem.rightMargin = margin;
            lpItem.topMargin = margin * 2;


            try {
                // Any exception from Picasso while loading is caught, and the image view keeps its
                // current content.
                Picasso.with(context).load(bean.getImage()).into(ivImg);
            } catch (Exception e) {
            }

            tvDesc.setText(bean.getContent());

            try {
                Picasso.with(context).load(bean.getAvatar()).into(ivAvatar);
            } catch (Exception e) {
            }

            tvName.setText(bean.getName());
            tvAge.setText(bean.getAge());
            // The location text is changed only when the city is not null.
            if (bean.getCity() != null) {
                tvLocation.setText(bean.getCity());
            }

            llLove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            tvLove.setText(String.valueOf(bean.getLikes()));

            // Picks the filled or grey heart icon from the liked flag.
            if (bean.isIsLiked()) {
                ivLove.setImageResource(R.drawable.ic_love_black);
            } else {
                ivLove.setImageResource(R.drawable.ic_love_gray);
            }

            // Tapping the whole card dispatches the item's own link.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        UriDispatcher.getInstance().dispatch(context, bean.getLink());
                    } catch (Exception e) {
                    }

                }
            });

            tvTime.setText(bean.getShowTime());

        }
    }


}
