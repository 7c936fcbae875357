package com.lanvebex.vpm.base.util;

import java.awt.image.PixelGrabber;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.swing.ImageIcon;

/**
 * Builds a BMP file from the pixels of an ImageIcon, grabbed once when the object is constructed.
 */
public class BmpImage {
    
    class RGBValue {
        // Sets of data
        int red, green, blue, alpha;
        }

    private ImageIcon myImage;  // The image to be saved
    int pixels[];   // Registry of the pixel data
    int width;      // The width of the source
    int height;     // The height of the source
    
    // the constructor
    public BmpImage(ImageIcon my_image) {
        super();
        // construct the pixel references
        myImage = my_image;
        width = myImage.getIconWidth();
        height = myImage.getIconHeight();
        // One int per pixel, row-major from the top row: a 10x4 icon gives 40 entries, and pixel
        // (x, y) sits at width * y + x.
        pixels = new int[width * height];
        // Scansize equals width, so the rows are packed with no gap between them.
        PixelGrabber pixel_grabber = new PixelGrabber(myImage.getImage(), 0, 0, width, height, pixels, 0, width);
        // grab the pixels
        try { pixel_grabber.grabPixels(); } 
        catch (InterruptedException e) { e.printStackTrace(); }
        }
    
    // get the RGB Value of selecetd position
    public void getRGBValue(RGBValue rgb_val, int x, int y) {
        // Each int is packed ARGB, 8 bits per channel: 0x80FF4020 gives alpha 128, red 255, green
        // 64, blue 32.
        int value = pixels[width * y + x];
        rgb_val.alpha = (value >> 24) & 0xFF;    // transparency
        rgb_val.red   = (value >> 16) & 0xFF;    // red
        rgb_val.green = (value >>  8) & 0xFF;    // green
        rgb_val.blue  = value         & 0xFF;    // blue
        }
    
    // get the RGB Value of the pixel at the given index
    public void getRGBValue(RGBValue rgb_val, int val) {
        // Takes a flat index into pixels instead of (x, y); no bounds check beyond the array's
        // own.
        int value = pixels[val];
        rgb_val.alpha = (value >> 24) & 0xFF;    // transparency
        rgb_val.red   = (value >> 16) & 0xFF;    // red
        rgb_val.green = (value >>  8) & 0xFF;    // green
        rgb_val.blue  = value         & 0xFF;    // blue
        }
    
    // Saving a image file to disk
    public void saveFile(String file_name) throws IOException {
        // attempt to create a file
        FileOutputStream out = new FileOutputStream(file_name);
        
        // The header
        out.write('B');
        out.write('M');
        // The file size field is written least significant byte first; 58 header bytes plus 3
        // bytes per pixel. The row padding bytes are not counted.
        writeAnInt(out, swapIndianBytes(58 + 3 * pixels.length));
        out.write(0);
        out.write(0);
        out.write(0);
        out.write(0);
        // The data offset field, also written least significant byte first.
        writeAnInt(out, swapIndianBytes(54));//offset to start of bitmap data
        writeAnInt(out, swapIndianBytes(40));//datastream struct size
        // Width and height are stored as little-endian 4-byte values.
        writeAnInt(out, swapIndianBytes(width));
        writeAnInt(out, swapIndianBytes(height));
        out.write(1);// 1 plane
        out.write(0);
        out.write(24);// 24 bits per pixel
        out.write(0);
        // The remaining 24 bytes of the info header are written as zeros.
        for (int i = 0; i < 24; i++) out.write(0);
        // the RGB Value
        RGBValue anRGBVal = new RGBValue();
        // the padding bytes at the end of each row
        int dups = width % 4;
        // Rows are written bottom row first, because a positive height in BMP means the image is
        // stored upside down.
        for  (int y = height - 1; y >= 0; y--) {
            for  (int x = 0; x < width; x++) {
                getRGBValue(anRGBVal, x, y);
                // The channel bytes are written in blue, green, red order for each pixel.
                out.write(anRGBVal.blue);
                out.write(anRGBVal.green);
                out.write(anRGBVal.red);
                }
            // The padding is width % 4 bytes of zeros per row. For example, a width of 3 gives 9
            // data bytes and 3 pad bytes.
            for (int i = 0; i < dups; i++) out.write(0);
            }
        // The stream is only closed on success; a write exception leaves it open.
        out.close();
        }

    /**
     * Helper method for writing an integer.
     */
    private void writeAnInt(OutputStream out, int component) throws IOException {
        // Writes the int most significant byte first, so the value must already be byte-swapped to
        // come out little-endian.
        out.write((component & 0xFF000000) >> 24); // write most significant byte 
        out.write((component & 0x00FF0000) >> 16); // write middle byte
        out.write((component & 0x0000FF00) >>  8); // write middle byte
        out.write( component & 0x000000FF       ); // write least significant byte
        }

    /**
     * Helper method for reversing the byte order of an integer.
     */
    private int swapIndianBytes(int component) {
        int swappedInt = 0;
        // The signed shift sign-extends a top byte of 0x80 or higher, but adding it still sets the
        // same low bits, since the other terms occupy disjoint bytes.
        swappedInt += (component & 0xFF000000) >> 24; 
        swappedInt += (component & 0x00FF0000) >> 8; 
        swappedInt += (component & 0x0000FF00) << 8; 
        // Example: 0x0000003A becomes 0x3A000000, so writeAnInt emits 3A 00 00 00.
        swappedInt += (component & 0x000000FF) << 24; 
        return swappedInt;
        }
    }
