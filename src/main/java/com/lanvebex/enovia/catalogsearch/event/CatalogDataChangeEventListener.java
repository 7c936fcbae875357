/*
 * Callback interface through which catalog data changes arrive as CatalogDataChangeEvent objects.
 */
package com.lanvebex.enovia.catalogsearch.event;

import java.util.EventListener;

public interface CatalogDataChangeEventListener extends EventListener {
	abstract void catalogDataChanged(CatalogDataChangeEvent event);
}
