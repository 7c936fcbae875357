package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.CmdSubmenuRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.catlet.command.Command;

import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

public class ShowHideHeader extends CmdHeader {

	  private CmdSubmenuRep ctxMenuRep;
	private CmdSubmenuRep menuRep;

	  public ShowHideHeader() {
	    super();
	  }

	  
	  /**
	   * Sets the master CATlet of this header.
	   *
	   * @param catlet the catlet to set
	   */
	  public void setMasterCATlet(ICATlet catlet) {
	    
	    super.setMasterCATlet(catlet);
	    
	  }
	  
	  /**
	   * Called during destruction of the CATlet. Nothing to clean up here.
	   */
	  public void cleanup() {}

	  /**
	   * Enables this header.
	   */
	  private void setValidation() {
	    setEnabled(true);
	  }

	  /**
	   * No toolbar representation is needed.
	   */
	  public CmdRep createToolbarRep(Container tb) {

	    return null;
	  } // end of CreateToolbarRep()

	  /**
	   * Creates the submenu representation of this command, once, and adds it to the menu bar.
	   */
	  public CmdRep createMenuRep(Container menuBar) {

		   // The submenu is built once and cached, so repeated calls return the same rep and do
		   // not add it to the menu bar again.
		   if (menuRep == null) {
			      menuRep = new CmdSubmenuRep("Status Change");
			      menuRep.addActionListener(this);	    
			      // The submenu starts disabled; the header's own enabled state is separate from
			      // it.
			      menuRep.setEnabled(false);
			      menuBar.add(menuRep.getUI());
			    }
			    return menuRep;
	  } // end of createMenuRep()

	  /**
	   * No contextual menu representation is needed.
	   */
	  public CmdRep createCtxMenuRep(Container ctxMenu) {

	    return null;
	  } // end of createCtxMenuRep()

	  /**
	   * Starts the command for the selected menu item, using its action command as node name.
	   */
	  public void actionPerformed(ActionEvent e) {

	    // Only menu items start the command; events from other sources are ignored. The item's
	    // action command string becomes the node name.
	    if (e.getSource() instanceof JMenuItem) {
	      startCommand(e.getActionCommand());
	    }
	    // end of if instance of

	  } // end of actionPerformed()

	  /**
	   * Creates and initializes the command if needed, passes the node name to it
	   * and starts it.
	   */
	  public void startCommand(String nodeName) {
		    if (!isValid())
		      return;

		    // just start it
		    if (command == null) {
		      try {
		    	  // With no command class, command stays null and the method returns without
		    	  // starting anything. Instantiation failures are printed and also end here.
		    	  if (commandClass != null){
		    		  command = (Command) commandClass.newInstance();}
		      } catch (Exception ex) {
		        ex.printStackTrace();
		      }
		      if (command == null)
		        return;
		      command.setMasterCATlet(getMasterCATlet());
		      command.setMasterViewer(getMasterViewer());
		      command.addPropertyChangeListener(this);
		      // Command events go to the master CATlet's selector when there is one, otherwise to
		      // this header's own selector.
		      if (getMasterCATlet() != null)
		        command.addCommandListener(getMasterCATlet().getCommandSelector());
		      else
		        command.addCommandListener(getCommandSelector());
		      // Initialization runs only on first creation; later calls reuse the same command
		      // instance and only update the node name.
		      command.initialize();
		    }
		    //Check the class
		    if (command instanceof ShowHideCommand)
		    {
		    	((ShowHideCommand)command).setNodeName(nodeName);
		    }
		    // The node name is set before the base start so the command sees the current
		    // selection.
		    super.startCommand();

		  }

	 } // end of class
