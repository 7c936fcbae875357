package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;

/**
 * The PasteUnderPCOHeader is a SelectionPCoHeader command used to open contextual editor
 * paste with the option  "paste Under".<br>
 * With this option VPMInstances that are in the clipboard are pasted
 * under the selected PCO (Product Component Object).
 *
 * @see			SelectionPCoHeader
 */

public class PasteUnderPCOHeader extends SelectionPCoHeader {
	/**
	 * Set by checkClipBoard and not reset by checkObject, so a value from an earlier check carries
	 * over when the clipboard has no XNode data.
	 */
	private boolean objectPaste = false;  // indique qu'un objet est copié
	/**
	 * The value 7 marks a document revision and 14 a Tempo item instance in the clipboard; -1
	 * means neither.
	 */
	private int typeXNode=-1;
	/**
	 * True after the "pdmview" action; while set, checkObject always invalidates the command.
	 */
	private boolean IsPDMView=false;
	private StartingModel m_startModel = null;

	/**
     * Creates an instance of PasteUnderPCOHeader by setting the command invisible.
     */
	public PasteUnderPCOHeader() {
		super();
        // Stays hidden until a selection or clipboard check makes it valid.
        setValid(false);	//invisible command
    }

	/**
     * Get Paste mode.
     * @return Int Paste mode (paste under).
     */
	public int getPasteMode() {
    	return VpmCmdProperties.PASTE_UNDER;
    }


	/**
     * Sets the instance of master CATlet and add PropertieChanged listener to the clipboard.
     * @param master CATlet
     * @see ICATlet
     */
	public void setMasterCATlet(ICATlet master) {
    	super.setMasterCATlet(master);
		// Registered here and removed in cleanup, so each setMasterCATlet call must be paired with
		// a cleanup.
		VPMClipboard.clipboard.addPropertyChangeListener(this);
		// Built from the master's client and host, so this method must run before any checkObject
		// call.
		m_startModel = new StartingModel(master.getClientID(), master.getServerHost());
	}

	/**
     * Cleanup removes the listener from the clipboard.
     */
    public void cleanup() {
		VPMClipboard.clipboard.removePropertyChangeListener(this);
    }

	/**
     * Called whith changement of property (For the moment only on Desktop menu).
     * If the property changed is the desktop, the current selected PCO is checked
     * in order to know if the clipboard content is "pastable".
     * @param evt PropertyChangeEvent.
	 * @see PropertyChangeEvent
     * @see SelectionPCoHeader
     */
    public void propertyChange(PropertyChangeEvent evt) {
		// Clipboard changes arrive as the "VPMUsualDesktop" property; other properties go to the
		// parent.
		if (evt.getPropertyName().equals("VPMUsualDesktop")) {
			VpmCorbaNode currentPCO = ((VpmApplicationCATlet) getMasterCATlet()).getProductComponentModel().getLastSelection();
			checkObject(currentPCO);
		}
		else
			super.propertyChange(evt);
    }


	/**
     * Called whith ProductComponent event.
	 * If the command is still valid after the parent check, the object is checked
	 * with the current selected PCO.
     * @param evt VpmNodeEvent.
	 * @see VpmNodeEvent
     * @see SelectionPCoHeader
     */
	public void productComponentActionPerformed(VpmNodeEvent evt)
    {
		System.out.println("productComponentActionPerformed");
		super.productComponentActionPerformed(evt);
		// The clipboard is checked only when the parent's selection check left the command valid.
		if (isValid() == true) {
			VpmCorbaNode currentPCO = ((VpmApplicationCATlet) getMasterCATlet()).getProductComponentModel().getLastSelection();
			checkObject(currentPCO);
		}
    }
	/**
     * Check the current selected PCO with the clipboard content.
	 * The selected PCO can be a generic component (Paste New).
     * @param currentPCO VpmCorbaNode.
	 * @see XNode
	 * @see Node
	 * @see VpmCorbaNode
	 * @see StartingModel
     */

