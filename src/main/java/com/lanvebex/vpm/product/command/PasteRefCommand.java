/*
 * Pastes the clipboard content under the first selected cell of the instance tree. start
 * classifies the clipboard with canPaste. Copied instances are pasted at once through
 * pasteMultiple and merged into the tree by updateView. Document or folder content only ends the
 * command. A part version or product specification opens an insert dialog, and its OK button leads
 * to actionPerformed, which adds one item instance. initialize must run before start so that
 * myModel and myView are set. selection, destination and tablesObject carry state from start to
 * actionPerformed, and stop disposes the dialog.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.command.view.DefaultInsertView;

import java.awt.Component;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * Command to paste references in product structure
 */
public class PasteRefCommand extends defaultRefCommand implements ActionListener {

  protected ItemInstanceModel myModel;
  protected instanceClassView myView;
  protected DefaultInsertView myInsertView;
  /**
   * Table names chosen in start for the dialog case; actionPerformed passes them to getXNode to
   * build the node to insert.
   */
  private String[] tablesObject;
  private CellTree selection;
  private XNode destination;

	/**
	 * Retrieves the instance model and the instance view from the master CATlet
	 */
    public void initialize() {
		myModel = ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel();
		myView = (instanceClassView)((VpmApplicationCATlet)getMasterCATlet()).getSubView(instanceClassView.class);
    }

  /**
   * Number of copies handed to pasteMultiple; subclasses may override it to paste more than one.
   */
  protected int nbpaste() {
    return 1;
  }

  public void start(){
    // Only the first selected cell is used as the paste target.
    CellTree[] array = myModel.getCurrentSelection();
    selection = array[0];
    if (selection!=null){
      int type = canPaste();
      if (type != -1){
        Vector entry = (Vector)selection.getUserObject();
        // When no destination XNode can be resolved, nothing is pasted and no event is fired.
        destination = getSelectionXNode(selection, entry, "Selection :");
        if (destination != null){
 	  XNode[] nodeArray;
          switch (type){
          	case 1 :
            	  // Each node returned is merged into the selection's children by updateView, and
            	  // then the selection is flagged as modified once.
            	  nodeArray = myModel.pasteMultiple(destination, 0, nbpaste(), false);
                  if ( nodeArray != null) {
                    int size = nodeArray.length;
                    for (int i = 0; i < size; i++)
                      updateView(selection,nodeArray[i]);
		     myView.setAsModified(selection);
	         }
            	 // The UNSELECTED event is fired even when pasteMultiple returns null.
            	 fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
            	  break;

          case 2 :
            // Document and folder content is not inserted by this command; it only ends the
            // command.
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	    break;	

          case 3 :
            // The OK button starts disabled, its clicks reach actionPerformed, and closing the
            // dialog stops this command.
            myInsertView = new DefaultInsertView((Component)getMasterCATlet(),"VPMBOPartInstance", getMasterCATlet().getClientID(), getMasterCATlet().getServerHost());
	    myInsertView.setAttributDescription("ENOVIA_VPMPartVersion","VPMPartMaster","OBJECT","V_ID");
	    myInsertView.setWarningTag("warning_PartMaster_V_ID");	
            myInsertView.getView().setVisibleToolBar(false);
	    myInsertView.getView().fillWithClipboard();
	    myInsertView.getDialog().OKButton.setEnabled(false);
	    myInsertView.getDialog().stopCommandOnClose(this);
	    myInsertView.getDialog().OKButton.addActionListener(this);
	    myInsertView.getDialog().setTitle(new StringBuffer().append(VpmLanguage.VPMInstanceEditorRB.getString("InsertIIPanel_Title")).append(" : ").append(selection.toString()).toString());
	    myInsertView.getDialog().centerDialog();
	    myInsertView.getDialog().show();
	    // These names stay in the field until OK is pressed, when actionPerformed reads them.
	    tablesObject = new String[3];
	    tablesObject[0]="ENOVIA_VPMPartMaster";
	    tablesObject[1]="ENOVIA_VPMPartVersion";
	    tablesObject[2]="ENOVIA_VPMItemInstance";
	    break;
            	
            case 4 :
	   myInsertView = new DefaultInsertView((Component)getMasterCATlet(),"VPMBOProductInstance", getMasterCATlet().getClientID(), getMasterCATlet().getServerHost());
	   myInsertView.setAttributDescription("ENOVIA_VPMProductSpecification","VPMProductRootClass","OBJECT","V_ID");
	   myInsertView.setWarningTag("warning_ProdSpec_V_ID");	
           myInsertView.getView().setVisibleToolBar(false);
	    myInsertView.getView().fillWithClipboard();
	    myInsertView.getDialog().OKButton.setEnabled(false);
	    myInsertView.getDialog().stopCommandOnClose(this);
	    myInsertView.getDialog().OKButton.addActionListener(this);
	    myInsertView.getDialog().setTitle(new StringBuffer().append(VpmLanguage.VPMInstanceEditorRB.getString("InsertPSPanel_Title")).append(" : ").append(selection.toString()).toString());
	    myInsertView.getDialog().centerDialog();
	    myInsertView.getDialog().show();
	    tablesObject = new String[3];
	    tablesObject[0]="ENOVIA_VPMProductRootClass";
	    tablesObject[1]="ENOVIA_VPMProductSpecification";
	    tablesObject[2]="ENOVIA_VPMItemInstance";
 	    break;

             // Code -1 ends up here, so start returns with the command still selected.
             default :
		return;
		}
	}
      }
  }
  }

