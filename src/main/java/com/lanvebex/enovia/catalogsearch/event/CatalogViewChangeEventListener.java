/*
 * Callback interface that receives CatalogViewChangeEvent objects when the catalog view changes.
 */
package com.lanvebex.enovia.catalogsearch.event;

import java.util.EventListener;

public interface CatalogViewChangeEventListener extends EventListener {
  abstract void catalogViewChanged(CatalogViewChangeEvent event);
}
