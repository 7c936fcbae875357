package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Container;

/**
 * This class controls the enablement of the ExpressCheckOut Command in the document directory table.
 *
 */
public class ExpressCheckOutDocumentHeader extends CmdHeader implements DocDirViewChgEventListener
{

   private DocumentCATlet docCATlet;


   String isCheckedIn ="FALSE";
   DocumentNode formatNode = null;

   /**
    * This is called when the ExpressCheckOut Header is added to the CommandManager.
    * This method will set up the listener for this class and make initial enablement decisions.
    * @param father the MasterCATlet of this CmdHeader
    */
   public void setMasterCATlet(ICATlet father)
   {
      super.setMasterCATlet(father);
      // The cast assumes the master CATlet is always a DocumentCATlet; any other master throws
      // ClassCastException before the listener is registered.
      docCATlet = (DocumentCATlet)getMasterCATlet();
      docCATlet.addDocDirViewChgEventListener(this);
      // Starts disabled so the command is unavailable until a view change event delivers a
      // selection.
      setEnabled(false);
   }


   /**
    * This is called when the ExpressCheckOut Header is removed from the CommandManager.
    * This method removes the view change listener.
    */
   public void cleanup()
   {
      // Must pair with the registration in setMasterCATlet, or the CATlet keeps calling back into
      // a removed header.
      docCATlet.removeDocDirViewChgEventListener(this);
   }


   /**
    * This is part of the DocDirViewChgEventListener interface.
    * This method makes the enablement decision according to the document selected.
    * @param event the view change event
    * @see DocDirViewChgEventListener
    */
   public void docDirViewChanged(DocDirViewChgEvent event)
   {
      DocumentCATlet.trace.println("Entering ExpressCheckOutDocumentHeader::docDirViewChanged()");

      boolean canExecute = false;

      DocumentNode[] nodes = (DocumentNode[]) event.getEventData();

      switch (event.getType())
      {
         // Tree selection
         case DocDirViewChgEvent.DOCUMENT_SELECTED:

            // Only the first selected node decides enablement; an empty selection disables.
            DocumentNode singleNode = nodes.length > 0 ? nodes[0] : null;

            if (singleNode == null)
            {
               setEnabled(canExecute);
               return;
            }

            // Kept in a field because createCtxMenuRep reads it later to decide whether a context
            // menu entry is built.
            formatNode = DocDirUtil.getDocumentNode(singleNode.getXNode(), "ENOVIA_VPMDocumentIterationFormat");

            if (singleNode.getNode().Type.equals("ENOVIA_VPMDocumentRevision"))
            {
               // Table of contents revisions never enable the command, whatever their check-in
               // state.
               if(singleNode.isTOC())
               {
                  setEnabled(canExecute);
                  return;
               }
               else
               {
                  // Also stored for createCtxMenuRep; a node without this value would make the
                  // equals calls below throw.
                  isCheckedIn = singleNode.getStringValue("V_IsCheckedIn");
                  // Accepts either the literal "TRUE" or the localized true tag from the resource
                  // bundle.
                  if(isCheckedIn.equals("TRUE") || isCheckedIn.equals(EnoviaLanguage.DocumentDirectorRB.getString("TrueTag")) )
                     canExecute = true;
               }

            }

            setEnabled(canExecute);
            break;

         // Any event type other than tree selection disables the command.
         default:
            setEnabled(canExecute);
            break;
      }
      DocumentCATlet.trace.println("Exiting ExpressCheckOutDocumentHeader::docDirViewChanged()");
   }

   /**
    * No toolbar representation.
    */
   public CmdRep createToolbarRep(Container father)
   {
      return null;
   }


   /**
    * No menu representation.
    */
   public CmdRep createMenuRep(Container father)
   {
      return null;
   }


   /**
    * This method will enable the command into the context menu.
    * @param father the containing JComponent of the context menu
    * @return the component displayed in the context menu
    */
   public CmdRep createCtxMenuRep(Container father)
   {
      // Uses the state left by the last tree selection, so the entry only appears for a checked-in
      // revision that has an iteration format.
      if (!isCheckedIn.equals("TRUE") && !isCheckedIn.equals(EnoviaLanguage.DocumentDirectorRB.getString("TrueTag")) )
         return null;

      if(formatNode == null)
         return null;

      return super.createCtxMenuRep(father);
   }
}
