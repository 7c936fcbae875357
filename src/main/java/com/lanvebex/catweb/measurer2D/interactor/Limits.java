/*
 * Drives the point-placing measure. Each call to start receives a mouse event and passes it,
 * according to the panel's creation type, to a picker: the picker either takes a coordinate
 * directly or collects several picks and derives a point from them. A circle centre needs three
 * picks, a sphere centre four, an intersection two lines, and a midpoint one line. The derived
 * point becomes a point annotation in the "Cote" group and is echoed into LimitsPanel, while
 * coordinates typed in the panel come back through textValueChanged to move or create that
 * annotation. measureState counts the picks; startMeasureCommand or a type change resets it to
 * STEP1, and copyInAnnotation hands the pending annotation to a command.
 */
package com.lanvebex.catweb.measurer2D.interactor;

import com.lanvebex.catweb.measurer2D.Measurer2DCommand;
import com.lanvebex.catweb.measurer2D.event.MeasureTextEvent;
import com.lanvebex.catweb.measurer2D.event.MeasureTextListener;
import com.lanvebex.catweb.measurer2D.util.Point2D;
import com.lanvebex.catweb.measurer2D.util.Point3D;
import com.lanvebex.catweb.measurer2D.util.StringTools;
import com.lanvebex.catweb.visu.annot.AnnotationGroup;
import com.lanvebex.catweb.visu.util.Geom;
import com.lanvebex.catweb.visu.util.Point2;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.Vector3;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;

public class Limits extends Measurer2DInteractor implements MeasureTextListener, ItemListener {

	/**
	 * Values of the pick counter. Each picker stores the pick for the current step and then adds
	 * one, so END is only seen before the first call or just before a finished sequence wraps back
	 * to STEP1.
	 */
	public static final  int END		= 0;
	public static final  int STEP1		= 1;
	public static final  int STEP2		= 2;
	public static final  int STEP3		= 3;
   public static final  int STEP4		= 4;
	
	private boolean is3D;
	
	private int measureState = END;

	private Point2 point1, point2, point3, point4;
	private Point3 point3D1, point3D2, point3D3, point3D4;
	/**
	 * Point annotation created but not yet handed to a command; copyInAnnotation passes it on and
	 * clears the reference, otherwise dispose disposes it.
	 */
	private Point2D currentCote;
	private Point3D currentCote3;

	/**
	 * Registers this object with the new panel as listener both of its type choice, so a mode
	 * change restarts the sequence, and of typed coordinates.
	 */
	public Limits(boolean is3D, GraphicManager gManager) {
		super(is3D, gManager);
		this.is3D = is3D;
		trace.println("Limits interactor est cree");
		setPriority(45);
		setRunAlso(false);
		editPanel = new LimitsPanel(this.is3D, gManager);
		((LimitsPanel) editPanel).subscribeEvent(this);
	}

	/**
	 * Resets the pick sequence so the next click is taken as the first pick of the currently
	 * selected creation type.
	 */
	public void startMeasureCommand() {
		clearPick();
		measureState = STEP1;
		setActive(true); // pas de toolbar : on active directement
		
		setFirstMessage();
	}

	/**
	 * Called when the panel's type choice changes; picks already collected for the previous type
	 * are dropped by restarting at STEP1.
	 */
	public void itemStateChanged(ItemEvent ie) {
		clearPick();
		measureState = STEP1;
		
		setFirstMessage();
	}

	public void endMeasureCommand() {
		setActive(false); // desactive directement
		
	}

	/**
	 * The creation type is the panel's Choice index, so the same number means a different mode in
	 * 2D and in 3D; reordering the Choice requires changing both switches here and those in
	 * setFirstMessage.
	 */
	public void start(AWTEvent anAWTEvent) {
		int x, y;
		x = ((MouseEvent) anAWTEvent).getX();
		y = ((MouseEvent) anAWTEvent).getY();

		// A new sequence starts from empty fields and no picks; later steps keep what earlier
		// clicks gathered.
		if (measureState == STEP1) {
			((LimitsPanel) editPanel).clearFields();
			clearPick();
		}

		if (is3D) {
			switch (((LimitsPanel) editPanel).getCreationType()) {
				case 0 :   // coordonnees en 3D
					Point3 coord3 = getPickedPoint3(x, y, false);
					if (coord3 != null) {
						createCotes3(coord3);
						((LimitsPanel) editPanel).setCoord3(coord3);
						currentCote3.setPosition(coord3);
					}
					break;


				case 1 :   // centre de cercle en 3D
					stopArcCenter3(x, y);
					break;

				case 2 :   // centre de sphere en 3D
					stopSphereCenter(x, y);
					break;

				case 3 :   // intersection en 3D
					stopIntersection3(x, y);
					break;

				default :
					break;
			}
		}
		else {
			switch (((LimitsPanel) editPanel).getCreationType()) {
				case 0 :   // coordonnees en 2D
              // With vertex-only picking the click just fills the panel with the picked vertex and
              // creates no annotation; otherwise an annotation is placed at the raw scene point,
              // which interim then keeps moving.
              if (graphManager.getPickOnlyVertex()) {
                 Point2 coord = getPickedPoint(x, y);
                 ((LimitsPanel) editPanel).setCoord2(coord);
              }
              else {
                 createCotes(getScenePoint(x, y));
              }
					break;

				case 1 :   // intersection en 2D
					stopIntersection(x, y);
					break;

				case 2:   // centre de cercle en 2D
					stopArcCenter(x, y);
					break;

				case 3:   // milieu de ligne en 2D
					stopLineCenter(x, y);
					break;
			}
		}
		theView.repaint();
	}

