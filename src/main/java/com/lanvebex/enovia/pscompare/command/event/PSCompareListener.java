/*
 * Callback interface that receives each PSCompareEvent.
 */
package com.lanvebex.enovia.pscompare.command.event;

import java.util.EventListener;

public interface PSCompareListener extends EventListener
{
	public void PSCompareActionPerformed( PSCompareEvent theEvent );
}
