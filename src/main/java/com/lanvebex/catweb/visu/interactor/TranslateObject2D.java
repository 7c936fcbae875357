/*
 * Fixes the int argument of TranslateNode2D to 64 in every constructor, so the drag and two-point
 * behaviour comes unchanged from that class; the View-only form builds the same default InputChar
 * as TranslateObject.
 */
package com.lanvebex.catweb.visu.interactor;

import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.View;

// -----------------------------------------------------------------------------------------
// TranslateObject2D: to select and translate an object (2D only)
// -----------------------------------------------------------------------------------------

public class TranslateObject2D extends TranslateNode2D {

    public TranslateObject2D(InputChar ic, View view) {
        super(ic, view, 64);
    }

    public TranslateObject2D(InputChar ic1, InputChar ic2, View view) {
        super(ic1, ic2, view, 64);
    }

    public TranslateObject2D(View view) {
        super(new InputChar(501, 0, 68, 1, false), view, 64);
    }
}
