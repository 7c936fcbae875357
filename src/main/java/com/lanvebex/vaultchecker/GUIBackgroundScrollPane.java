/*
 * A viewport that tiles an image behind its view. setBackgroundTexture loads the image and builds
 * a TexturePaint whose tile is the image's size anchored at the origin. paintComponent fills the
 * whole viewport with it, and setView makes the view non-opaque so the tiles show through it.
 */
package com.lanvebex.vaultchecker;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JViewport;

public class GUIBackgroundScrollPane extends JViewport {

  BufferedImage bgimage;
  TexturePaint  texture;

  public GUIBackgroundScrollPane()
  {
     super();
     // Non-opaque, so the parent shows through until a texture has been set.
     setOpaque( false );
  }

  public void setBackgroundTexture(URL backgroundFile) throws IOException {

      // Until this method completes, texture stays null and paintComponent adds no tiling.
      bgimage = ImageIO.read(backgroundFile);                         
      Rectangle r =
        new Rectangle(0, 0, bgimage.getWidth(null), bgimage.getHeight(null));
      // The anchor rectangle sets the tile size: a 64x32 image repeats every 64 pixels across and
      // 32 pixels down from (0,0).
      texture = new TexturePaint(bgimage, r);
    }

   public void paintComponent(Graphics g) {


    super.paintComponent(g);

    if (texture != null) {
      ((Graphics2D)g).setPaint(texture);
      g.fillRect(0, 0, getWidth(), getHeight());
    }
   
}
   // Be sure that children are properly painted.
   public void paintChildren(Graphics g) {

    super.paintChildren(g);
  }

   // Proxy the setView method to force a transparent view.
   public void setView(JComponent view) {

    // Set before installing the view so the view never paints an opaque background over the tiles.
    view.setOpaque(false);

    super.setView(view);

   }

}
