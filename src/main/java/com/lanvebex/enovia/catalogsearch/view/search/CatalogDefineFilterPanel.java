/*
 * Subclasses DefineFilterPanel unchanged: the no-argument constructor only calls the superclass,
 * so every behaviour is inherited.
 */
package com.lanvebex.enovia.catalogsearch.view.search;

import com.lanvebex.vpm.base.awt.DefineFilterPanel;

/**
 * Operator panel of the catalog filter table: the query filter panel (operator, value or
 * values, authorized values) used on a catalog keyword column.
 */
public class CatalogDefineFilterPanel extends DefineFilterPanel
{
    public CatalogDefineFilterPanel()
    {
        super();
    }
}
