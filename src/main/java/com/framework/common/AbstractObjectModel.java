package com.framework.common;

/**
 * Base of the data holders: the row id.
 */
public abstract class AbstractObjectModel {
	private long id;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
}
