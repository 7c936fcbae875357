/*
 * Lays out and draws one graph node as an image with a centred text label underneath it. When the
 * graph reports the node selected, it also draws a coloured border. init must be called first to
 * bind the graph and node, and paint stores the Graphics that the three paint steps then share.
 * Sizes are recomputed on every call from the node image and the graph font.
 */
package com.lanvebex.enovia.chgmgmt.catlet;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Shape;
import java.awt.Toolkit;

public class DefaultGraphNodeRenderer
    implements GraphNodeRenderer
{

    public DefaultGraphNodeRenderer()
    {
        colorNodeSelectedFg = new Color(0xde6173);
        colorNodeFg = Color.black;
    }

    public void init(Graph graph, GraphNode node)
    {
        this.graph = graph;
        this.node = node;
    }

    protected String getText()
    {
        return node.toString();
    }

    public int getImageX()
    {
        // Centres the image: with node width 66 and image width 32, x is node.x + 33 - 16 = node.x
        // + 17.
        return node.x + getNodeWidth() / 2 - getImageWidth() / 2;
    }

    public int getImageY()
    {
        return node.y + 5;
    }

    /**
     * Adds padding of 8 on each side: an image 32 wide with a label 50 wide gives max(32, 50) + 16
     * = 66.
     */
    public int getNodeWidth()
    {
        int i = Math.max(getImageWidth(), getStringWidth(getText()));
        i += 8;
        i += 8;
        return i;
    }

    /**
     * Top margin 5, then the image, then a 2 gap and the text line only if the label is non-empty,
     * then 2 at the bottom; an image 32 high with font height 15 gives 5 + 32 + 2 + 15 + 2 = 56.
     */
    public int getNodeHeight()
    {
        int i = 0;
        i += 5;
        i += getImageHeight();
        String s = getText();
        if(s != null && s.length() > 0) {
            i += 2;
            i += getStringHeight(s);
        }
        i += 2;
        return i;
    }

    public int getImageWidth()
    {
        return node.getImage() == null ? 0 : node.getImage().getWidth(null);
    }

    public int getImageHeight()
    {
        return node.getImage() == null ? 0 : node.getImage().getHeight(null);
    }

    private int getStringWidth(String s)
    {
        if(s == null) {
            return 0;
        } else {
            Font font = graph.getFont();
            return Toolkit.getDefaultToolkit().getFontMetrics(font).stringWidth(s);
        }
    }

    /**
     * Returns the font's line height whatever the string contains.
     */
    private int getStringHeight(String s)
    {
        if(s == null) {
            return 0;
        } else {
            Font font = graph.getFont();
            return Toolkit.getDefaultToolkit().getFontMetrics(font).getHeight();
        }
    }

    public void paint(Graphics graphics)
    {
        g = graphics;
        Shape shape = g.getClip();
        // Limits drawing to the node box plus one pixel; the saved clip is restored afterwards so
        // later painting is not cut off.
        g.setClip(node.x, node.y, getNodeWidth() + 1, getNodeHeight() + 1);
        paintBorder();
        paintImage();
        paintText();
        g.setClip(shape);
    }

    public void paintImage()
    {
        if(node.getImage() == null) {
            return;
        } else {
            int i = getImageX();
            int j = getImageY();
            g.drawImage(node.getImage(), i, j, null);
            return;
        }
    }

    private void paintBorder()
    {
        if(graph.isNodeSelected(node) && colorNodeSelectedFg != null) {
            g.setColor(colorNodeSelectedFg);
            g.drawRect(node.x, node.y, getNodeWidth() - 1, getNodeHeight() - 1);
        }
    }

    private void paintText()
    {
        String s = getText();
        if(s == null) {
            return;
        }
        if(graph.isNodeSelected(node))
            g.setColor(colorNodeSelectedFg);
        else
            g.setColor(colorNodeFg);
        int i = node.x + getNodeWidth() / 2 - getStringWidth(s) / 2;
        // Places the baseline half a font height below the image's lower edge plus the 2 gap.
        int j = getImageY() + getImageHeight() + 2 + getStringHeight(s) / 2;
        g.drawString(s, i, j);
    }

    protected Color colorNodeSelectedFg;
    protected Color colorNodeFg;
    protected Graph graph;
    protected GraphNode node;
    protected Graphics g;
}
