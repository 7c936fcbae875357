/*
 * Subclass of Language whose two public lookups forward a key to the base class's widget-string
 * and message-string getters.
 */
package com.lanvebex.vpm.xmlplayer.view;

import com.lanvebex.catweb.tools.resource.Language;

public class ScenarioPlayerLanguage extends Language
{
    public ScenarioPlayerLanguage (String wBundle, String mBundle)
    {
        super(wBundle,mBundle);
    }
    
    public String getWidget (String key) 
    { 
        return _getWidgetsString(key); 
    }
    public String getMessage (String key) 
    { 
        return _getMessagesString(key); 
    }
    
}
