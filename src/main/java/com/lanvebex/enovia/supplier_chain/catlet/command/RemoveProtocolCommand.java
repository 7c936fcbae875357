/*
 * Runs the modal dialog that lets the user pick one protocol ID and ask the master supplier-chain
 * CATlet to remove it. initialize wires three links: the master CATlet listens for property
 * changes from this command, the command listens to its own DecMgr events, and it listens to the
 * DecMgrModel's property changes. start builds the panel and dialog and asks the model for
 * protocol IDs, which come back through propertyChange to fill the combo box. Picking an entry
 * fires DecMgr event 21, which decMgrDataChanged passes to the model. OK sends
 * COMMAND_REMOVE_PROTOCOLID to the master, and OK or Cancel then closes the dialog and unselects
 * the command.
 */
package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.swing.CATJComboBox;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJTextField;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.supplier_chain.catlet.DecMgrConstants;
import com.lanvebex.enovia.supplier_chain.catlet.SupplierChainCATlet;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrEvent;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrListener;
import com.lanvebex.enovia.supplier_chain.catlet.model.DecMgrModel;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.border.EtchedBorder;

public class RemoveProtocolCommand extends Command implements ActionListener, DecMgrListener, PropertyChangeListener {

  /**
   * Created in start and still null before it, so getGUI returns null until the command has
   * started.
   */
  protected OKCancelCommandDialog dialog;
  /**
   * Created on first use by addPropertyChgListener, so it exists only once initialize has
   * registered the master CATlet.
   */
  protected PropertyChangeSupport localPropertyChangeSupport;
  /**
   * Holds the DecMgrListener objects reached by fireDecMgrEvent; it is created in initialize, and
   * only when the model is non-null.
   */
  protected Vector listenerList;
  protected CATJPanel panelRemoveProtocol;
  /**
   * Filled by addElementsToComboBox; its items are translated display strings, not the raw model
   * values.
   */
  protected CATJComboBox comboProtocolIDs;
  protected CATJLabel labelProtocolID;



  /**
   * Constructor of the class
   */
  public RemoveProtocolCommand() {
    // models is inherited from Command; its one slot stays null until initialize stores the
    // master's DecMgrModel.
    dialog = null;
    models = new Model[1];
  }

  /**
   * Initializes the <code>Command</code> with the parent
   * <code>CATlet</code>.
   */
  public void initialize() {
    System.out.println("RemoveProtocolCommand - initialize");
    // Assumes the master CATlet is a SupplierChainCATlet; any other master type throws
    // ClassCastException here.
    models[0] = ((SupplierChainCATlet)getMasterCATlet()).getDecMgrModel();

    // With no model, no listeners are wired and listenerList stays null.
    if (models[0] != null) {
      // The master CATlet receives the COMMAND_REMOVE_PROTOCOLID change fired when OK is pressed.
      addPropertyChgListener((SupplierChainCATlet) getMasterCATlet());
      listenerList = new Vector();
      // The command listens to itself, so a combo selection fired as event 21 returns to
      // decMgrDataChanged and reaches the model.
      addDecMgrListener(this);
      ((DecMgrModel) models[0]).addPropertyChangeListener(this);
    }
  }

  /**
   * Stop the command when is finished.
   */
  public void stop() {
  }

  /**
   * Used to free all resources associated when this catlet is terminated.
   */
  public void cleanup() {
    // Undoes the registrations made in initialize, in the same three places.
    removePropertyChgListener((SupplierChainCATlet) getMasterCATlet());
    removeDecMgrListener(this);
    ((DecMgrModel) models[0]).removePropertyChangeListener(this);
  }

  /**
   * Temporarily stops the command.
   */
  public void suspend() {
  }

  /**
   * Resume the command after a suspended state.
   */
  public void resume() {
  }

  /**
   * Called to start the command.
   */
  public void start() {
    System.out.println("RemoveProtocolCommand - start");

    // The combo box must exist before the model is asked for IDs, because propertyChange writes
    // into it.
    createRemoveProtocolPanel();

    dialog = new OKCancelCommandDialog((JCATlet) getMasterCATlet(), DecMgrConstants.removeProtocolID);
    dialog.stopCommandOnClose(this);
    dialog.OKButton.addActionListener(this);
    dialog.cancelButton.addActionListener(this);

    ((DecMgrModel) models[0]).getProtocolIDMainForCommand();

    // The panel is added to the dialog's Center region only after it has been built.
    dialog.getContentPane().add("Center", panelRemoveProtocol);

    dialog.linkToComponent(getMasterCATlet());
    dialog.centerDialog();
    dialog.setSize(new Dimension(300, 135));
    dialog.show();
    dialog.setModal(true);
  }

