/*
 * Empty command class with only a no-argument constructor.
 */
package com.lanvebex.catweb.annot.command;

public class AnnotationColorCommand  {

	public AnnotationColorCommand () {

    }

} // endOf class AnnotationColorCommand
