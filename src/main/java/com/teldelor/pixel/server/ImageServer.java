/*
 * Serves photos over HTTP with NanoHTTPD. getImageUri builds an images/<id> link on the device's
 * local IP and listening port, and serve matches incoming paths against the same pattern. A
 * matched id is looked up by key in the list given to setPhotos. That file is then decoded,
 * re-encoded as PNG in memory and returned as a chunked response. Unmatched paths, unknown ids and
 * an unset list yield a null response.
 */
package com.teldelor.pixel.server;

import android.content.UriMatcher;
import android.graphics.Bitmap;
import android.net.Uri;

import fi.iki.elonen.NanoHTTPD;

import com.teldelor.pixel.ImageUtils;
import com.teldelor.pixel.NetworkUtils;
import com.teldelor.pixel.model.Photo;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

public final class ImageServer extends NanoHTTPD {
	private static final String host = NetworkUtils.getLocalIpAddress();

	private static final UriMatcher uriMatcher;

	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

		uriMatcher.addURI(host, "images/#", 10);
	}

	private List<Photo> photos;

	public ImageServer(int port) {
		super(port);
	}

	public final void setPhotos(List<Photo> photos) {
		this.photos = photos;
	}

	public final Uri getImageUri(long id) {
		return Uri.parse(
				new StringBuilder("http://")
						.append(host)
						.append(":")
						.append(getListeningPort()).toString()).buildUpon()
				.appendPath("images").appendPath(String.valueOf(id)).build();
	}

	@Override
	public final Response serve(IHTTPSession session) {
		Response response = null;

		// The session path is placed on a content URI with the same host only so that UriMatcher
		// can test it; # matches one numeric segment.
		Uri uri = Uri.parse("content://" + host + session.getUri());
		switch (uriMatcher.match(uri)) {
		case 10:
			long id = Long.valueOf(uri.getLastPathSegment()).longValue();
			response = buildImageResponse(id);
			break;
		}

		return response;
	}

	private Response buildImageResponse(long id) {
		Response response = null;

		if (photos != null) {
			String path = null;
			for (int i = 0; i < photos.size(); i++) {
				Photo p = photos.get(i);
				if (p.key == id) {
					path = p.filePath;
					break;
				}
			}

			if (path != null) {
				Bitmap bmp = ImageUtils.decodeScaledFile(path);
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				// PNG is lossless, so the quality argument 0 has no effect on the output.
				bmp.compress(Bitmap.CompressFormat.PNG, 0, bos);
				byte[] data = bos.toByteArray();
				bmp.recycle();
				ByteArrayInputStream bis = new ByteArrayInputStream(data);
				BufferedInputStream bin = new BufferedInputStream(bis);

				response = newChunkedResponse(Response.Status.ACCEPTED, "image/*", bin);
			}
		}

		return response;
	}
}
