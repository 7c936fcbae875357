/*
 * Declares an empty public class with no fields or methods.
 */
package com.lanvebex.catweb.annot.event;

 public class AnnotationLine2DListener {
}
