package com.lanvebex.catweb.visu.interactor;

import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.View;

/**
   Interactor users can use to rotate
   3D models and objects.
   This interactor can:<ol>
   <li> be activated and deactivated,
   <li> be set the way it behaves when rotating,
   <li> rotate or reset the current rotated node.
   </ol>
*/
public class RotateObject extends RotateNode  {
    public RotateObject (InputChar ic, View v) {
	super (ic, v, false);
    }
    public RotateObject (View v) {
	// Default trigger from raw InputChar codes; the third value, 80, differs from RotateModel's
	// 16.
	super (new InputChar (501,
			      0,
			      80,
			      1,
			      false),
	       v, false);
    }
}
