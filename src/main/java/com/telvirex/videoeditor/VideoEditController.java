/*
 * Runs a video editor screen in which each menu tab swaps a new fragment into fragment_place,
 * highlights that tab and sets the title. Most tabs also pass the shared extras bundle, whose
 * "uri" key holds the current video. The first video path comes from the launching intent's "path"
 * extra. A video picked later through the chooser replaces extras, and setUriVideo pushes it into
 * the current fragment, picking the target from tabSpecial, which the last tab click set. On API
 * 23 and later, storage permissions gate the video picker and audio permissions gate the
 * audio-extract tab, and onRequestPermissionsResult resumes the same action once the first
 * permission asked for is granted.
 */
package com.telvirex.videoeditor;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.ColorInt;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.telvirex.videoeditor.flagment.VideoAddText;
import com.telvirex.videoeditor.flagment.VideoBaseFlag;
import com.telvirex.videoeditor.flagment.VideoCompressFlag;
import com.telvirex.videoeditor.flagment.VideoCropFlag;
import com.telvirex.videoeditor.flagment.VideoCutFlag;
import com.telvirex.videoeditor.flagment.VideoFilterFlag;
import com.telvirex.videoeditor.flagment.VideoGifFlag;
import com.telvirex.videoeditor.flagment.VideoImageFlag;
import com.telvirex.videoeditor.flagment.VideoImagesFlag;
import com.telvirex.videoeditor.flagment.VideoMuteFlag;
import com.telvirex.videoeditor.flagment.VideoReverseFlag;
import com.telvirex.videoeditor.flagment.VideoRotateFlag;
import com.telvirex.videoeditor.flagment.VideoToMp3Flag;
import com.telvirex.videoeditor.flagment.VideoTrimFlag;
import com.telvirex.videoeditor.infrasestructure.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Also receives results from the color picker dialog, the image and video pickers, and runtime
 * permission requests, and routes each one to whichever fragment is currently shown.
 */
public class VideoEditController extends AppCompatActivity implements ColorPickerDialogListener {

    private LinearLayout btnCut;
    private LinearLayout btnText;
    private LinearLayout btnImage;
    private TextView txtTitle;
    private LinearLayout llParrent;
    private Uri videoUri;
    private AdView adView;
    /**
     * Is 0 by default, 1 after the filter tab and 2 after the rotate tab; every tab click first
     * resets it to 0. setUriVideo reads it to choose which fragment method gets a newly picked
     * video.
     */
    private int tabSpecial = 0;

