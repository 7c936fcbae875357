package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.graph.GraphAction;
import com.lanvebex.catweb.project.driverIF.ProjectLinkImpl;

import java.awt.Color;

/**
  * VPM1 specific link definition.
 */
public class ProjectLinkVPM1Impl extends ProjectLinkImpl
{

  /**
   * Creates a ProjectLinkVPM1Impl Object
   * @param source The source GraphAction
   * @param destination The destination GraphAction
   */
  public ProjectLinkVPM1Impl(GraphAction source, GraphAction destination)
  {
    super(source, destination);
    setCustomizedSelectionColor();
  }

  /**
   * Creates a ProjectLinkVPM1Impl Object.
   * @param s The source GraphAction
   * @param d The destination GraphAction
   * @param ls coef
   * @param ld coef
   */
  public ProjectLinkVPM1Impl(GraphAction s, GraphAction d, float ls, float ld)
  {
    super(s, d,ls,ld);
    setCustomizedSelectionColor();
  }
  
  /**
   * Set the VPM1 specific selection color.
   */
  protected void setCustomizedSelectionColor()
  {
    // When no selection color is configured, the superclass default selection color is kept.
    Color c = GanttProperties.getColor("selection.color");
    if ( c != null ) {
      setSelectionColor(c);
    }
  }
  
   /**
    * A null color is ignored, so the current color stays unchanged.
    */
   public void setColor(Color color) {
      if ( color != null ) {
      super.setColor(color);
    }
  }


}
