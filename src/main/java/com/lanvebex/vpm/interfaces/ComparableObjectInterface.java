/*
 * Exposes one object's value both as a string and as an int.
 */
package com.lanvebex.vpm.interfaces;

public interface ComparableObjectInterface
{

   public String getStringValue();

   public int getIntValue();
}
