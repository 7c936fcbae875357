/*
 * Declares the public class RectangleCommand, which has no fields, methods or constructors.
 */
package com.lanvebex.catweb.annot.command;

public class RectangleCommand
{
}
