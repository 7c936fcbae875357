/*
 * Decides when the smart lock command is offered by watching instance selections in the item
 * instance model. Visibility is fixed at construction from the server smart-lock flag, and
 * validity starts false. The listener is registered in setMasterCATlet and removed in cleanup, so
 * a master CATlet must be set before cleanup runs. Each selection event counts the selected cells
 * that qualify and turns validity on or off from that count and the event type.
 */
package com.lanvebex.vpm.product.command.smartlock;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.command.DefaultCommandHeader;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

/**
 * @ucinfo class
 * @name SmartLockCommandHeader
 * @ucinfo description Smart lock Header
 */
public class SmartLockCommandHeader extends DefaultCommandHeader implements InstanceSelectedEventListener
{
    private Trace trace = Trace.getInstance("SmartLockHeader");
    public SmartLockCommandHeader()
    {
        super();
       // Visibility is decided once here; later selection events change only validity, never
       // visibility.
       if(ENOVServerFlags.isSmartlockEnabled())
           setVisible(true);
       else
           setVisible(false);
       // The command stays invalid until a qualifying selection event arrives.
       setValid(false);
    }

    public void setMasterCATlet(ICATlet xmasterCATlet)
    {
        super.setMasterCATlet(xmasterCATlet);
        ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
    }

    public void cleanup()
    {
        ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
        super.cleanup();
    }

    @SuppressWarnings("deprecation")
	public void InstanceSelected(InstanceSelectedEvent instanceSelectedEvent)
    {
        CellTree[] selections = instanceSelectedEvent.getCellsSelected();
        int cntExclude = 0;
        int cntInclude = 0;
        // Read once per event so every cell doesn't query the trace state again.
        boolean isTraceActive = trace.getActive();
        if(selections != null && selections.length > 0)
        {
            for(int i=0; i < selections.length; i++)
            {
            	int nType = selections[i].getType();

            	// Only cells of these type codes are examined further; every other type is counted
            	// as excluded.
            	if(nType == 3 ||
            	   nType == 4 ||
            	   nType == 5 ||
            	   nType == 6 ||
            	   nType == 7 ||
            	   nType == 13 ||
            	   nType == 11)
        		{

            		XNode selXNode = selections[i].getXNode();

            		// Documents count only when their V_IsCheckedIn value is present and is not
            		// "FALSE" in any letter case.
            		if(selXNode != null && (selXNode.Type.equals("ENOVIA_VPMDocumentRevision") ||
            					selXNode.Type.equals("ENOVIA_VPMDocFile"))) {
        				String checkedInStatus = VpmUtilities.getAttributeValue(
        												"V_IsCheckedIn",
        												"ENOVIA_VPMDocumentRevision",
        												selXNode);
        				if(isTraceActive)
        					trace.println("checkedInStatus is " + checkedInStatus);
        				if(checkedInStatus == null)
        					++cntExclude;
        				else if(checkedInStatus.equalsIgnoreCase("FALSE"))
        					++cntExclude;
        				else
        					++cntInclude;
        			} else {

        				// A null XNode is excluded; otherwise assumes at least one Nodes entry.
        				if(selXNode == null || selXNode.Nodes[selXNode.Nodes.length - 1].DerivedType.equals("ENOVIA_VPMTempoItemInstance"))
        					++cntExclude;
        				else
        					++cntInclude;
        			}

        		} else {
        			// Cells outside the accepted type codes never enable the command.
        			++cntExclude;
        		}
            }
        }
        if(isTraceActive)
        	trace.println("cntInclude :: " + cntInclude + " cntExclude :: " + cntExclude);
        // One qualifying cell is enough. For example, a type 3 checked-in document plus a type 9
        // cell gives 1 included and 1 excluded. Event type 1 then enables the command, type 2
        // disables it, and any other type leaves validity as it was.
        if(cntInclude > 0)
        {
            int actionTaken = instanceSelectedEvent.getType();
            switch(actionTaken)
            {
            case 1: setValid(true); break;
            case 2 :setValid(false); break;
            }
        }
        else
            setValid(false);
    }

}
