/*
 * Builds a two-tab panel for picking a numbering prefix. The first tab holds a combo box of
 * prefixes that fillPrefix fills from a comma-separated string. The second, inside a scroll pane,
 * holds text fields for a new prefix, a start number and an increment size, with defaults 0001 and
 * 1. The tab pane, combo box and fields are public, so the caller reads the active tab and the
 * entered values straight from them.
 */
package com.lanvebex.enovia.docdir.command.view;

import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.StringTokenizer;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class AutoNumGenView extends JPanel {
    /**
     * Tabs are added in a fixed order: index 0 holds the prefix combo box and index 1 holds the
     * new-prefix fields.
     */
    public JTabbedPane tabbedPanel = new JTabbedPane(javax.swing.JTabbedPane.TOP);
    JPanel mPanel = new JPanel();
    JPanel nPanel = new JPanel();
    JScrollPane generalScrollPane = new JScrollPane(nPanel);

    JLabel selectLabel = new JLabel(EnoviaLanguage.DocumentDirectorRB.getString("SelectPrefix"));
    public JComboBox selectCBox = new JComboBox();

    JLabel newPrefixLabel = new JLabel(EnoviaLanguage.DocumentDirectorRB.getString("EnterNewPrefix"));
    JLabel startNumLabel = new JLabel(EnoviaLanguage.DocumentDirectorRB.getString("StartNumber"));
    JLabel incSizeLabel = new JLabel(EnoviaLanguage.DocumentDirectorRB.getString("IncrementSize"));

    public JTextField newPrefixField;
    public JTextField startNumField;
    public JTextField incSizeField;

    private String CPTabTitle = VpmLanguage.InsertPanelCommandRB.getString("createTab_Title");
    private String SPTabTitle = VpmLanguage.InsertPanelCommandRB.getString("existTab_Title");

    public AutoNumGenView() {

        GridBagLayout gridbag1 = new GridBagLayout();
        mPanel.setLayout(gridbag1);

        // One constraints object is reused for every component on both panels. Each step changes
        // only some fields, so values set earlier, such as gridy 0 and weights of 0, carry over.
        GridBagConstraints MSC = new GridBagConstraints();

        // Adding Select Label

        MSC.gridx = 0; // col
        MSC.gridy = 0; // row
        MSC.weightx = 0; // weight in row dim
        MSC.weighty = 0; // weight in col dim

        MSC.gridwidth = 1; // nb of col occupied
        MSC.gridheight = 1; // nb of row occupied

        MSC.insets = new Insets(10, 10, 5, 5);
        MSC.anchor = GridBagConstraints.WEST;
        MSC.fill = GridBagConstraints.NONE;
        gridbag1.setConstraints(selectLabel, MSC);
        mPanel.add(selectLabel);

        // Adding ComboBox

        selectCBox.setEditable(false);
        MSC.gridx = 1;
        // The combo box spans two columns and stretches horizontally, while its label keeps its
        // natural size.
        MSC.gridwidth = 2;
        MSC.insets = new Insets(10, 5, 5, 10);
        MSC.fill = GridBagConstraints.HORIZONTAL;
        gridbag1.setConstraints(selectCBox, MSC);
        mPanel.add(selectCBox);
        
		if ( (System.getProperty("Script") != null ) )
		{
			selectCBox.setName("SelectPrefix_");
		}

        tabbedPanel.add(SPTabTitle, mPanel);


        // The same GridBagLayout instance lays out both panels; this works because constraints are
        // stored per component.
        nPanel.setLayout(gridbag1);

        MSC.gridx = 0; // col
        MSC.gridwidth = 1;
        MSC.insets = new Insets(5, 5, 5, 5);
        MSC.fill = GridBagConstraints.NONE;
        gridbag1.setConstraints(newPrefixLabel, MSC);
        nPanel.add(newPrefixLabel);

        newPrefixField = new JTextField(10);

		if ( (System.getProperty("Script") != null ) )
		{
			newPrefixField.setName("NewPrefix_");
		}
		
        // The row still has gridy 0 and insets of 5, left over from the steps above.
        MSC.gridx = 1;
        gridbag1.setConstraints(newPrefixField, MSC);
        nPanel.add(newPrefixField);

        MSC.gridx = 0;
        MSC.gridy = 1;
        gridbag1.setConstraints(startNumLabel, MSC);
        nPanel.add(startNumLabel);

        startNumField = new JTextField(10);
        // These are plain text defaults and are not checked here.
        startNumField.setText("0001");

        MSC.gridx = 1;
        gridbag1.setConstraints(startNumField, MSC);
        nPanel.add(startNumField);

        MSC.gridx = 0;
        MSC.gridy = 2;
        gridbag1.setConstraints(incSizeLabel, MSC);
        nPanel.add(incSizeLabel);

        incSizeField = new JTextField(10);
        incSizeField.setText("1");
        MSC.gridx = 1;
        gridbag1.setConstraints(incSizeField, MSC);
        nPanel.add(incSizeField);

        // Labels do not take focus, and tabbing moves from new prefix to start number to
        // increment.
        newPrefixLabel.setRequestFocusEnabled(false);
        startNumLabel.setRequestFocusEnabled(false);
        incSizeLabel.setRequestFocusEnabled(false);

        newPrefixField.setNextFocusableComponent(startNumField);
        startNumField.setNextFocusableComponent(incSizeField);

        tabbedPanel.add(CPTabTitle, generalScrollPane);

        this.add(tabbedPanel);
    }
    
	/**
	 * This method fills items into Prefix drop down.
	 */
    public void fillPrefix(String sPrefixes, String sSelectedDefault) {
        // Rebuilds the list from scratch: a blank first item, then each comma-separated token of
        // sPrefixes, which must not be null. StringTokenizer skips empty tokens, so
        // fillPrefix("DOC,,DRW", "DRW") gives "", "DOC", "DRW" with "DRW" selected. A null or
        // blank default leaves the blank item selected. A default that is not in the list leaves
        // the selection unchanged, because the combo is not editable.
        selectCBox.removeAllItems();
        selectCBox.addItem("");
        
    	StringTokenizer st = new StringTokenizer(sPrefixes, ",");
    	while (st.hasMoreTokens())
    	{
    		selectCBox.addItem(st.nextToken());
    	}
    	if (sSelectedDefault != null &&  sSelectedDefault.trim().length() > 0)
    	{
    		selectCBox.setSelectedItem(sSelectedDefault);
    	}
    }

    public Component getGUI() {
        return this;
    }

    public JTabbedPane getTabbedPane() {
        return tabbedPanel;
    }
}
