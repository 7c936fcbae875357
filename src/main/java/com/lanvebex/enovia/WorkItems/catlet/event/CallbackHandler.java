/*
 * Receives the result object passed on by a communication event's returnResults.
 */
package com.lanvebex.enovia.WorkItems.catlet.event;

public interface CallbackHandler {

	  void resultsReceived(ServerResult serverResult);
}
