/*
 * Declares an abstract class with no members for subclasses to inherit.
 */
package com.lanvebex.catweb.annot.util;

public abstract class AnnotationContextualMenu {

}
