/*
 * Builds a panel for picking one table of contents from the names passed in, shown as a labeled
 * combo box. getSelectedToc returns the pick, and getGUI hands the panel to its host.
 */
package com.lanvebex.enovia.docdir.command.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ConnectSheetView
        extends JPanel
        implements ViewInterface {


    private JTextField tfDir;
    private JComboBox listTocs;


    /**
     * Each element of theTocs must be a String, or the cast throws ClassCastException. An empty
     * vector gives an empty combo. Items keep the vector's order, and the first one becomes the
     * selection.
     */
    public ConnectSheetView(Vector theTocs) {

        GridBagLayout theGridbag = new GridBagLayout();
        this.setLayout(theGridbag);

        JLabel tagLabel = new JLabel(EnoviaLanguage.DocumentDirectorRB.getString("selectTOCTag") );

        // Adding TOC selection label
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0; // col
        c.gridy = 0; // row
        c.weightx = 0; // weight in row dim
        c.weighty = 0; // weight in col dim

        c.gridwidth = 1; // nb of col occupied
        c.gridheight = 1; // nb of row occupied

        c.insets = new Insets(10, 10, 10, 10);
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;
        theGridbag.setConstraints(tagLabel, c);
        this.add(tagLabel);

        listTocs = new JComboBox();
        c.gridx = 1; // col
        c.gridy = 0; // row
        c.weightx = 0; // weight in row dim
        c.weighty = 0; // weight in col dim

        c.gridwidth = 1; // nb of col occupied
        c.gridheight = 1; // nb of row occupied

        c.insets = new Insets(10, 10, 10, 10);
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;
        // Constraints are recorded now and applied when the combo is added after it is filled.
        theGridbag.setConstraints(listTocs, c);

        for (Enumeration e = theTocs.elements(); e.hasMoreElements(); ) {
            listTocs.addItem((String) e.nextElement());
        }

        this.add(listTocs);

        this.setPreferredSize(new Dimension(350, 100));
     }


     public Component getGUI() {
         return this;
     }

     public String getText() {
           return tfDir.getText();
     }

     /**
      * Returns the selected name, or null when theTocs was empty.
      */
     public String getSelectedToc() {
         return (String)listTocs.getSelectedItem();
     }

     public void propertyChange(PropertyChangeEvent event) {

     }


}
