package com.lanvebex.vpm1.renderer.catlet.view;

import java.awt.Color;
import java.util.Vector;

import javax.swing.JComboBox;

/**
 * Items carry a name and a display text, kept at matching indexes.
 */
public class VPMGUIComboBox extends VPMGUIInput {
  private JComboBox oComboBox = new JComboBox();
  private Vector vItemNames = new Vector();

  /**
   * Creates a CombBox
   * @param strName String| name of the combobox
   */
  public VPMGUIComboBox(String strName) {
    super(strName);
    oComboBox.setEditable(false);
    oComboBox.setBackground(Color.WHITE);
    addToGUI(oComboBox);
  }

  /**
   * Add items in the combobox
   * @param strItem String |the name of the item.
   * @param strDisplay String |the text displayed in the combobox
   */
  public void AddItem(String strItem, String strDisplay) {
    // Names and display texts must be added together so indexes stay aligned.
    vItemNames.addElement(strItem);
    oComboBox.addItem(strDisplay);
  }

  /**
   * Returns the current value of the combobox
   * @return String the current selected item of the combobox
   */
  public String getValue() {
    // Returns the item name of the selection, or null when nothing is selected.
    int iIndex = oComboBox.getSelectedIndex();
    return iIndex < 0 ? null : (String)vItemNames.elementAt(iIndex);
  }

  /**
   * Sets the editable mode of the combobox
   * @param bEditable boolean |the new editable mode of the combobox.
   */
  public void SetEditable(boolean bEditable) {
    oComboBox.setEnabled(bEditable);
  }
  
  public boolean IsEditable() {
  	return oComboBox.isEnabled();
  }

  /**
   * Releases the combobox and the item names
   */
  public void Clean() {
    // Released before super.Clean().
    oComboBox = null;
    if (vItemNames!= null) {
      vItemNames.clear();
    }
    vItemNames = null;
    super.Clean();
  }
}
