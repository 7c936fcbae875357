/*
 * Stand-in for com.ms.awt.peer.ComponentPeerX of the Microsoft VM for Java: the extra methods of
 * its component peers, the Win32 handles of the component's window and of its top-level window.
 */
package com.ms.awt.peer;

public interface ComponentPeerX {

    int getHwnd();

    int getTopHwnd();
}
