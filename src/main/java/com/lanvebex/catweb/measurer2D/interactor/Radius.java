/*
 * Lets the user measure a radius by picking three points, with each mouse release in stop() moving
 * an integer step counter, measureState, one step forward. In a view whose type is 0 the picks are
 * 2D points and give a Radius2D. In any other view they are 3D points and give a Radius3D, which
 * then follows the mouse through interim() until one more release sets its final color.
 * startMeasureCommand() must run first to put the counter at POINT1. copyInAnnotation() then
 * registers the finished annotation, and dispose() releases the picks and any annotation still
 * held.
 */
package com.lanvebex.catweb.measurer2D.interactor;

import com.lanvebex.catweb.measurer2D.Measurer2DCommand;
import com.lanvebex.catweb.measurer2D.util.Radius2D;
import com.lanvebex.catweb.measurer2D.util.Radius3D;
import com.lanvebex.catweb.measurer2D.util.StringTools;
import com.lanvebex.catweb.visu.annot.AnnotationGroup;
import com.lanvebex.catweb.visu.util.Point2;
import com.lanvebex.catweb.visu.util.Point3;

import java.awt.AWTEvent;
import java.awt.Label;
import java.awt.event.MouseEvent;

/**
 * Radius measurer.
 */
public class Radius extends Measurer2DInteractor

{
    /**
     * Steps in the order stop() walks them. stop() always adds one at its end, so a branch that
     * must stay on its step subtracts one first, and a branch that finishes sets END, which the
     * increment turns into POINT1.
     */
    public static final int END           = 0;
    public static final int POINT1        = 1;
    public static final int POINT2        = 2;
    public static final int POINT3        = 3;
    public static final int POS_COTE        = 4;

    private int       measureState  = END;
    private Point2    point1        = null;
    private Point2    point2        = null;
    private Point2    point3        = null;
    private Point3    point3D1      = null;   
    private Point3    point3D2      = null;   
    private Point3    point3D3      = null;      
    /**
     * Last annotation built in 2D or 3D, held until copyInAnnotation() registers it or dispose()
     * frees it.
     */
    private Radius2D  currentCote  = null;
    private Radius3D  currentCote3 = null;
  
 
    public Radius(boolean is2DView, GraphicManager graphManager)
    {
        super(is2DView, graphManager);
        this.trace.println("Radius interactor est cree");
        this.setPriority(45.0);
		// No options panel exists for this measure, so editPanel stays null.
		this.setRunAlso(false);
		this.editPanel = null;
    }

   
    /**
     * This measure command starts .
     */
    public void startMeasureCommand()
    {
        // Drops the picks of any earlier measure before the first point is asked for.
        clearPick();
        measureState = POINT1;
        this.setStatusMessage("RADIUS_STEP1");
        this.setActive(true);
    }



    /**
     * This measure command ends .
     */
    public void endMeasureCommand()
	{
		this.setActive(false);
	}



    /**
     * Callback from standard interactor.
     *
     * @param event to pass.
     */
	public void start(AWTEvent event)
	{
	}



	/**
	 * Callback from standard interactor.
	 *
	 * @param event event
	 */
    public void interim(AWTEvent event)
    {
        if(event instanceof MouseEvent)
        {
            int x = ((MouseEvent)event).getX();
            int y = ((MouseEvent)event).getY();

            // only the 3D measure follows the mouse
            if(graphManager.getVIEW_TYPE() != 0)
            {
                // Only the step after the third 3D pick moves the annotation; the result of
                // getPickedEyeLine for the cursor position becomes its translation.
                switch(measureState)
                {
                case POS_COTE:
                    if(currentCote3 != null)
                    {
                        currentCote3.setTranslation(getPickedEyeLine(x, y));
                    }
                    break;
                default:
                    break;
                }

                // Repaints on every mouse move in a non-2D view, whatever the step.
                theView.repaint();
            }
        }
    }



