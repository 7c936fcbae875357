/*
 * Keeps a running sum of the lengths of 2D lines and the perimeters of 2D surfaces as they enter
 * or leave the scene's selection bag, and shows it in a TotalLengthPanel. start() attaches this
 * object as a selection listener and picks under the cursor, and stop() detaches it, so
 * processSelectionEvent() only sees changes made between a press and a release. copyInAnnotation()
 * turns the current sum into a MeasureFeature in the Cote group once per change of the sum.
 * startMeasureCommand() resets the sum to zero.
 */
package com.lanvebex.catweb.measurer2D.interactor;

import com.lanvebex.catweb.measurer2D.Measurer2DCommand;
import com.lanvebex.catweb.measurer2D.util.MeasureFeature;
import com.lanvebex.catweb.measurer2D.util.StringTools;
import com.lanvebex.catweb.visu.annot.AnnotText2Node;
import com.lanvebex.catweb.visu.annot.AnnotationGroup;
import com.lanvebex.catweb.visu.nodes.Selectable;
import com.lanvebex.catweb.visu.scene.Measurable2D;
import com.lanvebex.catweb.visu.scene.MeasurableLine2D;
import com.lanvebex.catweb.visu.scene.MeasurableSurface2D;
import com.lanvebex.catweb.visu.scene.Node2D;
import com.lanvebex.catweb.visu.scene.SelectableNode2D;
import com.lanvebex.catweb.visu.scene.SelectionListener;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseEvent;

/**
 * Length Measurer 2D.
 */
public class TotalLength
extends Measurer2DInteractor
implements SelectionListener
{
    /**
     * Running sum: the length of an added item (event 1) is added and that of a removed item
     * (event 2) subtracted. For example, a line of 5 and then a surface of perimeter 12 give 17,
     * and deselecting the line gives 12.
     */
    private float totalLength = 0.0f;

    /**
     * True once the current sum has been copied; any change of the sum sets it back to false.
     */
    private boolean isAlreadyCopyToAnnot = false;

    public TotalLength(boolean is2DView, GraphicManager graphManager)
    {
        super(is2DView, graphManager);
        trace.println("TotalLength interactor est cree");
        this.setPriority(45.0);
        this.setRunAlso(false);
        this.editPanel = new TotalLengthPanel(graphManager);
        ((TotalLengthPanel)editPanel).subscribeEvent(this);
    }

    /** Description of the Method

      @param selected  The list of selectables which type or values changed
      @param eventType The type of event. See Selectable.java for possible types
      */
    public void processSelectionEvent(Selectable[] selected, int eventType)
    {
        // 4: bag cleared
        if (eventType == 4 || selected == null)
        {
            return;
        }

        // Only the first item with a non-zero length is counted: its update ends the loop with
        // break and it stays selected. Every non-null item before it that is not a measurable 2D
        // node, or whose length is zero, is taken out of the selection bag.
        for (int i = 0; i < selected.length; i++)
        {
            if (selected[i] != null)
            {
                if (selected[i] instanceof SelectableNode2D)
                {
                    Node2D n = (Node2D)((SelectableNode2D)selected[i]).getNode();
                    if (n != null && n instanceof Measurable2D)
                    {
                        Measurable2D measurable = (Measurable2D)n;
                        // A Measurable2D that is neither a line nor a surface keeps length 0 and
                        // is handled as a zero-length item.
                        float length = 0.0f;
                        if (measurable instanceof MeasurableLine2D)
                        {
                            length = ((MeasurableLine2D)measurable).getLength();
                        }
                        else if (measurable instanceof MeasurableSurface2D)
                        {
                            length = ((MeasurableSurface2D)measurable).getPerimeter();
                        }
                        if (length != 0.0f)
                        {
                            // 1: added to the bag, 2: removed from the bag
                            if (eventType == 1)
                            {
                                totalLength = totalLength + length;
                            }
                            else if (eventType == 2)
                            {
                                totalLength = totalLength - length;
                            }
                            ((TotalLengthPanel)editPanel).setTotalLengthValue(totalLength);
                            // The sum changed, so the next copyInAnnotation() call may register
                            // it.
                            isAlreadyCopyToAnnot = false;
                            break;
                        }
                        else
                        {
                            System.err.println("Strange : length of " + n + " is zero !");
                        }
                    }
                    else
                    {
                        System.err.println("The selected node (" + n + ") is not measurable.");
                    }
                }
                // Reached for items that are not SelectableNode2D, not measurable or of zero
                // length, so they are dropped from the selection.
                theView.getScene().getSelectionBag().remove(selected[i]);
                theView.repaint();
            }
        }
    }

    /**
     * This followed command starts .
     */
    public void startMeasureCommand()
    {
        // Starts each measure from a sum of zero.
        clearSelectionAsked();
        this.setStatusMessage("TOTAL_LENGTH_STEP1");
        this.setActive(true);
    }



    /**
     * This followed command ends .
     */
    public void endMeasureCommand()
    {
        this.setActive(false);
    }



    /**
     * Callback from standard interactor.
     *
     * @param event
     */
    public void start(AWTEvent event)
    {
        // Listening only between this press and stop() keeps selection changes made at other times
        // out of the sum.
        theView.getScene().getSelectionBag().addSelectionListener(this);
        if(event instanceof MouseEvent)
        {
            int x = ((MouseEvent)event).getX();
            int y = ((MouseEvent)event).getY();
            getPickedMeasurable2D(x, y);
        }
    }


    /**
     * Callback from standard interactor.
     *
     * @param event
     */
    public void interim(AWTEvent event)
    {
    }


    /** Callback from standard interactor.   @param event */
    public void stop(AWTEvent event)
    {
        theView.getScene().getSelectionBag().removeSelectionListener(this);
        theView.unfreezeInteractors();
    }


    /**
     * Copy in annotation
     *
     * @param cmd Measurer2dCommand
     */
    public void copyInAnnotation(Measurer2DCommand cmd)
    {
        if (!isAlreadyCopyToAnnot)
        {
            // Builds a feature whose single property is the sum formatted in the graphic manager's
            // distance unit, plus an empty white text node at the origin.
            AnnotationGroup group = graphManager.getGroupOfMeasure("Cote");
            MeasureFeature aFeat = new MeasureFeature();
            aFeat.setAnnotTreeNodeName("labelName2D7",graphManager.getVIEW_TYPE() == 0);

            String valueStr = graphManager.getUnitFormatDistance(totalLength);
            aFeat.addProperty(StringTools.WidgetString("labelName2D7"), valueStr);
            aFeat.addChild(new AnnotText2Node("", 0f, 0f, Color.white, new Font("Helvetica", Font.PLAIN, 14),
                                              1, 1));
            group.addChild(aFeat);

            duplicateToRegister(cmd, aFeat);
            // Blocks further copies until the sum changes again.
            isAlreadyCopyToAnnot = true;
        }
        else
        {
            this.setStatusMessage("Measure_Annotation_Error");
        }
    }
    

    /** Clear the list of picked points. */

    protected void clearSelectionAsked()
    {
        clearPick();
        // Resets the sum and the value shown in the panel.
        totalLength = 0.0f;
        ((TotalLengthPanel)editPanel).setTotalLengthValue(totalLength);
    }


    public void dispose()
    {
        ((TotalLengthPanel)editPanel).unsubscribeEvent(this);
        ((TotalLengthPanel)editPanel).dispose();
        // The panel is unsubscribed and disposed before the superclass cleanup; methods that cast
        // editPanel cannot be used afterwards.
        editPanel = null;
        super.dispose();
    }
}
