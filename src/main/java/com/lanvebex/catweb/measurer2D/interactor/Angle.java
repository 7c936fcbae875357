/*
 * Measures an angle interactively from mouse releases: the user picks two lines, drags the
 * resulting annotation and clicks to fix it. The stop method advances measureState through LINE1,
 * LINE2 and POS_COTE and then wraps back to LINE1, while interim moves the pending annotation
 * during POS_COTE. If createCote throws, a Cote2D distance from the first line's midpoint to the
 * second line is built instead. copyInAnnotation finishes any pending placement and registers the
 * result.
 */
package com.lanvebex.catweb.measurer2D.interactor;

import com.lanvebex.catweb.measurer2D.Measurer2DCommand;
import com.lanvebex.catweb.measurer2D.util.Angle2D;
import com.lanvebex.catweb.measurer2D.util.Cote2D;
import com.lanvebex.catweb.measurer2D.util.MeasureFeature;
import com.lanvebex.catweb.measurer2D.util.StringTools;
import com.lanvebex.catweb.visu.annot.AnnotationGroup;
import com.lanvebex.catweb.visu.util.Geom;
import com.lanvebex.catweb.visu.util.Point2;
import com.lanvebex.catweb.visu.util.Vector2;

import java.awt.AWTEvent;
import java.awt.Label;
import java.awt.event.MouseEvent;

public class Angle extends Measurer2DInteractor{

	/**
	 * Every case in stop is followed by measureState++, so a case that must stay put first
	 * decrements the state.
	 */
	public final static int END = 0;
	public final static int LINE1 = 1;
        public final static int LINE2 = 2;
        public final static int POS_COTE = 3;


