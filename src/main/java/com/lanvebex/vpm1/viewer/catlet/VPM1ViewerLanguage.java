package com.lanvebex.vpm1.viewer.catlet;

import com.lanvebex.catweb.tools.resource.Language;

/**
 * Classe permettant l'acces a la langue localisee. La langue est extraite des
 * properties files :
 * 
 * VPM1ViewerWidgets.properties VPM1ViewerMessages.properties
 * 
 * Pour supporter une autre langue, ajouter un repertoire avec le nom de la
 * langue pour les properties des widgets. Copier les memes messages pour la
 * langue par default.
 * 
 * Ajouter un repertoire avec le nom de la langue pour les messages. Copier les
 * memes messages pour la langue par default.
 * 
 */

public class VPM1ViewerLanguage extends Language {

  /**
   * Single shared instance built when the class loads; both static getters below read from it, so
   * the two bundle names are fixed for the whole JVM.
   */
  static Language instance = new VPM1ViewerLanguage("VPM1ViewerWidgets",
      "VPM1ViewerMessages");

  /**
   * Package-private so that other code goes through the static getters rather than creating its
   * own bundles.
   */
  VPM1ViewerLanguage(String widgetsName, String messagesName) {
    super(widgetsName, messagesName);
  }

  /**
   * get une chaine du widget bundle
   * 
   * @param key
   *          la cle a chercher
   * 
   * @return la chaine lie
   */
  public static String getWidgetsString(String key) {
    return (instance._getWidgetsString(key));
  }

  /**
   * get une chaine du messages bundle
   * 
   * @param key
   *          la cle a chercher
   * 
   * @return la chaine lie
   */
  public static String getMessagesString(String key) {
    return (instance._getMessagesString(key));
  }
}
