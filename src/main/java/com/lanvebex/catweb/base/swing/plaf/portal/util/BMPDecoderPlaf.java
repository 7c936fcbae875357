/*
 * Decodes a BMP byte stream into an ImageProducer. It checks the "BM" signature, reads the
 * little-endian header fields and builds a ColorModel from the palette. It then reads 4- or 8-bit
 * palette-index rows into an int array and wraps them in a MemoryImageSource, with the first
 * pixel's palette entry made transparent. Every helper reads from the same DataInputStream, so the
 * calls must follow the byte order of the file: header, then palette, then pixels.
 */
package com.lanvebex.catweb.base.swing.plaf.portal.util;

import java.awt.AWTException;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.ImageProducer;
import java.awt.image.IndexColorModel;
import java.awt.image.MemoryImageSource;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BMPDecoderPlaf
{

	/**
	 * Assembles the value least significant byte first: bytes 0x34, 0x12 with bytes=2 give 0x1234
	 * (4660).
	 */
	private static int readLittleEndian(DataInputStream in, int bytes) throws IOException
	{
		int value = 0;

		int k = 0;
		for (int i = 0; i < bytes; i++)
		{
			k = in.readUnsignedByte();
			value += k << (i * 8);
		}
		return value;
	}

	/**
	 * The palette size is colorUsed when it is nonzero, otherwise 2, 16 or 256 for bpp 1, 4 or 8.
	 * Bpp 24 returns a direct model without reading any palette bytes, and any other bpp throws.
	 */
	private static ColorModel readColorMap(DataInputStream in, int bpp, boolean greyscale, int colorUsed)
			throws IOException, AWTException
	{
		int numColors;

		if (colorUsed != 0)
			numColors = colorUsed;
		else
		{
			switch (bpp)
			{
			case 1:
				numColors = 2;
				break;
			case 4:
				numColors = 16;
				break;
			case 8:
				numColors = 256;
				break;
			case 24:
				numColors = 0;
				break;
			default:
				numColors = -1;
			}
		}
		if (numColors == -1)
		{
			throw new AWTException("bpp error");
		}
		else if (numColors == 0)
		{
			// Packed 24-bit RGB, with red in the high byte and blue in the low byte.
			return new DirectColorModel(24, 0xff0000, 0x00ff00, 0x0000ff);
		}
		else
		{
			byte[] redMap = new byte[numColors];
			byte[] greenMap = new byte[numColors];
			byte[] blueMap = new byte[numColors];
			for (int i = 0; i < numColors; i++)
			{
				// Palette entries are stored blue, green, red; when greyscale is set, a fourth
				// byte per entry is skipped, so entries are 4 bytes instead of 3.
				blueMap[i] = in.readByte();
				greenMap[i] = in.readByte();
				redMap[i] = in.readByte();
				if (greyscale)
					in.skipBytes(1);
			}
			return new IndexColorModel(bpp, numColors, redMap, greenMap, blueMap);
		}
	}

	/**
	 * Unpacks two pixels per byte, high nibble first, and fills rows from the last one upward so
	 * that bottom-up file rows come out top-down. Any input that is not bottom-up is rejected with
	 * an IOException.
	 */
	static private int[] read4BitData(DataInputStream in, boolean bottomUp, int w, int h) throws IOException
	{
		int[] rData = new int[w * h];
		int encodedPixels = 0, pixelValue;
		int p;
		int k = 0;
		int j = 0;
		int pad = 0;

		if (bottomUp)
		{
			// Each row holds (w+1)/2 bytes, padded to a multiple of 4: for w=5 that is 3 bytes, so
			// pad is 1.
			pad = (w + 1) / 2 % 4;
			if (pad != 0)
				pad = 4 - pad;

			for (j = h - 1; j >= 0; j--)
			{
				k = j * w;
				for (p = 0; p < w; p++)
				{
					// Even columns read a fresh byte and odd columns reuse its low nibble, so for
					// an odd width the last low nibble of each row is left unread.
					if ((p % 2) == 0)
					{
						encodedPixels = in.readUnsignedByte();
						pixelValue = encodedPixels >> 4;
						rData[k++] = pixelValue;
					}
					else
					{
						pixelValue = encodedPixels & 0x0F;
						rData[k++] = pixelValue;
					}
				}
				if (pad != 0)
				{
					in.skipBytes(pad);
				}
			}

		}
		else throw new IOException("");

		return rData;
	}

	/**
	 * One byte per pixel, with rows padded to 4 bytes: w=10 gives w%4=2, so 2 pad bytes are
	 * skipped after each row.
	 */
	static private int[] read8BitData(DataInputStream in, boolean bottomUp, int w, int h) throws IOException
	{
		int[] rData = new int[w * h];

		int j, p;
		int k = 0;
		int pixelValue = 0;
		int pad = 0;
		if (!bottomUp)
			throw new IOException("");
		pad = w % 4;
		if (pad != 0)
		{
			pad = 4 - pad;
		}

		// Starting at row h-1 puts the first stored row at the bottom of the output array.
		for (j = h - 1; j >= 0; j--)
		{
			k = j * w;
			for (p = 0; p < w; p++)
			{
				pixelValue = in.readUnsignedByte();
				rData[k++] = pixelValue;
			}
			if (pad != 0)
				in.skipBytes(pad);
		}
		return rData;
	}

	/**
	 * Only 8- and 4-bit data are decoded; every other bit count ends in an AWTException.
	 */
	static private int[] readImageData(DataInputStream in, boolean bottomUp, int bpp, int w, int h) throws IOException, AWTException
	{
		int[] imageData = null;
		switch (bpp)
		{
		case 24:
			throw new AWTException("Unkown bpp: " + bpp);
		case 8:
			imageData = read8BitData(in, bottomUp, w, h);
			break;
		case 4:
			imageData = read4BitData(in, bottomUp, w, h);
			break;
		case 1:
			throw new AWTException("Unkown bpp: " + bpp);
		default:
			throw new AWTException("Unkown bpp: " + bpp);
		}
		return imageData;

	}

	/**
	 * Reads the file header, then either the 12-byte core header or the longer info header, then
	 * the palette and pixels, all in stream order.
	 */
	public static ImageProducer extractImage(InputStream stream) throws AWTException, IOException
	{
		int bfSize, bfOFFBITS, biSize, biPlanes, biCompression, biSizeImage, biXPelsPerMeter;
		int biYPelsPerMeter, biClrImportant;
		int biWidth;
		int biHeight;
		int biBitCount;
		int biClrUsed;

		int[] imageData = null;
		ColorModel cm = null;
		boolean greyscale;
		boolean bottomUp = false;
		DataInputStream in = null;
		byte[] fsSignature = new byte[2];

		in = new DataInputStream(stream);
		in.read(fsSignature);

		if (fsSignature[0] != 'B' || fsSignature[1] != 'M')
		{
			throw (new AWTException("Unknown format"));
		}

		bfSize = readLittleEndian(in, 4);
		// Skips the two reserved 2-byte fields that sit between the file size and the pixel
		// offset.
		in.skipBytes(4);
		bfOFFBITS = readLittleEndian(in, 4);
		biSize = readLittleEndian(in, 4);
		// A 12-byte header stores width and height in 2 bytes each and has no compression or
		// color-count fields.
		if (biSize == 12)
		{
			greyscale = false;
			biWidth = readLittleEndian(in, 2);
			biHeight = readLittleEndian(in, 2);
			biPlanes = readLittleEndian(in, 2);
			biBitCount = readLittleEndian(in, 2);
			bottomUp = true;
			cm = BMPDecoderPlaf.readColorMap(in, biBitCount, greyscale, 0);
		}
		else
		{
			greyscale = true;
			biWidth = readLittleEndian(in, 4);
			biHeight = readLittleEndian(in, 4);
			biPlanes = readLittleEndian(in, 2);
			biBitCount = readLittleEndian(in, 2);
			biCompression = readLittleEndian(in, 4);
			// Only uncompressed data (compression 0) counts as bottom-up; any other value makes
			// both pixel readers throw.
			bottomUp = (biCompression == 0);
			biSizeImage = readLittleEndian(in, 4);
			biXPelsPerMeter = readLittleEndian(in, 4);
			biYPelsPerMeter = readLittleEndian(in, 4);
			biClrUsed = readLittleEndian(in, 4);
			biClrImportant = readLittleEndian(in, 4);
			// Skips whatever header bytes lie past the 40 already read; for a 40-byte header this
			// skips 0.
			in.skipBytes(biSize - 40);
			cm = BMPDecoderPlaf.readColorMap(in, biBitCount, greyscale, biClrUsed);
		}

		imageData = BMPDecoderPlaf.readImageData(in, bottomUp, biBitCount, biWidth, biHeight);

		if (cm instanceof IndexColorModel)
		{
			// the palette size may have been derived from the bit count when no color count was stored
			int mapSize = ((IndexColorModel) cm).getMapSize();
			byte[] rd = new byte[mapSize];
			byte[] gr = new byte[mapSize];
			byte[] bl = new byte[mapSize];
			((IndexColorModel) cm).getReds(rd);
			((IndexColorModel) cm).getBlues(bl);
			((IndexColorModel) cm).getGreens(gr);
			// the first pixel's color index becomes the transparent one
			IndexColorModel icm = new IndexColorModel(biBitCount, mapSize, rd, gr, bl, imageData[0]);
			// Offset 0 and scan width biWidth match the packed array that the readers fill.
			return new MemoryImageSource(biWidth, biHeight, icm, imageData, 0, biWidth);
		}
		return new MemoryImageSource(biWidth, biHeight, cm, imageData, 0, biWidth);
	}
}
