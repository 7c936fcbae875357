/*
 * Fixes the boolean argument of TranslateNode to false in every constructor; the View-only form
 * also supplies a default InputChar built from fixed values, so callers need pass only the View.
 */
package com.lanvebex.catweb.visu.interactor;

import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.View;

// -----------------------------------------------------------------------------------------
// TranslateObject: to select and translate an object
// -----------------------------------------------------------------------------------------

public class TranslateObject extends TranslateNode {

    public TranslateObject(InputChar ic, View view) {
        super(ic, view, false);
    }

    public TranslateObject(InputChar ic1, InputChar ic2, View view) {
        super(ic1, ic2, view, false);
    }

    public TranslateObject(View view) {
        super(new InputChar(501, 0, 68, 1, false), view, false);
    }
}
