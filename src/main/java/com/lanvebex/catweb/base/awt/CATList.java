/*
 * A vertical list panel that stacks one ImageLabel row per item in a GridBagLayout, keeps a single
 * or multiple selection, and reports changes to registered listeners. itemsList holds the rows in
 * display order, and selectedItems holds the selected rows themselves. Every insert or delete
 * rebuilds the array and renumbers each row's gridy so rows and indexes stay aligned. Clicks and
 * hovers on rows come back through this panel's MouseListener methods. Clicks change the selection
 * and fire ItemEvents, and double clicks also fire an ActionEvent. Highlight-follow-mouse mode and
 * multiple mode exclude each other.
 */
package com.lanvebex.catweb.base.awt;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

public class CATList extends Panel implements MouseListener, ItemSelectable {

	/**
	 * gbc is one constraints object reused for every new row; GridBagLayout.setConstraints stores
	 * a copy, so changing gbc afterwards does not move rows already added.
	 */
	private GridBagLayout gbl;
	private GridBagConstraints gbc;

	/**
	 * Row i sits at gridy i; add, insert and delete keep that true.
	 */
	private ImageLabel[] itemsList;
	private boolean isMultiMode;
	/**
	 * Holds ImageLabel references in the order they were selected, not indexes, so entries survive
	 * rows shifting position.
	 */
	private Vector selectedItems;
	/**
	 * When true, hovering highlights a row on screen without touching selectedItems.
	 */
	private boolean highlightFollowMouse;

	
	public CATList() {
		
		super();

		gbl  = new GridBagLayout();
		gbc = new GridBagConstraints();
		setLayout(gbl);

		this.isMultiMode = false;
		this.highlightFollowMouse = false;
		this.selectedItems = new Vector();
		
		setBackground(PortalColors.getBackground());

		this.itemsList = new ImageLabel[0];
		
	}

	/**
	 * A null item is ignored. The array grows by one and the new row goes at the bottom, e.g. with
	 * 3 rows it lands at index 3 and gridy 3.
	 */
	public void add(String item) {

		if (item == null)
		return;

		int nbItems = this.itemsList.length;

		ImageLabel[] newItemsList = new ImageLabel[nbItems + 1];
		
		ImageLabel newButton = new ImageLabel(item);

		newButton.setUnselectedColor(PortalColors.getBackground());
		newButton.setSelectedColor(PortalColors.getColor("Selection.Background"));
		newButton.setSelectedForegroundColor(PortalColors.getText());
		newButton.setUnselectedForegroundColor(PortalColors.getText());

		System.arraycopy(this.itemsList,0,newItemsList,0,nbItems);
		newItemsList[nbItems] = newButton;

		this.itemsList = newItemsList;

		this.gbc.weightx = 1.0;
		this.gbc.weighty = 1.0;
		this.gbc.fill = GridBagConstraints.HORIZONTAL;
		this.gbc.anchor = GridBagConstraints.NORTHWEST;
		this.gbc.insets  = new Insets(0, 2, 0, 2);
		
		this.gbc.gridx = 0 ;
		this.gbc.gridy = nbItems;
   
		this.gbl.setConstraints(newButton, this.gbc);
		add(newButton);

		// Routes this row's clicks and hovers to mouseClicked, mouseEntered and mouseExited below.
		newButton.addMouseListener(this);

		validate();
		repaint();
	}

	public void addItem(String item) {
		add(item);
	}

	/**
	 * An index outside 0..length-1, including index == length, falls back to appending.
	 */
	public void add(String item, int index) {

		if ((index < 0) || (index >= this.itemsList.length)) {
			add(item);
			return;
		}


		int nbItems = this.itemsList.length;

		ImageLabel[] newItemsList = new ImageLabel[nbItems + 1];
		ImageLabel newButton = new ImageLabel(item);

		newButton.setUnselectedColor(PortalColors.getBackground());
		newButton.setSelectedColor(PortalColors.getColor("Selection.Background"));

		// offset walks the old array and skips the inserted slot, e.g. inserting at 1 into [A,B,C]
		// gives [A,new,B,C].
		int offset = 0;
		for (int i=0 ; i<nbItems+1 ; i++) {
			if (i == index)
			newItemsList[i] = newButton;
			else {
				newItemsList[i] = this.itemsList[offset];
				offset++;
			}
		}

		this.itemsList = newItemsList;

		this.gbc.weightx = 1.0;
		this.gbc.weighty = 1.0;
		this.gbc.fill = GridBagConstraints.HORIZONTAL;
		this.gbc.anchor = GridBagConstraints.NORTHWEST;
		this.gbc.insets  = new Insets(0, 2, 0, 2);
		
		this.gbc.gridx = 0;
		// This gridy is only temporary; the loop below assigns each row its final position.
		this.gbc.gridy = nbItems;
   
		this.gbl.setConstraints(newButton, this.gbc);
		add(newButton);

		newButton.addMouseListener(this);

		// getConstraints returns a copy, so each changed copy must be written back with
		// setConstraints for the row to move.
		for (int i=0 ; i<this.itemsList.length ; i++) {
			GridBagConstraints updtConstraints = this.gbl.getConstraints(this.itemsList[i]);
			updtConstraints.gridy = i;
			this.gbl.setConstraints(this.itemsList[i], updtConstraints);
		}

		validate();
		repaint();
	}

