/*
 * Pastes the VPM clipboard content under the last selected tree cell. start validates the
 * selection, then reads the BOM_CUSTO parameter to choose between two paste paths: a direct paste
 * through the model, or an insert dialog whose OK button calls back into actionPerformed. State
 * set by start and the paste methods (selected node, object description, instance class list,
 * custo_bom) is read later by actionPerformed, so the dialog must come from the same start call.
 * Each completed or aborted path fires an UNSELECTED command event, and stop disposes the dialog
 * and clears the cell's action flag.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.command.view.DefaultInsertView;

import java.awt.Component;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JOptionPane;

public class PasteCommand extends DefaultCommand implements ActionListener {
    private final String TITLE = VpmLanguage.VPMInstanceEditorRB.getString("command_addIS");

		    /**
		     * Set by getXNode in start and used as the paste target by every later step; null
		     * means the selection was rejected.
		     */
		    private XNode xnodeSelected ;
    /**
     * Cell whose action flag is raised in getXNode and lowered again in stop; also the cell marked
     * as modified after a paste.
     */
    private CellTree nodeSelected;
    /**
     * Written by the paste paths and read in actionPerformed, where the value "VPMBOPartInstance"
     * selects a sequence paste instead of addItemInstance.
     */
    private String  objDescr = null;
    /**
     * Points to productInstance or partInstance depending on the clipboard type, and is handed to
     * the view's getXNode when OK is pressed.
     */
    private String[] strutureInstance = null;

	/**
	 * Class names given to the insert view when the new instance is built under a product
	 * specification.
	 */
	String[] productInstance = {"ENOVIA_VPMProductRootClass","ENOVIA_VPMProductSpecification","ENOVIA_VPMItemInstance"};
	String[] partInstance = {"ENOVIA_VPMPartMaster","ENOVIA_VPMPartVersion","ENOVIA_VPMItemInstance"};

 	private CommandManager myManager;

	protected DefaultInsertView myInsertView;
		    // Arguments du message de statut
    private Object[] arguments = { VpmLanguage.VPMInstanceEditorRB.getString("command_paste") };
    /**
     * Stays false unless the BOM_CUSTO parameter equals "true"; if the parameter is absent, the
     * value from an earlier start is kept.
     */
    private boolean custo_bom = false;


    public PasteCommand() {
	super();
	myManager = new CommandManager("paste");

    }


 
    /**
     * Passed as the third argument of every pasteSeq call in this class; being protected, an
     * overriding subclass can change it.
     */
    protected int nbpaste() {
	return 1;
    }

  /**
   * Uses only the last cell of the current selection, so an empty selection throws
   * ArrayIndexOutOfBoundsException. Returns null when the path is not a start path or the
   * CommandManager rejects the cell, and shows the manager's error in the second case.
   */
  protected  XNode  getXNode() {
	XNode xnode = null;
					CellTree[] items = myModel.getCurrentSelection();
		nodeSelected = items[items.length-1];

		if (isStart(nodeSelected.getPath())) {
		    // Validation de la commande
		    if (myManager.isValidCommand(nodeSelected)) {
			xnode = nodeSelected.getXNode();
			// Marks the cell as busy until stop resets the flag.
			nodeSelected.setActionOn(true);
		    }
		    else
					CATJOptionPane.showMessageDialog((Component)getMasterCATlet(), myManager.getError(), "", JOptionPane.ERROR_MESSAGE);
		}
	return xnode;

    }

    public void start() {

	xnodeSelected=getXNode();

	// A null node means getXNode refused the selection, so the command ends at once.
	if(xnodeSelected!=null){

			 String PREF_NAME = "BOM_CUSTO" ;
			  String PREF_DEFAULT = "";
			  String custoBom = "true";
			  String str2 = CommonSupport.getParameter(PREF_NAME);
		      
		      // Only an exact, case-sensitive "true" turns on the custom BOM path; "TRUE" or "yes"
		      // would keep the standard paste.
		      if (str2 != null)
		        custo_bom = (str2.compareTo(custoBom) == 0);
		      if(custo_bom){

			    executePasteBA();

		      }else{	
		    	  executePaste();
		      }

	}  	else {
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
		}

    }

    /**
     * Custom BOM path: it never pastes directly and always goes through the insert dialog, whose
     * structure, description and warning tag depend on the single clipboard node's type. A
     * clipboard holding a sequence is refused with a message, because only one instance can be
     * pasted into a BOM.
     */
    private void executePasteBA() {
	try {

			   		Transferable datas = VPMClipboard.clipboard.getContents(this);
						if (datas != null) {
							    if (datas.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor)) {
								    XNodeFlavor xnode = (XNodeFlavor) datas.getTransferData(VPMDatasFlavor.XnodeFlavor);

										   String structure = null;
										   String root_classname = null;
										   String warningTag = null;
												XNode xnodeItemInstance = null;

						    		   // For example, a copied ENOVIA_VPMPartVersion gives
						    		   // structure VPMBOPartInstance, root class VPMPartMaster and
						    		   // the part class list.
						    		   if (xnode.getType().equals("ENOVIA_VPMPartVersion")) {
												structure = "VPMBOPartInstance";
												objDescr = "ENOVIA_VPMPartVersion";
							 					strutureInstance = partInstance;
							 					warningTag = "warning_PartMaster_V_ID";
							 					root_classname = "VPMPartMaster";
										}
	
						    		   else if (xnode.getType().equals("ENOVIA_VPMProductSpecification")) {
												structure = "VPMBOProductInstance";
												objDescr = "ENOVIA_VPMProductSpecification";
						        		root_classname = "VPMProductRootClass";
							 					warningTag = "warning_ProdSpec_V_ID";
							 					strutureInstance = productInstance;
										}

		    							else { 
												// Any other type is treated as a part instance; the
												// item instance of the selected node's last path
												// element is then fetched so the dialog shows its
												// current fields.
												structure = "VPMBOPartInstance";
												objDescr = "VPMBOPartInstance";
												root_classname = "VPMPartInstance";
							 					warningTag = "warning_PartInstance_V_ID";
							 					strutureInstance = partInstance;
							 					int length = xnodeSelected.Nodes.length;
					    				xnodeItemInstance = myModel.getXNode(xnodeSelected.Nodes[length-1].UUID,xnodeSelected.Nodes[length-1].Type);
										}
	

										myInsertView = new DefaultInsertView((Component)getMasterCATlet(), structure
						                                       ,getMasterCATlet().getClientID()
						                                       ,getMasterCATlet().getServerHost()
						                                       ,xnodeSelected);
						          myInsertView.setAttributDescription(objDescr, root_classname, "OBJECT", "V_ID");
						          myInsertView.setWarningTag(warningTag);
											myInsertView.getView().setVisibleToolBar(false);
	
				  	

						         // OK starts disabled on this path; the view's controllers enable
						         // it.
						         myInsertView.getDialog().OKButton.setEnabled(false);

										 // Closing the dialog stops this command, which runs stop
										 // and disposes the dialog.
										 myInsertView.getDialog().stopCommandOnClose(this);
										myInsertView.getDialog().OKButton.addActionListener(this);

										myInsertView.getDialog().setTitle(TITLE + " : "+xnodeSelected.Nodes[xnodeSelected.Nodes.length-1].Name);
										myInsertView.getDialog().centerDialog();
						        myInsertView.getView().setControlers(myInsertView.getDialog(), null, true,null);


								// Fields come from the existing item instance when one was found,
								// and from the clipboard otherwise.
								if ( xnodeItemInstance != null)
										myInsertView.getView().fillFields(xnodeItemInstance, new Vector(0));
								else 
										myInsertView.getView().fillWithClipboard();

								myInsertView.getDialog().show();
								}
								if (datas.isDataFlavorSupported(VPMDatasFlavor.XnodeSeqFlavor)) {
							 // on va generer une erreur sachant qu'il n'est pas possible de coller plusieurs
							// product/part instance dans un bom
									CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMInstanceEditorRB.getString("error_multi_paste_bom"));
			    			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));

								}	    	
		 					}
			}catch (Exception e)
			{
		    // Any failure during the transfer or dialog setup ends the command quietly; an Error
		    // also shows its message in the status bar.
		    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
			}catch (java.lang.Error e) {
		    getMasterCATlet().displayStatusBarMessage(e.getMessage());
		    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
			}

    }

    /**
     * Standard path: a single node that is not a product specification is pasted directly through
     * pasteSeq. A product specification opens the insert dialog seeded with the copied node, and
     * OK finishes the paste in actionPerformed.
     */
    private void executePaste() {
	try {

		   		Transferable datas = VPMClipboard.clipboard.getContents(this);
					if (datas != null) {
						    if (datas.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor)) {
							    XNodeFlavor xnode = (XNodeFlavor) datas.getTransferData(VPMDatasFlavor.XnodeFlavor);
		    	    				
		    	    				// Direct paste path: the model pastes, the cell is marked
		    	    				// modified, a success status is shown and the command ends.
		    	    				if (!xnode.getType().equals("ENOVIA_VPMProductSpecification")) {
		    	    					myModel.pasteSeq(xnodeSelected,0, nbpaste(),true);
		    				    	myView.setAsModified(nodeSelected);
		    					    // Affichage du statut de la commande  
		    					    String status = MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString("flag_succes_statusbar"), arguments);	
		    					    getMasterCATlet().displayStatusBarMessage(status);
	    	    					fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
		    	    				}else{
		    	   			
										   String structure = null;
										   String root_classname = null;
										   String warningTag = null;
										
		    	    					if (xnode.getType().equals("ENOVIA_VPMPartVersion")) {
			    	    						structure = "VPMBOPartInstance";
			    		      					objDescr = "ENOVIA_VPMPartVersion";		
			    		      					root_classname = "VPMPartMaster";
			    		      					warningTag = "warning_PartMaster_V_ID";
				 			     					strutureInstance = partInstance;
												
											}
		    							else {	
				    					    	structure = "VPMBOProductInstance";
			 					    	objDescr = "ENOVIA_VPMProductSpecification";
			 					    	root_classname = "VPMProductRootClass";
			 					    	warningTag = "warning_ProdSpec_V_ID";
				 			     					strutureInstance = productInstance;
										}

	    	    				    // The dialog is built on the clipboard node itself
	    	    				    // (xnode.toXNode()), unlike the custom path, which builds it
	    	    				    // on the selected node.
	    	    				    myInsertView = new DefaultInsertView((Component)getMasterCATlet(), structure
							                                       ,getMasterCATlet().getClientID()
							                                       ,getMasterCATlet().getServerHost()
							                                       ,xnode.toXNode());
							          myInsertView.setAttributDescription(objDescr, root_classname, "OBJECT", "V_ID");

	    			     					myInsertView.setWarningTag(warningTag);   
	    							
							        myInsertView.getView().setVisibleToolBar(false);
	
						        myInsertView.getView().setControlers(myInsertView.getDialog(), null, true,null);
	    	    				myInsertView.getView().fillWithClipboard();
				

	    			     					// Here OK is enabled immediately, because the fields
	    			     					// are already filled from the clipboard.
	    			     					myInsertView.getDialog().OKButton.setEnabled(true);


											myInsertView.getDialog().stopCommandOnClose(this);
											myInsertView.getDialog().OKButton.addActionListener(this);
	    						     myInsertView.getDialog().setTitle(TITLE + " : "+xnodeSelected.Nodes[xnodeSelected.Nodes.length-1].Name);
	    						     myInsertView.getDialog().centerDialog();
	    							myInsertView.getDialog().show();
	    			      		}
    				}
				// A sequence is pasted only if none of its nodes is a product specification. If
				// one is, nothing is pasted and the command ends.
				if (datas.isDataFlavorSupported(VPMDatasFlavor.XnodeSeqFlavor)) {
	    				boolean  ok = true;
						   		XNodeFlavor[] nodes = (XNodeFlavor[]) datas.getTransferData(VPMDatasFlavor.XnodeSeqFlavor);
		    					// The loop stops at the first product specification it finds.
		    					for (int i=0; ok && (i<nodes.length); i++) {
		    						if (nodes[i].getType().equals("ENOVIA_VPMProductSpecification")) {
		    							ok = false;
		    						}
		    					}
		    					if (!ok) {
		    						fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
		    					}
		    					if (ok) {
	    					myModel.pasteSeq(xnodeSelected,0, nbpaste(),true);
				    	myView.setAsModified(nodeSelected);
					    // Affichage du statut de la commande  
					    String status = MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString("flag_succes_statusbar"), arguments);	
					    getMasterCATlet().displayStatusBarMessage(status);
	    	    			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
		    				
		    					}
		 			}
				}
		}catch (Exception e)
			{
		    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
			}catch (java.lang.Error e) {
		    getMasterCATlet().displayStatusBarMessage(e.getMessage());
		    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
			}
    }

  
    /**
     * Handles only the OK button of the current insert dialog. If the view returns a null node (no
     * valid input), nothing is pasted and the dialog stays open. Otherwise the paste is completed
     * in the way chosen by custo_bom and objDescr, the cell is marked modified and the command
     * ends.
     */
    public void actionPerformed(ActionEvent e) {
    		XNode xNodeNew = null;
			     
			     if (myInsertView != null) {
			    	if( e.getSource() == myInsertView.getDialog().OKButton){
					   		xNodeNew = myInsertView.getView().getXNode(strutureInstance);
							if(xNodeNew != null){
			      
							if(custo_bom){	
								// On the part-instance branch of the custom path, the clipboard
								// sequence is pasted and the selected node stands in for the new
								// one, so lastProcess gets the selected node's last UUID.
								if(objDescr.equals("VPMBOPartInstance")){
					
									xNodeNew = xnodeSelected;
				     			myModel.pasteSeq(xnodeSelected,0, nbpaste(),true);

									  String status = MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString("flag_succes_statusbar"), arguments);	
									  getMasterCATlet().displayStatusBarMessage(status);
								}else
									myModel.addItemInstance(xnodeSelected,xNodeNew,xnodeSelected);

								// Takes the UUID of the last element in the new node's path.
								myInsertView.getView().lastProcess(xNodeNew.Nodes[xNodeNew.Nodes.length-1].UUID);
							}else{
				     		// Without the custom BOM setting, pressing OK still pastes the
				     		// clipboard sequence instead of inserting the node built by the
				     		// dialog.
				     		myModel.pasteSeq(xnodeSelected,0, nbpaste(),true);
						  String status = MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString("flag_succes_statusbar"), arguments);	
						  getMasterCATlet().displayStatusBarMessage(status);
							}
				
				 
				  myView.setAsModified(nodeSelected);
		    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
			     }
				}
			     }
			     	 
    }

 
    public void cleanup() {
    }

    /**
     * Detaches this listener before disposing the dialog, so a stopped command gets no more OK
     * events, then releases the cell's action flag.
     */
    public void stop() {
	if (myInsertView != null) {
	    myInsertView.getDialog().OKButton.removeActionListener(this);
	    myInsertView.getDialog().unlinkToComponent((Component) getMasterCATlet());
	    myInsertView.getDialog().dispose();
	}

	    if (nodeSelected != null)
				nodeSelected.setActionOn(false);
	
	}

    /**
     * Suspending is treated as stopping: the dialog is closed and is not restored by resume.
     */
    public void suspend() {
	stop();
    }

    public void resume() {
    }

}
