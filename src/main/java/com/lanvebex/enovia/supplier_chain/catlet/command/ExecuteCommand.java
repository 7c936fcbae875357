/*
 * Asks the user to confirm a save or launch of the end-user panel and, on OK, sends a save request
 * to the master CATlet as a property-change event. start registers the master as a listener and
 * checks the master's save-validation code. Depending on that code, it either posts a message and
 * stops, or builds a one-label OK/Cancel dialog whose text depends on the launch mode.
 * actionPerformed closes the dialog and fires the request on OK, or only closes it on Cancel;
 * cleanup unregisters the master.
 */
package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.supplier_chain.catlet.DecMgrConstants;
import com.lanvebex.enovia.supplier_chain.catlet.SupplierChainCATlet;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Hashtable;

public class ExecuteCommand extends Command implements ActionListener
{
  /**
   * Set by the constructor and used for listener registration, the launch mode, the validation
   * code and as the dialog owner.
   */
  private SupplierChainCATlet	_masterCATlet = null;
  private OKCancelCommandDialog	dialog	     = null;
  private CATJLabel				labelComment;
  /**
   * Launch mode read from the master on each start; it selects the label text.
   */
  private String strLaunch = null;
  
  protected PropertyChangeSupport localPropertyChangeSupport;

  //
  // Constructeur, mémorisation de la reference sur le CATlet maître
  //----------------------------------------------------------------
  public ExecuteCommand(SupplierChainCATlet XMLcatlet)
  {
    // memorisation de la reference sur le CATlet maitre
    _masterCATlet = XMLcatlet;
  }

  public void initialize()
  {
  }

  public void start()
  {
	// Registered on every start, before the validation checks, so a start that stops early still
	// leaves the master registered until cleanup.
	addPropertyChgListener(_masterCATlet);
	strLaunch = _masterCATlet.LaunchMode();
	String saveEnduserPanelText = VpmLanguage.SupplierChainRB.getString("SaveEnduserPanel");
    String execEnduserPanelText = VpmLanguage.SupplierChainRB.getString("ExecEnduserPanel");
    String executeCommandTitle = VpmLanguage.SupplierChainRB.getString("executeCommand");
    int iSaveValidation = _masterCATlet.getSaveValidation();
  	// Codes 42, 41 and 43 each send their own non-acknowledged message and return before a dialog
  	// is built; any other value goes on to the dialog.
  	if(iSaveValidation == 42)
  	{
  	  CommonSupport.sendNonAckMessage(
			  0,
			  DecMgrConstants.ExchangeFileNotEntered); 
      return;	
  	}
  	else
  		if(iSaveValidation == 41)
  		{
  			CommonSupport.sendNonAckMessage(
					0,
					DecMgrConstants.ObjectNotEntered);
  			return;
  		}
  	  else
  		  if(iSaveValidation == 43)
  		  {
  		    CommonSupport.sendNonAckMessage(
				0,
					DecMgrConstants.ExchangeFileExists);
  		    return;	
  		  }
  	// creation of the modal dialog
    dialog = new OKCancelCommandDialog(_masterCATlet, executeCommandTitle);
  	dialog.stopCommandOnClose(this);
  	dialog.OKButton.addActionListener(this);
  	dialog.cancelButton.addActionListener(this);
  	CATJPanel okCancelComponent = new CATJPanel();
  	okCancelComponent.setLayout(new GridBagLayout());
  	GridBagConstraints constraints = new GridBagConstraints();
  	// NONE fill with a CENTER anchor keeps the label at its natural size in the middle of the
  	// panel.
  	constraints.fill 			= GridBagConstraints.NONE;
  	constraints.insets 			= new Insets(10, 10, 10, 10);
  	constraints.weightx 		= 1;
  	constraints.weighty 		= 1;
  	constraints.gridwidth 		= 1;
  	constraints.gridheight 		= 1;
  	constraints.anchor 			= GridBagConstraints.CENTER;
  	constraints.gridx 			= 0;
  	constraints.gridy 			= 0;
  	// YES_LAUNCH selects the execute text; any other mode selects the save text.
  	if(strLaunch=="YES_LAUNCH")
		labelComment = new CATJLabel(execEnduserPanelText);
  	else
		labelComment = new CATJLabel(saveEnduserPanelText);
	okCancelComponent.add(labelComment, constraints);
	dialog.getContentPane().add( "Center", okCancelComponent);
  	dialog.linkToComponent(_masterCATlet);
	dialog.centerDialog();
  	dialog.setSize(new Dimension(375,135));
  	dialog.show();
  	dialog.setModal(true);
  }

  public void stop()
  {
  }

  public void resume()
  {
  }

  /**
   * stop is empty, so suspending leaves the dialog as it is.
   */
  public void suspend()
  {
    stop();
  }

  public void cleanup()
  {
	removePropertyChgListener(_masterCATlet);
  }

	public synchronized void addPropertyChgListener(PropertyChangeListener listener)
	{
	    if (localPropertyChangeSupport == null)
		localPropertyChangeSupport = new PropertyChangeSupport(this);
	    localPropertyChangeSupport.addPropertyChangeListener(listener);
	}

	public synchronized void removePropertyChgListener(PropertyChangeListener listener)
	{
	    if (localPropertyChangeSupport != null)
		localPropertyChangeSupport.removePropertyChangeListener(listener);
	}
	
   public void actionPerformed(ActionEvent e)
   {
	    // The dialog is disposed before the event is fired, so it is already gone while the master
	    // handles the save; the waiting cursor spans that call.
	    if ((dialog != null) && (e.getSource() == dialog.OKButton)) {
		CommonSupport.showWaitingCursor();
		dialog.OKButton.removeActionListener(this);
		dialog.cancelButton.removeActionListener(this);
		dialog.dispose();
		Hashtable dataToSend = new Hashtable();
		// An empty table is sent, so the property name alone identifies the request; the null old
		// value makes PropertyChangeSupport always deliver it.
		localPropertyChangeSupport.firePropertyChange("COMMAND_SAVE_ENDUSER_PANEL", null, dataToSend);
		System.out.println("ExecuteCommand - actionPerformed - apres firePropertyChange pour Save");
		CommonSupport.hideWaitingCursor();
		}
		// Cancel only detaches the listeners and disposes the dialog; no event is fired.
		if((e.getSource() == dialog.cancelButton))
		{
			dialog.OKButton.removeActionListener(this);
			dialog.cancelButton.removeActionListener(this);
			dialog.dispose();
		}
	}
	/**
	 * Null until a start gets past the validation checks.
	 */
	public Component getGUI ( )
	{
	    return dialog;
	}

}
