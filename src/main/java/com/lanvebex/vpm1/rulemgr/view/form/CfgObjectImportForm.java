/*
 * Builds a dialog, owned by another dialog, that stacks a label, a scrolling list of objects, an
 * Overwrite check box and a row of four buttons in one GridBagLayout column. The constructor
 * creates and places every widget before it returns. The list gets no items and no button gets a
 * listener here, so the protected fields are how a subclass or another class of the package fills
 * the list, reads the choices and reacts to the buttons.
 */
package com.lanvebex.vpm1.rulemgr.view.form;

/**
 * Dialog to choose the objects imported in the rule manager.
 */
public class CfgObjectImportForm extends javax.swing.JDialog {
    
    /**
     * Creates new form CfgObjectImportForm
     * @param parent the owner
     * @param modal whether the dialog is modal
     */
    public CfgObjectImportForm(java.awt.Dialog parent, boolean modal) {
        super(parent, modal);
        // Every widget field is assigned during this call, so none of them is null once the
        // constructor returns.
        initComponents();
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        _importLabel = new javax.swing.JLabel();
        // The list starts with an empty model and keeps the JList default of multiple-interval
        // selection, so several objects can be chosen at once.
        _objectList = new javax.swing.JList();
        _objectListSPane = new javax.swing.JScrollPane();
        _overwriteCheckBox = new javax.swing.JCheckBox();
        _buttonPane = new javax.swing.JPanel();
        _selectButton = new OButton();
        _unselectButton = new OButton();
        _okButton = new OButton();
        _cancelButton = new OButton();

        // Closing the window only hides it, so the instance, the list selection and the check box
        // state survive and can be read after the dialog closes or when it is shown again.
        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        getContentPane().setLayout(new java.awt.GridBagLayout());

        _importLabel.setText("Select the objects to import");
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.gridwidth = 1;
        // Three pixels on each side leave six pixels between neighbouring widgets; the same insets
        // are used for every cell of the form.
        gridBagConstraints1.insets = new java.awt.Insets(3, 3, 3, 3);
        getContentPane().add(_importLabel, gridBagConstraints1);

        // The list scrolls inside its pane, and this row is the only one with weighty 1.0, so on
        // resize it takes all extra height while the label, check box and buttons keep their
        // preferred heights.
        _objectListSPane.setViewportView(_objectList);
        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.weighty = 1.0;
        gridBagConstraints2.gridwidth = 1;
        gridBagConstraints2.insets = new java.awt.Insets(3, 3, 3, 3);
        getContentPane().add(_objectListSPane, gridBagConstraints2);

        _overwriteCheckBox.setText("Overwrite");
        java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 2;
        gridBagConstraints3.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints3.gridwidth = 1;
        gridBagConstraints3.insets = new java.awt.Insets(3, 3, 3, 3);
        getContentPane().add(_overwriteCheckBox, gridBagConstraints3);

        // The four buttons share one row of their own grid and none has a weight, so the row keeps
        // its preferred width and sits centred inside the pane, which itself stretches across the
        // dialog.
        _buttonPane.setLayout(new java.awt.GridBagLayout());

        _selectButton.setText("Select all");
        java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 0;
        gridBagConstraints4.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints4.gridwidth = 1;
        gridBagConstraints4.insets = new java.awt.Insets(3, 3, 3, 3);
        _buttonPane.add(_selectButton, gridBagConstraints4);

        _unselectButton.setText("Unselect all");
        java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
        gridBagConstraints5.gridx = 1;
        gridBagConstraints5.gridy = 0;
        gridBagConstraints5.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints5.gridwidth = 1;
        gridBagConstraints5.insets = new java.awt.Insets(3, 3, 3, 3);
        _buttonPane.add(_unselectButton, gridBagConstraints5);

        _okButton.setText("OK");
        java.awt.GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();
        gridBagConstraints6.gridx = 2;
        gridBagConstraints6.gridy = 0;
        gridBagConstraints6.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints6.gridwidth = 1;
        gridBagConstraints6.insets = new java.awt.Insets(3, 3, 3, 3);
        _buttonPane.add(_okButton, gridBagConstraints6);

        _cancelButton.setText("Cancel");
        java.awt.GridBagConstraints gridBagConstraints7 = new java.awt.GridBagConstraints();
        gridBagConstraints7.gridx = 3;
        gridBagConstraints7.gridy = 0;
        gridBagConstraints7.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints7.gridwidth = 1;
        gridBagConstraints7.insets = new java.awt.Insets(3, 3, 3, 3);
        _buttonPane.add(_cancelButton, gridBagConstraints7);

        java.awt.GridBagConstraints gridBagConstraints8 = new java.awt.GridBagConstraints();
        gridBagConstraints8.gridx = 0;
        gridBagConstraints8.gridy = 3;
        gridBagConstraints8.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints8.weightx = 1.0;
        gridBagConstraints8.weighty = 0.0;
        gridBagConstraints8.gridwidth = 1;
        gridBagConstraints8.insets = new java.awt.Insets(3, 3, 3, 3);
        getContentPane().add(_buttonPane, gridBagConstraints8);

        // Sizes the dialog to the preferred sizes of its children; it has to come after the last
        // add, or the window would be sized without those widgets.
        pack();
    }
    
    
    protected javax.swing.JPanel _buttonPane;
    protected OButton _cancelButton;
    protected javax.swing.JLabel _importLabel;
    protected javax.swing.JList _objectList;
    protected javax.swing.JScrollPane _objectListSPane;
    protected OButton _okButton;
    protected javax.swing.JCheckBox _overwriteCheckBox;
    protected OButton _selectButton;
    protected OButton _unselectButton;
    
}
