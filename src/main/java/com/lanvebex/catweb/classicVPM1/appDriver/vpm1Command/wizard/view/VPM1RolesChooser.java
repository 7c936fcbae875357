/*
 * Swing panel for moving role strings between two lists: the left list holds the roles on offer
 * and the right list the chosen ones. The add and delete image buttons below move the current
 * selection from one list to the other. Callers fill both lists through the add methods and read
 * the right list back with getDestinationValues.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command.wizard.view;

import com.lanvebex.vpm1.gui.VPMImageButton;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Choice of roles between two lists: the source list (the roles allowed)
 * and the destination list (the roles chosen); a button moves the selected
 * roles from one list to the other.
 */
class VPM1RolesChooser extends JPanel implements ActionListener
{
	/**
	 * The two models are the only state, and the JLists are views over them, so every change goes
	 * through the models.
	 */
	private DefaultListModel modelSource      = new DefaultListModel();
	private DefaultListModel modelDestination = new DefaultListModel();
	private JList            lstSource        = new JList(modelSource);
	private JList            lstDestination   = new JList(modelDestination);
	private VPMImageButton   btnAdd           = new VPMImageButton(VPM1CommandItemDetailsDlg.imgAdd);
	private VPMImageButton   btnRemove        = new VPMImageButton(VPM1CommandItemDetailsDlg.imgDelete);

	VPM1RolesChooser()
	{
		setLayout(new BorderLayout());
		JPanel pnlLists = new JPanel(new GridLayout(1, 2, 5, 0));
		pnlLists.add(new JScrollPane(lstSource));
		pnlLists.add(new JScrollPane(lstDestination));
		add(pnlLists, BorderLayout.CENTER);

		JPanel pnlBtn = new JPanel();
		pnlBtn.add(btnAdd);
		pnlBtn.add(btnRemove);
		add(pnlBtn, BorderLayout.SOUTH);

		btnAdd.addActionListener(this);
		btnRemove.addActionListener(this);
	}

	/** Adds roles to the source list. */
	public void addSourceElements(String[] roles)
	{
		// A null array adds nothing, and a role already in this list is skipped. The destination
		// list is not checked, so a role can end up shown on both sides.
		for (int i = 0; roles != null && i < roles.length; i++)
			if (!modelSource.contains(roles[i]))
				modelSource.addElement(roles[i]);
	}

	/** Adds roles to the destination list. */
	public void addDestinationElements(String[] roles)
	{
		for (int i = 0; roles != null && i < roles.length; i++)
			if (!modelDestination.contains(roles[i]))
				modelDestination.addElement(roles[i]);
	}

	/** @return the roles of the destination list, in their order */
	public String[] getDestinationValues()
	{
		String[] values = new String[modelDestination.size()];
		// Every element is a String, because only the add methods and move insert elements, so
		// copying into a String array works.
		modelDestination.copyInto(values);
		return values;
	}

	public void actionPerformed(ActionEvent evt)
	{
		if (evt.getSource() == btnAdd)
			move(lstSource, modelSource, modelDestination);
		else if (evt.getSource() == btnRemove)
			move(lstDestination, modelDestination, modelSource);
	}

	private void move(JList from, DefaultListModel fromModel, DefaultListModel toModel)
	{
		// Each selected value leaves its list and is added to the other only if absent there.
		// Moving "A" into a list that already holds "A" just drops it from the source, so one copy
		// remains.
		Object[] selected = from.getSelectedValues();
		for (int i = 0; i < selected.length; i++)
		{
			fromModel.removeElement(selected[i]);
			if (!toModel.contains(selected[i]))
				toModel.addElement(selected[i]);
		}
	}

	/**
	 * JPanel.setEnabled does not reach child components, so the lists and buttons are switched one
	 * by one.
	 */
	public void setEnabled(boolean b)
	{
		super.setEnabled(b);
		lstSource.setEnabled(b);
		lstDestination.setEnabled(b);
		btnAdd.setEnabled(b);
		btnRemove.setEnabled(b);
	}
}
