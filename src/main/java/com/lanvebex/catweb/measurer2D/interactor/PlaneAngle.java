/*
 * Measures the angle between two planes picked in the view, with a step counter driven by mouse
 * releases. stop picks the first plane, then the second, then builds an Angle3D. If building the
 * angle throws, it builds instead a Cote3D distance from the first plane to the second and ends
 * the measure. While the angle is being placed, interim moves it along the eye line under the
 * cursor, and the next release gives it its final color. The steps rely on each stop branch
 * setting the state one below its target, because every release ends by adding one.
 */
package com.lanvebex.catweb.measurer2D.interactor;

import com.lanvebex.catweb.measurer2D.Measurer2DCommand;
import com.lanvebex.catweb.measurer2D.util.Angle3D;
import com.lanvebex.catweb.measurer2D.util.Cote3D;
import com.lanvebex.catweb.measurer2D.util.MeasureFeature;
import com.lanvebex.catweb.measurer2D.util.StringTools;
import com.lanvebex.catweb.visu.annot.AnnotationGroup;
import com.lanvebex.catweb.visu.util.Direction3;
import com.lanvebex.catweb.visu.util.Geom;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.Viewpoint3D;

import java.awt.AWTEvent;
import java.awt.Label;
import java.awt.event.MouseEvent;

/**
 * Planar Angle measure : angle between two planes in space
 *
 */
public class PlaneAngle extends Measurer2DInteractor {

	/**
	 * Step values. stop ends with measureState++, so END followed by that increment lands on
	 * PLAN1.
	 */
	public static final int	END		= 0;
	public static final int	PLAN1	= 1;
	public static final int	PLAN2	= 2;
	public static final int	POS_COTE	= 3;

	private int			measureState	= END;
	private Point3[]	plan1			= null;
	private Point3[]	plan2			= null;
	private MeasureFeature	currentCote		= null;

	public PlaneAngle(boolean flag, GraphicManager gm) {
		super(flag, gm);

		trace.println("PlaneAngle interactor est cree");

		setPriority(45);
		setRunAlso(false);

		editPanel = null;
	}

	public void startMeasureCommand() {
		clearPick();

		setStatusMessage("PLANEANGLE_STEP1");
		measureState = PLAN1;

		setActive(true);
	}

	public void endMeasureCommand() {
		setActive(false);
	}

	/**
	 * Presses are ignored; every step happens on release.
	 */
	public void start(AWTEvent e)
	{}

	public void interim(AWTEvent e)
	{
		if (e instanceof MouseEvent)
		{
			int x = ((MouseEvent) e).getX();
			int y = ((MouseEvent) e).getY();

			switch (measureState) {
				// Only the placing step follows the mouse; in the other states interim only
				// repaints.
				case POS_COTE:
					((Angle3D) currentCote).setTranslation(getPickedEyeLine(x, y));
					break;
			}
			theView.repaint();
		}
	}

	public void stop(AWTEvent e)
	{
		if (e instanceof MouseEvent)
		{
			int x = ((MouseEvent) e).getX();
			int y = ((MouseEvent) e).getY();

			switch (measureState) {
				case PLAN1: {
					clearPick();
					if (null == theView.pickNode(x, y, 4)) {
						theView.refresh(true);
					}
					theView.refresh(true);

					Point3[] plan;
					if ((plan = getPickedPlan(x, y)) != null) {
						plan1 = plan;
						setStatusMessage("PLANEANGLE_STEP2");
					}
					else {
						// A missed pick steps back so that the trailing increment leaves the state
						// at PLAN1 and the pick is retried. Example: 1 - 1 + 1 = 1.
						measureState--;
					}
				}
					break;

				case PLAN2: {
					Point3[] plan;
					if ((plan = getPickedPlan(x, y)) != null) {
						plan2 = plan;
						try {
							// On success the trailing increment moves the state to POS_COTE, where
							// interim drags the angle.
							createCote();
							setStatusMessage("PLANEANGLE_STEP3");
						}
						catch (Exception e3) {
							try {
								// Any exception from createCote falls back to a distance dimension
								// between the planes. The state becomes END, so the next release
								// starts a new measure at PLAN1.
								createParallelCotes();
							}
							catch (Exception e2) {
								e2.printStackTrace();
							}
							measureState = END;
							modellerPanel.setStatusErrorLabel(StringTools.MessageString("Select_PlaneAngle_Error"));
							modellerPanel.getStatusBar().forcePaint();
						}
					}
					else {
						measureState--;
					}
				}
					break;

				case POS_COTE: {
					// This release fixes the angle where it is: it switches from the pre-creation
					// color to the creation color and restarts at PLAN1.
					currentCote.setColor(graphManager.getCreationColor());
					setStatusMessage("PLANEANGLE_STEP1");
					measureState = END;

				}
			}

			measureState++;
			theView.repaint();
		}
	}

