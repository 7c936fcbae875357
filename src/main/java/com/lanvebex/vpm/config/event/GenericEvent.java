/*
 * Carries an event source plus an integer type code and an arbitrary payload, both fixed at
 * construction.
 */
package com.lanvebex.vpm.config.event;

import java.util.EventObject;

public class GenericEvent extends EventObject
{
   private int type;
   private Object dataObject;
   public static final int INFO =  1;
   
   public GenericEvent(Object source, int type, Object data) {
      // EventObject rejects a null source with IllegalArgumentException, so every event needs a
      // source.
      super(source);
      this.type = type;
      this.dataObject = data;
   } 
    
    public int getType() {return type; }
    public Object getDataObject(){ return dataObject;}
}
