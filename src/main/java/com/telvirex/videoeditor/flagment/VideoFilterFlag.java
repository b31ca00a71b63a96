/*
 * Lets the user preview colour filters on a frame of a chosen video, then render the chosen filter
 * onto the whole video with FFmpeg. loadImage takes the video, reads its duration, builds the
 * filter list and a row of thumbnails, each drawn through its filter's colour matrix. Tapping a
 * thumbnail makes that filter current, and the brightness seek bar rewrites its matrix live.
 * Releasing the video seek bar asks FFmpeg for one frame at that point, which becomes the new
 * preview bitmap. Save turns the current matrix into an FFmpeg filter graph, writes to the public
 * Movies folder, records the file and opens the review screen.
 */
package com.telvirex.videoeditor.flagment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.framework.untility.ImageUtil;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.telvirex.videoeditor.R;
import com.telvirex.videoeditor.ReviewController;
import com.telvirex.videoeditor.common.FilterModel;
import com.telvirex.videoeditor.dal.FileDb;
import com.telvirex.videoeditor.dal.FilterDb;
import com.telvirex.videoeditor.util.CommonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

public class VideoFilterFlag extends Fragment {

	final String TAG = "tag";
	private ImageView imgView;
	private LinearLayout llContent;
	/**
	 * Scratch objects reused by getColorToImage; each call overwrites them.
	 */
	private ColorMatrix colorMatrix;
	private ColorMatrixColorFilter filter;
	private Bitmap bitmap;
	private Paint paint;
	private Canvas canvas;
	private List<FilterModel> lstModel;
	/**
	 * Index into lstModel; it also picks the case in onProgressChanged, so the list order in
	 * initView must match those cases.
	 */
	private int idxModel;
	private FilterModel crrModel;
	/**
	 * seekBar sets the current filter's strength; seekVideo picks a frame position as a percentage
	 * of the duration.
	 */
	private SeekBar seekBar, seekVideo;

