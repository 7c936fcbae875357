package com.lanvebex.catweb.project.catlet.view;

import com.lanvebex.catweb.base.awt.ScrollerBar;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.MenuBarItem;
import com.lanvebex.catweb.base.util.MenuBarMenu;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.graph.GraphAction;
import com.lanvebex.catweb.graph.GraphBox;
import com.lanvebex.catweb.graph.GraphEntity;
import com.lanvebex.catweb.graph.GraphLink;
import com.lanvebex.catweb.graph.GraphMacroBox;
import com.lanvebex.catweb.graph.GraphReferential;
import com.lanvebex.catweb.project.catlet.model.ProjectModel;
import com.lanvebex.catweb.project.driverIF.CATDate;
import com.lanvebex.catweb.project.driverIF.CtxMenuCreator;
import com.lanvebex.catweb.project.driverIF.GanttGraphAction;
import com.lanvebex.catweb.project.driverIF.ProjectCalendar;
import com.lanvebex.catweb.project.driverIF.ProjectEditableEntity;
import com.lanvebex.catweb.project.driverIF.ProjectEditorListener;
import com.lanvebex.catweb.project.driverIF.ProjectLanguage;
import com.lanvebex.catweb.project.driverIF.ProjectLink;
import com.lanvebex.catweb.visu.interactor.BasicInteractor;
import com.lanvebex.catweb.visu.interactor.Reframe;
import com.lanvebex.catweb.visu.nodes.Group;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.scene.Drawing;
import com.lanvebex.catweb.visu.scene.Layer2D;
import com.lanvebex.catweb.visu.scene.LinearNode2D;
import com.lanvebex.catweb.visu.scene.Scene;
import com.lanvebex.catweb.visu.util.Matrix4;
import com.lanvebex.catweb.visu.util.Point2;
import com.lanvebex.catweb.visu.util.Vector2;
import com.lanvebex.catweb.visu.util.Vector3;
import com.lanvebex.catweb.visu.util.Viewpoint2D;
import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.SceneViewer;
import com.lanvebex.catweb.visu.view.View;
import com.lanvebex.catweb.visu.vrd.PickPathList;
import com.lanvebex.catweb.visu.vrd.PickRecord;
import com.lanvebex.catweb.visu.vrd.VRDCanvas;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Gantt chart view: a calendar strip on top and the task/link drawing below, sharing one x axis
 * counted in days. Rows run downward in steps of 0.1 world units.
 */
