/*
 * Logs its construction and each processing call, then defers to the part-master processor, which
 * only logs, so the attribute list is left as it was.
 */
package com.lanvebex.vpm.UEView;

import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;

public class ENOVUEAttrENOVIA_VPMPartVersion extends ENOVUEAttrENOVIA_VPMPartMaster
{
  public ENOVUEAttrENOVIA_VPMPartVersion()
  {
    super();
    trace.println("ENOVUEAttrENOVIA_VPMPartVersion::constructor");
  }

	public void processAttributeList(String componentName, int compusage, AttributeIDL[] attributList){
        trace.println("ENOVUEAttrENOVIA_VPMPartVersion::processAttributeList");
        super.processAttributeList(componentName, compusage, attributList);
    }
}
