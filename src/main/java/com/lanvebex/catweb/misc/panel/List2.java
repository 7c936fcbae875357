/*
 * Scrollable multi-column list whose rows are Vectors held in data, with a parallel selection
 * vector of Booleans at the same indexes. Both vectors are shared with the ListPanel that draws
 * them. List2 only edits the vectors and then asks for a repaint and new scrollbar ranges, and
 * scrollbar moves set the panel's first visible line or column.
 */
package com.lanvebex.catweb.misc.panel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.util.Vector;

public class List2 extends Panel
implements AdjustmentListener,
	ListManager {

	ListPanel listzone;
	BitmapPanel globalpanel = new BitmapPanel();
	Scrollbar verticalscroll, horizontalscroll;

	boolean multiple;

	SpeedVector data;
	SpeedVector selection;

	public List2 () {
		setLayout( new GridLayout(1,1) );
		setBackground (Color.white);
		add(globalpanel);
		globalpanel.setTransparent ( false );
		globalpanel.setBackground ( Color.white );

	data = new SpeedVector( 0 );
	selection = new SpeedVector( 0 );

	listzone = new ListPanel(data, selection) ;
	verticalscroll = new Scrollbar(Scrollbar.VERTICAL) ;
	horizontalscroll = new Scrollbar(Scrollbar.HORIZONTAL) ;

	verticalscroll.addAdjustmentListener(this);
	horizontalscroll.addAdjustmentListener(this);

	globalpanel.setLayout (new BorderLayout());
	globalpanel.add( "Center", listzone );
	globalpanel.add( "East", verticalscroll );
	Computescroll();

	verticalscroll.setBackground(Color.lightGray);

	}

	public void setImage (Image image) {
	this.globalpanel.setImage ( image );
	}

	public void setScale (boolean scale) {
	this.globalpanel.setScale ( scale );
	}

	public void setTab(Vector tab) {
	this.listzone.tab = tab;
	this.listzone.nbcolumn = this.listzone.tab.size();

	}

	public void setScroll(int scroll) {
	this.listzone.firstcolumn = scroll;

	}

	public void addItem(Vector vector) {
		addItem(vector, true);
	}

	/**
	 * Passing false lets callers add many rows and call Refresh once at the end. Each row gets a
	 * false selection flag so the two vectors stay the same length.
	 */
	public void addItem(Vector vector, boolean refresh) {
	data.addElement(vector);
	selection.addElement(new Boolean(false));
	if (refresh)
		this.Refresh();
	}

	public void removeAll() {
	this.data.removeAllElements();
	this.selection.removeAllElements();

	this.listzone.firstline = 0;
	this.Refresh();
	}

	public void delItem(int index) {
		delItem(index, true);

	this.listzone.firstline = 0;
	}

	public void delItem(int index, boolean refresh) {
	data.removeElementAt(index);
	selection.removeElementAt(index);

	// Going back to the first line keeps firstline inside the shortened list.
	this.listzone.firstline = 0;
	if (refresh)
		this.Refresh();
	}

	public void replaceItem(Vector element, int index) {
	data.setElementAt(element, index);
	selection.setElementAt(new Boolean(false), index);
	this.Refresh();
	}

	public void Refresh() {
	this.listzone.repaint();
	this.Computescroll();
	}

	public void setMultipleMode(boolean flag) {
	this.multiple = flag;
	this.listzone.multisel = multiple;
	}

	public Vector getSelection() {
	return listzone.getSelection();
	}

	public void Computescroll() {
	// The arguments are value, visible amount, minimum and maximum. So the vertical range is the
	// row count, the thumb covers the visible lines, and the value returns to 0 on each call.
	verticalscroll.setValues(0, listzone.nbvisibleline, 0, data.size());

	horizontalscroll.setValues(0, listzone.nbvisiblecolumn, 0,
		listzone.nbcolumn);
	}

	// AdjustmentListener management
	public void adjustmentValueChanged(AdjustmentEvent e) {
	if ( e.getID() != AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED ) return ;

	if (e.getSource() == verticalscroll) {
		// The scrollbar value becomes the index of the first row drawn, so a value of 5 shows rows
		// from data index 5.
		listzone.firstline = e.getValue();
		listzone.repaint();
	}
	if (e.getSource() == horizontalscroll) {
		listzone.firstcolumn = e.getValue();
		listzone.repaint();
	}

}

}
