/*
 * Gives static access to one shared Language instance, built when the class loads with the
 * htmlRenderwidgets widgets resource and no messages resource; both getters delegate to it.
 */
package com.lanvebex.catweb.htmlRender;

import com.lanvebex.catweb.tools.resource.Language;

public class HtmlRenderLanguage extends Language
{
  static Language instance = new HtmlRenderLanguage( "htmlRenderwidgets", null );

  HtmlRenderLanguage(String widgetsResource,String messagesResource)
  {
    super( widgetsResource, messagesResource );
  }

  public static String getWidgetsString( String key )
  {
    return instance._getWidgetsString( key );
  }

  public static String getMessagesString( String key )
  {
    return instance._getMessagesString( key );
  }
  
}