	/**
	 * Callback from standard interactor.
	 *
	 * @param event event
	 */
    public void stop(AWTEvent event)
    {
        if(event instanceof MouseEvent)
        {

            int x = ((MouseEvent)event).getX();
            int y = ((MouseEvent)event).getY();

            // View type 0 takes 2D picks; any other type takes 3D picks.
            if(graphManager.getVIEW_TYPE() == 0)
            {

                getScenePoint(x, y);
                Point2 tmpPoint2 = null;
                switch(measureState)
                {
                case POINT1:
                    clearPick();   // Clear previous measurer
                    tmpPoint2 = getPickedPoint(x, y);
                    if(tmpPoint2 != null)
                    {
                        point1 = tmpPoint2;
                        setStatusMessage("RADIUS_STEP2");
                    }
                    else
                    {
                        // Nothing was picked, so the decrement cancels the increment at the end of
                        // stop() and the next release retries the first point.
                        measureState--;
                    }

                    break;
                case POINT2:
                    tmpPoint2 = getPickedPoint(x, y);
                    if(tmpPoint2 != null)
                    {
                        point2 = tmpPoint2;
                        setStatusMessage("RADIUS_STEP3");
                    }
                    else
                    {
                        measureState--;
                    }

                    break;

                case POINT3:
                    tmpPoint2 = getPickedPoint(x, y);
                    if(tmpPoint2 != null)
                    {                   
                        point3 = tmpPoint2;
                        try
                        {
                            this.createCote();
                            // The prompt goes back to step 1 while the counter moves on to
                            // POS_COTE. In 2D that step only waits for one more release, which
                            // sets END and so returns to POINT1.
                            setStatusMessage("RADIUS_STEP1");
                        }
                        catch (Exception e)
                        {
                            // Undoes the failed third pick, and the decrement keeps the step at
                            // POINT3, so the user picks a new third point while the first two are
                            // kept.
                            removeCurrentPicked2DPoint(x, y);
                            this.currentCote = null;
                            modellerPanel.setStatusErrorLabel(
                                StringTools.MessageString("Select_Circle_Error")
                            );

                            measureState--;
                        }

                    }
                    else
                    {
                        measureState--;
                    }

                    break;

                case POS_COTE:
                    measureState = END;
                    break;

                default:
                    break;
                }

            }
            else
            {

                Point3 point3D = null;

                switch(measureState)
                {
                case POINT1:
                    clearPick();   // clear previous measurer
                    point3D = getPickedPoint3(x, y, true);
                    if(point3D != null)
                    {
                        point3D1 = point3D;

						setStatusMessage("RADIUS_STEP2");
					}
                    else
                    {
                        measureState--;
                    }

					break;

                case POINT2:
                    point3D = getPickedPoint3(x, y, true);
                    if(point3D != null)
                    {
                        point3D2 = point3D;
                         setStatusMessage("RADIUS_STEP3");
                    }
                    else
                    {
                        measureState--;
                    }

                    break;

                case POINT3:
                    point3D = getPickedPoint3(x, y, true);
                    if(point3D != null)
                    {
                        point3D3 = point3D;
                        try
                        {
                            this.createCote3();
                            // The 3D annotation is drawn in the pre-creation color and stays
                            // movable until the POS_COTE release.
                            setStatusMessage("RADIUS_STEP4");
                         }
                        catch (Exception e)
                        {
                            removeCurrentPicked3DPoint(x, y);
                            this.currentCote3 = null;
                            modellerPanel.setStatusErrorLabel(
                                StringTools.MessageString("Select_Circle_Error")
                            );
                            measureState--;
                        }

                    }
                    else
                        measureState--;
                    break;

                case POS_COTE:
                    // Gives the placed annotation its final color; END plus the increment below
                    // brings the next release back to POINT1.
                    if(currentCote3 != null)
                        currentCote3.setColor(graphManager.getCreationColor());
                    measureState = END;
                    setStatusMessage("RADIUS_STEP1");
                    break;
                }
            }

            // Single increment shared by every branch. For example, a successful pick in POINT2
            // (2) leads to POINT3 (3), a failed one stays at 2, and END (0) leads to POINT1 (1).
            measureState++;
            theView.repaint();
            theView.unfreezeInteractors();

        }
    }

    /**
     * Copy in annotation
     *
     * @param cmd Measurer2dCommand
     */
   public void copyInAnnotation(Measurer2DCommand cmd)
    {
        if(measureState == POS_COTE)
        {
            // A pending placement is finished first with a synthetic release at (0,0) on a
            // throwaway Label. The step machine moves on as if the user had released the mouse, so
            // a 3D annotation gets its final color before it is copied.
            stop(new MouseEvent(new Label(),0,0,0,0,0,0,false));
        }

        if(currentCote != null)
        {
            duplicateToRegister(cmd, currentCote);
            // Cleared after copying, so a second call reports an error instead of registering the
            // same annotation twice.
            currentCote = null;
        }
        else if(currentCote3 != null)
        {
            duplicateToRegister(cmd, currentCote3);
            currentCote3 = null;
        }
        else
            setStatusMessage("Measure_Annotation_Error");
    }




    public void dispose()
    {
		point1 = null;
		point2 = null;
        point3 = null;
        point3D1 = null;
        point3D2 = null;
        point3D3 = null;



		// Annotations still held here were never copied, so they are disposed.
		if(currentCote != null)
		{
			currentCote.dispose();
			currentCote = null;
		}

		if(currentCote3 != null)
		{
			currentCote3.dispose();
			currentCote3 = null;
		}

        super.dispose();
    }

    private void setTranslationCotes(Point2 ptPos)
    {

    }

    /**
     * Builds a Radius2D from the three 2D picks in the shared Cote group and gives it the creation
     * color at once, since 2D has no placement step. Exceptions from its construction propagate to
     * stop(). Without a Cote group nothing is built and currentCote keeps its earlier value.
     */
    private void createCote() throws Exception
    {
        AnnotationGroup group = graphManager.getGroupOfMeasure("Cote");
        if (group != null)
        {
            currentCote = new Radius2D(point1, point2, point3, graphManager);

            currentCote.setAnnotTreeNodeName("labelName2D3",
                graphManager.getVIEW_TYPE() == 0);
            currentCote.setColor(graphManager.getCreationColor());
            group.addChild(currentCote);
        }
        else
            trace.println("group null");

        // Clearing the 3D annotation keeps copyInAnnotation(), which checks the 2D one first, from
        // falling back to an older 3D measure.
        currentCote3 = null;
    }

    /**
     * 3D counterpart of createCote(): builds a Radius3D from the three 3D picks and adds it to the
     * Cote group. It keeps the pre-creation color until stop() handles the POS_COTE release.
     */
    private void createCote3() throws Exception
    {
        AnnotationGroup group = graphManager.getGroupOfMeasure("Cote");
        if (group != null)
        {
            currentCote3 = new Radius3D(point3D1, point3D2, point3D3 , graphManager);
            group.addChild(currentCote3);

            currentCote3.setAnnotTreeNodeName("labelName3D2",
                graphManager.getVIEW_TYPE() == 0);
            currentCote3.setColor(graphManager.getPreCreationColor());
        }
        else
            trace.println("group null");

        // Clears the 2D annotation so copyInAnnotation() picks up this 3D one.
        currentCote = null;
    }
}
