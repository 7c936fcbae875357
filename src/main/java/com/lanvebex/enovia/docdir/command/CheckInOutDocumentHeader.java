package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.event.GenericEvent;
import com.lanvebex.enovia.docdir.catlet.event.GenericEventListener;
import com.lanvebex.enovia.docdir.catlet.model.CheckInInformation;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModelServerException;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Container;

/**
 * CheckInDocument header handles the toolbar and menu substitution. It
 * checks the state of the selected node and replaces the toolbar/menu item
 * with appropriate <b>To Check Out</b> or <b>To Check In</b> header.
 */
public class CheckInOutDocumentHeader extends CmdHeader implements DocDirViewChgEventListener,GenericEventListener
{
    private DocumentCATlet 				docCATlet = null;
    private DocumentNode				node;
	//these two vars keep track of the checked out/iterated state of the selected node
	private CheckInInformation			chkInInfo;
	/**
	 * Starts as an empty string, so createCtxMenuRep labels the entry as check-in until a
	 * selection event sets it.
	 */
	private String						isCheckedIn;

    public CheckInOutDocumentHeader() {
      docCATlet     = null;
      isCheckedIn   = "";
      chkInInfo	    = null;
      node          = null;
    }

    @Override
    public void setMasterCATlet(ICATlet catlet) {
        DocumentCATlet.trace.println("Entering CheckInOutDocumentHeader::setMasterCATlet()");

        docCATlet = (DocumentCATlet)catlet;
        super.setMasterCATlet(docCATlet);
        // Listen to DocDirViewChgEvents and GenericEvents.
        docCATlet.addDocDirViewChgEventListener((DocDirViewChgEventListener)this);
        docCATlet.addGenericEventListener((GenericEventListener)this);
        //make the command disabled (greyed) by default
        setEnabled(false);

        DocumentCATlet.trace.println("Exiting CheckInOutDocumentHeader::setMasterCATlet()");
    }

    @Override
    public void cleanup()
    {
        DocumentCATlet.trace.println("Entering CheckInOutDocumentHeader::cleanup()");

        docCATlet.removeDocDirViewChgEventListener((DocDirViewChgEventListener)this);
        docCATlet.removeGenericEventListener((GenericEventListener)this);
        docCATlet = null;

        DocumentCATlet.trace.println("Exiting CheckInOutDocumentHeader::cleanup()");
    }

    public void docDirViewChanged(DocDirViewChgEvent evt) {
        DocumentCATlet.trace.println("Entering CheckInOutDocumentHeader::docDirViewChanged()");

    	boolean enable = false;
		DocumentNode [] eventData = (DocumentNode [])evt.getEventData();
      	// Only a single-node selection can enable the command; a selection of any other size
      	// disables it.
      	if(eventData.length==1)
   		{
      	if (evt.getType () == DocDirViewChgEvent.DOCUMENT_SELECTED)  {
			node = eventData[0];

    		if (node == null) {
				setEnabled(enable);
				return;
    		}

			//only document revisions can be checked in or out
			if (node.getNode().Type.equals("ENOVIA_VPMDocumentRevision")) {
				isCheckedIn = node.getStringValue("V_IsCheckedIn");

				//if TOC node, always disable
				if ( node.isTOC() )
				{
					setEnabled(enable);
					return;
				}
				//a checked out revision with an iteration is enabled only once it has been iterated
				if ( node.getXNode().Nodes.length > 2 &&
						( (isCheckedIn.equalsIgnoreCase("FALSE")) ||
						(isCheckedIn.equals(EnoviaLanguage.DocumentDirectorRB.getString("FalseTag"))) ) ) {
					DocumentNode iterationNode = DocDirUtil.getDocumentNode(node.getXNode(), "ENOVIA_VPMDocumentIteration");
            		if(iterationNode==null)
		        		return;
					//check if this node has been iterated, but exclude of the iter_num is zero
            		if (Integer.valueOf(iterationNode.getValue("V_doc_iter_num")).intValue() >= 1) {
						try {
							chkInInfo = new CheckInInformation(node.getXNode());
						}
						catch (DocumentModelServerException ex){
            		              ex.printStackTrace();
						}
						enable = true;
                    }
				}
				else
				{
					enable = true;
				}
			}
      	}
		setEnabled(enable);
       }
       else
       		{
       			//unless exactly one node is selected, disable
       			setEnabled(enable);
       			}
		DocumentCATlet.trace.println("Exiting CheckInOutDocumentHeader::docDirViewChanged()");
    }

    public void genericDataChanged(GenericEvent evt) {
        // Type 2 starts the command directly, as if it were picked from the menu.
        if(evt.getType()==GenericEvent.DOCDIR_LAUNCH_2_CREATE) {
			startMe();
        }
    }

    /**
     * {@link CmdHeader#createCtxMenuRep}.
     */
	public CmdRep createCtxMenuRep(Container c) {
		CmdRep rep;
		// A checked-in node gets the check-out label; every other state, including an empty value,
		// gets the check-in label.
		if ( (isCheckedIn.equalsIgnoreCase("TRUE")) ||
			(isCheckedIn.equalsIgnoreCase(EnoviaLanguage.DocumentDirectorRB.getString("TrueTag"))) ) {
			rep = super.createCtxMenuRep(c);
			rep.setText(EnoviaLanguage.DocumentDirectorRB.getString("checkOutCommand"));
			return(rep);
        }
		else {
			if (node==null)
        		return null;
			//check if this node has been iterated, but exclude of the iter_num is zero
			if ( node.getXNode().Nodes.length > 2 ) {
				DocumentNode iterationNode = DocDirUtil.getDocumentNode(node.getXNode(), "ENOVIA_VPMDocumentIteration");
				if(iterationNode==null)
					return null;
		        if (Integer.valueOf(iterationNode.getValue("V_doc_iter_num")).intValue() >= 1) {
			    	try {
						chkInInfo = new CheckInInformation(node.getXNode());
					}
					catch (DocumentModelServerException ex){
	                      ex.printStackTrace();
					}
				}
			}
			rep = super.createCtxMenuRep(c);
			rep.setText(EnoviaLanguage.DocumentDirectorRB.getString("checkInCommand"));
			return(rep);
		}
	}

	public void startMe() {
	    startCommand();
	}
}
