/*
 * Builds the local 3D viewer on top of CommonView. The constructor sets a conic polar viewpoint,
 * then attaches two viewpoint editors and a pick look-at interactor to the same 3D view. It also
 * registers the view as its own contextual menu listener. Its view code is 3, and its view name is
 * the local 3D viewer constant.
 */
package com.lanvebex.catweb.local3D.view;

import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.visu.interactor.PickLookAtInteractor;
import com.lanvebex.catweb.visu.interactor.ViewpointEditor;
import com.lanvebex.catweb.visu.util.PolarViewpointParameters;
import com.lanvebex.catweb.visu.util.Viewpoint3D;
import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.View;

import java.awt.event.MouseEvent;

/**
 * <b>Role:</b> 3D viewer.
 */

public class LocalView3D extends CommonView
{
	public static String copyright = "(c) Copyright Example Corp 1998.";
	
    public LocalView3D(String catletPath)
  	{
  		super(catletPath);
  		View view3D = getView3D();
        // The viewpoint starts at polar distance 6 with conic projection and replaces the view's
        // current viewpoint.
        Viewpoint3D viewpoint = new Viewpoint3D();
        PolarViewpointParameters param = new PolarViewpointParameters();
        param.distance = 6.f;
        viewpoint.setPolar(param);
        viewpoint.setConicFlag(true);
        getView3D().setViewpoint(viewpoint);       
        InputChar turnfly = new InputChar(MouseEvent.MOUSE_PRESSED,
                          0,
                          4,
                          1,
                          false);
        new ViewpointEditor(turnfly, view3D);

       // This input differs from the first editor's only in its third argument, so each editor
       // reacts to a different press.
       InputChar panzoomfly = new InputChar(MouseEvent.MOUSE_PRESSED,
                          0,
                          132,
                          1,
                          false);
        ViewpointEditor panZoomT = new ViewpointEditor(panzoomfly, view3D);

        InputChar downButton = new InputChar(MouseEvent.MOUSE_CLICKED,
                          0,
                          4,
                          1,
                          false);
        // The look-at priority is derived from the pan-zoom editor, so it is always twice that
        // editor's priority, for example 2.0 when the editor's is 1.0.
        new PickLookAtInteractor(downButton, view3D).setPriority(panZoomT.getPriority() * 2.0);
		
		addContextualMenuListener(this);
  		
  	}
  	
  	public void clean(){}
  	
	public void setViewCode()
	{
		viewCode=3;
	}
	
	public void setViewName()
	{
		viewName = CATLET_LOCAL_VIEWER_3D;
	}
}
