/*
 * The base attribute-list processor for the UE view classes. It gives every instance a trace
 * channel, and its processing step only logs, leaving the list untouched. Subclasses call it
 * before making their own visibility edits.
 */
package com.lanvebex.vpm.UEView;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.command.model.ENOVIUEAttrProcess;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;

public class ENOVUEAttrENOVIA_VPMPartMaster implements ENOVIUEAttrProcess
{
  /**
   * Each instance fetches the trace channel named ENOVUEAttrTrace, and subclasses write their own
   * log lines to it.
   */
  protected Trace trace = Trace.getInstance("ENOVUEAttrTrace");
  
  public ENOVUEAttrENOVIA_VPMPartMaster()
  {
    super();
    trace.println("ENOVUEAttrENOVIA_VPMPartMaster::constructor");
  }

	public void processAttributeList(String componentName, int compusage, AttributeIDL[] attributList)
	{
		trace.println("ENOVUEAttrENOVIA_VPMPartMaster::processAttributeList");
	}
}