	/**
	 * Live tracking applies only to the coordinate type: the panel fields and the pending
	 * annotation follow the pointer. In 2D nothing moves under vertex-only picking, matching
	 * start, which creates no annotation in that case.
	 */
	public void interim(AWTEvent anAWTEvent) {
		int x, y;
		if (anAWTEvent instanceof MouseEvent && ((LimitsPanel) editPanel).getCreationType() == 0) {
			x = ((MouseEvent) anAWTEvent).getX();
			y = ((MouseEvent) anAWTEvent).getY();

			if (!is3D) {
            if (!graphManager.getPickOnlyVertex()) {
               Point2 coord = getScenePoint(x, y);
               ((LimitsPanel)editPanel).setCoord2(coord);
               currentCote.setPosition(coord);
            }
			}
			else {
				Point3 coord3 = getPickedPoint3(x, y, false);
				if (coord3 != null) {
					((LimitsPanel) editPanel).setCoord3(coord3);
					if (currentCote3 != null) {
						currentCote3.setPosition(coord3);
					}
				}
			}
			theView.repaint();
		}
	}

	public void stop(AWTEvent anAWTEvent) {
	}

	/**
	 * Three picks define the circle, and a click that picks nothing leaves the state unchanged.
	 * After the third pick, success sets END so the final increment wraps to STEP1. When
	 * Geom.getCircleCenter returns false, the last pick is removed and the decrement cancels the
	 * increment, leaving STEP3 so the user picks the third point again.
	 */
	public void stopArcCenter(int x, int y) {
		Point2 coord = getPickedPoint(x, y);

		if (coord != null) {
			switch (measureState) {
				case STEP1 :
					point1 = coord;
					setStatusMessage("LIMITS_ARC_STEP2");
					break;
				case STEP2 :
					point2 = coord;
					setStatusMessage("LIMITS_ARC_STEP3");
					break;
				case STEP3 :
					point3 = coord;
					Point2 center = new Point2();
					if (Geom.getCircleCenter(point1, point2, point3, center)) {
						createCotes(center);
						((LimitsPanel) editPanel).setCoord2(center);
						setStatusMessage("LIMITS_ARC_STEP1");
						measureState = END;
					}
					else {
						removeCurrentPicked2DPoint(x, y);
						currentCote = null;
						modellerPanel.setStatusErrorLabel(StringTools.MessageString("Select_Circle_Error"));
						measureState--;
					}
					break;
			}
			measureState++;
		}
	}

	/**
	 * Same three-step cycle as stopArcCenter, using 3D picks and a 3D centre.
	 */
	public void stopArcCenter3(int x, int y) {
		Point3 coord = getPickedPoint3(x, y, true);

		if (coord != null) {
			switch (measureState) {
				case STEP1 :
					point3D1 = coord;
					setStatusMessage("LIMITS_ARC_STEP2");
					break;
				case STEP2 :
					point3D2 = coord;
					setStatusMessage("LIMITS_ARC_STEP3");
					break;
				case STEP3 :
					point3D3 = coord;
					Point3 center = new Point3();
					if (Geom.getCircleCenter(point3D1, point3D2, point3D3, center)) {
						createCotes3(center);
						((LimitsPanel) editPanel).setCoord3(center);
						setStatusMessage("LIMITS_ARC_STEP1");
						measureState = END;
					}
					else {
						removeCurrentPicked3DPoint(x, y);
						currentCote3 = null;
						modellerPanel.setStatusErrorLabel(StringTools.MessageString("Select_Circle_Error"));
						measureState--;
					}
					break;
			}
			measureState++;
		}
	}

