/*
 * Keeps one lookup table per pass so a driver can park data under a key in one pass and collect it
 * in a later one. The subclass fixes the pass count, and initBufferingStructure must run before
 * any store or retrieve, or the array is null.
 */
package com.lanvebex.FeatureModeler.CATStreamModule.Driver.Input;

import com.lanvebex.FeatureModeler.CATSystemModule.CATObjectList;

import java.util.Hashtable;

public abstract class CATInputDriver
{
  Hashtable []               _BufferingStructure;
  
  public    abstract     int           getNbMaxPass           ();

  public    void                       initBufferingStructure ()
  {
    int numberMaxPass=getNbMaxPass();
    _BufferingStructure= new Hashtable[numberMaxPass];
    for (int i=0; i<numberMaxPass;i++)
    {
      _BufferingStructure[i]=new Hashtable();
    }
  }
  
  /**
   * iPass must lie in 0..getNbMaxPass()-1. Hashtable rejects a null key or value with
   * NullPointerException.
   */
  public    void                       storeData              (Object iKey, int iPass, Object iData )
  {
    _BufferingStructure[iPass].put(iKey, iData);
  }
  
  /**
   * The entry is removed, so each stored item can be retrieved only once.
   */
  public    Object                     retrieveData           (Object iKey, int iPass)
  {
    return _BufferingStructure[iPass].remove(iKey);
  }
  
  /**
   * Each pass table loses its entry for iKey, so a second call for the same key finds nothing.
   */
  public    Object[]                   retrieveAllObjectData  (Object iKey)
  {
      CATObjectList data=new CATObjectList();
      Object tempData;
      for (int i=0;i<_BufferingStructure.length;i++)
      {
          tempData=_BufferingStructure[i].remove(iKey);
          if (tempData!=null)
          {
              data.set(0,tempData);
          }
      }
      
      return data.toArray();
  }
  
  
}
