package com.lanvebex.catweb.annot.interactor;

 /**
  * Holds only a constructor that does nothing.
  */
 final public class ShowAnnotationsURLInteractor {
   	
    /**	
     * Creates a show annotations interactor
     */
 	public ShowAnnotationsURLInteractor() {
		super();
	}
   	     	
}
