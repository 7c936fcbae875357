/*
 * Hides the V_status and V_version attributes in a product specification's attribute list, but
 * only when both the lifecycle flag and the version-filter parameter are off.
 */
package com.lanvebex.vpm.UEView;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.command.model.ENOVIUEAttrProcess;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;

public class ENOVUEAttrENOVIA_VPMProductSpecification implements ENOVIUEAttrProcess
{
  protected Trace trace = Trace.getInstance("ENOVUEAttrTrace");
  /**
   * Fixed at true, and while it stays true processAttributeList changes nothing, whatever the
   * parameter says.
   */
  private static boolean PS_LIFECYCLE_ENABLED = true; 
  private static boolean FILTER_VERSION_ENABLED = (CommonSupport.getParameter("R15_FilterVersion") != null );
 
  public ENOVUEAttrENOVIA_VPMProductSpecification()
  {
    super();
    trace.println("ENOVUEAttrENOVIA_ProductSpecification::constructor");
  }

  public void processAttributeList(String componentName, int compusage, AttributeIDL[] attributList)
  {
    trace.println("ENOVUEAttrENOVIA_ProductSpecification::processAttributeList");
    int size= attributList.length;
    if (!PS_LIFECYCLE_ENABLED && !FILTER_VERSION_ENABLED)
    {
      // Unlike the instance and relation processors, this loop does not stop at a match, so every
      // entry named V_status or V_version is hidden.
      for (int i=0; i< size; i++)
      {
        if (attributList[i].attributename.equals("V_status"))
        {
          attributList[i].visible = false;
        }
		if (attributList[i].attributename.equals("V_version"))
        {
          attributList[i].visible = false;
        }
      }
    }
  }
}
