package com.lanvebex.vpm.ZoneTree.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.ZoneTree.ZoneCATlet;
import com.lanvebex.vpm.ZoneTree.util.BoundingBox;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialogNoClose;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Hashtable;

/**
 * Catlet Command.
 */
public class ModificationZoneCommand extends EditZoneCommand 
	implements ActionListener,WindowListener  {

    protected static Trace ZoneCmdTrace = Trace.getInstance("Zone");

    protected OKCancelCommandDialogNoClose dialog; 
    
    static final String windowName =
    	VpmLanguage.VPMZoneRB.getString("modifyzonewindowname.MenuItem");
    
    /**
     * Create a command with its corresponding GUI view.
     */
    public ModificationZoneCommand() {
        views = new ViewInterface[1];
    }

    public void initialize() {
        dialog = new OKCancelCommandDialogNoClose((Component)getMasterCATlet(), windowName);
        dialog.OKButton.addActionListener(this);
        dialog.cancelButton.addActionListener(this);
        dialog.addWindowListener(this);
    }
    /**
     * Start the command.
     */
    public void start() {
    	ZoneCmdTrace.println("Start modification command.");
    	// The view is rebuilt from the current zone's values each time the command starts.
    	Hashtable ht = ((ZoneCATlet)getMasterCATlet()).getCurrentZoneFeatures();
    	// The feature map keys must match those that getCurrentZoneFeatures fills in; the bounds
    	// are passed as strings.
    	views[0] = new ZoneBoxView(	(String)ht.get("V_ID"),
									(String)ht.get("V_name"),
									(String)ht.get("V_description"), 
									(String)ht.get("Xmin"),
									(String)ht.get("Ymin"),
									(String)ht.get("Zmin"),
									(String)ht.get("Xmax"),
									(String)ht.get("Ymax"),
									(String)ht.get("Zmax"));
    	dialog.getContentPane().add("Center", views[0].getGUI());
		dialog.linkToComponent(getMasterCATlet());
		((ZoneBoxView)views[0]).catiaButton.addActionListener(this);
		dialog.centerDialog();
		dialog.show();
	}

    public void actionPerformed(ActionEvent comEvent) {
		boolean lBadInteger = false;
 		if ( comEvent.getSource() == dialog.OKButton) {
 			ZoneCmdTrace.println("OK in main window pressed.");
			double[] lDoublePoints = ((ZoneBoxView)views[0]).getZoneBounds();
			double lDoubleX = lDoublePoints[0];
			double lDoubleY = lDoublePoints[1];
			double lDoubleZ = lDoublePoints[2];
			double lDoubleX2 = lDoublePoints[3];
			double lDoubleY2 = lDoublePoints[4];
			double lDoubleZ2 = lDoublePoints[5];
			if ( lDoubleX2 > lDoubleX && lDoubleY2 > lDoubleY && lDoubleZ2 > lDoubleZ ) {
				BoundingBox lBoundingBox= new BoundingBox(	lDoubleX, 
															lDoubleY, 
															lDoubleZ, 
															lDoubleX2, 
															lDoubleY2, 
															lDoubleZ2, 
															((ZoneBoxView)views[0]).idField.getText(),
															((ZoneBoxView)views[0]).nameField.getText(),
															((ZoneBoxView)views[0]).descriptionField.getText());
				// A failed update is reported, but the command still ends.
				if (!((ZoneCATlet)getMasterCATlet()).setCurrentZoneFeatures(lBoundingBox)) {
					CommonSupport.sendNonAckMessage(0, new String(VpmLanguage.VPMZoneRB.getString("nomodification")));
				}
				
			} 
			else {
				CommonSupport.sendNonAckMessage(0, new String(VpmLanguage.VPMZoneRB.getString("invalidzonevalue.WarnMessage")));
				lBadInteger = true;				
			}
			if (!lBadInteger) fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));				
		}

		else if ( comEvent.getSource() == dialog.cancelButton ) {
			ZoneCmdTrace.println("Main Window Cancel Button pressed");
			dialog.setVisible(false);
			fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));			
		}
		else if ( comEvent.getSource() == ((ZoneBoxView)views[0]).catiaButton) {
			ZoneCmdTrace.println("Edit in editor button pressed");
			if (((ZoneBoxView)views[0]).catiaButton.isSelected()) {
				double[] zoneFeatures = ((ZoneBoxView)views[0]).getZoneBounds();
				// The editor is only opened when Xmax is positive; otherwise the toggle press does
				// nothing.
				if (zoneFeatures[3] > 0.) { // positive Xmax
					editZone(zoneFeatures, true);
				}
			}
		}
		else {
			super.actionPerformed(comEvent);
		}
    }
   
    /**
     * Stop the command.
     */
    public void stop() {
    	ZoneCmdTrace.println("Stop.");
		dialog.unlinkToComponent(getMasterCATlet());
		dialog.setVisible(false);
    	ZoneCmdTrace.println("Stop waiting.");
		stopWaiting();
    }
   
    /**
     * Cleanup command and views.
     */
    public void cleanup() {
    	ZoneCmdTrace.println("Cleanup.");
		if (dialog != null) {
			dialog.OKButton.removeActionListener(this);
			// Only the OK listener is removed before the dialog is disposed.
			dialog.dispose();
		}
    }


    public void suspend() {
    }

    public void resume() {
    }

	public boolean isDeletable() {
		return true;
	}

	/**
	 * The toggle is cleared before the new bounds are written to the view.
	 */
	protected void zoneChanged(double[] definition) {
		((ZoneBoxView)views[0]).catiaButton.setSelected(false);
		((ZoneBoxView)views[0]).setZoneBounds(definition);
	}

	/**
	* Activate the window
	* It's necessary to implement this method to get the window listener work
	*/
		
	public void windowActivated(WindowEvent e)
	{   
	}
				
	/**
	* Give the action to take when the window is closed
	*/
							
	public void windowClosed(WindowEvent e)
	{	
		stopWaiting();
	}	
				
	/**
	* Give the action to take when the window is about to be closed
	*/
							
	public void windowClosing(WindowEvent e)
	{
		// Closing the dialog through the window frame ends the command just like Cancel.
		stopWaiting();
		if (e.getWindow() == dialog)
		{
			ZoneCmdTrace.println("Main Window closing CB");
			fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));			
		}
	}	
		
	/**
	* Deactivate the window
	* It's necessary to implement this method to get the window listener work
	*/

	public void windowDeactivated(WindowEvent e)
	{
	}

	/**
	* Deiconify the window
	* It's necessary to implement this method to get the window listener work
	*/
	public void windowDeiconified(WindowEvent e)
	{   
	}
			
	/**
	* Iconify the window
	* It's necessary to implement this method to get the window listener work
	*/
	public void windowIconified(WindowEvent e)
	{
	}

	/**
	* Open the window
	* It's necessary to implement this method to get the window listener work
	*/
	public void windowOpened(WindowEvent e)
	{   
	}

	
}
