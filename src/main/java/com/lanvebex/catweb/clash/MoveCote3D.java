package com.lanvebex.catweb.clash;

import com.lanvebex.catweb.visu.annot.AnnotArrow3Node;
import com.lanvebex.catweb.visu.annot.AnnotText3Node;
import com.lanvebex.catweb.visu.interactor.BasicInteractor;
import com.lanvebex.catweb.visu.util.Geom;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.Vector3;
import com.lanvebex.catweb.visu.util.Viewpoint3D;
import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.View;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.event.MouseEvent;

/**
 * Basic interactor to move a Cote
 *
 */
public class MoveCote3D extends BasicInteractor 
{
    private float xi, yi, zi;
    private Vector3 mediatorVector = null;
    private AnnotArrow3Node coteNode = null;
    private AnnotText3Node textNode = null;
    private Color color = null;
            	    	
    /**
    * Constructor.
    * <b>Role:</b>Starts on mouse press and stops on mouse release.
    */
    public MoveCote3D(  )
    {
        super();
        // Priority and the exclusive activation in GraphicalClash let this interactor take the
        // mouse before others.
        setPriority(45.0);
        setRunAlso(false);
        setActive(false);
        // Starts on a mouse press and stops on release.
        setStartWhen( new InputChar(MouseEvent.MOUSE_PRESSED, 0,1, 1, false) );
        setStopWhen( new InputChar(MouseEvent.MOUSE_RELEASED, 0,0, 0, true) );
    }
    
    public void dispose()
    {
        mediatorVector = null;
        coteNode = null;
        textNode = null;
        color = null;
    }

    /**
    * Starts the interactor; nothing to do here.
    * @param event the event that started the interactor.
    */
    public void start(AWTEvent event)
    {}

    /**
     * interim method to switch the interactor with the render behavior
     */
    public void interim(AWTEvent event)
    {

        if( event instanceof MouseEvent )
        {
            Vector3 trans = 
            	setTranslation( getPickedEyeLine( ((MouseEvent)event).getX(),((MouseEvent)event).getY())  );
            // The arrow is only offset, not rebuilt; the label moves from the position recorded in
            // setTextNode by the same vector.
            coteNode.setTrans( trans );
            textNode.setPosition( xi+trans.x,yi+trans.y,zi+trans.z );
            
            theView.repaint();
            
        }
    }  

    /**
    * Stops the interactor and unfreezes the interactors of the view.
    * @param event the event that stopped the interactor.
    */
    public void stop(AWTEvent event)
    {
        setActive(false);
        // Clearing coteNode means a new dimension must be set before the next drag, or interim
        // throws NullPointerException.
        coteNode = null;
        mediatorVector = null;
        // Pairs with freezeInteractors in GraphicalClash.setCoteRepresentation.
        theView.unfreezeInteractors();
    }
    
    public void setMediatorVector(Vector3 vMediatorVet)
    {
        mediatorVector = vMediatorVet;
    }
    
    public void setCoteNode(AnnotArrow3Node node3)
    {
        coteNode = node3;
    }
    public void setTextNode(AnnotText3Node node) 
    {
    	textNode = node;
    	// The starting position is recorded so offsets always apply to the original spot and never
    	// accumulate.
    	xi = textNode.getX();
    	yi = textNode.getY();
    	zi = textNode.getZ();
    }

    /**
     * Picks a line in the scene from the eye position
     * through a window point
     * @param xX coord in window
     * @param yY coord in window
     */
    private Point3[] getPickedEyeLine(float xX,float yY)
    {
    	Point3[] ptLine = new Point3[2];
    	ptLine[0] = ((Viewpoint3D)theView.getViewpoint()).getEyePosition();
    	ptLine[1] = getScenePoint(xX,yY);
    	return ptLine;
    }
    
    private Point3 getScenePoint(float xX,float yY)
    {
        float[] winCoords = new float[3];
        float[] sceneCoords = new float[3];
        winCoords[0] = xX;
        winCoords[1] = yY;
        // A depth of 0 gives one point on the pick ray; with the eye position it defines the line.
        winCoords[2] = 0.0f;
        theView.windowToWorld(winCoords,sceneCoords);
        return new Point3(sceneCoords[0],sceneCoords[1],sceneCoords[2]);
    }
    
    private Vector3 setTranslation(Point3[] ptLine)
    {
    	// The mouse ray is intersected with the plane through P1 with the arrow normal, then the
    	// hit is projected back to get the offset.
    	Point3 planeCoteIntersection = Geom.getLinePlaneIntersection(
                Geom.getPlane(coteNode.getP1(),coteNode.getNormal()),
                ptLine[0],new Vector3(ptLine[0],ptLine[1]));
    	Point3 p1 = Geom.getProjectedOnLine(
                coteNode.getP1(),coteNode.getNormal(),coteNode.getP2(),
                mediatorVector,planeCoteIntersection);
    	return new Vector3(p1,planeCoteIntersection);    	
    }
    
    /**
     * Set the color in the current mode (Clash - Clearance or Distance)
     */
    public void setColor(java.awt.Color _color)
    {
        // Stored only; nothing in this class reads it.
        this.color = _color;
    }
    
    /**
     * Set the view to manage the event
     */
    public void setView(View view)
    {
        theView = view;
    }
}
