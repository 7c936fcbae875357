/*
 * Builds a CfgOperations object for the product that the master catlet holds under configuration
 * control. initialize() must run before start(). It stores the master catlet as an IConfig, shows
 * an opening message and resets the toolbar progress bar to 0 on a 0–100 range. start() reads the
 * catlet's roots. With no roots it warns the user and fires an UNSELECTED event. Otherwise it
 * builds the operations object from the first root, the late-type list and the catlet. stop() and
 * cleanup() forward to that object once it exists.
 */
package com.lanvebex.vpm.config.boxes.operations;

import com.lanvebex.catweb.base.awt.ToolbarContainer;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.config.command.model.CfgModel;
import com.lanvebex.vpm.config.command.model.CfgStaticModel;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.impl.CfgTraces;
import com.lanvebex.vpm.config.interfaces.Configurable;
import com.lanvebex.vpm.config.interfaces.IConfig;

import javax.swing.JLabel;

public class CfgCmdOperations extends Command {

	private static CfgTraces CfgCmdOperationsTrace = CfgTraces.getInstance("CfgCmdOperationsTrace");
	protected static final String _openingOperations = CfgNLS.getNLS("OpeningOperations");	
	protected static final String _productUnderNoConf = CfgNLS.getNLS("ProductUnderNoConf");
	/**
	 * Stays null until start() finds a root, which is why stop() and cleanup() check it before
	 * forwarding.
	 */
	protected CfgOperations _operations = null;
	/**
	 * Set only by initialize(), so getConfigurable() returns null for any call made before it.
	 */
	protected IConfig _TheCatlet;
	
	public CfgCmdOperations(){
		CfgCmdOperationsTrace.println("\n CfgCmdOperations::CfgCmdOperations -- Welcome");
		_TheCatlet = null;
		CfgCmdOperationsTrace.print("Garbage collecting...");
		System.gc();
		CfgCmdOperationsTrace.println("OK");
		CfgCmdOperationsTrace.println("\n CfgCmdOperations::CfgCmdOperations -- Bye Bye");
	}

	public CfgModel getCfgModel() {
		CfgCmdOperationsTrace.println("\n CfgCmdOperations::getCfgModel -- Welcome");
		CfgCmdOperationsTrace.println("\n CfgCmdOperations::getCfgModel -- Bye Bye");
		return CfgStaticModel.getCfgModel();
	}

	/**
	 * Returns null either when initialize() has not run or when GetRoot() itself yields null;
	 * start() treats both cases as "no product selected".
	 */
	public Configurable[] getConfigurable() {
		CfgCmdOperationsTrace.println("\n CfgCmdOperations::getConfigurable -- Welcome");
		Configurable[] config = null;
		if (_TheCatlet != null) {
			config = _TheCatlet.GetRoot();
		}
		CfgCmdOperationsTrace.println("\n CfgCmdOperations::getConfigurable -- Bye Bye");
		return config;
	}

	public void initialize() {
		CfgCmdOperationsTrace.println("\n CfgCmdOperations::initialize -- Welcome");
		getMasterCATlet().displayStatusBarMessage(_openingOperations);
		((ToolbarContainer) getMasterCATlet()).initializeProgressBar(new JLabel(), 0, 100);
		((ToolbarContainer) getMasterCATlet()).setProgressBarValue(0);
		// The master catlet must implement both ToolbarContainer and IConfig; otherwise these
		// casts throw ClassCastException.
		_TheCatlet = (IConfig)getMasterCATlet();
		CfgCmdOperationsTrace.println("\n CfgCmdOperations::initialize -- Bye Bye");

	}
	
	/**
	 * Reads the count from CfgLateType.NumEntries, then the keys CfgLateType.0 to
	 * CfgLateType.(count-1). For example, a count of 2 reads CfgLateType.0 and CfgLateType.1 into
	 * a two-element array. A count that is not an integer makes parseInt throw
	 * NumberFormatException.
	 */
	public static String[] getListOfLateTypes() {
		CfgCmdOperationsTrace.println("\n CfgCmdOperations::getListOfLateTypes");

		int i, nb = Integer.parseInt(VpmUtilities.customPE.getProperty("CfgLateType.NumEntries"));
		String[] m_LateTypes = new String[nb];
		for (i=0; i<nb; i++) {
			String entry = "CfgLateType."+i;
			String lateType = VpmUtilities.customPE.getProperty(entry);
			m_LateTypes[i] = lateType;
		}
		return m_LateTypes;
	}
	
	public void start() {
		getCfgModel();
		CfgCmdOperationsTrace.println("\n CfgCmdOperations::start -- Welcome");
		Configurable[] configs = getConfigurable();
		
		// Check if there is a selected product
		if (configs == null) {
			// Invite the user to select a product under configuration control
			CommonSupport.sendNonAckMessage(2, _productUnderNoConf);
			// Tells command listeners that no product is selected, then returns so no
			// CfgOperations is built.
			fireCommandEvent (new CommandEvent(this, this, CommandEvent.UNSELECTED));
			return;
		}
		
		// Only the first root is used, and the array is taken to have at least one element.
		byte[] rootUID = configs[0].getCV_UID();
		String linkName = configs[0].getCVName();
		
		ICATlet catlet = getMasterCATlet();
		String[] lts = getListOfLateTypes();
		_operations = new CfgOperations(rootUID, linkName, lts, catlet, this);
	}

	public void stop() {
		if (_operations != null)
			_operations.stop();
	}

	public void suspend() {

	}

	public void resume() {

	}
	
	public void cleanup() {
		if (_operations != null)
			_operations.cleanup();
	}
	
	public CfgOperations getOperations() {
		return _operations;
	}
}