  /**
   * Add a property change listener
   */
  public synchronized void addPropertyChgListener(PropertyChangeListener l) {
    // Lazy creation, with this command as the event source.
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

  /**
   * Handles the OK and Cancel buttons and the protocol selection.
   */
  public void actionPerformed(final ActionEvent evt) {

    String Protocol_IDs_selected = null;
    // A new map is built for each action, so no data is carried over between button presses.
    final Hashtable Data_From_View_To_Model = new Hashtable();

    if (dialog != null) {
      // If Ok button has been pressed, we fill the hashtable with modified data in the interface.
      if ( evt.getSource() == dialog.OKButton ) {
        Protocol_IDs_selected = (String) comboProtocolIDs.getSelectedItem();

          // A null or whitespace-only choice shows an error and returns early, which skips the
          // closing block and keeps the dialog open.
          if (Protocol_IDs_selected == null || Protocol_IDs_selected.trim().equals("")) {

            System.out.println("Protocol nul");
          CATJOvalButtonPane.showMessageDialog(dialog, DecMgrConstants.EmptyProtocol, DecMgrConstants.Error, 0);

          // Hiding and then showing the dialog again brings it back after the message box closes.
          dialog.setVisible(false);
          dialog.show();
          return;
        }

        // Listeners of firePropertyChange run on this same thread, so the wait cursor stays up
        // while the master handles the removal.
        CommonSupport.showWaitingCursor();
        dialog.setCursor(new Cursor(Cursor.WAIT_CURSOR));

        // Put modified data in the hashtable
        Data_From_View_To_Model.put("PROTOCOL_IDS", Protocol_IDs_selected);
        // The old value is null, so PropertyChangeSupport always delivers this event; it never
        // treats the old and new values as equal.
        localPropertyChangeSupport.firePropertyChange("COMMAND_REMOVE_PROTOCOLID",null, Data_From_View_To_Model);

        CommonSupport.hideWaitingCursor();
        dialog.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

      }else if ( evt.getSource().equals(comboProtocolIDs) ) {

        // A selection change in the combo passes the selected text to the model's handling through
        // event 21.
        Protocol_IDs_selected = (String) comboProtocolIDs.getSelectedItem();

        // Ne rien faire si le protocol est null
        if (Protocol_IDs_selected == null || Protocol_IDs_selected.trim().compareTo("") == 0)
          return;

        Data_From_View_To_Model.put("PROTOCOL_IDS", Protocol_IDs_selected);
        // Code 21 is the only case decMgrDataChanged acts on.
        fireDecMgrEvent(21, Data_From_View_To_Model);
      }

    }
    // Both buttons end here; a successful OK reaches this after firing, while an empty choice has
    // already returned.
    if (evt.getSource() == dialog.OKButton || evt.getSource() == dialog.cancelButton) {
      // Close the dialog and end the command
      dialog.OKButton.removeActionListener(this);
      dialog.cancelButton.removeActionListener(this);
      dialog.dispose();
      // UNSELECTED tells the command framework that this command has finished.
      fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }
  }

  /**
   * One GridBagConstraints object is reused throughout. When panel_1 is added at the end, it holds
   * gridx 1, weightx 1.0 and insets of 5, so the 20/30 insets set first are replaced before any
   * add.
   */
  private void createRemoveProtocolPanel() {
    panelRemoveProtocol = new CATJPanel();
    GridBagLayout gridbag = new GridBagLayout();
    panelRemoveProtocol.setLayout(gridbag);
    final GridBagConstraints constr_panelAttributeInfo = new GridBagConstraints();

    constr_panelAttributeInfo.fill = GridBagConstraints.HORIZONTAL;
    constr_panelAttributeInfo.insets = new Insets(20, 30, 20, 30);
    constr_panelAttributeInfo.gridwidth = 1;
    constr_panelAttributeInfo.gridheight = 1;
    constr_panelAttributeInfo.anchor = GridBagConstraints.WEST;
    constr_panelAttributeInfo.gridx = 0;
    constr_panelAttributeInfo.gridy = 0;

    panelRemoveProtocol.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(), DecMgrConstants.removeProtocolID));

    final CATJPanel panel_1 = new CATJPanel();
    panel_1.setLayout(new GridBagLayout());

