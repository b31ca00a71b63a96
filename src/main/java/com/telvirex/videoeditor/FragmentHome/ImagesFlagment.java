/*
 * Lists the files rows of type 1 through ImagesAdapter and serves as that adapter's click
 * listener. loadData reads the rows from FileDb and builds a fresh adapter, both on creation and
 * after each delete, so lstFiles always matches the rows on screen. Share and delete find their
 * row from the clicked view's tag. Edit does nothing for images.
 */
package com.telvirex.videoeditor.FragmentHome;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.telvirex.videoeditor.R;
import com.telvirex.videoeditor.apdapter.ImagesAdapter;
import com.telvirex.videoeditor.common.FileDto;
import com.telvirex.videoeditor.dal.FileDb;

import java.io.File;
import java.util.List;

/**
 * Images tab: the saved frames and GIFs (files rows of type 1, stored as absolute paths) with
 * share and delete.
 */
public class ImagesFlagment extends Fragment implements ImagesAdapter.OnControlClickListener {

    private ListView lstView;
    /**
     * Positions carried in the clicked views index this list, so it must be the same list handed
     * to the adapter in loadData.
     */
    private List<FileDto> lstFiles;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.flag_home_images, container, false);
        lstView = (ListView) v.findViewById(R.id.list_images);
        loadData();
        return v;
    }

    /**
     * Builds a new adapter on every call rather than refreshing the old one, so after a delete the
     * positions restart from the reloaded list.
     */
    private void loadData() {
        lstFiles = new FileDb(getActivity()).getALLByAField("files", "type", "1");
        ImagesAdapter adapter = new ImagesAdapter(getActivity(), R.layout.lst_images, lstFiles);
        adapter.setOnControlClickListener(this);
        lstView.setAdapter(adapter);
    }

    /**
     * The clicked view's tag is the row position.
     */
    private FileDto getModel(View v) {
        return lstFiles.get(Integer.parseInt(v.getTag().toString()));
    }

    @Override
    public void OnListShare(View v) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        // Image rows store an absolute path, so fileUrl becomes the File directly, with no Movies
        // prefix as the Videos tab adds.
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(getModel(v).getFileUrl())));
        startActivity(Intent.createChooser(share, "Share image"));
    }

    @Override
    public void OnListEdit(View v) {
    }

    @Override
    public void OnListDelete(View v) {
        FileDto model = getModel(v);
        // The database row is removed whatever the file deletion returns, and the list is then
        // reloaded from the database.
        new File(model.getFileUrl()).delete();
        new FileDb(getActivity()).delete("files", String.valueOf(model.getId()));
        loadData();
    }
}
