/*
 * Plain data holder for an image item with an id, name, image URL, TypeAmin code, description,
 * icon and favourite flag, built on AbstractObjectModel.
 */
package com.telvirex.videoeditor.common;

import com.framework.common.AbstractObjectModel;

public class ImagesDto extends AbstractObjectModel {
	private int ItemId;
	private String Name;
	private String ImageUrl;
	private int TypeAmin;
	private String Description;
	private int MyIcon;
	private int Fav;

	public int getMyIcon() {
		return MyIcon;
	}

	public void setMyIcon(int myIcon) {
		MyIcon = myIcon;
	}

	public int getFav() {
		return Fav;
	}

	public void setFav(int fav) {
		Fav = fav;
	}

	/**
	 * Leaves every field at its Java default: 0 for ints and null for strings.
	 */
	public ImagesDto() {
	}

	/**
	 * MyIcon and Fav are not set here, so they stay 0 until their setters run.
	 */
	public ImagesDto(int itemId, String name, String imageUrl, int typeAmin,
			String description) {
		super();
		ItemId = itemId;
		Name = name;
		ImageUrl = imageUrl;
		TypeAmin = typeAmin;
		Description = description;
	}

	public int getItemId() {
		return ItemId;
	}

	public void setItemId(int itemId) {
		ItemId = itemId;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}

	public int getTypeAmin() {
		return TypeAmin;
	}

	public void setTypeAmin(int typeAmin) {
		TypeAmin = typeAmin;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}
}
