/*
 * Search filter for programs. It pairs a new ProgramModel with an advanced search panel. Each time
 * a query is requested, it rebuilds the query XNode from the panel's current input and copies case
 * sensitivity from the stored query settings. A listener added here is registered on both the
 * filter and the panel.
 */
package com.lanvebex.enovia.variant.program.command;

import com.lanvebex.enovia.ENOVDesktopAppli.EDAQueryUtil.controller.SearchFilter;
import com.lanvebex.enovia.variant.base.view.VarAdvSearchPanel;
import com.lanvebex.enovia.variant.program.model.ProgramModel;
import com.lanvebex.enovia.variant.program.object.ProgramSearch;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.QueryStorage;

import java.beans.PropertyChangeListener;

public class ProgramSearchFilter extends SearchFilter
{
	/**
	 * One ProgramSearch is reused for all queries; each getQuery overwrites its XNode and its case
	 * flag.
	 */
	private ProgramSearch query;
		
	public ProgramSearchFilter()
	{
		model = new ProgramModel();
		view = new VarAdvSearchPanel();
		query = new ProgramSearch();
	}

	/**
	 * Gets the xnode describing a query.
	 */
	protected XNode getQuery(QueryStorage queryStorage)
	{
		// Search type passed to the panel so that it builds the effectivity XNode for a program
		// search.
		String searchType = "ENOVIA_PROGRAMSEARCH";
		query.setXNode(((VarAdvSearchPanel)view).buildEffXNode(searchType));
		query.setCaseSensitive(queryStorage.getCaseSensitive());
		return query.getXNode();
	}

	/**
	 * Add a PropertyChangeListener to the listener list.
	 * The listener is registered for all properties.
	 * @param listener
	 */	
	public synchronized void addPropertyChangeListener(PropertyChangeListener listener)
	{
		// The listener is added to the inherited list and also to the panel, so it receives
		// property changes from both.
		super.addPropertyChangeListener(listener);
		((VarAdvSearchPanel)view).addPropertyChangeListener(listener);
	}
}