	/**
	 * Four-step variant of the same cycle: the fourth pick computes the sphere centre. Failure
	 * keeps the state at STEP4 for a new fourth pick, and success wraps to STEP1.
	 */
	public void stopSphereCenter(int x, int y) {
		Point3 coord = getPickedPoint3(x, y, true);

		if (coord != null) {
			switch (measureState) {
				case STEP1 :
					point3D1 = coord;
					setStatusMessage("LIMITS_SPHERE_STEP2");
					break;
				case STEP2 :
					point3D2 = coord;
					setStatusMessage("LIMITS_SPHERE_STEP3");
					break;
				case STEP3 :
					point3D3 = coord;
					setStatusMessage("LIMITS_SPHERE_STEP4");
					break;
				case STEP4 :
					point3D4 = coord;
					Point3 center = new Point3();
					if (Geom.getSphereCenter(point3D1, point3D2, point3D3, point3D4, center)) {
						createCotes3(center);
						((LimitsPanel) editPanel).setCoord3(center);
						setStatusMessage("LIMITS_SPHERE_STEP1");
						measureState = END;
					}
					else {
						removeCurrentPicked3DPoint(x, y);
						currentCote3 = null;
						modellerPanel.setStatusErrorLabel(StringTools.MessageString("Select_Sphere_Error"));
						measureState--;
					}
					break;
			}
			measureState++;
		}
	}

	/**
	 * Each pick is a line given by its two end points. A click that hits no line is absorbed by
	 * the decrement and increment pair, leaving the step unchanged. Once the second line is picked
	 * the sequence restarts at STEP1, whether an annotation was created or an error shown.
	 */
	public void stopIntersection(int x, int y) {
		Point2[] points;
		getScenePoint(x, y);
		points = null;
		
		setPriority(45);
		switch (measureState) {
			case STEP1 :
				points = getPickedLine(x, y);
				if (points != null) {
					point1 = points[0];
					point2 = points[1];
					setStatusMessage("LIMITS_INTERS_STEP2");
				}
				else {
					measureState--;
				}
				break;

				case STEP2 :
					points = getPickedLine(x, y);
					if (points != null) {
						point3 = points[0];
						point4 = points[1];
						Point2 center = new Point2();
						if (Geom.getIntersection2(point1, point2, point3, point4, center)) {
							createCotes(center);
							((LimitsPanel) editPanel).setCoord2(center);
							setStatusMessage("LIMITS_INTERS_STEP1");
						}
						else {
							modellerPanel.setStatusErrorLabel(StringTools.MessageString("Select_Angle_Error"));
						}
						measureState = END;
					}
					else {
						measureState--;
					}
                  break;
            }
            measureState++;
	}

	public void stopIntersection3(int x, int y) {
		Point3[] points;
		points = null;

		setPriority(45);
		switch (measureState) {
			case STEP1 :
				points = getPickedLine3(x, y);
				if (points != null) {
			        point3D1 = points[0];
			        point3D2 = points[1];
					setStatusMessage("LIMITS_INTERS_STEP2");
				}
				else {
					measureState--;
				}
				break;

			case STEP2:
				points = getPickedLine3(x, y);
				if (points != null) {
					point3D3 = points[0];
					point3D4 = points[1];

			        // Each line is passed as a point and a normalized direction built from its two
			        // end points.
			        Vector3 v1 = new Vector3(point3D1, point3D2);
	 		        v1.normalize();
			
			        Vector3 v2 = new Vector3(point3D3, point3D4);
			        v2.normalize();
			        points = Geom.getMinLinesDistance(point3D1, v1, point3D3, v2);
			        // The lines count as intersecting when the two returned points lie less than
			        // 1e-4 apart; the annotation then goes at their midpoint, e.g. (0,0,0) and
			        // (0,0,0.00006) give (0,0,0.00003).
			        if ((points != null) && (Geom.getDistance(points[0], points[1]) < (float) 1.0E-4)) {
						Point3 center = Geom.getMiddlePoint3(points[0], points[1]);
						createCotes3(center);
						((LimitsPanel) editPanel).setCoord3(center);
						setStatusMessage("LIMITS_INTERS_STEP1");
					}
					else {
						modellerPanel.setStatusErrorLabel(StringTools.MessageString("Select_Point3D_Error"));
					}
					measureState = END;
				}
				else {
					measureState--;
				}
				break;
         }
         measureState++;
	}

