/*
 * Base tree node for filters. It keeps the shared state (activation and reset flags, context,
 * saved container, display name, type) and the tree walking, while subclasses supply the
 * definition, the views and the reaction to property changes. cleanup goes down the whole subtree,
 * and firePropertyChange goes one step up to the parent's propertyChange. getFilterModel and
 * getCurrentCHName return null until setCurrentConfigContext has been called.
 */
package com.lanvebex.vpm.base.Filters;

import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.product.catlet.model.FilterModel;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Node of a filter tree (search navigator, DMU filters). Each node is one filter: it
 * knows its type, whether it is defined and activated, gives the panel that defines it
 * and saves its definition in a GenericContainer. The configuration context (product,
 * configurable object, action) is given by the application.
 * <p>
 * Property changes go up the tree: firePropertyChange hands the event to the parent
 * node, a root node relays it to its other children.
 * <p>
 * The methods here are the defaults for a node defining no filter; the filters
 * override them.
 */
public class filterTreeNode extends DefaultMutableTreeNode implements PropertyChangeListener
{
	/** Whether the filter is applied. */
	public boolean filter_activated = false;

	/** Set when the filter is reset while its view does not exist yet. */
	protected boolean filter_reset = false;

	protected VPMCurrentConfigContext	myCurrentConfigContext	= null;
	protected GenericContainer			myGenericContainer		= null;
	/**
	 * Built lazily by getFilterModel, then kept as it is.
	 */
	protected FilterModel				filterModel				= null;
	/**
	 * When set, it replaces the user object's text as the node's display name.
	 */
	protected String					defaultName				= null;
	protected String					filterType				= null;


	public filterTreeNode()
	{
		super();
	}

	public filterTreeNode(Object userObject)
	{
		super(userObject);
	}

	//========================================================
	// Name and type
	//========================================================

	public void setDefaultName(String name)
	{
		defaultName = name;
	}

	public String toString()
	{
		// A set name wins. Otherwise DefaultMutableTreeNode gives the user object's toString, or
		// null when there is no user object.
		if (defaultName != null)
			return defaultName;
		return super.toString();
	}

	public String getTitle()
	{
		return toString();
	}

	public void setFilterType(String type)
	{
		filterType = type;
	}

	public String getFilterType()
	{
		return filterType;
	}

	//========================================================
	// Context
	//========================================================

	public void setCurrentConfigContext(VPMCurrentConfigContext context)
	{
		myCurrentConfigContext = context;
	}

	public VPMCurrentConfigContext getCurrentConfigContext()
	{
		return myCurrentConfigContext;
	}

	/**
	 * @return the name of the current configuration handler of the context, or null
	 */
	public String getCurrentCHName()
	{
		if (myCurrentConfigContext == null)
			return null;
		return myCurrentConfigContext.getCHName();
	}

	/**
	 * Gives the filter model of the context's session, created on the first call.
	 */
	public FilterModel getFilterModel()
	{
		// Built only once. A later setCurrentConfigContext does not replace a model already made
		// from the earlier context's client ID and server host.
		if (filterModel == null && myCurrentConfigContext != null)
			filterModel = new FilterModel(myCurrentConfigContext.getClientID(), myCurrentConfigContext.getServerHost());
		return filterModel;
	}

	//========================================================
	// Saved definition
	//========================================================

	/**
	 * Gives the filter a saved definition.
	 */
	public void setCurrentContainer(GenericContainer container)
	{
		myGenericContainer = container;
	}

	/**
	 * @return the definition of the filter
	 */
	public GenericContainer getGenericContainer()
	{
		return myGenericContainer;
	}

	//========================================================
	// Filter state
	//========================================================

	public boolean isFilterDefined()
	{
		// No filter is defined at this level, so a plain node never reports a definition.
		return false;
	}

	public boolean isFilterActivated()
	{
		return filter_activated;
	}

	public void setFilterActivated(boolean activated)
	{
		filter_activated = activated;
	}

	public void activateFilter(boolean activated)
	{
		// In this class it has the same effect as setFilterActivated.
		filter_activated = activated;
	}

	/**
	 * Applies the defined filter.
	 */
	public void setFilter()
	{
	}

	/**
	 * Forgets the filter definition.
	 */
	public void applyReset()
	{
		filter_activated = false;
		// filter_reset stays set for a view built later; nothing here clears it again.
		filter_reset = true;
	}

	/**
	 * Clears the view of the filter.
	 */
	public void resetFilterView()
	{
	}

	/**
	 * @return a text telling the filter definition
	 */
	public String getFilterString()
	{
		return "";
	}

	/**
	 * Shows the current filter definition in the view.
	 */
	public void displayCurrentFilter() throws Exception
	{
	}

	//========================================================
	// Views
	//========================================================

	/**
	 * @return the component showing the filter, null for none
	 */
	public Component getFilterRep()
	{
		return null;
	}

	/**
	 * @return the panel defining the filter; by default the filter component
	 */
	public Component getFilterPanel()
	{
		// A subclass that overrides only getFilterRep gets the same component as its panel.
		return getFilterRep();
	}

	/**
	 * @return the filter and result representations of the node, null for none
	 */
	public SearchCompound getCompoundRep()
	{
		return null;
	}

	/**
	 * Builds the children filters (lazy loading); nothing by default.
	 */
	public void getChildrenFilters()
	{
	}

	/**
	 * Gives the node the objects shown by the applications.
	 */
	public void updateViews(Vector objects)
	{
	}

	/**
	 * Releases what the filter holds; the children are cleaned too.
	 */
	public void cleanup()
	{
		// getChildCount is read on each pass. Children that are not filterTreeNode are skipped,
		// and their own children are not visited.
		for (int i = 0; i < getChildCount(); i++)
		{
			TreeNode child = getChildAt(i);
			if (child instanceof filterTreeNode)
				((filterTreeNode)child).cleanup();
		}
	}

	//========================================================
	// Property changes
	//========================================================

	/**
	 * Hands a property change, with this node as source, to the parent node.
	 */
	public void firePropertyChange(String propertyName, Object oldValue, Object newValue)
	{
		// The event goes one level up only, and the parent's propertyChange decides whether to
		// pass it on. At the root, or under a parent that is not a filter node, the event is
		// dropped.
		TreeNode parent = getParent();
		if (parent instanceof filterTreeNode)
			((filterTreeNode)parent).propertyChange(new PropertyChangeEvent(this, propertyName, oldValue, newValue));
	}

	/**
	 * Does nothing here, so a change sent to a plain node stops at it.
	 */
	public void propertyChange(PropertyChangeEvent evt)
	{
	}
}
