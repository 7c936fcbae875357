package com.lanvebex.catweb.visu.vrd.awt;

import com.lanvebex.catweb.visu.util.CATCompressedImage;
import com.lanvebex.catweb.visu.vrd.Trace;
import com.lanvebex.catweb.visu.vrd.VRDBackground;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;

/**
 * 
 * AWTBackground is the AWT implementation of the VRDBackground. It keeps the
 * uncompressed image of the background.
 * @see com.lanvebex.catweb.visu.vrd.VRDBackground
 */
public class AWTBackground extends VRDBackground
{

	private Image image = null;

	private int[] pixel = null;

	public void dispose()
	{
		Trace.println("AWTBackground.dispose()");
		image = null;
		pixel = null;
		super.dispose();
	}

	/**
	 * Get the associated image.
	 * @return The image or null if none created.
	 */
	public final Image getImage()
	{
		return (image);
	}

	/**
	 * Translate a compressed image description into an AWt pixmap.
	 * @param imageInfo
	 *          The compressed image we want to uncompressed.
	 */
	public void uncompress(CATCompressedImage imageInfo)
	{
		if ((imageInfo == null) || (imageInfo.getData() == null))
		{
			return;
		}
		// Type 1 is 8-bit RGB runs; every other type goes through the 4-bit packed decoder.
		if (imageInfo.getType() == 1)
		{
			uncompress_1(imageInfo);
		}
		else
		{
			uncompress_2(imageInfo);
		}
	}

	/**
	 * Translate a compressed image description into an AWt pixmap.
	 * @param imageInfo
	 *          The compressed image we want to uncompressed.
	 */
	public void uncompress_1(CATCompressedImage imageInfo)
	{
		int i, j;

		byte[] buf;

		// Get the buffer description and parse it to create an
		// AWT compatible buffer of RGB ints.
		buf = imageInfo.getData();
		int w = imageInfo.getWidth();
		int h = imageInfo.getHeight();
		int n = h * w;

		if ((pixel == null) || (pixel.length != (w * h)))
		{
			Trace.println("Realloc du tableau de pixels");
			pixel = new int[w * h];
		}
		j = 0;
		// Data starts after an 8-byte header; each record is R, G, B, then a repeat count, and a
		// trailing partial record is ignored.
		for (i = 8; i + 3 < buf.length; i += 4)
		{
			// Writes beyond w*h are dropped, so overlong data cannot overflow the buffer.
			if (j < n)
				pixel[j++] = ((0xff & buf[i]) << 16) | ((0xff & buf[i + 1]) << 8)
						| ((0xff & buf[i + 2])) | (0xff000000);
			// A count of 0 or 1 gives one pixel, count 3 gives three in total.
			for (int z = 1; z < (0xff & buf[i + 3]); z++)
			{
				if (j < n)
				{
					pixel[j] = pixel[j - 1];
					j++;
				}
			}

		}
		image = Toolkit.getDefaultToolkit().createImage(
				new MemoryImageSource(w, h, pixel, 0, w));
	}// uncompress_1

	/**
	 * Store a pixel value, ignoring indexes outside the pixel buffer.
	 */
	private void putPixel(int index, int value)
	{
		// Guards every write in uncompress_2, whose row stepping can run outside the buffer on
		// malformed data.
		if ((index >= 0) && (index < pixel.length))
			pixel[index] = value;
	}

	public void uncompress_2(CATCompressedImage imageInfo)
	{
		if (imageInfo == null) return;
		byte[] buf;
		// Get the buffer description and parse it to create an
		// AWT compatible buffer of RGB ints.
		buf = imageInfo.getData();
		int w = imageInfo.getWidth();
		int h = imageInfo.getHeight();

		if ((pixel == null) || (pixel.length != (w * h)))
		{
			Trace.println("Realloc du tableau de pixels");
			pixel = new int[w * h];
		}
		int cc   = 0;
		// Rows are filled from the bottom row upward: j starts at the last row and steps back two
		// rows after finishing one.
		int j = w * (h - 1);
		int z, i = 8;
		int pel1, pel2;

		if ((w & 1) == 0) //largeur paire
		{
			while (i < buf.length - 3)
			{
				// Three bytes pack two 12-bit pixels; each 4-bit channel is shifted high and ORed
				// with 0x0f to fill the low nibble, plus opaque alpha.
				pel1 = ((0xf0 & buf[i]) << 16) | ((0xf & buf[i]) << 12) |
							 ((0xf0 & buf[i + 1])) | (0xff0f0f0f);

				pel2 = ((0xf & buf[i + 1]) << 20) | ((0xf0 & buf[i + 2]) << 8) |
							 ((0xf & buf[i + 2]) << 4) | (0xff0f0f0f);

				putPixel(j, pel1);
				putPixel(j + 1, pel2);
				j += 2;
				cc += 2;
				if (cc == w)
				{
					cc -= w;
					// After a row of w pixels j is one row past its start, so subtracting 2*w
					// lands on the start of the row above.
					j  -= (2 * w);
				}
				for (z = 1; z < (0xff & buf[i + 3]); z++)
				{
					putPixel(j, pel1);
					putPixel(j + 1, pel2);
					j += 2;
					cc += 2;
					if (cc == w)
					{
						cc -= w;
						j  -= (2 * w);
					}
				}
				i += 4;
			}
		}
		else //largeur impaire
		{
			while (i < buf.length - 3)
			{
				pel1 = ((0xf0 & buf[i]) << 16) | ((0xf & buf[i]) << 12) |
							 ((0xf0 & buf[i + 1])) | (0xff0f0f0f);

				pel2 = ((0xf & buf[i + 1]) << 20) | ((0xf0 & buf[i + 2]) << 8) |
							 ((0xf & buf[i + 2]) << 4) | (0xff0f0f0f);

				putPixel(j, pel1);
				cc++;
				// With odd widths a pixel pair can straddle rows: pel1 ends one row and pel2
				// begins the next, so cc restarts at 1.
				if (cc == w)
				{
					cc  = 1;
					j  -= (2 * w);
					j++;
					// A zero repeat count means the record holds only pel1, so the second pixel is
					// not written at the row break.
					if (buf[i + 3] != 0)
						putPixel(j++, pel2);
				}
				else
				{
					putPixel(j + 1, pel2);
					j	 += 2;
					cc++;
				}
				if (cc == w)
				{
					cc -= w;
					j  -= (2 * w);
				}
				for (z = 1; z < (0xff & buf[i + 3]); z++)
				{
					putPixel(j, pel1);
					cc++;
					if (cc == w)
					{
						cc  = 1;
						j++;
						j  -= (2 * w);
						putPixel(j++, pel2);
					}
					else
					{
						putPixel(j + 1, pel2);
						j += 2;
						cc++;
					}
					if (cc == w)
					{
						cc -= w;
						j  -= (2 * w);
					}
				}
				i += 4;
			}
		}
		image = Toolkit.getDefaultToolkit().createImage(
				new MemoryImageSource(w, h, pixel, 0, w));
	}
}
