/*
 * Lets the user draw a measure line between two picked points, in 2D or 3D according to the flag
 * given at construction. A LinesPanel supplies the creation type and sends its choice and text
 * events back here. In creation type 0, each press in start() goes to stopConnect or stopConnect3:
 * the first pick is stored, and the second pick builds a Line2D or Line3D inside the "Cote"
 * measure group. measureState cycles STEP1, STEP2 and back to STEP1, and the cycle restarts
 * whenever the command starts or the panel choice changes. copyInAnnotation hands the last line
 * built to duplicateToRegister.
 */
package com.lanvebex.catweb.measurer2D.interactor;

import com.lanvebex.catweb.measurer2D.Measurer2DCommand;
import com.lanvebex.catweb.measurer2D.util.Line2D;
import com.lanvebex.catweb.measurer2D.util.Line3D;
import com.lanvebex.catweb.visu.annot.AnnotationGroup;
import com.lanvebex.catweb.visu.util.Point2;
import com.lanvebex.catweb.visu.util.Point3;

import java.awt.AWTEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

//===========================================================================
public class Lines extends Measurer2DInteractor implements TextListener, ItemListener
//===========================================================================
{

/* -- Variables -- */
public static final int END    = 0;
/**
 * Pick-sequence values held in measureState; END is written just before the increment that closes
 * a pair, so the state lands back on STEP1.
 */
public static final int STEP1 = 1;
public static final int STEP2 = 2;
public static final int STEP3 = 3;
public static final int STEP4 = 4;

/**
 * Picked points; the connect mode fills point1 and point2 in 2D, and point3D1 and point3D2 in 3D.
 */
private Point2 point1,point2,point3,point4;
private Point3 point3D1,point3D2,point3D3,point3D4;
/**
 * Last line built and not yet copied into an annotation; copyInAnnotation and dispose both release
 * it.
 */
private Line2D currentCote;
private Line3D currentCote3;

/**
 * Starts at END (0), so no pick is taken as a first point until startMeasureCommand sets STEP1.
 */
private int measureState=0;
private boolean is3D;
//-----------------------------------------------------------------------
//   Constructeur
//-----------------------------------------------------------------------
public Lines(boolean is3D,GraphicManager GraphManager)
{
super(is3D,GraphManager);
this.is3D=is3D;
trace.println("Lines interactor est cree");
setPriority(45.0);
setRunAlso(false);

// The panel is built and subscribed here, so a change of choice reaches itemStateChanged and an
// edit of a coordinate field reaches textValueChanged.
editPanel = new LinesPanel(is3D,GraphManager);
((LinesPanel) editPanel).subscribeEvent(this);
}

//-----------------------------------------------------------------------
public void startMeasureCommand()
//-----------------------------------------------------------------------
{
// Drops any earlier pick and restarts the step counter, so a new session always begins with the
// first point.
clearPick();
measureState=STEP1;
setActive(true);
setFirstMessage();
}

public void itemStateChanged(ItemEvent e)
{
// A change of creation type abandons a half-done pair, and the next press counts as the first
// point again.
clearPick();
measureState=STEP1;
setFirstMessage();

}
//-----------------------------------------------------------------------
public void endMeasureCommand()
//-----------------------------------------------------------------------
{
setActive(false);
}

//-----------------------------------------------------------------------
public void start(AWTEvent evt)
//-----------------------------------------------------------------------
{

int x = ((MouseEvent) evt).getX();
int y = ((MouseEvent) evt).getY();
// Panel coordinates and the previous pick are cleared only before a first point, so a pending
// first point survives until the pair is complete.
if (measureState==STEP1)
	{
	((LinesPanel) editPanel).clearFields();
	clearPick();
	}

if (!is3D)
	{
	switch (((LinesPanel) editPanel).getCreationType())
		{
		case 1 :
			break;
		case 2 :
			break;
		case 3 :
			break;
		case 4 :
			break;
		// Creation type 0 is the connect mode; the press is handled as one pick of the two-point
		// sequence.
		case 0 :	stopConnect(x,y);
							break;
		default:
			break;
	  	}
	}
else
	{
	switch (((LinesPanel) editPanel).getCreationType())
		{
		case 1 :
			break;
		case 2 :
			break;
		case 0 :	stopConnect3(x,y);
							break;
		default:
			break;
	  	}
	}
// Runs whether or not a point was hit, so other interactors are released after every press.
theView.unfreezeInteractors();
theView.repaint();
}
//-----------------------------------------------------------------------
public void interim(AWTEvent evt)
//-----------------------------------------------------------------------
{
// Only mouse moves or drags are handled; other event kinds are ignored.
if (!(evt instanceof MouseEvent)) return ;
switch (((LinesPanel) editPanel).getCreationType())
	{
	case 5 :		theView.repaint();
								break;
	default:
		break;
	}
}
//-----------------------------------------------------------------------
public void stop(AWTEvent evt)
//-----------------------------------------------------------------------
{
}
//-----------------------------------------------------------------------
public void stopConnect(int x,int y)
//-----------------------------------------------------------------------
{
// A press that hits no point returns null and leaves measureState unchanged, so the user just
// clicks again.
Point2 ret = getPickedPoint(x,y);
if (ret!=null)
	{
	switch (measureState)
		{
		case STEP1: point1=ret;
				setStatusMessage("LIMITS_CONNECT_STEP2");
				break;
		case STEP2: point2=ret;
				setStatusMessage("LIMITS_CONNECT_STEP1");
				createCotes(point1,point2);
				measureState = END; // on remet car measureState sera incremente
				break;
		}
	// Example: after the first pick STEP1 becomes STEP2; after the second pick END (0) plus one
	// gives STEP1, ready for a new line.
	measureState++;
	}
}
//-----------------------------------------------------------------------
public void stopConnect3(int x,int y)
//-----------------------------------------------------------------------
{
// Same two-step cycle as stopConnect, but on 3D picks and ending with a Line3D.
Point3 ret = getPickedPoint3(x,y,true);
if (ret!=null)
	{
	switch (measureState)
		{
		case STEP1:
				point3D1=ret;
				setStatusMessage("LIMITS_CONNECT_STEP2");
				break;
		case STEP2:
				point3D2=ret;
				setStatusMessage("LIMITS_CONNECT_STEP1");
				createCotes3(point3D1,point3D2);
				measureState = END; // on remet car measureState sera incremente
				break;
		}
	measureState++;
	}
}
//-----------------------------------------------------------------------
public void stopLineCenter(int x,int y)
//-----------------------------------------------------------------------
{
}
//-----------------------------------------------------------------------
public void textValueChanged(TextEvent arg0)
//-----------------------------------------------------------------------
{
// Editing a coordinate field in the panel redraws the view.
theView.refresh();
}

public void copyInAnnotation(Measurer2DCommand cmd)
{
	// The 2D line is taken first when both exist; each branch nulls its field so the same line
	// cannot be registered twice.
	if (currentCote != null) {
		duplicateToRegister(cmd, currentCote);
		currentCote = null;
	} else if (currentCote3 != null) {
		duplicateToRegister(cmd, currentCote3);
		currentCote3 = null;
	} else {
		// Reached when no line was built since the last copy.
		setStatusMessage("Measure_Annotation_Error");
	}
}
//-----------------------------------------------------------------------
public void dispose()
//-----------------------------------------------------------------------
{
point1 = null;
point2 = null;
point3 = null;
point4 = null;
point3D1 = null;
point3D2 = null;
point3D3 = null;
point3D4 = null;
// The last line is disposed here, although it may still sit in the measure group.
if (currentCote!=null)
	{
	currentCote.dispose();
	currentCote=null;
	}
if (currentCote3!=null)
	{
	currentCote3.dispose();
	currentCote3=null;
	}
super.dispose();
}

//-----------------------------------------------------------------------
//  Methodes PRIVATE
//-----------------------------------------------------------------------

private void setFirstMessage()
{
// The prompt depends on both the dimension flag and the creation type; type 0 asks for the first
// point to connect in either mode.
if (!is3D)
	{
	switch ((((LinesPanel) editPanel)).getCreationType())
		{
		case 1 : setStatusMessage("LIMITS_TANGENT_STEP1");
								break;
		case 2 :  setStatusMessage("LIMITS_PARAL_STEP1");
								break;
		case 3 :  setStatusMessage("LIMITS_ORTHO_STEP1");
								break;
		case 4 :   setStatusMessage("LIMITS_FREE_STEP1");
								break;
		case 0 :setStatusMessage("LIMITS_CONNECT_STEP1");
								break;
	  	}
	}
else
	{
	switch ((((LinesPanel) editPanel)).getCreationType())
		{
		case 1 :
							setStatusMessage("LIMITS_ARC_STEP1");
							break;
		case 2 :
							setStatusMessage("LIMITS_SPHERE_STEP1");
							break;
		case 0 :
							setStatusMessage("LIMITS_CONNECT_STEP1");
							break;
	  	}
	}
}

//-----------------------------------------------------------------------
private void createCotes(Point2 p1,Point2 p2)
//-----------------------------------------------------------------------
{

// The line is built only if a measure group named "Cote" exists; otherwise only a trace is
// written, and currentCote keeps its previous value.
AnnotationGroup theGroup  = graphManager.getGroupOfMeasure("Cote");

if (theGroup!=null)
	{
	currentCote = new Line2D(p1,p2,graphManager);
	currentCote.setAnnotTreeNodeName("labelName2D6",  graphManager.getVIEW_TYPE() == 0);
	currentCote.setColor(graphManager.getCreationColor());
	theGroup.addChild(currentCote);
	}
else
	trace.println("group null");

theView.repaint();
}

//-----------------------------------------------------------------------
private void createCotes3(Point3 p1,Point3 p2)
//-----------------------------------------------------------------------
{
// Mirrors createCotes, except that the colour is set after the line joins the group.
AnnotationGroup theGroup =  graphManager.getGroupOfMeasure("Cote");
if (theGroup!=null)
	{
	currentCote3 = new Line3D(p1,p2,graphManager);
	currentCote3.setAnnotTreeNodeName("labelName3D7", graphManager.getVIEW_TYPE() == 0);
	theGroup.addChild(currentCote3);
	currentCote3.setColor(graphManager.getCreationColor());
}
else
	trace.println("group null");

theView.repaint();
}


} // END
