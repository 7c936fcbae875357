package com.lanvebex.vpm.interfaces;

import java.util.Vector;

import javax.swing.event.ListSelectionListener;

/**
 * Interface implemented by search result components i.e. VPMSearchResult components
 */
public interface SearchResultInterface extends VPMSearchRepInterface
{
	/**
	 * The handler is told of changes in the list selection.
	 */
	public void addSelectionListener(ListSelectionListener handler);
	
	public void removeSelectionListener(ListSelectionListener handler);
	
	/**
	 * The Vector holds the result objects to show for the given type name.
	 */
	public void display(String type, Vector objects);
		
	/**
	 * Returns only the current selection, while getAllSelections covers every selection made in
	 * the container.
	 */
	public Vector getSelection();	
	
	public void clearSelection();
	
	/*
	 * Get all the selected objects but all in a vector (all selections made in the container)
	 */
	public Vector getAllSelections();
}