	private int measureState = END;
        private Point2 point1, point2, point3, point4;
	/**
	 * Pending annotation, or null when none is pending; its runtime type is Angle2D or Cote2D
	 * according to isParallelCote.
	 */
	private MeasureFeature currentCote = null;
        private boolean isParallelCote = false;

public Angle(boolean isSelectable, GraphicManager gm) {
	super(isSelectable, gm);
	trace.println("Angle interactor est cree");
	setPriority(45);
	setRunAlso (false);
	editPanel=null;
}


/**
 * Restarts the pick sequence at LINE1 from whatever state it was in.
 */
public void startMeasureCommand() {
	clearPick ();
	setStatusMessage("ANGLE_STEP1");
	measureState=LINE1;
	setActive (true);
}


public void endMeasureCommand() {
 	setActive (false);
}


public void start (AWTEvent event) {
}


/**
 * Only POS_COTE reacts to motion: the annotation follows the pointer in scene coordinates and is
 * cast to the type actually created.
 */
public void interim (AWTEvent event) {
	Point2 pt; 
	if (event instanceof MouseEvent) {
	    pt=getScenePoint (((MouseEvent) event).getX(), ((MouseEvent) event).getY());
	    switch (measureState) {
	       case POS_COTE :
                  if (!isParallelCote) ((Angle2D)currentCote).setTranslation(pt);
                  else ((Cote2D)currentCote).setTranslation(pt);
	          break;
	    }
	    theView.repaint ();
	}
}


public void stop (AWTEvent event) {
	Point2 pt; 
	if (event instanceof MouseEvent) {
	  int x = ((MouseEvent) event).getX();
	  int y = ((MouseEvent) event).getY();

	  pt=getScenePoint (x, y);
	  Point2[] pts = null;

	  setPriority(45);
	  // A failed pick decrements before the shared increment, so the state repeats; for example,
	  // LINE1 with no line under the cursor goes from 1 to 0 and back to 1.
	  switch (measureState) {
	    case LINE1:
                clearPick();
                // Reset here so a new angle does not inherit the fallback mode of the previous
                // one.
                isParallelCote = false;
	        if ((pts = getPickedLine(x,y)) != null) {
                    point1=pts[0];
                    point2=pts[1];
                    setStatusMessage("ANGLE_STEP2");
                }
                else measureState--;
	        break;

	    case LINE2:
	      if ((pts = getPickedLine(x,y)) != null) {
                 point3=pts[0];
                 point4=pts[1];
	         // Any exception from createCote triggers the parallel-line fallback. The error label
	         // is set whether or not that fallback succeeds, and a failed fallback sets END, which
	         // the increment turns into LINE1.
	         try {
                     currentCote=createCote(point1, point2, point3, point4);
                     setStatusMessage("ANGLE_STEP3");
                 }
                 catch (Exception e) {
                        // no angle between the lines: measure their distance instead
                        currentCote=null;
                        try {
                           currentCote=createParallelCote(point1, point2, point3, point4);
                           isParallelCote = true;
                        }
                        catch(Exception e2) {
                           e2.printStackTrace();
                           measureState=END;
                        }
                           modellerPanel.setStatusErrorLabel(StringTools.MessageString("Select_Angle_Error"));
                 }
              }
	      else
	         measureState--;
	      break;
	      
	    case POS_COTE:
	       // END plus the increment returns to LINE1, and the creation color marks the annotation
	       // as placed.
	       measureState=END;
	       currentCote.setColor(graphManager.getCreationColor());
               setStatusMessage("ANGLE_STEP1");
	       break; 
	  }
	  measureState++;
	  theView.repaint ();
        }
}


/**
 * A synthetic mouse event at (0,0) runs the POS_COTE case of stop. The annotation is then
 * registered and released, so a second call shows the error message instead.
 */
public void copyInAnnotation(Measurer2DCommand cmd) {
	if (measureState == POS_COTE) {
	    stop(new MouseEvent(new Label(), 0,0,0,0,0,0,false));
	}
	if (currentCote != null) {
             duplicateToRegister(cmd, currentCote);
            currentCote=null;
	}
        else setStatusMessage("Measure_Annotation_Error");

}


/**
 * Disposes an annotation that was never registered before the superclass cleanup runs.
 */
public void dispose(){
	point1=null;
	point2=null;
	point3=null;
	point4=null;
	if(currentCote!=null){
		currentCote.dispose();
		currentCote=null;		
	}

	super.dispose();
}

/////////////////////////////////////////////////////////////
///////////// Create functions   Angle2D    ///
/////////////////////////////////////////////////////////////
   private Angle2D createCote
     ( Point2 point1, Point2 point2, Point2 point3, Point2 point4) throws Exception {
      
      // Returns null without creating anything when the Cote group is missing; the annotation
      // keeps the pre-creation color until it is placed.
      AnnotationGroup group = graphManager.getGroupOfMeasure("Cote");
      Angle2D cote=null;
      if (group != null) { 
	     cote=new Angle2D(point1, point2, point3, point4, graphManager);
	     cote.setAnnotTreeNodeName("labelName2D2", graphManager.getVIEW_TYPE()==0);
         cote.setColor(graphManager.getPreCreationColor());
	     group.addChild(cote);
      }
      else
	     trace.println("group null");
      return cote;
   }

/////////////////////////////////////////////////////////////
///////////// Create functions   Cote2D    ///
/////////////////////////////////////////////////////////////
   private Cote2D createParallelCote
     ( Point2 point1, Point2 point2, Point2 point3, Point2 point4) {
      
      AnnotationGroup group = graphManager.getGroupOfMeasure("Cote");
      Cote2D cote=null;
      // Example: point1 (0,0) and point2 (4,2) give middlePoint (2,1); direction is built from the
      // same two points.
      Point2 middlePoint = new Point2((point1.x+point2.x)*0.5f,(point1.y+point2.y)*0.5f);
      Point2 fixedPoint;
      Vector2 direction = new Vector2(point1,point2);
      // The far end comes from Geom.getProjectedPoint, given the line through point3 and point4,
      // the direction and the midpoint. The Cote2D then spans from the midpoint to that point with
      // type 0.
      fixedPoint = Geom.getProjectedPoint(Geom.getLine(point3,point4), direction, middlePoint);
      if (group != null) { 
	     cote=new Cote2D(middlePoint.x, middlePoint.y , fixedPoint.x, fixedPoint.y, 0, graphManager);
	     cote.setAnnotTreeNodeName("labelName2D4", graphManager.getVIEW_TYPE()==0);
         cote.setColor(graphManager.getPreCreationColor());
	     group.addChild(cote);
      }
      else
	     trace.println("group null");
      return cote;
   }

}
