/*
 * Test listener that prints, for each received event, how many commands its message holds and then
 * each command's name and argument count.
 */
package com.lanvebex.vpm.backbone;

import com.lanvebex.vpm.msgformat.VpmMsgManager;

/*
 Listener de test du BackBone : affiche les commandes recues
*/
public class BBEcoute implements PlugInEventListener {

	public BBEcoute() {
		System.out.println("Allo BBEcoute");
	}

	public void plugInPerformed(PlugInEvent event) {

		System.out.println("J'entends bien");
		VpmMsgManager msg = event.getMessage();
		
		// Parcours du msg
		int nbCmd = msg.getNbCommand();
		// One-element array that getCommand fills with the argument count of the command it reads;
		// it is reused on every pass of the loop.
		int[] tabIntNbArg = new int[1];

		System.out.println("nbCmd = " + nbCmd);

		for (int w = 0; w < nbCmd; w++) {

			String cName = msg.getCommand(w, tabIntNbArg);

			System.out.println("cName  = " + cName);
			System.out.println("NbArg  = " + tabIntNbArg[0]);
		}

	}
}
