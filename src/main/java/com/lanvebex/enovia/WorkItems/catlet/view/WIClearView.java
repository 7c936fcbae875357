/*
 * Swing panel offering a choice between clearing all items and clearing only the selection, shown
 * as two radio buttons stacked in one column. The buttons share a ButtonGroup, so only one can be
 * selected, and clearAll starts selected. They are public fields, so the owner reads their state
 * directly.
 */
package com.lanvebex.enovia.WorkItems.catlet.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class WIClearView extends JPanel implements ViewInterface {
    /**
     * The clearall radio button
     */
    public JRadioButton clearAll;

    /**
     * The clearSelection radio button
     */
    public JRadioButton clearSelection;

    public WIClearView() {
        super();

        GridBagLayout gridbag = new GridBagLayout();

        this.setLayout(gridbag);

        // The group is only a local, but each added button's model keeps a reference to it, so the
        // exclusion stays in force.
        ButtonGroup buttonGroup = new ButtonGroup();

        clearAll =
                new JRadioButton(
                        EnoviaLanguage.WorkItemsRB.getString("clearAll"),
                        true);
        clearSelection =
                new JRadioButton(
                        EnoviaLanguage.WorkItemsRB.getString("clearSelection"),
                        false);

        buttonGroup.add(clearAll);
        buttonGroup.add(clearSelection);

        GridBagConstraints gbc = new GridBagConstraints();

        // Rows 0 and 1 of column 0, anchored left with 10-pixel margins and zero weights, so the
        // pair keeps its natural size and sits centred as a block in any extra space.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.insets = new Insets(10, 10, 10, 10);
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gridbag.setConstraints(clearAll, gbc);
        this.add(clearAll);
        GridBagConstraints gbc1 = new GridBagConstraints();
        gbc1.gridx = 0;
        gbc1.gridy = 1;
        gbc1.weightx = 0;
        gbc1.weighty = 0;
        gbc1.gridwidth = 1;
        gbc1.gridheight = 1;
        gbc1.insets = new Insets(10, 10, 10, 10);
        gbc1.anchor = GridBagConstraints.WEST;
        gbc1.fill = GridBagConstraints.NONE;
        gridbag.setConstraints(clearSelection, gbc1);
        this.add(clearSelection);
        setPreferredSize(new Dimension(350, 100));

    }

    public Component getGUI() {
        return this;
    }

    public void propertyChange(PropertyChangeEvent pe) {
    }
}