    constr_panelAttributeInfo.insets = new Insets(5, 5, 5, 5);
    constr_panelAttributeInfo.gridx = 0;
    constr_panelAttributeInfo.gridy = 0;
    constr_panelAttributeInfo.weightx = 0.0;
    labelProtocolID = new CATJLabel(DecMgrConstants.protocolID);
    panel_1.add(labelProtocolID, constr_panelAttributeInfo);

    constr_panelAttributeInfo.gridx = 1;
    constr_panelAttributeInfo.gridy = 0;
    constr_panelAttributeInfo.weightx = 1.0;
    comboProtocolIDs = new CATJComboBox();
    // Combo selections go to the second branch of actionPerformed.
    comboProtocolIDs.addActionListener(this);
    comboProtocolIDs.setName("comboProtocolIDs");
    panel_1.add(comboProtocolIDs, constr_panelAttributeInfo);

    panelRemoveProtocol.add(panel_1, constr_panelAttributeInfo);
  }

  /**
   * Fills the protocol combo box with the data sent by the model.
   */
  public void propertyChange(final PropertyChangeEvent evt) {
    final String propertyName = evt.getPropertyName();

    // Only SEND_DATA_TO_COMMAND_VIEW is handled; other property names are ignored.
    if(propertyName.equals("SEND_DATA_TO_COMMAND_VIEW"))
    {
      System.out.println("RemoveProtocolCommand - SEND_DATA_TO_COMMAND_VIEW");
      final Hashtable newData = (Hashtable)evt.getNewValue();
      final Enumeration enm = newData.keys();

      while(enm.hasMoreElements()) {

        final String key = (String)enm.nextElement();
        // Every value in the map is cast to String[], so the model must send arrays of strings.
        final String[] value = (String[])newData.get(key);

        // Only the PROTOCOL_IDS key fills the combo; other keys are read but not used.
        if(key.equals("PROTOCOL_IDS")) {
          addElementsToComboBox(comboProtocolIDs, value);
        }
      }

    }

  }

  /**
   * Data model changed
   */
  public void decMgrDataChanged(final DecMgrEvent evt) {
    // Only code 21 is acted on; the same map of selected IDs is passed to the model together with
    // the code.
    switch(evt.getWhatIsChanged()) {

      case 21:
        ((DecMgrModel)models[0]).getMoreInfoFromModel(evt.getWhatIsChanged(), evt.getChangedData());
       break;

      default:
        break;
    }
  }



  /**
   * Adds the translated values to the combo box.
   */
  public void addElementsToComboBox(CATJComboBox comboBox, final String[] strValue) {
    String valueTranslate = null;

    // The listener is removed while the items are cleared, so clearing does not reach
    // actionPerformed; it is added back before the new items go in.
    if(comboBox.getItemCount() > 0)
    {
      comboBox.removeActionListener(this);
      comboBox.removeAllItems();
      comboBox.addActionListener(this);
    }

  // A null array leaves the combo empty after clearing, and an empty array does the same.
  if (strValue == null)
    return;

    for (int i = 0; i < strValue.length; i++) {
      // Each model string is translated for display before it is added; for example, three IDs
      // give three items in the same order.
      valueTranslate = SupplierChainCATlet.translatTheTextFromModelToView(strValue[i]);
      comboBox.addItem(valueTranslate);
    }

  }

  /**
   * Uses only the first element, so it needs a non-null array with at least one entry.
   */
  public void addElementsToTextField(CATJTextField textField, final String[] strValue) {
    textField.setText(strValue[0]);
  }


  public void fireDecMgrEvent(int whatToDO, Hashtable data) {
    DecMgrEvent evt;
    final Vector clonedVector = new Vector();

    evt = new DecMgrEvent(this, whatToDO, data);
    Vector listeners;

    synchronized (this) {
      // Listeners are called on a copy taken under the lock, so a listener that adds or removes
      // listeners during dispatch does not change the loop.
      listeners = (Vector) listenerList.clone();
    }
    for (int i = 0; i < listeners.size(); i++) {
      ((DecMgrListener) listeners.elementAt(i)).decMgrDataChanged(evt);
    }
  }

  /**
   * Add a command listeners
   */
  public synchronized void addDecMgrListener(DecMgrListener l) {
    // Needs initialize to have created listenerList first.
    listenerList.addElement(l);
  }

  /**
   * Remove a command listeners
   */
  public synchronized void removeDecMgrListener(DecMgrListener l) {
    listenerList.removeElement(l);
  }

  /**
   * Retrieve the GUI resources to be used in the CATlet's area.
   * @return The command dialog.
   */
  public Component getGUI() {
    return dialog;
  }




}
