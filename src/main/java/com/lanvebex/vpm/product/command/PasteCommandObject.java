/*
 * Pastes the shared clipboard content into the selected tree cell, either straight through the
 * ItemInstanceModel or through a creation dialog. start first has a CommandManager check the
 * cached target, then branches on the clipboard flavour. A single node of any type other than the
 * two version/specification types, or a sequence made only of the four accepted types, is pasted
 * directly and the view is marked modified. A single node of those two types opens an OK/Cancel
 * dialog holding a creation form, and actionPerformed finishes that case. initialize must run
 * before start because it fills the model and view fields.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.datatransfer.NodeFlavor;
import com.lanvebex.vpm.base.createForm.createFormCatlet;
import com.lanvebex.vpm.base.createForm.model.createFormModel;
import com.lanvebex.vpm.base.createForm.object.DefaultCreatedObject;
import com.lanvebex.vpm.base.createForm.object.createObject;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.command.view.AttributView;
import com.lanvebex.vpm.createObject.createPartInstance;
import com.lanvebex.vpm.createObject.createProductInstance;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.Component;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.text.MessageFormat;

public class PasteCommandObject extends Command implements java.awt.event.ActionListener, java.beans.PropertyChangeListener{

    /**
     * Set by initialize from the owning application; every paste goes through myIIModel and marks
     * cells on myIIView.
     */
    protected ItemInstanceModel myIIModel;
    protected instanceClassView myIIView;
	
	/**
	 * Only created in the dialog branch of start; while it is null, actionPerformed and stop skip
	 * all dialog work.
	 */
	private OKCancelCommandDialog dialog = null;
	/**
	 * getTitle appends " : " and the target cell's text to this bundle label.
	 */
	private final String TITLE = new String(VpmLanguage.VPMInstanceEditorRB
			.getString("command_addIS"));
	protected AttributView myViewAttribut = null;
    private CommandManager myManager;
    /**
     * Target cell, read once from element 0 of the current selection of models[0] and then kept
     * for the command's life, so later selection changes do not move it.
     */
    private CellTree mySelection = null;
	protected createFormCatlet myForm;
	/**
	 * One-slot array holding the part or product instance creator that is handed to the form.
	 */
	private createObject [] lstCreate;
	public PasteCommandObject()
	{
		super();
		// Validates the target cell and supplies the error text shown when it refuses.
		myManager = new CommandManager("paste");
	}

    public void initialize() {
        myIIModel = ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel();
        myIIView = (instanceClassView)
                   ((VpmApplicationCATlet)getMasterCATlet()).getSubView(
                                                         instanceClassView.class);
    }

    public XNode getXNode() {
		// The first call caches the cell and flags it with setActionOn(true), and stop clears that
		// flag; later calls reuse the cached cell.
		if (mySelection==null){
		    mySelection = ((ItemInstanceModel)models[0]).getCurrentSelection() [0];
			mySelection.setActionOn(true);
		}
        return mySelection.getXNode();
    }

	/**
	 * Passed as the mode argument of every paste and pasteSeq call; this class returns 0.
	 */
	public int getTypePaste(){
		return 0;
	}

	public String getTitle(){
		// Fills the same cache as getXNode, but without setting the action flag.
		if (mySelection==null)
		    mySelection = ((ItemInstanceModel)models[0]).getCurrentSelection()[0];
		return TITLE+" : "+mySelection.toString();
	}

    public boolean checkObjectFromManager()
    {
		return myManager.isValidCommand(mySelection);
    }


	public void start()
	{
        // A refused target shows the manager's error and ends the command before the clipboard is
        // read.
        if(!checkObjectFromManager())
        {
			CATJOptionPane.showMessageDialog((java.awt.Component)getMasterCATlet(),myManager.getError(),"",0);
			fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
            return;
        }
		  
		Transferable tr=com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard.clipboard.getContents(this);
		if (tr!=null) {
			if (tr.isDataFlavorSupported(com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor.XnodeFlavor)){
				com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor o=null;
				try {
					// A failed transfer ends the command without any message.
					o=(com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor)tr.getTransferData(com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor.XnodeFlavor);
				} catch (Exception e){
					fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
					return;
				}
				// The two types excluded here cannot be pasted directly; they need a new instance
				// built through the form in the else branch.
				if (!o.getType().equals("ENOVIA_VPMPartVersion") && !o.getType().equals("ENOVIA_VPMProductSpecification")){
					Node[] CHNodes = new Node[0];
					XNode xn = new XNode("","",CHNodes);
					// Only java.lang.Error is caught, and its message replaces the success text in
					// the status bar.
					try {    
						XNode r = getXNode();
						// Generic-component targets use the four-argument paste with true as the
						// last argument; all other targets use the three-argument form.
						if (r.Type.equals("ENOVIA_V508GenericComp")||
								r.Type.equals("ENOVIA_V508GenericComp"))
						{
							myIIModel.paste(r, xn, getTypePaste(), true);
							myIIView.setAsModified (r);
						} else {
							myIIModel.paste(r, xn , getTypePaste());
							myIIView.setAsModified (getXNode());
						}
						// The success text is flag_succes_statusbar formatted with the
						// command_paste label as its single argument.
						java.lang.Object[] arguments = 
						new java.lang.Object[]{VpmLanguage.VPMInstanceEditorRB.getString("command_paste")};
						String msg = MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString("flag_succes_statusbar"), arguments);
						((VpmApplicationCATlet)getMasterCATlet()).displayStatusBarMessage(msg);
						
							                    
					} catch (java.lang.Error e)
					{
						System.out.println("\t Pb on Paste");
						((VpmApplicationCATlet)getMasterCATlet()).displayStatusBarMessage(e.getMessage());
					}
				} else if (o.getType().equals("ENOVIA_VPMPartVersion") || o.getType().equals("ENOVIA_VPMProductSpecification"))
				{
					
					
			        // This branch returns without firing UNSELECTED, so the command stays active
			        // until a dialog button reaches actionPerformed.
			        dialog = new OKCancelCommandDialog((Component)getMasterCATlet(),this.getTitle());
					lstCreate = new createObject[1];
					NodeFlavor[] la = o.getNodeFlavor(); 
					// Only the last flavour is resolved; with flavours [a, b, c], the object comes
					// from c's uuid and type.
					NodeFlavor n = la[la.length-1];
					XNode  object = myIIModel.getXNode(n.s_uuid,n.s_type);
					if (o.getType().equals("ENOVIA_VPMPartVersion"))		
					{
						lstCreate[0] = new createPartInstance(getXNode(),myIIModel,object);
						((createPartInstance)lstCreate[0]).setDialogControl(dialog);
					}
					if (o.getType().equals("ENOVIA_VPMProductSpecification"))		
					{
						lstCreate[0] = new createProductInstance(getXNode(),myIIModel,object);
						((createProductInstance)lstCreate[0]).setDialogControl(dialog);
					}
							
					
					myForm = new createFormCatlet("CreateObject", lstCreate);
					// OK starts disabled and is only enabled by propertyChange once the form
					// reports addObject.
					myForm.getModel().addPropertyChangeListener(this);

					
					
					dialog.getContentPane().add("Center",myForm);
					dialog.linkToComponent(getMasterCATlet());
					dialog.OKButton.addActionListener(this);
					dialog.OKButton.setEnabled(false);
					dialog.cancelButton.addActionListener(this);
					java.awt.Dimension d = new java.awt.Dimension(680, 440);
					dialog.setSize(d);
                	dialog.stopCommandOnClose(this);
					dialog.centerDialog();
					dialog.show();
					return;
					
				}
				
			}else if (tr.isDataFlavorSupported(com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor.XnodeSeqFlavor)){
				com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor[] o;
				try {
					o=(com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor[])tr.getTransferData(com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor.XnodeSeqFlavor);
				} catch (Exception e){
					fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
					return;
				}
				// pre ends true only if every element has one of the four accepted types. For
				// example, [part instance, document revision] gives true, while any other type
				// sets it false and stops the loop. An empty array leaves it false, so nothing is
				// pasted.
				boolean pre = false;

				for (int i=0; i<o.length ; i++){
					String s = o[i].getType();
					if (s.equals("VPMBOPartInstance") || s.equals("VPMBOProductInstance") || 
					s.equals("ENOVIA_VPMDocumentRevision") || s.equals("ENOVIA_VPMTPFolderVersion")){
						pre = true;
					} else {
						pre = false;
						break;
					}
				}

				if (pre){
					Node[] CHNodes = new Node[0];
					XNode  dest = new XNode("","",CHNodes);

					try {    
						// pasteSeq gets the same arguments in both branches; only non-generic
						// targets are marked modified afterwards.
						if (!getXNode().Type.equals("ENOVIA_V508GenericComp") &&
							!getXNode().Type.equals("ENOVIA_V508GenericComp"))
						{
								myIIModel.pasteSeq(getXNode(), getTypePaste(), 1, true);
								myIIView.setAsModified (getXNode());
						}else 
						{
							System.out.println("$$$$$$$$$$$$$$$calling pasteSeq with updateView = false");
							myIIModel.pasteSeq(getXNode(), getTypePaste(), 1,true);							
						}
					} catch (java.lang.Error e)
					{
						((VpmApplicationCATlet)getMasterCATlet()).displayStatusBarMessage(e.getMessage());
					}


				}
			}
		}
		// Direct pastes, unsupported or empty clipboards and refused sequences all end the command
		// here.
		fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
		
	}

	
	/**
	 * Does nothing until the dialog exists. Cancel calls cutObject(false) on every non-null
	 * created object that reports isDeletable. OK passes the created nodes to updateViewSeq under
	 * the target. Either button then fires UNSELECTED.
	 */
	public void actionPerformed(ActionEvent e) {
		
		if (dialog != null){
		    if (e.getSource() == dialog.cancelButton) {
		    	DefaultCreatedObject [] lst = myForm.getListOfCreatedObject();
		        int size = lst.length;
		    	for (int i = 0; i < size; i++) 
		    	{
		    		if (lst[i] != null)
		    		{
		    			if (lst[i].isDeletable())
		    			{
		    				lst[i].cutObject(false);
		    			}
		    		}
		    	}
		    } else if (e.getSource() == dialog.OKButton) {
	        	createObject tmpCrea = ((createFormModel)myForm.getModel()).getCurrentObject();
	        	// A filled-in current object that was never added is added first, so it is counted
	        	// among the created objects.
	        	if (tmpCrea != null && tmpCrea.isPossibleToAddObject()) ((createFormModel)myForm.getModel()).addObjectInList(tmpCrea);
		    	DefaultCreatedObject [] lst = myForm.getListOfCreatedObject();
		        int size = lst.length;
		        if (size > 0)
		        {
			    	java.util.Vector vect = new java.util.Vector(size);
			    	for (int i = 0; i < size; i++) 
			    	{
			    		if (lst[i] != null)
			    		{
			    			vect.addElement(lst[i].getCreatedObject());
			    		} else {
			            	System.out.println("[PasteCommandObject] object null");			    			
			    		}
			    	}
			    	// Null entries are skipped, so updateViewSeq runs only when at least one
			    	// object was created.
			    	if (vect.size() > 0)
			    	{
				    	XNode[] elmts = new XNode[vect.size()];
				    	vect.copyInto(elmts);
				        myIIModel.updateViewSeq(this.getXNode(), elmts);
			    	} else {
			    		 System.out.println("[PasteCommandObject] pas de updateViewSeq car pas de nouvel object");	
			    	}
		        }
		    }

			
			fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
		}
	}

	/**
	 * Only addObject changes the button, and nothing here disables it again.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		String propName = evt.getPropertyName();
		if (propName.equals("addObject"))
		{
			dialog.OKButton.setEnabled (true);
		}
	}
	
	/**
	 * Removes this command's listeners before disposing the dialog, then clears the action flag
	 * and stops the form; the form's cleanup is left to cleanup().
	 */
	public void stop() {
		if (dialog != null){
			dialog.OKButton.removeActionListener(this);	
			dialog.cancelButton.removeActionListener(this);
			dialog.unlinkToComponent(getMasterCATlet());
			dialog.dispose();
		}
		if (mySelection!=null) mySelection.setActionOn(false);
		if (myForm !=null) {
			myForm.getModel().removePropertyChangeListener(this);
			myForm.stop();
			myForm.doCleanup();
		}
	}
	
    
    public void cleanup() {
		if (myForm !=null) myForm.cleanup();
    }
    
    public void suspend() {
        
    }
    
    public void resume() {
        
    }
}
