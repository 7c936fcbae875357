/*
 * Runs the document template command inside the document CATlet. initialize binds the command to
 * the master CATlet's model and builds a TemplateController flagged as template administrator.
 * start and startCommand then have the controller build a TemplateView, which is exposed as
 * views[0] and through getViewPanel. start disposes the view's dialog and fires UNSELECTED at
 * once, so that path ends the command right after the panel is built. Otherwise the command ends
 * through a "stopCommand" property event, finishCommand or the dialog's Cancel button. initialize
 * must run first, because every later method reaches the view through templateController.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.object.DocumentUEDialogPanel;
import com.lanvebex.enovia.docdir.catlet.view.DocumentNtbkView;
import com.lanvebex.enovia.docdir.command.template.TemplateController;
import com.lanvebex.enovia.docdir.command.template.TemplateModel;
import com.lanvebex.enovia.docdir.command.view.TemplateView;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;

public class TemplateCommand extends Command implements ActionListener,
							PropertyChangeListener
{
	/**
	 * Created in initialize and used by every later method to create and reach the TemplateView,
	 * so it is null until initialize runs.
	 */
	private TemplateController templateController = null;
	private TemplateModel templateModel = null;	
	/**
	 * Latest TemplateView built by start or startCommand; it is the same object stored in
	 * views[0].
	 */
	private TemplateView mView = null;	 
	private DocumentCATlet 	masterCATlet = null; 
	
  	private XNode folderXNode;  	
  	private XNode tabXNode;
  	private XNode templateXNode;
  	private XNode documentXNode;
  	
	private StartingModel startModel = null;
	private DocumentModel documentModel = null;
  	private DocumentCATlet documentCATLet = null;
	private DocumentNtbkView myDocumentNtbkView = null; 	
	private DocumentUEDialogPanel documentCreateForm = null;
	
	// flag indicates whether we are creating a template or not.
	private boolean areYouCreatingATemplate = false;
	
	// Check whether we are going to convert a template to a document
	private boolean areYouConvertTemplateToDocument = false;
	
  	/**
	 * Constructor
	 */
	public TemplateCommand() 
	{
		DocumentCATlet.trace.println("Entering TemplateCommand::TemplateCommand()");
		// One slot each: models[0] is filled in initialize and views[0] in start or startCommand.
		models = new Model[1];                                            
		views = new ViewInterface[1]; 	
		startModel = new StartingModel(CommonSupport.getClientId(), CommonSupport.getServerHost());
		documentModel = new DocumentModel(CommonSupport.getClientId(), CommonSupport. getServerHost(), startModel.getMarkerServer(), false);
		 
    	DocumentCATlet.trace.println("Exiting TemplateCommand::TemplateCommand()");
  	}
  
	/**
	* Cerepro call this method when command start
	*/
	public void initialize() 
	{       
	  	DocumentCATlet.trace.println("Entering TemplateCommand::initialize()");  
	  	// The cast requires the hosting CATlet to be a DocumentCATlet; any other type throws
	  	// ClassCastException here.
	  	masterCATlet = (DocumentCATlet)getMasterCATlet();
	  	models[0] = getMasterCATlet().getModel();
	  	// The master model must be a DocumentModel, because the controller is built on it
	  	// directly.
	  	templateController = new TemplateController((DocumentModel)models[0]);
	  	// The controller is always put in administrator mode; nothing in this command checks the
	  	// user's role first.
	  	templateController.setIsUserTemplateAdministrator(true);
	  	
	  	Object o = null;
	  	Class c = null;
	  	try
		{	
	  		// The notebook view is found by class through getSubView; any exception, such as a
	  		// missing class or a failed cast, is swallowed and leaves myDocumentNtbkView null.
	  		c = Class.forName("com.lanvebex.enovia.docdir.catlet.view.DocumentNtbkView");
	  		o = ((DocumentCATlet) getMasterCATlet()).getSubView(c);
	  		myDocumentNtbkView = (DocumentNtbkView)o;
		} catch(Exception e){}
	  	DocumentCATlet.trace.println("Exiting AddSheetCommand::initialize()");
	}

  	/**
   	* Cerepro call this method to run this command
   	*/
  	public void start() 
  	{
	    DocumentCATlet.trace.println("Entering TemplateCommand::start()"); 
	    // createTemplateView must run before getTemplateView, which reads the view it builds.
	    templateController.createTemplateView(); //create View
		// The view's own dialog is closed at once, so only the panel stays in use as this
		// command's view.
		templateController.getTemplateView().getDialog().dispose();
	    
	    // This MView is used in getViewPanel
	    mView = templateController.getTemplateView();	
	    views[0] = mView;
	    
	    DocumentCATlet.trace.println("Exiting TemplateCommand::start()"); 
	    // Firing UNSELECTED immediately deselects the command as soon as the panel exists.
	    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
  	}

	/**
	* Cerepro call this method when onCancel the action
	*/
  	public void stop() {}

	/**
   	* Cerepro call this method when onOk the action
   	*/
  	protected boolean startCommand()
  	{
    	DocumentCATlet.trace.println("Entering TemplateCommand::startCommand()");
   		// Same view setup as start, but the dialog stays open and the command stays selected; it
   		// always reports success.
   		templateController.createTemplateView(); //create View 

    	// This MView is used in getViewPanel
   		mView = templateController.getTemplateView(); 
    	views[0] = mView;
    
    	DocumentCATlet.trace.println("Exiting TemplateCommand::startCommand()");
    	
    	return(true);
  	}

	/**
	* Cerepro call this method when Ok/Cancel the action
	*/
  	public void finishCommand(boolean p_result)
  	{
    	DocumentCATlet.trace.println("Entering TemplateCommand::finishCommand(boolean)"); 
    	if(mView != null)
    	{
    	
    	}
    	// UNSELECTED is fired whatever p_result is, so OK and Cancel end the command the same way.
    	fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
    
    	DocumentCATlet.trace.println("Exiting TemplateCommand::finishCommand(boolean)");    
  	}

 	public boolean isDeletable(){
    	return true;
 	}

  	/**
   	* Method used to respond to view events
   	*/
  	public void propertyChange(PropertyChangeEvent p_evt)
  	{
    	DocumentCATlet.trace.println("Entering TemplateCommand::propertyChange(evt)"); 
    
    	// Only "stopCommand" ends the command; other property names are just traced.
    	if(p_evt.getPropertyName().equals("stopCommand"))   
    	{
      		fireCommandEvent( new CommandEvent( this, this, CommandEvent.UNSELECTED ) );      
    	}
     
    	DocumentCATlet.trace.println("Exiting TemplateCommand::propertyChange(evt)");
  	}
  
  	public void stateChanged(ChangeEvent p_evt){}

  	/**
   	* Use this method to correctly prevent the execution of the runCommnad method.
   	*/
  	public boolean isValid(){  
    	return true;
  	}

  	public void suspend()
  	{ 
    	if(mView != null) {
     	 
    	}
  	}
  
  	public void resume(){}
   
   	/**
   	* Used to perform set the view panel defaults.
   	*/
  	protected void setViewDefaults()
  	{   
    	TemplateView myTemplateView = templateController.getTemplateView();
    
    	// Revalidate, repaint and updateUI force the panel to lay itself out again and redraw with
    	// the current look and feel.
    	myTemplateView.revalidate();
    	myTemplateView.repaint();
    	myTemplateView.updateUI(); 
  	}

  	/**
   	* Used to return the view panel for this command.  This is called after the
   	* initialize method.
   	*/
  	protected JPanel getViewPanel()
  	{    
    	JPanel vp = null;
    	// Hands back the same panel that start or startCommand stored, so it depends on one of
    	// them having run.
    	vp = templateController.getTemplateView();
    	return vp;
  	}
  
  	public boolean validateViewPanel()
  	{
    	DocumentCATlet.trace.println("Entering TemplateCommand::validateViewPanel()");   
    	DocumentCATlet.trace.println("Exiting TemplateCommand::validateViewPanel()");
    	return true;
  	}

  	public void cleanup()
  	{   

  	}
  
  	public void actionPerformed(ActionEvent evt) 
  	{
   		OKCancelCommandDialog d;

   		// The dialog is looked up again on each event, so the buttons compared below belong to the
   		// current view.
   		d = templateController.getTemplateView().getDialog();

   		// OK unregisters both buttons and closes the dialog but fires no UNSELECTED, so the
   		// command stays selected.
   		if(evt.getSource()==d.OKButton) 
   		{
     		d.OKButton.removeActionListener(this);
     		d.cancelButton.removeActionListener(this);
     		d.dispose();
   		} 
   		else 
   		{
       		// Cancel also fires UNSELECTED to end the command; events from any other source are
       		// ignored.
       		if(evt.getSource()==d.cancelButton) 
       		{
          		d.OKButton.removeActionListener(this);
          		d.cancelButton.removeActionListener(this);
          		d.dispose();
          		fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED)); 
       		}
   		}
 	}

}
