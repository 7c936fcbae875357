package com.lanvebex.catweb.project.catlet.view;

import com.lanvebex.catweb.graph.GraphAction;
import com.lanvebex.catweb.graph.GraphStatus;
import com.lanvebex.catweb.visu.nodes.Group;
import com.lanvebex.catweb.visu.util.Matrix4;
import com.lanvebex.catweb.visu.util.Point2;
import com.lanvebex.catweb.visu.util.Vector3;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.awt.Color;
import java.awt.Font;
import java.util.EventObject;
import java.util.Vector;

/**
 * GanttMacro Task est la Tache du diagramme de Gantt. Elle elle est compose d'un rectangle(fond)
 * d'un rectangle(contour) et de 2 triangles partant du coin inff-gauche et
 * droit<br>
 * Les membres font des translations par rapport au point d'origine. Pour
 * manipuler les caractéristique geometrique de l'objet(tel que la taille, la
 * position,...),il faut utiliser les fonctions setProperty
 */
public class GanttMacroTask extends Group implements GanttAction,GanttEditable
{
    protected static final Font font = new Font("Helvetica",Font.PLAIN,12);
    protected static final Font selectionFont=new Font("Helvetica",Font.BOLD,12);

    protected static final float height = .04f;    	// Hauteur The height of a task, fixed.

    boolean selected=false;

    boolean editable=false;

    float widthStatus=0;
    float percent=0;
	protected TextNode textNode;                 	// Nom de la tâche
    protected RectangleNode rectangleNode;        	// Le cadre de la tache
    protected RectangleNode rectangleStatusNode; 	// Avancement de la tache

    private TriangleNode triangleStartNode=null;
    private TriangleNode triangleEndNode=null;

    private Color borderColor = Color.black;
	private Color fillColor = borderColor;
    private Color borderStatusColor = borderColor;
	private Color fillStatusColor = borderStatusColor;
    protected byte alpha=64;
    /**
     * 64*2 = 128 does not fit a signed byte, so alphaStatus holds -128.
     */
    protected byte alphaStatus=(byte)(alpha*2);

    private Vector listGanttActionListener;
	GraphAction myGraphAction;
    private boolean isAdditional=false; 
    /**
     * Creation
     *
     * @param xStart abscisse du point de dépard
     * @param yStart ordonnée du point de dépard
     * @param width longeur de La tache (a predifinir par rapport a la l'echelle Temporelle du diagramme)
     * @param name Nom de la tache
     * @param status état indiquant le % d'avancement de la tache
     */
    public GanttMacroTask(float xStart,float yStart,float width, String name,GraphStatus status) {
		
		// rectangleNode must exist before setPercentageComplete, because that reads getWidth from
		// it.
		rectangleNode = new RectangleNode (xStart, yStart, width, height);
		rectangleNode.setBorderColor(borderColor);
		rectangleNode.setFillColor(fillColor, alpha);
		
		// The progress bar starts at width 0 and hidden. It only becomes visible once a non-zero
		// width is computed.
		rectangleStatusNode = new RectangleNode (xStart, yStart, widthStatus, height);
		rectangleStatusNode.setBorderColor(borderStatusColor);
		rectangleStatusNode.setFillColor(fillStatusColor, alphaStatus);
		rectangleStatusNode.setVisible(false);
		
		setPercentageComplete(status.getStatus());
		listGanttActionListener=new Vector();
		float gapText = .4f;
		// The label sits .4 world units right of the task end. setWidth keeps the same gap.
		textNode = new TextNode (name, xStart + width + gapText, yStart, Color.black,font,
		1, 1);
		
		createTriangles();
		addChild(textNode);
		addChild  (rectangleNode);
		addChild (rectangleStatusNode);
		
    }
    // Triangles en coordonnées pixel, dessinés aux extrémités de la tache
    private void createTriangles()
    {
        triangleEndNode=new TriangleNode(
            new Point2(-6,0),
            new Point2(0,0),
            new Point2(0,-9)
        );
        triangleStartNode=new TriangleNode(
            new Point2(6,0),
            new Point2(0,0),
            new Point2(0,-9)
        );
    }

    /**
     * Permet de changer la couleur qui identifie l'avancement de la tache.
     *
     * @param c couleur
     */
    public void setStatusColor(Color  c)
    {
        borderStatusColor = c;
    }

    /**
     * Permet de changer la couleur de la tache
     *
     * @param c couleur
     */
    public void setColor(Color c)
    {
        // Only stores the colour. Nothing is repainted, and normalAspect later overwrites
        // borderColor from the graph action.
        borderColor=c;
    }
	
