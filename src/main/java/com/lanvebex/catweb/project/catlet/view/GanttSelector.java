/*
 * Handles mouse-driven selection of Gantt items. On each press, start picks the objects under the
 * cursor and keeps the last GanttSelectable it finds. In single mode it clears the previous
 * selection first, then adds the new item to a selection list shared by all instances. Registered
 * listeners receive a copy of the list with a code: 1 after an add, 2 after a clear. The click
 * count, modifiers and point of the last press are kept for later reading.
 */
package com.lanvebex.catweb.project.catlet.view;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.visu.interactor.BasicInteractor;
import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.View;
import com.lanvebex.catweb.visu.vrd.PickPathList;
import com.lanvebex.catweb.visu.vrd.PickRecord;

import java.awt.AWTEvent;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * La classe GanttSelector gère les sélections au niveau de l'interaction (souris).
 */
public class GanttSelector extends BasicInteractor
{
	
    
    private static Trace projectTrace =Trace.getInstance("Project-Manager"); 
    /**
     * Static, so every selector reads and writes the same selection list.
     */
    public static Vector vecSelection=new Vector();
    Vector listeners;
    /**
     * Also static: each press on any instance overwrites it, together with MODIFIERS.
     */
    public static int CLICKCOUNT;
    public static int MODIFIERS;
    Point coord;
    protected boolean singleMode;
	
    /**
     * GanttSelector Constructeur
     */
    public GanttSelector(InputChar ic,View view,boolean single)
    {
        super(ic,view);
        singleMode=single;
        listeners = new Vector ();
    }
	
    /**
     * Début de l'interaction souris.
     * Lorsque l'objet à été pické, il est ajouter au vecteur.
     * @param evt
     */
    public void start(AWTEvent evt)
    {
        // Stays null when nothing selectable is under the cursor; the selection is then only
        // cleared (in single mode) and nothing is added.
        GanttSelectable sel=null;
        MouseEvent me = (MouseEvent) evt;
		CLICKCOUNT=me.getClickCount();
		MODIFIERS=me.getModifiers();
		coord=me.getPoint();
		View theView=getView();
		
		projectTrace.println("GanttSelector::start()");
		PickPathList pickedObjList=super.theView.pick(me.getX(),me.getY(),1);
		// parcour de la liste des objets pickés
		for(int i=0;i<pickedObjList.size();i++) {
			PickRecord pr=pickedObjList.elementAt(i);
			// recherche de l'objet pické qui réponds à l'interface GanttSelectable
			for(int j=0;j<pr.list.size();j++) {
				if(pr.list.elementAt(j)instanceof GanttSelectable) {
					sel =((GanttSelectable)pr.list.elementAt(j));
				}
			}
		}
		// Clearing before adding means that, in single mode, listeners get a 2 event with the old
		// list, then a 1 event holding only the new item.
		if(singleMode) {
			clear();
		}
		if(sel!=null) {
			add(sel);
			projectTrace.println("ADDED OK.");
		}
		theView.refresh();
    }
    public void interim(AWTEvent evt)
    {
    }
	
    /**
     * Fin de l'interaction souris : aucun traitement.
     * @param evt
     */
    public void stop(AWTEvent evt)
    {
    }
	
    public boolean isSingleMode()
    {
        return singleMode;
    }
	
    public Point getClick()
    {
        return coord;
    }
    
	public void remove(GanttAction ga)
	{
		// Removes one occurrence and fires no event, so listeners are not told.
		if(vecSelection.contains(ga))
			vecSelection.removeElement(ga);
	}
    
    /**
     * clear
     */
    public void clear()
    {
        clear(true);
    }
	
    public synchronized void clear(boolean notice)
    {
        projectTrace.println("CLEAR");
        // Cloned before emptying so listeners receive the items that were selected, not an empty
        // list.
        Vector old=(Vector)vecSelection.clone();
		
        vecSelection.removeAllElements();
        if(notice)
            fireSelectionEvent(old,2);
    }
	
    /**
     * add
     */
    public void add(GanttSelectable sel)
    {
        add(sel,true);
    }
	
    public  synchronized void add(GanttSelectable sel,boolean notice)
    {
        projectTrace.println("ADD");
        // There is no duplicate check, so picking the same item twice stores it twice.
        vecSelection.addElement(sel);
        Vector New=(Vector)vecSelection.clone();
        if(notice)
            fireSelectionEvent(New,1);
    }
	
    private synchronized void  fireSelectionEvent(Vector vecSel, int mod)
    {
        if(listeners.size()==0)
            return;
        for (int i = 0; i < listeners.size(); i++)
        {
            GanttSelectionListener ganttL = (GanttSelectionListener)listeners.elementAt(i);
            ganttL.processSelection(vecSel,mod);
        }
    }
	
    public synchronized void addGanttSelectionListener(GanttSelectionListener ls)
    {
        listeners.addElement(ls);
    }
	
    public synchronized void removeGanttSelectionListener(GanttSelectionListener ls)
    {
        listeners.removeElement(ls);
    }

}
