package com.lanvebex.vpm1.psnfilter.view;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class QueryItemManager
    extends ListItemView
{
    public int customQueryCount = 0;
    
    public QueryItemManager(JScrollPane pane, JPanel itemPane)
    {
        super(pane, itemPane);
    }

    public void doLayout()
    {
    	// Recompute which one has the biggest width by checking
    	// components count

        // Store a ref to the biggest component and its width

        QueryItem largestQItem = null;
        // Ties keep the first item found, since only a strictly larger count replaces it.
        int largestQItemComponentCountquery = 0;

        GridBagLayout layout = (GridBagLayout)_itemPane.getLayout();
        
        for (int i = 0; i < _items.size(); i++)
        {
            QueryItem query = (QueryItem)_items.get(i);
            int queryCC = query.getComponentCount();
            
            if (queryCC > largestQItemComponentCountquery)
            {
                largestQItem = query;
                largestQItemComponentCountquery = queryCC;
            }

            // Every item's last widget is reset to the small weight first, so only one item ends
            // up with the larger weight.
            JComponent comp = query.getLastComponent();
            GridBagConstraints c = layout.getConstraints(comp);
            c.weightx = 0.01;
            layout.setConstraints(comp, c);
        }

        // Return if there is no query
        if (largestQItem == null)
            return;

        JComponent comp = largestQItem.getLastComponent();
        GridBagConstraints c = layout.getConstraints(comp);
        // The widest row's last widget gets ten times the weight of the others, so it absorbs the
        // extra horizontal space.
        c.weightx = 0.1;
        layout.setConstraints(comp, c);

        _itemPane.invalidate();
    }

    // Add a new item to the ListView
    public void addItem(ListItem item, ActionListener listener)
    {
    	super.addItem(item, listener);
    	// customQueryCount counts only CustomQueryItem entries and is kept in step on add, remove
    	// and clear.
    	if (item instanceof CustomQueryItem)
    		customQueryCount++;
    	doLayout();
    }

    // Remove an item from the ListView
    public void removeItem(ListItem item)
    {
    	super.removeItem(item);
    	if (item instanceof CustomQueryItem)
    		customQueryCount--;
    	doLayout();
    }

    // Remove all items from the pane
	public void clearItems()
    {
    	// No relayout after clearing; with no items doLayout would return without changes anyway.
    	super.clearItems();
    	customQueryCount = 0;
    }
}
