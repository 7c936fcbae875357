/*
 * Builds and maintains the 3D annotation nodes that show clash, contact, clearance and distance
 * results in a view. `init` must run first: it fetches the view and its 3D annotation root, and
 * registers the `MoveCote3D` drag interactor. Result polylines and the distance dimension go under
 * a lazily created "current" group, which the update and refresh methods recolour, hide or
 * rebuild, and which `removeRepresentation` detaches. The duplicate methods copy results into a
 * separate registered group, found or created by `initializeDuplicate`, so that those copies
 * outlive `removeRepresentation`. `cleanup` releases all references.
 */
package com.lanvebex.catweb.clash;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.catlet.view.CatletInteractorManager;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.visu.annot.AnnotArrow3Node;
import com.lanvebex.catweb.visu.annot.AnnotPolyline3Node;
import com.lanvebex.catweb.visu.annot.AnnotText3Node;
import com.lanvebex.catweb.visu.annot.AnnotationGroup;
import com.lanvebex.catweb.visu.annot.AnnotationGroupOfLeaf;
import com.lanvebex.catweb.visu.annot.AnnotationInterface;
import com.lanvebex.catweb.visu.nodes.Group;
import com.lanvebex.catweb.visu.util.Direction3;
import com.lanvebex.catweb.visu.util.Geom;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.Vector3;
import com.lanvebex.catweb.visu.util.Viewpoint3D;
import com.lanvebex.catweb.visu.view.View;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.Enumeration;

/**
 * Support of the visualisation of the measure results
 * 
 */
public class GraphicalClash
{
    /** Trace */
    protected static Trace trace = Trace.getInstance("Clash");
    
    /** the view */
    private View view = null;

    /** the root node of the Clash resultScene*/
    private Group rootNodeOfClash = null;
    
    /** the children node of the Clash resultScene*/
    private AnnotationGroup currentAnnotNode = null;
    
    /** the registered node of the Clash resultScene, valid in all feature*/
    private AnnotationGroup nodeOfRegisteredClash = null;

    /** the default Font*/
    public Font defaultFont = null;
    
    /**
     * Name given to every leaf group created here and to a newly created registered group.
     */
    private String nameContext = null;

    /**
     * variable for the current check result
     */
     
    private MoveCote3D moveCote3 = null;
    /**
     * `annotArrow3`, `text` and `groupOfLeaf` hold the most recently built nodes; `changeText`,
     * `duplicateToRegisterDistance` and the refresh methods read them later.
     */
    private AnnotArrow3Node annotArrow3 = null;
    private AnnotText3Node text = null;
    private AnnotationGroupOfLeaf groupOfLeaf = null;
    
    /** rep visu **/
    AnnotPolyline3Node[] repVisu = null;    
    /**
     * Parallel to `repVisu`: index i holds the type of `rep[i]`, which
     * `refreshCurrentMeasureColor` matches against 0, 1 or 2.
     */
    int[] repType = null;    

    /** color to define Clash, Clearance, distance and contact**/
    public Color clashColor = java.awt.Color.red;
    public Color clearanceColor = java.awt.Color.green;
    public Color distanceColor = java.awt.Color.white;
    public Color contactColor = java.awt.Color.yellow;
    
    /**
     * Constructor
     */
    public GraphicalClash() 
    {
        defaultFont= new java.awt.Font("Helvetica", java.awt.Font.BOLD, 18);
        nameContext = ClashLanguage.getWidgetsString("Default_Clash");
        // Created here so that `init` can attach it to the view; `cleanup` disposes it.
        moveCote3 = new MoveCote3D(); 
    }
    
    /**
     * Initialization
     * @param viewInterface
     */
    public void init(ViewInterface viewInterface)
    {
        // Precondition: the interface must be a `CommonView`, otherwise the cast throws
        // `ClassCastException`.
        view = ((CommonView) viewInterface).getView3D();
        /**
         * get the Annotation used to display part of clash feature
         */
        rootNodeOfClash = view.getScene().getAnnotations().getAnnot3D();
        moveCote3.setView(view);
        // Registered but left inactive until `setCoteRepresentation` activates it.
        view.addToInteractorList(moveCote3);   
    }
    
