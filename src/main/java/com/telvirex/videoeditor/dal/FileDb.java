/*
 * Maps FileDto objects to and from rows for the AbstractObjectDAL base class. mapValues writes
 * name, files_url and type, and parseObject reads a row back by column position, so the two must
 * agree on the same table layout.
 */
package com.telvirex.videoeditor.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.framework.dal.AbstractObjectDAL;
import com.telvirex.videoeditor.common.FileDto;

/**
 * Data access for FileDto rows of the files table: name, files_url and type.
 */
public class FileDb extends AbstractObjectDAL<FileDto> {

	public FileDb(Context ct) {
		super(ct);
	}

    @Override
    public ContentValues mapValues(FileDto o) {
        // The id is not put here, so these values carry only the three data columns.
        ContentValues val = new ContentValues();
        val.put("name", o.getName());
        val.put("files_url", o.getFileUrl());
        val.put("type", o.getType());
        return val;
    }

    @Override
    public FileDto parseObject(Cursor cursor) {
        FileDto contents = new FileDto();

        // Columns are read by position 0 to 3, so the query feeding this cursor must select id,
        // name, files_url and type in that order.
        contents.setId(cursor.getLong(0));
        contents.setName(cursor.getString(1));
        contents.setFileUrl(cursor.getString(2));
        contents.setType(cursor.getInt(3));

        return contents;
    }

}
