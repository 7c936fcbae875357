/*
 * Enables wizard button k exactly when argument k equals "1"; any other value disables it.
 */
package com.lanvebex.catweb.nomad.controller;

class EnableButtons extends Stade {
	public String doScript(String rgs[]){
		for (int k=0; k<rgs.length; k++) {
			nomadView.setEnabledWizardButton(k, "1".equals(rgs[k]));
		}
		return null;
	}
}
