/*
 * Event whose nature is QUIT or COPY_ANNOT. Annotation data is attached after construction with
 * setTDC, and listeners read it back through getTDC.
 */
package com.lanvebex.catweb.analyse.event;

import com.lanvebex.catweb.catlet.annot.TransferableDataOfCommand;

import java.util.EventObject;

public class ViewEvent extends EventObject {

	public static final int QUIT = 0;
	public static final int COPY_ANNOT = 1;

  	private int nature;
    
    private TransferableDataOfCommand TDC; // annots 


	public ViewEvent(Object newSource, int nature) { 
		super(newSource);
		this.nature = nature;

		TDC = TDC;
	}

    public void setTDC(TransferableDataOfCommand TDC) {
        this.TDC = TDC;
    }

	public TransferableDataOfCommand getTDC() {
		return TDC;
	}
	
    public int getNature() {
   		return nature;
	}
  
  
  
}  // ViewEvent
