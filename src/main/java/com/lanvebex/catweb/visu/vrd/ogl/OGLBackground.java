package com.lanvebex.catweb.visu.vrd.ogl;

import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.visu.util.CATCompressedImage;
import com.lanvebex.catweb.visu.vrd.Trace;
import com.lanvebex.catweb.visu.vrd.VRDBackground;

/**
 *	<b>Background base.</b>
 *	<br><b>Role:</b> decompresse une image de fond en un tableau de pixels.
 */
public class OGLBackground extends VRDBackground
{
	private	int[]	tmp_line = null;
	private	int[]	pixels = null;

	private	int	width  = 0;
	private	int	height = 0;

	public OGLBackground()
	{
	}
	public void dispose()
	{
		Trace.println("OGLBackground.dispose()");
		tmp_line = null;
		pixels   = null;

		super.dispose();
	}

	public final int   getWidth()
	{
		return width;
	}
	public final int   getHeight()
	{
		return height;
	}
	public final int[] getPixels()
	{
		return pixels;
	}

	/**
	 * Type 1 selects the run-length colour format; any other type is read as the packed 4-bit
	 * format. A null image or null data leaves the previous pixels unchanged.
	 */
	public                        void  uncompress(CATCompressedImage compressed)
	{
		if (compressed == null || compressed.getData()==null)
			return;
		if (compressed.getType()==1)
			uncompress_1(compressed);
		else uncompress_2(compressed);
	}

	/**
	 * After an 8-byte header, data holds 4-byte records: three colour bytes and a repeat count.
	 * Each record writes one pixel, then copies it count-1 more times, so a count of 0 or 1 gives
	 * a single pixel. Writes stop at width*height, so excess data is ignored, and short data
	 * leaves the old tail in place.
	 */
	public                        void  uncompress_1(CATCompressedImage compressed)
	{
		byte[] data = compressed.getData();
		width	    = compressed.getWidth();
		height	    = compressed.getHeight();
		int  max_width  = compressed.getWidth();
		int  max_height = compressed.getHeight();
		int  max_shorts =  max_height*max_width;

		// The buffer is reused when the size matches, so the array returned by getPixels is
		// overwritten by the next call.
		if (pixels==null || pixels.length != max_width*max_height)
		{
			Trace.println("Realloc du tableau de pixels");
			pixels = new int[max_width * max_height];
		}

		int x=0;

		// Byte order decides the packing. Big-endian puts the first colour byte lowest, with 0xFF
		// in the top byte. Otherwise the first byte goes to the top and 0xFF fills the low byte.
		boolean bigEndian = BrowserServices.get().isBigEndian();
		
		//
		// CPU type switch
		//
		if (bigEndian)
		{
			//
			// BIG_ENDIAN implementation
			//
			for (int i=8;i<data.length;i+=4)
			{
				//
				// uncompress the colour field (from 1 to 4 accumulated pixels)
				//
				if (x<max_shorts)
					pixels[x++] =  ( (0xFF &data[i+0]) + 
									((0xFF &data[i+1])<<8)  + 
									((0xFF &data[i+2])<<16) + 0xFF000000 
								  );

				//
				// set up 'alpha' field accumulated pixels
				//
				int pixels_to_set = 0xFF & data[i+3];
				// Each copy repeats the pixel just written and stays within the width*height
				// limit.
				for (int j=1;j<pixels_to_set;j++)
				{
					if (x<max_shorts)
					{
						pixels[x]=pixels[x-1];
						x++;
					}
				}
			}
		}
		else
		{ 
			//
			// CISC implementation
			//
			for (int i=8;i<data.length;i+=4)
			{
				//
				// uncompress the colour field (from 1 to 4 accumulated pixels)
				//
				if (x<max_shorts)
					pixels[x++] =  ( ( (0xFF&data[i+0])<<24) + 
								    ( (0xFF&data[i+1])<<16) + 
								    ( (0xFF&data[i+2])<<8) + 0xFF
								  );

				//
				// set up 'alpha' field accumulated pixels
				//
				int pixels_to_set = (0xFF & data[i+3]);
				for (int j=1;j<pixels_to_set;j++)
				{
					if (x<max_shorts)
					{
						pixels[x]=pixels[x-1];
						x++;
					}
				}
			}
		} // end of CPU switch

		//
		// put the image back up correctly
		//
		if (tmp_line==null || tmp_line.length < width)
			tmp_line = new int[width];

		// Rows are swapped top to bottom in place, and with an odd height the middle row stays
		// put. Example: height 5 gives lim 2, so rows 0 and 4 swap, then rows 1 and 3.
		int up_offset   = 0,
			down_offset = width*(height-1);

		int lim = height/2;
		for (int i=0; i<lim; i++)
		{
			//
			// upsend one line into the temporary line
			//
			System.arraycopy(pixels,up_offset,tmp_line, 0,width);

			//
			// down line become upper line
			//
			System.arraycopy(pixels,down_offset,pixels,up_offset,width);

			//
			// temporary line become down line
			//
			System.arraycopy(tmp_line,0,pixels,down_offset,width);

			//
			// try the new moving
			//
			up_offset   += width;
			down_offset -= width;
		}
	}

