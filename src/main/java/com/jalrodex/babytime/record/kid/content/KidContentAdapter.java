/*
 * Drives a RecyclerView that shows one kid content item as a column of mixed rows: a profile row
 * with a follow button, a looping video, a description row with counts, privacy state and an
 * advert pager, and then either the comments or a single empty-comment placeholder. setData
 * flattens a KidContentBean into the datas list. getItemViewType picks each row's holder only from
 * the runtime class of its entry, and onBindViewHolder casts the entry back to that class. Clicks
 * and video player lifecycle events go out through the two listener interfaces. The video row is
 * bound only once, so its MediaPlayer keeps playing across later refreshes.
 */
package com.jalrodex.babytime.record.kid.content;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrodex.babytime.R;
import com.jalrodex.babytime.main.home.AdvertsAdapter;
import com.jalrodex.babytime.util.UserConfig;
import com.jalrodex.babytime.widget.NoUnderlineSpan;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.ScreenUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jalrodex.com.viewpagerindicator.CirclePageIndicator;

/**
 * 儿童内容适配器
 */

public class KidContentAdapter extends RecyclerView.Adapter {

    private final String TAG = "KidContentAdapter";
    //ViewHolder的各种数据类型
    private final int VIEW_TYPE_TOP = 1;     //顶部信息
    private final int VIEW_TYPE_COMMENT = 2; //具体评论内容
    private final int VIEW_TYPE_NO_COMMENT = 3;  //暂无评论
    private final int VIEW_TYPE_VIDEO = 4;       //视频信息
    private final int VIEW_TYPE_DESC = 5;        //视频描述、相关信息

    private Context context;
    /**
     * Holds entries of several classes; the class of each entry decides its row type, so only the
     * bean classes checked in getItemViewType should be added here.
     */
    private List<Object> datas;

    /**
     * Screen width in pixels, read once, used as the full width of the video, its cover and the
     * advert pager, with heights derived from their aspect ratios.
     */
    private int screenWith;
    /**
     * Becomes false after the first bind of the video row, so later binds of that position skip
     * VideoHolder.onBind and do not reload the cover or replace the surface listener.
     */
    private boolean isFirstTime;

    private OnChildClickedListener onChildClickedListener;
    /**
     * Receives the MediaPlayer when it is created and hears when the video row enters or leaves
     * the window, so the caller can pause or resume playback.
     */
    private OnMediaPlayerListener onMediaPlayerListener;
    public void setOnChildClickedListener(OnChildClickedListener onChildClickedListener) {
        this.onChildClickedListener = onChildClickedListener;
    }

