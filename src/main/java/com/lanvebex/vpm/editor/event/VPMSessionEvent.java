/*
 * Bus event carrying an array of VPMDocument objects and an info string. The array is stored and
 * returned by reference, not copied.
 */
package com.lanvebex.vpm.editor.event;

import com.lanvebex.catweb.base.event.BusEvent;
import com.lanvebex.catweb.basev4.catlet.model.VPMDocument;

public class VPMSessionEvent extends BusEvent {

	protected VPMDocument[] listOfDocuments;

	
public VPMSessionEvent(Object source,VPMDocument[] docList,String info) {
	super(source,"ANY",info);
	listOfDocuments=docList;
  }

public VPMDocument[] getVPMDocuments () {
	return listOfDocuments;
}

}
