package com.lanvebex.FeatureModeler.CATSpecObjectModule;

/**
 * Services performed on CATSpecObject.
 * <p>
 * This class provides methods to be called on CATSpecObject, 
 * methods which do not deal with the Data Member and 
 * do not belong to the CATSpecObject behavior.
 */
 public class CATSpecObjectServices 
 {
   /**
    * Performs casting to a desired type, walking up from the start-up through its super types.
    * @param ioObject The object to cast.
    * @param iType The desired type.
    * @return <b>null</b> if the casting is not possible,
    * the filled <tt>CATISpecObject</tt> otherwise.
    */
   public static CATISpecObject castTo(CATISpecObject  ioObject, String iType)
   {
      // A null object or null type name gives null rather than throwing.
      if (ioObject == null || iType == null) return null;
      CATISpecObject _Current = ioObject.getStartUp();
      // Walks from the startup up through its super types and stops at the first one whose late
      // type equals iType. It returns null if none matches.
      while (_Current != null && !_Current.getLateType().equals(iType))
            _Current = _Current.getSuperType();
      return _Current;
   }   
  
} // end class CATSpecObjectServices

// EOF
