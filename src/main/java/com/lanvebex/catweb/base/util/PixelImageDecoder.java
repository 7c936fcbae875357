/*
 * Turns a packed byte buffer into an AWT Image. An 8-byte header gives the width and height. After
 * it come 4-byte records, each holding two 12-bit colours and a repeat count. The pixels are
 * written into a static int array, starting at the bottom row and working upward, and a copy of
 * that array is handed to a MemoryImageSource. The array is kept between calls and shared by all
 * of them, which is why the decode method is synchronized.
 */
package com.lanvebex.catweb.base.util;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;

/** Decodes packed pixel images
 */

public class PixelImageDecoder {
    
    public PixelImageDecoder() { }
        
    /*
     * Decode a packed image
     */
    public static synchronized Image decodePixelImage( byte [] buffer) {
        int w, h;
        int posX, posY;
        int nbc = buffer.length;
        int val1, val2;
        Image im;

        if (nbc < 8) {
            throw new IllegalArgumentException("Packed image header too short: " + nbc);
        }

        // Width and height are big-endian 32-bit values taken from bytes 0-3 and 4-7; for example,
        // the bytes 00 00 01 40 give a width of 320.
        w = ((((int) buffer[0] & 0xFF) << 24) |
             (((int) buffer[1] & 0xFF) << 16) |
             (((int) buffer[2] & 0xFF) << 8) |
             (((int) buffer[3] & 0xFF))) ;
        h = ((((int) buffer[4] & 0xFF) << 24) |
             (((int) buffer[5] & 0xFF) << 16) |
             (((int) buffer[6] & 0xFF) << 8) |
             (((int) buffer[7] & 0xFF))) ;
        
        trace.println ("Taille image recuperree: "+w+" "+h+" "+nbc);

        // The product is computed in long so that w*h cannot wrap before it is checked; a zero
        // width or height passes and gives an empty pixel array.
        if (w < 0 || h < 0 || (long) w * (long) h > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("Invalid packed image size: " + w + " " + h);
        }

        // On (re)alloue si necessaire.
        if((pixelBuffer == null) || (pixelBuffer.length != w*h)) {
            trace.println ("Realloc du pixelBuffer");
            pixelBuffer = new int[w*h];
        }

        if((w & 0x1) == 0) {

            // w pair
            posX = 0;
            // Rows are filled from the bottom up: posY starts at the first index of the last row,
            // and once a row is full, subtracting 2*w moves to the start of the row above, e.g.
            // with w=4 and h=2 the writes go to 4..7, then 8-8=0 starts the top row.
            posY = w * (h-1);
            
            // Each record has two colours in its first three bytes and a count in its fourth; the
            // bound nbc-3 means a trailing partial record of 1 to 3 bytes is ignored.
            for(int n=8;n<(nbc-3);n+=4) {
                // Each 4-bit value becomes the high nibble of one channel, and the 0xFF0F0F0F mask
                // sets the low nibbles to F and alpha to opaque, e.g. bytes A5 3x give 0xFFAF5F3F.
                val1 = (0xFF0F0F0F | ((buffer[n] & 0xF0) << 16) |
                        ((buffer[n] & 0x0F) << 12) |
                        ((int) (buffer[n+1] & 0xF0))) ;

                val2 = (0xFF0F0F0F | ((buffer[n+1] & 0x0F) << 20) |
                        ((buffer[n+2] & 0xF0) << 8) |
                        ((buffer[n+2] & 0x0F) << 4)) ;

                setPixel(posY, val1);
                setPixel(posY+1, val2);

                posY +=2;
                posX += 2;
                if(posX == w) {
                    posX = 0;
                    posY -= 2*w;
                }

                // The count byte is read unsigned and the pair is drawn that many times in total,
                // so counts of 0 and 1 both draw it once.
                for(int k=1;k<(0xFF & buffer[n+3]);k++) {
                    setPixel(posY, val1);
                    setPixel(posY+1, val2);

                    posY +=2;
                    posX += 2;
                    if(posX == w) {
                        posX = 0;
                        posY -= 2*w;
                    }
                }
            }

        } else {
            // w impair
            posX = 0;
            posY = w * (h-1);
            
            for(int n=8;n<(nbc-3);n+=4) {
                val1 = (0xFF0F0F0F | ((buffer[n] & 0xF0) << 16) |
                        ((buffer[n] & 0x0F) << 12) |
                        ((int) (buffer[n+1] & 0xF0))) ;

                val2 = (0xFF0F0F0F | ((buffer[n+1] & 0x0F) << 20) |
                        ((buffer[n+2] & 0xF0) << 8) |
                        ((buffer[n+2] & 0x0F) << 4)) ;

                setPixel(posY, val1);

                posX ++;
                // With an odd width a pair can straddle two rows: posY+1-2*w is the first column
                // of the row above, so for w=3 the second pair puts val1 in column 2 and val2 in
                // column 0 of the next row up.
                if(posX == w) {
                    posX = 1;
                    posY++;
                    posY -= 2*w;
                    // A zero count byte leaves val2 unwritten when the pair wraps here.
                    if( buffer[n+3] != 0 ) { 
                        setPixel(posY, val2);
                        posY++;
                    }
                } else {
                    setPixel(posY+1, val2);
                    posY +=2;
                    posX++;
                }

                // This catches the case where val2 landed in the last column, e.g. the third pair
                // when w=3.
                if(posX == w) {
                    posX = 0;
                    posY -= 2*w;
                }

                for(int k=1;k<(0xFF & buffer[n+3]);k++) {
                    setPixel(posY, val1);

                    posX ++;
                    if(posX == w) {
                        posX = 1;
                        posY++;
                        posY -= 2*w;
                        setPixel(posY, val2);
                        posY++;
                    } else {
                        setPixel(posY+1, val2);
                        posY +=2;
                        posX++;
                    }
                    
                    if(posX == w) {
                        posX = 0;
                        posY -= 2*w;
                    }
                }
            }
        }
        
        Toolkit tk = Toolkit.getDefaultToolkit();
        // The clone gives each returned image its own pixel array, so later calls that overwrite
        // the shared buffer leave earlier images unchanged.
        im = tk.createImage(new MemoryImageSource(w,h,pixelBuffer.clone(),0,w)) ;

        return im;
    }

    // Constantes, champs et methodes privees

    private static void setPixel(int pos, int val) {
        // Positions outside the array are dropped, so records that run past w*h pixels have no
        // effect.
        if (pos >= 0 && pos < pixelBuffer.length) {
            pixelBuffer[pos] = val;
        }
    }
    
    private static Trace trace = Trace.getInstance("PixelImageBuffer");

    // Pour la creation des images
    private static int [] pixelBuffer = null;
}