    /**
     * Cleaning up  
     */
    public final void cleanup()
    {
        view = null;
        // Only the current group is detached; the registered group stays under the root.
        if( rootNodeOfClash != null ) rootNodeOfClash.removeChild(currentAnnotNode);
        rootNodeOfClash = null;
        currentAnnotNode = null;
        nodeOfRegisteredClash = null;
        defaultFont = null;
        nameContext = null;
        moveCote3.dispose();
        moveCote3 = null;
        annotArrow3 = null;
        text = null;        
        groupOfLeaf = null;
        repVisu = null;
        repType = null;
        clashColor = null;
        clearanceColor = null;
        distanceColor = null;
        contactColor = null;
    }
    
    /**
     * Add the clash Representation to the resultScene for Graphical display
     * 
     * @param rep the clash representation
     */
    public void setRepresentationInAnnotation(Rep[] rep)
    {
        // Only the array references are dropped; nodes added earlier stay under the current group
        // until `removeRepresentation` detaches it.
        if( repVisu != null )
        {
            for(int i=0;i<repVisu.length;i++)
                repVisu[i] = null;
            repVisu = null;
        }
        // Created on first use; `setCoteRepresentation` applies the same lazy rule.
        if( currentAnnotNode == null )
        {
            currentAnnotNode = new AnnotationGroup();
            currentAnnotNode.setName("current");
            rootNodeOfClash.addChild(currentAnnotNode);
        }
        trace.println("setRepresentationInAnnotation ");        
        // Both arrays are sized to `rep`, so index i in each matches `rep[i]`; the update methods
        // rely on that.
        repVisu = new AnnotPolyline3Node[rep.length];
        repType = new int[rep.length];
        groupOfLeaf = null;
        // Each rep gets its own leaf group; for example, three reps produce three groups holding
        // one polyline each.
        for(int i=0;i<rep.length;i++)
        {
            groupOfLeaf = new AnnotationGroupOfLeaf();    
            groupOfLeaf.setName(nameContext);
            currentAnnotNode.addChild(groupOfLeaf);
            repVisu[i] = new AnnotPolyline3Node(rep[i].points);
            groupOfLeaf.addChild(repVisu[i]);
            repVisu[i].setColor(rep[i].color);
            repType[i] = rep[i].type;
        }
        view.repaint();
    }

    /**
     * Update the listed representations: 0 black, 1 own color, 2 shown, 3 hidden
     */
    public void updateRepresentationInAnnotation(Rep[] rep,int[] listIndexVisual,int operation)
    {
        // Entries of `listIndexVisual` index `repVisu` and `rep`, so they must be below the length
        // from the last `setRepresentationInAnnotation` call. An operation outside 0–3 changes
        // nothing but still repaints.
        if( currentAnnotNode == null )
            return;
        for(int i=0;i<listIndexVisual.length;i++)
        {
            if( operation == 0 )
                repVisu[listIndexVisual[i]].setColor( java.awt.Color.black );
            if( operation == 1 )
                repVisu[listIndexVisual[i]].setColor( rep[listIndexVisual[i]].color );
            if( operation == 2 )
                repVisu[listIndexVisual[i]].setVisible(true);
            if( operation == 3 )
                repVisu[listIndexVisual[i]].setVisible(false);
        }
        view.repaint();
    }
    /**
     * Duplicate the current representation in the Annotation
     */
    public AnnotationInterface[] duplicateToRegisterInterference(Rep[] rep,int[] count)
    {
        initializeDuplicate();
        // Each call adds a fresh `"tempoNode"` group, so earlier duplicates are kept.
        AnnotationGroup root = new AnnotationGroup();
        root.setName("tempoNode");
        nodeOfRegisteredClash.addChild(root);
        AnnotationGroupOfLeaf node = null;
        AnnotPolyline3Node reptemp = null;
        int iRep = 0;
        // `count` splits `rep` into consecutive runs; with `count` {2,3}, group 0 gets `rep[0..1]`
        // and group 1 gets `rep[2..4]`. The sum of `count` must not exceed `rep.length`.
        AnnotationInterface[] resultInterface = new AnnotationInterface[count.length];
        for(int i=0;i<count.length;i++)
        {
            node = new AnnotationGroupOfLeaf();
            node.setName(nameContext);
            root.addChild(node);
            for(int j=iRep;j<iRep+count[i];j++)
            {
                reptemp = new AnnotPolyline3Node(rep[j].points);
                node.addChild(reptemp);
                // The group colour is set once per rep, so the last rep of the run is applied
                // last.
                node.setColor(rep[j].color);
            }
            resultInterface[i] = node;
            // Moves `iRep` to the first rep of the next run.
            iRep += count[i];
        }
        view.repaint();
        return resultInterface;
    }   

