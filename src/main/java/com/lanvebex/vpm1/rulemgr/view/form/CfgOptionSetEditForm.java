/*
 * Builds a dialog whose upper area shows a JTree inside a scroll pane and whose lower row holds
 * OK, Clear and Cancel buttons. The constructor runs initComponents, which creates every component
 * into a protected field, lays them out with GridBagLayout and then packs the dialog. The tree
 * comes from JTree's no-argument constructor, so it shows Swing's default sample model until
 * another model is set. This class registers no listeners and loads no data, so both are attached
 * through the protected fields.
 */
package com.lanvebex.vpm1.rulemgr.view.form;

/**
 * Dialog to edit an option set, shown as a tree.
 */
public class CfgOptionSetEditForm extends javax.swing.JDialog {
    
    /**
     * Creates new form CfgOptionSetEditForm
     * @param parent the owner dialog
     * @param modal whether the dialog is modal
     */
    public CfgOptionSetEditForm(java.awt.Dialog parent, boolean modal) {
        // The owner is a Dialog, so this form opens over another dialog, and when modal is true it
        // blocks input to the other windows while shown.
        super(parent, modal);
        
        initComponents();
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        _optionSetPane = new javax.swing.JPanel();
        _optionSetSPane = new javax.swing.JScrollPane();
        _optionSetTree = new javax.swing.JTree();
        _buttonPane = new javax.swing.JPanel();
        _okButton = new OButton();
        _clearButton = new OButton();
        _cancelButton = new OButton();

        getContentPane().setLayout(new java.awt.GridBagLayout());

        _optionSetPane.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        // LINE_AXIS with a single child lets the scroll pane stretch across the whole bordered
        // panel.
        _optionSetPane.setLayout(new javax.swing.BoxLayout(_optionSetPane, javax.swing.BoxLayout.LINE_AXIS));

        _optionSetSPane.setViewportView(_optionSetTree);

        _optionSetPane.add(_optionSetSPane);

        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        // This is the only vertical weight in the content pane, so the tree panel takes all extra
        // height on resize while the button row keeps its preferred height.
        gridBagConstraints1.weighty = 0.9;
        getContentPane().add(_optionSetPane, gridBagConstraints1);

        _buttonPane.setLayout(new java.awt.GridBagLayout());

        _okButton.setText("OK");
        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.EAST;
        // OK's cell is the only one in the button row with a horizontal weight, so it absorbs all
        // extra width, and the EAST anchor pushes OK to its right edge, which keeps the three
        // buttons grouped at the right.
        gridBagConstraints2.weightx = 0.1;
        gridBagConstraints2.insets = new java.awt.Insets(3, 0, 3, 3);
        _buttonPane.add(_okButton, gridBagConstraints2);

        _clearButton.setText("Clear");
        java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
        // Default constraints put Clear in the next column with no insets, so its spacing comes
        // only from OK's right inset and Cancel's left inset.
        _buttonPane.add(_clearButton, gridBagConstraints3);

        _cancelButton.setText("Cancel");
        java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints4.insets = new java.awt.Insets(3, 3, 3, 3);
        _buttonPane.add(_cancelButton, gridBagConstraints4);

        java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 1;
        gridBagConstraints5.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints5.weightx = 1.0;
        getContentPane().add(_buttonPane, gridBagConstraints5);

        // pack must run after every component is added, since it sizes the dialog from the
        // preferred sizes of the finished tree.
        pack();
    }
    
    
    protected javax.swing.JPanel _buttonPane;
    protected OButton _cancelButton;
    protected OButton _clearButton;
    protected OButton _okButton;
    protected javax.swing.JPanel _optionSetPane;
    protected javax.swing.JScrollPane _optionSetSPane;
    protected javax.swing.JTree _optionSetTree;
    
}
