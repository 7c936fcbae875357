/*
 * Stand-in for com.ms.dll.Callback of the Microsoft VM for Java: the base of Java objects that
 * native code calls back (window procedures, hooks, enumeration callbacks). Subclasses declare the
 * callback method itself.
 */
package com.ms.dll;

public abstract class Callback {
}
