package com.lanvebex.FeatureModeler.CATSystemModule;

public class CATKeyComponentMapper extends CATKeyObjectMapper
{
  public CATKeyComponentMapper ()
  {
    super (1, 35);  
  }
  /**
   * produce a deep copy of this object.
   * This method must be extended ! It does nothing by default !
   */
  public CATGrowableArray fullDuplicate()
  {
      // Returns null, so callers must expect null unless a subclass overrides this.
      return null;
  }
  /**
   * produce a shallow copy of this object.
   * This method must be extended ! It does nothing by default !
   */
  public CATGrowableArray lightDuplicate()
  {
      // Returns null, so callers must expect null unless a subclass overrides this.
      return null;
  }
}
