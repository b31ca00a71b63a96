/*
 * Lists the files rows of type 0 through VideosAdapter and handles its play, edit and delete
 * clicks. Each row stores a name relative to the public Movies folder, and getPath joins the two
 * before any use of the file. loadData rebuilds the adapter from FileDb on creation and after each
 * delete, so the positions carried in view tags always index the current lstFiles.
 */
package com.telvirex.videoeditor.FragmentHome;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.telvirex.videoeditor.R;
import com.telvirex.videoeditor.VideoEditController;
import com.telvirex.videoeditor.apdapter.VideosAdapter;
import com.telvirex.videoeditor.common.FileDto;
import com.telvirex.videoeditor.dal.FileDb;

import java.io.File;
import java.util.List;

/**
 * Videos tab: the saved videos (files rows of type 0, named relative to the Movies folder) with
 * play, edit and delete.
 */
public class VideosFlagment extends Fragment implements VideosAdapter.OnControlClickListener {

    private ListView lstView;
    /**
     * Indexed by the tag positions; it is replaced together with the adapter on every loadData.
     */
    private List<FileDto> lstFiles;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.flag_home_videos, container, false);
        lstView = (ListView) v.findViewById(R.id.list_videos);
        loadData();
        return v;
    }

    private void loadData() {
        lstFiles = new FileDb(getActivity()).getALLByAField("files", "type", "0");
        VideosAdapter adapter = new VideosAdapter(getActivity(), R.layout.lst_videos, lstFiles);
        adapter.setOnControlClickListener(this);
        lstView.setAdapter(adapter);
    }

    /**
     * The clicked view's tag is the row position.
     */
    private FileDto getModel(View v) {
        return lstFiles.get(Integer.parseInt(v.getTag().toString()));
    }

    /**
     * For a fileUrl of "clip.mp4" this gives the Movies directory followed by "/clip.mp4". The
     * stored value is assumed to have no leading slash.
     */
    private String getPath(FileDto model) {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
                + "/" + model.getFileUrl();
    }

    @Override
    public void OnListPlay(View v) {
        String path = getPath(getModel(v));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Uri.parse of a plain path gives a uri with no scheme, and the MIME type is always given
        // as video/mp4.
        intent.setDataAndType(Uri.parse(path), "video/mp4");
        startActivity(intent);
    }

    @Override
    public void OnListEdit(View v) {
        Intent i = new Intent(getActivity(), VideoEditController.class);
        // The editor receives the full joined path under the "path" extra, which the Home tab's
        // button leaves out.
        i.putExtra("path", getPath(getModel(v)));
        startActivity(i);
    }

    @Override
    public void OnListDelete(View v) {
        FileDto model = getModel(v);
        // The file goes first, then the row; the reload afterwards keeps the list positions in
        // step with the table.
        new File(getPath(model)).delete();
        new FileDb(getActivity()).delete("files", String.valueOf(model.getId()));
        loadData();
    }
}
