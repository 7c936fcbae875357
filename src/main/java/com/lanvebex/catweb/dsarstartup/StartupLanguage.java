/*
 * Serves startup message strings through one lazily created instance, which looks each key up with
 * the inherited _getString in the messages file that getMessagesFile names.
 */
package com.lanvebex.catweb.dsarstartup;

public class StartupLanguage extends Language {

	/******************************************************************************************/
	/** Classe de gestion des messages de startup
	*/
	private static final String messagesFile = "startupmessages";
	private static Language instance = null;
	StartupLanguage() {}

	public String getMessagesFile() { return messagesFile; }

	public static String getString(String s){
		if (instance == null){
			instance = new StartupLanguage();
		}
		return instance._getString(s);
	}
}
