/*
 * Builds ItemsDto objects from cursor rows for the AbstractObjectDAL base class, reading five
 * fixed column positions.
 */
package com.telvirex.videoeditor.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.framework.dal.AbstractObjectDAL;
import com.telvirex.videoeditor.common.ItemsDto;

public class ItemsDb extends AbstractObjectDAL<ItemsDto> {

	public ItemsDb(Context ct) {
		super(ct);
	}

    @Override
    public ContentValues mapValues(ItemsDto o) {
        ContentValues val = new ContentValues();
        return val;
    }

    @Override
    public ItemsDto parseObject(Cursor cursor) {
        ItemsDto contents = new ItemsDto();

        // Columns 0 to 4 are read by position as id, name, image url, description and type, and
        // the cursor must already be on a row.
        contents.setId(cursor.getLong(0));
        contents.setName(cursor.getString(1));
        contents.setImageUrl(cursor.getString(2));
        contents.setDescription(cursor.getString(3));
        contents.setType(cursor.getInt(4));

        return contents;
    }

}
