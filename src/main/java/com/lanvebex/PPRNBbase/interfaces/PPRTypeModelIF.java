package com.lanvebex.PPRNBbase.interfaces;

/**
 * The type hierarchy of an adapter.
 */
public interface PPRTypeModelIF
{
   /**
    * @param context the environment of the type
    * @return the parent type of the type, or null when the type is unknown or has no parent
    */
   public String getParentType(String context, String type);
}
