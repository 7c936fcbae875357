/*
 * Leaf node that hands an image to the renderer at position (0,0). The image itself is not
 * serialized: the stream holds only the superclass data and a version short. A node restored with
 * `read` therefore keeps whatever image it was built with, which is null for the no-arg
 * constructor.
 */
package com.lanvebex.catweb.visu.scene;

import com.lanvebex.catweb.visu.nodes.Leaf;
import com.lanvebex.catweb.visu.util.UnsupportedFormatException;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.awt.Image;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The Logo node draws an image as a logo.
 */
public class Logo extends Leaf {

    static final short currentVersion = 1;
    private Image image;

    public Logo() {
        this.image = null;
    }

    /**
     * Inits with the given image.
     */
    public Logo(Image image) {
        this.image = image;
    }

    public int getNodeType() {
        return 402;
    }

    /**
     * Draws a raster using the given vrd.
     */
    public void draw(VRD vrd, int detailLevel) {
        // The image is passed as is, including null, at origin (0,0).
        vrd.drawRaster(image, 0, 0);
    }

    public void write(DataOutputStream dos) throws IOException {
        super.write(dos);
        dos.writeShort(currentVersion);
    }

    /**
     * Only the version is checked; `image` is not touched.
     */
    public void read(DataInputStream dis) throws IOException, UnsupportedFormatException {
        super.read(dis);
        if (dis.readShort() != currentVersion) {
            throw new UnsupportedFormatException(getClass());
        }
    }
}
