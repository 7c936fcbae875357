/*
 * Part of the stand-in for the product servers (see ProductServerHost): the image reader
 * (CATImageReaderIDL) of a launched server. It reads the image files of the stand-in's folder
 * with the image readers of this JVM: each image of a file is a page, sent as RGB pixels, three
 * bytes a pixel, row by row. A file it can't read as an image has -1 pages.
 */
package com.lanvebex.standin;

import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.catlet2D.model.RasterFormat;
import com.lanvebex.catweb.catlet2D.model.RasterInfo;
import com.lanvebex.catweb.catlet2D.model.RasterInfoHolder;
import com.lanvebex.catweb.catlet2D.model._CATImageReaderIDLImplBase;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public class CATImageReaderIDLImpl extends _CATImageReaderIDLImplBase
{
    /** Pages of a file that is not an image this server can read. */
    static final int UNSUPPORTED = -1;

    /** Size of a pixel on the sheet; the files carry none, so a pixel is one unit. */
    static final float PIXEL_SIZE = 1.0f;

    public int getNumberOfPages(NlsString path)
    {
        File file = ProductServerHost.accessibleFile(CorbaServices.convertCorbaStringToString(path));
        if (file == null || !file.isFile())
            return UNSUPPORTED;
        try {
            ImageInputStream in = ImageIO.createImageInputStream(file);
            if (in == null)
                return UNSUPPORTED;
            try {
                ImageReader reader = readerOf(in);
                return (reader == null) ? UNSUPPORTED : reader.getNumImages(true);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return UNSUPPORTED;
        }
    }

    /** The RGB pixels of page pn; no pixels, in a 0 x 0 raster, when it can't be read. */
    public byte[] readImage(NlsString path, int pn, RasterInfoHolder info)
    {
        info.value = new RasterInfo(RasterFormat.RGBORB, 0, 0, PIXEL_SIZE, PIXEL_SIZE);
        File file = ProductServerHost.accessibleFile(CorbaServices.convertCorbaStringToString(path));
        if (file == null || !file.isFile())
            return new byte[0];
        BufferedImage image;
        try {
            ImageInputStream in = ImageIO.createImageInputStream(file);
            if (in == null)
                return new byte[0];
            try {
                ImageReader reader = readerOf(in);
                if (reader == null || pn < 0 || pn >= reader.getNumImages(true))
                    return new byte[0];
                image = reader.read(pn);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return new byte[0];
        }
        int width = image.getWidth();
        int height = image.getHeight();
        byte[] pixels = new byte[width * height * 3];
        int i = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int rgb = image.getRGB(x, y);
                pixels[i++] = (byte) (rgb >> 16);
                pixels[i++] = (byte) (rgb >> 8);
                pixels[i++] = (byte) rgb;
            }
        }
        info.value = new RasterInfo(RasterFormat.RGBORB, width, height, PIXEL_SIZE, PIXEL_SIZE);
        return pixels;
    }

    private static ImageReader readerOf(ImageInputStream in)
    {
        Iterator readers = ImageIO.getImageReaders(in);
        if (!readers.hasNext())
            return null;
        ImageReader reader = (ImageReader) readers.next();
        reader.setInput(in);
        return reader;
    }
}
