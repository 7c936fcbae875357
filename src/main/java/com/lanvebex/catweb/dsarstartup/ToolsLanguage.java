/*
 * Serves tool message strings from the ToolsMessages file through one lazily created instance,
 * delegating each lookup to the inherited _getString.
 */
package com.lanvebex.catweb.dsarstartup;

public class ToolsLanguage extends Language {

	/******************************************************************************************/
	/** Classe de gestion des messages
	*/
	private static final String messagesFile = "ToolsMessages";
	
	private static Language instance = null;
	
	ToolsLanguage() {}

	public String getMessagesFile() { return messagesFile; }

	public static String getMessagesString(String s){
		if (instance == null){
			instance = new ToolsLanguage();
		}
		return instance._getString(s);
	}

}
