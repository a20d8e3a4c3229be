package com.teldelor.pixel.model;

public final class Album {
	public long bucketId;
	public String bucketName;
	public String coverName;
	public String coverPath;
	public String coverUri;
	public int imageCount;
	public int sortOrder;
}
