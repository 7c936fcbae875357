/*
 * Per-node painter contract: init binds a graph and node, then paint draws it and the getters
 * report box and image geometry.
 */
package com.lanvebex.enovia.chgmgmt.catlet;

import java.awt.Graphics;

public interface GraphNodeRenderer
{
   public void   init(Graph graph, GraphNode node);
   public void   paint(Graphics g);
   public int    getNodeWidth();
   public int    getNodeHeight();
   public int    getImageWidth();
   public int    getImageHeight();
   public int    getImageX();
   public int    getImageY();
}
