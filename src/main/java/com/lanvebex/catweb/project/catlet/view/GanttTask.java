package com.lanvebex.catweb.project.catlet.view;

import com.lanvebex.catweb.graph.GraphAction;
import com.lanvebex.catweb.graph.GraphStatus;
import com.lanvebex.catweb.visu.nodes.Group;
import com.lanvebex.catweb.visu.util.Point2;

import java.awt.Color;
import java.awt.Font;
import java.util.EventObject;
import java.util.Vector;

/**
 * Gantt Task est la Tache du diagramme de Gantt. Elle elle est compose d'un rectangle(fond)
 * d'un rectangle(contour) et de 2 triangles partant du coin inff-gauche et
 * droit<br>
 * Les membres font des translations par rapport au point d'origine. Pour
 * manipuler les caractéristique geometrique de l'objet(tel que la taille, la
 * position,...),il faut utiliser les fonctions setProperty
 */
public class GanttTask extends Group implements GanttAction,GanttEditable
{
    protected static final Font font = new Font("Helvetica",Font.PLAIN,12);
    protected static final Font selectionFont=new Font("Helvetica",Font.BOLD,12);

    protected static final float height = .04f;    	// Hauteur The height of a task, fixed.

    boolean selected=false;

    boolean editable=false;

    float percent=0f;
    float widthStatus=0f;
	protected TextNode textNode;                 	// Nom de la tache
    protected RectangleNode rectangleNode;        	// Le cadre de la tache
    protected RectangleNode rectangleStatusNode; 	// Avancement de la tache

    private Color borderColor = Color.blue;
	private Color fillColor = new Color(100,100,255);
	private Color borderStatusColor = borderColor;
	private Color fillStatusColor = borderStatusColor;
	
    protected byte alpha=64;
    /**
     * (byte)(64*2) overflows to -128.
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
    public GanttTask (float xStart, float yStart,float width, String name,GraphStatus status)
    {
        rectangleNode = new RectangleNode (xStart, yStart, width, height);
        rectangleNode.setBorderColor (borderColor);
        rectangleNode.setFillColor (fillColor, alpha);
		
        rectangleStatusNode = new RectangleNode (xStart, yStart, widthStatus, height);
        rectangleStatusNode.setBorderColor(borderStatusColor);
        rectangleStatusNode.setFillColor(fillStatusColor, alphaStatus);
        rectangleStatusNode.setVisible(false);
		
		setPercentageComplete(status.getStatus());
        listGanttActionListener=new Vector();
        float gapText = .4f;
        textNode = new TextNode (name, xStart + width + gapText, yStart, Color.black,
                                 font, 1, 1);
        addChild(textNode);
        addChild  (rectangleNode);
        addChild (rectangleStatusNode);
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
        textNode.translateText(getX()+w+.4f-textNode.getX(),0);
        rectangleNode.setSize(w,height);
		
        // As in GanttMacroTask, the bar is resized to the stored percent of the new width.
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

   
    public void setPercentageComplete(float c)
    {
		float width=getWidth();
        if(c>0)
            percent=c;
		
		widthStatus=percent*(width/100f);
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
	@Override
	public void addGanttActionListener(GanttActionListener ga){
        listGanttActionListener.addElement(ga);
    }
	@Override
	public void removeGanttActionListener(GanttActionListener ga) {
        listGanttActionListener.removeElement(ga);
    }
	@Override
	public void fireGanttActionChanged() {
        EventObject e=new EventObject(this);
        for(int i=0;i<listGanttActionListener.size();i++){
            GanttActionListener ga=(GanttActionListener)listGanttActionListener.elementAt(i);
            ga.pointChanged(e);
        }
    }

    /**
     * getStartPoint renvoie la coordée du début de la tache
     *
     * @return Point2
     */
	@Override
	public Point2 getStartPoint() {
        return new Point2(getX(),getY()+.5f*height);
    }
    
    /**
     * getEndPoint renvoie la coordée de fin de la tache
     *
     * @return description
     */
	@Override
	public Point2 getEndPoint() {
        return new Point2(getX()+getWidth(),getY()+.5f*height);
    }
    /**
     * getHeight renvoie l'hauteur de la tache (const height).
     *
     * @return description
     */
	@Override
	public float getHeight() {
        return height;
    }

    /**
     * getWidth renvoie la longeur de la tache
     *
     * @return l'abscisse de la fin de la tache
     */
	@Override
	public float getWidth() {
        return rectangleNode.getWidth();
    }

    /**
     * getX retoune l'abscisse de début de la tache
     *
     * @return l'abscicse de debut
     */
	@Override
	public float getX() {
        return rectangleNode.getX();
    }

    /**
     * getY retoune l'ordonné de début de la tache
     *
     * @return l'ordonné de debut
     */
	@Override
	public float getY() {
        return rectangleNode.getY();

    }

    /**
     *getPercentageComplete retoune le % d'avancement de la tache
     *
     * @return valeur du % d'avancement
     */
    public float getPercentageComplete()
    {
        return widthStatus;
    }

	/* (non-Javadoc)
	 * @see com.lanvebex.catweb.project.catlet.view.GanttAction#translate(float, float)
	 */
	@Override
	public void translate(float tx, float ty)
    {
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
        // While selected, the selection look is kept. unselect applies the additional or normal
        // aspect afterwards.
        if(isAdditional&&!selected)
            additionalAspect();
        else if(!isAdditional&&!selected) {
            normalAspect();
		}
	}
    private void additionalAspect()
    {
        rectangleNode.setBorderColor (Color.gray);
		// Additional tasks use fixed gray and pink with low alpha, independent of the graph action
		// colours.
		rectangleNode.setFillColor (Color.pink, (byte) 16);
		
		textNode.setFont(font);
      
        rectangleStatusNode.setBorderColor(Color.gray);
		rectangleStatusNode.setFillColor(Color.pink, (byte) 32);
    }
	/**
	 * method que l'on utilise pour revenir à un aspect normal de la tache
	 * pour la sortir d'un état selectionée ou additionnal
	 */
    private void normalAspect()
    {
        // Requires myGraphAction to be set. The border colour is always re-read from it, so any
        // earlier colour is discarded.
        borderColor=myGraphAction.color();
       		
        rectangleNode.setBorderColor (borderColor);
		rectangleNode.setFillColor (borderColor.brighter().brighter().brighter().brighter().brighter(), alpha);
		textNode.setFont(font);
        
        rectangleStatusNode.setBorderColor(borderColor);
		rectangleStatusNode.setFillColor(borderColor, alphaStatus);
    }
		/* (non-Javadoc)
	 * @see com.lanvebex.catweb.project.catlet.view.GanttSelectable#select()
	 */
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
	/* (non-Javadoc)
	 * @see com.lanvebex.catweb.project.catlet.view.GanttSelectable#unselect()
	 */
	public void unselect()
    {
		selected=false;
		// Restores whichever non-selected aspect matches the current additional flag.
		if(isAdditional)
			additionalAspect();
		else
			normalAspect();
    }

	/* (non-Javadoc)
	 * @see com.lanvebex.catweb.project.catlet.view.GanttSelectable#isSelectable()
	 */
	public boolean isSelectable()
	{
		return true;
    }
	
	/* (non-Javadoc)
	 * @see com.lanvebex.catweb.project.catlet.view.GanttSelectable#isSelected()
	 */
	public boolean isSelected()
    {
		return selected;
    }

}
