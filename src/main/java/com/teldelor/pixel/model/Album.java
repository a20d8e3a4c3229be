/*
 * Plain data holder for one album row, made of public mutable fields.
 */
package com.teldelor.pixel.model;

public final class Album {
	public long id;
	public String type;
	public String landscapePath;
	public String portraitPath;
	public String imageIds;
	public int dateKey;
	public int sortOrder;
}
