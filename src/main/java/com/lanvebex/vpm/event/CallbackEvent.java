package com.lanvebex.vpm.event;

import com.lanvebex.catweb.base.event.BusEvent;

/**
 * The class to define callback events.
 */
public class CallbackEvent extends BusEvent {

   private String Identifier = null;
   private String LongMessage = null;

   
   /**
    * Constructor
    * @param oSource		the object which generates the event
    * @param sIdentifier	a short identifier of the event (e.g. an object identifer)
    * @param sLongMessage	a longer description (e.g. the text of the object which is displayed)
    */
   public CallbackEvent( Object oSource, String sIdentifier, String sLongMessage ) {
      // Every instance carries the fixed event name "CALLBACK"; listeners tell events apart by the
      // identifier and message instead.
      super( oSource, "CALLBACK", null );
      
      this.Identifier  = sIdentifier;
      this.LongMessage = sLongMessage;
   }

   /**
    * get  short identifier e.g. an object identifier
    * @return String the identifier
    */
   public String getIdentifier() {
      return this.Identifier;
   }

   /**
    * get long information, e.g. the object's text
    * @return String the message
    */
   public String getMessage() {
      return this.LongMessage;
   }


}
