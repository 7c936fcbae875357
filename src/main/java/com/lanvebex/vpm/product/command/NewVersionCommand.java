/*
 * Runs the new-version command on the last selected tree cell. start() checks the cell with a
 * CommandManager and records its UUID and a BaseObject. It then opens a date chooser or an action
 * chooser, or versions the cell at once. The chooser buttons call back into actionPerformed, which
 * leads to newVersion(). newVersion() asks the ItemInstanceModel for the version, marks the view
 * modified and fires a configuration effectivity event. The model then calls partVerCreated, which
 * captures the part creation against an action. initialize() must run before start(), because it
 * fills models and views and registers the listener that cleanup() removes.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.Query.Util.QueryAttribFilter;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.config.command.model.CfgStaticModel;
import com.lanvebex.vpm.config.command.view.ActionChooser;
import com.lanvebex.vpm.config.command.view.CfgDateChooser;
import com.lanvebex.vpm.config.event.CfgEffectivityEvent;
import com.lanvebex.vpm.config.misc.CfgConfigured;
import com.lanvebex.vpm.idl_interfaces.BaseObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.event.PartVerCreatedEvent;
import com.lanvebex.vpm.product.event.PartVerCreatedEventListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 *  Creates a new version of the selected object, optionally asking for a date and an action
 */       
public class NewVersionCommand extends Command implements ActionListener, PartVerCreatedEventListener, DocumentListener {
	
	/**
	 * Trace channel for this command; start() writes to it at level 5.
	 */
	private Trace cfgNewVersion = Trace.getInstance("CfgNewVersion");
	
	/**
	 * Localized message shown when OK is pressed in the date chooser while it has no date.
	 */
	private String _pleaseSelectDate = VpmLanguage.VPMConfigRB.
                                                     getString("pleaseSelectDate");
		
	/**
	 * Validator built for "version"; start() refuses any selection it rejects.
	 */
	private CommandManager myManager;
	
	/**
	 * UUID of the last entry in the selected XNode's Nodes array, set by start() and passed with
	 * the chosen date to the configuration model.
	 */
	private byte []  selectedUUID = null;
	/**
	 * Built by start() from the selected XNode and wrapped in the CfgConfigured entry of the
	 * effectivity event fired by newVersion().
	 */
	private BaseObject selectedObject = null;
	
	private CfgDateChooser	_dateChooser;
	private ActionChooser _actionChooser = null;
	/**
	 * Both chooser flags are recomputed on every start(), so these initial values are replaced
	 * before use.
	 */
	private boolean		useDateChooser	= true;
	private boolean useActionChooser = false;
	
	private VpmApplicationCATlet myCatlet;
	/**
	 * Last XNode delivered by partVerCreated; it is also handed to the CATlet.
	 */
	private XNode partcreatedxnode = null;
	private Date	date	= null;
	/**
	 * Taken from a chooser only when no action is current and automatic part-version capture is
	 * on; otherwise it keeps its previous value.
	 */
	private String	action	= null;
	/**
	 * Name of the action last used for capture in partVerCreated; a cancel in either chooser
	 * writes it back to the CATlet.
	 */
	private String priorActionName;
	
	///////////////////////////////////////////
	// constructor
	public NewVersionCommand() {
        super();
        // One slot each; initialize() fills slot 0 with the item instance model and the instance
        // view.
        views = new ViewInterface[1];
        models = new Model[1];
        myManager = new CommandManager("version");
    } // EOM
    
///////////////////////////////////////////////////////////////////////////////////////
	// Initialize
	public void initialize() {
    	// Kept typed so the action and capture calls below need no further casts.
    	myCatlet = (VpmApplicationCATlet) getMasterCATlet();
	    
	    // Attach to the model
	    this.models[0] =
            ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel();
		
		// Attach to the views
        this.views[0] = ((VpmApplicationCATlet) getMasterCATlet()).
        getSubView(com.lanvebex.vpm.product.catlet.view.instanceClassView.class);
		
	    ((ItemInstanceModel)models[0]).addPartVerCreatedEventListener(this);

	    
	} // EOM                   

