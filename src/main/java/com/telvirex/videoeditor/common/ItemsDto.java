package com.telvirex.videoeditor.common;

import com.framework.common.AbstractObjectModel;

/**
 * Data holder for an item: name, image address, description and type, as ItemsDb fills them in.
 */
public class ItemsDto extends AbstractObjectModel {
    private String name;
    private String imageUrl;
    private String description;
    private int type;

    public void setName(String name) {
        this.name = name;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setType(int type) {
        this.type = type;
    }
}
