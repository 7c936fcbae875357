package com.lanvebex.enovia.WorkItems.catlet;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Shape;
import java.awt.Toolkit;

/**
 * This class draws a node of a graph on a given <code>Graphics</code> object.
 * The node is drawn using the icon or image of the node, if it has it.
 *
 */
public class DefaultGraphNodeRenderer implements GraphNodeRenderer {
    protected Color colorNodeFg; // color of the title
    protected Color colorNodeSelectedFg;
    protected Graphics g;

    protected Graph graph;
    protected GraphNode node;

    public DefaultGraphNodeRenderer() {
        colorNodeFg = Color.black;
        colorNodeSelectedFg = new Color(222,97,115);
    }

    /**
     * Initializes this renderer with a given graph and its node.
     *
     * @param graph the graph with the node to be rendered.
     * @param node the node to be rendered.
     */
    public void init(Graph graph, GraphNode node) {
        this.graph = graph;
        this.node = node;
    }

    /**
     * Returns the text that is to be painted, which by default
     * is the string returned by <code>toString</code> on the node.
     *
     * @return the text to be painted.
     */
    protected String getText() {
        return node.toString();
    }

    public int getImageX() {
        return node.x + getNodeWidth()/2 - getImageWidth()/2;
    }

    public int getImageY() {
        return node.y + 5;
    }

    /**
     * Returns the width of the node.
     *
     * @return the width of the node.
     */
    @Override
    public int getNodeWidth() {
        int width = Math.max(getImageWidth(), getStringWidth(getText()));
        // Assumes a text border margin of 8 pixels on each side
        return width + 8 + 8;
    }

    /**
     * Returns the height of the node.
     *
     * @return the height of the node.
     */
    @Override
    public int getNodeHeight() {
        int height = 0;
        height += 5;
        height += getImageHeight();
        String text = getText();
        // Empty text adds no height, but paintText still draws it because it only skips null.
        if (text != null && text.length() > 0) {
            height += 2;
            height += getStringHeight(text);
        }
        // Layout from the top: 5 pixels of margin (matching getImageY), the image, a 2-pixel gap
        // and a line of text only when the text is non-empty, then a 2-pixel bottom margin. With
        // no image and no text the height is 7.
        height += 2;
        return height;
    }

    public int getImageWidth() {
        return node.getImage() != null ?
                node.getImage().getWidth(null) : 0;
    }

    public int getImageHeight() {
        return node.getImage() != null ?
                node.getImage().getHeight(null) : 0;
    }

    private int getStringWidth(String title) {
        if (title == null)
            return 0;
        Font f = graph.getFont();
        return Toolkit.getDefaultToolkit().getFontMetrics(f).stringWidth(title);
    }

    private int getStringHeight(String title) {
        if (title == null)
            return 0;
        Font f = graph.getFont();
        return Toolkit.getDefaultToolkit().getFontMetrics(f).getHeight();
    }

    /**
     * Paints the image and text for the node.
     *
     * @param g the <code>Graphics</code> object to use for painting.
     */
    @Override
    public void paint(Graphics g) {
        // Kept in a field so the paint helpers can reach it; only valid during and after a paint
        // call.
        this.g = g;
        Shape c = g.getClip();
        // The clip is widened by one pixel so the right and bottom edges of the selection border,
        // drawn at width-1 and height-1, are not cut off; the caller's clip is restored
        // afterwards.
        g.setClip(node.x, node.y, getNodeWidth()+1, getNodeHeight()+1);
        paintBorder();
        paintImage();
        paintText();
        g.setClip(c);
    }

    /**
     * Paints the image for the node.
     */
    public void paintImage() {
        if (node.getImage() == null)
            return;
        int x = getImageX();
        int y = getImageY();
        g.drawImage(node.getImage(), x, y, null);
    }

    /**
     * Paints the border around the node.
     */
    private void paintBorder() {
        // A border is drawn only for a selected node; a null selected colour turns the border off.
        if (!graph.isNodeSelected(node) || colorNodeSelectedFg == null)
            return;
        g.setColor(colorNodeSelectedFg);
        g.drawRect(node.x, node.y, getNodeWidth()-1, getNodeHeight()-1);
    }


    /**
     * Paints the text inside the node.
     */
    private void paintText() {
        String text = getText();
        if (text == null)
            return;
        if (graph.isNodeSelected(node))
            g.setColor(colorNodeSelectedFg);
        else
            g.setColor(colorNodeFg);
        // Horizontally centred on the node: for a node width of 100 and text width of 40, x =
        // node.x + 50 - 20 = node.x + 30, so the text spans the middle 40 pixels.
        int x = node.x + getNodeWidth()/2 - getStringWidth(text)/2;
        // The baseline sits 2 pixels below the image plus half a line height, the same 2-pixel gap
        // that getNodeHeight reserves above the text.
        int y = getImageY() + getImageHeight() + 2 + getStringHeight(text)/2;
        g.drawString(text, x, y);
    }
}
