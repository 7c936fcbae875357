/*
 * Command header that tracks the instance editor: it starts invalid and becomes valid once the
 * item instance model reports an xnode displayed, added or fully expanded in the view. It also
 * shows or hides itself and its representations according to which view mode the instance class
 * view announces. setMasterCATlet must run before any events can arrive, since it registers this
 * header with both the model and the view. cleanup undoes both registrations through the same
 * master CATlet and stored view.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.event.ActionEvent;

/** Description:
 *    This is a header class for Instance Editor Views.
 *    The purpose is to disable a Command based on the state (null/valid/invalid)
 *    of the current ItemInstanceModel:
 *    <br>- When ItemModel is null (non-initialized) => disable Command
 *    <br>- when node is refreshed => enable to Command
 */
public
class RefreshInstanceCommandHeader extends CmdHeader implements InstanceEventListener {


    public
    RefreshInstanceCommandHeader() {
        // Starts invalid so the command cannot run until InstancePerformed sees a display, add or
        // expand-all event.
        setValid(false);
    }

    public void
	setMasterCATlet(ICATlet cat)
    {
	// The superclass must store the CATlet first, because the following lines read it back through
	// getMasterCATlet.
	super.setMasterCATlet(cat);
	
	((VpmApplicationCATlet)getMasterCATlet()).
	    getItemInstanceModel()
	    .addInstanceListener(this);
	
	// The view class is resolved through class$ on first use and cached in the static field, so
	// later lookups skip Class.forName.
	myView = (instanceClassView)
                      ((VpmApplicationCATlet)getMasterCATlet())
                      .getSubView(instanceClassViewClass != null ? instanceClassViewClass : (instanceClassViewClass = class$("com.lanvebex.vpm.product.catlet.view.instanceClassView")));

	myView.addActionListener(this);
    }

    public
    void cleanup() {

	((VpmApplicationCATlet)getMasterCATlet()).
	    getItemInstanceModel()
	    .removeInstanceListener(this);
	
	myView.removeActionListener(this);
    }


    //Command Header is listening to the View
    public
    void actionPerformed(ActionEvent evt) {

        // Action commands name the view mode: only tree and intended views show the command, while
        // pdm, typeb and flat views hide it. Any other command goes to the superclass handler.
        if (evt.getActionCommand().equals("pdmview")) {
            setVisible(false);
        }	
	else if (evt.getActionCommand().equals("typebview")) {
	    setVisible(false);
	}
	else if (evt.getActionCommand().equals("treeview")) {
	    setVisible(true);
	}
	else if (evt.getActionCommand().equals("flatview")) {
	    setVisible(false);
	}
	else if (evt.getActionCommand().equals("intendedview")) {
	    setVisible(true);
	}
	else {
	    super.actionPerformed(evt);
	}
    }

    public void
    InstancePerformed(InstanceEvent iEvt) {
        // Any other event type leaves validity unchanged; nothing in this method sets the header
        // back to invalid.
        switch (iEvt.getType()) {

        case InstanceEvent.DISPLAY_XNODE_IN_VIEW: 
            setValid(true);
            break;
	
        case InstanceEvent.ADD_XNODE_IN_VIEW:
            setValid(true);
	    break;
        case InstanceEvent.EXPAND_ALL_XNODE_IN_VIEW: 
	    setValid(true);
	    break;

        default:
            break;
        }
    }
    
    /**
     * Besides the header's own flag, each representation in repList has its UI component shown or
     * hidden, so every entry for this command follows the view mode.
     */
    public void setVisible(boolean v) {
        super.setVisible(v);
        for (int i=0; i<repList.size(); i++) {
            ((CmdRep)repList.elementAt(i)).getUI().setVisible(v);
        }
    }
    
    protected instanceClassView instanceView = null;
    protected instanceClassView myView;
    static Class instanceClassViewClass;
    /**
     * Returns the Class for the given name; a missing class is rethrown as NoClassDefFoundError
     * carrying the original message.
     */
    static Class class$(String s)
      {
        try
        {
          return Class.forName(s);
        }
        catch (ClassNotFoundException x)
        {
          throw new NoClassDefFoundError(x.getMessage());
        }
        }
}
