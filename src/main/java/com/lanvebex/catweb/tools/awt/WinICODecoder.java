/*
 * Builds a Java image from an icon stored in a Windows file, using native calls from DiversW. The
 * string form of extractIcon parses a file name, an index and a size letter, then calls the
 * three-argument form. That form extracts one icon handle and gets its colour and mask bitmaps. It
 * reads each bitmap as device-independent bytes through getBitmapInfo, then destroys the handle.
 * Next it builds a palette if one is needed and decodes the bits into ARGB ints with the reader
 * that matches the compression and depth. It then clears alpha where the mask bit is set. All
 * methods report problems only through the shared static trace.
 */
package com.lanvebex.catweb.tools.awt;

import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.vmnative.jni.DiversW;
import com.lanvebex.portalbase.plblight.LightTrace;

import java.awt.image.ImageProducer;
import java.awt.image.MemoryImageSource;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.StringTokenizer;

/**
 * All decoding is static; writeToFile is the only instance method.
 */
public class WinICODecoder
{  
  /**
   * Size selectors for extractIcon: SMALL_ICON fills the small-icon slot of ExtractIconExA,
   * LARGE_ICON the large one.
   */
  public static final int SMALL_ICON = 0;
  public static final int LARGE_ICON = 1;

  /**
   * Compression codes compared with biCompression in the decoding switch.
   */
  public static final int BI_RGB   = 0;
  public static final int BI_RLE8  = 1;
  public static final int BI_RLE4  = 2;

  // OS type id 2 is Windows
  private static boolean isValid = BrowserServices.get().getOSTypeID() == BrowserServices.OSTYPE_WINDOWS;
  /**
   * Shared by every method for diagnostics; stack traces are printed only while it is active.
   */
  private static LightTrace trace = LightTrace.getInstance("WinICODecoder");

  /**
   * Returns false unless running on Windows; otherwise it tests only the text after the last dot,
   * lower-cased, so "App.EXE" and "x.icons" match and a name without a dot does not.
   */
  public static boolean looksLikeAWinICO(String fileName)
  {
	if(BrowserServices.get().getOSTypeID() != BrowserServices.OSTYPE_WINDOWS) return false;
    int i = fileName.lastIndexOf('.');
    if (i<0) return false;
    String endName = fileName.substring(i+1).toLowerCase();
    if (endName.startsWith("ico")) return true;
    if (endName.startsWith("exe")) return true;
    if (endName.startsWith("dll")) return true;
    return false;                    
  }

  /**
   * Sums length bytes least significant first, for example bytes 0x34 then 0x12 with length 2 give
   * 0x1234.
   */
  public static int readLittleIndian( DataInputStream dis, int length ) throws IOException
  {
    int result = 0;
    for( int i = 0; i < length; i++)
      result += dis.read() << (i*8);
    return result;
  }

  /**
   * Writes the low byte first and shifts right by 8 each round, so 0x1234 with length 2 writes
   * 0x34 then 0x12.
   */
  public static void writeLittleIndian( DataOutputStream dos, int value, int length ) throws IOException
  {
    int mask = 0xFF;
    
    for( int i = 0; i < length; i++) 
    {    
      dos.writeByte( value & mask);
      value >>= 8;
    }
  }

  /**
   * @param parameters fileName ["," [icontype | "S" | "L"]]
   */
  public static ImageProducer extractIcon(String parameters)
  {
    // Defaults used when only a file name is given: the first icon, small size.
    int iconNumber = 0;
    int iconType = 0;
    ImageProducer icon = null;
    // Tokens after the first override earlier ones, so "shell32.dll, 3, L" gives index 3 and the
    // large size; a token that is neither letter nor integer is logged and the index stays as it
    // was.
    StringTokenizer st = new StringTokenizer(parameters, ",");
    if (st.hasMoreTokens()) {
      String fileName = st.nextToken().trim();
      while (st.hasMoreTokens()) {
	String element = st.nextToken().trim();
	if (element.equals("L"))
	  iconType = LARGE_ICON;
	else if (element.equals("S"))
	  iconType = SMALL_ICON;
	else { 
	  try {
	    iconNumber = Integer.parseInt(element);
	  } catch (Exception nfe) {
            trace.println("bad index format: "+parameters);
	  }
	}
      }
      icon = extractIcon(fileName, iconNumber, iconType);
    } else {
      // Reached for an empty string or one made only of commas; null is returned.
      trace.println("no File: "+parameters);
    }
    return icon;
  }

