/*
 * Post-processes an assembly relation's attribute list: after the inherited logging step, it hides
 * the V_OverwritePosition attribute unless a configuration parameter turns move-overwrite on.
 */
package com.lanvebex.vpm.UEView;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;

public class ENOVUEAttrENOVIA_VPMAssemblyRelation extends ENOVUEAttrENOVIA_VPMPartMaster
{

	/**
	 * Read once when the class is initialised. Any non-null parameter value enables the feature,
	 * whatever its content.
	 */
	private static boolean MOVEOVERWRITE_ENABLED = (CommonSupport
			.getParameter("ENOVIA_R14MoveOverwritePosition") != null);
	
	public ENOVUEAttrENOVIA_VPMAssemblyRelation()
	{
		super();
		trace.println("ENOVUEAttrENOVIA_VPMAssemblyRelation::constructor");
	}

	public void processAttributeList(String componentName, int compUsage, AttributeIDL[] attributList)
	{
		trace.println("ENOVUEAttrENOVIA_VPMAssemblyRelation::processAttributeList");
	    	
		super.processAttributeList(componentName, compUsage, attributList);

		if (!MOVEOVERWRITE_ENABLED)
		{
			for (int i = 0, n = attributList.length; i < n; ++i)
			{
				if (attributList[i].attributename.equals("V_OverwritePosition"))
				{
					attributList[i].visible = false;
					// Stops at the first match, so only the first entry named V_OverwritePosition
					// is hidden and any later duplicate keeps its visibility.
					break;
				}
			}
		}
	
    }
}
