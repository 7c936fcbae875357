/*
 * Decodes uncompressed 4- and 8-bit palette BMP images from a stream into an ImageProducer.
 * extractImage reads the file header and one of two info-header layouts, builds a color model from
 * the palette through readColorMap and reads the rows through readImageData. It then wraps the
 * pixels and palette in a MemoryImageSource. Every multi-byte field goes through readLittleIndian,
 * and the stream is read strictly in order, so each read must match the field sizes in the file.
 */
package com.lanvebex.catweb.tools.awt;

import java.awt.AWTException;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.ImageProducer;
import java.awt.image.IndexColorModel;
import java.awt.image.MemoryImageSource;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BMPDecoder {

	/**
	 * Builds a value from size bytes, least significant byte first: bytes 0x34 0x12 with size 2
	 * give 0x1234, which is 4660. With size 4, a top byte of 0x80 or more yields a negative int.
	 */
	private static int readLittleIndian(DataInputStream inputStream, int size)	throws IOException {
		int value = 0;
		int i = 0;
	
		for (i = 0; i < size; i++) {
			value += (inputStream.readUnsignedByte() << i * 8);
		}
		return value;
	}

	private static ColorModel readColorMap(DataInputStream inputStream, int bpp,
									boolean byteAline, int entryNumber) throws IOException, AWTException 
	{
		byte[] r = null;
		byte[] g = null;
		byte[] b = null;
		int i;
	
		// A zero entry count means the header gave none, so bpp sets the default: 2, 16 or 256
		// entries, none for 24-bit, and -1 to mark an unsupported depth.
		if (entryNumber == 0) 
		{
			switch (bpp) 
			{
				case 1:
					entryNumber = 2;
					break;
				case 4:
					entryNumber = 16;
					break;
				case 8:
					entryNumber = 256;
					break;
				case 24:
					entryNumber = 0;
					break;
				default:
					entryNumber = -1;
					break;
				}
		}
		if (entryNumber == -1) 
		{
			throw new AWTException("bpp error");
		}
		// 24-bit images have no palette and use packed 8-bit red, green and blue masks.
		if (entryNumber == 0) 
		{
			return new DirectColorModel(24, 0xff0000, 0x00ff00, 0x0000ff);
		}

		r = new byte[entryNumber];
		g = new byte[entryNumber];
		b = new byte[entryNumber];
	
		for (i = 0; i < entryNumber; i++) 
		{
			// Entries are stored blue, green, red. With byteAline, a fourth padding byte follows
			// each entry, as in the 40-byte header layout; the 12-byte layout has no padding byte.
			b[i] = inputStream.readByte();
			g[i] = inputStream.readByte();
			r[i] = inputStream.readByte();
			if (byteAline) 
			{
				inputStream.skipBytes(1);
			}
		}
		return new IndexColorModel(bpp, entryNumber, r, g, b);
	}

	private static int[] read4BitData(DataInputStream inputStream,
								boolean uncompressed, int widthSpan, int heightSpan) throws IOException 
	{
		int width = widthSpan;
		int height = heightSpan;
		int pixel[] = new int[width * height];
		int i = 0;
		int j = 0;
		int line = 0;
		int byteRead0 = 0;
		int j0 = 0;
	
		if (uncompressed) 
		{
			// 4 byte alignement
			line = (width + 1) / 2;
			// Each row takes (width+1)/2 bytes, padded to a multiple of 4: width 5 uses 3 bytes, 3
			// % 4 is 3, and so 1 padding byte is skipped.
			line = line % 4;
			if (line != 0) 
			{
				line = 4 - line;
			}
			// Rows are stored bottom-up, so the first row read fills the last row of the array,
			// which gives a top-down pixel array.
			for (i = height - 1; i >= 0; i--) 
			{
				j0 = i * width;
				for (j = 0; j < width; j++) 
				{
					// Each byte holds two pixels, high nibble first. A byte is read on even
					// columns, and its low nibble is used for the odd column that follows.
					if ((j % 2) == 0) 
					{
						byteRead0 = inputStream.readUnsignedByte();
						pixel[j0++] = byteRead0 >> 4;
					} 
					else 
					{
						pixel[j0++] = byteRead0 & 0x0f;
					}
				}
				if (line != 0) 
				{
					inputStream.skipBytes(line);
				}
			}
			return pixel;
		} 
		else 
		{
			// Compressed data is rejected with an IOException that has an empty message.
			throw new IOException("");
		}
	}

	private static int[] read8BitData(
								DataInputStream inputStream,
								boolean uncompressed,
								int widthSpan,
								int heightSpan)
								throws IOException {
		int width = widthSpan;
		int height = heightSpan;
		int pixel[] = new int[width * height];
		int i, j;
		int line = 0;
		int j0 = 0;

		if (uncompressed) 
		{
			int byteRead = 0;
	
			// 4 byte alignement
			line = width % 4;
			// Each pixel takes one byte, so the padding tops width up to a multiple of 4: width 6
			// leaves a remainder of 2, so 2 bytes are skipped after each row.
			if (line != 0) {
				line = 4 - line;
			}
			for (i = height - 1; i >= 0; i--) {
				j0 = i * width;
				for (j = 0; j < width; j++) {
					byteRead = inputStream.readUnsignedByte();
					pixel[j0++] = byteRead;
				}
				if (line != 0) {
					inputStream.skipBytes(line);
				}
			}
			return pixel;
		} else {
			throw new IOException("");
		}
	}

	private static int[] readImageData(
							DataInputStream inputStream,
							boolean uncompressed,
							int bpp,
							int width,
							int heigth)
							throws IOException, AWTException 
	{
		int pixel[] = null;
	
		// Only 4 and 8 bits per pixel have readers; 1 and 24 pass the color-map step but are
		// refused here.
		switch (bpp) 
		{
			case 1:
			case 24:
				throw new AWTException("Unknown bpp: " + bpp);

			case 8:
				pixel = read8BitData(inputStream, uncompressed, width, heigth);
				break;

			case 4:
				pixel = read4BitData(inputStream, uncompressed, width, heigth);
				break;

			default:
				throw new AWTException("Unknown bpp: " + bpp);
			}
		return pixel;
	}

	public static ImageProducer  extractImage(InputStream inputStream) throws AWTException, IOException  
	{
		byte[] headerByte = new byte[2];
		int width = 0;
		int height = 0;
		// only uncompressed data can be decoded
		boolean uncompressed = false;
		int headerSize = 0;
		int bpp = 0;
		ColorModel colorModel = null;
		int pixel[] = null;
		DataInputStream newInputStream = new DataInputStream(inputStream);
	
		newInputStream.read(headerByte);
		// "BM" signature
		if (headerByte[0] != 'B' || headerByte[1] != 'M') 
		{
			throw new AWTException("Unknown format");
		}
		// byte count in the file
		readLittleIndian(newInputStream, 4);
		// 2 reserved
		newInputStream.skipBytes(4);
		// Offset from begining of file
		readLittleIndian(newInputStream, 4);
	
		// The file size and pixel-data offset just read are discarded, so pixel data is taken to
		// begin right after the palette. The header size selects the layout: 12 gives 2-byte width
		// and height with 3-byte palette entries, and any other value gives the 4-byte layout.
		headerSize = readLittleIndian(newInputStream, 4);
		// 12 Old Windows/OS2 BMP  (os/2 1.x)
		// 40 Windows 3.x Dib
		if (headerSize == 12) 
		{
			width = readLittleIndian(newInputStream, 2);
			height = readLittleIndian(newInputStream, 2);
			// planes
			readLittleIndian(newInputStream, 2);
			bpp = readLittleIndian(newInputStream, 2);
			// The short layout has no compression field, so its data is always treated as
			// uncompressed.
			uncompressed = true;
			colorModel = readColorMap(newInputStream, bpp, false, 0);
		} 
		else 
		{
			width = readLittleIndian(newInputStream, 4);
			height = readLittleIndian(newInputStream, 4);
			// planes
			readLittleIndian(newInputStream, 2);
			bpp = readLittleIndian(newInputStream, 2);
			int compress = readLittleIndian(newInputStream, 4);
			uncompressed = compress == 0;
			// bitmap size, horizontal and vertical resolution
			readLittleIndian(newInputStream, 4);
			readLittleIndian(newInputStream, 4);
			readLittleIndian(newInputStream, 4);
			int colors = readLittleIndian(newInputStream, 4);
			// important colors
			readLittleIndian(newInputStream, 4);
			// Header bytes beyond the 40 already read are skipped so the palette read starts in
			// the right place; for example, a 108-byte header skips 68.
			newInputStream.skipBytes(headerSize - 40);
			colorModel = readColorMap(newInputStream, bpp, true, colors);
		}
		// The product is computed in long, so an oversized width times height is caught here
		// before the pixel array is allocated.
		if (width <= 0 || height <= 0 || (long) width * (long) height > Integer.MAX_VALUE) 
		{
			throw new AWTException("Invalid size: " + width + "x" + height);
		}
		pixel = readImageData(newInputStream, uncompressed, bpp, width, height);

		if (colorModel instanceof IndexColorModel) 
		{
			int mapSize = ((IndexColorModel)colorModel).getMapSize();
			byte r[] = new byte[mapSize];
			byte g[] = new byte[mapSize];
			byte b[] = new byte[mapSize];
			((IndexColorModel)colorModel).getReds(r);
			((IndexColorModel)colorModel).getBlues(b);
			((IndexColorModel)colorModel).getGreens(g);
			// The palette is rebuilt with pixel[0] as the transparent index, so the palette color
			// of the top-left pixel becomes transparent everywhere it appears.
			ColorModel colorModel2 = new IndexColorModel(bpp, mapSize, r, g, b, pixel[0]);
			return new MemoryImageSource(
				width,
				height,
				colorModel2,
				pixel,
				0,
				width);	
		} 
		else 
		{
			return new MemoryImageSource(
			width,
			height,
			colorModel,
			pixel,
			0,
			width);	
		}	
	}
}