	/*
	 * This method constructs a QueryAttribFilter on CFGABLE.NAME for the given operand.
	 */
	public QueryAttribFilter getModFilter(String name) 
	{
		// The numeric settings are declared as int and narrowed to short when stored in the
		// filter.
		int vpmType = 11;
		byte t[] = new byte[0];
		String owner = new String("ENOVIA_EFF_MOD");
		int rowIndex = 1;
		// The filter's fields are assigned directly, so the result matches CFGABLE.NAME against
		// the given operand for owner ENOVIA_EFF_MOD in row 1, with an empty UUID.
		QueryAttribFilter qaFilter = new QueryAttribFilter();
		qaFilter.filterName = "CFGABLE.NAME";
		qaFilter.vpmType       = (short) vpmType;
		qaFilter.UUID          = t;
		qaFilter.operand       = name;
		qaFilter.owner         = owner; 
		qaFilter.rowIndex      = (short) rowIndex;
		return qaFilter;
	} // EOM

///////////////////////////////////////////////////////////////////////////////////////
	public void removeUpdate(DocumentEvent de)
	{
		System.out.println("New version cmd, remove update");
		// The OK button is enabled only while the typed text is a valid date and the chooser also
		// yields a non-null Date; this check runs again after every edit.
		boolean isValidDateFormat = _dateChooser.getDateTextField().isDisplayedDateValid();
		boolean enableOKButton = isValidDateFormat && _dateChooser.getDate() != null;  
		
		_dateChooser.OKButton.setEnabled(enableOKButton);
	}
	
///////////////////////////////////////////////////////////////////////////////////////
    public void changedUpdate(DocumentEvent de)
    {
		// Swing fires changedUpdate for attribute changes, not text edits, so the OK button state
		// is left alone here.
		System.out.println("New version cmd, changed update");
    }

///////////////////////////////////////////////////////////////////////////////////////
	public void insertUpdate(DocumentEvent de)
	{
		// Same rule as removeUpdate, so typing and deleting keep the OK button in step with the
		// field.
		System.out.println("New version cmd, insert update");
		boolean isValidDateFormat = _dateChooser.getDateTextField().isDisplayedDateValid();
		boolean enableOKButton = isValidDateFormat && _dateChooser.getDate() != null;
		
		_dateChooser.OKButton.setEnabled(enableOKButton);
	}
    			
///////////////////////////////////////////////////////////////////////////////////////
	public void actionPerformed( ActionEvent event) {
					
		// Both choosers share this listener, so the event source is compared with each dialog's
		// buttons to pick the branch.
		if(  _dateChooser != null && event.getSource().equals( _dateChooser.OKButton) )
		{	
			// User or script has selected a date  in the Date Chooser dialog. Now perform a new version.
			date = _dateChooser.getDate();
	
			// A chooser's action is used only when no action is current in the CATlet and
			// automatic part-version capture is enabled.
			String currentActionName = myCatlet.getCurrentAction();
			if(currentActionName == null || currentActionName.isEmpty()) {
				if(myCatlet.getPropertiesAutoPartVerCapture())	{
					action = _dateChooser.getAction();
				}
			}
			
			// A missing date only produces a message: no version is created, but the dialog is
			// still closed below.
			if ( date == null ) 
			{
				CommonSupport.sendNonAckMessage(2, _pleaseSelectDate);
			}
        	else
        	{
		        setDateForNewVersion(date);
	        }

			// destroy the date chooser
        	_dateChooser.closeDialog();
			// The dialog is hidden and disposed whether or not a version was made.
			_dateChooser.setVisible(false);
			_dateChooser.dispose();
			System.out.println("newVersion successful");
        }
        else if(  _dateChooser != null && event.getSource().equals( _dateChooser.cancelButton) )
        {	
        	
        	// Cancel puts back the prior action name and deselects the command without creating a
        	// version.
        	myCatlet.setPriorActionName(priorActionName);
			
			//destroy the date chooser
			_dateChooser.closeDialog();
			_dateChooser.setVisible(false);
			_dateChooser.dispose();
			
        	fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        }
        
    	// This chain is separate from the date chooser one, so it is checked after it; only the
    	// action chooser's own buttons match here.
    	if(  _actionChooser != null && event.getSource().equals( _actionChooser.OKButton) )
		{			
			String currentActionName = myCatlet.getCurrentAction();
			if(currentActionName == null || currentActionName.isEmpty())	{
				if(myCatlet.getPropertiesAutoPartVerCapture())
					action = _actionChooser.getAction();
				}
			// newVersion() deselects the command itself, so this branch fires no further event.
			newVersion();
			// destroy the action chooser
        	_actionChooser.closeDialog();
			_actionChooser.setVisible(false);
			_actionChooser.dispose();
        }			

        else if(  _actionChooser != null && event.getSource().equals( _actionChooser.cancelButton) )
		{
			// Unlike a cancel in the date chooser, this cancel still creates the version, only
			// without taking a new action from the dialog.
			myCatlet.setPriorActionName(priorActionName);
			newVersion();
			
           	// destroy the action chooser
        	_actionChooser.closeDialog();
			_actionChooser.setVisible(false);
			_actionChooser.dispose();
			
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
		}
		
		// The waiting cursor is hidden after every button event, whichever branch ran.
		CommonSupport.hideWaitingCursor();
	}
	
/////////////////////////////////////////////////////////////////////////////
	private void setDateForNewVersion(Date date) {
		
		// Register the new version date in the configuration model
		CfgStaticModel.getCfgModel().newVersion(date, selectedUUID);
	
		// The date is registered for selectedUUID in the configuration model before the version
		// itself is created.
		newVersion(); 
    } // EOM setDateForNewVersion

/////////////////////////////////////////////////////////////////////////////
	public void start() {
 		// Every exit from start(), including the early return, hides this cursor again.
 		CommonSupport.showWaitingCursor();
    	cfgNewVersion.println("NewVersionCommand:start()", 5);
    	
		// The date chooser follows the model's applicability-date setting, and the action chooser
		// follows the automatic capture property.
		useDateChooser	= ((ItemInstanceModel)models[0]).getApplicDateSetting();
		useActionChooser = myCatlet.getPropertiesAutoPartVerCapture();
		// Any value of the Script system property turns off both dialogs, so a scripted run
		// versions without asking for input.
		if (System.getProperty("Script") != null) {
			System.out.println("we are in a script, don't ask for date or action");
			useDateChooser = false;
			useActionChooser = false;				
		}
				
		
		cfgNewVersion.println("Use Date Chooser?  " + useDateChooser + " / Use Action Chooser?  " +  useActionChooser, 5); 

 		//Retrieve the last selected cell
 		CellTree cc[] = ((ItemInstanceModel) models[0]).getCurrentSelection();
        // Expects at least one selected cell; the last one in the array is the one acted on.
        CellTree selection = cc[cc.length-1];

        // A rejected selection shows an error, deselects the command and ends start() before any
        // state is recorded.
        if (!(myManager.isValidCommand(selection))) {
      	   System.out.println("==== CommandManager.isValidCommand() returns FALSE  #1.");
	       CommonSupport.sendNonAckMessage(1,
				                    VpmLanguage.VPMInstanceEditorRB.getString(
                                    "error_object_norelease"));
           this.fireCommandEvent(new CommandEvent(this, this, 
                                                  CommandEvent.UNSELECTED));
           CommonSupport.hideWaitingCursor();
    	   return;
        }        
	
         // get the object and its UUID
        XNode xnode = selection.getXNode();
        // The last node holds the UUID used; with three nodes, for example, index 2 is read.
        int rev = xnode.Nodes.length;
		selectedUUID = xnode.Nodes[rev-1].UUID;
		selectedObject = new BaseObject(xnode.Name, xnode.Type, new String("No info"), xnode.Nodes[rev-1].UUID);
		
		// an action is already current: capture part and version with it
		String currentActionName = myCatlet.getCurrentAction();
		// With a current action, its XNode comes from the CATlet cache or is looked up by name and
		// cached. It becomes the auto-capture vector, and only a date chooser with that fixed
		// action name can be shown.
		if(currentActionName != null && !currentActionName.isEmpty()) {
			XNode nnode = myCatlet.getCurrentActionXNode();
			if(nnode == null) {
				nnode = ((ItemInstanceModel)models[0]).getActionXNode(currentActionName);
				myCatlet.setCurrentActionXNode(nnode);
			}
			myCatlet.setAutoCaptureVector(nnode);	// action xnode
			if(useDateChooser) {
				_dateChooser = new CfgDateChooser((JCATlet)getMasterCATlet(), myCatlet.getAutoCaptureVector(), currentActionName, false);
			}
		}
	
		// invoke Date chooser or Action Chooser dialog
		else
		{	
			// With no current action, the date chooser offers an action choice only when capture
			// is enabled; otherwise the action chooser is shown on its own.
			if(useDateChooser) {
				if(useActionChooser) {
					_dateChooser = new CfgDateChooser((JCATlet)getMasterCATlet(), myCatlet.getAutoCaptureVector(), myCatlet.getPriorActionName(), true);
				}
				else { 
					_dateChooser = new CfgDateChooser((JCATlet)getMasterCATlet(), myCatlet.getAutoCaptureVector(), myCatlet.getPriorActionName(), false);
				}			
			}
			else if(useActionChooser) 	{
				_actionChooser = new ActionChooser((JCATlet)getMasterCATlet(), myCatlet.getAutoCaptureVector(), myCatlet.getPriorActionName());
			}
		}

		// The date chooser takes precedence. Its text field also gets the document listener that
		// drives the OK button, and the version is then made from actionPerformed.
		if(  _dateChooser != null) {
			_dateChooser.OKButton.addActionListener(this);
			_dateChooser.cancelButton.addActionListener(this);
			_dateChooser.getDateTextField().getDocument().addDocumentListener(this);
			_dateChooser.centerDialog();
			_dateChooser.show();
		}
		else if(_actionChooser != null) {
			_actionChooser.OKButton.addActionListener(this);
			_actionChooser.cancelButton.addActionListener(this);
			_actionChooser.centerDialog();
			_actionChooser.show();
		}
		else {
			// No dialog was needed, so the version is created at once.
			newVersion();
		}
		CommonSupport.hideWaitingCursor();
    } // EOM

/////////////////////////////////////////////////////////////////////////////
	private void newVersion() {
	
		// The selection is read again here rather than reused from start().
		CellTree cc[] = ((ItemInstanceModel)models[0]).getCurrentSelection();
		CellTree selection = cc[cc.length-1];
		XNode xnode = selection.getXNode();
		
		// Look object type
		if (selection.getType() != 7 && selection.getType() != 6) {
			try {
				// perform new version on selection
				XNode nnode = ((ItemInstanceModel)models[0]).newVersion(xnode, selection, 1);
				((instanceClassView) views[0]).setAsModified(nnode);
			
				// Everything's succeeded
				String message = MessageFormat.format(
							   VpmLanguage.VPMInstanceEditorRB.getString("flag_succes_statusbar"),
							   new Object[] {VpmLanguage.VPMInstanceEditorRB.getString("command_newVersion")});
				// The success text is the localized status-bar pattern with the command name
				// filled in.
				getMasterCATlet().displayStatusBarMessage(message);
				
				// The event carries one CfgConfigured entry for selectedObject with an empty
				// affected list.
				Vector cfg = new Vector();
				Vector affected = new Vector();
				cfg.addElement(new CfgConfigured(selectedObject, affected));
				
				CfgEffectivityEvent cfgEffectivityEvent = new CfgEffectivityEvent(this, cfg);
				CfgStaticModel.getCfgModel().fireCfgEffectivityEvent(cfgEffectivityEvent);
			}
	        catch (Error message) {
				// Only java.lang.Error is caught here; its message goes to the status bar and the
				// command is still deselected below.
				getMasterCATlet().displayStatusBarMessage(message.getMessage());
			}
		
		}
		else {
			System.out.println("code obsolete");
		}
 
        // The command is deselected on both the versioning path and the skipped-type path.
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	
	}

/////////////////////////////////////////////////////////////////////////////
// actionListener for the partVerCreated Event
	public void partVerCreated(PartVerCreatedEvent apartVerCreatedEvent) {
		
		// Called by the item instance model, with which initialize() registered this command.
		partcreatedxnode = apartVerCreatedEvent.getXNode();
		if(partcreatedxnode == null)
		System.out.println("partcreatedxnode is null");
		else {
			myCatlet.setPartCreatedXnode(partcreatedxnode);
			System.out.println("Invoking capturePartCreation");
			
			String currentActionName = myCatlet.getCurrentAction();
			// With a current action, capture uses its cached or looked-up XNode, the same way
			// start() gets it.
			if(currentActionName != null && !currentActionName.isEmpty()) {
				XNode nnode = myCatlet.getCurrentActionXNode();
				if(nnode == null)	{
					nnode = ((ItemInstanceModel)models[0]).getActionXNode(currentActionName);
					myCatlet.setCurrentActionXNode(nnode);
				}			
				myCatlet.capturePartCreation(nnode);
			}
			else if(currentActionName == null || currentActionName.isEmpty())	{
				if(myCatlet.getPropertiesAutoPartVerCapture())	{
					System.out.println("The value of action is " + action);
					XNode nextActionxnode = null;
					if(_dateChooser != null)	{
						nextActionxnode = _dateChooser.getFirstXNode();
					}
					// When both choosers exist, the action chooser's XNode wins because it is read
					// second.
					if(_actionChooser != null)	{
						nextActionxnode = _actionChooser.getFirstXNode();
					}
					
					if(nextActionxnode != null)	{
						myCatlet.capturePartCreation(nextActionxnode);
						// Remembered so that a later cancel in either chooser can restore it in
						// the CATlet.
						priorActionName = nextActionxnode.Name;
						myCatlet.setPriorActionName(priorActionName);
					}
				}
			}
		}
	}

///////////////////////////////////////////////////////////////////////////////////////
	public void stop() {
		// Stopping only hides the waiting cursor; open dialogs and recorded state are left as they
		// are.
		CommonSupport.hideWaitingCursor();
    	return;
    }

    /**
     * Suspend and resume do nothing for this command.
     */
    public void suspend() {
    	return;
    }

    public void resume() {
    	return;
    }

	//////////////////////////////////////////////////////////////
	//      Indique si cette commande est supprimable ou non.   //
	//////////////////////////////////////////////////////////////  
    public boolean isDeletable() {
        // Always reports the command as not deletable.
        return false;
    } // EOM

    /**
     * Drops both chooser references and unregisters from the model, which must still be the one
     * set by initialize().
     */
    public void cleanup() {
	    _dateChooser = null;
	    _actionChooser = null;
        ((ItemInstanceModel)models[0]).removePartVerCreatedEventListener(this);   
    	CommonSupport.hideWaitingCursor();
    }
    
} // EOC
