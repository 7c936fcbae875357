/*
 * Contract for objects that expose a name through getName.
 */
package com.lanvebex.vpm1.rulemgr.server;

public interface NamedObject {

   public String getName();

}
