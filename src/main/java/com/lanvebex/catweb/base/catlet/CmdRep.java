package com.lanvebex.catweb.base.catlet;

import java.awt.Component;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * The abstract common features between a Catlet and a Command.
 *
 *
 */
public abstract class CmdRep {

 /**
 * Components for specific UI
 */
 protected Component component;

 /**
  * Mutually Exclusive Button selection state
  */ 
 protected boolean isSelected = false;

/**
  * Button sensitivity
  */ 
 protected boolean isEnabled = true;

/**
  * The ActionListener vector 
  */ 
 private Vector actionListeners;

/**
 * The mnemonic 
 */ 
 protected char mnemonic;

/**
 * The accelerator 
 */ 
 protected String accelerator;   

/**
 * The text label
 */ 
 protected String text;

/**
 * The standard icon
 */ 
protected Image icon;

/**
 * The rollover icon
 */ 
protected Image rolloverIcon;

/**
 * Is this command filtered
 */
protected boolean multipleClickFiltered = true;

 /**
 * Constructs a CmdRep.
 */
  public CmdRep() {
    // The listener vector is created here, so a subclass constructor that skips this one would
    // leave it null.
    this.actionListeners  = new Vector(0);
  }

  /**
   * Adds an ActionListener to the vector.
   */ 
  public void addActionListener(ActionListener actionListener) {
    // This does not lock the object, unlike the copy taken in fireActionEvent; the Vector's own
    // locking keeps single calls consistent.
    actionListeners.addElement(actionListener);
  }

  /** 
   * Removes an ActionListener from the vector.
   */ 
  public void removeActionListener(ActionListener actionListener) {
    actionListeners.removeElement(actionListener);
  }

  /** 
   * Fire an ActionEvent to the listeners of the vector; the vector
   * is copied under synchronization.
   * @param actionEvent it is the event to be send
   */  
  public void fireActionEvent(ActionEvent actionEvent) {
    // This empty vector is replaced on the next line; only the clone is used.
    Vector clones = new Vector();
    synchronized(this) {
      // Iterating over a copy lets a listener add or remove action listeners from actionPerformed
      // without affecting the current dispatch.
      clones = (Vector) (actionListeners.clone());
    }

    for (int i=0; i < clones.size(); i++) {
      ActionListener actionListener = (ActionListener) (clones.elementAt(i));
      actionListener.actionPerformed(actionEvent);
    }
  }

/**
 * Return the whole specific UI of a Catlet / Command 
 */
  public Component getUI() { return component; }

/**
 * Set the whole specific UI of a Catlet / Command 
 */
  public void setUI(Component component) { this.component = component; }

  /** 
   * Define the mutually exclusive selection
   * @param sel this a switch boolean value
   */
  
  public abstract void setSelected(boolean sel);

/**
  * Return Mutually Exclusive Button selection state
 */ 
  public boolean isSelected() { return isSelected; }

  /** 
   * Define the button sensitivity
   */
  
  public abstract void setEnabled(boolean ena);

/**
  * Return button sensitivity
 */ 
  public boolean isEnabled() { return isEnabled; }

/**
  * Set the standard icon to the specified value.
 */
  public void setIcon(Image icon) { this.icon = icon; }

/**
  * Return the standard icon value.
 */
  public Image getIcon() { return icon; }

/**
  * Set the rollover icon to the specified value.
 */
  public void setRolloverIcon(Image defaultIcon) { this.rolloverIcon = defaultIcon; }

/**
  * Return the rollover icon value.
 */
  public Image getRolloverIcon() { return rolloverIcon; }

/**
  * Set the text of the button
 */
  public void setText(String text) { this.text = text; }

/**
  *Return the text of the button
 */
  public String getText() { return text; }

/**
  * Set the mnemonic key to the specified value.
 */
  public void setMnemonic(char mnemonic) { this.mnemonic = mnemonic; }

/**
  * Return the mnemonic key value.
 */
  public char getMnemonic() { return mnemonic; }

/**
  * Set the accelerator key to the specified value
 */
  public void setAccelerator(String accelerator) { this.accelerator = accelerator; }

/**
  * Return the accelerator key value
 */
  public String getAccelerator() { return accelerator; }


/**
  * Set the multipleClickFiltered to the specified value
 */
  public void setMultipleClickFiltered(boolean mcf) { this.multipleClickFiltered = mcf; }

/**
  * Return the filtered status
 */
  public boolean isMultipleClickFiltered() { return multipleClickFiltered; }
  

}  // class CmdRep