    /**
     * Starts with an empty list, so the first setData call counts as an initial load and uses a
     * full refresh.
     */
    public KidContentAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
        screenWith = ScreenUtils.instance(context).getScreenWidth();
        isFirstTime = true;
    }

    public void setData(KidContentBean kidContentBean) {
        boolean isInit = datas.isEmpty();  //是否是初始化数据源
        int oldSize = datas.size();
        datas.clear();

        // Fixed order: the bean itself at 0 (top row), its feed at 1 (video row), and its
        // description wrapper at 2; comments or the placeholder start at 3.
        datas.add(kidContentBean);
        datas.add(kidContentBean.getFeed());
        datas.add(new DescBean(kidContentBean));
        if (kidContentBean.getComments() != null && kidContentBean.getComments().getList() != null) {
            datas.addAll(kidContentBean.getComments().getList());
        }
        // A null comments object, a null list or an empty list all end with exactly one
        // NoCommentBean row; a non-empty list never gets one.
        if (kidContentBean.getComments() == null || kidContentBean.getComments().getList() == null || kidContentBean.getComments().getList().size() == 0) {
            datas.add(new NoCommentBean());
        }
        // A first load rebinds everything; a reload keeps the top row and the video row (positions
        // 0 and 1) and refreshes from the description onward, so the video holder is not rebound
        // and its player keeps running. Rows beyond the shorter of the two lists are reported as
        // removed or inserted.
        if (isInit) notifyDataSetChanged();
        else {
            // Example: 3 fixed rows plus 2 comments (old size 5) reloaded with no comments (new
            // size 4: 3 fixed plus the placeholder) reports rows 2 and 3 changed and then 1 row
            // removed at position 4.
            notifyItemRangeChanged(2, Math.min(oldSize, datas.size()) - 2);
            if (datas.size() > oldSize) notifyItemRangeInserted(oldSize, datas.size() - oldSize);
            else notifyItemRangeRemoved(datas.size(), oldSize - datas.size());
        }
    }

    /**
     * Adds the next page of comments to the end of the list, after whatever row is currently last;
     * the fixed rows are left untouched.
     */
    public void addData(KidContentBean.CommentsBean commentsBean) {
        // Appended comments are reported as insertions after the rows already shown.
        int oldSize = datas.size();
        datas.addAll(commentsBean.getList());
        notifyItemRangeInserted(oldSize, datas.size() - oldSize);
    }

    /**
     * Replaces the first KidContentBean entry, which setData puts at position 0, and refreshes
     * only that row, leaving the video row and its player alone.
     */
    public void updateTop(KidContentBean kidContentBean) {
        for (Object object:datas) {
            if (object instanceof KidContentBean) {
                int position = datas.indexOf(object);
                datas.set(position, kidContentBean);
                notifyItemChanged(position);
                break;
            }
        }
    }

    /**
     * Wraps the new bean in a fresh DescBean, because the description row reads its data from the
     * wrapper and not from the top-row entry.
     */
    public void updateDesc(KidContentBean kidContentBean) {
        for (Object object:datas) {
            if (object instanceof DescBean) {
                int position = datas.indexOf(object);
                datas.set(position, new DescBean(kidContentBean));
                notifyItemChanged(position);
                break;
            }
        }
    }

    public void setOnMediaPlayerListener(OnMediaPlayerListener onMediaPlayerListener) {
        this.onMediaPlayerListener = onMediaPlayerListener;
    }

    /**
     * The view type must be one of the five constants; getItemViewType maps each entry class that
     * setData and addData add to one of them.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case VIEW_TYPE_TOP:
                View itemView1 = LayoutInflater.from(context).inflate(R.layout.item_kid_content_top, parent, false);
                viewHolder = new TopHolder(itemView1);
                break;
            case VIEW_TYPE_COMMENT:
                View itemView2 = LayoutInflater.from(context).inflate(R.layout.item_kid_content_comment, parent, false);
                viewHolder = new CommentHolder(itemView2);
                break;
            case VIEW_TYPE_NO_COMMENT:
                // The placeholder row has no layout file; a bare TextView is built in code and
                // styled in NoCommentHolder.
                TextView textView = new TextView(context);
                viewHolder = new NoCommentHolder(textView);
                break;
            case VIEW_TYPE_VIDEO:
                View itemView4 = LayoutInflater.from(context).inflate(R.layout.item_kid_content_video, parent, false);
                viewHolder = new VideoHolder(itemView4);
                break;
            case VIEW_TYPE_DESC:
                View itemView5 = LayoutInflater.from(context).inflate(R.layout.item_kid_content_desc, parent, false);
                viewHolder = new DescHolder(itemView5);
                break;
        }
        return viewHolder;
    }

    /**
     * Asks getItemViewType again for the position, so the cast below always matches the entry
     * class found there.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case VIEW_TYPE_TOP:
                ((TopHolder) holder).onBind((KidContentBean) datas.get(position));
                break;
            case VIEW_TYPE_COMMENT:
                ((CommentHolder) holder).onBind((KidContentBean.CommentsBean.ListBean) datas.get(position), position);
                break;
            case VIEW_TYPE_NO_COMMENT:
                ((NoCommentHolder) holder).onBind();
                break;
            case VIEW_TYPE_VIDEO:
                // Only the very first bind loads the video; a recycled or rebound video holder
                // keeps its player, surface and cover as they were.
                if (isFirstTime) {
                    ((VideoHolder) holder).onBind((KidContentBean.FeedBean) datas.get(position));
                    isFirstTime = false;
                }
                break;
            case VIEW_TYPE_DESC:
                ((DescHolder) holder).onBind((DescBean) datas.get(position));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Drops the entry only when the position is inside the list; it sends no change notification.
     */
    public void remove(int position) {
        if (datas != null && position > -1 && datas.size() > position) {
            datas.remove(position);
        }
    }

    /**
     * Order of checks does not matter, since each bean class is distinct; an entry of any other
     * class falls back to the default view type.
     */
    @Override
    public int getItemViewType(int position) {
        Object obj = datas.get(position);
        if (obj instanceof KidContentBean) return VIEW_TYPE_TOP;
        if (obj instanceof KidContentBean.CommentsBean.ListBean) return VIEW_TYPE_COMMENT;
        if (obj instanceof NoCommentBean) return VIEW_TYPE_NO_COMMENT;
        if (obj instanceof KidContentBean.FeedBean) return VIEW_TYPE_VIDEO;
        if (obj instanceof DescBean) return VIEW_TYPE_DESC;
        return super.getItemViewType(position);
    }

    /**
     * 视频VH的itemView被添加到RecyclerView时调用,
     * 通知监听器视频已附加.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Only the video row is reported, so the caller can resume the player when that row
        // scrolls back into view.
        if (holder instanceof VideoHolder) {
            Log.i(TAG, "------------onViewAttachedToWindow");
            if (onMediaPlayerListener != null) {
                onMediaPlayerListener.onMediaAttached();
            }
        }
    }

    /**
     * 和上面的方法相反，视频VH的itemView被移除时通知监听器
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof VideoHolder) {
            Log.i(TAG, "------------onViewDetachedFromWindow");
            if (onMediaPlayerListener != null) {
                onMediaPlayerListener.onMediaDetached();
            }
        }
    }

    /**
     * 子项点击事件
     */
    public interface OnChildClickedListener {

        /**
         * Carries the commenter's user id, name, comment id, the comment's plain text and the
         * adapter position at bind time, so the caller can start a reply.
         */
        void onClickComment(String id, String userName, String commentId, String content, int position);

        /**
         * The flag tells the caller which follow action to take; see TopHolder for how the current
         * follow status maps to it.
         */
        void onClickFollow(boolean follow);

        void onComplainComment(String commentId);
    }
    /**
     * 网络视频播放器的监听器
     */
    public interface OnMediaPlayerListener {
        //创建MediaPlayer实例
        void onNewMediaPlayer(MediaPlayer player);
        //ViewHolder被Attached时
        void onMediaAttached();
        //ViewHolder被Detached时
        void onMediaDetached();
    }

    /**
     * 用于添加数据的空bean类,代表 暂无评论
     */
    private class NoCommentBean {
    }
    /**
     * 包装KidContentBean的数据类,代表 视频描述、相关信息
     */
    private class DescBean {
        /**
         * The whole content bean; the description row needs its publisher, feed, visibility,
         * counts and adverts.
         */
        private KidContentBean bean;

        public DescBean(KidContentBean bean) {
            this.bean = bean;
        }
    }

    /**
     * 暂无评论
     */
    private class NoCommentHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        /**
         * Styling is set once here because the same TextView is reused on every bind.
         */
        public NoCommentHolder(View itemView) {
            super(itemView);
            this.textView = (TextView) itemView;
            textView.setTextSize(16);
            textView.setTextColor(context.getResources().getColor(R.color.color_common_desc_light));
            int padding = ScreenUtils.dp2px(16);
            textView.setPadding(padding, padding, padding, padding);
            textView.setGravity(Gravity.CENTER);
        }

        /**
         * Layout params are set at bind because the code-built TextView has none when the
         * RecyclerView first measures it; MATCH_PARENT lets the centred text span the row.
         */
        public void onBind() {
            textView.setText("空空如也,来做第一个回复的人");
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(lp);
        }
    }
    /**
     * 顶部布局
     */
    public class TopHolder extends RecyclerView.ViewHolder {

        private RoundedImageView ivAvatar;
        private TextView tvName, tvAge, tvLocation, tvFollow;

        public TopHolder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_kid_content_avatar);
            tvName = itemView.findViewById(R.id.tv_kid_content_name);
            tvAge = itemView.findViewById(R.id.tv_kid_content_age);
            tvLocation = itemView.findViewById(R.id.tv_kid_content_location);
            tvFollow = itemView.findViewById(R.id.tv_kid_content_follow);
        }

        /**
         * Fills the baby's profile and sets the follow button state from getFollowStatus: 0 hides
         * and disables it, 1 shows the follow label, and any other value shows the followed label.
         */
        public void onBind(KidContentBean bean) {
            // Image loading and link dispatch are wrapped so that a missing baby or link leaves
            // the avatar unchanged instead of stopping the bind.
            try {
                Picasso.with(context).load(bean.getBaby().getAvatar()).into(ivAvatar);
            } catch (Exception e) {
            }
            ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        UriDispatcher.getInstance().dispatch(context, bean.getBaby().getLink());
                    } catch (Exception e) {
                    }
                }
            });
            tvName.setText(bean.getBaby().getName());
            tvAge.setText(bean.getBaby().getAge());
            tvLocation.setText(bean.getBaby().getCity());
            if (bean.getFollowStatus() == 0) {
                tvFollow.setEnabled(false);
                tvFollow.setText("不可关注");
                tvFollow.setVisibility(View.GONE);
            } else {
                tvFollow.setEnabled(true);
                if (bean.getFollowStatus() == 1) {
                    tvFollow.setText("关注+");
                } else {
                    tvFollow.setText("已关注");
                }
                tvFollow.setVisibility(View.VISIBLE);
            }
            tvFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onChildClickedListener != null) {
                        // Status is read from the bound bean when clicked: 1 sends false, any
                        // other value sends true; the button is hidden for status 0, so that case
                        // is not reached by a click.
                        if (bean.getFollowStatus() == 1) {
                            onChildClickedListener.onClickFollow(false);
                        } else {
                            onChildClickedListener.onClickFollow(true);
                        }
                    }
                }
            });
        }
    }

    /**
     * 评论
     */
    public class CommentHolder extends RecyclerView.ViewHolder {

        private RoundedImageView ivCommentAvatar;
        private TextView tvCommentName, tvCommentTime, tvCommentContent, tvComplain;
        private NoUnderlineSpan noUnderlineSpan;  //去下划线

        public CommentHolder(View itemView) {
            super(itemView);
            ivCommentAvatar = itemView.findViewById(R.id.iv_comment_avatar);
            tvCommentName = itemView.findViewById(R.id.tv_comment_name);
            tvCommentTime = itemView.findViewById(R.id.tv_comment_time);
            tvCommentContent = itemView.findViewById(R.id.tv_comment_content);
            tvComplain = itemView.findViewById(R.id.tv_comment_complain);
            noUnderlineSpan = new NoUnderlineSpan();
        }

        /**
         * Binds one comment; the click handlers capture this bean and position, so after a rebind
         * they report the new comment.
         */
        public void onBind(KidContentBean.CommentsBean.ListBean bean, int position) {
            try {
                Picasso.with(context).load(bean.getAvatar()).into(ivCommentAvatar);
            } catch (Exception e) {
            }
            ivCommentAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        UriDispatcher.getInstance().dispatch(context, bean.getLink());
                    } catch (Exception e) {
                    }
                }
            });
            tvCommentName.setText(bean.getName());
            tvCommentTime.setText(bean.getTime());
            // The content is parsed as HTML; LinkMovementMethod makes its links clickable, and the
            // span below covers the whole text to remove link underlines.
            tvCommentContent.setText(Html.fromHtml(bean.getContent()));
            tvCommentContent.setMovementMethod(LinkMovementMethod.getInstance());
            tvCommentContent.setLinkTextColor(context.getResources().getColor(R.color.color_common_desc));
            // Only a Spannable text can take a span; the parsed HTML is set as a Spanned, so this
            // check guards the cast.
            if (tvCommentContent.getText() instanceof Spannable) {
                Spannable s = (Spannable) tvCommentContent.getText();
                s.setSpan(noUnderlineSpan, 0, s.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            // TextUtils.equals treats two nulls as equal, so the complain button is hidden when
            // both the current user id and the comment's user id are null, as well as for the
            // user's own comments.
            if (TextUtils.equals(UserConfig.getUserId(), bean.getUserId())) {
                tvComplain.setVisibility(View.GONE);
            } else {
                tvComplain.setVisibility(View.VISIBLE);
            }
            tvComplain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onChildClickedListener != null) {
                        onChildClickedListener.onComplainComment(bean.getCommentId());
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onChildClickedListener != null) {
                        // Passes the displayed plain text, with HTML tags already stripped by the
                        // parse above, rather than the raw content string.
                        onChildClickedListener.onClickComment(bean.getUserId(), bean.getName(), bean.getCommentId(), tvCommentContent.getText().toString(), position);
                    }
                }
            });
        }
    }

    /**
     * 视频描述、相关信息
     */
    public class DescHolder extends RecyclerView.ViewHolder {

        private TextView tvContentDesc, tvFrom, tvFromName, tvTime, tvPlayAmount, tvLoveAmount, tvCommentAmount, tvPrivate;
        private LinearLayout llPrivate;
        private ViewPager viewPager;
        private CirclePageIndicator indicator;
        private AdvertsAdapter vpAdapter;        //广告适配器
        private NoUnderlineSpan noUnderlineSpan;  //去下划线

        public DescHolder(View itemView) {
            super(itemView);
            tvContentDesc = itemView.findViewById(R.id.tv_kid_content_desc);
            tvFrom = itemView.findViewById(R.id.tv_kid_content_from);
            tvFromName = itemView.findViewById(R.id.tv_kid_content_from_name);
            tvTime = itemView.findViewById(R.id.tv_kid_content_time);
            tvPlayAmount = itemView.findViewById(R.id.tv_kid_content_play_amount);
            tvLoveAmount = itemView.findViewById(R.id.tv_kid_content_love_amount);
            tvCommentAmount = itemView.findViewById(R.id.tv_kid_content_comment_amount);
            llPrivate = itemView.findViewById(R.id.ll_kid_content_private);
            tvPrivate = itemView.findViewById(R.id.tv_kid_content_private);
            viewPager = itemView.findViewById(R.id.view_pager);
            indicator = itemView.findViewById(R.id.indicator);
            indicator.setFillColor(context.getResources().getColor(R.color.color_theme));
            noUnderlineSpan = new NoUnderlineSpan();
        }

        /**
         * Fills the description row from the wrapped bean: publisher line, time, HTML description
         * with clickable links, visibility-dependent play count, like and comment counts, and the
         * advert pager.
         */
        public void onBind(DescBean descBean) {
            final KidContentBean bean = descBean.bean;
            tvFrom.setText("发自" + bean.getPublisher().getTitle() + ":");
            tvFromName.setText(bean.getPublisher().getName());
            tvFromName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        UriDispatcher.getInstance().dispatch(context, bean.getPublisher().getLink());
                    } catch (Exception e) {
                    }
                }
            });
            tvTime.setText(bean.getPublished());
            tvContentDesc.setText(Html.fromHtml(bean.getFeed().getContent()));
            tvContentDesc.setMovementMethod(LinkMovementMethod.getInstance());
            tvContentDesc.setLinkTextColor(context.getResources().getColor(R.color.color_blue));
            if (tvContentDesc.getText() instanceof Spannable) {
                Spannable s = (Spannable) tvContentDesc.getText();
                s.setSpan(noUnderlineSpan, 0, s.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            //这个可见性是指儿童内容的可见性，分公开和私密
            for (KidContentBean.VisibilityBean visibilityBean : bean.getVisibility()) {
                // Only entries marked as default change the views; value 1 shows the play count
                // and hides the private label, any other value shows that entry's name as the
                // private label. If several entries are default, the last one wins; if none is,
                // the views keep their previous state.
                if (visibilityBean.isIsDefault()) {
                    if (visibilityBean.getValue() == 1) {
                        tvPlayAmount.setVisibility(View.VISIBLE);
                        llPrivate.setVisibility(View.GONE);
                        tvPlayAmount.setText(bean.getFeed().getPlays() + "次播放");
                    } else {
                        tvPlayAmount.setVisibility(View.GONE);
                        llPrivate.setVisibility(View.VISIBLE);
                        tvPrivate.setText(visibilityBean.getName());
                    }
                }
            }
            tvLoveAmount.setText(bean.getLikeCount() + "人喜欢");
            tvLoveAmount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        UriDispatcher.getInstance().dispatch(context, bean.getLikeLink());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            tvCommentAmount.setText(bean.getComments().getCount() + "人评论");
            // The pager is built only when there is at least one advert; otherwise it stays
            // hidden.
            if (bean.getAdverts() != null && bean.getAdverts().getList() != null && bean.getAdverts().getList().size() > 0) {
                viewPager.setVisibility(View.GONE);
                viewPager.getLayoutParams().width = screenWith;
                // Height follows the advert aspect ratio: for a width of 1080 and a ratio of 2.0,
                // the height is 540.
                viewPager.getLayoutParams().height = (int) (screenWith / bean.getAdverts().getAr());  //宽高比
                vpAdapter = new AdvertsAdapter(context, bean.getAdverts().getList());
                viewPager.setAdapter(vpAdapter);
                // Setting the offscreen limit to the advert count keeps every page alive, so
                // swiping never rebuilds an advert page.
                viewPager.setOffscreenPageLimit(bean.getAdverts().getList().size());
                indicator.setViewPager(viewPager);
                // The dot indicator is shown only when there is more than one advert; a single
                // page has nothing to page through.
                if (bean.getAdverts().getList() != null && bean.getAdverts().getList().size() > 1) {
                    indicator.setVisibility(View.VISIBLE);
                } else {
                    indicator.setVisibility(View.GONE);
                }
                if (bean.getAdverts().getList() != null && bean.getAdverts().getList().size() > 0) {
                    viewPager.setVisibility(View.VISIBLE);
                } else {
                    viewPager.setVisibility(View.GONE);
                }
            } else {
                viewPager.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 视频内容
     */
    public class VideoHolder extends RecyclerView.ViewHolder {
        private ImageView ivCover;
        /**
         * Video frames are drawn into this view's SurfaceTexture; the player is created only once
         * the texture exists.
         */
        private TextureView textureView;
        /**
         * Shows buffering progress as its secondary progress, on a 0 to 1000 scale set in the
         * constructor.
         */
        private SeekBar seekBar;

        private Uri uri;
        private MediaPlayer player;
        private ValueAnimator animator;
        /**
         * Last buffering percentage accepted, 0 to 100; compared with the animated value to decide
         * when the bar can be hidden.
         */
        private int buffered;
        /**
         * Set once 100 percent is reported, after which further buffering updates are ignored.
         */
        private boolean bufferFinished;
        /**
         * Buffering updates before preparation finishes are ignored, so the bar only moves once
         * playback can start.
         */
        private boolean prepared;

        public VideoHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_video_cover);
            seekBar = itemView.findViewById(R.id.seek_bar);
            // A scale of 1000 gives finer animation steps than 100; buffer percentages are
            // multiplied by 10 to fit it.
            seekBar.setMax(1000);
            textureView = itemView.findViewById(R.id.texture_video_view);
            Log.i(TAG, "----------VideoHolder new");
        }

        /**
         * Shows the cover and sizes the cover and the video view to the screen width and the feed
         * aspect ratio, then waits for the surface before any player work.
         */
        public void onBind(KidContentBean.FeedBean bean) {
            Log.i(TAG, "----------VideoHolder onBind");
            try {
                Picasso.with(context).load(bean.getCover()).into(ivCover);
            } catch (Exception e) {
            }
            ivCover.setVisibility(View.VISIBLE);
            ivCover.getLayoutParams().width = screenWith;
            // Example: a screen width of 1080 and a ratio of 1.5 gives a height of 720 for both
            // the cover and the video view.
            ivCover.getLayoutParams().height = (int) (screenWith / bean.getAr());  //宽高比
            uri = Uri.parse(bean.getVideo());
            textureView.getLayoutParams().width = screenWith;
            textureView.getLayoutParams().height = (int) (screenWith / bean.getAr());
            textureView.setSurfaceTextureListener(surfaceTextureListener);
        }

        /**
         * Creates the player on the first available surface and, on every later available surface,
         * attaches the new Surface to the existing player.
         */
        private TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

                // SurfaceTexture就绪后才创建播放器并开始缓冲
                if (player == null) {
                    // onNewMediaPlayer is called here without a null check, so the media listener
                    // has to be set before the video row's surface becomes available.
                    player = new MediaPlayer();

                    //播放器创建后,将播放器对象交给监听器.
                    onMediaPlayerListener.onNewMediaPlayer(player);
                    // Looping keeps the video replaying, and the two listeners start playback when
                    // it is ready and drive the buffering bar.
                    player.setLooping(true);
                    player.setOnPreparedListener(preparedListener);
                    player.setOnBufferingUpdateListener(bufferingUpdateListener);
                    // If the source cannot be set, the method returns before preparing and before
                    // attaching the surface.
                    try {
                        player.setDataSource(context, uri);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                    // Preparation runs asynchronously; playback starts in preparedListener, so the
                    // caller does not block on a network stream.
                    player.prepareAsync();
                }
                // Runs on the first and every later available surface, so a recreated texture view
                // gets its frames back without a new player.
                player.setSurface(new Surface(surface));
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning false leaves the SurfaceTexture unreleased by the TextureView, per the
                // Android contract for this callback.
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        };

        /**
         * Marks the player as prepared, which also unlocks buffering updates, and starts playback
         * immediately.
         */
        private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                player.start();
            }
        };

        /**
         * Animates the secondary progress from its current animated value to the new buffer level
         * instead of jumping to it.
         */
        private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                Log.i(TAG, "------onBufferingUpdate=" + percent);
                // Negative percentages, updates before preparation and any update after 100
                // percent has been seen are dropped.
                if (prepared && percent >= 0 && !bufferFinished) {
                    if (percent == 100) {
                        bufferFinished = true;
                    }
                    buffered = percent;
                    //seekBar范围为0-1000，所以需要乘以10来对应0-100的缓存进度.
                    int to = percent * 10;
                    int from = 0;
                    // The first update animates from 0; later ones start where the previous
                    // animation currently stands, and that animation is cancelled so two do not
                    // fight over the bar.
                    if (animator == null) {
                        from = 0;
                    } else {
                        from = (int) animator.getAnimatedValue();
                        animator.cancel();
                    }
                    animator = ValueAnimator.ofInt(from, to);
                    // Duration is 2 ms per bar unit: going from 200 to 500 takes (300 / 1000) *
                    // 2000 = 600 ms; a drop in value would give a negative duration, which is
                    // clamped to 0.
                    long aniDuration = (long) ((to - from) * 1.0f / 1000 * 2000);
                    if (aniDuration < 0) {
                        aniDuration = 0;
                    }
                    animator.setDuration(aniDuration);
                    animator.addListener(animatorListener);
                    animator.addUpdateListener(animatorUpdateListener);
                    animator.start();
                }
            }
        };

        /**
         * Shows the bar when an animation starts and hides it once the animation has reached the
         * full buffer.
         */
        private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (seekBar != null) {
                    seekBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Reads the current field, which still points at the finishing animator when it
                // ends or is cancelled, since cancel runs before the field is replaced.
                int aniValue = (int) animator.getAnimatedValue();
                // Hides the bar only when the animation has reached 1000 and the last accepted
                // percentage was 100; earlier animations leave it visible.
                if (aniValue == buffered * 10 && buffered == 100) {
                    if (seekBar != null) {
                        seekBar.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };

        /**
         * Copies every animated value into the secondary progress, the part of the bar that shows
         * how much is buffered.
         */
        private ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                if (seekBar != null) {
                    seekBar.setSecondaryProgress(animatedValue);
                }
            }
        };
    }
}
