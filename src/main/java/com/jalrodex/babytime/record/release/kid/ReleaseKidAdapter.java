/*
 * Draws each child as a row with avatar, name, age, city and a checkbox, checking only the row
 * whose id equals the selected id. setData stores the rows and the selected id together, so the
 * list and its check marks are always redrawn as one. Tapping the checkbox or the rest of the row
 * sends that child's id, name and age to the listener given at construction.
 */
package com.jalrodex.babytime.record.release.kid;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrodex.babytime.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Des:我的小孩 Adapter
 */
public class ReleaseKidAdapter extends RecyclerView.Adapter<ReleaseKidAdapter.ItemHolder> {

	private Context context;
	/**
	 * Own list, cleared and refilled on each setData, so no rows from an earlier load remain.
	 */
	private List<ReleaseKidBean.BabiesBean> datas;
	private OnClickItemViewListener onClickItemViewListener;
	private String selectedBabyId;

	public ReleaseKidAdapter(Context context,OnClickItemViewListener onClickItemViewListener) {
		this.context = context;
		this.onClickItemViewListener = onClickItemViewListener;
		datas = new ArrayList<>();
	}

	public void setData(ReleaseKidBean kidBean,String selectedBabyId) {
		datas.clear();
		// getBabies must return a non-null list here.
		datas.addAll(kidBean.getBabies());
		this.selectedBabyId = selectedBabyId;
		notifyDataSetChanged();
	}

	public void addData() {

	}

	@Override
	public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(context).inflate(R.layout.item_release_kid, parent, false);
		ItemHolder holder = new ItemHolder(itemView);
		return holder;
	}

	@Override
	public void onBindViewHolder(ItemHolder holder, int position) {
		holder.onBind(datas.get(position));
	}

	@Override
	public int getItemCount() {
		return datas.size();
	}

	public class ItemHolder extends RecyclerView.ViewHolder {

		private RoundedImageView ivAvatar;
		private TextView tvName;
		private TextView tvAge;
		private TextView tvLocation;
		private AppCompatCheckBox checkBox;

		public ItemHolder(View itemView) {
			super(itemView);
			ivAvatar = itemView.findViewById(R.id.iv_release_kid_avatar);
			tvName = itemView.findViewById(R.id.tv_release_kid_name);
			tvAge = itemView.findViewById(R.id.tv_release_kid_age);
			tvLocation = itemView.findViewById(R.id.tv_release_kid_location);
			checkBox = itemView.findViewById(R.id.checkbox);
		}

		public void onBind(final ReleaseKidBean.BabiesBean bean) {
			// Any exception thrown while starting the avatar load is ignored, so the text fields
			// below are still bound.
			try {
				Picasso.with(context).load(bean.getAvatar()).into(ivAvatar);
			} catch (Exception ignored) {
			}
			tvName.setText(bean.getName());
			tvAge.setText(bean.getAge());
			tvLocation.setText(bean.getCity());
			// Reset first because holders are recycled; otherwise a reused row could keep a check
			// from another child.
			checkBox.setChecked(false);
			// equals is called on the child's id, so getBabyId must not be null.
			if(bean.getBabyId().equals(selectedBabyId)){ // 初始化选中状态
				checkBox.setChecked(true);
			}
			// A CheckBox consumes its own click, so the row's listener would not fire for it; both
			// listeners send the same values.
			checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(onClickItemViewListener == null)
						return;
					onClickItemViewListener.onClickItemView(bean.getBabyId(), bean.getName(), bean.getAge());
				}
			});
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(onClickItemViewListener == null)
						return;
					onClickItemViewListener.onClickItemView(bean.getBabyId(), bean.getName(), bean.getAge());
				}
			});
		}
	}

	public interface OnClickItemViewListener{
		void onClickItemView(String babyId, String babyName, String babyAge);
	}

}
