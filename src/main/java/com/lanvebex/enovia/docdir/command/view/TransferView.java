/*
 * Builds a small Swing form that asks for an owner and an organization: an editable owner text
 * field beside a query button on the first row, and an organization combo box with its label on
 * the second. The panel wires no listeners and loads no choices itself. The owner field, combo box
 * and button are public, so other code fills the choices, reads the entries and handles the
 * button. getGUI hands back the panel itself for embedding.
 */
package com.lanvebex.enovia.docdir.command.view;

import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TransferView extends JPanel 
                          
{
  // Components
  private JPanel nPanel = new JPanel();
  /**
   * Label texts are looked up in the DocumentDirector resource bundle each time an instance is
   * created, so the bundle must resolve the keys before construction.
   */
  private JLabel lblOrg = new JLabel(EnoviaLanguage.DocumentDirectorRB.getString("organization")); //$NON-NLS-1$
  private JLabel lblOwner = new JLabel(EnoviaLanguage.DocumentDirectorRB.getString("owner")); //$NON-NLS-1$
  public JTextField txtOwner;
  public JTextField txtOrg;
  public JComboBox cmbOrg;
  public JButton bSearch = new JButton(EnoviaLanguage.DocumentDirectorRB.getString("queryOwner")); //$NON-NLS-1$
  private DocumentNode curNode;

  /**
   * Constructor
   *  
   */
  public TransferView()
  {
    // The combo box starts empty, and 15 columns sets the text field's preferred width.
    cmbOrg = new JComboBox();
    txtOwner = new JTextField(15);
    txtOwner.setEditable(true);
    
    // Each component below gets a fresh GridBagConstraints with its own cell. All weights are 0,
    // so the grid keeps its preferred size and GridBagLayout centres it in the panel when there is
    // extra room.
    GridBagLayout gridBagLayout = new GridBagLayout();
    GridBagConstraints gridBagConstraints;
    this.setLayout(gridBagLayout);
        
    // Cell (0,0). The 5-pixel insets space every cell, and WEST anchoring left-aligns a component
    // whose column is wider than it is.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.weightx = 0;
    gridBagConstraints.weighty = 0;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.fill = GridBagConstraints.NONE;
    gridBagLayout.setConstraints(lblOwner, gridBagConstraints);
    add(lblOwner);

    // Cell (1,0), the owner text field.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.weightx = 0;
    gridBagConstraints.weighty = 0;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.fill = GridBagConstraints.NONE;
    gridBagLayout.setConstraints(txtOwner, gridBagConstraints);
    add(txtOwner);

    gridBagConstraints = new GridBagConstraints();
    // Column 2 exists only in row 0, so the search button sits to the right of the owner field
    // with nothing below it.
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.weightx = 0;
    gridBagConstraints.weighty = 0;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.fill = GridBagConstraints.NONE;
    gridBagLayout.setConstraints(bSearch, gridBagConstraints);
    add(bSearch);

    
    // Row 1 reuses column 0, whose width is that of the wider of the two labels, so the shorter
    // label is left-aligned by the WEST anchor.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.weightx = 0;
    gridBagConstraints.weighty = 0;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.fill = GridBagConstraints.NONE;
    gridBagLayout.setConstraints(lblOrg, gridBagConstraints);
    add(lblOrg);

    // The combo box shares column 1 with the owner field; that column takes the larger of their
    // two preferred widths.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.weightx = 0;
    gridBagConstraints.weighty = 0;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.fill = GridBagConstraints.NONE;
    gridBagLayout.setConstraints(cmbOrg, gridBagConstraints);
    add(cmbOrg);

        
  }

  /**
   * Returns the gui objet.
   * 
   * @return the gui Object.
   */
  public Component getGUI()
  {
    // The panel is its own GUI component.
    return this;
  }

   
  
}
