/*
 * Callback notified with a CfgEffectivityEvent that carries the configured list.
 */
package com.lanvebex.vpm.config.event;

import java.util.EventListener;

public interface CfgEffectivityListener
 extends EventListener
 
{ 

	public void CfgEffectivityPerformed(CfgEffectivityEvent e);

}
