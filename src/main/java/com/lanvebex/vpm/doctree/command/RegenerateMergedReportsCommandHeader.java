/*
 * Enables the regenerate-merged-reports command only while every selected node is a merged
 * work-package report that the current user has locked and may update, and whose report status is
 * neither uptodate nor processing. setMasterCATlet attaches this header to a DocCATlet's document
 * model as both document and editor listener. It also builds a StartingModel from the CATlet's
 * client ID and server host. Selection events, and editor events whose current type is 3, then
 * recompute the enabled state through validate.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEvent;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEventListener;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.event.DocumentEditorEvent;
import com.lanvebex.vpm.event.DocumentEditorListener;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

public class RegenerateMergedReportsCommandHeader extends CmdHeader implements
    DocumentEventListener,DocumentEditorListener
{
  private DocumentModel m_docModel = null;
  private DocCATlet m_docCatlet = null;
  private DocTreeNode[] m_selected = null;
  private StartingModel m_startModel = null;

  public void documentPerformed(DocumentEvent e)
  {
    switch(e.getType())
    {
      case DocumentEvent.NODE_SELECTED: // selection
      {
        // Deselection also copies the event's nodes, so validate judges whatever nodes the event
        // carries.
        m_selected = e.getNodes();
        setEnabled(validate());
      } break;
      case DocumentEvent.NODE_UNSELECTED: // deselection
      {
        m_selected = e.getNodes();
        setEnabled(validate());
      } break;
    }
  }

  public void documentEditorPerformed(DocumentEditorEvent e)
  {
    switch(e.getCurrentType())
    {
        // Only this event type revalidates; any other editor event type is ignored.
        case 3 :
            setEnabled(validate());
        break;
    }
  }

  public boolean validate()
  {
    // No selection disables the command; an empty array skips the loop and returns true.
    if(m_selected==null)
      return false;
    for(int i=0; i<m_selected.length; i++)
    {
      if(!isValidNode(m_selected[i]))
        return false;
    }
    return true;
  }

    public void cleanup()
    {
        m_docModel.removeDocumentEventListener(this);
        m_docModel.removeDocumentEditorListener(this);
    }

  private boolean isValidNode(DocTreeNode node)
  {
    // Every condition must hold, with isUpdatable positive for both the node and its origin; a
    // node that is not a merged report fails without isUpdatable being called.
    if(node.isMergedWorkPackageReportDocument())
    {
      if(isLockedByCurrentUser(node) &&
         m_startModel.isUpdatable(node.getXNode())>0 &&
         m_startModel.isUpdatable(node.getOrigin())>0 &&
         !node.getWorkPackageReportStatus().equals("uptodate") &&
         !node.getWorkPackageReportStatus().equals("processing"))
        return true;
    }
    return false;
  }

  private boolean isLockedByCurrentUser(DocTreeNode node)
  {
    // The lock counts when the first character of substatus is "1" and the owner equals the
    // current user, ignoring case.
    if(node.getLockStatus() != null)
        return node.getLockStatus().substatus.substring(0,1).equals("1") &&
               node.getLockStatus().owner.toLowerCase().equals(
               ENOVTypesManager.getCurrentUser().toLowerCase());
    return false;
  }

  public void setMasterCATlet(ICATlet paramICATlet)
  {
        // set values
        super.setMasterCATlet(paramICATlet);
        if(paramICATlet instanceof DocCATlet)
        {
            m_docCatlet = (DocCATlet)(paramICATlet);
            m_docModel = m_docCatlet.getDocumentModel();
            if (m_docModel!=null)
            {
               m_docModel.addDocumentEventListener(this);
               m_docModel.addDocumentEditorListener(this);
            }

        }
        // Built for every master CATlet, unlike the listeners, which are added only for a
        // DocCATlet that has a model.
        m_startModel = new StartingModel(paramICATlet.getClientID(),paramICATlet.getServerHost());
  }

}
