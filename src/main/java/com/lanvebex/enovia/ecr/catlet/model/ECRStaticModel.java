/*
 * Gives static, synchronized access to the ECR model and logon details held by one shared
 * ECRModelFactory.
 */
package com.lanvebex.enovia.ecr.catlet.model;

import com.lanvebex.catweb.base.event.Hookup;

public class ECRStaticModel
{
	
  private static ECRModel ecrModel  = null;
  private String marker    = null;
  private String host      = null;
  private String clientID  = null;
   public final static String emptyString = new String();
  private static ECRModelFactory ecrModelFactory = new ECRModelFactory();


    	
  public static synchronized ECRModel getECRModel()
  {
       	  // The first non-null model is cached and added once as a hookup publisher; a model from
       	  // a later logon is never picked up.
       	  if(ecrModel == null)
      {
        ecrModel = ecrModelFactory.ecrModel;
        if(ecrModel != null)
          Hookup.getGlobalHookup().addPublisher(ecrModel);
      }
        return ecrModel;
  }

  public static synchronized  String getMarker()
  {

    // Unlike getECRModel, these getters return the factory's latest values, which stay null until
    // a logon occurs.
    return ecrModelFactory.marker;
  }

  public static synchronized  String  getHost()
  {

    return ecrModelFactory.host;
  }

  public static synchronized  String getClientID()
  {

    return ecrModelFactory.clientID;
  }
}
