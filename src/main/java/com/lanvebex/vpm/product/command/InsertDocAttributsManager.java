/*
 * Routes attribute events from the document form to the owning InsertDocCommand, whose
 * checkAttribut applies the V_ID and copy rules.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.vpm.base.event.attributEvent;
import com.lanvebex.vpm.command.model.AttributsManager;

class InsertDocAttributsManager extends AttributsManager{
	private final InsertDocCommand command;

	InsertDocAttributsManager(InsertDocCommand command) {
		this.command = command;
	}

	/**
	 *    Forwards attribute events to the command's checks.
	 */
	public void attributPerformed(attributEvent aE){
		command.checkAttribut(aE);
	}
}
