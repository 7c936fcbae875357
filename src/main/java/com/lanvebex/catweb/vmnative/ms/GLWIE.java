/*
 * Subclasses a native window so move, size and position-change messages are ignored.
 * patch_Win95_IE installs a GLWIE as the window procedure and keeps the previous one. callback
 * returns 0 for the discarded messages and message 1025, and passes everything else on.
 * unpatch_Win95_IE, given the object patch returned, restores the kept procedure.
 */
package com.lanvebex.catweb.vmnative.ms;

/***********************************************************
 *
 * Replaces the window procedure of a native window so that
 * move and size messages are swallowed
 *
 */

final class GLWIE extends com.ms.dll.Callback {

  // ------  private ------

  private int old_proc, hWnd;

  private static final int WM_WINDOWPOSCHANGED=0x0047;
  private static final int GWL_WNDPROC=-4;
  private static final int WM_MOVE=0x003;
  private static final int WM_SIZE=0x005;

  private static native int SetWindowLong(int hWnd, int index,
					  com.ms.dll.Callback cb);

  private GLWIE() {}

  private static native int CallWindowProc(int W95IE_proc, int hWnd, int msg,
					   int wParam, int lParam);

  private static native void PostQuitMessage(int Code);

  private static native boolean DestroyWindow(int hWnd);

  private static native int SetWindowLong2(int hWnd, int index, int proc);

  private void unpatch_Win95_IE() {
    SetWindowLong2(hWnd, GWL_WNDPROC, old_proc);
  }

  /**
   * Takes Object so callers only hold the opaque result of patch_Win95_IE; any other object throws
   * ClassCastException.
   */
  static void unpatch_Win95_IE(Object o) {
    com.ms.security.PolicyEngine.
      assertPermission(com.ms.security.PermissionID.SYSTEM);
    ((GLWIE) o).unpatch_Win95_IE();
  }

  protected int callback(int hWnd, int msg, int wparam, int lparam) {

    switch (msg) {

    case WM_WINDOWPOSCHANGED: return 0;

    case WM_MOVE: return 0;

    case WM_SIZE: return 0;

    case 1025:
      return 0;

    default:
      // Forwarding every other message keeps the window's normal behaviour.
      return CallWindowProc(old_proc, hWnd, msg, wparam, lparam);

    }
  }

  static Object patch_Win95_IE(int myhWnd) {
    com.ms.security.PolicyEngine.
      assertPermission(com.ms.security.PermissionID.SYSTEM);
    GLWIE glwie = new GLWIE();
    glwie.hWnd = myhWnd;
    // SetWindowLong returns the previous procedure, which callback forwards to and unpatching
    // restores.
    glwie.old_proc = SetWindowLong(myhWnd, GWL_WNDPROC, glwie);
    return glwie;
  }

}
