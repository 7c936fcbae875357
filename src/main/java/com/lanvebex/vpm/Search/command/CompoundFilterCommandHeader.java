package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;

/**
 * Header for the compound filter command: enabled from the start, with hooks for installing
 * listeners.
 */
public class CompoundFilterCommandHeader
extends CmdHeader
{
	
	/**
	* The Trace for this command header
	  */
	protected Trace cmdTrace=Trace.getInstance("CompoundFilter");
	
	
	/** Command header constructor.
	  */
	public CompoundFilterCommandHeader()
	{
		
		cmdTrace.println("CompoundFilterCommandHeader::CompoundFilterCommandHeader",10);
		
		// By default CompoundFilterCommandHeader is enable
		// ----------------------------------------------------	
		setEnabled(true);		
	}
	
	//====== LISTENER ===============
	  
	/** Sets the Catlet ( the Command) master.
		*  @param catlet Master Catlet.
		* The reimplementation of this method handling the CATlet parameter is allowed.<br>
		* Then the default.  implementation has to be called in order to ensure
		* that the Command behaviour is not changed.
	  */
	public void setMasterCATlet(ICATlet catlet)
	{
		cmdTrace.println("CompoundFilterCommandHeader::setMasterCATlet( ICATlet catlet )",10);
		
		// Listeners belonging to a previous master are removed before the new master is stored, so
		// the same header is never registered twice.
		if (!(getMasterCATlet() == null))
		{
			 uninstallListener();
		}
		super.setMasterCATlet(catlet);
		// Installed after the superclass call so the hook can reach the new master.
		installListener();
	}
	
	/** the cleanup procedure.
	  * This procedure aims to clean everything initialized in
	  * the startup phase.
	  * Sais otherwise: All the target regardering to the command activation has to
	  * be deleted in this procedure.
	  * This method has to be called by the workbench, and should
	  * never be called by the developper.
	  * and the instance should't be used after.
	  */
	public void cleanup()
	{
		cmdTrace.println("CompoundFilterCommandHeader::cleanup()",10);
		
		// The guard lets cleanup run safely on a header whose master was never set.
		if (!(getMasterCATlet() == null))
		{
			 uninstallListener();
		}
		super.cleanup();
	}
	
	/**
	 * Currently only traces; a subclass can override it to register listeners on the master
	 * CATlet.
	 */
	protected void installListener()
	{
		cmdTrace.println("CompoundFilterCommandHeader::installListener",10);
		
	}
	
	/**
	 * Counterpart of installListener, called before the master is changed or cleaned up.
	 */
	protected void uninstallListener()
	{
		cmdTrace.println("CompoundFilterCommandHeader::uninstallListener",10);
		
	}
	
}
