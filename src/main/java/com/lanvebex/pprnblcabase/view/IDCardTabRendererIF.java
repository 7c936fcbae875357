package com.lanvebex.pprnblcabase.view;

import com.lanvebex.catjdialog.GC;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

/**
 * This is implemented by a tab's dialog controller so the tab can pass it the data object and ask
 * for layout constraints.
 */
public interface IDCardTabRendererIF {
	void setDataObject(ENOVIDataObject d);
	
	/**
	 * if the returned GC is null then :
	 * - gc(0, 0, 1, 1) are used when adding the instanciated dialog -> (row, col, width, height)
	 * - expand = 0 / ncols = 0 when  adding the instanciated dialog
	 * @return the GC to use, or null for the default one
	 */
	GC getGC();
}
