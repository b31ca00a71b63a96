/*
 * Shows the most recently saved file after it is created and lets the user play, edit or delete
 * it. onCreate reads the int extra "type" and loads the newest row of the files table into model,
 * and these two fields then steer the click listener and the delete dialogs. A type of 1 means a
 * video whose fileUrl is a name under the public Movies folder, resolved by getPath. Otherwise, a
 * model of type 1 is an image whose fileUrl is used as a full path. Deleting removes both the file
 * and its row, then goes back.
 */
package com.telvirex.videoeditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.framework.untility.ImageUtil;
import com.google.android.gms.ads.AdView;
import com.telvirex.videoeditor.common.FileDto;
import com.telvirex.videoeditor.dal.FileDb;
import com.telvirex.videoeditor.service.AdsService;

import java.io.File;

/**
 * Màn hình xem lại video sau khi tạo video xong
 * 
 */
public class ReviewController extends Activity {

	private ImageView imgView;
	/**
	 * Latest row of the files table, read once in onCreate and used by every click handler and
	 * dialog.
	 */
	private FileDto model;
	private int type;
	private AdView adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_review);

		findViewById(R.id.img_delete).setOnClickListener(onClick);
		findViewById(R.id.img_edit).setOnClickListener(onClick);
		findViewById(R.id.img_close).setOnClickListener(onClick);

		loadAds(this);

		imgView = (ImageView) findViewById(R.id.img_review);
		imgView.setOnClickListener(onClick);

		// The launching intent must carry extras. A missing "type" key reads as 0 and takes the
		// image branch.
		type = getIntent().getExtras().getInt("type");

		FileDb  entity = new FileDb(this);
		// The highest id is the newest insert, so this is the file that was just created.
		model = entity.getWithCmd("SELECT * FROM files ORDER BY id DESC LIMIT 1");

		
		if (type == 1) {
			// Use a bitmap thumb
			Bitmap thumb = ThumbnailUtils.createVideoThumbnail(getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
			imgView.setImageBitmap(thumb);
		} else if (model.getType() == 1) {
			//get width screen
			File f = new File(model.getFileUrl());
			// The image is decoded scaled to the real screen width less 100 px (for example, 1080
			// becomes 980). Edit is hidden because its handler builds a Movies-folder path that
			// only fits videos.
			int width = getWidthScreen() - 100;
			Bitmap bm = ImageUtil.decodeFile(f, width);
			
			imgView.setImageBitmap(bm);
			findViewById(R.id.img_edit).setVisibility(View.GONE);
		}

	}

	final OnClickListener onClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_edit: {

				// Passes the absolute video path. CLEAR_TOP drops activities above an existing
				// editor instance, and finish removes this review screen.
				Intent i = new Intent(ReviewController.this,
						VideoEditController.class);
				String path = Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
						+ "/" + model.getFileUrl();
				i.putExtra("path", path);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
				break;
			}
			case R.id.img_review:
				//click review video
				if(type == 1){
					String path = getPath();
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
					// The type is set together with the data in one call, because setType alone
					// would clear the data URI.
					intent.setDataAndType(Uri.parse(path), "video/mp4");
					startActivity(intent);
				}
				break;
			// Videos resolve under the Movies folder while images use fileUrl directly, so each
			// needs its own dialog.
			case R.id.img_delete:
				if(type == 1){
					dialogDelete();
				}
				else{
					//delete image
					dialogDeleteImage();
				}
				break;
			case R.id.img_close:
				onBackPressed();
				break;
			}
		}
	};

	private void dialogDelete() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Do you want delete this video?");
		builder.setPositiveButton(android.R.string.yes,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						//delete video
						
						String path = Environment
								.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/" + model.getFileUrl();
						
						// A missing file is skipped, so the row is still removed.
						File dbfile = new File(path);
						if(dbfile.exists())
							dbfile.delete();
						
						FileDb entity = new FileDb(ReviewController.this);
						// Deleting the row stops the newest-row query in onCreate from returning
						// this file again.
						entity.getWithCmd("DELETE FROM files WHERE id = "+ model.getId());
						
						Toast.makeText(ReviewController.this, "Successfully deleted video", Toast.LENGTH_SHORT).show();
						dialog.dismiss();
						
						onBackPressed();
					}
				});

		builder.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	private void dialogDeleteImage() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Do you want delete this image?");
		builder.setPositiveButton(android.R.string.yes,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						//delete image
						
						File dbfile = new File(model.getFileUrl());
						
						if(dbfile.exists())
							dbfile.delete();
						
						FileDb  entity = new FileDb(ReviewController.this);
						entity.getWithCmd("DELETE FROM files WHERE id = "+ model.getId());
						
						Toast.makeText(ReviewController.this, "Successfully deleted image", Toast.LENGTH_SHORT).show();
						dialog.dismiss();
						onBackPressed();
					}
				});

		builder.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	private int getWidthScreen() {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		// getRealMetrics overwrites the first call's values with the full display size, including
		// system bars.
		wm.getDefaultDisplay().getRealMetrics(metrics);
		return metrics.widthPixels;
	}

	public void loadAds(Context mContext) {
		AdsService ads = new AdsService();
		adView = ads.show(mContext);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}
	
	/**
	 * Builds the absolute video path from the public Movies folder and the stored file name.
	 */
	private String getPath(){
		return Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/" + model.getFileUrl();
	}
}
