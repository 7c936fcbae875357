/*
 * Builds a dialog, owned by another dialog, with a Name field and a Description field in a
 * two-column grid of right-aligned labels and stretching text fields, and an OK and Cancel row
 * below them. The constructor creates and places every widget. It fills no text and attaches no
 * listeners, so the code that opens the dialog sets the field values through the protected fields
 * and reacts to the buttons.
 */
package com.lanvebex.vpm1.rulemgr.view.form;

/**
 * Dialog to rename an object of the rule manager and change its description.
 */
public class CfgObjectRenameForm extends javax.swing.JDialog {
    
    /**
     * Creates new form CfgObjectRenameForm
     * @param parent the owner
     * @param modal whether the dialog is modal
     */
    public CfgObjectRenameForm(java.awt.Dialog parent, boolean modal) {
        super(parent, modal);
        // All widget fields are assigned here, so none is null once the constructor returns.
        initComponents();
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        _nameLabel = new javax.swing.JLabel();
        _nameText = new javax.swing.JTextField();
        _descriptionLabel = new javax.swing.JLabel();
        _descriptionText = new javax.swing.JTextField();
        _buttonPane = new javax.swing.JPanel();
        _okButton = new OButton();
        _cancelButton = new OButton();

        // HIDE_ON_CLOSE keeps the dialog and the text typed into its fields after the window is
        // closed, so they can still be read.
        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        getContentPane().setLayout(new java.awt.GridBagLayout());

        _nameLabel.setText("Name:");
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        // EAST pushes each label against the right edge of column 0, next to its field; with both
        // labels in one column, Name and Description end at the same x.
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.gridwidth = 1;
        gridBagConstraints1.insets = new java.awt.Insets(3, 3, 3, 3);
        getContentPane().add(_nameLabel, gridBagConstraints1);

        // Twenty-five columns set the preferred width the dialog is packed to; weightx 1.0 then
        // lets column 1 take all extra width when the dialog is widened, while the label column
        // keeps its size.
        _nameText.setColumns(25);
        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.gridwidth = 1;
        gridBagConstraints2.insets = new java.awt.Insets(3, 3, 3, 3);
        getContentPane().add(_nameText, gridBagConstraints2);

        _descriptionLabel.setText("Description:");
        java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints3.gridwidth = 1;
        gridBagConstraints3.insets = new java.awt.Insets(3, 3, 3, 3);
        getContentPane().add(_descriptionLabel, gridBagConstraints3);

        _descriptionText.setColumns(25);
        java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.gridx = 1;
        gridBagConstraints4.gridy = 1;
        gridBagConstraints4.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints4.weightx = 1.0;
        gridBagConstraints4.gridwidth = 1;
        gridBagConstraints4.insets = new java.awt.Insets(3, 3, 3, 3);
        getContentPane().add(_descriptionText, gridBagConstraints4);

        _buttonPane.setLayout(new java.awt.GridBagLayout());

        _okButton.setText("OK");
        java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 0;
        gridBagConstraints5.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints5.gridwidth = 1;
        gridBagConstraints5.insets = new java.awt.Insets(3, 3, 3, 3);
        _buttonPane.add(_okButton, gridBagConstraints5);

        _cancelButton.setText("Cancel");
        java.awt.GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();
        gridBagConstraints6.gridx = 1;
        gridBagConstraints6.gridy = 0;
        gridBagConstraints6.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints6.gridwidth = 1;
        gridBagConstraints6.insets = new java.awt.Insets(3, 3, 3, 3);
        _buttonPane.add(_cancelButton, gridBagConstraints6);

        java.awt.GridBagConstraints gridBagConstraints7 = new java.awt.GridBagConstraints();
        gridBagConstraints7.gridx = 0;
        gridBagConstraints7.gridy = 2;
        gridBagConstraints7.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints7.weightx = 1.0;
        // No component has a vertical weight, so when the dialog is made taller the whole grid
        // stays centred and no field grows in height.
        gridBagConstraints7.weighty = 0.0;
        // Spanning both columns puts the button row under the labels and the fields together; the
        // two buttons carry no weight, so they stay centred in it.
        gridBagConstraints7.gridwidth = 2;
        gridBagConstraints7.insets = new java.awt.Insets(3, 3, 3, 3);
        getContentPane().add(_buttonPane, gridBagConstraints7);

        // Gives the dialog the size needed for the 25-column fields, the labels and the button
        // row; it has to follow the last add.
        pack();
    }
    
    
    protected javax.swing.JPanel _buttonPane;
    protected OButton _cancelButton;
    protected javax.swing.JLabel _descriptionLabel;
    protected javax.swing.JTextField _descriptionText;
    protected javax.swing.JLabel _nameLabel;
    protected javax.swing.JTextField _nameText;
    protected OButton _okButton;
    
}
