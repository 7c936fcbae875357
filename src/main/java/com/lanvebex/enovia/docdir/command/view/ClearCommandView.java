/*
 * Builds an OK/Cancel dialog, parented to the application's main frame, that asks whether to clear
 * everything or only the selection. The constructor places the panel from createPanel at the
 * center of the content pane. That panel shows an icon and an info message above two exclusive
 * radio buttons, with Clear All preselected. The buttons are public fields, so whoever shows the
 * dialog reads which one is selected.
 */
package com.lanvebex.enovia.docdir.command.view;

import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJRadioButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.object.DocumentData;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;

public class ClearCommandView
    extends OKCancelCommandDialog {

    /**
     * Assigned in createPanel, so they are null until the constructor has called it.
     */
    public CATJRadioButton clearAll;
    public CATJRadioButton clearSelection;

    /**
     * Field initializers run after the superclass constructor returns and before the constructor
     * body, so image and iMsg are ready when createPanel is called.
     */
    private final Image image = ImageLoader.loadImagefromClassRoot( DocumentData.getString("clearGif") );
    private final String iMsg = EnoviaLanguage.DocumentDirectorRB.getString("clearInfoMsg");


    public ClearCommandView() {
        super(CommonSupport.getMainFrame(), EnoviaLanguage.DocumentDirectorRB.getString("clearDlgTitle") );
        Container c = this.getContentPane();
        c.add(this.createPanel(), BorderLayout.CENTER);
        // OKButton is inherited from OKCancelCommandDialog; here it gets a visible focus and
        // border.
        this.OKButton.setFocusPainted(true);
        this.OKButton.setBorderPainted(true);
    }


    private CATJPanel createPanel() {
        CATJPanel myContentPanel = new CATJPanel();

        GridBagLayout theGridbag = new GridBagLayout();
        myContentPanel.setLayout(theGridbag);

        // The group is a local variable, but each button's model keeps a reference to it, so the
        // two buttons stay mutually exclusive.
        ButtonGroup startSelectionGroup = new ButtonGroup();

         clearAll = new CATJRadioButton( EnoviaLanguage.DocumentDirectorRB.getString("clearAll"), true );
         clearSelection = new CATJRadioButton( EnoviaLanguage.DocumentDirectorRB.getString("clearSelection"), false );

        startSelectionGroup.add(clearAll);
        startSelectionGroup.add(clearSelection);

        CATJLabel mLabel = new CATJLabel(this.iMsg);

        ImageIcon imgIcon = new ImageIcon(this.image);
        CATJLabel imgLabel = new CATJLabel(imgIcon);

        CATJPanel tagPanel = new CATJPanel();
        tagPanel.setLayout(new FlowLayout());
        tagPanel.add(imgLabel);
        tagPanel.add(mLabel);

        // Adding info message panel
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0; // col
        c.gridy = 0; // row
        c.weightx = 0; // weight in row dim
        c.weighty = 0; // weight in col dim

        c.gridwidth = 1; // nb of col occupied
        c.gridheight = 1; // nb of row occupied

        // These constraints serve all three rows; only gridy changes, so everything stays in
        // column 0, left-aligned, with 4-pixel insets.
        c.insets = new Insets(4, 4, 4, 4);
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;
        theGridbag.setConstraints(tagPanel, c);
        myContentPanel.add(tagPanel);


        // Adding Clear All option
        c.gridy = 1;
        theGridbag.setConstraints(clearAll, c);
        myContentPanel.add(clearAll);

        // Adding Clear Selection option
        c.gridy = 2;
        theGridbag.setConstraints(clearSelection, c);
        myContentPanel.add(clearSelection);

        myContentPanel.setPreferredSize(new Dimension(250, 150));
        // Recomputes layout and redraws after the children are added.
        myContentPanel.revalidate();
        myContentPanel.repaint();

        return myContentPanel;
    }
}
