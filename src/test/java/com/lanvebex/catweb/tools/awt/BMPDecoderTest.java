/*
 * Builds in memory a 2 by 1 bitmap with the 12-byte info header and a 256-entry palette of 3-byte
 * entries, decodes it with BMPDecoder and checks the colour of its second pixel.
 */
package com.lanvebex.catweb.tools.awt;

import static org.junit.Assert.assertEquals;

import java.awt.image.ImageProducer;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class BMPDecoderTest {
	/**
	 * Writes the low size bytes of value, lowest byte first, as the format stores numbers.
	 */
	private static void writeLittle(ByteArrayOutputStream out, int value, int size) {
		for (int i = 0; i < size; i++)
			out.write((value >> (8 * i)) & 0xFF);
	}

	@Test
	public void decodesAnUncompressedBitmapWithTheOld12ByteHeader() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write('B');
		out.write('M');
		// File size: 14 bytes of file header, 12 of info header, 768 of palette and 4 of pixels,
		// 798 in all. The next word is reserved, and the one after it is 794, the offset of the
		// pixels.
		writeLittle(out, 14 + 12 + 256 * 3 + 4, 4);
		writeLittle(out, 0, 4);
		writeLittle(out, 14 + 12 + 256 * 3, 4);
		// OS/2 1.x header: a 2 x 1 image, one plane, 8 bits a pixel
		writeLittle(out, 12, 4);
		writeLittle(out, 2, 2);
		writeLittle(out, 1, 2);
		writeLittle(out, 1, 2);
		writeLittle(out, 8, 2);
		// palette of 3-byte entries (blue, green, red): entry 1 is red
		for (int i = 0; i < 256; i++) {
			out.write(0);
			out.write(0);
			out.write(i == 1 ? 255 : 0);
		}
		// one row: indices 0 and 1, padded to 4 bytes
		out.write(0);
		out.write(1);
		out.write(0);
		out.write(0);

		ImageProducer producer = BMPDecoder.extractImage(new ByteArrayInputStream(out.toByteArray()));
		int[] pixels = new int[2];
		new PixelGrabber(producer, 0, 0, 2, 1, pixels, 0, 2).grabPixels();
		// Pixel 1 has index 1, so red. PixelGrabber gives ARGB, in which fully opaque red is
		// 0xFFFF0000.
		assertEquals(0xFFFF0000, pixels[1]);
	}
}
