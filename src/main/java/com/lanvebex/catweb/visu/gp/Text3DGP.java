/*
 * Draws a text string at a 3D position, but only when display bit 0x200 is set. The text uses a
 * 10-point Courier font created on each call. The horizontal part of the mode picks the alignment
 * code passed to the renderer. In picking mode the text is drawn under this object's name;
 * otherwise it is drawn with lighting off and the earlier state restored afterwards.
 */
package com.lanvebex.catweb.visu.gp;

import com.lanvebex.catweb.visu.util.GraphicAttributeSet;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.vrd.PickingVRD;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.awt.Font;

public class Text3DGP extends DynamicGP {

  /**
   * Anchor codes form three rows (bottom, base, top) of left, centre and right. Only the column
   * decides the alignment passed to drawText.
   */
  public static final int BOTTOM_LEFT = 1; 
  public static final int BOTTOM_CENTER = 2;
  public static final int BOTTOM_RIGHT = 3; 
  public static final int BASE_LEFT = 4;
  public static final int BASE_CENTER = 5;
  public static final int BASE_RIGHT = 6;
  public static final int TOP_LEFT = 7;
  public static final int TOP_CENTER = 8;
  public static final int TOP_RIGHT = 9;

  private float height = 0.f;
  private String text = null;
  private Point3 position = null;
  private int mode = BOTTOM_LEFT;
  private boolean contour = false;

  public Text3DGP(String _text, float _height, int _mode, Point3 _position, boolean _contour) {
  
    text = _text;
    height = _height;
    mode = _mode;
    position = _position;
    contour = _contour;
  }

  public synchronized void draw(VRD vrd, int dplMode) {
    
    if ((dplMode & 0x200) == 0) return;
    
    if (vrd instanceof PickingVRD) {
      vrd.pushName(this);
      // Left modes map to 1, centre modes to 3, and right modes keep 2. For example, BASE_CENTER
      // (5) gives 3 and TOP_RIGHT (9) gives 2.
      int align = 2;
      if (mode == BOTTOM_LEFT || mode == BASE_LEFT || mode == TOP_LEFT) align = 1;
      else if (mode == BOTTOM_CENTER || mode == BASE_CENTER || mode == TOP_CENTER) align = 3;
      vrd.drawText(text, position.x, position.y, position.z, new Font("Courier", Font.PLAIN, 10), align, 1, false);
      vrd.popName();
    } else {
    
      boolean lighting = vrd.getLightingBit();
      vrd.enableLighting(false);

      int align = 2;
      if (mode == BOTTOM_LEFT || mode == BASE_LEFT || mode == TOP_LEFT) align = 1;
      else if (mode == BOTTOM_CENTER || mode == BASE_CENTER || mode == TOP_CENTER) align = 3;
      vrd.drawText(text, position.x, position.y, position.z, new Font("Courier", Font.PLAIN, 10), align, 1, false);

      if (lighting) vrd.enableLighting(true);
    }
  }

  public Object clone() {
    // The copy shares the position object; only the attribute set is cloned.
    Text3DGP tmp = new Text3DGP(text, height, mode, position, contour);
    tmp.graphicAttributes = (GraphicAttributeSet) graphicAttributes.clone();
    return tmp;
  }

  public void dispose() {
  	super.dispose();
  	text = null;
  	position = null;
  }
}
