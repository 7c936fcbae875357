/*
 * Declares an abstract base type for annotation commands with no members.
 */
package com.lanvebex.catweb.annot.command;

public abstract class GenericAnnotationCommand {
}
