/*
 * Shows a localized finished message, or an aborted one when the first argument is "ABORT", then
 * closes the CATlet through CommonSupport.
 */
package com.lanvebex.catweb.nomad.controller;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.nomad.util.NomadLanguage;
import com.lanvebex.catweb.nomad.util.NomadMessage;

class Finish extends Stade {
    public String doScript(String rgs[]){
	String mss = "FINISHED";
	if(rgs.length > 0 && "ABORT".equals(rgs[0])) 
	    mss = "ABORTED";
	NomadMessage.setInfo(NomadLanguage.getMessagesString(mss));
	CommonSupport.closeCATlet(nomadCATlet);

	return null;
    }

}
