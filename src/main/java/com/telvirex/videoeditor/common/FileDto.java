package com.telvirex.videoeditor.common;

import com.framework.common.AbstractObjectModel;

/**
 * A row of the files table: a saved video (type 0, fileUrl relative to Movies) or image (type 1,
 * fileUrl an absolute path).
 */
public class FileDto extends AbstractObjectModel {
    private String name;
    private String fileUrl;
    private int type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
