package com.lanvebex.vpm1.ImpactGraph.catlet;

import com.lanvebex.catweb.tools.resource.Language;

/**
 * Purpose of this file is to provide strings to all classes of the Impact Graph bundle
 *   @see com.lanvebex.catweb.tools.resource.Language
 */
public class VPM1ImpactGraphLanguage extends com.lanvebex.catweb.tools.resource.Language {

  /** Instance. */
  static Language instance =
         new VPM1ImpactGraphLanguage( "VPM1ImpactGraphWidgets", "VPM1ImpactGraphMessages" );

  /**
   * Instance constructor.
   * To use only with the default instance.
   * @param a_widgets_bundle_name widgets resource name
   * @param a_messages_bundle_name messages resource name
   */
  VPM1ImpactGraphLanguage( String a_widgets_bundle_name,
                           String a_messages_bundle_name ) {
    // The two bundle names are fixed by the single static instance below, so every lookup searches
    // the same widgets and messages resources.
    super( a_widgets_bundle_name, a_messages_bundle_name );
  }

  /**
   * Gets the string widget identified by name, searching the property file of the  instance.
   * @return the string widget identified by name
   */
  public static String getWidgetsString( final String a_key ) {
    // All callers share the one static instance; there is no per-caller locale or bundle.
    return instance._getWidgetsString( a_key );
  }

  /**
   * Gets the string message identified by name, searching the property file of the  instance.
   * @return the string message identified by name
   */
  public static String getMessagesString( final String a_key ) {
    // Same shared instance as getWidgetsString, searching the messages bundle instead of the
    // widgets bundle.
    return instance._getMessagesString( a_key );
  }

}