    /**
     * Draws a dimension arrow between the two closest points, with the measure text at their
     * midpoint, and hands both nodes to the drag interactor.
     */
    public void setCoteRepresentation(String measure,Point3 minDistancePoint1,Point3 minDistancePoint2)
    {
        if( currentAnnotNode == null )
        {
            currentAnnotNode = new AnnotationGroup();
            currentAnnotNode.setName("current");
            rootNodeOfClash.addChild(currentAnnotNode);
        }
        Direction3 dirViewPoint = ((Viewpoint3D)view.getViewpoint()).getSightDirection();
        Vector3 depVector = new Vector3(minDistancePoint1,minDistancePoint2);
        // The nested `getNormal` calls combine the segment with the sight direction to get the
        // arrow's normal; `mediatorVector` is then passed to `moveCote3`, whose `setTranslation`
        // uses it when projecting the dragged point.
        Vector3 interVector = Geom.getNormal(Geom.getNormal(depVector,
                new Vector3(dirViewPoint.x,dirViewPoint.y,dirViewPoint.z)),depVector);
        Vector3 mediatorVector = Geom.getNormal(depVector,interVector);
        // The zero translation places the arrow exactly on the two points until it is dragged.
        annotArrow3 = new AnnotArrow3Node(minDistancePoint1,minDistancePoint2,
        interVector,true,true,true,new Vector3(0.0f,0.0f,0.0f));
        // Midpoint example: points (0,0,0) and (2,4,0) put the text at (1,2,0).
        text = new AnnotText3Node(measure,(minDistancePoint1.x + minDistancePoint2.x)/2.0f,
            (minDistancePoint1.y + minDistancePoint2.y)/2.0f,(minDistancePoint1.z + minDistancePoint2.z)/2.0f,
            distanceColor,defaultFont);
        groupOfLeaf = new AnnotationGroupOfLeaf();
        groupOfLeaf.setName(nameContext);
        currentAnnotNode.addChild(groupOfLeaf); 
        groupOfLeaf.addChild(annotArrow3);
        groupOfLeaf.addChild(text);
        groupOfLeaf.setColor(distanceColor);
        moveCote3.setCoteNode(annotArrow3);
        // `setTextNode` records the text's current position as the origin for drag offsets, so it
        // must follow construction of the text.
        moveCote3.setTextNode(text);
        moveCote3.setColor(distanceColor);
        moveCote3.setMediatorVector(mediatorVector);
        /**
         * activation of the freeze interactor to allow the moveCote3 to manage some
         * event before other interactor that use the same event
         */
        view.freezeInteractors();
        // The interactors are frozen before this interactor is made exclusively active;
        // `MoveCote3D.stop` unfreezes them.
        CatletInteractorManager.setExclusiveActive( moveCote3 );
        view.repaint();
    }
    
    /**
     * the reset method for the Clash graphical description
     */
    public void removeRepresentation()
    {
        trace.println("removeRepresentation");
        if( moveCote3 != null )
            if( moveCote3.getActive()) moveCote3.stop(new ActionEvent(this,1001,"CLASH COMMAND STOPPED"));
        if( repVisu != null )
        {
            for(int i=0;i<repVisu.length;i++)
                repVisu[i] = null;
            repVisu = null;
        }
        repType = null;
        // Registered duplicates live under another group and are therefore not removed.
        if( currentAnnotNode != null )
        {
            rootNodeOfClash.removeChild(currentAnnotNode);
            currentAnnotNode = null;
        }
        // `view` is null after `cleanup`.
        if( view != null )
            view.repaint();
    }