    /**
     * The same bundle instance is handed to each tab's fragment as its arguments. onActivityResult
     * replaces it with a new Bundle when a video is picked, so fragments created before that keep
     * the old bundle.
     */
    Bundle extras;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_video_edit);
        llParrent = (LinearLayout) findViewById(R.id.menu_parrent);
        btnCut = (LinearLayout) findViewById(R.id.btn_cut);
        btnText = (LinearLayout) findViewById(R.id.btn_text);
        btnImage = (LinearLayout) findViewById(R.id.btn_images);

        btnText.setOnClickListener(onClick);
        btnCut.setOnClickListener(onClick);
        btnImage.setOnClickListener(onClick);

        findViewById(R.id.btn_mp3).setOnClickListener(onClick);
        findViewById(R.id.btn_frame).setOnClickListener(onClick);
        findViewById(R.id.btn_gif).setOnClickListener(onClick);
        findViewById(R.id.btn_compress).setOnClickListener(onClick);
        findViewById(R.id.btn_crop).setOnClickListener(onClick);
        findViewById(R.id.btn_filter).setOnClickListener(onClick);
        findViewById(R.id.btn_trim).setOnClickListener(onClick);
        findViewById(R.id.btn_reverse).setOnClickListener(onClick);
        findViewById(R.id.btn_rotation).setOnClickListener(onClick);
        findViewById(R.id.btn_mute).setOnClickListener(onClick);
        txtTitle = (TextView) findViewById(R.id.lbl_title);

        // Holds the "uri" that every tab reads; it starts empty unless the intent carried a "path".
        extras = new Bundle();
        // The cut tab is the one shown before any menu click.
        VideoCutFlag newContent = new VideoCutFlag();

        Bundle xBundle=getIntent().getExtras();
        // With no intent extras, "uri" is never set; with extras but no "path" key, getString
        // gives null and "uri" is stored as null.
        if (xBundle!=null)
        {
            String videoUrl=xBundle.getString("path");
            extras.putString("uri", videoUrl);
        }
        newContent.setArguments(extras);

        setFrag(newContent);

        // Below API 23, storage permissions are granted at install time, so the picker opens
        // directly; otherwise getPermission may first ask the user, and the picker then opens from
        // onRequestPermissionsResult.
        findViewById(R.id.btn_open_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
                    getPermission();
                else
                    uploadVideo();
            }
        });
    }

    /**
     * Each click shows the open/close button again and resets tabSpecial before the switch. For
     * example, a click on filter resets it to 0 and then sets it to 1, so a video picked
     * afterwards goes to VideoFilterFlag.loadImage.
     */
    final View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            findViewById(R.id.btn_open_close).setVisibility(View.VISIBLE);
            tabSpecial = 0;
            switch (v.getId()) {
                case R.id.btn_cut:
                    VideoCutFlag newContent = new VideoCutFlag();
                    newContent.setArguments(extras);
                    setFrag(newContent);
                    changeColorTab(R.id.btn_cut);
                    txtTitle.setText("Cut Video");
                    break;
                case R.id.btn_text:
                    VideoAddText newText = new VideoAddText();
                    newText.setArguments(extras);
                    setFrag(newText);
                    changeColorTab(R.id.btn_text);
                    txtTitle.setText("Text Overlay Video");
                    break;
                case R.id.btn_images:
                    VideoImageFlag newImage = new VideoImageFlag();
                    newImage.setArguments(extras);
                    setFrag(newImage);
                    changeColorTab(R.id.btn_images);
                    txtTitle.setText("Icons Overlay Video");
                    break;

                // No fragment is set here; navToExportMp3 does that, either right away or after
                // the audio permissions are granted. If they are denied, the title changes but the
                // previous fragment and highlighted tab stay.
                case R.id.btn_mp3:
                    txtTitle.setText("Extract Audio Video");
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
                        getAudioPermission();
                    } else {
                        navToExportMp3();
                    }
                    break;
                case R.id.btn_frame:
                    txtTitle.setText("Extract Image");
                    VideoImagesFlag newImages = new VideoImagesFlag();
                    newImages.setArguments(extras);
                    setFrag(newImages);
                    changeColorTab(R.id.btn_frame);
                    break;
                case R.id.btn_gif:
                    txtTitle.setText("Convert Video To GIF");
                    VideoGifFlag newGif = new VideoGifFlag();
                    newGif.setArguments(extras);
                    setFrag(newGif);
                    changeColorTab(R.id.btn_gif);
                    break;
                case R.id.btn_compress:
                    txtTitle.setText("Compress Video");
                    VideoCompressFlag newCompress = new VideoCompressFlag();
                    newCompress.setArguments(extras);
                    setFrag(newCompress);
                    changeColorTab(R.id.btn_compress);
                    break;
                case R.id.btn_crop:
                    txtTitle.setText("Crop Video");
                    VideoCropFlag cropVideo = new VideoCropFlag();
                    cropVideo.setArguments(extras);
                    setFrag(cropVideo);
                    changeColorTab(R.id.btn_crop);
                    break;
                case R.id.btn_filter:
                    txtTitle.setText("Filter Video");
                    VideoFilterFlag filterFlag = new VideoFilterFlag();
                    filterFlag.setArguments(extras);
                    setFrag(filterFlag);
                    changeColorTab(R.id.btn_filter);
                    tabSpecial = 1;
                    break;
                // This tab gets no arguments. Its fragment receives videos one at a time through
                // the RESULT_LOAD_VIDEO_TRIM branch of onActivityResult.
                case R.id.btn_trim:
                    txtTitle.setText("Merge Videos");
                    VideoTrimFlag trimFlag = new VideoTrimFlag();
                    setFrag(trimFlag);
                    changeColorTab(R.id.btn_trim);
                    break;
                case R.id.btn_reverse:
                    txtTitle.setText("Reverse Video");
                    VideoReverseFlag reverseFlag = new VideoReverseFlag();
                    reverseFlag.setArguments(extras);
                    setFrag(reverseFlag);
                    changeColorTab(R.id.btn_reverse);
                    break;
                case R.id.btn_rotation:
                    txtTitle.setText("Rotate Video");
                    VideoRotateFlag roFlag = new VideoRotateFlag();
                    roFlag.setArguments(extras);
                    setFrag(roFlag);
                    changeColorTab(R.id.btn_rotation);
                    tabSpecial = 2;
                    break;
                case R.id.btn_mute:
                    txtTitle.setText("Remove Audio");
                    VideoMuteFlag mteFlag = new VideoMuteFlag();
                    mteFlag.setArguments(extras);
                    setFrag(mteFlag);
                    changeColorTab(R.id.btn_mute);
                    break;
            }
        }
    };

    /**
     * replace removes whatever fragment occupies fragment_place. commit only schedules the
     * transaction, so findFragmentById called in the same pass can still return the previous
     * fragment.
     */
    public void setFrag(Fragment fr) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_place, fr);
        fragmentTransaction.commit();
    }

    /**
     * Clears the background of every LinearLayout directly inside the menu parent, then marks the
     * chosen view with 0x3D000000, which is black at alpha 0x3D (61 of 255, about 24%).
     */
    private void changeColorTab(int vId) {
        for (int i = 0; i < llParrent.getChildCount(); i++) {
            View v = llParrent.getChildAt(i);
            if (v instanceof LinearLayout) {
                v.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        findViewById(vId).setBackgroundColor(0x3D000000);
    }

    @Override
    public void onColorSelected(int dialogId, @ColorInt int color) {
        Fragment fragment = getFragmentManager().findFragmentById(R.id.fragment_place);
        if (fragment instanceof VideoAddText) {
            ((VideoAddText) fragment).colorPicker(dialogId, color);
        }
    }

    @Override
    public void onDialogDismissed(int dialogId) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The toast shows only when the result is not RESULT_OK and carries no data. A non-OK
        // result that still has data falls through to the checks below.
        if (resultCode != Activity.RESULT_OK && data == null) {
            Toast.makeText(this, "Not found file, please try again!", Toast.LENGTH_SHORT).show();
        } else {
            // Image picks are handled only on RESULT_OK with data present; any other combination
            // skips to the video checks.
            if (requestCode == Config.RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                // This reads the file path from the MediaStore DATA column of the picked image,
                // then hands it to VideoImageFlag if that fragment is current. A provider with no
                // such row or column gives no path, and the user is told.
                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                String picturePath = null;
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    if (columnIndex >= 0)
                        picturePath = cursor.getString(columnIndex);
                }
                if (cursor != null)
                    cursor.close();
                // Returning here also skips the video checks below for this result.
                if (picturePath == null) {
                    Toast.makeText(this, "Not found file, please try again!", Toast.LENGTH_SHORT).show();
                    return;
                }
                android.app.Fragment fragment = getFragmentManager().findFragmentById(R.id.fragment_place);
                if (fragment instanceof VideoImageFlag)
                    ((VideoImageFlag) fragment).onResultImage(picturePath);
            }

            // This check does not look at resultCode, so it runs whenever the outer condition let
            // the result through. The new bundle is what tabs opened from now on receive, while
            // setUriVideo updates the fragment already on screen.
            if (requestCode == Config.RESULT_LOAD_VIDEO) {
                videoUri = data.getData();
                extras = new Bundle();
                extras.putString("uri", videoUri.toString());
                setUriVideo();
            }

            // The picked video is appended only when the trim fragment is current; extras and
            // videoUri's use elsewhere are otherwise unaffected beyond the field being
            // overwritten.
            if (requestCode == Config.RESULT_LOAD_VIDEO_TRIM) {
                videoUri = data.getData();
                android.app.Fragment fragment = getFragmentManager().findFragmentById(R.id.fragment_place);
                if (fragment instanceof VideoTrimFlag) {
                    ((VideoTrimFlag) fragment).addVideo(videoUri);
                }
            }
        }
    }

    private void uploadVideo() {
        try {
            Intent intent = new Intent();
            intent.setType("video/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Select Video"), Config.RESULT_LOAD_VIDEO);
        } catch (Exception e) {

        }
    }

    /**
     * Codes 100 and 200 match the requests made in getPermission and getAudioPermission. Only
     * grantResults[0] is checked, so the action resumes when the first permission in the request
     * was granted, whatever the second one's result.
     */
    @Override
    public void onRequestPermissionsResult(int permissionCode, String[] permissions, int[] grantResults) {
        switch (permissionCode) {
            case 100:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                   uploadVideo();
                }
                break;
            case 200:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    navToExportMp3();
                }
                break;
        }
    }

    /**
     * Collects whichever of the write and read storage permissions are missing. With none missing
     * it opens the picker at once; otherwise it requests them under code 100, and the picker opens
     * later from onRequestPermissionsResult.
     */
    private void getPermission() {
        final String[] params;
        final String writeExternalStorage = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
        final String readExternalStorage = android.Manifest.permission.READ_EXTERNAL_STORAGE;

        int hasWriteExternalStoragePermission = ActivityCompat.checkSelfPermission(this, writeExternalStorage);
        int hasReadExternalStoragePermission = ActivityCompat.checkSelfPermission(this, readExternalStorage);

        List<String> permissions = new ArrayList<String>();

        if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(writeExternalStorage);
        }
        if (hasReadExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(readExternalStorage);
        }

        if (!permissions.isEmpty()) {
            params = permissions.toArray(new String[permissions.size()]);
        } else {
            // We already have permission, so handle as normal
            params = null;
        }

        // A non-null params always has at least one entry, because it is built only from a
        // non-empty list.
        if (params != null && params.length > 0) {
            ActivityCompat.requestPermissions(this,
                    params,
                    100);
        } else {
            uploadVideo();
        }
    }

    /**
     * Follows the same pattern as getPermission, but for RECORD_AUDIO and MODIFY_AUDIO_SETTINGS
     * under request code 200, ending in navToExportMp3.
     */
    private void getAudioPermission() {
        final String[] params;
        final String recordAudio = android.Manifest.permission.RECORD_AUDIO;
        final String modifyAudio = android.Manifest.permission.MODIFY_AUDIO_SETTINGS;

        int hasRecordAudioPermission = ActivityCompat.checkSelfPermission(this, recordAudio);
        int hasModifyAudioPermission = ActivityCompat.checkSelfPermission(this, modifyAudio);

        List<String> permissions = new ArrayList<>();

        if (hasRecordAudioPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(recordAudio);
        }
        if (hasModifyAudioPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(modifyAudio);
        }

        if (!permissions.isEmpty()) {
            params = permissions.toArray(new String[permissions.size()]);
        } else {
            // We already have permission, so handle as normal
            params = null;
        }

        if (params != null && params.length > 0) {
            ActivityCompat.requestPermissions(this,
                    params,
                    200);
        } else {
            navToExportMp3();
        }
    }

    /**
     * Arguments are set after commit, yet before the fragment is attached, because commit only
     * schedules the transaction. This tab gets whatever extras holds at that moment.
     */
    private void navToExportMp3() {
        VideoToMp3Flag newMp3 = new VideoToMp3Flag();
        setFrag(newMp3);
        changeColorTab(R.id.btn_mp3);
        newMp3.setArguments(extras);
    }

    /**
     * Routes the newly picked videoUri by tabSpecial. With 0, any VideoBaseFlag gets init; with 1,
     * only VideoFilterFlag gets loadImage; with 2, only VideoRotateFlag gets loadImage. When the
     * current fragment does not match, nothing happens here, and only tabs opened later see the
     * new uri through extras.
     */
    private void setUriVideo() {
        Fragment fragment = getFragmentManager().findFragmentById(R.id.fragment_place);

        if (tabSpecial == 0) {
            if (fragment instanceof VideoBaseFlag)
                ((VideoBaseFlag) fragment).init(videoUri);
        } else if (tabSpecial == 1) {
            if (fragment instanceof VideoFilterFlag)
                ((VideoFilterFlag) fragment).loadImage(videoUri);
        } else {
            if (fragment instanceof VideoRotateFlag)
                ((VideoRotateFlag) fragment).loadImage(videoUri);
        }
    }
}
