/*
 * Swing panel that both edits and displays a createFormModel. User actions go to the model:
 * picking a kind sets the current object and the list selection sets the selected created objects.
 * Model events come back through propertyChange, which swaps the attribute panel or appends to the
 * list. Double clicks on a list entry go to DblClickListeners, which are kept apart from the
 * model.
 */
package com.lanvebex.vpm.base.createForm.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.base.createForm.model.createFormModel;
import com.lanvebex.vpm.base.createForm.object.DefaultCreatedObject;
import com.lanvebex.vpm.base.createForm.object.createObject;
import com.lanvebex.vpm.editor.event.DblClickListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * View of the create form: the kind of object to create on top, its attribute panel in the
 * middle, and the list of the objects created so far at the bottom.
 */
public class createFormView extends JPanel implements ViewInterface
{
	private createFormModel myModel;
	private JComboBox typeChoice;
	private JPanel repPanel;
	/**
	 * Mirrors the model's created objects, with one entry appended for each "addObject" event.
	 */
	private DefaultListModel createdListModel = new DefaultListModel();
	private JList createdList;
	/**
	 * Guarded by this object's lock; fireDoubleClick copies it before notifying.
	 */
	private Vector dblClickListeners = new Vector();

	public createFormView(createFormModel model)
	{
		super(new BorderLayout());
		myModel = model;
		// Registered before any setCurrentObject call below, so the first "currentObject" event
		// already reaches this view.
		myModel.addPropertyChangeListener(this);

		// The combo box shows each createObject through its toString.
		typeChoice = new JComboBox(myModel.getListOfCreateObject());
		typeChoice.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				// A change fires DESELECTED for the old item and SELECTED for the new one;
				// forwarding only SELECTED updates the model once per change.
				if (e.getStateChange() == ItemEvent.SELECTED)
					myModel.setCurrentObject((createObject)e.getItem());
			}
		});
		add(BorderLayout.NORTH, typeChoice);

		repPanel = new JPanel(new BorderLayout());
		createdList = new JList(createdListModel);
		createdList.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				// Skips the events fired while a drag is still changing the selection, so the
				// model gets only the final one.
				if (e.getValueIsAdjusting())
					return;
				// An empty selection gives an empty array, not null.
				Object[] sel = createdList.getSelectedValues();
				DefaultCreatedObject[] lst = new DefaultCreatedObject[sel.length];
				for (int i = 0; i < sel.length; i++)
					lst[i] = (DefaultCreatedObject)sel[i];
				myModel.setCurrentListCreatedObject(lst);
			}
		});
		createdList.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				// locationToIndex gives -1 only when the list is empty, so a double click below
				// the last entry still fires.
				if ((e.getClickCount() == 2) && (createdList.locationToIndex(e.getPoint()) >= 0))
					fireDoubleClick();
			}
		});
		JScrollPane listPane = new JScrollPane(createdList);
		// Preferred height given to the bottom list inside the vertical split.
		listPane.setPreferredSize(new Dimension(200, 100));
		add(BorderLayout.CENTER, new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(repPanel), listPane));

		// The combo box picks its first item on its own without firing to the listener, so the
		// model is set explicitly here. This must stay after repPanel is built, because the event
		// it fires makes propertyChange fill repPanel.
		if (typeChoice.getItemCount() > 0)
			myModel.setCurrentObject((createObject)typeChoice.getItemAt(0));
	}

	public Component getGUI()
	{
		return this;
	}

	public synchronized void addDoubleClickListener(DblClickListener l)
	{
		dblClickListeners.addElement(l);
	}

	public synchronized void removeDoubleClickListener(DblClickListener l)
	{
		dblClickListeners.removeElement(l);
	}

	private void fireDoubleClick()
	{
		Vector v;
		synchronized (this)
		{
			// Listeners are copied under the lock and called outside it, so a listener may add or
			// remove listeners during the call.
			v = (Vector)dblClickListeners.clone();
		}
		ActionEvent evt = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "doubleClick");
		for (int i = 0; i < v.size(); i++)
			((DblClickListener)v.elementAt(i)).doubleClickPerformed(evt);
	}

	/**
	 * Follows the model: shows the panel of the current kind, and the created objects.
	 */
	public void propertyChange(PropertyChangeEvent evt)
	{
		String name = evt.getPropertyName();
		if (name.equals("currentObject"))
		{
			// The old panel is dropped even when the new kind gives none, which leaves the area
			// empty.
			repPanel.removeAll();
			createObject obj = (createObject)evt.getNewValue();
			if (obj != null)
			{
				// The kind builds its panel with the model's connection, each time it becomes
				// current.
				Component rep = obj.getCreateRep(myModel.getClientID(), myModel.getServerHost());
				if (rep != null)
					repPanel.add(BorderLayout.CENTER, rep);
			}
			// Needed after removeAll and add so that the layout and the screen show the new panel.
			repPanel.revalidate();
			repPanel.repaint();
		}
		else if (name.equals("addObject"))
		{
			// The new value of "addObject" is the created object itself; "selection" events are
			// not used by this view.
			createdListModel.addElement(evt.getNewValue());
		}
		else if (name.equals("commitObject"))
		{
			// The entries show whether they are committed.
			createdList.repaint();
		}
	}
}