    /**
     * method que l'on utilise pour revenir à un aspect normal de la tache
	 * pour la sortir d'un état selectionée ou additionnal
	 */
    private void normalAspect()
    {
        // Requires myGraphAction to be set. The fill is the border colour brightened five times,
        // drawn with alpha.
        borderColor=myGraphAction.color();
       		
        rectangleNode.setBorderColor (borderColor);
        rectangleNode.setFillColor (borderColor.brighter().brighter().brighter().brighter().brighter(), alpha);
        
		textNode.setFont(font);
        
        rectangleStatusNode.setBorderColor(borderColor);
        rectangleStatusNode.setFillColor(borderColor, alphaStatus);
    }
	/**
	 * Indique qu'il y a de possible changement de valeur de donnees sur la puce.
	 */
    public boolean isEditable()
    {
        return editable;
    }
    public void setEditable(boolean flag)
    {
        editable=flag;
    }

    /**
     * Permet de changer la longeur de la tache VRD.
     *
     * @param w valeur de ts
     */
    public void setWidth(float w)
    {
        // Shifts the label by the change in end position so the .4 gap holds. For example, x=1,
        // w=2 and label at 2.4 gives a label at 3.4.
        textNode.translateText(getX()+w+.4f-textNode.getX(),0);
        // The progress rectangle is resized so its width keeps the stored percentage of the new
        // width.
        rectangleNode.setSize(w,height);
        setPercentageComplete(percent);
        fireGanttActionChanged();
    }

    /**
     * Permet de changer l'abscisse de départ de la tache
     *
     * @param x valeur de ts
     */
    public void setX(float x)
    {
        textNode.translateText(x-getX(),0);
        rectangleNode.setPosition(x,getY());
        rectangleStatusNode.setPosition(x,getY());
        fireGanttActionChanged();
    }

    /**
     * Permet de changer le nom de la tache
     *
     * @param text nouveau nom de la tache
     */
    public void setText(String text)
    {
        textNode.setText(text);
    }

    /**
     * Permet de changer le % d'avancement de la tache
     *
     * @param c valeur  description
     */
    public void setPercentageComplete(float c)
    {
        // A value c <= 0 keeps the previous percent instead of resetting it. Example: width 2 and
        // percent 50 give widthStatus = 50*(2/100) = 1.
        float width=getWidth();

        if(c>0)
            percent=c;

        widthStatus=percent*(width/100f);

        // The bar is never hidden again once shown. A zero width just leaves the previous size.
        if(widthStatus!=0){
            rectangleStatusNode.setSize(widthStatus,height);
            rectangleStatusNode.setVisible(true);
        }
    }

    /**
     * Les methodes suivantes permettent d'ajouter, supprimer un Action lister
     * aux Ganttsubtask pour être avertie par les chaniges graphiques
     *
     * @param ga GanttActionListener a ajouter...
     */
    public void addGanttActionListener(GanttActionListener ga)
    {
        listGanttActionListener.addElement(ga);
    }
    public void removeGanttActionListener(GanttActionListener ga)
    {
        listGanttActionListener.removeElement(ga);
    }
    /**
     * Notifies listeners synchronously in insertion order, so links recompute immediately after
     * each geometric change.
     */
    public void fireGanttActionChanged()
    {
        EventObject e=new EventObject(this);
        for(int i=0;i<listGanttActionListener.size();i++){
            GanttActionListener ga=(GanttActionListener)listGanttActionListener.elementAt(i);
            ga.pointChanged(e);
        }
    }

    /**
     * getStartPoint renvoie la coordeé du début de la tache
     *
     * @return Point2
     */
    public Point2 getStartPoint()
    {
        // Both link anchor points sit at mid-height of the task (y + height/2).
        return new Point2(getX(),getY()+.5f*height);
    }
    
    /**
     * getEndPoint renvoie la coordeé de fin de la tache
     *
     * @return description
     */
    public Point2 getEndPoint()
    {
        return new Point2(getX()+getWidth(),getY()+.5f*height);
    }
    /**
     * getHeight renvoie l'hauteur de la tache (const height).
     *
     * @return description
     */
    public float getHeight()
    {
        return height;
    }

    /**
     * getWidth renvoie la longeur de la tache
     *
     * @return l'abscisse de la fin de la tache
     */
    public float getWidth()
    {
        return rectangleNode.getWidth();
    }

    /**
     * getX retoune l'abscisse de début de la tache
     *
     * @return l'abscicse de debut
     */
    public float getX()
    {
        return rectangleNode.getX();
    }

