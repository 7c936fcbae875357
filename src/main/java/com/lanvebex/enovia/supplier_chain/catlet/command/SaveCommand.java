package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.supplier_chain.catlet.SupplierChainCATlet;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Hashtable;

/**
 * Confirmation dialog for saving; OK asks the master CATlet, through a property change, to save
 * the administrator panel.
 */
public class SaveCommand extends Command implements ActionListener {

  private OKCancelCommandDialog dialog = null;
  private CATJLabel labelComment;
  private String strWhatIsSelected = null;
  private String strLaunch = null;
  protected PropertyChangeSupport localPropertyChangeSupport;

  /**
   * Initializes the <code>Command</code> with the parent
   * <code>CATlet</code>.
   */
  public void initialize() {
    // register the master CATlet as property change listener
    addPropertyChgListener((SupplierChainCATlet) getMasterCATlet());
  }

  /**
   * Stop the command.
   */
  public void stop() {}

  /**
   * Used to free all resources associated when this catlet is terminated.
   */
  public void cleanup() {}

  /**
   * Resume the command after a suspended state.
   */
  public void resume() {}

  /**
   * Temporarily stop the command by calling the stop method.
   */
  public void suspend() {
    // stop() does nothing, so suspending leaves the dialog as it is.
    stop();
  }

  /**
   * Called to start the command.
   */
  public void start() {
    // Create the save dialog

    strWhatIsSelected = ((SupplierChainCATlet) getMasterCATlet()).whatIsSelected();
    strLaunch = ((SupplierChainCATlet) getMasterCATlet()).LaunchMode();

    final String strTitle = VpmLanguage.SupplierChainRB.getString("SaveAdministratorPanel");
    // These two lookups discard their results; they do nothing except fail if a key is missing
    // from the bundle.
    VpmLanguage.SupplierChainRB.getString("SaveEnduserPanel");
    VpmLanguage.SupplierChainRB.getString("ExecEnduserPanel");
    final String strName = VpmLanguage.SupplierChainRB.getString("Save");

    dialog = new OKCancelCommandDialog((JCATlet) getMasterCATlet(), strName);
    dialog.stopCommandOnClose(this);
    dialog.OKButton.addActionListener(this);
    dialog.cancelButton.addActionListener(this);

    // Create GUI
    final CATJPanel panel = new CATJPanel();
    panel.setLayout(new GridBagLayout());
    final GridBagConstraints constraints = new GridBagConstraints();

    constraints.fill = GridBagConstraints.NONE;
    constraints.insets = new Insets(10, 10, 10, 10);
    constraints.weightx = 1.0;
    constraints.weighty = 1.0;

    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.anchor = GridBagConstraints.CENTER;

    constraints.gridx = 0;
    constraints.gridy = 0;
    labelComment = new CATJLabel(strTitle);
    panel.add(labelComment, constraints);

    dialog.getContentPane().add("Center", panel);
    dialog.linkToComponent(getMasterCATlet());
    dialog.centerDialog();
    dialog.setSize(new Dimension(375, 135));
    dialog.show();
    // As in the remove command, modality is set only after the dialog is already shown.
    dialog.setModal(true);
  }

  /**
   * Add a property change listener
   */
  public synchronized void addPropertyChgListener(final PropertyChangeListener l) {
    if (localPropertyChangeSupport == null) {
      localPropertyChangeSupport = new PropertyChangeSupport(this);
    }
    localPropertyChangeSupport.addPropertyChangeListener(l);
  }

  /**
   * Remove property change listener
   */
  public synchronized void removePropertyChgListener(final PropertyChangeListener l) {
    if (localPropertyChangeSupport != null) {
      localPropertyChangeSupport.removePropertyChangeListener(l);
    }
  }


  public void actionPerformed(final ActionEvent evt) {
    if (dialog != null) {
      // Show an hourglass while saving after the OK button is pressed
      if ( evt.getSource() == dialog.OKButton ) {

      CommonSupport.showWaitingCursor();

      dialog.setCursor(new Cursor(Cursor.WAIT_CURSOR));

          // The hashtable is sent empty; the event name alone tells the listener what to do.
          final Hashtable Data_From_View_To_Model = new Hashtable();
          // firePropertyChange with an old value of null always notifies, since it is never equal
          // to the new value.
          localPropertyChangeSupport.firePropertyChange("COMMAND_SAVE_ADMIN_PANEL",null, Data_From_View_To_Model);

        CommonSupport.hideWaitingCursor();
        dialog.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

      }
      // OK falls through to here after saving, so both buttons close the dialog and end the
      // command with code 1.
      if (evt.getSource() == dialog.OKButton || evt.getSource() == dialog.cancelButton) {
        // Close the dialog and end the command
        dialog.OKButton.removeActionListener(this);
        dialog.cancelButton.removeActionListener(this);
        dialog.dispose();
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
      }
    }
  }

  /**
   * Retrieve the GUI resources to be used in the CATlet's area.
   * @return Component The command dialog.
   */
  public Component getGUI() {
    return dialog;
  }

}
