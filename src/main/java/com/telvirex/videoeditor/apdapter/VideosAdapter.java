/*
 * Fills a list with one row per FileDto from lst_videos, showing a video thumbnail, the item's
 * name, and delete, edit and play buttons. getView reuses recycled rows through a ViewHolder
 * stored in the row tag, rebuilds the thumbnail on every bind, and tags each button with its row
 * position. A single click listener maps each button id to the matching OnControlClickListener
 * callback, so the receiver identifies the item through v.getTag(). With no listener set, clicks
 * are ignored.
 */
package com.telvirex.videoeditor.apdapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvirex.videoeditor.R;
import com.telvirex.videoeditor.common.FileDto;

import java.util.List;

public class VideosAdapter extends ArrayAdapter<FileDto> {
	private Context mContext;
	private OnControlClickListener mOnControlClickListener;

	public VideosAdapter(Context context, int textViewResourceId,
			List<FileDto> items) {
		super(context, textViewResourceId, items);
		this.mContext = context;
	}

	/**
	 * The listener field is read at click time, so setOnControlClickListener may be called before
	 * or after rows are shown. The edit case falls into the empty default, which ends the switch
	 * the same way a break would.
	 */
	final View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mOnControlClickListener != null) {
				switch (v.getId()) {
				case R.id.tab_lst_play:
					mOnControlClickListener.OnListPlay(v);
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
		// A new row is inflated only when the list has no recycled view to offer, and its child
		// lookups happen once and are cached in the holder.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.lst_videos, null);
			holder = new ViewHolder();
			holder.imgVideo = (ImageView) convertView
					.findViewById(R.id.img_video);
			holder.txtContent = (TextView) convertView
					.findViewById(R.id.txt_content);
			holder.btnDel = (LinearLayout) convertView
					.findViewById(R.id.tab_lst_delete);
			holder.btnEdit = (LinearLayout) convertView
					.findViewById(R.id.tab_lst_edit);
			holder.btnPlay = (LinearLayout) convertView
					.findViewById(R.id.tab_lst_play);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Here the file URL is a name relative to the public Movies directory, so "a.mp4" becomes
		// ".../Movies/a.mp4". The frame is extracted on every bind, and a null result leaves the
		// image empty.
		Bitmap thumb = ThumbnailUtils
				.createVideoThumbnail(
						Environment
								.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
								+ "/" + model.getFileUrl(), MediaStore.Video.Thumbnails.MINI_KIND);
		holder.imgVideo.setImageBitmap(thumb);
		holder.txtContent.setText(model.getName());
		// All three buttons get the current position and the listener again because recycled rows
		// keep the tags of the item they last showed.
		holder.btnDel.setTag(position);
		holder.btnDel.setOnClickListener(onClick);
		holder.btnPlay.setTag(position);
		holder.btnPlay.setOnClickListener(onClick);
		holder.btnEdit.setTag(position);
		holder.btnEdit.setOnClickListener(onClick);
		return convertView;
	}

	private class ViewHolder {
		ImageView imgVideo;
		TextView txtContent;
		LinearLayout btnDel;
		LinearLayout btnEdit;
		LinearLayout btnPlay;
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
		void OnListPlay(View v);

	}

}
