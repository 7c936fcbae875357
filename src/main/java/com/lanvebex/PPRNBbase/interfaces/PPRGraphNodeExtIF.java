/*
 * Display properties exposed as name and value lookups that share one index.
 */
package com.lanvebex.PPRNBbase.interfaces;

/**
 * Graph node carrying display properties (Color ...), by index.
 */
public interface PPRGraphNodeExtIF
{
   public int getPropertiesSize();

   public String getPropertyName(int i);

   public String getPropertyValue(int i);
}
