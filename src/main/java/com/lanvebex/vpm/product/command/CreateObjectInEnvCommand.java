/*
 * Runs an insert on the first selected tree cell. The cell is first checked by an "insert"
 * CommandManager, then an OK/Cancel dialog shows a creation form with a part-instance creator and
 * a product-instance creator. The form model's "addObject" event enables OK. OK hands the created
 * nodes to the model under the selected node, Cancel cuts the deletable ones, and both fire
 * UNSELECTED. initialize must run before start, and stop detaches everything start attached.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.createForm.createFormCatlet;
import com.lanvebex.vpm.base.createForm.model.createFormModel;
import com.lanvebex.vpm.base.createForm.object.DefaultCreatedObject;
import com.lanvebex.vpm.base.createForm.object.createObject;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.createObject.createPartInstance;
import com.lanvebex.vpm.createObject.createProductInstance;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JOptionPane;

public class CreateObjectInEnvCommand extends DefaultCommand implements ActionListener, PropertyChangeListener
{
	protected OKCancelCommandDialog myDialog;
	private final String	TITLE					= VpmLanguage.VPMInstanceEditorRB.getString("InsertIIPanel_Title");
	/**
	 * Cached on first use from element 0 of the model's current selection and reused afterwards;
	 * getTitle and getXNode assume that selection holds at least one cell.
	 */
	private CellTree		mySelection				= null;
	protected CommandManager myManager				= new CommandManager( "insert" );
	protected createFormCatlet myForm;
	private createObject[] 	lstCreate;

	protected static Trace CreateObjectTrace = Trace.getInstance("CreateObject");

	/**
	 * Marks the cached cell as acted on each time it is called; stop clears the mark, so the flag
	 * stays set for the whole dialog session.
	 */
	public XNode getXNode()
	{
		if (mySelection == null) mySelection = myModel.getCurrentSelection()[0];
		mySelection.setActionOn(true);
		return mySelection.getXNode();
	}
	public String getTitle()
	{
		if (mySelection == null) mySelection = myModel.getCurrentSelection()[0];
		return TITLE + " : " + mySelection.toString();
	}

	public void initialize()
	{
		super.initialize();
		myDialog = new OKCancelCommandDialog((Component)getMasterCATlet(), getTitle());
	}
	public void start()
	{
		if ( myManager.isValidCommand(getXNode()) == false)
		{
			CATJOptionPane.showMessageDialog((Component)getMasterCATlet(), 
					myManager.getError(),getTitle(),
					JOptionPane.ERROR_MESSAGE);
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
			return;
		}
		if ( (mySelection != null) && (isStart(mySelection.getPath()) == false))
		{
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
			return;
		}
		lstCreate = new createObject[2];
		lstCreate[0] = new createPartInstance(getXNode(), myModel );
		((createPartInstance)lstCreate[0]).setDialogControl(myDialog);
		
		lstCreate[1] = new createProductInstance(getXNode(), myModel );
		((createProductInstance)lstCreate[1]).setDialogControl(myDialog);
		// Removing the previous form keeps a resumed command from stacking two forms in the
		// content pane.
		if (myForm != null) myDialog.getContentPane().remove(myForm);
		myForm = new createFormCatlet("CreateObject", lstCreate);
		myForm.getModel().addPropertyChangeListener(this);
		myDialog.getContentPane().add(BorderLayout.CENTER, myForm);
		myDialog.linkToComponent(getMasterCATlet());
		// Listeners are added on every start and removed in stop; calling start twice without stop
		// would deliver each click twice.
		myDialog.OKButton.addActionListener(this);
		myDialog.OKButton.setEnabled(false);
		myDialog.cancelButton.addActionListener(this);
		Dimension iDimension = new Dimension(680,440);
		myDialog.setSize(iDimension);
		// Centers the 680x440 box on the master component, which must be showing on screen; e.g.
		// master at (100,50) sized 1000x800 gives x=100+500-340=260 and y=50+400-220=230.
		Point loc = ((Component)getMasterCATlet()).getLocationOnScreen();
		Dimension siz = ((Component)getMasterCATlet()).getSize();
		myDialog.setLocation((int)(loc.x+siz.width/2-iDimension.width/2),
				(loc.y+siz.height/2-iDimension.height/2));		
		// The final size is applied after positioning, so the top-left corner stays where it was
		// placed for 680x440.
		myDialog.setSize(604, 572);
		myDialog.show();
	}

	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("addObject"))
		{
			myDialog.OKButton.setEnabled(true);
		} 			
	}

	public void actionPerformed( ActionEvent iEvt)
	{
		if (iEvt.getSource() == myDialog.cancelButton)
		{
			DefaultCreatedObject[] lstCreated = myForm.getListOfCreatedObject();
			for (int i=0, nb=lstCreated.length; i<nb; i++)
			{
				if ( lstCreated[i] != null && lstCreated[i].isDeletable() )	lstCreated[i].cutObject(false);
			}
		}
		else
		{
			if (iEvt.getSource() == myDialog.OKButton)
			{
				createFormModel formModel = (createFormModel)myForm.getModel();
				// An object still open in the form is added to the list first when it qualifies,
				// so OK also keeps it.
				createObject myObj = formModel.getCurrentObject();	 
				if (myObj != null)
				{		
					if ((myObj.isPossibleToAddObject()))
						formModel.addObjectInList(myObj);
				}
				DefaultCreatedObject[] lstCreated = myForm.getListOfCreatedObject();
				int nb = lstCreated.length;
				if (nb > 0)
				{
					// Null entries are traced and skipped, e.g. [a, null, b] yields two nodes and
					// one trace line.
					Vector v = new Vector(nb);
					for (int i=0; i<nb; i++)
					{
						if ( lstCreated[i] != null )
						{
							v.addElement(lstCreated[i].getCreatedObject());
						}
						else
							CreateObjectTrace.println("[CreateObjectInEnvCommand] object null");
					}
					if (v.size() > 0)
					{
						XNode[] lstXNode = new XNode[v.size()];
						v.copyInto(lstXNode);
						// The new nodes go to the model under the selected node; with none
						// collected, the model is left untouched.
						myModel.updateViewSeq(getXNode(), lstXNode);
					}
					else
						CreateObjectTrace.println("[CreateObjectInEnvCommand] pas de updateViewSeq car pas de nouvel object");
				}
			}
		}
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}
	public void stop()
	{
		if (myDialog != null) 
		{
			myDialog.OKButton.removeActionListener(this);
			myDialog.cancelButton.removeActionListener(this);
			myDialog.unlinkToComponent(getMasterCATlet());
			myDialog.dispose();
		}
		
		if (mySelection != null) mySelection.setActionOn(false);
				
		if (myForm != null) 
		{		
			myForm.getModel().removePropertyChangeListener(this);
			myForm.stop();						
			myForm.doCleanup(); 
		}
		
	}
	public void cleanup()
	{
		if (myForm != null)	myForm.cleanup();
	}
	public void suspend()
	{
		// Suspending tears down the dialog and form; resume rebuilds them through start with a new
		// form and a new created-object list.
		stop();
	}
	public void resume()
	{
		start();
	}
}
