/*
 * Enables or disables the lock command from the sheet editor's row selection. setMasterCATlet
 * registers this header as a property listener on the sheet editor and cleanup removes it. On each
 * rowSelection change, the type of the first selected node decides: part and product types enable
 * it unless any selected node's last entry is a tempo item instance, document types enable it only
 * when V_IsCheckedIn is TRUE, and other types or an empty selection disable it.
 */
package com.lanvebex.vpm.sheeteditor2.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class LockCommandHeader extends CmdHeader implements
		PropertyChangeListener {

	private VPMSheetEditorCATlet catlet = null;

	/**
	 * Constructor.
	 */
	public LockCommandHeader() {
		super();
		this.setValid(true);
		// Starts disabled, so the command stays unavailable until a selection change enables it.
		this.setEnabled(false);
	}

	/**
	 * Set the master Catlet.
	 * 
	 * @param icc
	 *            ICATlet.
	 */
	public void setMasterCATlet(ICATlet icc) {
		super.setMasterCATlet(icc);
		this.catlet = (VPMSheetEditorCATlet) icc;

		this.catlet.getSheetEditor().addPropertyChangeListener(this);
	}

	public void cleanup() {
		super.cleanup();
		this.catlet.getSheetEditor().removePropertyChangeListener(this);
	}

	public void propertyChange(PropertyChangeEvent event) {
		// Other property changes leave the enabled state as it is.
		if (event.getPropertyName().equals("rowSelection")) {
			XNode[] xnodes = this.catlet.getSheetEditor().getSelectedXNodes();
			if (xnodes != null && xnodes.length > 0) {
				// Only the first node's type picks the branch, so a mixed selection follows
				// whatever row comes first.
				if (xnodes[0].Type.equals("VPMBOPartInstance")
						|| xnodes[0].Type.equals("ENOVIA_VPMPartVersion")
						|| xnodes[0].Type
								.equals("ENOVIA_VPMAssemblyRelation")
						|| xnodes[0]
								.Type
								.equals("ENOVIA_VPMProductSpecification")
						|| xnodes[0]
								.Type
								.equals("ENOVIA_VPMAlternateRelation")) {

					boolean tempoSelected = false;
					XNode xnode = null;

					for (int i = 0; i < xnodes.length; i++) {
						xnode = xnodes[i];

						// The derived type of each node's last path entry is checked; one tempo
						// item instance anywhere in the selection disables the command.
						tempoSelected = xnode.Nodes[xnode.Nodes.length - 1].DerivedType
								.equals("ENOVIA_VPMTempoItemInstance");

						if (tempoSelected)
							break;
					}

					if (tempoSelected) {

						this.setEnabled(false);
						return;
					}
                    
					this.setEnabled(true);

				}

				else if (xnodes[0].Type
						.equals("ENOVIA_VPMDocumentRevision")
						|| xnodes[0].Type.equals("ENOVIA_VPMDocFile")) {
					boolean docSelected = false;
					// Only the first selected node's check-in attribute is read, and the
					// comparison with TRUE ignores case.
					String strCheckIn = VpmUtilities.getAttributeValue(
							"V_IsCheckedIn", "ENOVIA_VPMDocumentRevision",
							xnodes[0]);

					if ((xnodes[0].Type.equals("ENOVIA_VPMDocumentRevision") || xnodes[0].Type
							.equals("ENOVIA_VPMDocFile"))
							&& strCheckIn.equalsIgnoreCase("TRUE")) 
						{
                            docSelected = true;
                        }

					this.setEnabled(docSelected);

				} else
					this.setEnabled(false);
			} else
				this.setEnabled(false);
		}
	}
}