  /**
   * @param iconType SMALL_ICON = 0 ; LARGE_ICON = 1
   */
  public static ImageProducer extractIcon(String fileName, int iconNumber, int iconType)
  {
    // Declared outside the try so the catch block can still destroy a handle that was obtained
    // before a failure.
    int hicon = 0;
    
    try {
      int iconCount = 0;
      // One-element array used as an out-parameter; the other slot is passed as null, so only the
      // requested size is extracted.
      int[] phicon = new int[1];
      if (iconType == SMALL_ICON)
        iconCount = DiversW.ExtractIconExA(fileName, iconNumber, null, phicon, 1);
      else
        iconCount = DiversW.ExtractIconExA(fileName, iconNumber, phicon, null, 1);
      // Exactly one icon was requested, so any other count is a failure.
      if (iconCount != 1)
      {
    	  trace.println("WinICODecoder.extactIcon : icon not extracted ["+fileName+","+iconNumber+","+iconType+"]");
    	  return null;
      }
      hicon = phicon[0];

      if (hicon == 0) {
        trace.println("icon is NULL");
        return null;
      }
      
      // Receives the two bitmap handles of the icon; they are wrapped in IconInfo and read back
      // through its hBmColor and hBmMask fields.
      int[] hbmps = new int[2];
      if (!DiversW.GetIconInfoEX(hicon, hbmps)) {
        trace.println("GetIconInfo failed");
        DiversW.DestroyIcon(hicon);
        return null;
      }
      IconInfo info = new IconInfo(hbmps[0], hbmps[1]);
      BitmapInfo bitmapColor = getBitmapInfo(info.hBmColor);
      BitmapInfo bitmapMask = getBitmapInfo(info.hBmMask); // should be monochrome
      // Both bitmaps have been copied into Java arrays by now. Zeroing hicon keeps the catch block
      // from destroying the handle a second time.
      DiversW.DestroyIcon(hicon);
      hicon = 0;
      
      int clutTab[] = null;
      if (bitmapColor.biClrUsed > 0)
      {
	clutTab = new int[bitmapColor.biClrUsed];
	ByteArrayInputStream bais = new ByteArrayInputStream(bitmapColor.bmiColors);
	DataInputStream dis = new DataInputStream(bais);
	for (int i=0; i<bitmapColor.biClrUsed; i++)
	{
	  // Palette entries are 4 bytes, blue, green, red, reserved. Masking drops the reserved byte,
	  // and subtracting 0x01000000 wraps the value to alpha 0xFF, so 0x00336699 becomes
	  // 0xFF336699.
	  clutTab[i] = (readLittleIndian(dis, 4) & 0x00FFFFFF) - 0x01000000;
	}
	dis.close();
	bais.close();
      }
      // Decode the pixel array from the bitmap bits
      int[] pixels = new int[ bitmapColor.biWidth * bitmapColor.biHeight ];
      
      // Each decoder consumes the pixel bytes from this stream in order.
      ByteArrayInputStream first = new ByteArrayInputStream(bitmapColor.bmpBits);
      DataInputStream second = new DataInputStream(first);
      
      // With a compression value that matches no case, pixels stays all zero, which is transparent
      // black.
      switch (bitmapColor.biCompression)
      {
	case BI_RGB:
	  switch (bitmapColor.biBitCount)
	  {
	    case 16:
	      readRGB16(bitmapColor.biWidth, bitmapColor.biHeight, pixels, second);
	      break;
	    case 24:
	      readRGB24(bitmapColor.biWidth, bitmapColor.biHeight, pixels, second);
	      break;
	    case 32:
	      readRGB32(bitmapColor.biWidth, bitmapColor.biHeight, pixels, second);
	      break;
	    default:
	      // The remaining uncompressed depths (1, 4 or 8 bits) are indexed through clutTab.
	      readRGB(bitmapColor.biWidth, bitmapColor.biHeight, clutTab, bitmapColor.biBitCount, pixels, second);
	      break;
	  }
	  break;
	  
	case BI_RLE8:
	  // biSizeImage bounds how many compressed bytes readRLE consumes.
	  readRLE(bitmapColor.biWidth, bitmapColor.biHeight, clutTab, bitmapColor.biBitCount, pixels, second, bitmapColor.biSizeImage, 8);
	  break;
	  
	case BI_RLE4:
	  readRLE(bitmapColor.biWidth, bitmapColor.biHeight, clutTab, bitmapColor.biBitCount, pixels, second, bitmapColor.biSizeImage, 4);
	  break;
      }
      
      second.close();
      first.close();
      
      // Runs after decoding because it only clears alpha bits that the decoders set to 0xFF.
      applyMask(pixels, bitmapMask);
    
      // The scan size equals the width because pixels holds rows packed with no padding.
      return new MemoryImageSource(bitmapColor.biWidth, bitmapColor.biHeight, pixels, 0, bitmapColor.biWidth);
    
    } catch (Throwable t) {
      trace.println("ERROR in extractIcon("+fileName+", "+iconNumber+", "+iconType+")");
      if(trace.getActive()) t.printStackTrace();
      if (hicon != 0) DiversW.DestroyIcon(hicon);
      return null;
    }
  }
  
