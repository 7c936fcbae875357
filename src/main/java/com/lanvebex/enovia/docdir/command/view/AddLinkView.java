/*
 * Builds a panel for choosing one of two link kinds, hierarchical or associated. Each kind is
 * shown as a radio button with its own icon and a localized label, under a localized heading. Both
 * buttons share one ButtonGroup, so exactly one is on at a time, and the constructor leaves the
 * associated one selected. setLinkInfo pushes a type string into that choice, getLinkInfo reads it
 * back as an int constant, and getGUI hands the panel to its host.
 */
package com.lanvebex.enovia.docdir.command.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class AddLinkView extends JPanel implements ViewInterface {

	// new grouping for start radio button
	private ButtonGroup startSelectionGroup = new ButtonGroup();

	/**
	 * Values returned by getLinkInfo: 1 for associated, 2 for hierarchical.
	 */
	public static int ASSOCIATED_LINK = 1;
	public static int HIERARCHIAL_LINK = 2;

	private String message = null;

	final Image image = ImageLoader.loadImagefromClassRoot("Resources/GenericLinkNew.gif");
	/**
	 * Icons shown beside the associated and hierarchical buttons.
	 */
	final Image associmage = ImageLoader.loadImagefromClassRoot("Resources/PeerLinkNew.gif");
	final Image hierimage = ImageLoader.loadImagefromClassRoot("Resources/HierLink.gif");

	ImageIcon associcon = new ImageIcon(associmage);
	ImageIcon hiericon = new ImageIcon(hierimage);

	private JRadioButton assocOption = new JRadioButton("", false);
	/**
	 * Starts selected, but the constructor later selects assocOption after both buttons join the
	 * group, which turns this one off.
	 */
	private JRadioButton hierOption = new JRadioButton("", true);


	public AddLinkView()
	{
		ImageIcon imageIcon = new ImageIcon(this.image);
		JLabel imageLabel = new JLabel(imageIcon);

		JLabel tagLabel = new JLabel(EnoviaLanguage.DocumentDirectorRB.getString("createLnkTag"));

		JPanel hierSelectionPanel = new JPanel();

		ImageIcon hieriimageIcon = new ImageIcon(this.hierimage);
		JLabel hierimgLabel = new JLabel(hieriimageIcon);
		JLabel hierLabel = new JLabel(EnoviaLanguage.DocumentDirectorRB.getString("hierTag"));
		hierSelectionPanel.add( this.hierOption);
		hierSelectionPanel.add(hierimgLabel);
		hierSelectionPanel.add(hierLabel);


		JPanel assocSelectionPanel = new JPanel();

		ImageIcon assoimageIcon = new ImageIcon(this.associmage);
		JLabel assoimgLabel = new JLabel(assoimageIcon);
		JLabel assoLabel = new JLabel(EnoviaLanguage.DocumentDirectorRB.getString("assocTag"));
		assocSelectionPanel.add( this.assocOption);
		assocSelectionPanel.add(assoimgLabel);
		assocSelectionPanel.add(assoLabel);



	    // The ButtonGroup enables the "radio button" behavior of a
        // set of buttons -- only one can be selected at a time.
	    this.startSelectionGroup.add(this.assocOption);
		this.startSelectionGroup.add(this.hierOption);
		// This must come after both buttons are added to the group; only then does selecting
		// assocOption clear hierOption, making associated the default.
		this.assocOption.setSelected(true);

		JPanel tagPanel = new JPanel();
		tagPanel.setLayout(new FlowLayout());
		tagPanel.add(tagLabel);

		GridBagLayout theGridbag = new GridBagLayout();
		this.setLayout(theGridbag);

		GridBagConstraints c = new GridBagConstraints();

		// Tag panel
		c.gridx = 0; // col
		c.gridy = 0; // row
		c.weightx = 0; // weight in row dim
		c.weighty = 0; // weight in col dim

		c.gridwidth = 1; // nb of col occupied
		c.gridheight = 1; // nb of row occupied

		// The same constraints serve all three rows; only gridy changes, so every row sits in
		// column 0, left-aligned, with 4-pixel insets.
		c.insets = new Insets(4, 4, 4, 4);
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.NONE;
		theGridbag.setConstraints(tagPanel, c);
		this.add(tagPanel);

		// hier selection
		c.gridy = 1;
		theGridbag.setConstraints(hierSelectionPanel, c);
		this.add(hierSelectionPanel);

		// assoc selection
		c.gridy = 2;
		theGridbag.setConstraints(assocSelectionPanel, c);
		this.add(assocSelectionPanel);


		this.setPreferredSize(new Dimension(350, 170));


		// Names are set only when the Script system property exists, whatever its value, so the
		// buttons can be found by name.
		if ( (System.getProperty("Script") != null ) )
		{
			assocOption.setName("_AssocLink");
			hierOption.setName("_HierLink");

		}

	}

    public void propertyChange(PropertyChangeEvent event) {

    }

    public int getLinkInfo() {
        if (this.assocOption.isSelected())
        	return ASSOCIATED_LINK;
        else
        	return HIERARCHIAL_LINK;
    }

    /**
     * Selects associated only when linkType exactly equals the localized attachassocType string;
     * any other value selects hierarchical. linkType must not be null because equals is called on
     * it.
     */
    public void setLinkInfo(String linkType) {
    if ( linkType.equals(EnoviaLanguage.DocumentDirectorRB.getString("attachassocType")) ) {
        this.assocOption.setSelected(true);
    } else {
        this.hierOption.setSelected(true);
    }
    }

    public Component getGUI() {
        return this;
    }
}
