/*
 * RotateNode preset to wrap picks as SelectableModel3DGroup, so a drag turns a picked model group
 * rather than a single element.
 */
package com.lanvebex.catweb.visu.interactor;

import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.View;

public class RotateModel  extends RotateNode {
   public RotateModel (InputChar ic, View v) {
	super (ic, v, true);
    }
    public RotateModel (View v) {
	super (new InputChar (501,
			      0,
			      16,
			      1,
			      false),
	       v, true);}

}
