/*
 * Dialog command that adds a zone while a zone is selected in the master CATlet. initialize builds
 * the dialog and its ZoneBoxView, and start shows it. On OK, actionPerformed reads the six bounds
 * and the ID, name and description fields into a BoundingBox and passes it to addZone. The editor
 * button sends the current bounds to the inherited editZone, and an edited box comes back through
 * zoneChanged. Security events switch the command's Valid property.
 */
package com.lanvebex.vpm.ZoneTree.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.ZoneTree.ZoneCATlet;
import com.lanvebex.vpm.ZoneTree.util.BoundingBox;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialogNoClose;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.event.SecurityEvent;
import com.lanvebex.vpm.event.SecurityListener;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;

/**
 * Catlet Command.
 */
public class AddZoneCommand extends EditZoneCommand
	implements ActionListener, SecurityListener, FocusListener, KeyListener, WindowListener {

    static final String windowName =
    	VpmLanguage.VPMZoneRB.getString("addzonewindowname.DialogTitle");
    
    protected OKCancelCommandDialogNoClose dialog; 

    /**
     * Hides the inherited trace field, so calls in this class log to the "Zone" trace rather than
     * the base class's "Zone Management" one.
     */
    protected static Trace ZoneCmdTrace = Trace.getInstance("Zone");

    /**
     * Create a command with its corresponding GUI view.
     */
    public AddZoneCommand() {
    	ZoneCmdTrace.println("AddZoneCommand::AddZoneCommand");
        views = new ViewInterface[1];
        Hookup.getGlobalHookup();
		// Subscribing here routes security events to securityPerformed for the command's whole
		// life; cleanup removes the subscription.
		Hookup.subscribe(this, "com.lanvebex.vpm.event.SecurityListener");
	}

    public void initialize() {
    	ZoneCmdTrace.println("AddZoneCommand::initialize");
        dialog = new OKCancelCommandDialogNoClose((Component)getMasterCATlet(), windowName);
        // OK stays disabled until the ID field holds text, as checked in focusLost and
        // keyReleased.
        dialog.OKButton.setEnabled(false);
        dialog.OKButton.addActionListener(this);
        dialog.cancelButton.addActionListener(this);
        dialog.addWindowListener(this);
    	views[0] = new ZoneBoxView();
    	((ZoneBoxView)views[0]).idField.addFocusListener(this);
    	((ZoneBoxView)views[0]).idField.addKeyListener(this);
    	// initialize must run before start and stop, which use the dialog and views[0] created
    	// here.
    	dialog.getContentPane().add("Center", views[0].getGUI());
    }

    /**
     * Start the command.
     */
    public void start() {
    	ZoneCmdTrace.println("AddZoneCommand::start");
    	// Without a current selection the user gets a warning and the command is unselected at
    	// once, so the dialog never appears.
    	if (((ZoneCATlet)getMasterCATlet()).getCurrentSelection() == null) {
    		CommonSupport.sendNonAckMessage(0, new String(VpmLanguage.VPMZoneRB.getString("nocurrentzone.WarnMessage")));
    		fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
    	}
		else {
			// The catia listener is removed before it is added so that repeated starts leave
			// exactly one registration; otherwise each click would run actionPerformed once per
			// start.
			dialog.linkToComponent(getMasterCATlet());
			((ZoneBoxView)views[0]).catiaButton.removeActionListener(this);
			((ZoneBoxView)views[0]).catiaButton.addActionListener(this);
			dialog.centerDialog();
			dialog.show();
		}
	}
	
	public void focusGained(FocusEvent basEvent) {
	}
	
	public void focusLost(FocusEvent basEvent) {
		// OK is enabled only for non-empty text; a field holding just spaces still counts as
		// filled.
		if ( basEvent.getSource() == ((ZoneBoxView)views[0]).idField) {
			if (!("".equals(((ZoneBoxView)views[0]).idField.getText()))){
				dialog.OKButton.setEnabled(true);
			} else {
				dialog.OKButton.setEnabled(false);
			}
		}		
	}
	
	public void keyPressed(KeyEvent batEvent) {	}

	public void keyReleased(KeyEvent batEvent) {	
		if ( batEvent.getSource() == ((ZoneBoxView)views[0]).idField) {
			if (!("".equals(((ZoneBoxView)views[0]).idField.getText()))){
				dialog.OKButton.setEnabled(true);
			} else {
				dialog.OKButton.setEnabled(false);
			}
		}		
	}
	
	public void keyTyped(KeyEvent batEvent) { }

    public void actionPerformed(ActionEvent batEvent) {
    	ZoneCmdTrace.println("AddZoneCommand::actionPerformed");
    	// Set only when the bounds fail the range check; it stops the UNSELECTED event below, so
    	// the command stays active for a correction.
    	boolean lBadInteger = false;
		if ( batEvent.getSource() == dialog.OKButton) {
			try 
			{	
				ZoneCmdTrace.println("Getting informastions from the input addZone panel:");
			
				double[] lDoublePoints = ((ZoneBoxView)views[0]).getZoneBounds();
				double lDoubleX = lDoublePoints[0];
			
				double lDoubleY = lDoublePoints[1];
				
				double lDoubleZ = lDoublePoints[2];
				double lDoubleX2 = lDoublePoints[3];
			
				double lDoubleY2 = lDoublePoints[4];
				
				double lDoubleZ2 = lDoublePoints[5];
				
				// Each max must be strictly greater than its min; for example 0,0,0 to 10,5,5
				// passes, while 0,0,0 to 10,0,5 fails because Y2 equals Y.
				if ( lDoubleX2 > lDoubleX && lDoubleY2 > lDoubleY && lDoubleZ2 > lDoubleZ ) {
					ZoneCmdTrace.println("..... appel BoundingBox");
	
					// The stored ID is the current PRC name followed by the typed ID, so a PRC
					// named P1 and an ID of Z7 give P1Z7.
					String lPrefixIDZone = ((ZoneCATlet)this.getMasterCATlet()).getCurrentPRC().Name;
					BoundingBox lBoundingBox= new BoundingBox(  lDoubleX, 
																lDoubleY, 
																lDoubleZ, 
																lDoubleX2, 
																lDoubleY2, 
																lDoubleZ2, 
																lPrefixIDZone + ((ZoneBoxView)views[0]).idField.getText(),
																((ZoneBoxView)views[0]).nameField.getText(),
																((ZoneBoxView)views[0]).descriptionField.getText());
														 
					ZoneCmdTrace.println("..... apres BoundingBox");
					if (!((ZoneCATlet)getMasterCATlet()).addZone(lBoundingBox)) {
						CommonSupport.sendNonAckMessage(0, new String(VpmLanguage.VPMZoneRB.getString("noadd.WarnMessage")));
					}
				} 
				else {
					CommonSupport.sendNonAckMessage(0, new String(VpmLanguage.VPMZoneRB.getString("invalidzonevalue.WarnMessage")));
					lBadInteger = true;				
				}
			}
			catch (NumberFormatException NFE) 
			{
				// A NumberFormatException raised in the try leaves lBadInteger false, so after
				// this warning the command is unselected just as after an add.
				ZoneCmdTrace.println("Invalid format for X,Y,Z...");
				CommonSupport.sendNonAckMessage(0, new String(VpmLanguage.VPMZoneRB.getString("invalidzonevalue.WarnMessage")));
			}
			if (!lBadInteger) fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));				
		}
		else if ( batEvent.getSource() == dialog.cancelButton) {
			dialog.setVisible(false);
			fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));			
		}
		else if ( batEvent.getSource() == ((ZoneBoxView)views[0]).catiaButton) {
			// Passing true asks the external editor to modify the box interactively; the result
			// comes back through zoneChanged.
			editZone(((ZoneBoxView)views[0]).getZoneBounds(), true);
		}
		else {
			// Other sources, such as the wait panel's cancel button, go to the base class handler.
			super.actionPerformed(batEvent);
		}
    }
   
	/**
	 * Called from EditZoneCommand.methodCalled with six decoded values; they replace the dialog's
	 * bounds and the editor button is deselected.
	 */
	protected void zoneChanged(double[] zoneDef) {
		ZoneCmdTrace.println("New definition for zone from viewer.");
		((ZoneBoxView)views[0]).setZoneBounds(zoneDef);
		((ZoneBoxView)views[0]).catiaButton.setSelected(false);
	}

    /**
     * Stop the command.
     */
    public void stop() {
    	ZoneCmdTrace.println("Stop.");
		dialog.unlinkToComponent(getMasterCATlet());
		dialog.setVisible(false);
		// Ends any pending editor wait, so stopping while the editor is busy also drops the Xco
		// subscription.
		stopWaiting();
	}
		
    /**
     * Cleanup command and views.
     */
    public void cleanup() {
		Hookup.getGlobalHookup();
		Hookup.unsubscribe(this, "com.lanvebex.vpm.event.SecurityListener");
		// dialog is null when initialize never ran, and then there are no listeners to remove; the
		// security subscription is dropped either way.
		if (dialog != null) {
			dialog.OKButton.removeActionListener(this);
			dialog.cancelButton.removeActionListener(this);
			((ZoneBoxView)views[0]).idField.removeFocusListener(this);
			((ZoneBoxView)views[0]).idField.removeKeyListener(this);
			((ZoneBoxView)views[0]).catiaButton.removeActionListener(this);
			dialog.dispose();
		}
    }


    public void suspend() {
    }

    public void resume() {
    }

	public void securityPerformed(SecurityEvent basSecurityEvent) {
		// Access to the AddZone function decides validity, reported through setValid as a Valid
		// property change.
		this.setValid( basSecurityEvent.getAccess("VPM","VPMApplication", "AddZone") );
	}

	public boolean isDeletable() {
		return true;
	}

	public void setVisible(boolean bMode)  {
        // The old value is always the negation of the new one, so each event reports a change;
        // CmdLinkedPermanentCommandHeader reacts to this Visible name and to Valid below.
        firePropertyChangeEvent(new PropertyChangeEvent(this, "Visible", new Boolean(!bMode), new Boolean(bMode)));
    }


    private void setValid(boolean bMode)  {
        firePropertyChangeEvent(new PropertyChangeEvent(this, "Valid", new Boolean(!bMode), new Boolean(bMode)));
    }


	/**
	* Activate the window
	* It's necessary to implement this method to get the window listener work
	*/
		
	public void windowActivated(WindowEvent batEvent)
	{   
	}
				
	/**
	* Give the action to take when the window is closed
	*/
							
	public void windowClosed(WindowEvent batEvent)
	{	
		stopWaiting();
	}	
				
	/**
	* Give the action to take when the window is about to be closed
	*/
							
	public void windowClosing(WindowEvent batEvent)
	{
		stopWaiting();
		// Only the main dialog's closing ends the command, while stopWaiting above runs for any
		// window this listener is on.
		if (batEvent.getWindow() == dialog)
		{
			ZoneCmdTrace.println("Main Window closing CB");
			fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));			
		}
	}	
		
	/**
	* Deactivate the window
	* It's necessary to implement this method to get the window listener work
	*/

	public void windowDeactivated(WindowEvent batEvent)
	{
	}

	/**
	* Deiconify the window
	* It's necessary to implement this method to get the window listener work
	*/
	public void windowDeiconified(WindowEvent batEvent)
	{   
	}
			
	/**
	* Iconify the window
	* It's necessary to implement this method to get the window listener work
	*/
	public void windowIconified(WindowEvent batEvent)
	{
	}

	/**
	* Open the window
	* It's necessary to implement this method to get the window listener work
	*/
	public void windowOpened(WindowEvent batEvent)
	{   
	}

}