    /**
     * getY retoune l'ordonné de début de la tache
     *
     * @return l'ordonné de debut
     */
    public float getY()
    {
        return rectangleNode.getY();

    }

    /**
     *getPercentageComplete retoune le % d'avancement de la tache
     *
     * @return valeur du % d'avancement
     */
    public float getPercentageComplete()
    {
        // Returns the bar length in world units, not the stored percent.
        return widthStatus;
    }

    /**
     * translate méthode de translation de type float (ne modifie pas à
     * scallage de la tache, le facteur de scallage est mis à mis un package
     * précédemment)
     * @param tx float valeur de translation en X
     * @param ty float valeur de translation en Y
     */
    public void translate(float tx, float ty)
    {
        // The label, frame and progress bar move together so their offsets stay unchanged.
        // Listeners are told afterwards.
        textNode.translateText(tx,ty);
        rectangleNode.translateNode(tx,ty);
        rectangleStatusNode.translateNode(tx,ty);
        fireGanttActionChanged();
    }
    
    /**
     * getGraphAction: Renvoie l'objet graphAction associé
     *
     * @return l'objet graphAction associé a cette tache
     */
	@Override
	public GraphAction getGraphAction() {
		return myGraphAction;
	}

	/* (non-Javadoc)
	 * @see com.lanvebex.catweb.project.catlet.view.GanttAction#setGraphAction(com.lanvebex.catweb.graph.GraphAction)
	 */
	@Override
	public void setGraphAction(GraphAction g) {
		this.myGraphAction = g;
		// The aspect is refreshed at once, so g must not be null.
		normalAspect();
	}

	/* (non-Javadoc)
	 * @see com.lanvebex.catweb.project.catlet.view.GanttAction#isAdditional()
	 */
	@Override
	public boolean isAdditional() {
		return this.isAdditional;
	}

	/* (non-Javadoc)
	 * @see com.lanvebex.catweb.project.catlet.view.GanttAction#setAdditional(boolean)
	 */
	@Override
	public void setAdditional(boolean flag)
    {
        isAdditional=flag;
    }
	
    public void select()
    {
        selected=true;
        Color c=myGraphAction.selectionColor();

        rectangleNode.setBorderColor (c);
        rectangleNode.setFillColor (c.brighter (), alpha);
        textNode.setFont(selectionFont);

        rectangleStatusNode.setBorderColor(c);
        rectangleStatusNode.setFillColor(c, alphaStatus);
    }
	public void unselect()
    {
		selected=false;
		normalAspect();
    }

	public boolean isSelectable()
	{
		return true;
    }
	
	public boolean isSelected()
    {
		return selected;
    }

	/**
	 * L'action est elle surlignable en cas de passage du curseur.
	 */
	@Override
	public boolean isHighlighted() {
		return true;
	}
    /**
    	 * Translation des triangles
     * @param v
     * @param x
     * @param y
     * @return Matrix4
     */
    private Matrix4 getTransfo_triangles(VRD v,float x,float y)
    {

        float [] pos=new float[3];

        float h=v.getViewportHeight();
        int ox=v.getViewportX();
        int oy=v.getViewportY();

        v.worldToWindow(x,y,0,pos);

        float wx=pos[0];
        float wy=pos[1];

        return new Matrix4(new Vector3(wx-ox,oy+h-wy,0));
    }

    /**
     * Dessin de la tache
     *
     * @param vrd
     * @param pass description
     */
	public void draw(VRD vrd, int pass){

		// Hidden tasks push no pick name, so they cannot be picked.
		if (!isVisible ())
		return;

		// The name pushed here makes this task appear in pick paths for GanttSelector.
		vrd.pushName(this);

		rectangleNode.draw (vrd,pass);
		rectangleStatusNode.draw (vrd,pass);

		textNode.draw (vrd,pass);
		// Le dessin des triangles
		float x=getX();
		float y=getY();
		triangleStartNode.setXForm(getTransfo_triangles(vrd,x,y));
		triangleEndNode.setXForm(getTransfo_triangles(vrd,x+getWidth(),y));
		// The world projection is saved before switching to pixel projection. It must be restored
		// before popName so that later nodes draw in world coordinates.
		Matrix4 proj=vrd.getProjectionMatrix();

		vrd.setPixelProjection();

		triangleStartNode.setColor(borderColor);
		triangleStartNode.draw(vrd,pass);
		triangleEndNode.setColor(borderColor);
		triangleEndNode.draw (vrd,pass);
		vrd.setProjection(proj);

		vrd.popName();
	}
}
