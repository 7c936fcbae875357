package com.lanvebex.vpm1.renderer.catlet.view;

import javax.swing.JCheckBox;

/**
 * The value always comes from the selection state, not from the stored string.
 */
public class VPMGUICheckBox extends VPMGUIInput {
  private JCheckBox btnCheck = new JCheckBox();

  /**Creates a CheckBox using the name of a given attribute associated to it.
   * @param strName String|name of the checkbox
   */
  public VPMGUICheckBox(String strName) {
    super(strName);
    addToGUI(btnCheck);
  }

  /**Sets the attribute value as selected or not.
   * @param strValue String |true:selected false:unselected.
   */
  public void setValue(String strValue) {
    // Anything other than "true" (any case) unselects, including null.
    btnCheck.setSelected(Boolean.parseBoolean(strValue));
    super.setValue(strValue);
  }

  /**Sets the current background as light if necessary.
   */
  public void MakeBackgroundLight() {
    // Returns early so repeated calls do not lighten again.
    if (getCurrentBgColorMode()==BG_COLOR_MODE_LIGHTER) {
      return;
    }
    btnCheck.setBackground(GetLightColor(btnCheck.getBackground()));
    super.MakeBackgroundLight();
  }

  /**Sets the current background as dark if necessary.
   */
  public void MakeBackgroundDark() {
    if (getCurrentBgColorMode()==BG_COLOR_MODE_DARKER) {
      return;
    }
    btnCheck.setBackground(GetDarkColor(btnCheck.getBackground()));
    super.MakeBackgroundDark();
  }

  /**(String) returns the current value of the checkbox depending of its state (selected or unselected).
   * @return String |selected:true;unselected:false
   */
  public String getValue() {
    // Always "true" or "false".
    return String.valueOf(btnCheck.isSelected());
  }

  /**Sets the edit mode of the Input
   * @param bEditable boolean |action on the CheckBox
   */
  public void SetEditable(boolean bEditable) {
    btnCheck.setEnabled(bEditable);
  }
  
  /**Return the edit mode of the Input
   * @return boolean |state of the CheckBox
   */
  public boolean IsEditable() {
  	return btnCheck.isEnabled();
  }

  /**Releases the associated checkbox.
   */
  public void Clean() {
    // The checkbox is released before super.Clean(); nothing in Clean may use it afterwards.
    btnCheck = null;
    super.Clean();
  }
}