public class GanttView extends CommonView implements ViewInterface, PropertyChangeListener, ActionListener, AdjustmentListener, ComponentListener,
		 GanttSelectionListener, MouseMotionListener
{
	
	private static Trace projectTrace = Trace.getInstance("Project-Manager");
	
	ZoomGanttWindow zoomWindow;
	ZoomPanPolarGantt panPolarGanttB1;    //click to pan interactor button 1
	   	
	ProjectDialog projectPanel = null;
	boolean isSmoothlyReframe = false; ;
	
	GanttSelector relativeSelector; 
	GanttEditSelector editInteractor; 
	
	private PopupMenu contextualMenu; 
	private PopupMenu linkContextualMenu; 

	// Vecteurs de donnees
	private PropertyChangeSupport support;
	private Vector vecTaskDef;
	private Vector vecTaskOutDef;
	private Vector vecTaskInDef;
	private Vector vecRelation;     
	private String project;
	// Variables Agent graphique du planning
	private Hashtable hashActivity = new Hashtable();
	private Hashtable hashLink = new Hashtable();
	View ganttView,calendarView;
	public SceneViewer sceneViewerGantt;
	SceneViewer sceneViewerCalendar;    
	
	// Racines du graphe
	private Layer2D rootNode = null;
	private Group cellNode = null;
	private Layer2D ganttrootNode = null;
	private Group wallcellNode = null;
	private Group ganttGroupNode = null;
	private Group ganttActionGroupNode = null;
	private Group ganttLinkGroupNode = null;

	// Noeud calendrier
	CalendarNode calendarNode;
	WallpaperNode wallpaperNode;
	private Panel myPanel;

	// Bornes en jours (zoom min) (pas de limite en ce qui concerne le deplacement en x) 
	long currentBeginDay, currentEndDay, projectBeginDay, projectEndDay,beginDay, endDay,zoomMin; 

	// Bornes en lignes (Entre lineMin et lineMax il y a lineMax - lineMin entiers => lineMax - lineMin = numbers of lines))
	// Les interactions toucheront seulement currentBeginLine et currentEndLine
	final static int nbLineVisible = 19; // nombre de lignes visibles du scrooler vertical + 1
	int currentBeginLine = 0, currentEndLine = 0; // bornes de navigation du scroller vertical
	float lineMax = 0.0f, lineMin = 0.0f; // valeur reel des bornes
	ScrollerBar scrollvertical, scrollhorizontal;
	float yEye = 0.0f, xEye = 0.0f , yEyeCalendar = 0.0f;
	int granularity = 0;
	Vector newVecTaskSelected,oldVecTaskSelected = new  Vector();
	Vector newVecLinkSelected, oldVecLinkSelected = new  Vector();

	String str_showRelatives = ProjectLanguage.getWidgetsString("Str_showRelatives");
	String str_showEntireGraph = ProjectLanguage.getWidgetsString("Str_showEntireGraph");
	String str_taskInformation = ProjectLanguage.getWidgetsString("Str_taskInformation");
	String str_linkInformation = ProjectLanguage.getWidgetsString("Str_LinkTitle");
	
	Vector prevViewpointsHistory;
	Vector nextViewpointsHistory;
	long[] oldPeriod = new long[2];
	
	//Object Cursor
	Cursor  cursorResize;
	Cursor  cursorMove;
	

// =============================================================================================================================================
// CONSTRUCTOR Methods
// =============================================================================================================================================

	public GanttView () {
		
        newVecTaskSelected= new Vector();
        newVecLinkSelected= new Vector();
        prevViewpointsHistory = new Vector();
        nextViewpointsHistory = new Vector();

        support = new PropertyChangeSupport(this);
        
		myPanel = new Panel();
		myPanel.setLayout(new BorderLayout(0,0));
		Panel panelGantt = new Panel(); 
		panelGantt.setLayout(new BorderLayout(0,0));
		// Création des vues viewInterface.
		createGanttView();
		panelGantt.add("Center",ganttView);
		myPanel.add("Center",panelGantt);

        // Création des barres de défilement.
        scrollvertical  = new ScrollerBar(1, 0, 255, 0,255);
        scrollhorizontal = new ScrollerBar(0, 0, 255, 0,255);
        // Self, ecoute les barres de défilement.           
		scrollhorizontal.addAdjustmentListener(this);
		scrollvertical.addAdjustmentListener(this);
		scrollvertical.setVisible(true);
		scrollhorizontal.setVisible(true);
		myPanel.add("East", scrollvertical);
		myPanel.add("South", scrollhorizontal);
		// Création & ajout du calendrier.
		createCalendarView();
		panelGantt.add("North",calendarView);			
		cursorResize = new Cursor(Cursor.E_RESIZE_CURSOR);
		cursorMove = new Cursor(Cursor.MOVE_CURSOR);

		// Création des echelles et contexte de dessin.
		createContext();

		contextualMenu = new PopupMenu();
		contextualMenu.add(new MenuItem(str_showRelatives));
		contextualMenu.add(new MenuItem(str_showEntireGraph));
		contextualMenu.add(new MenuItem(str_taskInformation));

		linkContextualMenu = new PopupMenu();
		linkContextualMenu.add(new MenuItem(str_linkInformation));

		contextualMenu.addActionListener(this);
		myPanel.add(contextualMenu);
		linkContextualMenu.addActionListener(this);
		myPanel.add(linkContextualMenu);
		
		// Affichage calendar & Gantt
		calendarView.repaint();
		ganttView.repaint();

		projectTrace.println("GanttView OK.");
	}	

	/**
		* Creation of the view1.
		*/
	private void createGanttView() {
       	sceneViewerGantt = new SceneViewer();
        ganttView = sceneViewerGantt.getMainView();
		((VRDCanvas) ganttView).openDriver("ogl");
		
		Viewpoint2D vpGantt = new Viewpoint2D();
		vpGantt.setEyePosition(new Point2(0.0f, 0.0f));
		vpGantt.useAspect(false);
        ganttView.setViewpoint(vpGantt);
		try{
			InputChar dualKeyIC = new InputChar(401, 82, 64, 0, false); //"r"
			BasicInteractor intReframe = new Reframe(dualKeyIC,ganttView);
			intReframe.setShortcutMode();
			ganttView.addToInteractorList(intReframe); 
		
			InputChar leftClickIC = new InputChar(501, 0, 1, 1, false);
			editInteractor = new GanttEditSelector( leftClickIC, this, true); 
			((BasicInteractor)editInteractor).setPriority(45);
			((BasicInteractor)editInteractor).setShortcutMode();
			editInteractor.addGanttSelectionListener(this);
			ganttView.addToInteractorList(editInteractor); 

			InputChar theIC2 = new InputChar(500, 0, 16, 1, true);
			relativeSelector = new GanttSelector( theIC2, ganttView, true); 
			((BasicInteractor)relativeSelector).setPriority(45);
			((BasicInteractor)relativeSelector).setShortcutMode();
			relativeSelector.addGanttSelectionListener(this);
			ganttView.addToInteractorList(relativeSelector); 

			InputChar panIC = new InputChar(501, 0, 4, 1, false);
			BasicInteractor panInteractor = new ZoomPanPolarGantt( panIC, this, 1);
			panInteractor.setPriority(45);
			ganttView.addToInteractorList(panInteractor); 

			InputChar panIC1 = new InputChar(501, 0, 1, 1, false);
			panPolarGanttB1 = new ZoomPanPolarGantt( panIC1, this, 1);
			((BasicInteractor)panPolarGanttB1).setActive(false);
			((BasicInteractor)panPolarGanttB1).setPriority(45);
            panPolarGanttB1.activeAfterStop(false);
			ganttView.addToInteractorList(panPolarGanttB1); 
			
			InputChar panIC2 = new InputChar(501, 0, 132, 1, false);
			BasicInteractor panInteractor1 = new ZoomPanPolarGantt( panIC2, this, 0);
			panInteractor1.setPriority(45);
			ganttView.addToInteractorList(panInteractor1); 
	            
			InputChar b0IC = new InputChar(501, 0, 1, 1, false);
			zoomWindow = new ZoomGanttWindow( b0IC, this);
			((BasicInteractor)zoomWindow).setPriority(45);
			((BasicInteractor)zoomWindow).setShortcutMode();
			((BasicInteractor)zoomWindow).setActive(false);
			ganttView.addToInteractorList(zoomWindow); 
	        
	        
           InputChar selectIC = new InputChar(501, 0, 129, 1, false);
   			GanttSelector selector = new GanttSelector( selectIC, ganttView, false); 
   			selector.setShortcutMode();
   			((BasicInteractor)selector).setPriority(45);
   			selector.addGanttSelectionListener(this);
   			ganttView.addToInteractorList(selector); 

   			
			}
				catch(Exception ex) {
					projectTrace.println(" interactors Creation Failed ");  
					if (projectTrace.getActive()) {
						ex.printStackTrace();
					}
				} 

		// scene sur le composant View1 (Vue principale).
		Scene sceneGantt = ganttView.getScene();
		// Affectation des attributs visuels.
		sceneGantt.setBackgroundColor(Color.white);
		sceneGantt.enableWireGrid2D(true);
		sceneGantt.getWireGrid2D().setAutoAdjustMode(false);
		sceneGantt.getWireGrid2D().setSteps(new Vector2(1, 1));
		sceneGantt.setDrawingAntialiasing(false);

		// composition des drawing.
		Drawing drawingGantt = new Drawing();

		// récupération de la racine 2D de la scene.
		Layer2D RootGantt = sceneGantt.get2DLayer();
		// Ajout de la tete du graphe à la racine.
		((Group)RootGantt).addChild( drawingGantt );
			
		// listener pour savoir quand on passe sur le composant.
		((Component)ganttView).addMouseMotionListener(this);
	
		ganttView.setHaveBeenFullyInitialized(true);
		projectTrace.println("Gantt view (view in center) OK.");		

	}

	/**
		* Creation of the Calendar View.
		*/
	private void createCalendarView() {
        sceneViewerCalendar = new SceneViewer();
        calendarView = sceneViewerCalendar.getMainView();
		((VRDCanvas) calendarView).openDriver("ogl");

		Viewpoint2D vp = new Viewpoint2D();
		vp.setEyePosition(new Point2(0.0f, 0.0f));
        int width = ((Component)ganttView).getSize().width;
		((Component)calendarView).setSize(width,50);
		vp.useAspect(false);
        calendarView.setViewpoint(vp);

		// scene sur ce composant.
		Scene sceneCalendar = calendarView.getScene();
		// Affectation des attributs visuels.
		sceneCalendar.setBackgroundColor(Color.white);
		sceneCalendar.enableWireGrid2D(true);
		sceneCalendar.getWireGrid2D().setAutoAdjustMode(true);

		// composition des drawing.
		Drawing drawingCalendar = new Drawing();
		// récupération de la racine 2D de la scene.
		Layer2D RootCalendar = sceneCalendar.get2DLayer();
		// Ajout de la tete du graphe à la racine.
		((Group)RootCalendar).addChild( drawingCalendar );

		((Component)calendarView).setVisible(true);
		calendarView.setHaveBeenFullyInitialized(true);
		projectTrace.println("Calendar view (view in top) OK.");

	}

	  // passage des parents aux enfant
	private void createContext(){
		// Racine du planning en haut
		rootNode = calendarView.getScene().get2DLayer(); // Rnpath
		// noeud cellule
		cellNode = new Group();        // C(3)
		// nouvelle cellule
		((Group)rootNode).addChild( cellNode );                  // C(3)-Rnpath
		// Racine du planning en centre
		ganttrootNode = ganttView.getScene().get2DLayer();        // Rpath
		// nouveau papier peint
		wallcellNode = new Group();        
		ganttGroupNode = new Group();
		((Group)ganttrootNode).addChild( wallcellNode );
		((Group)ganttrootNode).addChild( ganttGroupNode );        // G(2) - Rpath
		// noeud action
		ganttActionGroupNode = new Group();       
		ganttLinkGroupNode = new Group(); 
		ganttGroupNode.addChild(ganttActionGroupNode);            // A1 - A(3) - G(2)
		ganttGroupNode.addChild(ganttLinkGroupNode);              // A2 - A(3) - G(2)
	}
 
// =============================================================================================================================================
// Functional Methods
// =============================================================================================================================================
    public void removeAll() {
		// Supprime tous les noeud gantt du noeud G(2)
		ganttActionGroupNode.removeAllChildren();
		ganttLinkGroupNode.removeAllChildren();
		ganttView.repaint();
	}

	public void initProjectPanel(Frame theWork){
//		If the dialog is already instanciated,
//		it must not be instanciated again...
		if(projectPanel == null){
            projectPanel = new ProjectDialog(theWork);
		} 
		projectPanel.setVisible(false);
	}

	public void setProjectList(String[] projectList){ 
	}

	public void setAllRessources(String[] vecRessources){ 
		for (int i = 0; i < vecRessources.length; i++) {
			projectTrace.println(" # ajout des éléments dans le choice");
		}
	}

// =========================================================
// SET Activities Results
// =========================================================
    // Apparition et expansion
    void setActivity(Vector vec) {
		// Efface les actions déjà insérées
		lineMax = 0;
		lineMin = 0;
		removeAll();  
		// Rows are 0.1 world units apart and the list is centred on y = 0, so the first row sits
		// at size*0.1/2. For 5 tasks that is 0.25 and the rows run 0.25, 0.15, 0.05, -0.05, -0.15.
		float newY = (float) (vec.size() * 0.1 / 2.0);
		// For an odd count the top row is itself lineMax. For an even count, lineMax is raised by
		// half a row (0.05) above the first row.
		if(vec.size() % 2 == 1) {
			lineMax =  newY;
		}
		else {
			lineMax =  newY + 0.05f;
		}
		// Ajoute les actions graphiques du vecteur au planning s'ils ne sont pas déjà dans le hashTable
		for (Enumeration enumeration = vec.elements(); enumeration.hasMoreElements();){
			GraphAction currentAction = (GraphAction)enumeration.nextElement();
			// Utilise le hashTable pour évaluer si l'action a déjà un noeud graphique
			GanttAction g;
            g=((GanttAction)hashActivity.get(currentAction));
            if (g!=null) {
                g.translate(0,newY-g.getY());
                g.setAdditional(false);
                ganttActionGroupNode.addChild((Node)g);
            } else 
				addActivity(currentAction,newY);
			// Each further task goes one row lower, since y decreases downwards in this layout.
			newY -= 0.1;
		}
		// After the loop newY is one row below the last task, so lineMin is an empty slot rather
		// than the bottom task's y.
		lineMin = newY ;
 		// Line indices are tenths of world y, padded by one row on each side. For lineMin = -0.25
 		// this gives (int)(-3.5) = -3, because the cast truncates toward zero.
 		currentBeginLine = (int)((lineMin - 0.1) * 10.0);
		currentEndLine   = (int)((lineMax + 0.1) * 10.0);
		// The window is clamped to nbLineVisible rows counted down from the top, so a long list
		// opens scrolled to its first tasks.
		if (currentBeginLine < (currentEndLine - nbLineVisible)) 
			currentBeginLine = currentEndLine - nbLineVisible;
		// The wallpaper must be resized before the scroll and reframe steps, so the background
		// covers the new line range when the view is repainted.
		resizeWallpaperNode(lineMin, lineMax);
		computeVerticalScroll();
		reframeOnLine(currentBeginLine, currentEndLine);
		computeHorizontalScroll();
		reframeOnPeriod(currentBeginDay, currentEndDay);
		ganttView.repaint();
		// Ajoute les relations au planning
		support.firePropertyChange("Relationships", null, vec);
		projectTrace.println(" # vec.size() in SetActivity " + vec.size());
	}

    /**
     * Appends the descendant tasks below the current bottom row and extends lineMin. Rows already
     * placed are not moved.
     */
    void setActivityOut(Vector vec) {
		// Ajoute les actions graphiques du vecteur au planning s'ils ne sont pas déjà dans le hashTable
		float newY = lineMin;    	 
		for (Enumeration enumeration = vec.elements(); enumeration.hasMoreElements();){
			GraphAction currentAction = (GraphAction)enumeration.nextElement();
			// Utilise le hashTable pour évaluer si l'action a déjà un noeud graphique
            GanttAction g;
            g=((GanttAction)hashActivity.get(currentAction));
            if (g!=null) {
                g.translate(0,newY-g.getY());
                // A node that is reused here is flagged additional, while setActivity clears the
                // flag. The flag marks tasks shown as relatives rather than as the main set.
                g.setAdditional(true);
	   			ganttActionGroupNode.addChild((Node)g);
            } else 
				addActivity(currentAction,newY);
			// vecTaskDef must already be set (it is set by the "Actions" event). Otherwise
			// addElement throws a NullPointerException.
			vecTaskDef.addElement(currentAction);
			newY -= 0.1;
		}
		lineMin = newY;

 		currentBeginLine = (int)((lineMin - 0.1) * 10.0);
		if (currentBeginLine < (currentEndLine - nbLineVisible)) 
			currentBeginLine = currentEndLine - nbLineVisible;
		resizeWallpaperNode(lineMin, lineMax);
		
		computeVerticalScroll();
		reframeOnLine(currentBeginLine, currentEndLine);
		ganttView.repaint();

		support.firePropertyChange("Relationships", null, vecTaskDef); 
	}

    /**
     * Prepends ascendant tasks above the current top row, moving upward by 0.1 for each task, and
     * extends lineMax.
     */
    void setActivityIn(Vector vec) {

		// Position en haut du nouveau bloc de taches
		float newY = (float)(lineMax + 0.1);

		// Ajoute les actions graphiques du vecteur au planning s'ils ne sont pas déjà dans le hashTable
		for (Enumeration enumeration = vec.elements(); enumeration.hasMoreElements();){
			GraphAction currentAction = (GraphAction)enumeration.nextElement();
			// Utilise le hashTable pour évaluer si l'action a déjà un noeud graphique
			GanttAction g;
            g=((GanttAction)hashActivity.get(currentAction));
            if (g!=null) {
                g.translate(0,newY-g.getY());
                g.setAdditional(true);
	   			ganttActionGroupNode.addChild((Node)g);
            } else 
				addActivity(currentAction,newY);
			vecTaskDef.addElement(currentAction);
			newY += 0.1;
		}		
		// newY ends one row past the last task added, the same convention that setActivity uses
		// for lineMin.
		lineMax =  newY ;
		currentEndLine = (int)((lineMax + 0.1) * 10.0);
		if (currentBeginLine < (currentEndLine - nbLineVisible)) 
			currentBeginLine = currentEndLine - nbLineVisible;
		resizeWallpaperNode(lineMin, lineMax);
		computeVerticalScroll();
		reframeOnLine(currentBeginLine, currentEndLine);
		ganttView.repaint();
		support.firePropertyChange("Relationships", null, vecTaskDef);
	
	}

    /**
		* Reframe horizontalement la vue sur le vecteur des taches.
		*/
    public void reframeOnVecTask() {
		// The bounds start inverted (10000 and 0) so the first node found replaces both. If no
		// task has a node, begin stays 10000 and the view lands near day 10000.
		float begin = 10000, end = 0;	
		Enumeration enumeration;
		// Parcours le vecteur des taches
		enumeration = vecTaskDef.elements();
		while (enumeration.hasMoreElements()) {
			// noeud courant
			GraphAction currentAction = (GraphAction)enumeration.nextElement();
			// Recherche son noeud graphique
            GanttAction g;
            g=((GanttAction)hashActivity.get(currentAction));
			if (g!=null) {
                float posX = g.getX();
                float width = g.getWidth();
                float endX = posX + width;

                // Deduit les nouvelles bornes (recherche minimal et maximal)
                if ( posX < begin) { 
	    			begin = posX;} 
                if (endX > end) { 
	    			end = endX; }
			}
		}
		// Marge : 15% de la longueur totale, au moins 10 jours
        int width= (int)((end - begin) * 0.15);
        if (width < 10) {
			width = 10;
		}
        /// left margin is 1/3 of the right margin
        currentBeginDay = (long)(begin - width/3);
        currentEndDay   = (long)(end + width) ;
		
		reframeOnPeriod(currentBeginDay, currentEndDay);
		computeHorizontalScroll();
		// Affiche
		ganttView.repaint();
    }

    public void reframeOnTask(GraphAction x) {
		// Obtient son noeud graphique
        GanttAction g;
        g=((GanttAction)hashActivity.get(x));
		if (g==null) return;
        // The view centres on the middle of the bar, not on its start.
        float posX = g.getX()+g.getWidth()/2.f;
        float posY = g.getY();    
		
		//recentrer les bornes par rapport
		long deltaTemporal = currentEndDay-currentBeginDay;
        // Keeps the current zoom (the day span) and only moves the window.
        currentBeginDay = (long)(posX - deltaTemporal/2);
        currentEndDay = currentBeginDay + deltaTemporal;
		reframeOnPeriod(currentBeginDay, currentEndDay);
		computeHorizontalScroll();

		int deltaVertical = currentEndLine-currentBeginLine;
        // Row y is turned into a line index (y*10) and the window is centred there. The top is
        // then clamped to getEndLine().
        currentEndLine =(int) (posY*10.0f + deltaVertical/2.0f);
		if(currentEndLine > getEndLine()) {
			currentEndLine = getEndLine();
		}
        currentBeginLine = currentEndLine - deltaVertical ;
		// The bottom is clamped to getBeginLine() by shifting the whole window upward. If the
		// window is taller than the content, the top may pass getEndLine().
		while(currentBeginLine < getBeginLine()) {
            currentBeginLine = getBeginLine();
            currentEndLine   = currentBeginLine + deltaVertical ;
		}
		reframeOnLine(currentBeginLine, currentEndLine);
		computeVerticalScroll();
		ganttView.repaint();
	}

// ============================================================================
// Graph Permits Methods
// ===============================================================================
    // Rafraichissement de la position et des dimensions de la tache x
    public void refreshTask(GraphAction x) {
		float ref = 0f; // position de son noeud parent ( Gref )
        GanttAction g;
        g=((GanttAction)hashActivity.get((GraphAction)((GraphEntity)x).getGraph()));
        if (g != null) {
            ref = g.getX();    
		}
		// Recherche son noeud graphique et en profite pour le récuperer
        g=((GanttAction)hashActivity.get(x)); 
        if (g!=null){
            // A GraphAction that is not a GraphBox keeps width 0, as a checkpoint does.
            float posX = x.index();
            float width = 0;
            String taskName = x.getName();
			if (x instanceof GanttGraphAction) {
				taskName = ((GanttGraphAction) x).getGanttDisplayName();
			}
			if ( x instanceof GraphBox) {
				width = ((GraphBox) x).endIndex() - posX;
			}
			float completion = x.status().getStatus();
			// Repositionne
			((GanttEditable)g).setX(ref + posX);
            ((GanttEditable)g).setWidth(width);
			((GanttEditable)g).setPercentageComplete(completion);
			((GanttEditable)g).setText(taskName);
			
			// All link nodes are dropped and rebuilt through the "Relationships" event, so arrows
			// follow the moved bar. Cached GanttLink objects stay in hashLink and setLink re-adds
			// them.
			ganttLinkGroupNode.removeAllChildren();
			support.firePropertyChange("Relationships", null, vecTaskDef);
    	} 
		ganttView.repaint();
	}

    /**
     * Inserts the subtasks of macro task x directly below it, pushing every lower row down by size
     * rows. The node of x must be in hashActivity, or mt.getY() throws.
     */
    public void insertActivity(GraphMacroBox x, Vector vec) {
        GanttAction mt;
        GanttAction g;
        mt=((GanttAction)hashActivity.get(x));
        // Noeud gantt de la macrotache recherchée (mt)
        // Position de mt dans le planning(posRef) et son position x(posX)
        float posRef = mt.getY();  
        float posX = mt.getX();    
		// nouvelle position des taches
        float newY = posRef, newX; 
		int size = vec.size(); 
        projectTrace.println(" # insertActivity for " + ((GraphAction) x).getName() + " from " + posRef + " with " + size + " lines to insert");

		// 1- Déplace les macro-taches qui sont au-dessus de la macro-tache mt
        // Parcours l'ensemble des noeuds gantt
        for (Enumeration enumeration = hashActivity.elements(); enumeration.hasMoreElements();){
            g=((GanttAction)enumeration.nextElement());
			// Si son Y est au dessus de mt
			if (g.getY() < posRef) {
				// translation de taille - ( size * 0.1 )
				g.translate(0,(float)-(size*0.1));
			}
		}
		// 2- Ajoute les nouvelles taches dans le planning
		// Parcours le vecteur vec (noeud gantt à insérer)
		for (Enumeration enumeration = vec.elements(); enumeration.hasMoreElements();){
			// Extrait son noeud graphique de vec
			GraphAction currentAction = (GraphAction)enumeration.nextElement();
			// Diminue la position y des nouveaux noeud gantt
			newY -= 0.1;
			// Recherche son noeud graphique dans l'hastable
            g=((GanttAction)hashActivity.get(currentAction));
            if (g != null) { // En cas d'expand si le noeud existe déjà
				// Ancienne position du noeud gantt
				float oldY = g.getY();
				// apply l'offset spécifie par le formulateur
				newX = currentAction.index() + posX - g.getX();
				// affectation de l'image à ajouter
				g.setAdditional(false);
				// Assigne sa nouvelle valeur
                g.translate(newX,newY-oldY);
				projectTrace.println(" # insert Activity " + currentAction.getName() + " in " + (newY - oldY));
    			ganttActionGroupNode.addChild((Node)g);
			}
			else { 
				// En cas de expand et si le noeud n'existe pas encore
				addActivity(currentAction,newY);
                // Recherche son noeud gantt( apres addActivity ) et l'assigne à son noeud parent
                ((GanttAction)hashActivity.get(currentAction)).translate(posX,0);
			}		
			vecTaskDef.addElement(currentAction);
		}
		// The content grows downward by exactly the number of inserted rows.
		lineMin -= size * 0.1;
 		currentBeginLine = (int)((lineMin - 0.1) * 10.0);
		if (currentBeginLine < (currentEndLine - nbLineVisible))
				currentBeginLine = currentEndLine - nbLineVisible;
		resizeWallpaperNode(lineMin, lineMax);
    	computeVerticalScroll();
		reframeOnLine(currentBeginLine, currentEndLine);
		reframeOnPeriod(currentBeginDay, currentEndDay);
		ganttView.repaint();
		support.firePropertyChange("Relationships", null, vecTaskDef);
	}
	//Affiche le contenu du VecTaskDef
	 private void whatInTheVecTaskDef(){
			 projectTrace.println("");
		     for(Enumeration enumeration = vecTaskDef.elements();enumeration.hasMoreElements();){
		   		GraphAction ga = (GraphAction)enumeration.nextElement();
		   		projectTrace.println(" VecTaskDef Element " + ga.getName());
		 	}
     }
	
	
    /**
     * Removes the subtasks of macro x and closes the gap. If x itself is not displayed, the call
     * climbs to its parent graph until it finds a displayed ancestor.
     */
    public void removeActivity(GraphMacroBox x, Vector vec) {
		// Macro-tache à laquelle on enleve des sous-taches 
		if(!vecTaskDef.contains(x)) {
			removeActivity((GraphMacroBox)((GraphEntity)x).getGraph(),vec);
			return;
		}
		// Noeud gantt de la macrotache recherchée (mt)
        GanttAction mt;
        GanttAction g;
        // Position de mt dans le planning
        float posRef = ((mt=( GanttAction)hashActivity.get(x))).getY();
		projectTrace.println(" # removeActivity for " + ((GraphAction) x).getName() + " from line " + posRef + " with " + vec.size() + " lines to remove");
		int size = vec.size(); 
		// parcours l'ensemble des noeuds
        for (Enumeration enumeration = hashActivity.elements(); enumeration.hasMoreElements();){
            g=((GanttAction)enumeration.nextElement());
			// Si leur posY est au dessus de mt
			if (g.getY() < posRef) {
				// translate le noeud gantt de size
				g.translate(0,(float)(size * 0.1));
			}
		}
		// Supprime les taches du planning
		for (Enumeration enumeration = vec.elements(); enumeration.hasMoreElements();){
			GraphAction currentAction = (GraphAction)enumeration.nextElement();
			// Recherche son noeud gantt dans le hashTable
            g=((GanttAction)hashActivity.get(currentAction));
	    ganttActionGroupNode.removeChild((Node)g);
			vecTaskDef.removeElement(currentAction);
		}
		lineMin += size * 0.1;
		/// WHAT IF currentBeginLine>new position de bronode!
		if (currentBeginLine < getBeginLine()) {
			//shift currentEndLine by the same difference
			int beginLine = getBeginLine();
			currentEndLine = currentEndLine + beginLine - currentBeginLine;
			currentBeginLine = beginLine;
			if (currentEndLine > getEndLine())  {
				currentEndLine = getEndLine() ;
			 }
		}
		resizeWallpaperNode(lineMin, lineMax);
		// Affiche
		computeVerticalScroll();
		reframeOnLine(currentBeginLine, currentEndLine);
		ganttView.repaint();
		//reinitialise links
		ganttLinkGroupNode.removeAllChildren();
		support.firePropertyChange("Relationships", null, vecTaskDef);
	}


// =======================================================================================================
// Methods Ganttactiontechnical
// =======================================================================================================
	// ajoute un noeud d'action à une position donnée
	public void addActivity(GraphAction x, float y) {
		float posX = x.index(); 
		projectTrace.println(" # addActivity " + x.getName() + " in " + posX);
		float posY = y;
		String  taskName = x.getName();
		if (x instanceof GanttGraphAction) {
			taskName = ((GanttGraphAction) x).getGanttDisplayName();
		}
		Group g;
		if ( x instanceof GraphMacroBox) {
			float width = ((GraphBox) x).endIndex() - posX;
			g = new GanttMacroTask(posX,posY,width,taskName,x.status());
		}
		else if ( x instanceof GraphBox) {
			float width = ((GraphBox) x).endIndex() - posX;
			g = new GanttTask(posX,posY,width,taskName,x.status());
		}
		else {
			g = new GanttCheckPoint(ganttView,posX,posY,taskName,x.status());
		}
        //noeud GanttAction
		((GanttAction)g).setGraphAction(x);
		hashActivity.put(x, g);
		// Ajout au noeud G(2) = { G(1) U L(3) }
		ganttActionGroupNode.addChild(g);
		// A task that was already selected (for example, from the sheet) is shown selected as soon
		// as it appears.
		if(newVecTaskSelected.contains(x)){
			((GanttSelectable)g).select();
		}
		
		if(x instanceof ProjectEditableEntity){
			((GanttEditable)g).setEditable(true);
		}
		 
	}

	/**
	 * Drops the link from the cache first, so a second call for the same link returns early. Both
	 * end nodes are expected to still be registered.
	 */
	public void removeLink(GraphLink link){
        GanttLink ganttlink = (GanttLink) hashLink.remove(link);
        if (ganttlink==null) {
            return;
        }
		projectTrace.println(" remove link ");
        GanttAction ga= (GanttAction) hashActivity.get(link.from());
        GanttAction ga2= (GanttAction) hashActivity.get(link.to());
        ga.removeGanttActionListener(ganttlink);
        ga2.removeGanttActionListener(ganttlink);
        ganttLinkGroupNode.removeChild(ganttlink);
		ganttView.repaint();
	}

	public void setLink(Vector vec) {
		for (Enumeration enumeration = vec.elements(); enumeration.hasMoreElements();){
			GraphLink currentLink = (GraphLink)enumeration.nextElement();
			GanttLink glink = (GanttLink)hashLink.get(currentLink);
			if(glink==null) {
				addLink(currentLink);
			}
			else{
				ganttLinkGroupNode.addChild(glink);
			}
		}	
 		ganttView.repaint();
  
	}

	/**
	 * A link is drawn only when both ends have a node. Otherwise it is silently skipped and not
	 * cached, so a later setLink retries it.
	 */
	public void addLink(GraphLink gl) {
	
		GanttAction g1= (GanttAction)hashActivity.get(gl.from());
		GanttAction g2= (GanttAction)hashActivity.get(gl.to());
		if (g1 != null && g2 != null) {
			GanttLink link = new GanttLink(g1,g2);
			// Links with an associated document are drawn 2 pixels thick.
			if  ( ( (ProjectLink) gl ).associatedDoc() != null ) 
				( (LinearNode2D) link).setLineWidthInPixel(2.0f);

			link.setGraphLink(gl);
			g1.addGanttActionListener(link);
			g2.addGanttActionListener(link);
            // couleur des lien
            ((ArrowNode)link).setColor(((GraphEntity)gl).color());
            hashLink.put(gl,link);
			ganttLinkGroupNode.addChild(link);
    	}
	}

// ================================================================================================================================
// Specifics Drawing Methods 
// ================================================================================================================================

	/*************** recuperer les bornes de l'écran et les divers parametre de visu **/
    public void initCalendar(GraphReferential pi) {
		// Effacement de tous ce qui a été produit
		// remove the object drawing out of the root
		cellNode.removeAllChildren();
		wallcellNode.removeAllChildren();

		removeAll();  
        newVecTaskSelected.removeAllElements();


        hashActivity.clear();
        hashLink.clear();
		ganttView.refresh();
		calendarView.refresh();
        if (pi != null) {
	    // Récupération de l'interval de temps de la facade
	    float begin = pi.startIndex();
	    float end = pi.endIndex();  
	    /// marge de deplacement a gauche (1/3) et a droite
	    int width= (int) ((end - begin) * 0.15);
	    if (width < 10) {
		width = 10;
	    }
	    CATDate startdate =((ProjectCalendar)pi).dateFor(begin);
	    CATDate finishdate = ((ProjectCalendar)pi).dateFor(end);
	    // Set des dates du Graph
	    projectPanel.setStart(startdate.getFormatText(CATDate.Xformat));
	    projectPanel.setFinish(finishdate.getFormatText(CATDate.Xformat));
		        /// set the new limits of drawing (1/3 of width)
	    ((GregorianCalendar) startdate).add(Calendar.DAY_OF_MONTH,-width/3);
	    ((GregorianCalendar) finishdate).add(Calendar.DAY_OF_MONTH,width);
	    
	    projectBeginDay = (long)(begin - width/3);
	    projectEndDay = (long)(end + width);
	    
	    // Cree le calendrier du planning 2D
	    calendarNode = new CalendarNode(startdate, finishdate);
	    
	    // papier peint d'arrière plan
	    wallpaperNode = new WallpaperNode(startdate, finishdate); 
	    
	    // Place des cellule en x=debut de la facade
	    ((Node)calendarNode).setXForm(new Matrix4(new Vector3(projectBeginDay, -1.0f, 0.0f)));
	    ((Node)wallpaperNode).setXForm(new Matrix4(new Vector3(projectBeginDay, -1.02f  , 0.0f)));
	    
	    cellNode.addChild( calendarNode );
	    wallcellNode.addChild(wallpaperNode); 
			// Plus grand zoom est de 3 ans
	    if (projectEndDay-projectBeginDay < 3*365){
		zoomMin=3*365;
			} else {
				zoomMin=projectEndDay - projectBeginDay;
				}
			granularity = 0;
			currentBeginLine =0;
			currentEndLine = 0;
			lineMin = lineMax = 0f; 
			// Reframe en Y
			computeVerticalScroll();
			
			reframeOnLine(currentBeginLine,currentEndLine);
			// Reframe en X
			beginDay = projectBeginDay -1 ;
			endDay = projectEndDay +1;
			currentBeginDay = projectBeginDay;
			currentEndDay = projectEndDay;
			computeHorizontalScroll();
			reframeOnPeriod(currentBeginDay, currentEndDay);
		}
		ganttView.repaint();
		calendarView.repaint(); 
	}
	
	public void setSmoothlyReframe(boolean theSmoothlyReframe){	
		isSmoothlyReframe = theSmoothlyReframe;
	}
	
	public boolean isSmoothlyReframe(){
		return isSmoothlyReframe;
	}

	// Reframe en X
	public void reframeOnPeriod(long begin, long end) {
		// This does nothing until initCalendar has built the calendar.
		if (calendarNode==null ||wallpaperNode == null) {
	    	return;
		}
		// Granularite des repaires en jours
		int g2 = getGranularity(begin, end);
		if ( g2 != granularity ) {
	    	granularity = g2;
	    	calendarNode.setGranularity(granularity);
	    	wallpaperNode.setGranularity(granularity);
		}
		xEye =  (end + begin)/2f;
		float horizontalZoom = (end - begin)/2f;
			
		if(isSmoothlyReframe()){
			// The smooth path animates copies of the viewpoints, while the direct path changes the
			// live viewpoints in place and refreshes.
			Viewpoint2D ganttViewpoint = (Viewpoint2D) ganttView.getViewpoint().clone();
			Viewpoint2D calendarViewpoint = (Viewpoint2D) calendarView.getViewpoint().clone();
			ganttViewpoint.setEyePosition(new Point2(xEye, yEye));
			calendarViewpoint.setEyePosition(new Point2(xEye, yEyeCalendar));
			ganttViewpoint.setHorizontalZoom(horizontalZoom);
			calendarViewpoint.setHorizontalZoom(horizontalZoom);
			ganttView.smoothlySetViewpoint(ganttViewpoint);
			calendarView.smoothlySetViewpoint(calendarViewpoint);
		}
		else{
			Viewpoint2D ganttViewpoint = (Viewpoint2D) ganttView.getViewpoint();
			Viewpoint2D calendarViewpoint = (Viewpoint2D) calendarView.getViewpoint();
			ganttViewpoint.setEyePosition(new Point2(xEye, yEye));
			calendarViewpoint.setEyePosition(new Point2(xEye, yEyeCalendar));
			ganttViewpoint.setHorizontalZoom(horizontalZoom);
			calendarViewpoint.setHorizontalZoom(horizontalZoom);
			ganttView.refresh();
			calendarView.refresh();
		}
	}

	/**
	 * Only the calendar is updated here, and currentBeginDay/currentEndDay are recomputed from vp.
	 * This keeps the strip in step with a viewpoint already set on the gantt view.
	 */
	public void reframeOnViewpoint(Viewpoint2D vp) {
		xEye =  vp.getEyePosition().x;
		float horizontalZoom = vp.getHorizontalZoom();
		currentBeginDay = (long)(xEye-horizontalZoom); 
		currentEndDay = (long)(xEye + horizontalZoom);
		// Granularite des repaires en jours
		int g2 = getGranularity(currentBeginDay, currentEndDay);
		if ( g2 != granularity ) {
	    	granularity = g2;
	    	calendarNode.setGranularity(granularity);
	    	wallpaperNode.setGranularity(granularity);
		}
		// reframe pour le calendar (scrollercanon)
        Viewpoint2D calendarViewpoint = (Viewpoint2D) calendarView.getViewpoint();
        calendarViewpoint.setEyePosition(new Point2(xEye, yEyeCalendar));
		calendarViewpoint.setHorizontalZoom(horizontalZoom);
		calendarView.refresh();
	}

	/**
	 * The arguments are ignored. yEye comes from the current line fields, so callers must set
	 * those fields first. Lines -3..16 give yEye = 13/20 = 0.65.
	 */
	public void reframeOnLine(int beginLine, int endLine) {
    	Viewpoint2D ganttViewpoint = (Viewpoint2D) ganttView.getViewpoint();
		yEye = (currentBeginLine + currentEndLine)/20.f;
		ganttViewpoint.setEyePosition(new Point2(xEye, yEye));
		ganttView.repaint();
	}

//resize the background
//called from set and remove
	public void resizeWallpaperNode(float min, float max){
		float minbis=0;float maxbis = 0;
		if (min>-1.f ) minbis= -1.f; else minbis=min;
		if (max< 1.f ) maxbis=  1.f; else maxbis=max;

		if (wallpaperNode!=null){

			((Node)wallpaperNode).setXForm(new Matrix4(new Vector3(projectBeginDay, (float)(minbis-0.5), 0.0f)));
			wallpaperNode.setHeight((float)(((maxbis+0.5)-(minbis-0.5))));
		}
	}

	/**
	 * Chooses the calendar tick granularity from the number of pixels per day. Integer division
	 * truncates, so 1000 px over 300 days gives 3 px/day, which is granularity 12.
	 */
	public int getGranularity(long begin, long end) {
		int granularity = 12;
                int width = ((Component)ganttView).getSize().width;
		long deltaTemporal = end - begin;
                // A zero-length period is treated as 0 px/day, which avoids division by zero.
                float pixelByDay = deltaTemporal == 0 ?0 : width/deltaTemporal;
		if (  pixelByDay >= 190.f ){ 
	    	granularity = 1;
		}
		else if (( pixelByDay < 190.f ) && ( pixelByDay >= 20.f )){ 
	    	granularity = 3;
		}
		else if (( 9.5f < pixelByDay ) && ( pixelByDay < 20.f )) {
	    	granularity = 5;
		}
		else if (( 5f < pixelByDay ) && ( pixelByDay <= 9.5f )){
	    	granularity = 7;
		}
		else {
	    	granularity = 12;   
		}
		return granularity;
	}


	/**
	 * Scrolls the window back to the top of the content, keeping at most nbLineVisible lines.
	 */
	public void viewpointInTop() {

		// *******************************************************************************************************
		// On se fait une surcharge en hauteur
		currentBeginLine = (int)((lineMin - 0.1) * 10.0);
		currentEndLine   = (int)((lineMax + 0.1) * 10.0);
		if (currentBeginLine < (currentEndLine - nbLineVisible)) 
				currentBeginLine = currentEndLine - nbLineVisible;
 
			// *******************************************************************************************************

       		computeVerticalScroll();
		reframeOnLine(currentBeginLine,currentEndLine);
		ganttView.repaint();
	}

// =====================================================================================================
// Property Methods
// ======================================================================================================
   	// Edition Interactor's methods
   	public void addProjectEditorListener(ProjectEditorListener listener) {
        editInteractor.addProjectEditorListener(listener);
   	}
   	public void removeProjectEditorListener(ProjectEditorListener listener) {
        editInteractor.removeProjectEditorListener(listener);
   	}
	 
	/**
	 * Rebuilds the task popup for the current task. The old menu is detached from myPanel and its
	 * listener removed, so stale popups do not pile up.
	 */
	public void taskCtxMenuCreated(MenuBarMenu ctxMenuBarMenu)	{
        if (contextualMenu!=null){
        contextualMenu.removeAll();
            contextualMenu.removeActionListener(this);
            myPanel.remove(contextualMenu);
        }
        contextualMenu = new PopupMenu(null);
        
    	contextualMenu.add(new MenuItem(str_showRelatives));
    	contextualMenu.add(new MenuItem(str_showEntireGraph));
        contextualMenu.addSeparator();
        
        ctxMenuCreated(contextualMenu, ctxMenuBarMenu);
        
		contextualMenu.add(new MenuItem(str_taskInformation));
		
		myPanel.add(contextualMenu);
    	contextualMenu.addActionListener(this);
  	}
 	
 	public void linkCtxMenuCreated(MenuBarMenu ctxMenuBarMenu)	{
        linkContextualMenu.removeAll();
 		ctxMenuCreated(linkContextualMenu, ctxMenuBarMenu);       
		linkContextualMenu.add(new MenuItem(str_linkInformation));
	}
 	
	/**
	 * Copies MenuBar items into the AWT menu. Only ID 1 (labelled item) and ID 4 (separator) are
	 * used, and the rest are skipped. A submenu with no items is added disabled.
	 */
	public void ctxMenuCreated(PopupMenu currentMenu, MenuBarMenu ctxMenuBarMenu) {
		if (ctxMenuBarMenu == null){
			return;
		}
		MenuBarItem[] list = ctxMenuBarMenu.getItems();
		for (int i = 0; i < list.length; i++) {
			if (list[i] instanceof MenuBarMenu) {  
				MenuBarMenu submenu = (MenuBarMenu) list[i];
				MenuBarItem[] item = submenu.getItems();
				Menu menuCATWeb = new Menu(((MenuBarItem) submenu).getLabel());
				if (item.length >= 1) {                  
					for (int j = 0; j < item.length; j++) {
						if (item[j].getID() == MenuBarItem.ITEM_ID) {
							menuCATWeb.add(item[j].getLabel());
						}

						if (item[j].getID() == MenuBarItem.SEPARATOR_ID) {
							menuCATWeb.addSeparator();
						}
					}
				} 
				else {
					menuCATWeb.setEnabled(false);
				}
				currentMenu.add(menuCATWeb);
				menuCATWeb.addActionListener(this);
			}           
			else if (list[i] instanceof MenuBarItem) {
				MenuBarItem item = list[i];
				if (item.getID() == MenuBarItem.ITEM_ID) {
					currentMenu.add(item.getLabel());
				}
				if (item.getID() == MenuBarItem.SEPARATOR_ID) {
					currentMenu.addSeparator();
				}
				
			}           
		}
	}
	    
    /**
     * The click point is relative to the gantt view, while the popup is shown on myPanel. Adding
     * the calendar height moves it below the strip.
     */
    private void showContextualMenu(PopupMenu currentcontextualMenu, Point thePoint) {
    	// on ajoute la hauteur du calendrier.
        int x = (int) thePoint.getX();
    	int y = (int) thePoint.getY() + ((Component)calendarView).getSize().height;
		currentcontextualMenu.show(myPanel, x, y);
	}
  	
  	public void setCursor(Cursor cursor){
  		((Component)ganttView).setCursor(cursor);
  	}
  	
  	public void unsetCursor(){
  		((Component)ganttView).setCursor(Cursor.getDefaultCursor());
  	}
 	
	/**
		* Ajoute un viewpoint à la pile de l'historique des viewpoints.
		*/
    public void saveOldPeriod() {
		// The snapshot (begin/end day, begin/end line) is pushed as a copy, so later changes to
		// oldPeriod do not change history. A new step clears the redo stack.
		oldPeriod = getCurrentPeriod(); // Call to save current condition
		prevViewpointsHistory.addElement(oldPeriod.clone());
		nextViewpointsHistory.removeAllElements();
		support.firePropertyChange("No NextViewPoint", null, null);
     }

    public long[] getOldPeriod(){
		return oldPeriod;
    }

    /*
    * Previous possible viewpoint ?
    * @return true if the stack is empty, false else        
    */
    public final boolean noPreviousViewpoint() {
		return (prevViewpointsHistory.size() == 0);
    }

    /*
    * Next possible viewpoint ?
    * @return true if the stack is empty, false else        
    */
    public final boolean noNextViewpoint() {
		return (nextViewpointsHistory.size() == 0);
    }

    /**
		* Passe au viewpoint précédent s'il existe.
		*/
    public final void previousViewpoint() {
		long[] prevVP; 
		if (noPreviousViewpoint()) {
	    	return;
		}
		// The current state is pushed onto the opposite stack first, so next can undo a previous
		// step. The snapshot's four fields are restored and then reframed.
		nextViewpointsHistory.addElement(getCurrentPeriod());
		prevVP = (long[])prevViewpointsHistory.lastElement();
		prevViewpointsHistory.removeElementAt(prevViewpointsHistory.size() - 1);
		
		setCurrentBeginDay(prevVP[0]);
		setCurrentEndDay(prevVP[1]);
		reframeOnPeriod(prevVP[0], prevVP[1]);
		setCurrentBeginLine((int)prevVP[2]);
		setCurrentEndLine((int)prevVP[3]);
		reframeOnLine((int)prevVP[2], (int)prevVP[3]);
    }

    /**
		* Passe au viewpoint suivant s'il existe.
		*/
    public final void nextViewpoint() {
		long[] nextVP; 
		if (noNextViewpoint()) {
	    	return;
		}
		prevViewpointsHistory.addElement(getCurrentPeriod());
		nextVP = (long[])nextViewpointsHistory.lastElement();
		nextViewpointsHistory.removeElementAt(nextViewpointsHistory.size() - 1);

		setCurrentBeginDay(nextVP[0]);
		setCurrentEndDay(nextVP[1]);
		reframeOnPeriod(nextVP[0], nextVP[1]);
		setCurrentBeginLine((int)nextVP[2]);
		setCurrentEndLine((int)nextVP[3]);
		reframeOnLine((int)nextVP[2], (int)nextVP[3]);
    }

	public float getRealHeight() {
		return (lineMax -lineMin);
	}
	
    public View getGanttView() {
		return ganttView;
    }

    public View getCalendarView() {
		return calendarView;
    }

    public long getCurrentBeginDay() {
		return currentBeginDay;
    }

    public long getCurrentEndDay() {
		return currentEndDay;
    }

    public void setCurrentBeginDay(long pos) {
		currentBeginDay = pos;
    }

    public void setCurrentEndDay(long pos) {
		currentEndDay = pos;
    }

    public long getBeginDay() {
		return beginDay;
    }

    public long getEndDay() {
		return endDay;
    }

    public long getZoomMin() {
		return zoomMin;
    }

    /**
     * The layout is [beginDay, endDay, beginLine, endLine]. The history stacks and the
     * previous/next restore rely on this order.
     */
    public long[] getCurrentPeriod() {
        long[] res = new long[4];
		res[0]=currentBeginDay;
		res[1]=currentEndDay;
		res[2]=currentBeginLine;
		res[3]=currentEndLine;
		return res;
    }

    public int getCurrentBeginLine() {
		return currentBeginLine;
    }

    public int getCurrentEndLine() {
		return currentEndLine;
    }

    public void setCurrentBeginLine(int line) {
		currentBeginLine = line;
    }

    public void setCurrentEndLine(int line) {
		currentEndLine = line;
    }

	/**
	 * The first scrollable line index: lineMin minus one row of padding, in tenths. It must match
	 * the formula used in setActivity and computeVerticalScroll.
	 */
	public int getBeginLine(){
		return (int)((lineMin - 0.1) * 10.0);
	}
	
	public int getEndLine(){
		return (int)((lineMax + 0.1) * 10.0);
	}
	
    public Component getGUI() {
		return myPanel;
    }
	


    // Listener des changements de propriété
    public void propertyChange(PropertyChangeEvent evt) {
		projectTrace.println( "propertyChange in GanttView : " + evt.getPropertyName());
		String propertyName = evt.getPropertyName();
		// Changement de projet
 		if ( evt.getSource() instanceof ProjectModel ) {
			// projectPanel must exist before this event, as must vecTaskDef before later
			// "Descendants"/"Ascendants"/"Expand" events. The model is expected to send "Actions"
			// after "Project".
			if ( propertyName.equals("Project")) {
		    	project = ((ProjectModel)evt.getSource()).getProjectName();
				// init project name in Dialog
				projectPanel.setProjectName(project);
				initCalendar(((ProjectModel)evt.getSource()).getGraphReferential());
			}
			else if(propertyName.equals("Actions")) { // pause l'odre apres l'ouverture du project
				// reinitialisation de l'historique
				prevViewpointsHistory.removeAllElements();        
				nextViewpointsHistory.removeAllElements();        
				support.firePropertyChange("No NextViewPoint", null, null);
				
				// The task list is cloned so later additions here do not change the model's
				// vector.
				vecTaskDef = (Vector)((ProjectModel)evt.getSource()).getTaskDefinitions().clone();
				// Successeurs et prédecesseur du premier élement
				// La relation sera prise en compte après l'initialisation
				// des tâches du planning
				setActivity(vecTaskDef);  

				
			}

			else if (propertyName.equals("Links")) {
				vecRelation = ((ProjectModel)evt.getSource()).getRelation(); 
				setLink(vecRelation);
			}
			else if (propertyName.equals("Descendants")) {
				vecTaskOutDef = ((ProjectModel)evt.getSource()).getTaskOut();
				projectTrace.println(vecTaskOutDef.size() + " Descendants" + " in GanttView ");
				if (!vecTaskOutDef.isEmpty()) {
	    			setActivityOut(vecTaskOutDef);
	    		}
	    	}
			else if (propertyName.equals("Ascendants")) {
	    		vecTaskInDef = ((ProjectModel)evt.getSource()).getTaskIn();
	    		projectTrace.println(vecTaskInDef.size() + " Ascendants" + " in GanttView ");
	    		// Les successeurs du vecTaskIn s'ajoute dans le gantt.
	    		if (!vecTaskInDef.isEmpty()) {
	    			setActivityIn(vecTaskInDef);
	    		}
	    	} 
			else if (propertyName.equals("Reframe")) {
	    		reframeOnVecTask();
	    	}
	        else if (propertyName.equals("RefreshTask")) {
                // Utilise sa reference Graph comme index dans le Hashtable
				refreshTask((GraphAction)evt.getNewValue());
	        }
			else if (propertyName.equals("Expand")) {
				// Il sera utilisé comme en-tete de l'action à insérer
                Vector newBlockAction = ((ProjectModel)evt.getSource()).getSubTask();
                insertActivity((GraphMacroBox)evt.getNewValue(), newBlockAction); 
			}
			else if (propertyName.equals("Collapse")) {
				// Il sera utilisé comme en-tête de l'action à supprimer
                Vector oldBlockAction = ((ProjectModel)evt.getSource()).getSubTask();
                // Suppression des sous-taches de cette macro-tache
 				removeActivity((GraphMacroBox) evt.getNewValue(), oldBlockAction); 
	    	}

			else if (propertyName.equals("SelectionFromSheet")) {
				// The old highlights are cleared before the vector is replaced, because
				// unselectAll walks newVecTaskSelected.
				this.unselectAll();
				newVecTaskSelected= (Vector)((Vector)evt.getNewValue()).clone();
				
				for (Enumeration enumeration = newVecTaskSelected.elements(); enumeration.hasMoreElements(); ) {
					GraphAction currentTaskGraph = (GraphAction) enumeration.nextElement();
					GanttAction currentTaskGantt = (GanttAction) hashActivity.get(currentTaskGraph);
					if(currentTaskGantt!=null) {
						currentTaskGantt.select();
					}
				}
				oldVecTaskSelected= (Vector)newVecTaskSelected.clone();
				ganttView.refresh();
			}
		}
	}
   
    public void addPropertyChangeListener(PropertyChangeListener listener) {
		support.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
		support.removePropertyChangeListener(listener);
    }
	
	
     public View getView3D() { 
     	return getGanttView(); 
    }
    
     public void setViewCode() { 
     	super.viewCode=4; 
     }
    
     public void setViewName() {  }
    
    /*********************************************************************************************************************************/
	/*               METHODES RELATIVES AUX SELECTIONS (TASK & LINK)                                                                 */
	/*********************************************************************************************************************************/
	/*
	* Method to process the selection (GraphEntities / ProjectEntities)  
	* @param newSelection : the current & entire selection.
	* @param theCode : int (see GanttEditSelector).
	*/
	public void processSelection(Vector newSelection, int theCode) {
		// Code 2 clears the whole selection. Any other code requires newSelection to be non-empty,
		// because lastElement() throws on an empty vector.
		if (theCode== 2) {
			unselectAll();
			newVecTaskSelected.removeAllElements();
			newVecLinkSelected.removeAllElements();
			support.firePropertyChange("Selection", null, newVecTaskSelected);
		}

//		Case where elements from Gantt are selected.
		else if (newSelection.lastElement() instanceof GanttAction){
			GanttAction ganttAction = (GanttAction) newSelection.lastElement();
			GraphAction graphAction = ganttAction.getGraphAction();	
			ganttAction.select();	
			newVecTaskSelected.addElement(graphAction);
			ganttView.refresh();
	
//			If we double clicked on gantt, we notify the listeners
//			to display the respective Doc...
			if (GanttSelector.CLICKCOUNT==2 && GanttSelector.MODIFIERS==InputEvent.BUTTON1_MASK) {
				projectTrace.println(" DOUBLE CLICK IN GANTT");
				GraphAction currentAction = (GraphAction)newVecTaskSelected.lastElement();
				support.firePropertyChange("Associated Docs", null, currentAction);
			}
	
			support.firePropertyChange("Selection", null, newVecTaskSelected);
	
//			Management of the ContextualMenu
			if(GanttSelector.MODIFIERS==InputEvent.BUTTON3_MASK) {
				if(graphAction instanceof CtxMenuCreator){
					taskCtxMenuCreated(((CtxMenuCreator)graphAction).getActionItem());
				}
				else{
					taskCtxMenuCreated(null);
				}
				projectTrace.println(" showContextualMenu in GanttView");
				showContextualMenu(contextualMenu, relativeSelector.getClick());
			}


			// Clicking an item that was already selected toggles it off, so the item is unselected
			// again after select() above.
			if (	oldVecTaskSelected.contains(graphAction)){
				ganttAction.unselect();
				newVecTaskSelected.removeElement(graphAction);
				newVecTaskSelected.removeElement(graphAction);
			}
		}

//		Case where a link from Gantt is selected.
		else if (newSelection.lastElement() instanceof GanttLink){
			GanttLink ganttLink = ((GanttLink) newSelection.lastElement());
			
//			A little trick to draw on the top of the nodeStack...
			ganttLinkGroupNode.removeChild(ganttLink);
			ganttLinkGroupNode.addChild(ganttLink);
			
			ganttLink.select();
			newVecLinkSelected.addElement(ganttLink);
			ganttView.refresh();
			
//			If we double clicked on gantt, we notify the listeners
//			to display the respective Link...             
			if ((GanttSelector.CLICKCOUNT==2)&&(GanttSelector.MODIFIERS==InputEvent.BUTTON1_MASK)) {
				support.firePropertyChange("Link Properties", null, ganttLink.getGraphLink());
			}

//			Management of the ContextualMenu
			if(GanttSelector.MODIFIERS==InputEvent.BUTTON3_MASK) {
				if(ganttLink.getGraphLink() instanceof CtxMenuCreator){
					linkCtxMenuCreated(((CtxMenuCreator)ganttLink.getGraphLink()).getActionItem());
				}
				else{
					linkCtxMenuCreated(null);
				}
				showContextualMenu(linkContextualMenu, relativeSelector.getClick());
			}

			if (oldVecLinkSelected.contains(ganttLink)){
				ganttLinkGroupNode.removeChild(ganttLink);
				ganttLinkGroupNode.insertChild(ganttLink,0);
	   			ganttLink.unselect();
	   			newVecLinkSelected.removeElement(ganttLink);
	   			newVecLinkSelected.removeElement(ganttLink);
			}
		}
		// The old vectors are copies, so the next click can detect toggling against this state.
		oldVecLinkSelected = (Vector) newVecLinkSelected.clone();
		oldVecTaskSelected = (Vector) newVecTaskSelected.clone();
	}

	
	/*
	 * Unselect all the objects...
	 * Alert : unselect all objects(task & links) BUT doesn't reinitiate the vectors
	 *
	 */       
 	public void unselectAll(){
		for (Enumeration enumeration = newVecTaskSelected.elements(); enumeration.hasMoreElements(); ) {
			GraphAction currentTaskGraph = (GraphAction) enumeration.nextElement();
			GanttAction currentTaskGantt = (GanttAction) hashActivity.get(currentTaskGraph);
			if(currentTaskGantt!=null) {
				currentTaskGantt.unselect();
			}
		}

		for (Enumeration enumeration = newVecLinkSelected.elements(); enumeration.hasMoreElements(); ) {
			GanttLink currentLink = (GanttLink) enumeration.nextElement();
			currentLink.unselect();
		}
		ganttView.refresh();
	}

	/*********************************************************************************************************************************/
	/*               METHODES RELATIVES A LA BOITE DE DIALOGUE                                                                       */
	/*********************************************************************************************************************************/
	public void adjustmentValueChanged(AdjustmentEvent theEvent) {

		// Controle d'adjustement du scrooleur vertical
		if (theEvent.getSource() == scrollvertical) {
	    	//historique
	    	saveOldPeriod();
	    	int newYMin = (int) ((lineMin - 0.1) * 10.0); 
 	    	// The scroller value counts down from the top: value 0 shows the top of the content.
 	    	// The window is always the scroller's visible amount tall.
 	    	currentEndLine = (int) ((lineMax + 0.1) * 10.0) - theEvent.getValue();
	    	currentBeginLine = currentEndLine - scrollvertical.getVisibleAmount();
	    	reframeOnLine(currentBeginLine,currentEndLine); 

	    	computeVerticalScroll();        
		} 
		// Si scroller horizontal
		else if (theEvent.getSource() == scrollhorizontal) {
			//historique
			saveOldPeriod();
			// Position des bornes
			currentBeginDay = theEvent.getValue() + (int) beginDay;
			currentEndDay = currentBeginDay + scrollhorizontal.getVisibleAmount();
			// Affichage des bornes et des taches

			boolean reframedMode = isSmoothlyReframe();
			setSmoothlyReframe(false);

			reframeOnPeriod(currentBeginDay, currentEndDay);
			setSmoothlyReframe(reframedMode);
			//Layout du scroller
			computeHorizontalScroll();
		}	
	}		

	public void computeVerticalScroll(){
	    // new limits
		int newYMin = (int) ((lineMin - 0.1) * 10.0);
    	int newYMax = (int) ((lineMax + 0.1) * 10.0);
		int currentEndLineCtrl   = currentEndLine;
	    	// The value is the distance from the top line, matching adjustmentValueChanged. The
	    	// visible amount is fixed at 19, which is nbLineVisible.
	    	scrollvertical.setValues(newYMax - currentEndLineCtrl, 19, 0, newYMax - newYMin);
	}


	public void computeHorizontalScroll()
	{
		if (calendarNode==null || wallpaperNode==null) 		return;
		// dates min et max de la facade
        long limitMin = beginDay;
        long limitMax = endDay;
		// When the view passes the scroll limits, the limits grow one day past it, and the
		// calendar and wallpaper are extended by the same number of days.
		if (currentEndDay >= limitMax){
	    	long inc = currentEndDay - limitMax + 1;	
	    	endDay = limitMax + inc;
	    	calendarNode.inc((int)(inc));
	    	wallpaperNode.inc((int)(inc));
		}
		if (currentBeginDay <= limitMin){
	    	long dec = limitMin - currentBeginDay + 1;
	    	beginDay = limitMin - dec;
	    	calendarNode.dec((int)(dec));
	    	wallpaperNode.dec((int)(dec));
		}
		int visiblAmount = (int)(currentEndDay - currentBeginDay);
		int  valueAmount = (int)currentBeginDay - (int)beginDay ;
		int minAmount = 0;
		int maxAmount = (int)endDay - (int) beginDay;
		scrollhorizontal.setValues(valueAmount, visiblAmount, minAmount, maxAmount);
	}
	
    public void actionPerformed(ActionEvent evt) {
    	if (evt.getSource() == contextualMenu){
			if(evt.getActionCommand().equals(str_showRelatives)) {
//				PropertyChange concernant le Controller.
				support.firePropertyChange("Show relatives", null, newVecTaskSelected);

			}
			else if(evt.getActionCommand().equals(str_showEntireGraph))	{
//					PropertyChange concernant le Controller.
				support.firePropertyChange("Show in entire Graph", null, newVecTaskSelected);
			}
			else if(evt.getActionCommand().equals(str_taskInformation))	{
//					PropertyChange concernant le Controller.
					GraphAction currentAction = (GraphAction)newVecTaskSelected.lastElement();
					support.firePropertyChange("Associated Docs", null, currentAction);
			}
//			We apply the decorated method doActionItem that return a boolean
//			that notifies us to do or not some modifications...
			else{
				GraphEntity currentGraphEntity = (GraphAction)newVecTaskSelected.lastElement();
				if(((CtxMenuCreator)currentGraphEntity).doActionItem(evt.getActionCommand())){
					support.firePropertyChange("Refresh task", null, (GraphAction) currentGraphEntity.getGraph());
				}
			}
		} 
		else if (evt.getSource() == linkContextualMenu) {
			if(evt.getActionCommand().equals(str_linkInformation)) {
				support.firePropertyChange("Link Properties", null, ((GanttLink)newVecLinkSelected.lastElement()).getGraphLink());
			}
//				We apply the decorated method doActionItem that return a boolean
//				that notifies us to do or not some modifications...
			else{
				GraphLink currentGraphEntity = ((GanttLink)newVecLinkSelected.lastElement()).getGraphLink();
				if(((CtxMenuCreator)currentGraphEntity).doActionItem(evt.getActionCommand())){
					projectTrace.println(" I'm thinking to what I'm going to refresh... I don't know yet");
				}
			}
		}	
	    else if(evt.getSource() instanceof com.lanvebex.catweb.project.catlet.view.GanttToolBar) {
	    	if (evt.getActionCommand().equals("QueryButton") ) {
	    		// On gére l'affichage du dialogue ici (communication avec l'editeur de projet)
	     		projectPanel.setVisible(true);
				return;				
			}
			// ZOOM +
			else if (evt.getActionCommand().equals("ZoomInButton")) {
				// Zooming in stops once the window is a single day. Otherwise each step trims
				// 2*granularity days from each side, never going below one day.
				if (currentBeginDay == (currentEndDay - 1)) {
					return;
		    	}
		    	//historique
		    	saveOldPeriod();
		    	currentBeginDay += 2*granularity;
		    	currentEndDay   -= 2*granularity;
		    	if (currentBeginDay >= currentEndDay) {
					currentBeginDay = currentEndDay - 1;
				}
			}
			// ZOOM -
			else if (evt.getActionCommand().equals("ZoomOutButton")) {
				//historique
				saveOldPeriod();
				// Zooming out stops once the span exceeds zoomMin. The history entry is saved
				// before this check, so a refused zoom still adds a history step.
				if (currentEndDay > (currentBeginDay + zoomMin)) {
					return;
				}
		    	currentBeginDay -= 2*granularity;
		    	currentEndDay   += 2*granularity;
			} 
			else if (evt.getActionCommand().equals("ZoomWindowButton")) {
				((BasicInteractor)zoomWindow).setActive(true);
				return;				
	    	}
			// Pan
			else if (evt.getActionCommand().equals("translateButton")) {
				//historique aura lieu lors du mouse up
	           ((BasicInteractor)panPolarGanttB1).setActive(true);
	           
				return;
			}
			else if (evt.getActionCommand().equals("FitInAllButton")) {
				//historique
				saveOldPeriod();
				currentEndDay = projectEndDay;
				currentBeginDay = projectBeginDay;
			}
			else {
		    	// Précédent viewpoint
				if (evt.getActionCommand().equals("previousButton")) {  
					previousViewpoint();
				}
				// Viewpoint suivant
				else if (evt.getActionCommand().equals("nextButton")) { 
					nextViewpoint();
				}
				computeHorizontalScroll();
				computeVerticalScroll();

				if  (  noPreviousViewpoint() )
					((GanttToolBar)evt.getSource()).setPreviousButtonEnabled(false);
				else 
					((GanttToolBar)evt.getSource()).setPreviousButtonEnabled(true);

				 if  (  noNextViewpoint() )
						((GanttToolBar)evt.getSource()).setNextButtonEnabled(false);
				 else 
						((GanttToolBar)evt.getSource()).setNextButtonEnabled(true);
				return;
			}
	    	
			reframeOnPeriod(currentBeginDay, currentEndDay);
			computeHorizontalScroll();	

		}
    }
	

   public void componentShown(ComponentEvent theEvent){}
   public void componentHidden(ComponentEvent theEvent){}
    public void componentMoved(ComponentEvent theEvent){
	}
    
	
	public void componentResized(ComponentEvent theEvent){
		// evite de rédessiner entre les changement de resolution de l'ecran
		// cela évite une partie du scintilement en redimensionnant
		// Calcul de granularité
		int g2 = getGranularity(currentBeginDay, currentEndDay);
		if ( g2 != granularity ) {
			granularity = g2;
    		calendarNode.setGranularity(granularity);
		wallpaperNode.setGranularity(granularity);
        	ganttView.repaint();
			calendarView.repaint();
		}
	}
	public void mouseDragged(MouseEvent e) {}
	public void mouseMoved(MouseEvent e) {
		// The cursor is only updated while no button is held. Drags are handled by the
		// interactors.
		if ((e.getModifiers())!= MouseEvent.NOBUTTON) return;
		boolean changeCursor = false;
		GanttAction action = null ;
		int x= e.getX() , y= e.getY();
		PickPathList ppl= ganttView.pick(x, y, View.PICK_OBJECTS_2D);
		for (int i=0;i<ppl.size();i++){
	    	PickRecord pr=ppl.elementAt(i);
	    	for(int j=0;j<pr.list.size();j++){
	        if (pr.list.elementAt(j) instanceof GanttAction){
                action = (GanttAction) pr.list.elementAt(j);
	     	   if (((GanttEditable)action).isEditable()){
                        changeCursor = true;
                    }
	    	}
	}
		}
		if(!changeCursor){
 			unsetCursor();
 			return;
 		}	
		long currentTimeBegin = currentEndDay - currentBeginDay;
		// The mouse x is turned into a day: currentBeginDay plus the fraction of width times the
		// span. For 0..100 days at 1000 px, x=250 gives day 25.
		float posx = ((float) x)/ ((float) ((Component)ganttView).getSize().width);
		// position sur la ligne du temps en absolu
		float timeBegin = 0.0f;
		timeBegin = (float)currentBeginDay;
		timeBegin += posx * (float)currentTimeBegin;
		// marge de tolérance en jour
		float delta = 0.3f;
		// position de l'extremité droit de l'action
		float xTaskEnd = action.getX() + action.getWidth();
		// position de la fin de l'avancement
		float xCLevelEnd = action.getX() + action.getPercentageComplete();
		if(action instanceof GanttCheckPoint ) {
			setCursor(cursorMove);
		}
		else if ( (action.getGraphAction().status().percentageAccepted())&&((xCLevelEnd - delta) < timeBegin)  && (timeBegin < (xCLevelEnd + delta))) {
			setCursor(cursorResize);
		} 
		else if ( (xTaskEnd - delta) < timeBegin && timeBegin < (xTaskEnd + delta)){
	   		setCursor(cursorResize);
		} 
		else if ( (action.getX() + delta) < timeBegin && timeBegin < (xTaskEnd - delta)){
			setCursor(cursorMove);
		}
		else{
			unsetCursor();
		}
	}
	 public ProjectDialog getProjectDialog(){
        return projectPanel;
    }    
 	
}