	private ProgressDialog progressDialog;
	public FFmpeg ffmpeg;
	/**
	 * Video duration in milliseconds, used to turn seek percentages into timestamps and FFmpeg's
	 * reported time into a percentage.
	 */
	private int time;
	private String videoPath;
	private String imgOuput;
	/**
	 * While true, releasing the video seek bar starts no new frame grab; the command callbacks
	 * clear it.
	 */
	public boolean ffmpegProgess = false;
	/**
	 * 1 means a frame grab, 2 a full render; execFFmpegBinary copies it so the callbacks know
	 * which job they serve.
	 */
	private int choose = 1;
	/**
	 * Null until loadImage runs; the save button checks it before rendering.
	 */
	private Uri videoUrl;
	private String nameFileOutput;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.flag_video_filter, container, false);

		seekBar = (SeekBar) v.findViewById(R.id.brightness);
		seekVideo = (SeekBar) v.findViewById(R.id.seek_video);

		seekVideo.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Maps progress 0–100 onto the duration: progress 25 of a 40000 ms video gives
					// 10000 ms, passed to -ss as seconds ("10.0").
					float timeCurrent = seekVideo.getProgress() / 100f * time;
					if (!ffmpegProgess) {
						choose = 1; // get Image
						imgOuput = Environment
								.getExternalStoragePublicDirectory(
										Environment.DIRECTORY_PICTURES)
								.toString()
								+ "/c_"
								+ System.currentTimeMillis()
								+ ".png";

						// Writes the single frame at that time to a timestamped PNG, overwriting
						// with -y.
						String[] complexCommand = { "-i", videoPath, "-ss",
								"" + timeCurrent / 1000, "-vframes", "1", "-y",
								imgOuput };
						execFFmpegBinary(complexCommand);
					}
					// Set even when a grab was already running, so the flag stays up until that
					// command's callback clears it.
					ffmpegProgess = true;
				}
				// Returning false lets the SeekBar still handle the touch and move its thumb.
				return false;
			}
		});

		imgView = (ImageView) v.findViewById(R.id.img_video);
		llContent = (LinearLayout) v.findViewById(R.id.content_sub_img);
		colorMatrix = new ColorMatrix();
		paint = new Paint();
		paint.setAntiAlias(true);
		// Loads the binary before any button can start a command.
		loadFFMpegBinary();
		// Takes over the activity's save button by replacing its click listener.
		getActivity().findViewById(R.id.btn_save).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (videoUrl != null) {
							choose = 2;
							nameFileOutput = "filter_"
									+ System.currentTimeMillis() + ".mp4";

							// ColorMatrix is a 4x5 row-major array of 20; the offset column
							// (indices 4, 9, 14, 19) is skipped and the other 16 fill
							// colorchannelmixer's rr..aa coefficients in order.
							float[] p = crrModel.getColorMatrix();

							// The eq stage is given contrast 1, brightness 0 and unit saturation
							// and gammas, so it leaves the mixed colours as they are.
							String filter = "[0:v]colorchannelmixer="
									+ p[0]
									+ ":"
									+ p[1]
									+ ":"
									+ p[2]
									+ ":"
									+ p[3]
									+ ":"
									+ p[5]
									+ ":"
									+ p[6]
									+ ":"
									+ p[7]
									+ ":"
									+ p[8]
									+ ":"
									+ p[10]
									+ ":"
									+ p[11]
									+ ":"
									+ p[12]
									+ ":"
									+ p[13]
									+ ":"
									+ p[15]
									+ ":"
									+ p[16]
									+ ":"
									+ p[17]
									+ ":" + p[18] + "[c];[c]eq=1.0:0:1.0:1.0:1.0:1.0:1.0:1.0[ce]";

							// Keeps the input's audio via 0:a and re-encodes it as stereo 22050
							// Hz; video is encoded as mpeg4 into the Movies folder.
							String[] complexCommand = { "-i", videoPath,
									"-filter_complex",
									filter,
									"-map",
									"[ce];",
									"-map", "0:a", "-vcodec", "mpeg4", "-b",
									"15496k", "-ab", "48000", "-ac", "2",
									"-ar", "22050", getPath(nameFileOutput), };

							execFFmpegBinary(complexCommand);
						} else {
							showMessageBox("Video not found!", null);
						}
					}
				});
		// A video picked in another tab comes as the "uri" argument.
		if (getArguments() != null && getArguments().getString("uri") != null) {
			loadImage(Uri.parse(getArguments().getString("uri")));
		}
		return v;
	}

	public void loadImage(Uri videoUri) {
		videoUrl = videoUri;
		// Resolves the content Uri to a file path, which both the thumbnail call and FFmpeg need.
		videoPath = CommonUtil.generatePath(videoUri, getActivity());
		// This small thumbnail is the starting preview until a frame grab replaces it.
		bitmap = ThumbnailUtils.createVideoThumbnail(videoPath,
				MediaStore.Video.Thumbnails.MINI_KIND);

		// get video duration
		setTime();

		// initView must come first: initListColor loops over lstModel and loadImageView needs
		// crrModel.
		initView();
		initListColor();
		idxModel = 0;
		crrModel = lstModel.get(idxModel);
		loadImageView();
	}

	@SneakyThrows
	private void setTime() {
		MediaMetadataRetriever media = new MediaMetadataRetriever();
		try {
			media.setDataSource(getActivity(), videoUrl);
			String duration = media
					.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			time = Integer.parseInt(duration);
		} finally {
			// Released in finally so the retriever is freed even when parsing fails.
			media.release();
		}
	}

	private void initView() {
		lstModel = new ArrayList<FilterModel>();

		lstModel.add(FilterDb.getDefault());
		lstModel.add(FilterDb.getRed());
		lstModel.add(FilterDb.getBlue());
		lstModel.add(FilterDb.getGreen());
		lstModel.add(FilterDb.getBlW());
		lstModel.add(FilterDb.getCold());
		lstModel.add(FilterDb.getGrayScale());
		lstModel.add(FilterDb.getSepia());
		lstModel.add(FilterDb.getPurple());
		lstModel.add(FilterDb.getSepium());
		lstModel.add(FilterDb.getYellow());

		// The dialog exists only after a video is loaded, which is also when videoUrl lets save
		// render.
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setTitle("Render video");
		progressDialog.setCancelable(true);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setProgress(0);
		progressDialog.setMax(100);
	}

	private void initListColor() {
		LayoutInflater mInflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Cleared first because a frame grab calls this again with the new bitmap.
		llContent.removeAllViews();
		for (int i = 0; i < lstModel.size(); i++) {
			View view = mInflater.inflate(R.layout.grid_img_filter, null);
			FilterModel md = lstModel.get(i);
			// The tag holds the list position that the click handler reads back into idxModel.
			view.setTag(i);
			Bitmap img = getColorToImage(bitmap, md);
			((TextView) view.findViewById(R.id.tilte_sub)).setText(md.getName());
			((ImageView) view.findViewById(R.id.img_sub)).setImageBitmap(img);
			llContent.addView(view);

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					idxModel = Integer.parseInt(v.getTag().toString());
					crrModel = lstModel.get(idxModel);
					loadImageView();
				}
			});
		}
	}

	/**
	 * On later calls the listener is already attached, so setProgress fires onProgressChanged when
	 * the value changes, rebuilding the new filter's matrix from its stored rate.
	 */
	private void loadImageView() {
		seekBar.setProgress(crrModel.getRateSeek());
		Bitmap img = getColorToImage(bitmap, crrModel);
		imgView.setImageBitmap(img);
		seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
	}

	final SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Each case sends the value minus the model's default to the FilterDb setter for that
			// list position; case 7 passes the raw value.
			float val = crrModel.updateRate(progress);
			switch (idxModel) {
			case 0:
				crrModel.setColorMatrix(FilterDb.setDefault(val
						- crrModel.getValDefault()));
				break;
			case 1:
				crrModel.setColorMatrix(FilterDb.setRed(val
						- crrModel.getValDefault()));
				break;
			case 2:
				crrModel.setColorMatrix(FilterDb.setBlue(val
						- crrModel.getValDefault()));
				break;
			case 3:
				crrModel.setColorMatrix(FilterDb.setGreen(val
						- crrModel.getValDefault()));
				break;
			case 4:
				crrModel.setColorMatrix(FilterDb.setBlW(val
						- crrModel.getValDefault()));
				break;
			case 5:
				crrModel.setColorMatrix(FilterDb.setCold(val
						- crrModel.getValDefault()));
				break;
			case 6:
				crrModel.setColorMatrix(FilterDb.setGrayScale(val
						- crrModel.getValDefault()));
				break;
			case 7:
				crrModel.setColorMatrix(FilterDb.setSepia(val));
				break;
			case 8:
				crrModel.setColorMatrix(FilterDb.setPurple(val
						- crrModel.getValDefault()));
				break;
			case 9:
				crrModel.setColorMatrix(FilterDb.setSepium(val
						- crrModel.getValDefault()));
				break;
			case 10:
				crrModel.setColorMatrix(FilterDb.setYellow(val
						- crrModel.getValDefault()));
				break;
			}
			Bitmap img = getColorToImage(bitmap, crrModel);
			imgView.setImageBitmap(img);
		}
	};

	/**
	 * Size and config come from the field bitmap, not bmp; every call here passes that same field,
	 * so they match. Returns a new bitmap each call.
	 */
	public Bitmap getColorToImage(Bitmap bmp, FilterModel model) {
		Bitmap ret = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				bitmap.getConfig());
		canvas = new Canvas(ret);
		colorMatrix.set(model.getColorMatrix());
		filter = new ColorMatrixColorFilter(colorMatrix);
		paint.setColorFilter(filter);
		canvas.drawBitmap(bmp, 0, 0, paint);
		return ret;
	}

	protected void execFFmpegBinary(final String[] command) {
		// The callbacks keep this command's choice and output name; a command refused below while
		// this one runs changes the fields.
		final int choose = this.choose;
		final String nameFileOutput = this.nameFileOutput;
		// execute throws FFmpegCommandAlreadyRunningException while another command runs.
		try {
			ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
				@Override
				public void onFailure(String s) {
					if (choose != 1)
						progressDialog.dismiss();
					ffmpegProgess = false;
				}

				@Override
				public void onSuccess(String s) {

					// Frame grab: decode the PNG, rebuild thumbnails and preview from it, then
					// delete it.
					if (choose == 1) {
						File f = new File(imgOuput);
						Intent it = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
								Uri.fromFile(f));
						getActivity().sendBroadcast(it);
						if (f.exists()) {
							// A 1080-pixel-wide screen gives a 980-pixel decode width.
							int width = getWidthScreen() -100;
							bitmap = ImageUtil.decodeFile(f, width);
							initListColor();
							loadImageView();
							f.delete();
						}
					} else {
						// Records the rendered file by name with type 0.
						FileDb entity = new FileDb(getActivity());
						entity.getWithCmd("INSERT INTO files(name, files_url, type) values('"
								+ nameFileOutput
								+ "', '"
								+ nameFileOutput
								+ "',0 )");
						Intent it = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
								Uri.fromFile(new File(
										getPath(nameFileOutput))));
						getActivity().sendBroadcast(it);

						Intent i = new Intent(getActivity(),
								ReviewController.class);
						i.putExtra("type", 1);
						getActivity().startActivity(i);
					}
					ffmpegProgess = false;
				}

				@Override
				public void onProgress(String s) {
					if (choose != 1) {
						// FFmpeg status lines read "time=HH:MM:SS.xx ... bitrate="; lines without
						// "time=" give -1 and are skipped.
						int indexStart = s.indexOf("time=");
						int indexEnd = s.indexOf("bitrate=");
						if (indexStart > 0) {
							float dura = time;
							String[] strTime = s
									.substring(indexStart + 5, indexEnd)
									.replace(" ", "").split(":");
							// Read as milliseconds. For example, "00:00:12.34" becomes 12340;
							// against a 24680 ms duration that gives 50.
							int timeProgess = (int) ((Integer.parseInt(strTime[0]) * 3600
									+ Integer.parseInt(strTime[1]) * 60
									+ Double.parseDouble(strTime[2])) * 1000);
							int rate = (int) ((timeProgess / dura) * 100);
							progressDialog.setProgress(rate);
						}
					}
				}

				@Override
				public void onStart() {
					// Frame grabs run without the dialog.
					if (choose != 1) {
						progressDialog.setMessage("Processing...");
						progressDialog.show();
					}
				}

				@Override
				public void onFinish() {
					if (choose != 1)
						progressDialog.dismiss();
				}
			});
		} catch (FFmpegCommandAlreadyRunningException e) {
			showMessageBox("Please wait until the running job finishes!", null);
		}
	}

	public void loadFFMpegBinary() {
		try {
			// Reuses the instance across calls; loadBinary reports failure through the handler or
			// the exception below.
			if (ffmpeg == null) {
				ffmpeg = FFmpeg.getInstance(getActivity());
			}
			ffmpeg.loadBinary(new LoadBinaryResponseHandler() {

				@Override
				public void onFailure() {
					showUnsupportedExceptionDialog();
				}

				@Override
				public void onSuccess() {
					Log.d(TAG, "ffmpeg : correct Loaded");
				}
			});
		} catch (FFmpegNotSupportedException e) {
			showUnsupportedExceptionDialog();
		} catch (Exception e) {
			Log.d(TAG, "EXception no controlada : " + e);
		}
	}

	private void showUnsupportedExceptionDialog() {
		new AlertDialog.Builder(getActivity())
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle("Not Supported")
				.setMessage("Device Not Supported")
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// OK closes the activity, since nothing here can run without
								// FFmpeg.
								getActivity().finish();
							}
						}).create().show();
	}

	private int getWidthScreen() {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		// Overwrites the first call's result with the full display size, system bars included.
		wm.getDefaultDisplay().getRealMetrics(metrics);
		return metrics.widthPixels;
	}

	protected void showMessageBox(String s,
			DialogInterface.OnClickListener onClick) {
		android.app.AlertDialog.Builder b = new android.app.AlertDialog.Builder(getActivity());
		b.setMessage(s);
		b.setPositiveButton("OK", onClick);
		b.show();
	}

	/**
	 * Rendered videos go to the public Movies folder; save and the media scan both use this path.
	 */
	public String getPath(String nameFile) {
		return Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_MOVIES).toString()
				+ "/" + nameFile;
	}
}
