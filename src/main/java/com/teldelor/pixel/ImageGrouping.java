/*
 * Strategy that maps a photo to a numeric group key and a stitch path, plus a cache size.
 */
package com.teldelor.pixel;

import com.teldelor.pixel.model.Photo;

interface ImageGrouping {
	
	int getGroupKey(final Photo image);
	String getGroupPath(final Photo image);
	int getCacheSize();
}
