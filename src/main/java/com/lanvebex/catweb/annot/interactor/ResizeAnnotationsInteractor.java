package com.lanvebex.catweb.annot.interactor;

 /**
  * Holds only a constructor that does nothing.
  */
 final public class ResizeAnnotationsInteractor {
  	
    /**	
     * Creates a resize annotations interactor.
     */
 	public ResizeAnnotationsInteractor() {
		super();
	}

   	     	
}