	protected void checkObject(VpmCorbaNode currentPCO) {
		// Reset on every check; checkClipBoard sets it again only for document or Tempo content.
		typeXNode=-1;

		// With no selected PCO, validity is left unchanged.
		if(currentPCO!=null)
		{
			if(IsPDMView==true)
			{
				setValid(false);
			}
			else
			{
				//	create node object
				Node[] Ntmp=new Node[1];
				Ntmp[0]=currentPCO.getNode();
				XNode XNodeAddon = new XNode(currentPCO.getNode().Name,currentPCO.getNode().Type,Ntmp);
				checkClipBoard();
				// A document pasted under a generic component is always refused here.
				if ("ENOVIA_V508GenericComp".equals(XNodeAddon.Type) && typeXNode == 7)
				{
					//Paste New mode with document in clipboard
					objectPaste = false;
				}
				else if ("ENOVIA_V508GenericComp".equals(XNodeAddon.Type) && typeXNode == 14 && getPasteMode() == VpmCmdProperties.PASTE_LINK)
				{
					// paste link of a Tempo II instance under a generic component
					System.out.println("XNodeAddon.Type is Generic Component / typeXNode is Tempo II / Paste Mode is Link");
					// A Tempo instance is accepted only in link mode; getPasteMode here returns
					// PASTE_UNDER, so this branch needs a subclass that overrides it.
					objectPaste = true;
				}
				// The model check always runs, even when objectPaste is already false.
				boolean isPastableResult=((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().isPastable(XNodeAddon, getPasteMode());

				if( (objectPaste==true)&&(isPastableResult==true))
				{
					System.out.println("Both objectPaste && isPastableResult are TRUE, so setValid(true)");
					// Valid only when the start model reports a positive updatable count for the
					// target.
					boolean isPast = m_startModel.isUpdatable(XNodeAddon) > 0;
					setValid(isPast);
				}
				else
				{
					System.out.println("One or Both objectPaste && isPastableResult is FALSE, so setValid(false)");
					System.out.println(
						new StringBuffer()
							.append("objectPaste: >")
							.append(objectPaste)
							.append("< / isPastableResult: >")
							.append(isPastableResult)
							.append("<")
							.toString());
					setValid(false);
				}
			}
		}
    }
	private void checkClipBoard()	// updates objectPaste and typeXNode according to the clipboard content
	{
		// Empty clipboard or unreadable data returns early and keeps the previous objectPaste.
		Transferable contents = VPMClipboard.clipboard.getContents(this);

		if(contents==null)
			return;
		if( contents.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor)) {
			XNodeFlavor xNodeFlavor = null;
			try {
				xNodeFlavor = (XNodeFlavor) contents.getTransferData(VPMDatasFlavor.XnodeFlavor);
			} catch (Exception e) {
				return;
			}
			if(xNodeFlavor!=null) {
				System.out.println(new StringBuffer().append("PasteUnderPCOHeader xNodeFlavor's Type is: ").append(xNodeFlavor.getType()).toString());
				System.out.println(new StringBuffer().append("Which paste mode (PASTE_LINK(1)/PASTE_UNDER(0): ").append(getPasteMode()).toString());

				if(xNodeFlavor.getType().equals("VPMBOPartInstance") ||
					xNodeFlavor.getType().equals("VPMBOProductInstance") ||
					xNodeFlavor.getType().equals("ENOVIA_VPMDocumentRevision"))
				{ // documents are accepted too
					if(xNodeFlavor.getType().equals("ENOVIA_VPMDocumentRevision"))
					{
						typeXNode=7;
					}
					objectPaste = true;
				}
				else if (xNodeFlavor.getType().equals("ENOVIA_VPMTempoItemInstance"))
					typeXNode=14;
				else {
					objectPaste = false;
				}
			}
		}
		else if( contents.isDataFlavorSupported(VPMDatasFlavor.XnodeSeqFlavor)) {
			XNodeFlavor[] xNodeFlavor = null;
			try {
				xNodeFlavor = (XNodeFlavor[]) contents.getTransferData(VPMDatasFlavor.XnodeSeqFlavor);
			} catch (Exception e) {
				return;
			}
			if(xNodeFlavor!=null) {
				// For a sequence, any unsupported type sets objectPaste to false and stops the
				// loop. A document anywhere in the sequence sets typeXNode to 7, and a later Tempo
				// entry can overwrite it with 14.
				for(int i=0; i<xNodeFlavor.length; i++) {
					System.out.println(new StringBuffer().append("PasteUnderPCOHeader xNodeFlavor's Type is: ").append(xNodeFlavor[i].getType()).toString());
					System.out.println(new StringBuffer().append("Which paste mode (PASTE_LINK(1)/PASTE_UNDER(0): ").append(getPasteMode()).toString());
					if(xNodeFlavor[i].getType().equals("VPMBOPartInstance") ||
					xNodeFlavor[i].getType().equals("VPMBOProductInstance") ||
					xNodeFlavor[i].getType().equals("ENOVIA_VPMDocumentRevision")) {	// documents are accepted too
						if(xNodeFlavor[i].getType().equals("ENOVIA_VPMDocumentRevision"))
						{
							typeXNode=7;
						}
						objectPaste = true;
					}
					else if (xNodeFlavor[i].getType().equals("ENOVIA_VPMTempoItemInstance"))
						typeXNode=14;
					else {
						objectPaste = false;
						break;
					}
				}
			}
		}
	}


	/**
     * Called open on click button.<br>
     * Called whith PCO when you click on the different push buttons:
     * -PDM view button Set a flag and the catlet to false
     * -Tree view button Set a flag and check the selected PCO again
     * @param evt ActionEvent.
	 * @see ActionEvent
	 * @see SelectionPCoHeader
     */
    public void actionPerformed(ActionEvent evt) {
		super.actionPerformed(evt);

		// The PDM view disables the command and blocks later clipboard checks; the tree view
		// checks the selection and the clipboard again.
		if (evt.getActionCommand().equals("pdmview") ) {
			IsPDMView=true;
			setValid(false);
		}
		else if (evt.getActionCommand().equals ("treeview") ) {
			IsPDMView=false;
			setValid(false);
			VpmCorbaNode currentPCO = ((VpmApplicationCATlet) getMasterCATlet()).getProductComponentModel().getLastSelection();
			if (isValidForNSelections(((VpmApplicationCATlet) getMasterCATlet()).getProductComponentModel().getAllSelection().length))
				checkObject(currentPCO);
		}
	}
}
