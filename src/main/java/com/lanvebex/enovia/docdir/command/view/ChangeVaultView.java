/*
 * Shows a drop-down of vault names the user can choose to move to, and returns the choice through
 * getSelectedVault. One constructor shows the current vault as text and leaves it out of the
 * choices. The other offers every vault. Both skip empty names and fill the combo in array order.
 */
package com.lanvebex.enovia.docdir.command.view;

import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Component;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ChangeVaultView
        extends JPanel {

    private ButtonGroup startSelectionGroup = new ButtonGroup();

    Vector vaultListContainer = new Vector();
    Vector vaultListVector = new Vector();

    String CurrentVault;
    String[] availableVaults;

    /**
     * Localized strings read once when the class loads and shared by all instances.
     */
    private static final String CurrentVaultString = EnoviaLanguage.DocumentDirectorRB.getString("CurrentVaultString");
    private static final String SelectVaultString  = EnoviaLanguage.DocumentDirectorRB.getString("SelectVault");
    private static final String SelectVaultToMoveStr = EnoviaLanguage.DocumentDirectorRB.getString("SelectVaultToMove");
    private static final String SaveWarningMsg       = EnoviaLanguage.DocumentDirectorRB.getString("SaveWarningMessage");

    private JComboBox vaultcombo = new JComboBox();

    public ChangeVaultView(String currentVault, String[] availableVaults) {

      // Keeps a vault only if it differs from currentVault and is not empty. For {"A","B",""} with
      // current "A", only "B" is offered. Neither the array nor its entries may be null.
      for (int i = 0; i < availableVaults.length; i++) {
          if (availableVaults[i].compareTo(currentVault) != 0 && availableVaults[i].length() > 0) {
            this.vaultListVector.addElement(availableVaults[i]);
          }
      }

      JPanel mainPanel      = new JPanel(new GridLayout(3, 1));
      JPanel currentLocPane = new JPanel(new GridLayout(2, 1));

      JPanel msgPanel = new JPanel();
      msgPanel.add(new JLabel(SaveWarningMsg));

      currentLocPane.add(new JLabel(CurrentVaultString + " " + currentVault));
      currentLocPane.add(new JLabel(SelectVaultToMoveStr));

      JPanel vaultListPanel = new JPanel(new GridLayout(1, 1));
      JScrollPane go = new JScrollPane(vaultListPanel);

      for (int i = 0; i < this.vaultListVector.size(); i++) {
          this.vaultcombo.addItem(this.vaultListVector.elementAt(i));
      }

      vaultListPanel.add(this.vaultcombo);

      mainPanel.add(currentLocPane);
      mainPanel.add(vaultListPanel);

      this.add(mainPanel);
    }


    /**
     * Variant without a current vault: a warning and a prompt appear above the combo, and only
     * empty names are dropped.
     */
    public ChangeVaultView(String[] availableVaults) {

      for (int i = 0; i < availableVaults.length; i++) {
        if (availableVaults[i].length() > 0) {
          this.vaultListVector.addElement(availableVaults[i]);
        }
      }

      JPanel mainPanel      = new JPanel(new GridLayout(2, 1));

      JPanel msgPanel       = new JPanel(new GridLayout(2, 1));
      msgPanel.add(new JLabel(SaveWarningMsg));
      msgPanel.add(new JLabel(SelectVaultString));

      JPanel vaultListPanel = new JPanel(new GridLayout(1, 1));
      JScrollPane go = new JScrollPane(vaultListPanel);

      for (int i = 0; i < this.vaultListVector.size(); i++) {
        this.vaultcombo.addItem(this.vaultListVector.elementAt(i));
      }

      vaultListPanel.add(this.vaultcombo);
      mainPanel.add(msgPanel);
      mainPanel.add(vaultListPanel);

      this.add(mainPanel);
    }

    /**
     * Returns the chosen name, or null when no vault was left to offer. The combo is not editable,
     * so any value is one of the listed names.
     */
    public String getSelectedVault() {
      return (String)this.vaultcombo.getSelectedItem();
    }


    public Component getGUI() {
        return this;
    }

}
