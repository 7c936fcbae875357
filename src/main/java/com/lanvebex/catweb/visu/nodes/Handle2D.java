package com.lanvebex.catweb.visu.nodes;

import com.lanvebex.catweb.visu.util.Bounds;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.awt.Color;

/**
 * 2D Handle leaf node (for "rubber band" handles)...
 */
public class Handle2D extends Node {

    /**
     * The associated node
     */
    public Node node;

    static public final int START = 0;
    static public final int END = 1;
    static public final int BOTTOM_LEFT = 2;
    static public final int BOTTOM_RIGHT = 3;
    static public final int TOP_LEFT = 4;
    static public final int TOP_RIGHT = 5;

    /**
     * Specify the nature of handle (START, END, BOTTOM_LEFT, BOTTOM_RIGHT, TOP_LEFT or TOP_RIGHT)
     */
    public int position;

    /**
     * p is expected to be one of the position constants; it is not checked.
     */
    public Handle2D(Node theNode, int p) {
        super();
        node = theNode;
        position = p;
        setName("Handle");
    }

    public void dispose() {
        node = null;
        super.dispose();
    }

    /**
     * Get the node type.
     *
     * @return always 0.
     */
    public int getNodeType() {
        // Returns 0, which getNodeClassName does not map, so Node.readNew would reject a stream
        // holding this node.
        return 0;
    }

    /**
     * Get the Bounds.
     * @return The node Bounds
     */
    public synchronized Bounds getBounds() {
        return null;
    }

    /**
     * The inside color for the rectangular handles
     */
    private final static Color fill_color = Color.white;

    /**
     * The outside color for the rectangular handles
     */
    private final static Color border_color = Color.black;

    /**
     * 2D Handles size in pixel (nb: draw a square that can be larger)
     */
    private final static float pixel_size = 60;

    protected void draw(VRD vrd, float x, float y) {
        // Depth test is saved here and restored at the end so the handle draws on top without
        // changing the caller's state.
        boolean isEnabled = vrd.getDepthTestBit();

        vrd.setLineWidth(1.0f);
        vrd.enableLineSmooth(false);
        vrd.enableDepthTest(false);
        vrd.pushName(this);

        float[] v2 = new float[3];
        float[] v1 = new float[3];

        vrd.windowToWorld(3, 3, 0, v2);
        vrd.windowToWorld(0, 0, 0, v1);

        // The offset between window points 3 pixels apart gives the world length of 3 pixels, so
        // the handle stays the same size on screen at any zoom.
        float sz = Math.abs(v2[1] - v1[1]); // world size of 3 pixels

        float zoom = 1.0F / vrd.getViewportSize();

        // draw the background of the rectangle
        vrd.setColor(fill_color);
        // The square spans sz on each side of (x, y): 6 pixels wide on screen.
        vrd.fillRect2(x - sz, y - sz, x + sz, y + sz);

        // draw the border of the rectangle
        vrd.setColor(border_color);
        vrd.drawRect2(x - sz, y - sz, x + sz, y + sz);

        vrd.popName();
        vrd.enableDepthTest(isEnabled);
    }

}
