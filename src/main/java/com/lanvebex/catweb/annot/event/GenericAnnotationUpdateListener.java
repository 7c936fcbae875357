/*
 * Declares an abstract class with no members, giving subclasses nothing beyond Object.
 */
package com.lanvebex.catweb.annot.event;

 public abstract class GenericAnnotationUpdateListener {
}
