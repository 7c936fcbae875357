/*
 * Holds an icon info record, made of a flag, a hotspot and two bitmap handles, and parses it from
 * little-endian bytes through WinICODecoder. The handle fields take 8 bytes each when DiversW
 * reports 64 and 4 bytes otherwise, so the record is 28 or 20 bytes long.
 */
package com.lanvebex.catweb.tools.awt;

import com.lanvebex.catweb.vmnative.jni.DiversW;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class IconInfo {

	public int			isIcon;

	public int			hotspotX;

	public int			hotspotY;

	public int			hBmMask;

	public int			hBmColor;

	public IconInfo() {
	}
	
	/**
	 * Sets only the two handles; the flag and the hotspot stay zero.
	 */
	public IconInfo(int _bitmapMask, int _bitmap) {
		hBmMask = _bitmapMask;
		hBmColor = _bitmap;
	}

	public void read(byte _data[]) throws IOException {

		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(_data);

		DataInputStream dataInputStream = new DataInputStream(
				byteArrayInputStream);

		read(dataInputStream);

		dataInputStream.close();
		byteArrayInputStream.close();
	}

	public void read(DataInputStream _dis) throws IOException {

		isIcon = WinICODecoder.readLittleIndian(_dis, 4);
		hotspotX = WinICODecoder.readLittleIndian(_dis, 4);
		hotspotY = WinICODecoder.readLittleIndian(_dis, 4);

		// The handle width follows what DiversW reports, so the bytes must come from a record laid
		// out the same way.
		if (DiversW.isWin64OR32() == 64)
			hBmMask = WinICODecoder.readLittleIndian(_dis, 8);
		else
			hBmMask = WinICODecoder.readLittleIndian(_dis, 4);

		if (DiversW.isWin64OR32() == 64)
			hBmColor = WinICODecoder.readLittleIndian(_dis, 8);
		else
			hBmColor = WinICODecoder.readLittleIndian(_dis, 4);
	}
}
