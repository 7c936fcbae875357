/*
 * Immutable name and value pair for one cookie; both are stored as given, nulls included, and
 * never change.
 */
package com.lanvebex.PPRNBbase.cookies;

/**
 * A cookie (name and value) an adapter needs to send to its servers.
 */
public class AdapterCookie
{
   private final String _name;
   private final String _value;

   public AdapterCookie(String iName, String iValue)
   {
      _name  = iName;
      _value = iValue;
   }

   public String getName()  { return _name; }
   public String getValue() { return _value; }
}