  /**
   * Row stride is biSizeImage / biHeight, padded to 4 bytes; width 16 gives ((16+31)&~31)>>3 = 4
   * bytes. Mask rows are read from the last stored row, which goes to pixel row 0, the same
   * bottom-up order the decoders use. A mask that is null or not 1-bit is logged and the pixels
   * are left unchanged.
   */
  protected static void applyMask(int[] pixels, BitmapInfo bi_mask)
  {
    if ((bi_mask != null) && (bi_mask.biBitCount == 1))
    {
      int dwLineBytes = bi_mask.biSizeImage / bi_mask.biHeight;
      int position = 0;
      
      for (int line=bi_mask.biHeight-1; line>=0; line--) {
	int offset = line*dwLineBytes;  
	int b_position = 7;
	
	for (int col=0; col < bi_mask.biWidth; col++)
	{
	  // Bit 7 is the leftmost pixel of each byte; after bit 0 the offset moves to the next byte. A
	  // set bit makes the pixel transparent.
	  if ((bi_mask.bmpBits[offset] & (1<<b_position)) != 0)
	  {
	    // 4 bytes long. The first byte must be 0
	    pixels[position] = pixels[position] & 0x00FFFFFF;
	  }
	  if (b_position == 0) {
	    b_position = 7;
	    offset++;
	  } else {
	    b_position--;
	  }
	  position++;
	}
      }
    }
    else trace.println("ERROR in applyMask: the bitmap is not a mask");
  }
  
