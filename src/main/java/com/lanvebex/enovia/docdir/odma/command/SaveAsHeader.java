/*
 * Connects ODMA events from the master document CATlet to a single SaveAsCommand. setMasterCATlet
 * registers this header as an ODMA listener only when the CATlet has ODMA enabled, and cleanup
 * removes it under the same flag. Each recognised event calls startCommand, which creates and
 * wires the command on first use, passes it the command string, document ID and format, then
 * starts it through the inherited startCommand().
 */
package com.lanvebex.enovia.docdir.odma.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.CmdSubmenuRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.document.jni.event.ODMAEvent;
import com.lanvebex.enovia.document.jni.event.ODMAEventListener;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class SaveAsHeader extends CmdHeader
  implements ActionListener, ODMAEventListener {
  private CmdSubmenuRep ctxMenuRep;
  private CmdSubmenuRep menuRep;
  private boolean isOdma = false;

  // default constructor
  public SaveAsHeader() {
  } //end SaveAsHeader


  public void setMasterCATlet(ICATlet masterCATlet_) {
    // When ODMA is off, the master is not passed to the superclass and no listener is added, so no
    // ODMA events reach this header.
    isOdma = ((DocumentCATlet) masterCATlet_)._odma_enabled_;
    if (isOdma) {
      super.setMasterCATlet(masterCATlet_);
  	  // A failure to reach the connection manager is only traced, and the header then stays
  	  // unregistered.
  	  try {
  	  	((DocumentCATlet) masterCATlet_).getJConMgr().
  	  	                                 addODMAEventListener(this);
  	  	} catch (Exception e) {
  	  		DocumentCATlet.trace.println("Exception while processing SaveAsHeader.getJConMgr");
    }
   }
  } //end setMasterCATlet


  public void cleanup() {
   if (isOdma) {
    try {
      ((DocumentCATlet) getMasterCATlet()).getJConMgr().
        removeODMAEventListener(this);
    }
    catch (Exception e) {
    	DocumentCATlet.trace.println("Exception while processing SaveAsHeader.getJConMgr");
     }
   }
  } //end cleanup


  /**
   * stopCommand ends the existing command; startSaveAsCommand restarts it with a null ID and
   * format, so setDocID keeps the last ID and getFileText falls back to its placeholder name.
   */
  public void actionPerformed(ActionEvent actionEvent) {
	System.out.println("SaveAsHeader: actionPerformed detected in SaveAsHeader " + actionEvent.getActionCommand());

    // These branches run only when the event carries a matching command string.
    if ("stopCommand".equals(actionEvent.getActionCommand())) {
      ((SaveAsCommand) command).end();
    }
    if ("startSaveAsCommand".equals(actionEvent.getActionCommand())) {
		  startCommand(actionEvent.getActionCommand(), null, null);
    }
  } //end actionPerfomed()


	public void ODMAActionPerformed(ODMAEvent odmaEvent) {
	System.out.println("SaveAsHeader: actionPerformed detected in SaveAsHeader " + odmaEvent.getActionCommand());

       	// Any other command string is ignored.
       	if ("newDocCommand".equals(odmaEvent.getActionCommand())         	||
       	    "startSaveAsCommand".equals(odmaEvent.getActionCommand())      	||
       	    "startCheckIn".equals(odmaEvent.getActionCommand())     	||
			"startCheckInOnly".equals(odmaEvent.getActionCommand()) ||
		    "showProperties".equals(odmaEvent.getActionCommand())  ) {
		    
		    // Passes the event's document ID and format so SaveAsCommand can parse the ID and
		    // suggest a file name.
		    startCommand(odmaEvent.getActionCommand(), odmaEvent.getDocID(), 
		  																			odmaEvent.getFormat());
       	}		
  } //end ODMAActionPerfomed()


  /**
   * The command is created and initialized once; later calls reuse it and only reset its ID,
   * status and format before each start.
   */
  public void startCommand(String cmd, String id, String format) {
    if (command == null) {
      if (commandClass != null) {
        try {
        	System.out.println("sleeping");
          command = (Command) commandClass.newInstance();
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      }
      // Returns silently when no command class is set or when instantiation threw.
      if (command == null) return;

      command.setMasterCATlet(getMasterCATlet());
      command.setMasterViewer(getMasterViewer());
      command.addPropertyChangeListener(this);

      // Command events go to the master CATlet's selector when there is a master, otherwise to
      // this header's own selector.
      if (getMasterCATlet() != null)
        command.addCommandListener(getMasterCATlet().getCommandSelector());
      else
        command.addCommandListener(getCommandSelector());

  		command.initialize();
  	}
		((SaveAsCommand) command).setDocID(id);
		((SaveAsCommand) command).setStatus(cmd);
		((SaveAsCommand) command).setFormat(format);
    startCommand();
  } //end startCommand


  /**
   * The three factory methods return no toolbar, menu or context-menu representation; the command
   * is started from actionPerformed and ODMA events.
   */
  public CmdRep createToolbarRep(Container c_) {
    return null;
  } //end createToolbarRep


  public CmdRep createMenuRep(Container c_) {
    return null;
  } //end createMenuRep


  public CmdRep createCtxMenuRep(Container c_) {
    return null;
  } //end createCtxMenuRep
}
