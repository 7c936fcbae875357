/*
 * Builds a Plane3D measure through three points picked with mouse presses, for creation type 0,
 * which is the only choice PlanesPanel offers. start hands each press to stopConnect. That method
 * stores the point for the current step and, on the third point, creates the plane and sends the
 * state back to STEP1. Changing the panel's choice restarts from the first point.
 */
package com.lanvebex.catweb.measurer2D.interactor;

import com.lanvebex.catweb.measurer2D.Measurer2DCommand;
import com.lanvebex.catweb.measurer2D.util.Plane3D;
import com.lanvebex.catweb.visu.annot.AnnotationGroup;
import com.lanvebex.catweb.visu.util.Point3;

import java.awt.AWTEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

/**
 * Plane through three picked points
 *
 */
public class Planes extends Measurer2DInteractor
		implements TextListener, ItemListener
{

	public static final int		END		= 0;
	public static final int		STEP1	= 1;
	public static final int		STEP2	= 2;
	public static final int		STEP3	= 3;
	public static final int		STEP4	= 4;

	private int			measureState	= END;
	private Point3		point1			= null;
	private Point3		point2			= null;
	private Point3		point3			= null;
	private Point3		point4			= null;

	private Plane3D		currentCote3	= null;

	public Planes(boolean flag, GraphicManager gm)
	{
		super(flag, gm);

		trace.println("Planes interactor est cree");

		setPriority(45);
		setRunAlso(false);

		// The interactor subscribes to the panel's choice so that a change of creation type
		// reaches itemStateChanged.
		editPanel = new PlanesPanel();

		((PlanesPanel) editPanel).subscribeEvent(this);
	}

	public void startMeasureCommand()
	{
		clearPick();
		measureState = STEP1;
		setActive(true);
		setFirstMessage();
	}

	public void itemStateChanged(ItemEvent e)
	{
		clearPick();
		measureState = STEP1;
		setFirstMessage();
	}

	public void endMeasureCommand()
	{
		setActive(false);
	}

	public void start(AWTEvent e)
	{
		int x = ((MouseEvent) e).getX();
		int y = ((MouseEvent) e).getY();

		// Old picks are cleared only at the first point of a new plane, so the marks for points 1
		// and 2 stay visible.
		if (measureState == STEP1)
		{
			clearPick();
		}

		// Indexes other than 0 do nothing, which leaves the state untouched.
		switch (((PlanesPanel) editPanel).getCreationType())
		{
			case 0:
				stopConnect(x, y);
				break;
		}

		theView.unfreezeInteractors();

		theView.repaint();
	}

	public void interim(AWTEvent e)
	{}

	public void stop(AWTEvent e)
	{}

	public void stopConnect(int x, int y)
	{
		Point3 pickedPoint = getPickedPoint3(x, y, true);

		// A press that hits no point leaves the state and stored points as they are, so the same
		// step is retried.
		if (pickedPoint != null) {
			switch (measureState)
			{
				case STEP1:
					point1 = pickedPoint;
					setStatusMessage("LIMITS_CONNECT_STEP2");
					break;

				case STEP2:
					point2 = pickedPoint;
					setStatusMessage("LIMITS_CONNECT_STEP3");
					break;
				case STEP3:
					point3 = pickedPoint;
					setStatusMessage("LIMITS_CONNECT_STEP1");
					createCotes3(point1, point2, point3);
					// END followed by the increment below returns to STEP1 for the next plane.
					measureState = END;
			}
			measureState++;
		}
	}

	public void textValueChanged(TextEvent e)
	{
		theView.refresh();
	}

	public void copyInAnnotation(Measurer2DCommand cmd)
	{
		if (currentCote3 != null)
		{
			duplicateToRegister(cmd, currentCote3);
			// Cleared after registering, so a repeated copy reports an error and dispose leaves
			// the registered plane alone.
			currentCote3 = null;
		}
		else
		{
			setStatusMessage("Measure_Annotation_Error");
		}
	}

	public void dispose()
	{
		point1 = null;
		point2 = null;
		point3 = null;
		point4 = null;

		if (currentCote3 != null)
		{
			currentCote3.dispose();
			currentCote3 = null;
		}

		super.dispose();
	}

	private void setFirstMessage()
	{
		switch (((PlanesPanel) editPanel).getCreationType())
		{
			case 0:
				setStatusMessage("LIMITS_CONNECT_STEP1");
				break;
		}
	}

	private void createCotes3(Point3 point1, Point3 point2, Point3 point3)
	{
		AnnotationGroup group = graphManager.getGroupOfMeasure(new String("Cote"));

		if (group != null)
		{
			currentCote3 = new Plane3D(point1, point2, point3, graphManager);
			currentCote3.setAnnotTreeNodeName("labelName3D6", graphManager.getVIEW_TYPE() == 0);
			group.addChild(currentCote3);
			currentCote3.setColor(graphManager.getCreationColor());

		}
		else
		{
			trace.println("group null");
		}
		theView.repaint();
	}

}
