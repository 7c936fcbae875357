/*
 * Controls visibility and enablement of the smart lock command in the sheet editor. Visibility is
 * fixed at construction by the server smart lock flag, and the header starts invalid. Once the
 * master CATlet is set, it listens to the sheet editor and, on each rowSelection change, enables
 * the command only when the selection holds something lockable. cleanup removes that listener, so
 * setMasterCATlet must have run first.
 */
package com.lanvebex.vpm.sheeteditor2.command.smartlock;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class SmartLockSheetCommandHeader extends CmdHeader implements
		PropertyChangeListener {

	/** The Sheet Editor Master CATlet Reference */
	private VPMSheetEditorCATlet catlet=null; 

	public SmartLockSheetCommandHeader() {

		if(ENOVServerFlags.isSmartlockEnabled()){
			setVisible(true);
			} else {
			setVisible(false);
			}

            setValid(false);
	}

	public void setMasterCATlet(ICATlet tlet) {
		super.setMasterCATlet(tlet);
		catlet = (VPMSheetEditorCATlet) tlet ;  	
		catlet.getSheetEditor().addPropertyChangeListener(this);
	}
	
	public void cleanup()
	{  
		super.cleanup();
		catlet.getSheetEditor().removePropertyChangeListener(this); 
	}
	


	public void propertyChange(PropertyChangeEvent event)
	{
		String propertyName = event.getPropertyName();
		// Other property names leave enablement unchanged.
		if(propertyName.equals("rowSelection")){

			boolean isValid = false;
			XNode[] xnodes = catlet.getSheetEditor().getSelectedXNodes();
			// The first node's type picks the rule: part, assembly, product specification and
			// alternate relation types need one node whose last path node is not a tempo item
			// instance; document types need one checked-in document; other types or an empty
			// selection disable.
			if(xnodes != null && xnodes.length > 0){
				String type = xnodes[0].Type;

				if( type.equals("VPMBOPartInstance") || type.equals("ENOVIA_VPMPartVersion") || 
						type.equals("ENOVIA_VPMAssemblyRelation") || type.equals("ENOVIA_VPMProductSpecification") || type.equals("ENOVIA_VPMAlternateRelation")){
					int i=0;
					for (i=0;i<xnodes.length;i++) {
						XNode nodeRoot = xnodes[i];
						int size = nodeRoot.Nodes.length;
						String derivedType = nodeRoot.Nodes[size-1].DerivedType;
						if(!derivedType.equals("ENOVIA_VPMTempoItemInstance"))
						{
							isValid = true;
							break;
						}
					}	

					if(isValid)
						setEnabled(true);
				   else
					    setEnabled(false);
				} else if(type.equals("ENOVIA_VPMDocumentRevision") || type.equals("ENOVIA_VPMDocFile") )
				{
					boolean toActivate = false;
					int selectedDocCheckInNodes = 0;

					for (int i=0;i<xnodes.length;i++) {
						// The check-in value is read as a document revision attribute and compared
						// ignoring case; nodes of other types in the selection are not counted.
						String rootCheckInValue = VpmUtilities.getAttributeValue("V_IsCheckedIn", 
								"ENOVIA_VPMDocumentRevision", xnodes[i]);

						if (xnodes[i].Type.equals("ENOVIA_VPMDocumentRevision")|| xnodes[i].Type.equals("ENOVIA_VPMDocFile")) {

							if (rootCheckInValue.equalsIgnoreCase("TRUE")) {
								selectedDocCheckInNodes++;
							}
						}
					}
					if (selectedDocCheckInNodes > 0) {
						toActivate = true;
					}

					setEnabled(toActivate);
                             
				} else {
					setEnabled(false);
				}
			}
			else 
				setEnabled(false);
		}
	}
    
}
