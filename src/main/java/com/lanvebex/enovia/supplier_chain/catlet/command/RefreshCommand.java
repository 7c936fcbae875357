/*
 * Asks the user to confirm a data refresh in an OK/Cancel dialog. On OK it saves the session and
 * flushes the cache, reloads the master CATlet and reselects the tab that was selected beforehand;
 * on Cancel it only closes the dialog. Either way actionPerformed shows a status bar message and
 * fires an UNSELECTED event. statusMessage carries the result from commitAndFlushCache or the
 * Cancel branch to the status bar step at the end of actionPerformed.
 */
package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.supplier_chain.catlet.DecMgrConstants;
import com.lanvebex.enovia.supplier_chain.catlet.SupplierChainCATlet;
import com.lanvebex.vpm.GenericSession.ENOVGenericSession;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class RefreshCommand extends Command implements ActionListener
{
    protected OKCancelCommandDialog refDlg = null;
    protected CATJPanel panelRefresh;
    /**
     * Set by commitAndFlushCache or the Cancel branch and read at the end of actionPerformed; it
     * is not reset in start, so it keeps its last value until one of those sets it again.
     */
    protected String statusMessage = "";
    /**
     * Static, so every RefreshCommand writes to the same "SupplierChain" trace.
     */
    protected static Trace SupplierChainTrace = Trace.getInstance("SupplierChain");
    
    public RefreshCommand()
		{
	  	
	  super();
	  SupplierChainTrace.println("RefreshCommand::constructor");
	  models = new Model[1];
		}    
	public void initialize()
		{
			SupplierChainTrace.println("RefreshCommand::initialize");
	  // Throws ClassCastException if the master CATlet is not a SupplierChainCATlet.
	  models[0] = ((SupplierChainCATlet)getMasterCATlet()).getDecMgrModel();
		}  	
	public void start()
		{
      		SupplierChainTrace.println("RefreshCommand::start");
	  createRefreshPanel();
	  refDlg = new OKCancelCommandDialog((JCATlet)getMasterCATlet(), DecMgrConstants.refreshData);
	  refDlg.stopCommandOnClose(this);
	  refDlg.OKButton.addActionListener(this);
	  refDlg.cancelButton.addActionListener(this);
	  
	  // The warning panel fills the dialog's Center area.
	  refDlg.getContentPane().add(panelRefresh,"Center");
	  
	  refDlg.OKButton.setFocusPainted(true);
	  refDlg.OKButton.setBorderPainted(true);
	  
	  refDlg.linkToComponent(getMasterCATlet());
	  refDlg.setSize(200,100);
	  refDlg.centerDialog();
	  refDlg.setModal(true);
	  refDlg.show();
		}
	public void stop()
		{}
	public void cleanup()
		{}
	public void suspend()
		{}
	public void resume()
		{}
		
    public void actionPerformed(ActionEvent theAction)
    	{
      		SupplierChainTrace.println("RefreshCommand::actionPerformed");
	  // Only OK triggers the save, flush and reload; Cancel just closes and records RefreshCancel.
	  if( theAction.getSource() == refDlg.OKButton  )
	  {
	    SupplierChainTrace.println("RefreshCommand::actionPerformed - OK Button");
	    // The selected tab's name is captured before refresh, so selectTab can restore it once the
	    // CATlet reloads.
	    final String title = ((SupplierChainCATlet)getMasterCATlet()).whatIsSelected();
	      SupplierChainTrace.println("RefreshCommand : database refresh selected");
	      // The boolean result goes unused here; the outcome reaches the user only through
	      // statusMessage.
	      commitAndFlushCache();
	      refDlg.OKButton.removeActionListener(this);
	      refDlg.cancelButton.removeActionListener(this);
	      refDlg.dispose();
	      ((SupplierChainCATlet)getMasterCATlet()).refresh();
	      ((SupplierChainCATlet)getMasterCATlet()).selectTab(title);
	  	} else {
	    		if( theAction.getSource() == refDlg.cancelButton )
	    		{
	      			SupplierChainTrace.println("RefreshCommand::actionPerformed - Cancel Button");
	      refDlg.OKButton.removeActionListener(this);
	      refDlg.cancelButton.removeActionListener(this);
	      refDlg.dispose();
	      statusMessage = DecMgrConstants.RefreshCancel;
	    		}
	  	}
	  // After a successful save the user sees RefreshSuccessful instead of the save text. A failed
	  // flush leaves statusMessage at DataSaveSuccessful, so it still shows success. A failed save
	  // shows DataSaveFail, and Cancel shows RefreshCancel.
	  if( statusMessage == DecMgrConstants.DataSaveSuccessful )
	  {
	    getMasterCATlet().displayStatusBarMessage(DecMgrConstants.RefreshSuccessful);
	  } else {
	    getMasterCATlet().displayStatusBarMessage(statusMessage);
	  }
	  // Both buttons end the command with the same UNSELECTED event.
	  fireCommandEvent( new CommandEvent(this,this,CommandEvent.UNSELECTED) );
	}
	private void createRefreshPanel()
	{
	  SupplierChainTrace.println("RefreshCommand::createRefreshPanel");
	  panelRefresh = new CATJPanel();
	  CATJLabel refreshLabel = new CATJLabel(DecMgrConstants.refreshWarnMsg);
	  GridBagLayout layoutpanel = new GridBagLayout();
	  panelRefresh.setLayout(layoutpanel);
	  CATJPanel refreshMsgPanel = new CATJPanel();
	  refreshMsgPanel.add(refreshLabel);
	  GridBagConstraints gbcPrintpan = new GridBagConstraints( );
      	  gbcPrintpan.gridx = 0;
          gbcPrintpan.gridy = 0;
          gbcPrintpan.weightx = 0.0d;
          gbcPrintpan.weighty = 0.0d;
          gbcPrintpan.gridwidth = 1;
          gbcPrintpan.gridheight = 1;
          gbcPrintpan.insets = new Insets(4,4,4,4);
          gbcPrintpan.anchor = GridBagConstraints.WEST;
          gbcPrintpan.fill = GridBagConstraints.NONE;
	  // Constraints are set on the layout directly, so the plain add below still places the
	  // message panel at 0,0, anchored west with 4-pixel insets.
	  layoutpanel.setConstraints(refreshMsgPanel,gbcPrintpan);
	  panelRefresh.add(refreshMsgPanel);
	}
      	/**
      	 * Returns true only when both steps succeed: save ok and flush ok gives true, save ok and
      	 * flush failed gives false, and a failed save gives false without trying the flush.
      	 * statusMessage reflects the save alone.
      	 */
      	private boolean commitAndFlushCache()
    	{
      		SupplierChainTrace.println("RefreshCommand: commitAndFlushCache()");
      		boolean saveCheck = true;
      		saveCheck = ENOVGenericSession.saveSession();
      		if (saveCheck)
      		{
			statusMessage = DecMgrConstants.DataSaveSuccessful;
			//Since SaveSession was successful - we need to perform a flush cache
			saveCheck = ENOVGenericSession.flushCache();
			if (!saveCheck)
			{
	  			System.out.println("ERROR :  flushCache FAILED!!!");
			}
			
      		} else {
			System.out.println("ERROR :  saveSession FAILED!!!");
			statusMessage = DecMgrConstants.DataSaveFail;
      		}
      		return saveCheck;
    	}
}