	/**
	 * Single-pick mode that never touches measureState: each picked line yields its midpoint and a
	 * new annotation, e.g. ends (0,0) and (4,2) give (2,1).
	 */
	public void stopLineCenter(int x, int y) {
		Point2[] points;
		getScenePoint(x, y);
		points = null;

		setPriority(45);

		points = getPickedLine(x, y);
		if (points != null) {
			point1 = points[0];
			point2 = points[1];
			Point2 center = new Point2((point1.x + point2.x) / 2f, (point1.y + point2.y) / 2f);
			createCotes(center);
			((LimitsPanel) editPanel).setCoord2(center);
		}
	}

	/**
	 * Receives a point typed in the panel: moves the pending annotation if there is one, otherwise
	 * creates one at that point.
	 */
	public void textValueChanged(MeasureTextEvent e) {
		if (is3D) {
			Point3 point = e.get3DPoint();
			if(currentCote3 != null) {
				currentCote3.setPosition(point);
			}
			else {
				createCotes3(point);
			}
		}
		else {
			Point2 point = e.get2DPoint();
			if (currentCote != null) {
				currentCote.setPosition(point);
			}
			else {
				createCotes(point);
			}
		}
		theView.refresh();
	}

	/**
	 * The 2D annotation is preferred when present. Clearing the reference after handing it over
	 * keeps dispose from disposing an annotation that has been passed on.
	 */
	public void copyInAnnotation(Measurer2DCommand terminateCommand) {
		if (currentCote != null) {
			duplicateToRegister(terminateCommand, currentCote);
			currentCote = null;
		}
		else if (currentCote3 != null) {
			duplicateToRegister(terminateCommand, currentCote3);
			currentCote3 = null;
		}
		else {
			setStatusMessage("Measure_Annotation_Error");
		}
	}

	/**
	 * Drops the picked points and disposes an annotation still pending, that is one never passed
	 * to copyInAnnotation.
	 */
	public void dispose() {
		point1 = null;
		point2 = null;
		point3 = null;
		point4 = null;
		point3D1 = null;
		point3D2 = null;
		point3D3 = null;
		point3D4 = null;

		if (currentCote != null) {
			currentCote.dispose();
			currentCote = null;
		}
		if (currentCote3 != null) {
			currentCote3.dispose();
			currentCote3 = null;
		}
		super.dispose();
	}

	// Methodes privees
	private void setFirstMessage() {
		// Shows the prompt for the first step of the selected creation type, using the same
		// per-mode index meanings as start.
		if (is3D) {
			switch (((LimitsPanel) editPanel).getCreationType()) {
				case 0 :   // coordonnees en 3D
					setStatusMessage("LIMITS_COORD");
					break;
				case 1 :   // centre de cercle en 3D
					setStatusMessage("LIMITS_ARC_STEP1");
					break;
				case 2 :   // centre de sphere en 3D
					setStatusMessage("LIMITS_SPHERE_STEP1");
					break;
				case 3 :   // intersection en 3D
					setStatusMessage("LIMITS_INTERS_STEP1");
					break;
                default:
                    break;
			}
		}
		else {
			switch (((LimitsPanel) editPanel).getCreationType()) {
				case 0 :   // coordonnees en 2D
					setStatusMessage("LIMITS_COORD");
					break;

				case 1 :   // intersection en 2D
					setStatusMessage("LIMITS_INTERS_STEP1");
					break;

				case 2:   // centre de cercle en 2D
					setStatusMessage("LIMITS_ARC_STEP1");
					break;

				case 3:   // milieu de ligne en 2D
					setStatusMessage("LIMITS_LINECENTER");
					break;
                default:
                    break;
			}
		}
	}

	/**
	 * Creates the annotation only if the "Cote" measure group exists; without it only a trace line
	 * is written and currentCote keeps its previous value.
	 */
	private void createCotes(Point2 coord) {
		AnnotationGroup group = graphManager.getGroupOfMeasure("Cote");
		if (group != null) {
			this.currentCote = new Point2D(coord, this.graphManager);
			this.currentCote.setAnnotTreeNodeName("labelName2D5", graphManager.getVIEW_TYPE() == 0);
			group.addChild(currentCote);
		}
		else {
			trace.println("group null");
		}
		theView.repaint();
	}

	/**
	 * 3D counterpart of createCotes; it also draws the new annotation in red.
	 */
	private void createCotes3(Point3 coord) {
		AnnotationGroup group = graphManager.getGroupOfMeasure("Cote");
		if (group != null) {
			this.currentCote3 = new Point3D(coord, this.graphManager);
			this.currentCote3.setAnnotTreeNodeName("labelName3D5", graphManager.getVIEW_TYPE() == 0);
			group.addChild(currentCote3);
			this.currentCote3.setColor(Color.red);
		}
		else {
			trace.println("group null");
		}
		theView.repaint();
	}
}
