/*
 * Connects the model to the server, logging one localized message before the call and another
 * after it returns.
 */
package com.lanvebex.catweb.nomad.controller;

import com.lanvebex.catweb.nomad.util.NomadLanguage;

class ConnectionServer extends Stade {
    public String doScript(String rgs[]){
	logln(NomadLanguage.getMessagesString("CONNECT_SERVER"));
	nomadModel.doServerConnection();
	logln(NomadLanguage.getMessagesString("SUCCESS_SERVER"));
	return null;
    }

}
