/*
 * Editable panel of keyboard shortcuts, one row per shortcut, each row made of an application
 * combo box, a key text field and a remove button. SetData parses a shortcut string through
 * VPM1CommandItem and builds the rows, getData reads the rows back into that string form, and the
 * add and remove buttons change the rows in between. Three parallel Vectors hold the row
 * components, so the same index in each names one row. RefreshGUI must run after any change to
 * them, because it is what lays the rows out in the grid.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command.wizard.view;

import com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command.VPM1CommandItem;
import com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command.VPM1CommandLanguage;
import com.lanvebex.vpm1.gui.VPMImageButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;

/**
 * Panel of the keyboard shortcuts of a command: one row an application
 * (ANY, PSN, QRY, IMPACT) with its key, e.g. "ctrl I". The shortcuts are
 * read and written in the form of VPM1CommandItem: "PSN@ctrl I;ANY@F2".
 */
class VPM1ShortcutList extends JPanel implements ActionListener
{
	private static final String[] APPLICATIONS = { "ANY", "PSN", "QRY", "IMPACT" };

	private JPanel         pnlData      = new JPanel(new GridBagLayout());
	/**
	 * vAppliBox, vKeyText and vBtnRemove must always have the same length; every add and remove
	 * touches all three at the same index.
	 */
	private Vector         vAppliBox    = new Vector();
	private Vector         vKeyText     = new Vector();
	private Vector         vBtnRemove   = new Vector();
	private VPMImageButton btnAdd       = new VPMImageButton(VPM1CommandItemDetailsDlg.imgAdd);

	/**
	 * @param owner the details dialog of the command
	 */
	VPM1ShortcutList(VPM1CommandItemDetailsDlg owner)
	{
		setLayout(new BorderLayout());
		JScrollPane scrollPaneData = new JScrollPane(
			ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
			ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		// A preferred width of 0 lets the NORTH slot stretch the pane to the panel width, while
		// the height stays at 80 with a vertical scroll bar once rows overflow.
		scrollPaneData.setPreferredSize(new Dimension(0, 80));
		scrollPaneData.getViewport().setView(pnlData);
		add(scrollPaneData, BorderLayout.NORTH);
		JPanel pnlBtn = new JPanel(new FlowLayout(FlowLayout.CENTER));
		pnlBtn.add(btnAdd);
		add(pnlBtn, BorderLayout.SOUTH);
		btnAdd.addActionListener(this);
		setBorder(BorderFactory.createTitledBorder(VPM1CommandLanguage.getWidgetsString("l_KeyboardShortcut")));
	}

	/**
	 * Shows the shortcuts of a string "APP@key;APP@key"; null or empty shows none.
	 */
	public void SetData(String strData)
	{
		// Old rows are dropped first, so a second call replaces the rows instead of adding to
		// them.
		vAppliBox.removeAllElements();
		vKeyText.removeAllElements();
		vBtnRemove.removeAllElements();
		Hashtable shortcuts = VPM1CommandItem.computeShortcuts(strData);
		if (shortcuts != null)
		{
			for (int i = 0; i < APPLICATIONS.length; i++)
			{
				// Rows come out in the order of APPLICATIONS, not the order of the input string,
				// and at most one row per application, because the Hashtable is keyed by the
				// Integer that convertApplication gives.
				String key = (String) shortcuts.get(new Integer(VPM1CommandItem.convertApplication(APPLICATIONS[i])));
				if (key != null)
					AddRow(APPLICATIONS[i], key);
			}
		}
		RefreshGUI();
	}

	/**
	 * @return the shortcuts as "APP@key;APP@key", null when there is none
	 */
	public String getData()
	{
		Hashtable shortcuts = new Hashtable();
		for (int i = 0; i < vKeyText.size(); i++)
		{
			// A row with a blank key after trim is left out, and two rows on the same application
			// collapse into one entry, the later row winning. For example, rows (PSN, "ctrl I")
			// and (PSN, "F2") give only PSN@F2.
			String key = ((JTextField) vKeyText.elementAt(i)).getText().trim();
			String appli = (String) ((JComboBox) vAppliBox.elementAt(i)).getSelectedItem();
			if (key.length() > 0 && appli != null)
				shortcuts.put(new Integer(VPM1CommandItem.convertApplication(appli)), key);
		}
		// When no row gives a shortcut, null is returned rather than an empty string.
		if (shortcuts.size() == 0)
			return null;
		return VPM1CommandItem.computeStringShortcut(shortcuts);
	}

	private void AddRow(String appli, String key)
	{
		// A new combo box starts on the given application. The text field is 12 columns wide, and
		// each remove button gets this panel as listener so actionPerformed can find its row.
		JComboBox box = new JComboBox(APPLICATIONS);
		box.setSelectedItem(appli);
		vAppliBox.addElement(box);
		vKeyText.addElement(new JTextField(key, 12));
		VPMImageButton btnRemove = new VPMImageButton(VPM1CommandItemDetailsDlg.imgDelete);
		btnRemove.addActionListener(this);
		vBtnRemove.addElement(btnRemove);
	}

	private void RefreshGUI()
	{
		// The grid is rebuilt from the Vectors each time, one row per index, with column 1 taking
		// all extra width. revalidate and repaint are needed because components are swapped on a
		// panel that may already be shown.
		pnlData.removeAll();
		for (int i = 0; i < vAppliBox.size(); i++)
		{
			GridBagConstraints c = new GridBagConstraints();
			c.gridy = i;
			c.gridx = 0;
			pnlData.add((JComboBox) vAppliBox.elementAt(i), c);
			c = new GridBagConstraints();
			c.gridy = i;
			c.gridx = 1;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx = 1.0;
			pnlData.add((JTextField) vKeyText.elementAt(i), c);
			c = new GridBagConstraints();
			c.gridy = i;
			c.gridx = 2;
			pnlData.add((VPMImageButton) vBtnRemove.elementAt(i), c);
		}
		pnlData.revalidate();
		pnlData.repaint();
	}

	public void actionPerformed(ActionEvent evt)
	{
		if (evt.getSource() == btnAdd)
		{
			// A new row starts on ANY with an empty key; getData skips it until a key is typed.
			AddRow(APPLICATIONS[0], "");
		}
		else
		{
			// Any other source is looked up among the remove buttons, and its index deletes the
			// same row from all three Vectors.
			int index = vBtnRemove.indexOf(evt.getSource());
			if (index >= 0)
			{
				vAppliBox.removeElementAt(index);
				vKeyText.removeElementAt(index);
				vBtnRemove.removeElementAt(index);
			}
		}
		RefreshGUI();
	}

	public void setEnabled(boolean b)
	{
		super.setEnabled(b);
		btnAdd.setEnabled(b);
		// Only rows present at the time of the call are switched; rows added later through the add
		// button are built enabled.
		for (int i = 0; i < vKeyText.size(); i++)
		{
			((JTextField) vKeyText.elementAt(i)).setEnabled(b);
			((JComboBox) vAppliBox.elementAt(i)).setEnabled(b);
			((VPMImageButton) vBtnRemove.elementAt(i)).setEnabled(b);
		}
	}
}
