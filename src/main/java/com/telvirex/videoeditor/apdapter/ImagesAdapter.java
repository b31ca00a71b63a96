/*
 * Binds a list of FileDto items to rows inflated from lst_images, each showing a bitmap decoded
 * from the item's file path, the item's name, and delete and share buttons. getView reuses
 * recycled rows through a ViewHolder kept in the row's tag, and stamps each button's tag with its
 * row position. One shared click listener routes button clicks by view id to an
 * OnControlClickListener, which callers set after construction. Until a listener is set, clicks do
 * nothing.
 */
package com.telvirex.videoeditor.apdapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.untility.ImageUtil;
import com.telvirex.videoeditor.R;
import com.telvirex.videoeditor.common.FileDto;

import java.io.File;
import java.util.List;

public class ImagesAdapter extends ArrayAdapter<FileDto> {
	private Context mContext;
	private OnControlClickListener mOnControlClickListener;

	public ImagesAdapter(Context context, int textViewResourceId,
			List<FileDto> items) {
		super(context, textViewResourceId, items);
		this.mContext = context;
	}

	/**
	 * Every row's buttons share this listener. The clicked view's tag carries the row position, so
	 * the receiver reads v.getTag() to learn which item was hit. The button with the play id is
	 * routed to OnListShare.
	 */
	final View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mOnControlClickListener != null) {
				switch (v.getId()) {
				case R.id.tab_lst_play:
					mOnControlClickListener.OnListShare(v);
					break;
				case R.id.tab_lst_delete:
					mOnControlClickListener.OnListDelete(v);
					break;
				case R.id.tab_lst_edit:
					mOnControlClickListener.OnListEdit(v);
				default:
					break;
				}
			}
		}
	};

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FileDto model = getItem(position);

		LayoutInflater mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder holder = null;
		// A row is inflated only when the list offers no recycled view, and its child lookups are
		// done once and cached in the holder.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.lst_images, null);
			holder = new ViewHolder();
			holder.imgVideo = (ImageView) convertView
					.findViewById(R.id.img_video);
			holder.txtContent = (TextView) convertView
					.findViewById(R.id.txt_content);
			holder.btnDel = (LinearLayout) convertView
					.findViewById(R.id.tab_lst_delete);
			holder.btnShare = (LinearLayout) convertView
					.findViewById(R.id.tab_lst_play);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The file URL is used as is as a path. A new bitmap is decoded at the dimension-resource
		// width on every bind, including for recycled rows.
		File f = new File(model.getFileUrl());
		int width = mContext.getResources().getDimensionPixelSize(
				R.dimen.manage_lstviedeo_image_width);
		Bitmap bm = ImageUtil.decodeFile(f, width);
		holder.imgVideo.setImageBitmap(bm);
		holder.txtContent.setText(model.getName());
		// Tags and listeners are set again on each bind because a recycled row may still hold the
		// position of the item it last showed.
		holder.btnDel.setTag(position);
		holder.btnDel.setOnClickListener(onClick);
		holder.btnShare.setTag(position);
		holder.btnShare.setOnClickListener(onClick);
		return convertView;
	}

	private class ViewHolder {
		ImageView imgVideo;
		TextView txtContent;
		LinearLayout btnDel;
		LinearLayout btnShare;
	}

	public void setOnControlClickListener(OnControlClickListener ls) {
		mOnControlClickListener = ls;
	}

	public interface OnControlClickListener {

		/**
		 * listener when user clicks Delete button
		 */
		void OnListDelete(View v);

		/**
		 * listener when user clicks Edit button
		 */
		void OnListEdit(View v);

		/**
		 * listener when user clicks Play button
		 */
		void OnListShare(View v);

	}

}
