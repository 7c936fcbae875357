/*
 * Creates one PSNImpactModel when it is constructed and hands out that same instance through
 * getBaseModel, so every caller shares one underlying impact model. Each of these steps writes a
 * trace line.
 */
package com.lanvebex.vpm1.ImpactGraph.catlet.model;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.impact.model.PSNImpactModel;

/**
 * Model of the VPM1 Impact Graph CATlet, wrapping a PSNImpactModel.
 */
public class VPM1ImpactGraphModel extends Model
{
  /** Debugging tools */
  private static Trace treeTrace = Trace.getInstance( "VPM1ImpactGraphModel" );
  
  private PSNImpactModel _model=null; 
    
  public VPM1ImpactGraphModel()
  {
    treeTrace.println("VPM1ImpactGraphModel::VPM1ImpactGraphModel");
    _model = new PSNImpactModel();
  }
  
  public PSNImpactModel getBaseModel()
  {
    treeTrace.println("VPM1ImpactGraphModel::getBaseModel");
    return _model;
  }
  
    
}
