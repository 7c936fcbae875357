/*
 * Declares an empty public class with no fields or methods.
 */
package com.lanvebex.catweb.annot.util;

public class WorkspaceManager 
{
}
