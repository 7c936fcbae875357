/*
 * Keeps the configuration-matrix command's validity in step with the item instance model.
 * setMasterCATlet registers this header for instance events and selection events, and cleanup
 * removes both registrations; every selection and each listed instance event recomputes validity.
 * The command is valid only while a current product root class exists and is configured, except
 * that a PDM-view event always makes it invalid. setMasterCATlet must run before events arrive and
 * before cleanup, since both reach the model through the master CATlet.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Header of the configuration matrix command; valid only when the current product root class is configured.
 */
public class ShowConfigMatrixCommandHeader extends CmdHeader implements ActionListener, InstanceEventListener, InstanceSelectedEventListener
{
    private instanceClassView myView;

    /** Creates a new, enabled command header */
    public ShowConfigMatrixCommandHeader()
    {
        setEnabled(true);
    }

	static private Class instanceClassViewClass;

    public void setMasterCATlet( ICATlet masterCATlet )
    {
        // Calling super first makes getMasterCATlet return the new master for the registrations
        // below.
        super.setMasterCATlet(masterCATlet);

		((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceListener(this);
		((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);

        myView = (instanceClassView)((VpmApplicationCATlet)getMasterCATlet()).getSubView(instanceClassViewClass==null ? instanceClassViewClass = loadClass("com.lanvebex.vpm.product.catlet.view.instanceClassView") : instanceClassViewClass);
    }


	public void cleanup()
	{
		((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceListener(this);
		((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);

        myView = null;
		super.cleanup();
	}

    public void startCommand( )
    {
		super.startCommand();
    }

	public void actionPerformed(ActionEvent evt)
	{
		super.actionPerformed(evt);
	}
	public void InstanceSelected( InstanceSelectedEvent evt )
	{
		// A new selection can change the current product root class, so validity is evaluated
		// again.
		setValid( isPRCConfigured() );
	}

	private boolean isPRCConfigured()
	{
		productClass prc = ((VpmApplicationCATlet)getMasterCATlet()).getCurrentProductRootClass();
		// Gives false when no product root class is current, so a missing root never enables the
		// command.
		return prc != null && prc.isConfigured() ? true : false;
	}

    public void InstancePerformed( InstanceEvent evt )
    {
		// Event types not named in this switch leave the validity as it was.
		switch (evt.getType())
		{
			case InstanceEvent.SHOW_IDENTITYCARD_VIEW:
			case InstanceEvent.SHOW_SHEET_VIEW:
			case InstanceEvent.SHOW_NONE_VIEW:
			case InstanceEvent.SHOW_CONFIG_MATRIX:
				setValid( isPRCConfigured() );
				break;

			case InstanceEvent.SHOW_TREE_VIEW:
				setValid(isPRCConfigured());
				break;

			case InstanceEvent.SHOW_PDM_VIEW:
				setValid(false);
				break;
		}
    }

	static private  Class loadClass(String s)
	{
		try
		{
			return Class.forName(s);
		}
	    catch (ClassNotFoundException classnotfoundexception)
	    {
	    throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}
	
}
