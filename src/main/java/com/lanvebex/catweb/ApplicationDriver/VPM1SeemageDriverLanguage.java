/*
 * Gives static access to strings from the "VPM1SeemageDriverWidgets" and
 * "VPM1SeemageDriverMessages" resource sets through one shared instance that is created when the
 * class loads.
 */
package com.lanvebex.catweb.ApplicationDriver;

import com.lanvebex.catweb.tools.resource.Language;

public class VPM1SeemageDriverLanguage extends Language
{
  static Language instance = new VPM1SeemageDriverLanguage ( "VPM1SeemageDriverWidgets" , "VPM1SeemageDriverMessages" );

  VPM1SeemageDriverLanguage( String str1 , String str2 )
  {
    super( str1 , str2 );
  }

  public static String getWidgetsString ( String s )
  {
    return instance._getWidgetsString( s );
  }

  public static String getMessagesString ( String s )
  {
    return instance._getMessagesString( s );
  }
}