  /**
   * Calls GetObject once with size 0 to learn the buffer size, then again to fill it. It builds a
   * header from the Bitmap fields and lets GetDIBits fill bmpBits and rewrite the header bytes,
   * which read then parses. Returns null on any native failure.
   */
  protected static BitmapInfo getBitmapInfo(int hbmp) throws IOException
  {

    // Get what windows knows about the object...
    // will tell what type of colors we get back.

    int size = DiversW.GetObject(hbmp, 0, null);
    if (size == 0) {
      trace.println("ERROR GetObject 1");
      return null;
    }
    byte[] ibytes = new byte[size];
    if (DiversW.GetObject(hbmp, size, ibytes) == 0) {
      trace.println("ERROR GetObject 2");
      return null;
    }

    Bitmap bmp = new Bitmap();
    bmp.read(ibytes);
    BitmapInfo bitmapInfo = new BitmapInfo();

    // Rounds planes times bits up to a depth the header can describe: 2 becomes 4, 12 becomes 16.
    int realBitCount = bmp.bmPlanes * bmp.bmBitsPixel;
    int numBPP = 1;

    if (realBitCount == 1) numBPP = 1; // No CLUT
    else if (realBitCount <= 4) numBPP = 4; // PC standard CLUT
    else if (realBitCount <= 8) numBPP = 8; // PC standard CLUT
    else if (realBitCount <= 16) numBPP = 16; // No CLUT
    else if (realBitCount <= 24) numBPP = 24; // No CLUT it is a color image
    else numBPP = 32; // No CLUT
    bitmapInfo.biSize = 0x28; // Bitmap info header size
    bitmapInfo.biWidth = bmp.bmWidth;
    bitmapInfo.biHeight = bmp.bmHeight;
    bitmapInfo.biPlanes = bmp.bmPlanes;
    bitmapInfo.biBitCount = bmp.bmBitsPixel;
    bitmapInfo.biCompression = BI_RGB; // convert everything into uncompressed
    // Each row is padded to a 32-bit multiple. Width 10 at 24 bits gives 240+31=271, rounded down
    // to 256 bits = 32 bytes, times the height.
    bitmapInfo.biSizeImage = (((bmp.bmWidth * numBPP + 31) & ~31) >> 3) * bmp.bmHeight;
    bitmapInfo.biXPelsPerMeter = 0; // Unknown in 1 meter
    bitmapInfo.biYPelsPerMeter = 0; // Unkown in 1 meter
    bitmapInfo.biClrUsed = 0; // no CLUT
    bitmapInfo.biClrImportant = 0; // all colors are important
    // Palette sizes: 2 entries for 1 bit, 16 for 4, 256 for 8.
    if (numBPP < 16) bitmapInfo.biClrUsed = 1 << numBPP;
    // The screen DC is released on both the failure and the success path.
    int hdc = DiversW.GetDC(0);
    bitmapInfo.bmpBits = new byte[bitmapInfo.biSizeImage];
    // Serialized header passed to GetDIBits, which may write the header and colour table back into
    // it; read(bytes) afterwards refreshes the fields.
    byte[] bytes = bitmapInfo.toByteArray();
    // This time read it from the device
    if (DiversW.GetDIBits(hdc,
			  hbmp,
			  0,
			  bitmapInfo.biHeight,
			  bitmapInfo.bmpBits,
			  bytes,
			  0) == 0) {
      trace.println("ERROR GetDIBits");
      DiversW.ReleaseDC(0, hdc);
      return null;
    }
    bitmapInfo.read(bytes);
    DiversW.ReleaseDC(0, hdc);
    return bitmapInfo;
  }

  protected boolean writeToFile(String fileName, BitmapInfo bitmap)
  {
    try
    {
      int iBfSize = 14;
      BitmapFileHeader bfh = new BitmapFileHeader();
      // The 14-byte file header plus the info header plus 4 bytes per palette entry, so 14+40+4*16
      // = 118 for a 16-colour bitmap.
      bfh.bfOffBits = iBfSize + bitmap.biSize + 4*bitmap.biClrUsed;
      // The file size adds the image bytes after the offset.
      bfh.bfSize = bfh.bfOffBits + bitmap.biSizeImage;
      FileOutputStream file = new FileOutputStream(new File(fileName));
      DataOutputStream destination = new DataOutputStream(file);
      bfh.write(destination);
      bitmap.write(destination);
      destination.write(bitmap.bmpBits);
      destination.close();
      file.close();
      return true;
    }
    catch (Throwable t)
    {
      trace.println("Exception in writeToFile("+fileName+", bmpInfo):");
      if (trace.getActive()) t.printStackTrace();
      return false;
    }
  }


  /**
   * readRGB16
   * Read 16 bit RGB (5-5-5) image into array.
   * Each component is extracted with its mask and shift,
   * then scaled from [0 ... 31] to [0 ... 255].
   *
   * @exception IOException if read fails
   */
  protected static void readRGB16( int width, int height, int[] pixels, DataInputStream is ) throws IOException
  {
    // Reads 2 little-endian bytes per pixel with 5 bits per channel; bit 15 is ignored. Each
    // channel is scaled by 255/31, so 16 gives 4080/31 = 131.
    trace.println("readRGB16");
    int  red = 0;
    int  green = 0;
    int  blue = 0;
    int  mask = 0x1f;
    int  max = mask;
    int  blueshift = 0;
    int  greenshift = 5;
    int  redshift = 10;

    int  redMask = mask << redshift;
    int  greenMask = mask << greenshift;
    int  blueMask = mask << blueshift;

    // Stored rows run bottom-up, so the first row read fills line height-1.
    for (int line=height-1; line >= 0; line--) {
      int offset = line*width;

      for (int col=0; col < width; col++) {
        int value = readLittleIndian( is, 2 ); 

        red = ((value & redMask) >> redshift  );
        red = red * 255/max;

        green = ((value & greenMask) >> greenshift );
        green = green * 255/max;

        blue = ((value & blueMask) >> blueshift   );
        blue = blue * 255/max;

        // Opaque by default; applyMask may clear this byte later.
        int alpha_value = 0xff000000;
        pixels[offset++] = alpha_value + (red << 16) + (green <<  8) + blue;
      }
    }
  }


