/*
 * Builds a vertical split with the filter CATlet on top and the results CATlet below, both working
 * on the same catalog tree controller. The results CATlet is registered as an action listener of
 * the filter. The lifecycle methods do nothing, and cleanup unhooks the listener before cleaning
 * up both children and removing them.
 */
package com.lanvebex.enovia.catalogsearch.catlet;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.enovia.catalogsearch.catalogtree.CatalogTreeController;

import java.awt.BorderLayout;

import javax.swing.JSplitPane;

/**
 * Catalog search CATlet: the filter CATlet above the results CATlet. The results CATlet listens
 * to the filter CATlet, so a finished query is shown in the results. Status messages of both
 * go to the first CATlet above this one.
 */
public class CatalogSearchCATlet extends JCATlet
{
    private CatalogSearchFilterCATlet filterCATlet_;
    private CatalogSearchResultsCATlet resultsCATlet_;

    public CatalogSearchCATlet(CatalogTreeController controller)
    {
        super(false);
        setLayout(new BorderLayout());
        filterCATlet_ = new CatalogSearchFilterCATlet(controller);
        resultsCATlet_ = new CatalogSearchResultsCATlet(controller);
        // This link is the only connection made here between filter and results; cleanup removes
        // it.
        filterCATlet_.addActionListener(resultsCATlet_);
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, filterCATlet_, resultsCATlet_);
        // Lets the user collapse either side with one click.
        split.setOneTouchExpandable(true);
        add(split, BorderLayout.CENTER);
        validate();
    }

    public CatalogSearchFilterCATlet getFilterCATlet()
    {
        return filterCATlet_;
    }

    public CatalogSearchResultsCATlet getResultsCATlet()
    {
        return resultsCATlet_;
    }

    public void activate() {}

    public void deactivate() {}

    public void save() {}

    public void quit() {}

    public JCATlet getCATlet()
    {
        return this;
    }

    public void cleanup()
    {
        filterCATlet_.removeActionListener(resultsCATlet_);
        filterCATlet_.cleanup();
        resultsCATlet_.cleanup();
        removeAll();
    }
}
