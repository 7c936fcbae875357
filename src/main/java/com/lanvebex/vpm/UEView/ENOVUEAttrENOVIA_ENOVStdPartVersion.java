/*
 * An attribute-list processor that logs its construction and each processing call, then hands over
 * to the part-master processor, which also only logs. The attribute array therefore comes back
 * unchanged.
 */
package com.lanvebex.vpm.UEView;

import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;

public class ENOVUEAttrENOVIA_ENOVStdPartVersion extends ENOVUEAttrENOVIA_VPMPartMaster
{
  public ENOVUEAttrENOVIA_ENOVStdPartVersion()
  {
    super();
    trace.println("ENOVUEAttrENOVIA_ENOVStdPartVersion::constructor");
  }

	public void processAttributeList(String componentName, int compusage, AttributeIDL[] attributList)
	{
        trace.println("ENOVUEAttrENOVIA_ENOVStdPartVersion::processAttributeList");
        super.processAttributeList(componentName, compusage, attributList);
    }
}
