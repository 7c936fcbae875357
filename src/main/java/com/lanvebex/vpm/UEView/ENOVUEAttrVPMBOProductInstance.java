/*
 * Post-processes a product instance's attribute list. After the inherited logging step, it sets
 * the visibility of V_OverwritePosition by the same rule as the part instance: move-overwrite must
 * be configured on, and compUsage must be 1 or the component "create".
 */
package com.lanvebex.vpm.UEView;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;

public class ENOVUEAttrVPMBOProductInstance extends ENOVUEAttrENOVIA_VPMPartMaster
{
	private static boolean MOVEOVERWRITE_ENABLED = (CommonSupport
			.getParameter("ENOVIA_R14MoveOverwritePosition") != null);
	
	public ENOVUEAttrVPMBOProductInstance()
	{
		super();
		trace.println("ENOVUEAttrVPMBOProductInstance::constructor");
	}

	 public void processAttributeList(String componentName, int compUsage, AttributeIDL[] attributList)
	{		
	    trace.println("ENOVUEAttrVPMBOProductInstance::processAttributeList");
	    
	    super.processAttributeList(componentName, compUsage, attributList);
	    
	    for (int i = 0, n = attributList.length; i < n; ++i)
	    {		
	        if (attributList[i].attributename.equals("V_OverwritePosition"))
	        {
	            // Example: compUsage 1 with the feature enabled shows the attribute without
	            // reading componentName. Any entry after the first match is left alone because of
	            // the break.
	            boolean visible = (MOVEOVERWRITE_ENABLED && (compUsage == 1 || componentName.equals("create")));
	            attributList[i].visible = visible;
	            break;
	        }
	    }	    
	}
}
