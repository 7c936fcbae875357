/*
 * Bus event holding only an info string, passed to BusEvent alongside the fixed value "ANY".
 */
package com.lanvebex.vpm.editor.event;

import com.lanvebex.catweb.base.event.BusEvent;

public class VPMAskEvent extends BusEvent {
  
  // Constructors
  public VPMAskEvent(Object source,String info) {
	super(source,"ANY",info);
  }
}
