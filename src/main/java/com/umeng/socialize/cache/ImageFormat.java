/*
 * Guesses an image format from the first two bytes of a buffer. Each known signature maps to an
 * entry of FORMAT_NAMES through the index constants, and a default name is returned when nothing
 * matches.
 */
package com.umeng.socialize.cache;

import com.umeng.socialize.utils.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import obfuse.NPStringFog;

public class ImageFormat {
	public static final int JPEG_INDEX = 0;
	public static final int GIF_INDEX = 1;
	public static final int PNG_INDEX = 2;
	public static final int BMP_INDEX = 3;
	public static final int PCX_INDEX = 4;
	public static final int IFF_INDEX = 5;
	public static final int SUN_RASTER_INDEX = 6;
	public static final int PNM_FIRST_INDEX = 7;
	public static final int PNM_SECOND_INDEX = 8;
	public static final int PNM_THIRD_INDEX = 9;
	public static final int PSD_INDEX = 10;
	public static final int WMF_INDEX = 11;


	/**
	 * Indexed by the *_INDEX constants, so its order must stay in step with them.
	 */
	public static final String[] FORMAT_NAMES = {
		NPStringFog.decode(""), "", NPStringFog.decode(""), "", NPStringFog.decode(""), "", NPStringFog.decode(""), "",
		NPStringFog.decode(""), "", NPStringFog.decode(""), ""
	};

	public static String detectFormat(byte[] data) {
		String unknown = NPStringFog.decode("");
		InputStream is = null;
		try {
			is = new ByteArrayInputStream(data);
			// read returns -1 past the end, so empty data matches no signature and yields the
			// default; null data throws inside the try and also yields the default.
			final int a = is.read();
			final int b = is.read();
			if (a == 71 && b == 73) {
				return FORMAT_NAMES[GIF_INDEX];
			} else if (a == 137 && b == 80) {
				return FORMAT_NAMES[PNG_INDEX];
			} else if (a == 255 && b == 216) {
				return FORMAT_NAMES[JPEG_INDEX];
			} else if (a == 66 && b == 77) {
				return FORMAT_NAMES[BMP_INDEX];
			} else if (a == 10 && b < 6) {
				return FORMAT_NAMES[PCX_INDEX];
			} else if (a == 70 && b == 79) {
				return FORMAT_NAMES[IFF_INDEX];
			} else if (a == 89 && b == 166) {
				return FORMAT_NAMES[SUN_RASTER_INDEX];
			} else if (a == 80 && b >= 49 && b <= 54) {
				// Second bytes 49 to 54 give idx 1 to 6, and (idx - 1) % 3 folds them onto three
				// PNM entries: 51 gives idx 3 and PNM_THIRD_INDEX, while 52 gives idx 4 and
				// PNM_FIRST_INDEX.
				int idx = b - 48;
				if (idx >= 1 && idx <= 6) {
					final int[] tmp = { PNM_FIRST_INDEX, PNM_SECOND_INDEX, PNM_THIRD_INDEX };
					return FORMAT_NAMES[tmp[(idx - 1) % 3]];
				}
				return unknown;
			} else if (a == 56 && b == 66) {
				return FORMAT_NAMES[PSD_INDEX];
			} else if (a == 70 && b == 87) {
				return FORMAT_NAMES[WMF_INDEX];
			}
			return unknown;
		} catch (final Exception e) {
			Log.um("checkFormat出错" + e.getMessage());
			return unknown;
		} finally {
			if (is != null) {
				try {
					is.close();
					is = null;
				} catch (final IOException e) {
					Log.um("checkFormat出错" + e.getMessage());
				}
			}
		}
	}
}
