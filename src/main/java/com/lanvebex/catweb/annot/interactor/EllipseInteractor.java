/*
 * Declares an empty public class with no fields or methods.
 */
package com.lanvebex.catweb.annot.interactor;

 public class EllipseInteractor {
}