	public void addItem(String item, int index) {
		add(item, index);
	}

	public void delItem(int index) {

		if ((index < 0) || (index >= this.itemsList.length))
		return;
 
		ImageLabel oldButton = this.itemsList[index];

		// Deselecting first, while index is still valid, fires the DESELECTED event and drops the
		// row from selectedItems.
		if(this.selectedItems.contains(oldButton))
		deselect(index);

		System.out.println("Label to remove: " + oldButton);
		super.remove(oldButton);

		oldButton.removeMouseListener(this);

		int nbItems= this.itemsList.length;

		ImageLabel[] newItemsList = new ImageLabel[nbItems-1];

		int offset = 0;
		for (int i=0 ; i<nbItems ; i++) {
			if (i != index) {
				newItemsList[offset] = this.itemsList[i];
				offset++;
			}
		}

		this.itemsList = newItemsList;

		// Closes the gap left by the removed row by renumbering gridy from 0.
		for (int i=0 ; i<this.itemsList.length ; i++) {
			GridBagConstraints updtConstraints = this.gbl.getConstraints(this.itemsList[i]);
			updtConstraints.gridy = i;
			this.gbl.setConstraints(this.itemsList[i], updtConstraints);
		}

		validate();
		repaint();

	}
	
	/**
	 * Does nothing when index is out of range or the row is not selected. ITEM_FIRST is the same
	 * id as ITEM_STATE_CHANGED, and the event's item is the row text.
	 */
	public void deselect(int index) {

		if ((index < 0) || (index >= this.itemsList.length))
		return;

		if(!this.selectedItems.contains(this.itemsList[index]))return;

		this.itemsList[index].setSelected(false);

		this.selectedItems.removeElement(this.itemsList[index]);

		fireItemEvent(new ItemEvent(this, ItemEvent.ITEM_FIRST, this.itemsList[index].getText(), ItemEvent.DESELECTED));
	}

	public String getItem(int index) {
		if ((index < 0) || (index >= this.itemsList.length))
		return null;
		return this.itemsList[index].getText();
	}

	public int getItemCount() {
		return this.itemsList.length;
	}

	public String[] getItems() {

		int nbItems = this.itemsList.length;

		String[] items = new String[nbItems];
		for (int i=0; i<nbItems; i++) {

			items[i] = this.itemsList[i].getText();
		}

		return items;
	}

	/**
	 * Returns the lowest selected index because getSelectedIndexes scans in display order, or -1
	 * when nothing is selected.
	 */
	public int getSelectedIndex() {

		int[] indexes = getSelectedIndexes();
		
		if (indexes.length >= 1) {
			return indexes[0];
		} else {
			return -1;
		}
	}

	public int[] getSelectedIndexes() {

		// Sized from selectedItems, so it relies on every selected label still being in itemsList.
		int[] indexes = new int[this.selectedItems.size()];
		
		int offset = 0;
		
		for (int i=0; i<this.itemsList.length; i++) {
		
			if (this.selectedItems.contains(this.itemsList[i])) {
				indexes[offset] = i;	
				offset++;
			}
		}

		return indexes;
	}

	/**
	 * Returns the earliest-selected text, which can differ from the row at getSelectedIndex when
	 * several rows are selected.
	 */
	public String getSelectedItem() {

		String[] items = getSelectedItems();

		if (items.length >= 1) {
			return items[0];
		} else {
			return null;
		}
	}

	/**
	 * Texts come out in selection order, not display order.
	 */
	public String[] getSelectedItems() {

		int nbSelectedItems = this.selectedItems.size();

		String[] items = new String[nbSelectedItems];
		for (int i=0; i<nbSelectedItems; i++) {
			items[i] = ((ImageLabel)this.selectedItems.elementAt(i)).getText();
		}
		
		return items;
	}

	/**
	 * Satisfies ItemSelectable by returning the selected texts.
	 */
	public Object[] getSelectedObjects() {
		return getSelectedItems();
	}

