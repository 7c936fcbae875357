/*
 * Measures the distance between two picked points, using 2D scene points when
 * graphManager.getVIEW_TYPE() is 0 and 3D picked points otherwise. Each mouse release in stop
 * advances measureState through POINT1, POINT2 and POS_COTE and then wraps to POINT1, while
 * interim drags the pending annotation during POS_COTE. A SizePanel supplies the measure type used
 * when an annotation is created. The currentCote and currentCote3 fields hold the pending 2D or 3D
 * annotation, and copyInAnnotation registers whichever one is set.
 */
package com.lanvebex.catweb.measurer2D.interactor;

import com.lanvebex.catweb.measurer2D.Measurer2DCommand;
import com.lanvebex.catweb.measurer2D.util.Cote2D;
import com.lanvebex.catweb.measurer2D.util.Cote3D;
import com.lanvebex.catweb.visu.annot.AnnotationGroup;
import com.lanvebex.catweb.visu.util.Direction3;
import com.lanvebex.catweb.visu.util.Point2;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.Viewpoint3D;

import java.awt.AWTEvent;
import java.awt.Label;
import java.awt.event.MouseEvent;

public class Distance  extends Measurer2DInteractor{

	/**
	 * As in stop's shared measureState++, failed picks decrement first so the same state repeats.
	 */
	public final static int END = 0;
	public final static int POINT1 = 1;
        public final static int POINT2 = 2;
        public final static int POS_COTE = 3;


