/*
 * Callback contract that receives each Measurer2DEvent through actionPerformed.
 */
package com.lanvebex.catweb.measurer2D.event;

import java.util.EventListener;

public interface Measurer2DListener extends EventListener
{
	abstract void actionPerformed(Measurer2DEvent evt) ;
}