	public void copyInAnnotation(Measurer2DCommand cmd)
	{

		// si en positionnement de la cote copy : la positionner avant de la copier
		if (measureState == POS_COTE) {
			// A synthetic release runs the POS_COTE branch of stop, which does not read x or y.
			// The angle is therefore finished before it is copied.
			stop(new MouseEvent(new Label(), // component
								0, // id
								0, // when
								0, // modifiers
								0, // x
								0, // y
								0, // clickCount
								false)); // popupTrigger
		}

		if (currentCote != null) {
			duplicateToRegister(cmd, currentCote);
			// Cleared once registered, so a second copy reports an error and dispose does not
			// dispose the registered measure.
			currentCote = null;
		}
		else {
			setStatusMessage("Measure_Annotation_Error");
		}
	}

	public void dispose() {
		if (plan1 != null) {
			for (int i = 0; i < plan1.length; i++)
				plan1[i] = null;

			plan1 = null;
		}

		if (plan2 != null) {
			for (int i = 0; i < plan2.length; i++)
				plan2[i] = null;

			plan2 = null;
		}

		if (currentCote != null) {
			currentCote.dispose();
			currentCote = null;
		}

		super.dispose();
	}

	private void createCote() throws Exception {
		AnnotationGroup group = graphManager.getGroupOfMeasure(new String("Cote"));

		if (group != null) {

			currentCote = new Angle3D(plan1, plan2, graphManager);
			currentCote.setAnnotTreeNodeName("labelName3D4", graphManager.getVIEW_TYPE() == 0);
			// The pre-creation color marks the angle as still being placed until the release in
			// POS_COTE.
			currentCote.setColor(graphManager.getPreCreationColor());
			group.addChild(currentCote);
		}
		else {
			trace.println("group null");
		}
	}

	private void createParallelCotes() {

		AnnotationGroup group = graphManager.getGroupOfMeasure(new String("Cote"));

		if (group != null) {

			Direction3 eyeDir = ((Viewpoint3D) theView.getViewpoint()).getSightDirection();

			// Barycentre des points du 1er plan
			Point3 orig = new Point3((plan1[0].x + plan1[1].x + plan1[2].x) / 3f, (plan1[0].y + plan1[1].y + plan1[2].y) / 3f, (plan1[0].z + plan1[1].z + plan1[2].z) / 3f);
			// Calcul du point du 2eme plan le plus proche de orig
			Point3 orig2 = Geom.getProjectedOnPlane(plan2[0], plan2[1], plan2[2], orig);

			currentCote = new Cote3D(orig, orig2, eyeDir, 0, graphManager);
			currentCote.setAnnotTreeNodeName("labelName3D1", graphManager.getVIEW_TYPE() == 0);
			// The creation color is applied directly because there is no placing step after this
			// dimension.
			currentCote.setColor(graphManager.getCreationColor());

			group.addChild(currentCote);
		}
		else {
			trace.println("group null");
		}
		theView.repaint();
	}

}