  /**
   * Reacts only to the OK button of the dialog opened by start. It adds one instance under
   * destination, shows it in the tree, closes the dialog and ends the command.
   */
  public void actionPerformed(ActionEvent e){
    if (myInsertView!=null)
      if (e.getSource()==myInsertView.getDialog().OKButton){
        XNode node = myModel.addItemInstance(destination, myInsertView.getView().getXNode(tablesObject), false);
        updateView(selection,node);
	myView.setAsModified(selection);
        myInsertView.getDialog().closeDialog();
	fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
      }
  }

  /**
   * Removes the listener and the component link before disposing the dialog. Nulling the field
   * makes any later actionPerformed do nothing.
   */
  public void stop() {
    if (myInsertView!=null){
	myInsertView.getDialog().OKButton.removeActionListener(this);
	myInsertView.getDialog().unlinkToComponent((Component)getMasterCATlet());
        myInsertView.getDialog().dispose();
	myInsertView=null;
    }
  }

  /**
   * In the node path, the second-to-last element identifies the reference and the last is the new
   * instance. For a path of length 3, element 1 is looked up among the children. If a child
   * matches, element 2 is appended to that child's entry and its XNode is refreshed. Otherwise a
   * new cell is built and rooted at the selection's root, or at the selection itself when it has
   * no root.
   */
  protected void updateView(CellTree selection, XNode node){
	int index = selection.indexOf(node.Nodes[node.Nodes.length-2],false);
	if (index != -1)  {
	  CellTree child = selection.getChildren(index);
	  Vector cellEntry = (Vector)child.getUserObject();
          cellEntry.addElement(node.Nodes[node.Nodes.length-1]);
  	  myModel.updateXNode(child, child.getXNode());
	}  
	else {
          CellTree newchild = myView.convertXNode(node);
          if (selection.getRoot()==null)
		newchild.setRoot(selection.getNode());
	else
		newchild.setRoot(selection.getRoot());
 	  myView.insertChild(selection,newchild);
	}
  }
  
// 1 SSI - 2 Doc - 3 PartMaster - 4 Product - -1 No Paste

  private int canPaste(){
    // Part or product instances map to 1, document revisions or folder versions to 2, part
    // versions to 3 and product specifications to 4. Any other type, or content that cannot be
    // read, maps to -1.
    Transferable transferable = VPMClipboard.clipboard.getContents(this);
    if (transferable != null && transferable.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor)) {
      Object object = null;
      try {
        object = transferable.getTransferData(VPMDatasFlavor.XnodeFlavor);
      } catch (Exception e) {
        return -1;
      }
      XNodeFlavor flavor = (XNodeFlavor)object;
      if (flavor.getType().equals("VPMBOPartInstance") || flavor.getType().equals("VPMBOProductInstance") || flavor.getType().equals("ENOVIA_VPMDocumentRevision") || flavor.getType().equals("ENOVIA_VPMTPFolderVersion"))
	if (flavor.getType().equals("ENOVIA_VPMDocumentRevision") || flavor.getType().equals("ENOVIA_VPMTPFolderVersion"))
	   return 2;
	 else return 1;
      else if (flavor.getType().equals("ENOVIA_VPMPartVersion")) return 3;
      else if (flavor.getType().equals("ENOVIA_VPMProductSpecification")) return 4;
    }return -1;
  }

}
