/*
 * Gives callers one shared WIModel plus the marker, host and client ID, all read from a static
 * WIModelFactory created when the class loads. The model is fetched lazily and registered with the
 * global Hookup as a publisher the first time it is non-null.
 */
package com.lanvebex.enovia.WorkItems.catlet.model;

import com.lanvebex.catweb.base.event.Hookup;

public class WIStaticModel {

  private static WIModel wiModel = null;
  private String marker = null;
  private String host = null;
  private String clientID = null;
  public static final String emptyString = new String();

  private static WIModelFactory wiModelFactory = new WIModelFactory();

/**-------------------------------------------------------------------
* Method for getting static model.
* @return static model.
--------------------------------------------------------------------*/
// WIModel is kept as a singleton
public static synchronized WIModel getWIModel(){
    // If the factory still has no model, wiModel stays null and the next call tries again.
    if(wiModel == null){
        wiModel = wiModelFactory.wiModel;
        Hookup.getGlobalHookup();
        if(wiModel != null)
            Hookup.addPublisher(wiModel);
    }
    return wiModel;
}
public static synchronized String getMarker(){
	return wiModelFactory.marker;
}

public static synchronized String getHost(){
	return wiModelFactory.host;
}

public static synchronized String getClientID(){
	return wiModelFactory.clientID;
}

}
