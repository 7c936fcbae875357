/*
 * Stand-in for com.ms.awt.WComponentPeer of the Microsoft VM for Java: its Win32 component peer,
 * which knows the handle of the component's window.
 */
package com.ms.awt;

public abstract class WComponentPeer {

    public abstract int getHwnd();
}