	private int measureState = END;
	private Point2 point1, point2;
        private Point3 point3D1, point3D2;
	private Cote2D currentCote = null;
        private Cote3D currentCote3 = null;

public Distance(boolean isSelectable, GraphicManager gm )  {
	super(isSelectable, gm);
	trace.println("Distance interactor est cree");
	setPriority (45);
	setRunAlso(false);
	// The panel is built with the inverse of isSelectable and takes this interactor as its
	// subscriber; its getMeasureType value is read when each cote is created.
	editPanel=new SizePanel(! isSelectable);
	((SizePanel)editPanel).subscribeEvent(this);
}


public void startMeasureCommand() {
 
	clearPick ();
	measureState=POINT1;
    setActive (true);
    setStatusMessage("DISTANCE_STEP1");
}


public void endMeasureCommand() {
  	setActive (false);
}


public void start (AWTEvent event) {
}


public void interim (AWTEvent event) {
	int x, y;
	Point2 pt;
	if (event instanceof MouseEvent) {
	    x=((MouseEvent) event).getX();
	    y=((MouseEvent) event).getY();
            // The view type is read on every event, so the branch follows the current view. In 3D
            // the annotation is moved along the eye line under the pointer rather than to a scene
            // point.
            if(graphManager.getVIEW_TYPE() == 0) {
                pt=getScenePoint (x, y);
                switch (measureState) {
	           case POS_COTE:
	              currentCote.setTranslation(pt);
	              break;
	         }
            }
            else {
                switch (measureState) {
	           case POS_COTE:
	              currentCote3.setTranslation(getPickedEyeLine(x,y));
	              break;
                }
            }
	    theView.repaint ();
	}
}


public void stop (AWTEvent event) {
  int x, y; 
  Point2 pt; 
  Point3 pt3;
    if (event instanceof MouseEvent) {
        x=((MouseEvent) event).getX();
        y=((MouseEvent) event).getY();
        if(graphManager.getVIEW_TYPE() == 0) {
	  pt=getScenePoint (x, y);
	  switch (measureState) {
	    case POINT1:
	        clearPick();
	        if((pt=getPickedPoint(x,y)) != null) {
	           point1=pt;
	           setStatusMessage("DISTANCE_STEP2");
                }
	        else measureState--;
	        break;
	    case POINT2:
	      if((pt=getPickedPoint(x,y)) != null) {
		  // A second pick with exactly the first point's coordinates is refused and the state
		  // stays at POINT2, so no cote is built from two identical points.
		  if ((pt.x != point1.x) || (pt.y != point1.y)){
                      point2=pt;
	              createCotes();
		      setStatusMessage("DISTANCE_STEP3");
                  }
                  else measureState--;
              }
	      else measureState--;
	      break;
	    case POS_COTE: 
              currentCote.setColor(graphManager.getCreationColor());
 	      theView.repaint();

	      measureState=END;
	      setStatusMessage("DISTANCE_STEP1");
	      break; 
	    }
       }
       else {
	  switch (measureState) {
	     case POINT1:
                clearPick();
	        // Mirrors the 2D branch, using points from getPickedPoint3 (called with true) and a
	        // duplicate check on x, y and z.
	        if ((pt3 = getPickedPoint3(x,y,true)) != null) {
                   point3D1=pt3;
	           setStatusMessage("DISTANCE_STEP2");
                }
	        else measureState--;
	        break;
	     case POINT2:
	       if ((pt3 = getPickedPoint3(x,y,true)) != null) {
		  if ((pt3.x != point3D1.x) || (pt3.y != point3D1.y) || (pt3.z != point3D1.z)){
                      point3D2=pt3;
	              createCotes3();
	              setStatusMessage("DISTANCE_STEP3");
 	              theView.repaint();
                  }
                  else measureState--;
              }
	      else measureState--;
	      break;
	     case POS_COTE:
	       currentCote3.setColor(graphManager.getCreationColor());
 	       theView.repaint();
	       measureState=END;
	       setStatusMessage("DISTANCE_STEP1");
	       break; 
             }
           }
	// Failure cases decremented first, and POS_COTE set END, so this increment lands on the next
	// state or on POINT1; interactors are unfrozen after every release.
	measureState++;
        theView.unfreezeInteractors();
	}
}


/**
 * Finishes a pending placement with a synthetic event at (0,0). It then registers the 2D cote if
 * one is set, otherwise the 3D one, and clears that field so it is not registered twice.
 */
public void copyInAnnotation(Measurer2DCommand cmd) {
	if (measureState == POS_COTE) {
	    stop(new MouseEvent(new Label(), 0,0,0,0,0,0,false));
	}
	if (currentCote != null) {
            duplicateToRegister(cmd, currentCote);
            currentCote=null;
	}
        else if (currentCote3 != null) {
            duplicateToRegister(cmd, currentCote3);
            currentCote3 = null;
        }
        else setStatusMessage("Measure_Annotation_Error");
}


/**
 * Disposes any annotation that was never registered before the superclass cleanup runs.
 */
public void dispose() {
	point1=null;
	point2=null;
	point3D1=null;
        point3D2=null;
	if(currentCote!=null){
		currentCote.dispose();
		currentCote  = null;
	}
        if(currentCote3!=null){
		currentCote3.dispose();
		currentCote3  = null;
	}

	super.dispose();
}

/////////////////////////////////////////////////////////////
///////////// Create functions      ///
/////////////////////////////////////////////////////////////
   private void createCotes
     () {	
      AnnotationGroup group = graphManager.getGroupOfMeasure("Cote");
      // Example: picks at (1,2) and (5,2) give a Cote2D from (1,2) to (5,2) with the panel's type.
      // Without a Cote group nothing is created.
      int typeArrow= ((SizePanel)editPanel).getMeasureType();
      if (group != null) { 
	     currentCote=new Cote2D(point1.x, point1.y, point2.x, point2.y, typeArrow, graphManager);
	     currentCote.setAnnotTreeNodeName("labelName2D4", graphManager.getVIEW_TYPE()==0);
             currentCote.setColor(graphManager.getPreCreationColor());
             // Clears the 3D field so that only the new 2D cote is pending for copyInAnnotation.
             currentCote3 = null;
	     group.addChild(currentCote);
      }
      else
	     trace.println("group null");
      theView.repaint();
      return ;
   }

   private void createCotes3
      () {
      AnnotationGroup group = graphManager.getGroupOfMeasure("Cote");
      if (group != null) {
             // Passes the current viewpoint's sight direction to Cote3D with both points and the
             // panel's measure type.
             Direction3 dir = ((Viewpoint3D)(Object)(theView.getViewpoint())).getSightDirection();
	     currentCote3=new Cote3D(point3D1, point3D2, dir, ((SizePanel)editPanel).getMeasureType(),
                                     graphManager);
	     currentCote3.setAnnotTreeNodeName("labelName3D1", graphManager.getVIEW_TYPE()==0);
             currentCote3.setColor(graphManager.getPreCreationColor());
	     group.addChild(currentCote3);
      }
      else
	     trace.println("group null");
      theView.repaint();
      // Clears the 2D field so that copyInAnnotation, which checks the 2D cote first, registers
      // the 3D one.
      currentCote=null;
      return ;
   }
   

}
