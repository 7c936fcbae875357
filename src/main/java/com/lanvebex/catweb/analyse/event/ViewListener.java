/*
 * Single callback that receives each ViewEvent.
 */
package com.lanvebex.catweb.analyse.event;

import java.util.EventListener;

public interface ViewListener extends EventListener {

 	void actionPerformed(ViewEvent event);

} // ViewListener
