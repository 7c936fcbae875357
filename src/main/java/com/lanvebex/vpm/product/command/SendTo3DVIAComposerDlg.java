/*
 * Modal, always-on-top dialog that asks the user for a target folder and one extra option,
 * centered on the screen. The folder field is filled once, at construction, from the static path
 * that setFile stores, and the Browse button can replace its text through a directories-only file
 * chooser. bOk and bCancel are public and get no listener here, so the code that shows the dialog
 * must handle them and then read getFile and isCompleteDocumentViewSelected.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SendTo3DVIAComposerDlg
extends JDialog implements ActionListener {

	/**
	 * Shared by all instances and read only in the constructor, so setFile affects dialogs created
	 * afterwards, not one already built; null leaves the field empty.
	 */
	private static String _path = null;

	public CATJOvalButton bOk;
	public CATJOvalButton bCancel;
	private CATJOvalButton bBrowse;
	private JTextField tfFold;
	private JCheckBox cbMore;

	public SendTo3DVIAComposerDlg() {

		setTitle(VpmLanguage.VPMProductEditorRB.getString("SendTo3DVIAComp.WindowsTitle"));
		setAlwaysOnTop(true);
		setSize(new Dimension(550, 200));

		// Centers the dialog: on a 1920x1080 screen, x = (1920 - 550) / 2 = 685 and y = (1080 -
		// 200) / 2 = 440.
		int x = (Toolkit.getDefaultToolkit().getScreenSize().width - getSize().width) / 2;
		int y = (Toolkit.getDefaultToolkit().getScreenSize().height - getSize().height) / 2;
		setLocation(x, y) ;

		// Being modal, setVisible(true) blocks the caller until the dialog is closed.
		setModal(true);

		Container dialogContainer = getContentPane();
		dialogContainer.setLayout(new BorderLayout());

		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		JPanel optionsPanel = new JPanel(gbl);

		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.gridwidth = 3;
		c.gridheight = 1;
		c.insets = new Insets(10,10,10,10);
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.NONE;

		optionsPanel.add(new JLabel(VpmLanguage.VPMProductEditorRB.getString("SendTo3DVIAComp.WindowsLabel")), c);

		tfFold = new JTextField(_path, 30);
		c.gridx = 0;
		c.gridy = 1;
		// The only nonzero weightx in the grid, so the text field takes the extra horizontal
		// space.
		c.weightx = 3.0;
		c.weighty = 0.0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.fill = GridBagConstraints.BOTH;
		optionsPanel.add(tfFold, c);

		cbMore = new JCheckBox(VpmLanguage.VPMProductEditorRB.getString("SendTo3DVIAComp.WindowsCheckButtonMore"));
		c.gridx = 0;
		c.gridy = 2;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.fill = GridBagConstraints.NONE;
		optionsPanel.add(cbMore, c);

		bBrowse = new CATJOvalButton(VpmLanguage.VPMProductEditorRB.getString("browseFile.DialogButton"));
		// Column 3 puts the button to the right of the text field on the same row; the empty
		// columns between them take no width.
		c.gridx = 3;
		c.gridy = 1;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.fill = GridBagConstraints.NONE;
		optionsPanel.add(bBrowse, c);

		dialogContainer.add(optionsPanel, BorderLayout.CENTER);

		JPanel lowPanel = new JPanel();
		bOk = new CATJOvalButton(BaseLanguage.getWidgetsString("Button_OK"));
		lowPanel.add(bOk);
		bCancel = new CATJOvalButton(BaseLanguage.getWidgetsString("Button_CANCEL"));
		lowPanel.add(bCancel);
		dialogContainer.add(lowPanel, BorderLayout.SOUTH);

		bBrowse.addActionListener(this);
	}

	public void actionPerformed(ActionEvent actionEvent)
	{
		// The browse button lets the user pick the target folder
		if (actionEvent.getSource().equals(bBrowse))
		{
			String temp = chooseFolder(tfFold.getText());
			if (temp != null)
				tfFold.setText(temp);
		}
	}

	private String chooseFolder(String path)
	{
		final javax.swing.JFileChooser fc = new javax.swing.JFileChooser();
		fc.setDialogTitle(VpmLanguage.VPMProductEditorRB.getString("SendTo3DVIAComp.WindowsTitle"));
		fc.setFileSelectionMode(javax.swing.JFileChooser.DIRECTORIES_ONLY);
		fc.setAcceptAllFileFilterUsed(false);

		// Paths of one character or less are ignored, and a path that does not exist leaves the
		// chooser at its default directory.
		if (path!=null && path.length()>1)
		{
			File file = new File(path);
			if (file.exists())
				fc.setCurrentDirectory(file);
		}

		int returnVal = fc.showOpenDialog(this);
		// Cancel, or a selection that does not exist, yields null, and the caller then keeps the
		// current text.
		if (returnVal == fc.APPROVE_OPTION)
		{
			File temp = fc.getSelectedFile();
			if (temp.exists())
				return temp.getAbsolutePath();
		}
		return null;
	}

	// Getters
	public String getFile()
	{ return tfFold.getText(); }

	// Setters
	public void setFile(String path)
	{ _path = path; }

	// Other methods
	public boolean isCompleteDocumentViewSelected()
	{
		if (cbMore == null)
			return false;
		return cbMore.isSelected();
	}
}
