/*
 * Post-processes a part instance's attribute list. After the inherited logging step, it sets the
 * visibility of V_OverwritePosition. The attribute is shown only when configuration enables
 * move-overwrite and the call is for usage 1 or for the "create" component.
 */
package com.lanvebex.vpm.UEView;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;

public class ENOVUEAttrVPMBOPartInstance extends ENOVUEAttrENOVIA_VPMPartMaster
{
	private static boolean MOVEOVERWRITE_ENABLED = (CommonSupport
			.getParameter("ENOVIA_R14MoveOverwritePosition") != null);
	
	public ENOVUEAttrVPMBOPartInstance()
	{
		super();
		trace.println("ENOVUEAttrVPMBOPartInstance::constructor");
	}

	public void processAttributeList(String componentName, int compUsage, AttributeIDL[] attributList)
	{
		trace.println("ENOVUEAttrVPMBOPartInstance::processAttributeList");
	    	
		super.processAttributeList(componentName, compUsage, attributList);

        for (int i = 0, n = attributList.length; i < n; ++i)
        {       
            if (attributList[i].attributename.equals("V_OverwritePosition"))
            {
                // Example: enabled, compUsage 2 and componentName "create" gives true, while
                // disabled gives false whatever the other inputs are. Because of short-circuiting,
                // a null componentName throws only when the feature is enabled and compUsage is
                // not 1.
                boolean visible = (MOVEOVERWRITE_ENABLED && (compUsage == 1 || componentName.equals("create")));
                attributList[i].visible = visible;              
                break;
            }
        }   		
    }
}
