/*
 * Shows search results as rows of avatar and nickname and passes a tapped row to a single
 * listener. One result object holds the whole data set: setData replaces it, and addData appends
 * the next page's entries into its list.
 */
package com.jalrodex.babytime.record.release.friend;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrodex.babytime.R;

/**
 * Des:相关内容搜索Adapter
 */
public class SearchNetFriendsAdapter extends RecyclerView.Adapter<SearchNetFriendsAdapter.ItemHolder> {

	private Context context;
	/**
	 * First-page result. Later pages are merged into its list, so it holds every loaded row.
	 */
	private SearchNetFriendsBean bean;
	private OnCheckFinishListener listener;

	public SearchNetFriendsAdapter(Context context) {
		this.context = context;
	}

	public void setData(SearchNetFriendsBean bean) {
		this.bean = bean;
		notifyDataSetChanged();
	}

	public void addData(SearchNetFriendsBean newBean) {
		// Appends into the existing list, so setData must have been called first.
		bean.getList().addAll(newBean.getList());
		notifyDataSetChanged();
	}

	@Override
	public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(context).inflate(R.layout.item_search_net_friends, parent, false);
		ItemHolder holder = new ItemHolder(itemView);
		return holder;
	}

	@Override
	public void onBindViewHolder(ItemHolder holder, int position) {
		holder.bindData(position);
	}

	@Override
	public int getItemCount() {
		// Before the first setData there is no result, so the list shows zero rows.
		return bean == null ? 0 : bean.getList().size();
	}

	public void setOnCheckFinishListener(OnCheckFinishListener listener) {
		this.listener = listener;
	}

	public class ItemHolder extends RecyclerView.ViewHolder {

		private final RoundedImageView rivAvatar;
		private final TextView tvNickName;
		private final RelativeLayout rlSearchFriends;

		public ItemHolder(View itemView) {
			super(itemView);
			rlSearchFriends = itemView.findViewById(R.id.rl_searchfriends);
			rivAvatar = itemView.findViewById(R.id.riv_avatar);
			tvNickName = itemView.findViewById(R.id.tv_nickName);
		}

		public void bindData(final int position) {
			// fit() resizes the image to the avatar view's measured size.
			Picasso.with(context).load(bean.getList().get(position).getAvatar()).fit().into(rivAvatar);
			tvNickName.setText(bean.getList().get(position).getName());
			// The listener is read at click time, so one set after binding still gets the tap; the
			// row is picked by the position captured at bind.
			rlSearchFriends.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (listener != null) {
						listener.onFinish(bean.getList().get(position));
					}
				}
			});
		}
	}

	public interface OnCheckFinishListener {
		void onFinish(SearchNetFriendsBean.ListBean userBean);
	}
}