    /**
     * Duplicate the current distance in the node of resultScene
     * return the annotation Node that enables to re-update color or similar
     * params for the annotation Node.
     * @param points unused
     * @param text1 unused
     */
    public AnnotationInterface[] duplicateToRegisterDistance(Point3[] points,String text1)
    {
        // Precondition: `setCoteRepresentation` has run, since `text` and `annotArrow3` are read
        // here.
        initializeDuplicate();
        AnnotationGroup root = new AnnotationGroup();
        root.setName("tempoNode");
        nodeOfRegisteredClash.addChild(root); 
        AnnotationGroupOfLeaf node = new AnnotationGroupOfLeaf();
        root.addChild(node);
        // The copy takes the text's current position and the arrow's current translation, so a
        // dimension the user has dragged is registered where it now sits.
        AnnotText3Node textClone = new AnnotText3Node(text.getText(),text.getX(),text.getY(),text.getZ(),
                distanceColor,defaultFont);
        AnnotArrow3Node arrow = new AnnotArrow3Node(annotArrow3.getP1(),annotArrow3.getP2(),annotArrow3.getNormal(),
                true,true,true,annotArrow3.getTrans());
        node.addChild(textClone);
        node.addChild(arrow);
        node.setColor(distanceColor);
        AnnotationInterface[] resultInterface = new AnnotationInterface[1];
        resultInterface[0] = node;
        view.repaint();
        return resultInterface;
    }   
    
    /**
     * Change the text Node in current resultScene 
     * @param newText
     */
    public void changeText(String newText)
    {
        // The position is kept while the text node is replaced. `groupOfLeaf` must be the group
        // that holds `text`, otherwise the new node goes to another group.
        float x = text.getX(), y= text.getY(), z=text.getZ();
        groupOfLeaf.removeChild(text);
        text = new AnnotText3Node(newText,x,y,z,distanceColor,defaultFont);
        groupOfLeaf.addChild(text);
        view.repaint();
    }
    
    /**
     * Reapplies the current `distanceColor` to the live dimension after the field changes.
     */
    public void refreshCurrentDistanceColor()
    {
        if( annotArrow3 != null ) annotArrow3.setColor(distanceColor);
        if( text != null )   text.setColor(distanceColor); 
        view.repaint();
    }
    
    /**
     * Reapplies `defaultFont` to the live text after the field changes.
     */
    public void refreshCurrentDistanceFont()
    {
        if( text != null )   text.setFont(defaultFont); 
        view.repaint();
    }
    
    /**
     * Refresh color for the current result
     * @param type Type of Measure
     */
    public void refreshCurrentMeasureColor(int type)
    {
        // Does nothing before the first `setRepresentationInAnnotation` call or after
        // `removeRepresentation`.
        if( repVisu == null || repType==null ) return;
        // White is kept for a type outside 0–2; for example, type 5 paints every rep whose
        // `repType` is 5 white.
        Color colorVisu = java.awt.Color.white;
        switch(type)
        {
            case 0 :
                colorVisu = clashColor;
                break;
            case 1 :
                colorVisu = contactColor;
                break;
            case 2 :
                colorVisu = clearanceColor;
                break;
        }
        for(int i=0;i<repVisu.length;i++)
            if( repType[i] == type )
                repVisu[i].setColor(colorVisu);
        view.repaint();
    }  
    
    /********************************************************************      
     * Utilities method 
     ********************************************************************/
    private void initializeDuplicate() 
    {
        trace.println("initializeDuplicate");
        // The search runs only while no registered group is cached.
        if( nodeOfRegisteredClash == null )
        {
                Enumeration listChild = rootNodeOfClash.getAllChildren();
                AnnotationGroup annot = null;
                // The flag reads inverted: true means still searching, false means a match was
                // found.
                boolean isFound = true;
                while(listChild.hasMoreElements() && isFound)
                {
                    // The cast requires every child of the root to be an `AnnotationGroup`.
                    annot = (AnnotationGroup)listChild.nextElement();  
                    if( annot.getName().equals("Clash") )
                    {
                         nodeOfRegisteredClash = annot;
                         isFound = false;
                    }
                }         
                if( isFound )
                {
                    nodeOfRegisteredClash = new AnnotationGroup();
                    nodeOfRegisteredClash.setName(nameContext);
                    rootNodeOfClash.addChild(nodeOfRegisteredClash);
                }
        }
        // Reattaches the cached group if it was detached from the root.
        if( nodeOfRegisteredClash.getParent() == null ) 
            rootNodeOfClash.addChild(nodeOfRegisteredClash);
    }
    
}
