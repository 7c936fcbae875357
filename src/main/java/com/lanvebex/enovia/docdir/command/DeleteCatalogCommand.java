/*
 * Deletes or detaches the catalog entries selected in the document CATlet after one confirmation
 * dialog. initialize must run before start, because it caches the CATlet, its catalog controller
 * and that controller's model, and start uses all three. start picks the dialog text from the
 * first selected node. Then, for each node, it removes a standard part version through
 * StdPartCommand, or, if the controller's lock-owner check passes, deletes or cuts the chapter
 * through the catalog model. Each change is announced as a CatalogDataChangeEvent, and the command
 * always ends by firing UNSELECTED.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.catalogsearch.catalogtree.CatalogTreeController;
import com.lanvebex.enovia.catalogsearch.command.StdPartCommand;
import com.lanvebex.enovia.catalogsearch.event.CatalogDataChangeEvent;
import com.lanvebex.enovia.catalogsearch.model.CatalogModel;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.VpmCorbaNode;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.event.EventListenerList;

public class DeleteCatalogCommand extends Command {

    private Trace                       trace = Trace.getInstance("CatalogSearch");
    private static EventListenerList    listenerList = new EventListenerList();
    private DocumentCATlet              docCATlet_;
    private CatalogTreeController       controller_;
    private CatalogModel                catalogModel_;

    private Node                        parentChapter_;
    /**
     * This default text is shown only when the first node's type matches none of the branches in
     * start. Because start overwrites this field, a later start on the same instance keeps the
     * previous text in that case.
     */
    private String      message         = EnoviaLanguage.DocumentDirectorRB.getString("deleteCatalogTag1");
    private String      confirmMessage1 = EnoviaLanguage.CatalogRB.getString("catalogDelete");
    private String      confirmMessage2 = EnoviaLanguage.CatalogRB.getString("stdPartDelete");
    private String      confirmMessage3 = EnoviaLanguage.CatalogRB.getString("catalogDetach");
    private JTextField chapterName_ = new JTextField(10);

    public DeleteCatalogCommand() {
    }

    public void setMasterCATlet(ICATlet catlet) {
        super.setMasterCATlet(catlet);
    }

    /**
     * The master CATlet must be a DocumentCATlet, or the cast throws. The controller and model
     * cached here are used by start without null checks.
     */
    public void initialize() {
      docCATlet_    = (DocumentCATlet) getMasterCATlet();
      controller_ = docCATlet_.getCatalogController();
      catalogModel_   = controller_.getCatalogModel();
    }
    private void enterSubchapterName() {
    }

    private void unselectCommand() {
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    private void createSubchapter() {
    }

    public void start() {
      DocumentNode[] selectedNodes = docCATlet_.getCurrentNodes();
      VpmCorbaNode selectedParent = (selectedNodes != null && selectedNodes.length > 0)
              ? (VpmCorbaNode) selectedNodes[0].getParent() : null;
      // Starts empty, so the event fired for a standard part carries no nodes unless an earlier
      // chapter in the same loop replaced it; for example, selecting a chapter and then a part
      // sends the chapter's result twice.
      XNode [] results = new XNode[0];

      DocumentNode[] currentNodes = null;

      currentNodes = docCATlet_.getCurrentNodes();

      if (selectedNodes != null && selectedNodes.length > 0) {
    	  
    	  // The subtype is read once, from the first node only. It chooses the dialog text and
    	  // also decides whether every chapter in the loop is deleted or cut.
    	  String nodeSubType = currentNodes[0].getStringValue("SubTyp_65");
    	  // pick the confirmation text matching the type of the first selected node
          XNode selectedXNode = ((VpmCorbaNode)selectedNodes[0]).getXNode();
          if (selectedXNode.Type.equals("ENOVIA_ENOVStdPartVersion")) {
        	  message = confirmMessage2;
          }
          else if (selectedXNode.Type.equals("displaytypenodecatalog") || selectedXNode.Type.equals("CATCatalogDescription")) {
        	  if (nodeSubType == null || nodeSubType.equals("")) {
            	  message = confirmMessage1;
        	  }
        	  else {
            	  message = confirmMessage3;
        	  }
          }
          // Cancelling changes nothing, but the UNSELECTED event below still fires.
          if (confirmDelete()) {
	        for (int i = 0 ; i < selectedNodes.length; i++) {
	          selectedParent = (VpmCorbaNode) selectedNodes[i].getParent();
	          // For a node without a parent, null is passed to the model as the parent.
	          XNode selectedParentXNode = (selectedParent != null) ? selectedParent.getXNode() : null;
	          XNode selectedXNode2 = ((VpmCorbaNode)selectedNodes[i]).getXNode();
	          if (selectedXNode2.Type.equals("ENOVIA_ENOVStdPartVersion")) {
	        	  StdPartCommand delStdPart = new StdPartCommand(docCATlet_.getCatalogController());
	        	  delStdPart.DeleteStdPart(selectedXNode2);
	        	  fireCatalogDataChangeEvent(new CatalogDataChangeEvent(this, results, 2, 202));

	          }
	          else {
	        	  // A node that fails the lock-owner check is skipped silently, with no change and
	        	  // no event.
	        	  if (controller_.checkLockOwner(selectedXNode2)) {
	    	        if (nodeSubType == null || nodeSubType.equals("")) {
	    	        	results = catalogModel_.deleteChapter(selectedXNode2, selectedParentXNode, true);
	    	        	fireCatalogDataChangeEvent(new CatalogDataChangeEvent(this, results, 2, 202));
	    	        }
	    	        else {
	    	        	// a node with a subtype is only detached from its parent
	    	        	results = catalogModel_.cutCatalogObject(selectedXNode2, selectedParentXNode, true);
	    	            fireCatalogDataChangeEvent(new CatalogDataChangeEvent(this, results, 2, 202));
	    	        }
	        	  }
	          }

	        }
          }
      }
      else {
        trace.println("No nodes selected");
      }
      // This runs on every path (no selection, cancel, or after the loop), so the command always
      // deselects itself.
      fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    public void stop() {
    }

    public void cleanup() {
    }

    public void suspend() {
    }

    public void resume() {
    }

    /**
     * Change events go out through the controller rather than through this command.
     */
    private void fireCatalogDataChangeEvent(CatalogDataChangeEvent event) {
      controller_.fireChangeEvent(event);
    }
    /**
     * Returns true only when the dialog returns index 0, the OK button. Any other result,
     * including Cancel at index 1 (which is also the initially selected button), counts as a
     * refusal.
     */
    private boolean confirmDelete() {
      boolean ok = false;
      String OK_s = EnoviaLanguage.getDocMessage("CmdOK");
		String cancel_s = EnoviaLanguage.getDocMessage("CmdCancel");

		String[] btnString5 = { OK_s, cancel_s };

		if (com.lanvebex.vpm.base.awt.CATJOvalButtonPane.showOptionDialog((JCATlet) getMasterCATlet(), message,
		        BaseLanguage.getWidgetsString("Messages_Warning"),
		        JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, btnString5, btnString5[1]) == 0) ok = true;
		return ok;

    }
}
