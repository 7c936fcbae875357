/*
 * Stand-in for com.ms.wfc.ax.IOleInPlaceActiveObject of the Microsoft WFC library: the COM
 * interface through which an in-place active control is handed keyboard accelerators.
 */
package com.ms.wfc.ax;

import com.ms.com.IUnknown;
import com.ms.win32.MSG;

public interface IOleInPlaceActiveObject extends IUnknown {

    void TranslateAccelerator(MSG message);
}
