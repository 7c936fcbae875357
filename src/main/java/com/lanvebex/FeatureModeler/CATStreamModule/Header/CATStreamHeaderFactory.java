/*
 * Builds a hashtable-backed header manager from iParameter; the ik argument is ignored.
 */
package com.lanvebex.FeatureModeler.CATStreamModule.Header;

public class CATStreamHeaderFactory
{
  public static CATIStreamHeaderManager createStreamHeaderManager(String ik, Object iParameter)
  {
    return(new HeaderManagerHashtableImpl(iParameter));
  }
}
