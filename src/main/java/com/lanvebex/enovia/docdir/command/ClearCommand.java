/*
 * Asks through a modal dialog whether to clear the whole document model or only the selected
 * documents, performs that clear and reports success or failure on the status bar. initialize()
 * creates the dialog and binds models[0] and the catlet. start() wires the buttons and shows the
 * dialog, and only after the dialog closes does it read flag and clrFlg, which actionPerformed set
 * from the button pressed. start() always ends by firing UNSELECTED, so the command terminates
 * whatever the outcome.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.command.view.ClearCommandView;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.ChangeEvent;

/**
 * This command clears all the data of the model, or only the selected documents. When this
 * command exits, a CommandEvent is triggered to inform that this command terminated.
 */
public class ClearCommand extends Command implements ActionListener 
{
	private ClearCommandView mView=null;
	/**
	 * Both messages are read from the resource bundle once, when the class loads.
	 */
	private static final String successMsg=EnoviaLanguage.DocumentDirectorRB.getString("clearSuccess");
	private static final String failMsg=EnoviaLanguage.DocumentDirectorRB.getString("clearFailed");
	private DocumentCATlet 	catlet=null;
	/** Set when the dialog was confirmed with OK. */
  	private boolean flag=false;
  	
  	/** Set when only the selected documents are to be cleared. */
  	private boolean clrFlg=false;
  	
 
	/**
	 * Creation of a ClearCommand.
	 */
	public ClearCommand() 
	{
		DocumentCATlet.trace.println("Entering ClearCommand::clearCommand()");
		// A one-slot models array, filled with the master catlet's model in initialize() and cast
		// to DocumentModel in start().
		models = new Model[1];
		DocumentCATlet.trace.println("Exiting ClearCommand::clearCommand()");
	}
	
	/**
	 * {@link Command#initialize}.
	*/
	public void initialize() 
	{
		DocumentCATlet.trace.println("Entering ClearCommand::initialize()");
		mView=new ClearCommandView();
	    models[0]=getMasterCATlet().getModel();
	    catlet=(DocumentCATlet)getMasterCATlet();
	    
	    DocumentCATlet.trace.println("Exiting ClearCommand::initialize()");
	}
	  
	/**	
	 * {@link Command#start}.
	 */
	public void start()
	{				
		DocumentCATlet.trace.println("Entering ClearCommand::start()");
		
		// Listeners are added on every start and removed again by either button in
		// actionPerformed, so they never pile up across runs.
		mView.OKButton.addActionListener(this);
		mView.cancelButton.addActionListener(this);
    
		mView.linkToComponent(catlet);
		mView.setSize(250,250);
		mView.centerDialog();
		mView.setModal(true);
		// Reset on each run so that an OK from an earlier run cannot trigger a clear.
		flag=false;
		// The dialog is modal, so show() returns only after actionPerformed has disposed it, by
		// which time flag and clrFlg hold the user's choice.
		mView.show();
		
		if(flag==true)
		{
		if(clrFlg==true)
		{
			// Builds one XNode per selected node, in the same order, for clearNodes.
			DocumentNode [] currentNodes=catlet.getCurrentNodes();
		    XNode [] tmpXNode= new XNode[currentNodes.length]; 
		    if(tmpXNode!= null)
			    {
					for(int i=0; i<tmpXNode.length; i++)
						tmpXNode[i]=currentNodes[i].getXNode();
				    
				    // clearNodes' boolean result picks the success or failure message.
				    if(((DocumentModel)models[0]).clearNodes(tmpXNode))	//clear the data
				    {
				   		catlet.displayStatusBarMessage(successMsg);
				    }
				    else
				    	catlet.displayStatusBarMessage(failMsg);
				   	
			   }

		   }
		 else
		 	{
		 		// Clears all data in the model rather than just the selection.
		 		if(((DocumentModel)models[0]).clear())	//clear the data
				 	{
			 			catlet.displayStatusBarMessage(successMsg);
				 	}
				 else
					{
						catlet.displayStatusBarMessage(failMsg);
					}
			}
		}
		else
		{
			// Reached when the dialog closed without OK, for example after Cancel; this is
			// reported with the failure message.
			catlet.displayStatusBarMessage(failMsg);
		}
			
		// terminate the command via CommandEvent.
		fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
		DocumentCATlet.trace.println("Exiting ClearCommand::start()");
	}
	  
	 /**	
	 * {@link Command#stop}.
	 */
	 public void stop(){
		DocumentCATlet.trace.println("Exiting ClearCommand::stop()");
	 }
	
	 /**	
	 * {@link ChangeListener#stateChanged}.
	 */
	 public void stateChanged(ChangeEvent ev) {}

	 /** @return true. */
	public boolean isValid() { return true; }
    
	 /**
	 * {@link Command#cleanup}.
	 */
	 public void cleanup(){}
	
	 /**
	  * {@link Command#suspend}.
	  */
	 public void suspend(){}
    
	 /**
	  * {@link Command#resume}.
	  */
	 public void resume(){}
     
	 /**
	  * Handles the OK and Cancel buttons of the dialog.
	  */
	public void actionPerformed(ActionEvent evt)
	{
		if (evt.getSource() == mView.OKButton){
			// If neither option is selected, clrFlg keeps its previous value, which is false until
			// some run chooses the selection option.
			if(mView.clearAll.isSelected()){
				System.out.println("Clear All Option Selected");
				clrFlg=false;
			}
			else if(mView.clearSelection.isSelected()){
				System.out.println("Clear Selected Documents Only Option Selected");
				clrFlg=true;
			}
			else{
				catlet.trace.println(" Selection not recognizable ");	
			}
			// Listeners are removed before dispose, so the next start() can add them again without
			// duplicates.
			mView.OKButton.removeActionListener(this);
	    	mView.cancelButton.removeActionListener(this);
	    	mView.dispose();
	    	flag=true;
    	}
    	else if(evt.getSource() == mView.cancelButton){
    		// Cancel leaves flag false, so start() reports failMsg and clears nothing.
    		mView.OKButton.removeActionListener(this);
	    	mView.cancelButton.removeActionListener(this);
    		mView.dispose();
    	}
    	else{
    		catlet.trace.println(" Selection not recognizable ");	
    	}
	}
}
