/*
 * Measures a sphere in 3D from four picked points, driven by an integer step counter,
 * measureState, that each mouse release in stop() moves forward. startMeasureCommand() sets the
 * first step. Each successful pick stores a point and prompts for the next, while a failed pick
 * keeps the step. The fourth pick builds a Sphere3D in the shared Cote group with its final color
 * at once. interim() does nothing, so the sphere is not dragged after creation; copyInAnnotation()
 * registers the latest sphere and dispose() frees any sphere not yet copied.
 */
package com.lanvebex.catweb.measurer2D.interactor;

import com.lanvebex.catweb.measurer2D.Measurer2DCommand;
import com.lanvebex.catweb.measurer2D.util.Sphere3D;
import com.lanvebex.catweb.measurer2D.util.StringTools;
import com.lanvebex.catweb.visu.annot.AnnotationGroup;
import com.lanvebex.catweb.visu.util.Point3;

import java.awt.AWTEvent;
import java.awt.Label;
import java.awt.event.MouseEvent;

/**
 * Sphere Measurer 3D .
 */
public class Sphere extends Measurer2DInteractor
    {   
        /**
         * Steps walked by stop(). Its closing increment moves one step on, so branches that must
         * stay subtract one, and branches that finish set END, which the increment turns into
         * POINT1.
         */
        public static final int END          = 0;

        public static final int POINT1        = 1;
        public static final int POINT2        = 2;
        public static final int POINT3        = 3;
        public static final int POINT4        = 4;
        public static final int POS_COTE        = 5;  
       
            /**
             * A release while at END falls to the default branch and the increment moves it to
             * POINT1.
             */
            private int      measureState   = END;
        private Point3   point3D1       = null;   
        private Point3   point3D2       = null;   
        private Point3   point3D3       = null;
        private Point3   point3D4       = null;     
        /**
         * Latest sphere not yet copied into an annotation.
         */
        private Sphere3D currentCote    = null;
    
     
        public Sphere(boolean is2DView, GraphicManager graphManager)
        {
            super(is2DView, graphManager);
            this.trace.println("Sphere interactor est cree");
            this.setPriority(45.0);
            this.setRunAlso(false);
            this.editPanel = null;
        }
    
       
        /** This followed command starts .*/

        public void startMeasureCommand()
        {
            // Clears earlier picks so the four points belong to one measure.
            clearPick();
            measureState  = POINT1;
            this.setActive(true);

            this.setStatusMessage("SPHERE_STEP1");
        }
    
       
        /** This followed command ends .    */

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
            }
    
    
    
            /**
             * Callback from standard interactor.
             *
             * @param event
             */
        public void interim(AWTEvent event)
        {

        }
    
           /**
            * Callback from standard interactor.
            *
            * @param event
            */
        public void stop(AWTEvent event)
        {
            if(event instanceof  MouseEvent)
            {             
            int x = ((MouseEvent)event).getX();
            int y = ((MouseEvent)event).getY();
                     
            Point3 point3D = null;
    
            switch(measureState)
                {   
                case POINT1:
                clearPick();   // clear previous measurer
                point3D = this.getPickedPoint3(x, y, true);
                    // A miss leaves point3D null; the decrement under else cancels the closing
                    // increment, so the same step is asked again.
                    if(point3D != null)
                        {
                        point3D1 = point3D;
                        this.setStatusMessage("SPHERE_STEP2");
                        }
                    else
                        measureState--;
    
                    break;
    
                case POINT2:
                     point3D = this.getPickedPoint3(x, y, true);
                    if(point3D != null)
                        {
                        point3D2 = point3D; 
                        this.setStatusMessage("SPHERE_STEP3");
                        }
                    else
                        measureState--;
                     
                    break;
    
                case POINT3:
                     point3D = this.getPickedPoint3(x, y, true);
                    if(point3D != null)
                        {
                        point3D3 = point3D;
                        this.setStatusMessage("SPHERE_STEP4");
                        }
                   else
                       measureState--;
                    break;
    
                case POINT4:
                     point3D = this.getPickedPoint3(x, y, true);
                    if(point3D != null)
                        {
                        point3D4 = point3D; 
                        try
                        {
                          // An exception from building the sphere skips the status and step change
                          // and goes to the catch.
                          this.createCote3();
                          this.setStatusMessage("SPHERE_STEP1");
                          // Set to END rather than POS_COTE, so with the closing increment the
                          // next release starts a new sphere, e.g. 4 becomes 0, then 1.
                          measureState = END;
                        }
                        catch (Exception e)
                        {
                            // Drops only the fourth pick and stays on POINT4, keeping the first
                            // three points.
                            this.removeCurrentPicked3DPoint(x, y);
                            this.currentCote = null;
                            modellerPanel.setStatusErrorLabel(
                                StringTools.MessageString("Select_Sphere_Error")
                            );
                            measureState--;
                        }                       
                        }
                    else
                        measureState--;
                    break;
    
                case POS_COTE:
                      measureState = END;
                    break;
                default:                
                break;
                }
            // Closing increment shared by every branch.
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
                // Completes a pending POS_COTE step through a synthetic release at (0,0) before
                // copying.
                stop(new MouseEvent(new Label(),0,0,0,0,0,0,false));
            }

            if(currentCote != null)
            {
                duplicateToRegister(cmd, currentCote);
                // Cleared so a second copy without a new measure reports an error.
                currentCote = null;
            }
            else
                setStatusMessage("Measure_Annotation_Error");
        }

        public void dispose()
        {
               point3D1 = null;
               point3D2 = null;     
               point3D3 = null;
               point3D4 = null;

                    
               // A sphere never copied is disposed here.
               if(currentCote != null)
               {
                   currentCote.dispose();
                currentCote = null;
               }

            super.dispose();
        }

        private void setTranslationCotes(Point3 ptPos)
        {
    
        }

        /**
         * Builds the Sphere3D from the four picks and adds it to the Cote group; constructor
         * exceptions reach stop(). With no Cote group only a trace line is written and currentCote
         * keeps whatever it held, which copyInAnnotation() may still register.
         */
        private void createCote3() throws Exception
    
        {
            AnnotationGroup group = graphManager.getGroupOfMeasure("Cote");
            if (group != null)
            {
                currentCote = new Sphere3D(point3D1,
                                           point3D2, point3D3 , point3D4, graphManager);
                currentCote.setAnnotTreeNodeName("labelName3D3",
                    graphManager.getVIEW_TYPE() == 0);
                currentCote.setColor(graphManager.getCreationColor());
                group.addChild(currentCote);
            }
            else
                trace.println("group null");
        }      
}