	/**
	 * After the 8-byte header, each 4-byte record packs two pixels as 4-bit fields in three bytes,
	 * followed by a repeat count. Writing starts on the last row and moves up one row each time a
	 * row fills, and the rows are then swapped top to bottom.
	 */
	public                        void  uncompress_2(CATCompressedImage compressed)
	{
		if (compressed == null)
			return;
		byte[] data = compressed.getData();
		width	    = compressed.getWidth();
		height	    = compressed.getHeight();
		int  max_width  = compressed.getWidth();
		int  max_height = compressed.getHeight();

		if (pixels==null || pixels.length != max_width*max_height)
		{
			Trace.println("Realloc du tableau de pixels");
			pixels = new int[max_width * max_height];
		}

		int x=0;
		// y starts at the first pixel of the last row.
		int y=max_width*(max_height-1); // end with lower line

		boolean bigEndian = BrowserServices.get().isBigEndian();
		
		//
		// CPU type switch
		//
		int count = 0;
		if (bigEndian)
		{ //
			// BIG_ENDIAN implementation
			//
			if ((max_width&1)==0)
			{
				// The bound data.length-3 keeps the read of i+3 inside the array.
				for (int i=8;i<data.length-3;i+=4)
				{
					//
					// uncompress the colour field (from 1 to 4 accumulated pixels)
					//
					byte a = data[i+0];
					byte b = data[i+1];
					byte c = data[i+2];

					int p0 = (a&0xF0) << 0 | (a&0xF) << 12 | (b&0xF0) << 16 | 0xFF0F0F0F;
					int p1 = (b&0xF ) << 4 | (c&0xF0) << 8 |                 (c&0xF) << 20 | 0xFF0F0F0F;
					pixels[y++]=p0;
					pixels[y++]=p1;
					// With an even width, a pixel pair never straddles a row, so one check per
					// pair is enough. Once a row is full, y has moved past its end, and
					// subtracting 2*width brings it to the start of the row above.
					count+=2; if (count==max_width) { count=0; y -=2*max_width; }

					//
					// set up 'alpha' field accumulated pixels
					//
					int pixels_to_set = 0xFF & data[i+3];
					for (int j=1;j<pixels_to_set;j++)
					{
							pixels[y++]=p0;
							pixels[y++]=p1;
						count+=2;
						if (count==max_width)
						{
							count=0;
							y -=2*max_width;
						}
					}
				} // for all data
			}
			else
			{
 				// With an odd width, a pair can straddle a row: p0 ends one row and p1 starts the
 				// row above. count=1 then counts that p1 as already written.
 				for (int i=8;i<data.length-3;i+=4)
				{
					//
					// uncompress the colour field (from 1 to 4 accumulated pixels)
					//
					byte a = data[i+0];
					byte b = data[i+1];
					byte c = data[i+2];

					int p0 = (a&0xF0) << 0 | (a&0xF) << 12 | (b&0xF0) << 16 | 0xFF0F0F0F;
					int p1 = (b&0xF ) << 4 | (c&0xF0) << 8 |                 (c&0xF) << 20 | 0xFF0F0F0F;
					pixels[y++]=p0;
					count++;
					if (count==max_width)
					{
						count=1;
						y -=2*max_width;
						// When p0 ends a row, p1 opens the row above only if the repeat count is
						// non-zero.
						if (data[i+3]!=0)
							pixels[y++]=p1;
					}
					else
					{
						pixels[y++]=p1;
 						count++;
					}

					if (count==max_width) { count=0; y -=2*max_width; }

					//
					// set up 'alpha' field accumulated pixels
					//
					int pixels_to_set = 0xFF & data[i+3];
					for (int j=1;j<pixels_to_set;j++)
					{
						pixels[y++]=p0;
						count++;
						if (count==max_width)
						{
							count=1;
							y -=2*max_width;

							pixels[y++]=p1;
						}
 						else
						{
							pixels[y++]=p1;
							count++;
						}

						if (count==max_width)
						{
							count=0;
							y -=2*max_width;
						}
					}
				} // for all data
			}
		}
		else
		{
			//
			// CISC implementation
			//
			if ((max_width&1)==0)
			{
				// Same layout as the big-endian branch, but the fields are shifted toward the top
				// of the int.
				for (int i=8;i<data.length-3;i+=4)
				{
					//
					// uncompress the colour field (from 1 to 4 accumulated pixels)
					//
					byte a = data[i+0];
					byte b = data[i+1];
					byte c = data[i+2];

					int p0 = (a&0xF0) << 24 | (a&0xF) << 20 | (b&0xF0) << 8 | 0xF0F0FFF;
					int p1 = (b&0xF ) << 28 | (c&0xF0) << 16 |                (c&0xF) << 12 | 0xF0F0FFF;
					pixels[y++]=p0;
					pixels[y++]=p1;
					count+=2; if (count==max_width) { count=0; y -=2*max_width; }

					//
					// set up 'alpha' field accumulated pixels
					//
					int pixels_to_set = 0xFF & data[i+3];
					for (int j=1;j<pixels_to_set;j++)
					{
							pixels[y++]=p0;
							pixels[y++]=p1;
						count+=2;
						if (count==max_width)
						{
							count=0;
							y -=2*max_width;
						}
					}
				} // for all data
			}
			else
			{
				for (int i=8;i<data.length-3;i+=4)
				{
					//
					// uncompress the colour field (from 1 to 4 accumulated pixels)
					//
					byte a = data[i+0];
					byte b = data[i+1];
					byte c = data[i+2];

					int p0 = (a&0xF0) << 24 | (a&0xF) << 20 | (b&0xF0) << 8 | 0xF0F0FFF;
					int p1 = (b&0xF ) << 28 | (c&0xF0) << 16 |                (c&0xF) << 12 | 0xF0F0FFF;
					pixels[y++]=p0;
					count++;
					if (count==max_width)
					{
						count=1;
						y -=2*max_width;
						if (data[i+3]!=0)
							pixels[y++]=p1;
					}
					else
					{
						pixels[y++]=p1;
						count++;
					}
					if (count==max_width) { count=0; y -=2*max_width; }

					//
					// set up 'alpha' field accumulated pixels
					//
					int pixels_to_set = 0xFF & data[i+3];
					for (int j=1;j<pixels_to_set;j++)
					{
						pixels[y++]=p0;
						count++;
						if (count==max_width)
						{
							count=1;
							y -=2*max_width;

							pixels[y++]=p1;
						}
 						else
						{
							pixels[y++]=p1;
							count++;
						}

						if (count==max_width)
						{
							count=0;
							y -=2*max_width;
						}
					} //for pixels in that block
				} // for all data
			}
		} // end of CPU switch

		//
		// put the image back up correctly
		//
		if (tmp_line==null || tmp_line.length < width)
			tmp_line = new int[width];

		// The rows are swapped top to bottom in place, as in uncompress_1.
		int up_offset   = 0,
			down_offset = width*(height-1);

		int lim = height/2;
		for (int i=0; i<lim; i++)
		{
			//
			// upsend one line into the temporary line
			//
			System.arraycopy(pixels,up_offset,tmp_line, 0,width);

			//
			// down line become upper line
			//
			System.arraycopy(pixels,down_offset,pixels,up_offset,width);

			//
			// temporary line become down line
			//
			System.arraycopy(tmp_line,0,pixels,down_offset,width);

			//
			// try the new moving
			//
			up_offset   += width;
			down_offset -= width;
		}
	}
}