	public boolean isIndexSelected(int pos) {

		if ((pos < 0) || (pos >= this.itemsList.length)) {
			return false;
		} else {
			return this.selectedItems.contains(this.itemsList[pos]);
		}
	}

	public void removeItem(int position) {
		delItem(position);
	}

	/**
	 * Removes only the first row whose text equals item; nothing happens when there is no match.
	 */
	public void removeItem(String item) {
		for(int i=0; i<this.itemsList.length;i++) {
			if(this.itemsList[i].getText().compareTo(item)==0) {
				removeItem(i);
				return;
			}
		}
	}

	/**
	 * Deselecting first fires a DESELECTED event for each selected row. The indexes stay valid
	 * during that loop because the array is not changed until later.
	 */
	public void removeAll() {

		int[] indexes = getSelectedIndexes();
		for (int i=0; i<indexes.length; i++) {
			deselect(indexes[i]);
		}

		for(int i=0; i<this.itemsList.length; i++) {
			this.remove(this.itemsList[i]);
			this.itemsList[i].removeMouseListener(this);
		}

		this.itemsList = new ImageLabel[0];

		validate();
		repaint();
	}
	
	/**
	 * Changes only the text; the row keeps its selection state and position.
	 */
	public void replaceItem(String newValue, int index) {
		if ((index < 0) || (index >= this.itemsList.length))
		return;
		this.itemsList[index].setText(newValue);
		repaint();
	}

	/**
	 * Already-selected rows fire nothing. In single mode every other selection is cleared first,
	 * so listeners see DESELECTED events before the SELECTED one.
	 */
	public void select(int index) {

		if ((index < 0) || (index >= this.itemsList.length))
			return;

		if (this.selectedItems.contains(this.itemsList[index]))
			return;


		if(!isMultiMode) {
			int[] indexes = getSelectedIndexes();
			for (int i=0; i<indexes.length; i++) {
				deselect(indexes[i]);
			}
		}

		this.itemsList[index].setSelected(true);
		this.selectedItems.addElement(this.itemsList[index]);

		fireItemEvent(new ItemEvent(this, ItemEvent.ITEM_FIRST, this.itemsList[index].getText(), ItemEvent.SELECTED));
	}
	
	public boolean isMultipleMode() {
		return this.isMultiMode;
	}
	 
	/**
	 * Turning multiple mode on is ignored while highlight-follow-mouse is on. Turning it off keeps
	 * any rows already selected.
	 */
	public void setMultipleMode(boolean newValue) {
		if (newValue && this.highlightFollowMouse) {
			return;
		}
		this.isMultiMode = newValue;
	}

	public boolean isHighlightFollowMouse() {
		return this.highlightFollowMouse;
	}

	/**
	 * Enabling highlighting forces single mode.
	 */
	public void setHighlightFollowMouse(boolean newValue) {
		if (newValue) {
			this.highlightFollowMouse = newValue;
			setMultipleMode(false);
		} else {
			this.highlightFollowMouse = false;
		}		
	}

