/*
 * A mutable combo box model that stores its items in a Vector and keeps the selection in a
 * separate field. It notifies listeners only when the selection is set, or when an added element's
 * text is longer than any added before.
 */
package com.lanvebex.vpm.base.awt;

import java.util.Vector;

import javax.swing.MutableComboBoxModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class FastComboBoxModel implements MutableComboBoxModel
{

	private Vector items;
	/**
	 * Holds whatever setSelectedItem receives, so it need not be an element of items.
	 */
	private Object selectedItem;
	private Vector listDataListeners;
	/**
	 * Counts only elements added through addElement or insertElementAt, not the constructor data.
	 * It starts at zero and never decreases.
	 */
	private int largestLength;

	// ---------------------------------------------------------------------------
	public FastComboBoxModel (Object data[])
	{
		items = new Vector ();
		selectedItem = null;
		listDataListeners = new Vector ();
		largestLength = 0;
		if (data == null)
		{
			return;
		}

		for (int i = 0; i < data.length; i++)
		{
			items.addElement (data[i]);
		}
		// The first element becomes the selection. A null or empty array leaves it null.
		if (items.size () > 0)
		{
			selectedItem = items.elementAt (0);
		}
	}

	// ---------------------------------------------------------------------------
	public Object getSelectedItem ()
	{
		return selectedItem;
	}

	// ---------------------------------------------------------------------------
	public void setSelectedItem (Object anItem)
	{
		selectedItem = anItem;
		// Type 0 with both indices -1 is the Swing signal for a changed selection rather than
		// changed rows.
		contentsChanged (0, -1, -1);
	}

	// ---------------------------------------------------------------------------
	private void contentsChanged (int index01, int index0, int index1)
	{
		int numberOfListeners = listDataListeners.size ();
		for (int i = 0; i < numberOfListeners; i++)
		{
			ListDataEvent ev = new ListDataEvent (this, index01, index0, index1);
			ListDataListener l = (ListDataListener) listDataListeners.elementAt (i);
			l.contentsChanged (ev);
		}
	}

	// ---------------------------------------------------------------------------
	public void addElement (Object obj)
	{
		items.addElement (obj);
		storeLargestElementLength (obj, items.size () - 1);
	}

	// ---------------------------------------------------------------------------
	public void insertElementAt (Object obj, int index)
	{
		items.insertElementAt (obj, index);
		storeLargestElementLength (obj, index);
	}

	// ---------------------------------------------------------------------------
	private void storeLargestElementLength (Object obj, int index)
	{
		// obj must be non-null, because toString is called on it after it has been stored.
		int l = obj.toString ().length ();
		// Adding elements whose texts have lengths 3, then 5, then 4 fires events for the 3 and
		// the 5 only.
		if (l > largestLength)
		{
			largestLength = l;
			contentsChanged (0, index, index);
		}
	}

	// ---------------------------------------------------------------------------
	public void removeElement (Object obj)
	{
		// Fires no ListDataEvent and leaves selectedItem unchanged, even when it was the removed
		// object.
		items.removeElement (obj);
	}

	// ---------------------------------------------------------------------------
	public void removeElementAt (int index)
	{
		items.removeElementAt (index);
	}

	// ---------------------------------------------------------------------------
	public Object getElementAt (int index)
	{
		return items.elementAt (index);
	}

	// ---------------------------------------------------------------------------
	public int getSize ()
	{
		return items.size ();
	}

	// ---------------------------------------------------------------------------
	public void addListDataListener (ListDataListener l)
	{
		listDataListeners.addElement (l);
	}

	// ---------------------------------------------------------------------------
	public void removeListDataListener (ListDataListener l)
	{
		listDataListeners.removeElement (l);
	}
}
