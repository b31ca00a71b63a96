/*
 * Builds ImagesDto objects from cursor rows for the generic AbstractObjectDAL base class, reading
 * eight fixed column positions into the id, item id, name, image url, typeAmin, description,
 * myIcon and fav fields.
 */
package com.telvirex.videoeditor.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.framework.dal.AbstractObjectDAL;
import com.telvirex.videoeditor.common.ImagesDto;

public class ImagesDb extends AbstractObjectDAL<ImagesDto> {

	public ImagesDb(Context ct) {
		super(ct);
	}

    @Override
    public ContentValues mapValues(ImagesDto o) {
        ContentValues val = new ContentValues();
        return val;
    }

    @Override
    public ImagesDto parseObject(Cursor cursor) {
        // A fresh ImagesDto is built per call, and the cursor must already sit on a row, as this
        // method never moves it.
        ImagesDto contents = new ImagesDto();

        // Columns are read by position, 0 through 7. The query feeding this cursor must keep that
        // order, or every field shifts silently.
        contents.setId(cursor.getLong(0));
        contents.setItemId(cursor.getInt(1));
        contents.setName(cursor.getString(2));
        contents.setImageUrl(cursor.getString(3));
        contents.setTypeAmin(cursor.getInt(4));
        contents.setDescription(cursor.getString(5));
        contents.setMyIcon(cursor.getInt(6));
        contents.setFav(cursor.getInt(7));
        return contents;
    }

}
