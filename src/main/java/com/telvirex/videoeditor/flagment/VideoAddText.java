/*
 * Lets the user place styled text overlays on a video and render them. onCreateView inflates the
 * layout, runs the base class setup and starts mRunnable, which every 500 ms shows or hides each
 * overlay by playback position. Pressing add builds a ClipArtView from the current control values
 * and appends it to lstModel and layBg. itemCurrent marks the selected overlay, which the seek
 * bars, color picker callback, font dialog and range bar all edit in place. Save passes the whole
 * list with mediaModel to executeTextVideoCommand. videoView, rangeSeekBar and layBg are inherited
 * from VideoBaseFlag.
 */
package com.telvirex.videoeditor.flagment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.telvirex.videoeditor.R;
import com.telvirex.videoeditor.common.TextViewModel;
import com.telvirex.videoeditor.view.ClipArtView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.florescu.android.rangeseekbar.RangeSeekBar;

public class VideoAddText extends VideoBaseFlag {

    private TextView btnFont;
    private TextView btnAddText;
    private ImageView btnTextColor;
    private ImageView btnBgColor;
    private ImageView btnShadowColor;
    private SeekBar sTextSize;
    private SeekBar sBoxSize;
    private SeekBar sShadowx;
    private SeekBar sShadowy;
    /**
     * Next id handed to a new clip. It is reset to 0 along with itemCurrent when an add starts on
     * an empty list.
     */
    private int idClip;
    /**
     * Index in lstModel of the selected clip, which the control listeners edit. It is only
     * meaningful while lstModel is non-empty.
     */
    int itemCurrent;
    /**
     * Overlays in the order they were added. Save passes the whole list to the render command, and
     * mRunnable scans it for visibility.
     */
    List<ClipArtView> lstModel;
    /**
     * Drives mRunnable on the thread that creates the fragment. Its callbacks are removed in
     * onDestroy.
     */
    final Handler handler = new Handler();

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.flag_video_text, container, false);
        vParrent = v;
        lstModel = new ArrayList<>();
        loadFFMpegBinary();
        initView(v);
        init();

        // The first visibility tick runs after 200 ms. mRunnable then reposts itself every 500 ms
        // until onDestroy removes it.
        handler.postDelayed(mRunnable, 200);
        return v;
    }

    private void initView(View v) {
        // The save button lives in the activity, not in this layout. setOnClickListener replaces
        // any earlier listener, so whichever fragment last ran initView decides what save does.
        getActivity().findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedVideoUri != null) {
                    // Rendering needs at least one overlay. The video is paused right after the
                    // command is issued.
                    if (lstModel.size() != 0) {
                        executeTextVideoCommand("text_" + System.currentTimeMillis() + ".mp4", lstModel, mediaModel);
                        videoView.pause();
                    }
                    else {
                        showMessageBox("You must add Text before render.", null);
                    }
                } else {
                    showMessageBox("Video not found!", null);
                }
            }
        });
        //instance
        btnTextColor = (ImageView) v.findViewById(R.id.textcolor);
        btnBgColor = (ImageView) v.findViewById(R.id.bgcolor);
        btnShadowColor = (ImageView) v.findViewById(R.id.shadowcolor);
        btnAddText = (TextView) v.findViewById(R.id.btn_add_text);
        btnFont = (TextView) v.findViewById(R.id.font);
        sTextSize = (SeekBar) v.findViewById(R.id.textsize);
        sBoxSize = (SeekBar) v.findViewById(R.id.boxsize);
        sShadowx = (SeekBar) v.findViewById(R.id.shadowx);
        sShadowy = (SeekBar) v.findViewById(R.id.shadowy);
        // All four bars share one listener, which tells them apart by view id.
        sTextSize.setOnSeekBarChangeListener(onSeekBarChangeListener);
        sBoxSize.setOnSeekBarChangeListener(onSeekBarChangeListener);
        sShadowx.setOnSeekBarChangeListener(onSeekBarChangeListener);
        sShadowy.setOnSeekBarChangeListener(onSeekBarChangeListener);
        // event
        btnTextColor.setOnClickListener(onClick);
        btnShadowColor.setOnClickListener(onClick);
        btnBgColor.setOnClickListener(onClick);
        btnAddText.setOnClickListener(onClick);
        btnFont.setOnClickListener(onClick);

        // The font button starts on the first entry of arr_fonts. Its tag holds the chosen index,
        // which newAModel reads back.
        btnFont.setTypeface(getFont(getCmpByIndex(R.array.arr_fonts, 0)));
        btnFont.setTag(0);
    }

    private TextViewModel newAModel() {
        // Builds a model from the current state of the controls, so a new clip takes on the last
        // used style and the selected time range.
        TextViewModel textModel = new TextViewModel(rangeSeekBar.getSelectedMinValue().intValue(), rangeSeekBar.getSelectedMaxValue().intValue());
        textModel.setTextColor(getColorByView(btnTextColor));
        // Bars are offset to model values. Text size is progress + 11, so progress 0 gives 11 and
        // 9 gives 20. Shadow offsets are progress − 5, so 0 gives −5 and 10 gives 5.
        // setAttributeToCmp applies the inverse.
        textModel.setTextSize(sTextSize.getProgress() + 11);
        textModel.setBoxcolor(getColorByView(btnBgColor));
        textModel.setBoxborderw(sBoxSize.getProgress());
        textModel.setShadowcolor(getColorByView(btnShadowColor));
        textModel.setShadowx(sShadowx.getProgress() - 5);
        textModel.setShadowy(sShadowy.getProgress() - 5);
        // The tag holds an Integer and is parsed through its text, which works for any tag whose
        // text is a number.
        int tag = Integer.parseInt(btnFont.getTag().toString());
        textModel.setFontIndex(tag);

        return textModel;
    }

    @Override
    public void changeRangeBar(RangeSeekBar bar) {
        // Moving the range bar retimes only the selected clip. With no clips, the range is simply
        // kept for the next newAModel.
        if (lstModel.size() > 0) {
            lstModel.get(itemCurrent).getTextViewModel().setTimestart(rangeSeekBar.getSelectedMinValue().intValue());
            lstModel.get(itemCurrent).getTextViewModel().setTimesend(rangeSeekBar.getSelectedMaxValue().intValue());
        }
    }

    private void addText() {
        ClipArtView clipModel = new ClipArtView(getActivity(), true, newAModel());
        // The listeners below find a clip in lstModel by the view itself, as deletes shift the
        // indexes of the clips after it.
        clipModel.setId(idClip);
        lstModel.add(clipModel);
        // The newly added clip becomes the selected one.
        itemCurrent = lstModel.size() - 1;
        idClip++;
        //add to view
        layBg.addView(lstModel.get(itemCurrent));
        // active when click on item
        lstModel.get(itemCurrent).setId(itemCurrent);
        lstModel.get(itemCurrent).setOnControlClickListener(new ClipArtView.OnControlClickListener() {

            @Override
            public void onEdit(View v) {
                showEditText();
            }

            @Override
            public void onDeleteView(View v) {
                // The clip is removed by the view object rather than by index, so earlier deletes
                // cannot make the wrong clip go. itemCurrent is then clamped into the list: with
                // one clip left and itemCurrent 1, it becomes 0, and on an empty list it becomes
                // −1.
                lstModel.remove(v);
                itemCurrent = Math.min(itemCurrent, lstModel.size() - 1);
            }
        });
        lstModel.get(itemCurrent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // itemCurrent must be updated before setAttributeToCmp. The setProgress calls
                // there fire the seek bar listener, which writes into the clip at itemCurrent; set
                // in the other order, the previously selected clip would take this clip's values.
                itemCurrent = lstModel.indexOf(v);
                disableTextView();
                setAttributeToCmp(v);
                ((ClipArtView) v).setEnableControlTextView();
            }
        });

    }

    Runnable mRunnable = new Runnable() {
        public void run() {
            // Reposting comes first, so the loop keeps running while videoView is null or not
            // playing.
            handler.postDelayed(mRunnable, 500);
            if (videoView != null) {
                if (videoView.isPlaying() && lstModel.size() > 0) {
                    int s = videoView.getCurrentPosition();
                    for (ClipArtView item : lstModel) {
                        // Each clip's start and end are compared directly with getCurrentPosition.
                        // With start 1000 and end 3000, position 2000 shows the clip and 3500
                        // hides it. Outside the range a clip is hidden only when the position is
                        // above 0, so at position 0 visibility is left as it is.
                        if (item.getTextViewModel().getTimestart() <= s && item.getTextViewModel().getTimesend() >= s) {
                            item.setVisibility(View.VISIBLE);
                        } else if (s > 0) {
                            item.setVisibility(View.GONE);
                        }
                    }

                }
            }

        }
    };

    final View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_add_text: {
                    // With no clips left, the index and id counters restart from 0.
                    if (lstModel.size() == 0) {
                        itemCurrent = 0;
                        idClip = 0;
                    }
                    disableTextView();
                    addText();
                }
                break;
                case R.id.textcolor:
                    // colorPicker branches on these dialog ids: 1 is text, 2 is box, and any other
                    // id is shadow.
                    ColorPickerDialog.newBuilder().setDialogType(ColorPickerDialog.TYPE_CUSTOM).setAllowPresets(false).setDialogId(1).setColor(getColorByView(btnTextColor)).setShowAlphaSlider(true)
                            .show(getActivity());
                    break;
                case R.id.bgcolor:
                    ColorPickerDialog.newBuilder().setDialogType(ColorPickerDialog.TYPE_CUSTOM).setAllowPresets(false).setDialogId(2)
                            .setColor(getColorByView(btnBgColor)).setShowAlphaSlider(true).show(getActivity());
                    break;
                case R.id.font:
                    if (lstModel.size() > 0) {
                        // The dialog preselects the selected clip's font, or the first font when
                        // there are no clips.
                        showDialogText(R.array.arr_fonts, lstModel.get(itemCurrent).getTextViewModel().getFontIndex());
                    }
                    else {
                        showDialogText(R.array.arr_fonts, 0);
                    }
                    break;
                case R.id.shadowcolor:
                    ColorPickerDialog.newBuilder().setDialogType(ColorPickerDialog.TYPE_CUSTOM).setAllowPresets(false).setDialogId(3)
                            .setColor(getColorByView(btnShadowColor)).setShowAlphaSlider(true).show(getActivity());
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * The swatch background doubles as the stored color that newAModel reads through
     * getColorByView, so it is updated even with no clips. In that case the temporary model built
     * here is dropped.
     */
    public void colorPicker(int dialogId, int color) {
        TextViewModel textViewModel;
        if (lstModel.size() > 0) {
            textViewModel = lstModel.get(itemCurrent).getTextViewModel();
        } else {
            textViewModel = new TextViewModel();
        }

        if (dialogId == 1) {
            btnTextColor.setBackgroundColor(color);
            textViewModel.setTextColor(color);
        } else if (dialogId == 2) {
            btnBgColor.setBackgroundColor(color);
            textViewModel.setBoxcolor(color);
        } else {
            btnShadowColor.setBackgroundColor(color);
            textViewModel.setShadowcolor(color);
        }
        if (lstModel.size() > 0) {
            lstModel.get(itemCurrent).setTextViewInfo(textViewModel);
        }

    }

    final SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            // A bar move edits the selected clip directly. With no clips, the new position is only
            // read later by newAModel.
            if (lstModel.size() > 0) {
                TextViewModel textViewModel = lstModel.get(itemCurrent).getTextViewModel();
                switch (seekBar.getId()) {
                    case R.id.textsize:
                        // These use the same offsets as newAModel: progress 4 gives text size 15,
                        // and progress 4 on a shadow bar gives −1.
                        textViewModel.setTextSize(i + 11);
                        break;
                    case R.id.boxsize:
                        textViewModel.setBoxborderw(i);
                        break;
                    case R.id.shadowx:
                        textViewModel.setShadowx(i - 5);
                        break;
                    case R.id.shadowy:
                        textViewModel.setShadowy(i - 5);
                        break;
                }
                lstModel.get(itemCurrent).setTextViewInfo(textViewModel);
            }


        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    /**
     * Builds a radio list with one button per array entry, each drawn in its own typeface and
     * tagged with its index. A pick updates the selected clip, if there is one, and the font
     * button, then closes the dialog.
     */
    private void showDialogText(int arrRes, int choose) {

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.radiobutton_dialog);

        List<String> stringList = new ArrayList<>(
                Arrays.asList(getActivity().getResources().getStringArray(arrRes)));

        RadioGroup rg = (RadioGroup) dialog.findViewById(R.id.radio_group);

        for (int i = 0; i < stringList.size(); i++) {
            RadioButton rb = new RadioButton(getActivity()); // dynamically creating RadioButton and adding to RadioGroup.
            rb.setText("Simple fonts");
            rb.setTypeface(getFont(stringList.get(i)));
            // The preselection is made before the change listener is attached, so it does not
            // count as a pick.
            if (choose == i) {
                rb.setChecked(true);
            }
            rb.setTag(i);
            rg.addView(rb);
        }
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton checkedRadioButton = (RadioButton) group.findViewById(checkedId);
                int tag = Integer.parseInt(checkedRadioButton.getTag().toString());
                if (lstModel.size() > 0) {
                    TextViewModel textViewModel = lstModel.get(itemCurrent).getTextViewModel();
                    textViewModel.setFontIndex(tag);
                    lstModel.get(itemCurrent).setTextViewInfo(textViewModel);
                }
                btnFont.setTypeface(getFont(getCmpByIndex(R.array.arr_fonts, tag)));
                btnFont.setTag(tag);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private Typeface getFont(String s) {
        // Entries of arr_fonts are used as file names under the assets fonts folder.
        return Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + s);
    }

    public String getCmpByIndex(int resource, int index) {
        // Throws ArrayIndexOutOfBoundsException when index is outside the resource array.
        return getActivity().getResources().getStringArray(resource)[index];
    }

    private int getColorByView(View v) {
        // The cast only works while the view's background is a ColorDrawable, which is what
        // setBackgroundColor installs.
        ColorDrawable drawable = (ColorDrawable) v.getBackground();
        return drawable.getColor();
    }

    private void setAttributeToCmp(View v) {
        ClipArtView vv = (ClipArtView) v;
        TextViewModel tModel = vv.getTextViewModel();
        // This is the inverse of newAModel's offsets: text size 15 sets progress 4, and shadow −5
        // sets progress 0. Each setProgress that changes a value fires the shared listener, which
        // writes the same value back to the clip at itemCurrent.
        sTextSize.setProgress(tModel.getTextSize() - 11);
        sBoxSize.setProgress(tModel.getBoxborderw());
        sShadowx.setProgress((int) tModel.getShadowx() + 5);
        sShadowy.setProgress((int) tModel.getShadowy() + 5);
        btnTextColor.setBackgroundColor(tModel.getTextColor());
        btnBgColor.setBackgroundColor(tModel.getBoxcolor());
        btnShadowColor.setBackgroundColor(tModel.getShadowcolor());
        btnFont.setTypeface(getFont(getCmpByIndex(R.array.arr_fonts, tModel.getFontIndex())));
        rangeSeekBar.setSelectedMinValue(tModel.getTimestart());
        rangeSeekBar.setSelectedMaxValue(tModel.getTimesend());
    }

    private void showEditText() {
        // Asks for the overlay text. Yes stores it in the model of the clip at itemCurrent, and No
        // changes nothing.
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        final EditText edittext = new EditText(getActivity());
        alert.setMessage("Enter Your Text");
        alert.setView(edittext);
        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String strText = edittext.getText().toString();
                TextViewModel textViewModel = lstModel.get(itemCurrent).getTextViewModel();
                textViewModel.setStrText(strText);
                lstModel.get(itemCurrent).setTextViewInfo(textViewModel);

            }
        });

        alert.setNegativeButton("No",
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            });

        alert.show();

    }

    /**
     * Turns off the on-screen controls of every clip, so afterwards only the newly selected or
     * added one shows them.
     */
    private void disableTextView() {
        if (lstModel.size() > 0) {
            for (ClipArtView item : lstModel) {
                item.setDisableControlTextView();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops the visibility loop. Otherwise the handler would keep reposting mRunnable after
        // the fragment is destroyed.
        handler.removeCallbacks(mRunnable);
        super.onDestroy();
    }
}
