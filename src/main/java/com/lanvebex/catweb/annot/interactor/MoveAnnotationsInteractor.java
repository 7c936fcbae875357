/*
 * Declares a final class with no members, so it cannot be subclassed.
 */
package com.lanvebex.catweb.annot.interactor;

 final public class MoveAnnotationsInteractor {
      
}
