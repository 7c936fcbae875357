package com.lanvebex.catweb.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.command.ViewpointCommand;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.visu.event.ViewpointChangedEvent;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.Viewpoint;
import com.lanvebex.catweb.visu.util.Viewpoint2D;
import com.lanvebex.catweb.visu.util.Viewpoint3D;
import com.lanvebex.catweb.visu.view.View;

/**Command for zooming out 2D/3D view*/
public class ZoomOut extends ViewpointCommand
{
    /**Constructs <code>ZoomOut</code> command */
    public ZoomOut()
    {
        // Both arrays hold one slot; start and setView only ever use index 0, and setView must run
        // before start or views[0] is null.
        views   = new ViewInterface[1];
        models  = new Model[1];

        // Browser ID 1 gets its own label key; every other browser gets the common zoom label.
        if (BrowserServices.getBrowserServices().getBrowserID() 
	    == 1) { 
        	setStartingLabel(ViewerLanguage.getMessagesString("WNSZoomLabel"));
        }
        else {
        	setStartingLabel(ViewerLanguage.getMessagesString("ZoomLabel"));
        } 
    }

    /**
    Zooms out <code>View3D</code> (contained in <code>CommonView View</code>) 
    according to zoom scale factor if it is 3D view.
    If it is 2D view, then zoom scale factor gets zoom out      
    */
    public void start()
    {
      // Multiplying by 1.1 grows the zoom values and the eye distance by ten percent, so one call
      // of 10 units gives 11.
      float coef = 1.1F;
      View view = ((CommonView)views[0]).getView3D();
      // Saving before any change lets the previous viewpoint be restored after this zoom.
      view.saveViewpoint();
     
      Viewpoint viewpoint = view.getViewpoint();
      if (viewpoint instanceof Viewpoint2D) {
	 // The 2D branch scales both zoom factors by the same coef, so the aspect ratio is kept.
	 float hZoom = ((Viewpoint2D)(Object)viewpoint).getHorizontalZoom();
	 float vZoom = ((Viewpoint2D)(Object)viewpoint).getVerticalZoom();
	 ((Viewpoint2D)(Object)viewpoint).setHorizontalZoom(hZoom*coef);
	 ((Viewpoint2D)(Object)viewpoint).setVerticalZoom(vZoom*coef);
      }
      else {
        // viewpoint 3D
        Viewpoint3D viewpoint3D = (Viewpoint3D)viewpoint;
        // The new distance is taken before the eye moves, so the eye stays on the same sight line
        // toward the rotation point.
        float distance = viewpoint3D.getRotationPointDistance()*coef;

        Point3 rp = new Point3();
     
        //Computes new position 
        Point3 rotationPoint = viewpoint3D.getRotationPoint();
     
        // Copying the coordinates keeps the rotation point itself unchanged while the eye object
        // is edited.
        rp.x = rotationPoint.x;
        rp.y = rotationPoint.y;
        rp.z = rotationPoint.z;

        Point3 eyePosition = viewpoint3D.getEyePosition();

        // The eye is placed back along the sight direction by the new distance; with rotation
        // point at z 0, direction (0,0,-1) and distance 11, the eye lands at z 11.
        eyePosition.x = rp.x - viewpoint3D.getSightDirection().x*distance;
        eyePosition.y = rp.y - viewpoint3D.getSightDirection().y*distance;
        eyePosition.z = rp.z - viewpoint3D.getSightDirection().z*distance;

        //Updates new viewpoint
        viewpoint3D.setRotationPointDistance(distance);
      }

      ((CommonView)views[0]).checkCommandsValidity();

      // The view is refreshed before the event fires so listeners see the updated viewpoint.
      view.refresh();

      view.fireViewpointChangedEvent(
        new ViewpointChangedEvent(this, view.getViewpoint()));
    }

    /**
      Does nothing.
    */
    public void initialize(){}

    /**
      Does nothing.
    */
    public void stop(){}

    /**
      Does nothing.
    */
    public void cleanup(){}

    /**
      Defines the view associated with command.
      @param View
      Current view 
    */
    public void setView(ViewInterface View)
    { 
        views[0]  = View;
    }

    /*
      Run command method.
    */
    public void runCommand(){
	// Firing the event lets the command framework call start instead of this method zooming
	// directly.
	fireCommandEvent( new CommandEvent(this, this, CommandEvent.SELECTED, CommandEvent.ONESHOT ) ) ;
    }

}
