package com.lanvebex.vpm1.renderer.catlet.view;

import com.lanvebex.catweb.base.awt.CATOvalButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Button whose value is its label; clicks are forwarded to one listener.
 */
public class VPMGUIButton extends VPMGUIInput implements ActionListener {
  private CATOvalButton btnObject = new CATOvalButton(false);
  private ActionListener oActionListener = null;
  private boolean isSubmitButton = true;

  /**
   * Create a button
   * @param strName name of the button
   * @param strLabel string | label of the button
   */
  public VPMGUIButton(String strName, String strLabel) {
    this(strName, strLabel, null);
  }

  public VPMGUIButton(String strName, String strLabel, ActionListener oActionListener) {
    super(strName);
    // The label is kept as the value, which GetURL also returns.
    setValue(strLabel);
    btnObject.setLabel(getValue());
    btnObject.addActionListener(this);
    this.oActionListener = oActionListener;
    addToGUI(btnObject);
  }
  
  /**
   * @param aevt ActionPerformed
   */
  public void actionPerformed(ActionEvent aevt) {
    // forward the event to the interested listener
    oActionListener.actionPerformed(new ActionEvent(this, 0, getName()));
  }

  /**
   * Sets a ActionListener associated to the button
   * @param oActionListener ActionListener
   */
  public void setActionListener(ActionListener oActionListener) {
    this.oActionListener = oActionListener;
  }

  public boolean isActionListenerSet() {
		return oActionListener != null;
  }

  public String GetURL() {
    return getValue();
  }
  
  /**
   * Buttons have no editable state; the value is ignored.
   * @param bEditable ignored
   */
  public void SetEditable(boolean bEditable) {
  }

  
  /**
   * @return boolean |always false, a button is never editable
   */
  public boolean IsEditable() {
    return false;
  }

  /**
   * @return boolean|if the button is a Submit Button
   */
  public boolean IsSubmitButton() {
    return isSubmitButton;
  }

  /**
   * @param isSubmitButton boolean | edit mode (true=submit) (false=no submit) of the button. Default is true.
   */
  public void SetSubmitButton(boolean isSubmitButton) {
    // Only stored here; the flag has no effect on the button itself.
    this.isSubmitButton = isSubmitButton;
  }

  public void Clean() {
    super.Clean();
    btnObject = null;
    oActionListener = null;
  }
}
