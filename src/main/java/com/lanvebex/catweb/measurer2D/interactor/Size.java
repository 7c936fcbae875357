/*
 * Measures a picked line segment in a 2D view as a Cote2D, whose kind is the index selected in the
 * SizePanel choice when the annotation is built. A release in stop() on step LINE1 picks the line
 * and builds the annotation in the pre-creation color. interim() then drags it with the cursor,
 * and the next release gives it the creation color and goes back to LINE1.
 */
package com.lanvebex.catweb.measurer2D.interactor;

import com.lanvebex.catweb.measurer2D.Measurer2DCommand;
import com.lanvebex.catweb.measurer2D.util.Cote2D;
import com.lanvebex.catweb.visu.annot.AnnotationGroup;
import com.lanvebex.catweb.visu.util.Point2;

import java.awt.AWTEvent;
import java.awt.Label;
import java.awt.event.MouseEvent;

/**
 * Size Measurer.
 */
public class Size extends Measurer2DInteractor
{
	/**
	 * Steps walked by stop(), which always adds one at its end. LINE1 decrements on failure to
	 * stay put, and POS_COTE sets END so the increment returns to LINE1.
	 */
	public static final int END         = 0;
	public static final int LINE1       = 1;
	public static final int POS_COTE    = 2;
	private int     measureState        = END;
	private Point2  point1;
	private Point2  point2;
	private Cote2D  currentCote;

	/**
	 * Creator.
	 *
     * @param graphManager GraphicManager
     * @param is2DView boolean
     */
	public Size(boolean is2DView, GraphicManager graphManager)
    {
        super(is2DView, graphManager);
        this.trace.println("Size interactor est cree");
        this.setPriority(45.0);
		this.setRunAlso(false);
		// Built with true, so the choice offers SIZE_NORM at index 0 and SIZE_XYSIZE at index 1;
		// createCotes() passes that index to Cote2D.
		this.editPanel = new SizePanel(true);
		((SizePanel)this.editPanel).subscribeEvent(this);
    }

	/**
	 * This measure command starts .
	 */
    public void startMeasureCommand()
    {
		clearPick();
		this.setStatusMessage("SIZE_STEP1");
        measureState = LINE1;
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
     * @param event event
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
		if(!(event instanceof MouseEvent)) return;
		int x = ((MouseEvent)event).getX();
		int y = ((MouseEvent)event).getY();

		// Converts the cursor to scene coordinates on each move; the result is used only to place
		// the annotation in POS_COTE.
		Point2 ptCur = getScenePoint(x, y);
		switch (measureState)
		{
			case POS_COTE:
				// In POS_COTE, currentCote is non-null because the group existed in createCotes().
				currentCote.setTranslation(ptCur);
				break;

			default:
				break;
		}

		theView.repaint();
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
			getScenePoint(x, y);

			switch (measureState)
			{
			case LINE1:
				clearPick();
				Point2[] pts = null;
				pts = getPickedLine(x, y);
				if(pts != null)
				{
					point1 = pts[0];
					point2 = pts[1];
					// createCotes() leaves currentCote null when no Cote group exists; the
					// decrement then keeps the step at LINE1 for another try.
					createCotes();
					if(currentCote != null)
						setStatusMessage("SIZE_STEP2");
					else
						measureState--;
					}
				else
					measureState--;
				break;

			case POS_COTE:
				//we have done with the measure , set its final color
				currentCote.setColor(graphManager.getCreationColor());
				theView.repaint();
				measureState = END;
				setStatusMessage("SIZE_STEP1");
				break;

			default:
				break;
			}
			measureState++;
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
		// Finishes a pending placement with a synthetic release, so the annotation gets its final
		// color and the step returns to LINE1 before copying.
		if(measureState == POS_COTE)
			stop(new MouseEvent(new Label(),0,0,0,0,0,0,false));

		if(currentCote != null)
		{
			duplicateToRegister(cmd, currentCote);
			// Cleared so a repeat call reports an error rather than copying twice.
			currentCote = null;
		}
		else
			setStatusMessage("Measure_Annotation_Error");
	}

	public void dispose()
	{
		this.point1 = null;
		this.point2 = null;

		if(currentCote != null)
		{
			currentCote.dispose();
			currentCote = null;
		}

		super.dispose();
	}

	/**
	 * Catches no failure itself and reports a missing group only through a null currentCote, which
	 * stop() checks.
	 */
	private void createCotes()
	{
		AnnotationGroup group = graphManager.getGroupOfMeasure("Cote");
        int typeSize = ((SizePanel)this.editPanel).getMeasureType();

        if (group != null)
		{
			currentCote = new  Cote2D(point1.x ,point1.y,point2.x,point2.y,
                            typeSize, graphManager);
            currentCote.setAnnotTreeNodeName("labelName2D1",
                graphManager.getVIEW_TYPE() == 0);
			currentCote.setColor(graphManager.getPreCreationColor());
			group.addChild(currentCote);
		}
		else
		{
			currentCote = null;
			trace.println("group null");
		}

		theView.repaint();
	}
}
