/*
 * Stand-in for the native window handle that the Gensym ActiveX bridge keeps for a component
 * (field hWnd of ActiveXDefaultComponentImpl): handleToPeer is the platform window handle.
 */
package com.gensym.com;

public class WindowHandle {

    public final long handleToPeer;

    public WindowHandle(long handleToPeer) {
        this.handleToPeer = handleToPeer;
    }

    public String toString() {
        return "0x" + Long.toHexString(handleToPeer);
    }
}
