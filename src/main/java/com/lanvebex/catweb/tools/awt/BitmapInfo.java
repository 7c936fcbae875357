/*
 * Holds the fields of a bitmap info header plus its optional palette and pixel bytes, and reads
 * and writes them as little-endian values through the WinICODecoder helpers. read(byte[]) wraps
 * the bytes in a stream and hands off to read(DataInputStream), and toByteArray does the reverse
 * through write. The header fields come in a fixed order of widths, followed by 4 bytes per
 * palette entry. The dump methods print the contents to standard output; dumpImage needs bmpBits
 * to be filled by the caller, because read never sets it.
 */
package com.lanvebex.catweb.tools.awt;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class BitmapInfo {

	public int biSize;
	public int biWidth;
	public int biHeight;
	public int biPlanes;
	public int biBitCount;
	public int biCompression;
	public int biSizeImage;

	public int biXPelsPerMeter;
	public int biYPelsPerMeter;
	public int biClrUsed;
	public int biClrImportant;
	/**
	 * Palette bytes, 4 per colour, so the length is 4 * biClrUsed; null when biClrUsed is not
	 * positive.
	 */
	public byte[] bmiColors;

	/**
	 * Pixel bytes, which read and write never touch; dumpImage walks them row by row.
	 */
	public byte[] bmpBits;

	public BitmapInfo() {
	}

	public void read(byte _data[]) throws IOException {

		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
		_data);
		DataInputStream dataInputStream = new DataInputStream( byteArrayInputStream );

		read(dataInputStream);

		dataInputStream.close();
		byteArrayInputStream.close();
	}

	public void read(DataInputStream _dis) throws IOException {

		// Field order and widths must match write exactly: nine 4-byte fields and two 2-byte
		// fields make a 40-byte header (9*4 + 2*2).
		biSize = WinICODecoder.readLittleIndian(_dis,4);
		biWidth = WinICODecoder.readLittleIndian(_dis,4);
		biHeight = WinICODecoder.readLittleIndian(_dis,4);
		biPlanes = WinICODecoder.readLittleIndian(_dis,2);

		biBitCount = WinICODecoder. readLittleIndian( _dis, 2);
		biCompression=  WinICODecoder. readLittleIndian( _dis, 4);
		biSizeImage=WinICODecoder. readLittleIndian( _dis, 4);
		biXPelsPerMeter =WinICODecoder. readLittleIndian( _dis, 4);
		biYPelsPerMeter =WinICODecoder. readLittleIndian( _dis, 4);

		int colorsUsed = WinICODecoder. readLittleIndian( _dis, 4);
		// The count read from the stream is stored only while biClrUsed is still zero, so a value
		// set before read wins; for example, a preset 16 with a header count of 0 still reads 16
		// palette entries.
		if (biClrUsed == 0) {
			biClrUsed = colorsUsed;
		}

		biClrImportant = WinICODecoder. readLittleIndian( _dis, 4);

		if (biClrUsed > 0) {
			// Each entry takes 4 bytes, so 16 colours read the 64 bytes that follow the 40-byte
			// header.
			bmiColors = new byte[4 * biClrUsed];
			_dis.read(bmiColors);
		} else {
			bmiColors = null;
		}

	}

	public void write(DataOutputStream _dos) throws IOException {

		WinICODecoder. writeLittleIndian( _dos, biSize, 4);
		WinICODecoder. writeLittleIndian( _dos, biWidth, 4);
		WinICODecoder. writeLittleIndian( _dos, biHeight, 4);
		WinICODecoder. writeLittleIndian( _dos, biPlanes, 2);
		WinICODecoder. writeLittleIndian( _dos, biBitCount, 2);
		WinICODecoder. writeLittleIndian( _dos, biCompression, 4);
		WinICODecoder. writeLittleIndian( _dos, biSizeImage, 4);
		WinICODecoder. writeLittleIndian( _dos, biXPelsPerMeter, 4);
		WinICODecoder. writeLittleIndian( _dos, biYPelsPerMeter, 4);
		WinICODecoder. writeLittleIndian( _dos, biClrUsed, 4);
		WinICODecoder. writeLittleIndian( _dos, biClrImportant, 4);

		// Without a palette array, a zero-filled one of 4 * biClrUsed bytes is created and
		// written, so the output length always matches biClrUsed; a non-positive count drops the
		// array, so write can change this object.
		if (biClrUsed > 0) {
			if (bmiColors == null) {
				bmiColors = new byte[4 * biClrUsed];
			}
			_dos.write(bmiColors);
		} else {
			bmiColors = null;
		}
	}

	/**
	 * Output is 40 bytes, plus 4 * biClrUsed when biClrUsed is positive.
	 */
	public byte[] toByteArray() throws IOException {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		write(dos);

		byte result[] = baos.toByteArray();

		dos.close();
		baos.close();

		return result;
	}

	public void dump() {

		System.out.println(
		"BITMAPINFO:\n" + " biSize = " + biSize + "\n" + " biWidth = "
		+ biWidth + "\n" + " biHeight = " + biHeight + "\n"
		+ " biPlanes = " + biPlanes
		+ "\n" + " biBitCount = " + biBitCount + "\n"
		+ " biCompression = " + biCompression + "\n"
		+ " biSizeImage = " + biSizeImage + "\n" + " biXPelsPerMeter = "
		+ biXPelsPerMeter + "\n" + " biYPelsPerMeter = " + biYPelsPerMeter
		+ "\n" + " biClrUsed = " + biClrUsed + "\n"
		+ " biClrImportant = " + biClrImportant);

		if (bmiColors == null) {
			System.out.println(" no palette");
		} else {
			System.out.println(" palette size= " + biClrUsed);
		}

		System.out.println("");
	}


	public void dumpPalette() {
		System.out.println("PALETTE:");
		int nbrColor = biClrUsed;
		// At most the first 25 entries are printed, each as four 8-digit binary strings; bmiColors
		// must be non-null whenever biClrUsed is positive.
		int maxColor = 25;
		if (nbrColor > maxColor) {
			nbrColor = maxColor;
			System.out.println("(limited to the first "+maxColor+" colors)");
		}
		for (int i = 0; i < nbrColor; i++) {
			System.out.println(i + "[" + writeBinByte(bmiColors[i * 4])
					+ "," + writeBinByte(bmiColors[i * 4 + 1]) + ","
					+ writeBinByte(bmiColors[i * 4 + 2]) + ","
					+ writeBinByte(bmiColors[i * 4 + 3]) + "]");
		}

	}
	public void dumpImage() {
		// Bytes per row come from the image size divided by the row count; for example, 512 / 32
		// gives 16 bytes per line. biHeight must not be zero, and a negative height prints no
		// rows.
		int nbrOctetPerLine = biSizeImage / biHeight;
		
		System.out.println("IMAGE:");
		int pos = 0;
		for (int y = 0; y < biHeight; y++) {
			for (int x = 0; x <nbrOctetPerLine; x++) {
				System.out.print(writeBinByte(bmpBits[pos]) + ".");
				pos++;
			}
			System.out.println("");
		}

	}

	/**
	 * Builds the 8 digits most significant bit first; for example, (byte) 0xA5 gives "10100101".
	 * Each mask and shift leaves a 0 or 1 even for negative bytes.
	 */
	public String writeBinByte(byte val) {
		return ("" + ((val & 0x80) >> 7) + ((val & 0x40) >> 6)
				+ ((val & 0x20) >> 5) + ((val & 0x10) >> 4)
				+ ((val & 0x8) >> 3) + ((val & 0x4) >> 2) + ((val & 0x2) >> 1) + (val & 0x1));
	}
}
