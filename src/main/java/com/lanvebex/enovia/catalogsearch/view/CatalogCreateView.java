/*
 * Shows a single labelled text field for a chapter name, with an icon loaded from the class root,
 * by the path DocumentData gives for "mandatoryGif", on the label. getText, setText and setFocus
 * all act on tfDir, and propertyChange ignores every event.
 */
package com.lanvebex.enovia.catalogsearch.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.object.DocumentData;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 *This code is a GUI panel for CreateChapter UE
 */


public class CatalogCreateView extends  JPanel implements ViewInterface {

	//Strings
	private static final String chapName = EnoviaLanguage.getCatalogString("ChapterCreateLabel");
	/**
	 * Field initializers run before the constructor body, so image and icon already exist when the
	 * label is built.
	 */
	private final Image image = ImageLoader.loadImagefromClassRoot(DocumentData.getString("mandatoryGif"));
	ImageIcon icon = new ImageIcon(image);

	/**
	 * Public, so callers can also read or change the field directly.
	 */
	public  JTextField tfDir;             //text field

	public CatalogCreateView() {
		super();
		GridBagLayout gbl = new GridBagLayout();
		this.setLayout(gbl);

		// create label
		JLabel JLabelChapterName = new JLabel(chapName, icon, SwingConstants.TRAILING);
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.insets = new Insets(10, 10, 10, 10);
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.NONE;
		gbl.setConstraints(JLabelChapterName, c);
		this.add(JLabelChapterName);

		// create text field
		tfDir = new JTextField(20);
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 0;
		// weightx 1.0 gives the text field's column all extra width.
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.insets = new Insets(10, 10, 10, 10);
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.BOTH;
		gbl.setConstraints(tfDir, c);
		tfDir.setRequestFocusEnabled(true);
		this.add(tfDir); 

		// set default panel size
		this.setPreferredSize(new Dimension(350,100));	
	}

	public Component getGUI() {
		return this;
	}

	public String getText()
	{
		return tfDir.getText();
	}

	public void propertyChange(PropertyChangeEvent evt) {	
	}

	public void setText(String s)
	{
		tfDir.setText(s);
	}

	public void setFocus()
	{
		tfDir.requestFocus();
	}
}
