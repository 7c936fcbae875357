/*
 * Lays out a confirmation dialog on a two-column grid. An icon cell heads column 0, and column 1
 * holds three lines of text: the confirmation, the object and a warning. The OK/Cancel pair sits
 * in a pane spanning both columns below them. The labels start with fixed text, no listener is
 * attached, and all widgets are protected fields for a subclass or code in this package to fill
 * and wire. Its owner is a Dialog rather than a Frame.
 */
package com.lanvebex.vpm1.rulemgr.view.form;

/**
 * Dialog asking to confirm the deletion of an object of the rule manager.
 */
public class CfgObjectDeleteForm extends javax.swing.JDialog {
    
    /**
     * Creates new form CfgObjectDeleteForm
     * @param parent the owner
     * @param modal whether the dialog is modal
     */
    public CfgObjectDeleteForm(java.awt.Dialog parent, boolean modal) {
        // JDialog(Dialog, boolean) makes the owning dialog, not a frame, the parent of this
        // window.
        super(parent, modal);
        initComponents();
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        // The widgets are created in the order they are later placed, top to bottom and left to
        // right.
        _iconLabel = new javax.swing.JLabel();
        _confirmationLabel = new javax.swing.JLabel();
        _spacerLabel = new javax.swing.JLabel();
        _objectLabel = new javax.swing.JLabel();
        _spacer2Label = new javax.swing.JLabel();
        _warningLabel = new javax.swing.JLabel();
        _buttonPane = new javax.swing.JPanel();
        _okButton = new OButton();
        _cancelButton = new OButton();

        // Closing the window only hides it, so the instance and its texts can be shown again.
        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        getContentPane().setLayout(new java.awt.GridBagLayout());

        // The icon label starts with neither icon nor text, so column 0 is only 6 pixels of insets
        // wide until an icon is set.
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.gridwidth = 1;
        gridBagConstraints1.insets = new java.awt.Insets(3, 3, 3, 3);
        getContentPane().add(_iconLabel, gridBagConstraints1);

        // Row 0 column 1 holds the confirmation text, the first of three stacked lines that all
        // start at column 1's left edge.
        _confirmationLabel.setText("Delete");
        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints2.gridwidth = 1;
        gridBagConstraints2.insets = new java.awt.Insets(3, 3, 3, 3);
        getContentPane().add(_confirmationLabel, gridBagConstraints2);

        // An empty label filling column 0 of row 1. It draws nothing and takes none of the width
        // given to column 1.
        java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints3.gridwidth = 1;
        gridBagConstraints3.insets = new java.awt.Insets(3, 3, 3, 3);
        getContentPane().add(_spacerLabel, gridBagConstraints3);

        // The object text takes row 1, column 1, directly below the confirmation.
        _objectLabel.setText("object");
        java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.gridx = 1;
        gridBagConstraints4.gridy = 1;
        gridBagConstraints4.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints4.gridwidth = 1;
        gridBagConstraints4.insets = new java.awt.Insets(3, 3, 3, 3);
        getContentPane().add(_objectLabel, gridBagConstraints4);

        // A second empty label filling column 0 of row 2.
        java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 2;
        gridBagConstraints5.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints5.gridwidth = 1;
        gridBagConstraints5.insets = new java.awt.Insets(3, 3, 3, 3);
        getContentPane().add(_spacer2Label, gridBagConstraints5);

        // The warning takes row 2, column 1, the last line of text above the buttons.
        _warningLabel.setText("warning");
        java.awt.GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();
        gridBagConstraints6.gridx = 1;
        gridBagConstraints6.gridy = 2;
        gridBagConstraints6.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints6.gridwidth = 1;
        gridBagConstraints6.insets = new java.awt.Insets(3, 3, 3, 3);
        getContentPane().add(_warningLabel, gridBagConstraints6);

        _buttonPane.setLayout(new java.awt.GridBagLayout());

        // OK is in column 0 and Cancel in column 1 of the button pane's own grid, so OK is on the
        // left.
        _okButton.setText("OK");
        java.awt.GridBagConstraints gridBagConstraints7 = new java.awt.GridBagConstraints();
        gridBagConstraints7.gridx = 0;
        gridBagConstraints7.gridy = 0;
        gridBagConstraints7.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints7.gridwidth = 1;
        gridBagConstraints7.insets = new java.awt.Insets(3, 3, 3, 3);
        _buttonPane.add(_okButton, gridBagConstraints7);

        _cancelButton.setText("Cancel");
        java.awt.GridBagConstraints gridBagConstraints8 = new java.awt.GridBagConstraints();
        gridBagConstraints8.gridx = 1;
        gridBagConstraints8.gridy = 0;
        gridBagConstraints8.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints8.gridwidth = 1;
        gridBagConstraints8.insets = new java.awt.Insets(3, 3, 3, 3);
        _buttonPane.add(_cancelButton, gridBagConstraints8);

        // Row 3 spans both columns. The pane fills the row, but its grid has no weights, so the
        // OK/Cancel pair is centred in it.
        java.awt.GridBagConstraints gridBagConstraints9 = new java.awt.GridBagConstraints();
        gridBagConstraints9.gridx = 0;
        gridBagConstraints9.gridy = 3;
        gridBagConstraints9.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints9.weightx = 1.0;
        gridBagConstraints9.weighty = 0.0;
        gridBagConstraints9.gridwidth = 2;
        gridBagConstraints9.insets = new java.awt.Insets(3, 3, 3, 3);
        getContentPane().add(_buttonPane, gridBagConstraints9);

        // pack sizes the dialog from the initial label texts. Texts set later do not resize it
        // unless pack runs again.
        pack();
    }
    
    
    protected javax.swing.JPanel _buttonPane;
    protected OButton _cancelButton;
    /**
     * This and the object and warning labels below form the three lines of column 1, from top to
     * bottom.
     */
    protected javax.swing.JLabel _confirmationLabel;
    protected javax.swing.JLabel _iconLabel;
    protected javax.swing.JLabel _objectLabel;
    protected OButton _okButton;
    /**
     * These two empty labels hold only column 0 of rows 2 and 1.
     */
    protected javax.swing.JLabel _spacer2Label;
    protected javax.swing.JLabel _spacerLabel;
    protected javax.swing.JLabel _warningLabel;
    
}
