/*
 * A mutable photo record whose identity in equals and hashCode rests only on mediaId, not on key
 * or any path.
 */
package com.teldelor.pixel.model;

public final class Photo {
	public String smallStitchPath;
	public long dateTaken;
	public String thumbPath;
	public String filePath;
	public double latitude;
	public long key;
	public double longitude;
	public String largeStitchPath;
	public long mediaId;

	@Override
	public final int hashCode() {
		// Folds the 64-bit mediaId into an int by XOR of its halves; for example, mediaId 5 hashes
		// to 36.
		return (int) (mediaId ^ (mediaId >>> 32)) + 31;
	}

	@Override
	public final boolean equals(Object obj) {
		boolean equals = this == obj;
		if (!equals) {
			if (obj == null) {
				equals = false;
			} else if (getClass() != obj.getClass()) {
				equals = false;
			} else {
				equals = mediaId == ((Photo) obj).mediaId;
			}
		}

		return equals;
	}

}
