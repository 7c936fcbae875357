package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.awt.CATDialog;
import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmStringServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.classicVPM1.appDriver.PELanguage;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.RecordableDataAction;
import com.lanvebex.catweb.databackend.resourcemanager.DataActionRecorder;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

import java.awt.BorderLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

/**
 * Command that defines effectivity through the portal, but only after every graph in the selection
 * has no pending local modifications.
 */
public class VPM1Command_DefineEffectivity extends
		VPM1CommandItem {
	
	private static Trace trace =
		Trace.getInstance("VPM1CommandClass");

	/**
	 * We ask the user to commit own modifications before launching the
	 * command.
	 */	
	String Str_CommitModificationRequiredDlgMessage  	= 
		PELanguage.getWidgetsString("Str_CommitModificationRequiredDlgMessage");
	String Str_CommitModificationRequiredDlgOk       	= 
		PELanguage.getWidgetsString("Str_CommitModificationRequiredDlgOk");
	String Str_CommitModificationRequiredDlgLaunchCommit = 
		PELanguage.getWidgetsString("Str_CommitModificationRequiredDlgLaunchCommit");
	
    /**
    //============================================
    //CTOR
    //============================================
    */

    public VPM1Command_DefineEffectivity() {
        super("VPM1Command_DefineEffectivity");
        trace.println("VPM1Command_DefineEffectivity");
        initParameters();
    }

    /**
     * CTOR
     * 
     * @param cmdName The name of the command.
     *  
     */
    public VPM1Command_DefineEffectivity(String cmdName) {
        super(cmdName);
        trace.println("VPM1Command_DefineEffectivity");
        initParameters();
    }

    /**
     * Limited to type mask 4, depth 2, multi-selection mode 0, and servers at level 01.05.09 or
     * later.
     */
    private void initParameters() {
        trace.println("VPM1Command_DefineEffectivity::initParameters");
        setObjectTypes(4);
		setObjectDepth(2);
		setMultiSelection(0);
		setServerLevel("[01.05.09;INFINITY]");
		setServerStartup("DefineEffectivity");
    }

    public boolean IsDisplayableFor(PELeaf[] selection) 
    {
    	trace.println("VPM1Command_DefineEffectivity::IsDisplayableFor");
    	// This command could be check to be hide or not according with selection
    	if (!super.IsDisplayableFor(selection)) {
    		return false;
    	}
		return(true);
	}
    
	/**
	 * Called by the visualization framework in order to force a command
	 * 
	 * @param selection Depends on selection
	 *                  null or zero length as parameter(s)
	 * @param parameters to obtain
	 */
	public void Run(PELeaf[] selection, String[] parameters)
	
	{
		trace.println("VPM1Command_DefineEffectivity::Run");
		// Each graph of the selection must have no pending modifications before running this command.
		Hashtable htGraphs = new Hashtable();
		boolean run = true;
		// A null selection throws here; an empty one skips the loop with run true, then fails on
		// selection[0].
		for (int i=0; i<selection.length; i++) {
			String gID = vpmTreeServices.getGraphId(selection[i]);
			if (htGraphs.get(gID) == null) {
				htGraphs.put(gID, selection[i]);
				// && short-circuits, so once one graph is refused the later graphs are recorded
				// but not checked and show no dialog. For example, with graphs A, B and C, if A
				// has pending actions only A's dialog appears.
				run = run && CheckCommandForCommitModifications(selection[i]);
			}
		}
		// The portal command is fired only when every checked graph had no recorded actions.
		if (run) {
			DataSettingManager sMgr = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
			String prot = sMgr.get("protocol");
			String strUrl = prot+"casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct"+
				"?ShowStatus=true"+
				"&toolbar=false"+
				"&_portalCommandName=DefineEffectivity.SU"+
				"&_portalObject="+ VPMCustomMenuItem.GetValueForParameter(selection, "DATA_STORE_KEY")+
				"&InstanceName="+ VPMCustomMenuItem.GetValueForParameter(selection[0], "INSTANCE_NAME");
				ApplicationPortalURLHelper urlHelper = new ApplicationPortalURLHelper();
			urlHelper.firePortalURLEvent(strUrl);
		}
	}

	/**
	 * Is the command selected ?
	 *    
	 * @param parameters to obtain
	 * tab.length == 0 -> [0]global state
	 *            ...
	 * @return boolean Can be used for a CheckBoxMenuItem
	 */
	public boolean AmISelected(String[] parameters) {
		trace.println("VPM1Command_DefineEffectivity::AmISelected");
		return super.AmISelected(parameters);
	}
	
	/**
	 * Check if a command needs to commit local modifications before running.
	 * 
	 * @param selleaf The leaf to check with.
	 * 
	 * @return true to continue and run command, false to cancel pending request.
	 */
	private boolean CheckCommandForCommitModifications(PELeaf selleaf) {
		DataActionRecorder aRec = 
			(DataActionRecorder)DataGlobalDirectoryServer.get("DataActionRecorder");
		
		RecordableDataAction[] a = null;
		// A null leaf gives no actions, so it counts as clean and returns true.
		if (selleaf != null) {
			a = aRec.playActionsForPELeaf(selleaf);
		}
		
		if (a != null && a.length > 0) {
			// Pending modifications: ask the user to commit before running this command.
			final CATDialog mainDlg = new CATDialog(CommonSupport.getMainFrame(), this.getName(), true);
			
			final CATOvalButton okButton = new CATOvalButton(Str_CommitModificationRequiredDlgOk, false);
			final CATOvalButton launchButton = new CATOvalButton(Str_CommitModificationRequiredDlgLaunchCommit, false);

			Panel southPanel = new Panel();
			southPanel.add(okButton);
			southPanel.add(launchButton);
						
			Label northLabel = new Label(Str_CommitModificationRequiredDlgMessage);
			
			mainDlg.setLayout(new BorderLayout());
			
			mainDlg.add(northLabel, BorderLayout.NORTH);
			mainDlg.add(southPanel, BorderLayout.SOUTH);
			
			// One listener serves both buttons and tells them apart by event source. OK only
			// closes the dialog; the other button closes it and opens the CommitModification page
			// for this leaf.
			ActionListener cancelListener = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (e.getSource() == okButton) {
						mainDlg.setVisible(false);
						mainDlg.dispose();
					}
					if (e.getSource() == launchButton) {
						mainDlg.setVisible(false);
						mainDlg.dispose();
						
						DataSettingManager sMgr = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
						String prot = sMgr.get("protocol");
						
			    		String appName = "CommitModification";
			    		
			    		String url = prot+"casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct."+appName+
			    				"?ShowStatus=true"+
			    				"&toolbar=false";
			    		String iName = vpmStringServices.encode(selleaf.getName());
			    		url += "&InstanceName=" +iName;
			    		// The key is "temp" plus System.currentTimeMillis(); it must be stored
			    		// before the URL fires so the page can find the leaf.
			    		String cle = new String("temp"+ System.currentTimeMillis());
			    		dataObjectStore.put(cle, selleaf);
			    		url += "&_portalObject=" + cle;
			    		
			    		ApplicationPortalURLHelper urlHelper = new ApplicationPortalURLHelper();
				    	urlHelper.firePortalURLEvent(url);
					}
				}
			};
			
			okButton.addActionListener(cancelListener);
			launchButton.addActionListener(cancelListener);
						
			mainDlg.pack();
			mainDlg.setResizable(false);
			mainDlg.setVisible(true);
		} else {
			return true;
		}
		// Reached only after the dialog closes; the command is cancelled, and the user must run it
		// again after committing.
		return false;
	}
}
