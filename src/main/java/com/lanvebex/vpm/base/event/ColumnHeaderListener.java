/*
 * Callback interface receiving a ColumnHeaderEvent for mouse events on a column header.
 */
package com.lanvebex.vpm.base.event;

import java.util.EventListener;

public  interface ColumnHeaderListener extends EventListener{
	
	public void columnHeaderMouseEvent(ColumnHeaderEvent evt);
	
}
