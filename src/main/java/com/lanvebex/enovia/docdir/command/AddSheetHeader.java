package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;

/**
 * Header for the AddSheet command.
 */
public class AddSheetHeader extends CmdHeader implements DocDirViewChgEventListener
{
  private boolean flag = false;
  private DocumentCATlet docCATlet = null;
  /**
   * Attach the icon to a DocDir command header.
   * The header is configured to be a listener a of <CODE>DocDirViewChgEvent</CODE>.
   */
  public void setMasterCATlet(ICATlet cat)
    {
	  DocumentCATlet.trace.println("Entering AddSheetHeader::setMasterCATlet()");
	  // The cast is done before super is called, so a non-DocumentCATlet master fails before
	  // registration.
	  docCATlet = (DocumentCATlet) cat;
	  super.setMasterCATlet(docCATlet);
	  docCATlet.addDocDirViewChgEventListener(this);
	  setEnabled(false);
	  DocumentCATlet.trace.println("Exiting AddSheetHeader::setMasterCATlet()");
    }

  /**
   * Removes itself from listeners and finishes the cleanup.
   */
  public void cleanup()
  {
	  DocumentCATlet.trace.println("Entering AddSheetHeader::cleanup()");
	  // Requires setMasterCATlet to have run first; a second cleanup call throws because docCATlet
	  // is cleared.
	  docCATlet.removeDocDirViewChgEventListener(this);
	  docCATlet = null;
	  DocumentCATlet.trace.println("Exiting AddSheetHeader::cleanup()");
  }

  /** docDirViewChanged - Used to change the state and appearance of the command's state.
    * @param evt Information about <CODE>DocDirViewChgEvent</CODE>.
    */
  public void docDirViewChanged(DocDirViewChgEvent evt)
  {
	  DocumentCATlet.trace.println("Entering AddSheetHeader::docDirViewChanged(DocDirViewChgEvent)");
    DocumentNode nodes[];
    boolean isManageType = false;

    nodes = (DocumentNode[])evt.getEventData();
    // Only a single selection can enable the command; zero or several nodes disable it.
    if(nodes.length == 1)
    {
      // selection changed
      if (evt.getType() == DocDirViewChgEvent.DOCUMENT_SELECTED)
      {
        // only one node is selected
        DocumentNode currentNode = nodes[0];

        if (currentNode == null)
        {
          setEnabled(isManageType);
          return;
        }

        // Enabled only when the selected node is a table of contents.
        if(currentNode.isTOC())
        {
          isManageType = true;
        }
        setEnabled(isManageType);
      }
    }
    else
    {
      setEnabled(isManageType);
    }
    DocumentCATlet.trace.println("Exiting AddSheetHeader::docDirViewChanged()");
  }
}
