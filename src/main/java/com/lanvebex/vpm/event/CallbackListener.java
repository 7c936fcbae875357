package com.lanvebex.vpm.event;

import java.util.EventListener;

/**
 * Listener class of CallbackEvent events. 
 */
public interface CallbackListener extends EventListener {

	/**
	 * called when a callback event is performed
		 * @param oEvent an object event contatining list data
	 */
	public void CallbackPerformed( CallbackEvent oEvent );
}