  /**
   * Reads blue, green, red bytes per pixel, bottom row first, fully opaque.
   */
  protected static void readRGB24(int width, int height, int[] pixels, DataInputStream is ) throws IOException
  {
    trace.println("readRGB24");

    int  red = 0;
    int  green = 0;
    int  blue = 0;
    int  alpha_value = 0xff000000;

    for (int line=height-1; line >= 0; line--) {
      int offset = line*width;

      for (int col=0; col < width; col++) {
        blue = is.read(); // bytes are automatically converted into [0 ... 255] positive numbers
        green = is.read();
        red = is.read();
        pixels[offset++] = alpha_value + (red << 16) + (green <<  8) + blue ;
      }
    }
  }


/**
 * readRGB32
 *
 * read 32 bit RGB image into array
 *
 * @exception IOException
 */
 protected static void readRGB32( int width, int height, int[] pixels, DataInputStream is) throws IOException
 {
   // Same order as readRGB24, with a fourth byte per pixel that is read and discarded; alpha is
   // forced to 0xFF.
   trace.println("readRGB32");
   int  red = 0;
   int  green = 0;
   int  blue = 0;

   // Fully opaque
   int alpha = 0xff;

   for (int line=height-1; line >= 0; line--) {
     int offset = line*width;

     for (int col=0; col < width; col++) {
       blue = is.read(); // bytes are automatically converted into [0 ... 255] positive numbers
       green = is.read();
       red = is.read();
       // fourth byte is skipped
       is.read();
       pixels[offset++] = (alpha << 24) + (red << 16) + (green <<  8) + blue ;
     }
   }
 }

 /**
  * readRGB
  * read RGB images into array - 1, 4, 8 bit
  *
  * @exception IOException
  */

