package com.lanvebex.catweb.catiav5drv.command.tolerancing;

import com.lanvebex.catweb.visu.scene.Model3DGroup;
import com.lanvebex.catweb.visu.vrd.VRD;

/**
 * Model3DGroup drawn with an extra drawing mode flag.
 */
public class TPSModel3DGroup extends Model3DGroup
{  
  public TPSModel3DGroup()
  {
    super() ;
  }
  
  /**
   * Draws the group with the 0x200 drawing mode flag added.
   */
  public void draw(VRD vrd, int drawMode)
  {
    // The 0x200 flag is added to whatever mode the caller passes; the other bits are kept.
    drawMode |= 0x200 ;
    super.draw(vrd, drawMode) ;
  }
}
