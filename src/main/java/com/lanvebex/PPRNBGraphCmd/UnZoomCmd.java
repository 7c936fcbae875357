/*
 * Reverses ZoomCmd by using the reciprocal zoom factor.
 */
package com.lanvebex.PPRNBGraphCmd;

import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvPoint;

public class UnZoomCmd extends ZoomCmd
{

  /**
   * With the default factor of 1.25 this gives 0.8.
   */
  protected double getZoomFactor() { return 1 / _factor;  }

  protected IlvPoint weightedCenter(IlvGraphicEnumeration en) { return super.weightedCenter(en); }

}