 protected static void readRGB( int width, int height, int[] clut_tab, int realBitCount, int[] pixels, DataInputStream is ) throws IOException
 {
   // Pixels per byte: 8 for 1-bit, 2 for 4-bit, 1 for 8-bit.
   trace.println("readRGB");
   // number of pixels stored in one byte
   int cbit_per_pixel = 8/realBitCount;

   // mask selecting one pixel's bits
   int  cmask = 0;
   // Builds realBitCount one-bits, such as 0x0F for 4 bits.
   for (int p = 0; p < realBitCount; p++) {
     cmask = cmask << 1;
     cmask = cmask | 0x01;
   }

   // shift used to select "next pixel"
   int cshift[] = new int[cbit_per_pixel];

   // initialize shift array
   // - references known 8 bit case

   for (int s=0; s < cbit_per_pixel; s++) {
     // The leftmost pixel sits in the high bits: 4-bit shifts are {4,0}, 1-bit shifts are
     // {7,...,0}.
     cshift[s] = 8 - (s+1)*realBitCount;
   }

   int offset = 0;
   int sample_offset = 0;

   // One byte is prefetched. A new byte is read only after all its samples are used, and
   // sample_offset is not reset at row ends.
   int buffer = is.read();

   for (int line=height-1; line >= 0; line--) {
     offset = line*width;
     for (int w = 0; w < width; w++) {
       // The palette index selects the already-opaque ARGB value from clut_tab.
       int pixel_index = (buffer >> cshift[sample_offset]) & cmask;
       // get entry in clut_tab (clut tab entries are computed as INT when clut_tab is
       // initialized for 1 bit, 4 bits and 8 bits images
       pixels[offset++] = clut_tab[ pixel_index ];
       sample_offset++;
       if (sample_offset >= cbit_per_pixel) {
         buffer = is.read();
         sample_offset = 0; // reset offset
       }
     }
   }
 }


/**
 * readRLE - microsoft compressed file
 *
 * @param ledata number of compressed bytes
 * @param subfmt 8 for RLE8, 4 for RLE4
 * @exception IOException
 *
 */
 protected static void readRLE( int width, int height, int[] clut_tab, int realBitCount, int[] pixels, DataInputStream is, int ledata, int subfmt ) throws IOException
 {
   // Each record is two bytes. A nonzero count repeats a value; a zero count is an escape where 0
   // ends a line, 1 ends the bitmap, 2 moves by a delta, and other values start a literal run of
   // that many pixels. z counts bytes against ledata, and the loop's own increment also adds one
   // per record.
   trace.println("readRLE");

   int  rep_count = 0;

   // second byte of a record: color value, escape code or pixel count
   int  repvalue = 0;

   int  ix = 0;
   // Starts on the bottom row, because stored rows run bottom-up; each write goes to ix+iy*width.
   int  iy = height -1;

   int clut_value =0;

   for (int z=0; z < ledata; z++) {

     rep_count = is.read();
     repvalue = is.read();

     // count the two bytes just read
     z +=2;

     if (rep_count == 0) {

       // test the case 0 + 0
       if (repvalue == 0) {

         // End of line: return to column 0 one row up.
         ix =0;
         iy--;

       } else if (repvalue == 1) {
         // End-of-bitmap escape; the rest of ledata is ignored.
         break;

       } else  if (repvalue == 2) {

         // Move the current pixel position
         int xcoord = readLittleIndian(is, 2);
         // The delta bytes are counted; ycoord is subtracted because iy counts down.
         z += 2;
         int ycoord = readLittleIndian(is, 2);
         z += 2;

         ix += xcoord;
         iy -= ycoord;

       } else {

         // Generic Pixel Sequence loop
         int pixel_loop = repvalue;

         int bit_count = 0;

         // The first literal byte is prefetched before the pixel loop.
         int color_value = is.read();

         z ++;

         // Now process byte generated
         for (int p = 0; p < pixel_loop; p++) {

           if (subfmt == 4) {

             // 4 Bits mode: two pixels encoded into 1 byte
             if (bit_count == 0) {
               // use first 4 bit
               clut_value = (color_value >> 4) & 0x000F;
             } else {
               // use last 4 bit
               clut_value = color_value & 0x000F;
               // grab next byte value from the stream
               color_value = is.read();
               z ++;

             }
             pixels[ix+iy*width] = clut_tab[clut_value];

           } else {
             // In 8-bit mode each literal byte is one palette index, and the next byte is fetched
             // after use.
             pixels[ix+iy*width] = clut_tab[color_value];
             // grab next byte value from the stream
             color_value = is.read();
             z ++;

           }

           ix++;
           if (ix >= width) {
             ix = 0;
             iy--;
           }
         }
         // An odd literal count reads one more byte so the records stay aligned.
         if (pixel_loop %2 == 1) {
           is.read();
           z++;
         }
       }

     } else {

       // Encoded 4-bit runs alternate the high and low nibble, so count 5 with value 0x12 writes
       // indices 1,2,1,2,1.
       if (subfmt == 4) {

         // 4 bit RLE encoded two records
         int bval1 = repvalue >> 4;
         int bval2 = repvalue & 0x0F;

         for (int s=0; s < rep_count; s++) {
           if ((s & 1) == 0) {
             pixels[ix+iy*width] = clut_tab[bval1];
           } else {
             pixels[ix+iy*width] = clut_tab[bval2];
           }
           ix++;
           // Wrapping moves up one stored row, like the end-of-line escape.
           if (ix >= width ) {
             ix = 0; // start a new line
             iy--;
           }
         }
       } else {
         // This is a fast case
         for (int s=0; s < rep_count; s++) {
           pixels[ix+iy*width] = clut_tab[repvalue];
           ix++;
           if (ix >= width) {
             ix = 0;
             iy--;
           }
         }
       }
     }
   }
 }
}