	private int getIndexOf(String searchedItem) {

		for (int i=0; i<this.itemsList.length; i++) {

			if (this.itemsList[i].getText().compareTo(searchedItem) == 0) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Clears the clip area to the background before the children paint, so pixels left by removed
	 * rows are wiped.
	 */
	public void paint(Graphics g) {
		Rectangle r = g.getClipBounds();
		g.clearRect(r.x, r.y, r.width, r.height);
		super.paint(g);
	}

	/**
	 * Widens to the parent's current width so rows can span it, e.g. a preferred width of 120
	 * inside a 300-wide parent becomes 300. Height is unchanged.
	 */
	public Dimension getPreferredSize() {
		Dimension superDim = super.getPreferredSize();

		Container parent = this.getParent();
		if (parent != null) {
			Dimension parentDim = parent.getSize();
			if (parentDim != null) {
				if (parentDim.width > superDim.width) {
					superDim.width = parentDim.width;
				}
			}
		}
		return superDim;
	}

	/**
	 * Width is the widest row and height sums each row plus 6, e.g. rows 80x15 and 100x15 give
	 * 100x42. Rows with zero height add no padding.
	 */
	public Dimension getFullSize() {
		int x=0;
		int y=0;

		int nbItems = this.itemsList.length;
		for (int i=0; i<nbItems; i++) {

			if (this.itemsList[i] != null) {

				Dimension curDim = this.itemsList[i].getPreferredSize();
				if (curDim != null) {

					if (curDim.width >x) {
						x=curDim.width;
					}

					if (curDim.height > 0) {
						y += curDim.height + 6;
					}
				}
			}
		}

		return new Dimension(x, y);
	}
	
	/**
	 * Same sum as getFullSize(), but each row is measured with the given Graphics and Font.
	 */
	public Dimension getFullSize(Graphics g, Font f) {
		
		int x=0;
		int y=0;

		int nbItems = this.itemsList.length;
		for (int i=0; i<nbItems; i++) {

			if (this.itemsList[i] != null) {

				Dimension curDim = this.itemsList[i].getPreferredSize(g, f);
				if (curDim != null) {

					if (curDim.width >x) {
						x=curDim.width;
					}

					if (curDim.height > 0) {
						y += curDim.height + 6;
					}
				}
			}
		}

		return new Dimension(x, y);
	}

	public void mousePressed(MouseEvent me) {}

	public void mouseReleased(MouseEvent me) {}

	/**
	 * A single click toggles the row. In single mode, other rows are cleared before it is
	 * selected. Selection changes here bypass select() and deselect() for the clicked row.
	 */
	public void mouseClicked(MouseEvent me) {
		if (me.getSource() instanceof ImageLabel &&
		me.getClickCount() == 1 ) {

			ImageLabel selectedComp = (ImageLabel)me.getSource();

			if(this.selectedItems.contains(selectedComp)) {
				selectedComp.setSelected(false);
				this.selectedItems.removeElement(selectedComp);
				fireItemEvent(new ItemEvent(this, ItemEvent.ITEM_FIRST, selectedComp.getText(), ItemEvent.DESELECTED));
			} else {

				if(!isMultiMode) {
					int[] indexes = getSelectedIndexes();
					for (int i=0; i<indexes.length; i++) {
						deselect(indexes[i]);
					}
				}
				selectedComp.setSelected(true);
				this.selectedItems.addElement(selectedComp);

				fireItemEvent(new ItemEvent(this, ItemEvent.ITEM_FIRST, selectedComp.getText(), ItemEvent.SELECTED));
			}
		} else if (me.getSource() instanceof ImageLabel &&
		me.getClickCount() > 1 ) {

			ImageLabel selectedComp = (ImageLabel)me.getSource();

			if(!this.selectedItems.contains(selectedComp)) {
				selectedComp.setSelected(true);
				this.selectedItems.addElement(selectedComp);
				fireItemEvent(new ItemEvent(this, ItemEvent.ITEM_FIRST, selectedComp.getText(), ItemEvent.SELECTED));
			}
			
			fireActionEvent(new ActionEvent(this, ActionEvent.ACTION_FIRST,selectedComp.getText()));
		}
	}

	/**
	 * In highlight mode, only the hovered row is drawn as selected; selectedItems is not changed.
	 */
	public void mouseEntered(MouseEvent me) {
		if (me.getSource() instanceof ImageLabel &&
		isHighlightFollowMouse()) {
			ImageLabel focusComp = (ImageLabel)me.getSource();
			for (int i=0; i<this.itemsList.length; i++) {
				this.itemsList[i].setSelected(false);
			}
			focusComp.setSelected(true);
		}
	}
	
	/**
	 * On leaving a row, the highlight returns to the lowest-index selected row, if there is one.
	 */
	public void mouseExited(MouseEvent me) {
		if (me.getSource() instanceof ImageLabel &&
		isHighlightFollowMouse()) {
			ImageLabel focusComp = (ImageLabel)me.getSource();
			focusComp.setSelected(false);

			int index = getSelectedIndex();
			if (index >= 0 && index < this.itemsList.length) {
				this.itemsList[index].setSelected(true);	
			}			
		}
	}

	private java.util.Vector listeners = new java.util.Vector();

	public void addItemListener(ItemListener l) {
		listeners.addElement(l);
	}
	
	public void removeItemListener(ItemListener l) {
		listeners.removeElement(l);
	}

	private void fireItemEvent(ItemEvent ie) {
		// Dispatches to a copy, so a listener that adds or removes listeners does not disturb the
		// current loop.
		java.util.Vector targets = (java.util.Vector) listeners.clone();
		for (int i = 0; i < targets.size(); i++) {
			ItemListener target = (ItemListener)targets.elementAt(i);
			target.itemStateChanged(ie);
		}
	}

	private java.util.Vector actionListeners = new java.util.Vector();

	public void addActionListener(ActionListener al) {
		actionListeners.addElement(al);
	}

	public void removeActionListener(ActionListener al) {
		actionListeners.removeElement(al);
	}

	private void fireActionEvent(ActionEvent ae) {
		// Dispatches to a copy for the same reason as fireItemEvent.
		java.util.Vector targets = (java.util.Vector) actionListeners.clone();
		for (int i = 0; i < targets.size(); i++) {
			ActionListener target = (ActionListener)targets.elementAt(i);
			target.actionPerformed(ae);
		}
	}
}
