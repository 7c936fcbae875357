/*
 * Keeps an ordered set of Selectable objects for a Scene, sets their selected and highlighted
 * flags, and reports changes to registered SelectionListener objects. Adds and removes go item by
 * item through private steps that update the list and the per-type counters and queue each item in
 * a temporary list. A flush step then sets the flags on the queued items, and ADD and REMOVE
 * events are fired only after that. The counters let the getFirst queries and
 * hasHighlightedComponents answer without scanning when a type is absent. Listeners sit in a list
 * kept index-aligned with a list of type masks, which filter the objects each listener is told
 * about.
 */
package com.lanvebex.catweb.visu.scene;

import com.lanvebex.catweb.visu.Trace;
import com.lanvebex.catweb.visu.nodes.Selectable;
import com.lanvebex.catweb.visu.util.List;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;

public class SelectionBag
{

    //
    // Constructors
    //

    public SelectionBag(Scene v)
    {
        scene = v;
    }

    //
    // Methods
    //

    public void dispose()
    {
        Trace.println("SelectionBag.dispose()");
        scene = null;
        // Each selected object is disposed along with the bag, not just dropped from the list.
        if (list != null) {
            for (int i=0 ; i<list.size() ; i++) {
                Selectable object = (Selectable) list.elementAt(i);
                if (object != null)
                    object.dispose();
            }
            list.dispose();
            list = null;
        }
        if (listeners != null) {
            listeners.dispose();
            listeners = null;
        }
        if (listeners_mask != null) {
            listeners_mask.dispose();
            listeners_mask = null;
        }
    }

    public synchronized boolean getHighlightedMode()
    { return highlightedMode; }

    public synchronized void setHighlightedMode(boolean v)
    {
        // The new mode reaches every current item through the one-argument setHighlighted. It also
        // decides whether later flushes and clears touch the highlight.
        highlightedMode = v;
        for (int i=0 ; i<list.size() ; i++) {
            Selectable object = (Selectable) list.elementAt(i);
            object.setHighlighted(v);
        }
    }

    public Enumeration getSelectables()
    { return list.elements(); }

    /**
     * Matches by equals rather than identity, so two distinct objects that compare equal count as
     * the same selection. Null never matches.
     */
    public synchronized boolean find(Selectable object)
    {
        if (object == null)
            return false;
        int size = list.size();
        for (int i=0 ; i<size ; i++) {
            Selectable item = (Selectable) list.elementAt(i);
            if (object.equals(item))
                return true;
        }
        return false;
    }

    /**
     * Rejects null, empty and already-present (by equals) objects and returns false for them.
     * Otherwise it appends the object to the selection and to the pending-add queue that
     * flushAddedSelection drains.
     */
    private boolean _add_single(Selectable object)
    {
        if (object == null || object.isEmpty())
            return false;
        if (find(object))
            return false;
        list.appendElement(object);
        temporaryAddList.appendElement(object);
        // Only the first matching branch counts the object, so an object of several of these types
        // is counted once, under the earliest one. Objects of none of these types stay in the list
        // but are counted nowhere. _remove tests in the same order, so the counters stay in step.
        if (object instanceof SelectableModel3DGroup)
            nModel3DGroups++;
        else if (object instanceof SelectableModel3DElement)
            nModel3DElements++;
        else if (object instanceof SelectableModel2DGroup)
            nModel2DGroups++;
        else if (object instanceof SelectableDrawing)
            nDrawings++;
        else if (object instanceof ShapeComponent)
            nShapeComponents++;
        else if (object instanceof DrawingComponent)
            nDrawingComponents++;
        else if (object instanceof SelectableNode2D)
            nNode2D++;
        return true;
    }

    /**
     * Marks every queued item selected and, in highlighted mode, highlighted. All but the last
     * item get the two-argument setHighlighted with false, and the last item is handled separately
     * below.
     */
    private void flushAddedSelection()
    {
        int n = temporaryAddList.size();
        if (n <= 0)
            return;
        for (int i=0 ; i<n-1 ; i++) {
            Selectable item = (Selectable) temporaryAddList.
                              elementAt(i);
            item.setSelected(true);
            if (highlightedMode)
                item.setHighlighted(true, false);
        }
        
        Selectable item = (Selectable) temporaryAddList.elementAt(n-1);
        item.setSelected(true);
        // The setting and the active CATlet are looked up by reflection on each flush. If a class
        // or method cannot be found or accessed, the last item is left unhighlighted. If an
        // invoked method throws, or any other exception occurs (for example a null active CATlet
        // or setting), it is highlighted anyway.
        if (highlightedMode) {
            // The last item is not highlighted when the active CATlet is a
            // RemoteCATlet3D whose visu option is set to "Edges".
            try {
            	Class clazz=Class.forName("com.lanvebex.catweb.base.settings.SettingRepository");
        	    Method getRepo = clazz.getDeclaredMethod("getRepository",new Class[] { stringClass != null ? stringClass : (stringClass = SelectionBag.classForName("java.lang.String")), });
        	    Method getValue=clazz.getDeclaredMethod("readString",new Class[] { stringClass != null ? stringClass : (stringClass = SelectionBag.classForName("java.lang.String")), });
        	    Method releaseRepo=clazz.getDeclaredMethod("releaseRepository", new Class[]{});
        	    String[] repoFactory = new String[]{"BeanInitValues"};
        	    String[] modeCAT= new String[]{"RemoteCATlet3D.setVisuOptions"};	    
				Object repo =getRepo.invoke(null,(Object[]) repoFactory);
				String modeTreillis=(String) getValue.invoke(repo,(Object[]) modeCAT);
				Class clazzAppli = Class.forName("com.lanvebex.catweb.portalDesktop.catlet.ApplicationController");
				Method getAppli= clazzAppli.getDeclaredMethod("getInstance");
				Object appli=getAppli.invoke(null);
				Method getActiveCATlet=clazzAppli.getDeclaredMethod("getActiveCATlet");
				Object activeCatlet=getActiveCATlet.invoke(appli);
				releaseRepo.invoke(repo);
				if(!(activeCatlet.getClass().toString().equals("class com.lanvebex.catweb.remote.controller.RemoteCATlet3D") && modeTreillis.equals("Edges")))item.setHighlighted(true);
			} catch (ClassNotFoundException e) {
				e.getMessage();
			} catch (NoSuchMethodException e) {
				e.getMessage();
			} catch (IllegalArgumentException e) {
				e.getMessage();
			} catch (IllegalAccessException e) {
				e.getMessage();
			} catch (InvocationTargetException e) {
				e.getMessage();
				item.setHighlighted(true);
			} catch (Exception e) {
				e.getMessage();
				item.setHighlighted(true);
			}
        }

        // Emptying the queue keeps these items from being flushed again by the next add.
        temporaryAddList.removeAllElements();
    }

    /**
     * The CREATE event goes out before the add is tried, so listeners see it even when the object
     * is then rejected as null, empty or a duplicate. ADD follows only on success, after the flags
     * are set, and one flag controls both events.
     */
    public synchronized boolean add(Selectable object, boolean fireCreate)
    {
        Selectable[] items = { object };
        if (fireCreate)
            fireSelectionEvent(items, SelectionListener.CREATE);
        if (!_add_single(object))
            return false;
        flushAddedSelection();
        if (fireCreate)
            fireSelectionEvent(items, SelectionListener.ADD);
        return true;
    }

    public boolean add(Selectable object)
    { return add(object, true); }

    /**
     * Unlike the single-object form, this fires no CREATE event. Rejected entries are skipped, and
     * the ADD event lists only the accepted ones, packed to exactly count length: for input {a,
     * null, a} only the first a is accepted and the event carries {a}. An empty or all-rejected
     * input returns false with no event.
     */
    public synchronized boolean add(Selectable[] objects, boolean fireCreate)
    {
        if (objects.length == 0)
            return false;
        Selectable[] items = new Selectable[objects.length];
        int count = 0;
        for (int i=0 ; i<objects.length ; i++) {
            Selectable object = objects[i];
            if (_add_single(object))
                items[count++] = object;
        }
        if (count == 0)
            return false;
        flushAddedSelection();
        if (fireCreate) {
            Selectable[] copy = new Selectable[count];
            System.arraycopy(items, 0, copy, 0, count);
            fireSelectionEvent(copy, SelectionListener.ADD);
        }
        return true;
    }

    public boolean add(Selectable[] objects)
    { return add(objects, true); }

    /**
     * The caller passes the index of object in list. The counter for its type is decremented and
     * the item is queued for flushRemoveSelection.
     */
    private void _remove(Selectable object, int i)
    {
        if (object instanceof SelectableModel3DGroup)
            nModel3DGroups--;
        else if (object instanceof SelectableModel3DElement)
            nModel3DElements--;
        else if (object instanceof SelectableModel2DGroup)
            nModel2DGroups--;
        else if (object instanceof SelectableDrawing)
            nDrawings--;
        else if (object instanceof ShapeComponent)
            nShapeComponents--;
        else if (object instanceof DrawingComponent)
            nDrawingComponents--;
        else if (object instanceof SelectableNode2D)
            nNode2D--;
        list.removeElementAt(i);
        temporaryRemoveList.appendElement(object);
    }

    /**
     * Mirrors flushAddedSelection without the setting lookup: it clears the selected flag and, in
     * highlighted mode, the highlight on every queued item, and only the last one gets the
     * one-argument call.
     */
    private void flushRemoveSelection()
    {
        int n = temporaryRemoveList.size();
        if (n <= 0)
            return;
        for (int i=0 ; i<n-1 ; i++) {
            Selectable item = (Selectable) temporaryRemoveList.
                              elementAt(i);
            item.setSelected(false);
            if (highlightedMode)
                item.setHighlighted(false, false);
        }
        Selectable item = (Selectable) temporaryRemoveList.
                          elementAt(n-1);
        item.setSelected(false);
        if (highlightedMode)
            item.setHighlighted(false);
        temporaryRemoveList.removeAllElements();
    }

    /**
     * Removes every element equal to object, restarting the scan after each removal because the
     * indices after i have shifted. For list [a, b, a] and object a, two passes each remove one a
     * and a third finds none; the size drop from 3 to 1 makes the result true.
     */
    private boolean _remove_single(Selectable object)
    {
        if (object == null)
            return false;
        int backup = list.size();
        boolean flag = false;
        do {
            flag = false;
            for (int i=0 ; i<list.size() ; i++) {
                if (object.equals(list.elementAt(i))) {
                    _remove((Selectable) list.elementAt(i), i);
                    flag = true;
                    break;
                }
            }
        } while (flag);
        if (list.size() == backup)
            return false;
        return true;
    }

    /**
     * This method is synchronized, like the array and mask forms.
     */
    public synchronized boolean remove(Selectable object, boolean fireDelete)
    {
        // The REMOVE event carries the argument object itself, not the equal element that was
        // taken out of the list.
        if (!_remove_single(object))
            return false;
        flushRemoveSelection();
        if (fireDelete) {
            Selectable[] items = { object };
            fireSelectionEvent(items, SelectionListener.REMOVE);
        }
        return true;
    }

    public boolean remove(Selectable object)
    { return remove(object, true); }

    /**
     * As with the array add, the event lists only the objects that removed something, and nothing
     * is fired when none did.
     */
    public synchronized boolean remove(Selectable[] objects,
                                       boolean fireDelete)
    {
        if (objects.length == 0)
            return false;
        Selectable[] items = new Selectable[objects.length];
        int count = 0;
        for (int i=0 ; i<objects.length ; i++) {
            Selectable object = objects[i];
            if (_remove_single(object))
                items[count++] = object;
        }
        if (count == 0)
            return false;
        flushRemoveSelection();
        if (fireDelete) {
            Selectable[] copy = new Selectable[count];
            System.arraycopy(items, 0, copy, 0, count);
            fireSelectionEvent(copy, SelectionListener.REMOVE);
        }
        return true;
    }

    public boolean remove(Selectable[] objects)
    { return remove(objects, true); }

    /**
     * Unsets every element directly instead of queueing them. The last element gets
     * setHighlighted(false, true) where the others get false as the second argument. All counters
     * are reset rather than decremented, and the REMOVE event carries every former element in list
     * order.
     */
    public synchronized void clear(boolean fireDelete)
    {
        int size = list.size();
        if (size <= 0)
            return;
        Selectable[] objects = new Selectable[size];
        for (int i=0 ; i<size-1 ; i++) {
            Selectable object = (Selectable) list.elementAt(i);
            objects[i] = object;
            object.setSelected(false);
            if (highlightedMode)
                object.setHighlighted(false, false);
        }
        Selectable object = (Selectable) list.elementAt(size-1);
        objects[size-1] = object;
        object.setSelected(false);
        if (highlightedMode)
            object.setHighlighted(false, true);
        list.removeAllElements();
        nModel3DGroups = 0;
        nModel3DElements = 0;
        nModel2DGroups = 0;
        nDrawings = 0;
        nShapeComponents = 0;
        nDrawingComponents = 0;
        nNode2D = 0;
        if (fireDelete)
            fireSelectionEvent(objects, SelectionListener.REMOVE);
    }

    public void clear()
    { clear(true); }

    /**
     * Removes every element whose getType shares a bit with mask, restarting the scan after each
     * removal as _remove_single does. The items array is sized to the starting list size, which is
     * enough because each element is removed at most once. For mask 6, an element of type 4 is
     * removed (4 & 6 = 4) and one of type 1 stays (1 & 6 = 0).
     */
    public synchronized boolean remove(int mask, boolean fireDelete)
    {
        Selectable[] items = new Selectable[list.size()];
        int count = 0;
        boolean flag = false;
        do {
            flag = false;
            for (int i=0 ; i<list.size() ; i++) {
                Selectable object = (Selectable) list.elementAt(i);
                if ((mask & object.getType()) != 0) {
                    flag = true;
                    _remove(object, i);
                    items[count++] = object;
                    break;
                }
            }
        } while (flag);
        if (count == 0)
            return false;
        flushRemoveSelection();
        if (fireDelete) {
            Selectable[] copy = new Selectable[count];
            System.arraycopy(items, 0, copy, 0, count);
            fireSelectionEvent(copy, SelectionListener.REMOVE);
        }
        return true;
    }

    public boolean remove(int mask)
    { return remove(mask, true); }

    public void removeAllComponents()
    {
        // type mask of the component selectables
        remove(924);
    }

    public int getNModel3DGroups()
    { return nModel3DGroups; }

    public int getNModel3DElements()
    { return nModel3DElements; }

    public int getNModel2DGroups()
    { return nModel2DGroups; }

    public int getNDrawings()
    { return nDrawings; }

    public int getNShapeComponents()
    { return nShapeComponents; }

    public int getNDrawingComponents()
    { return nDrawingComponents; }

    public int getNNode2D()
    { return nNode2D; }

    public int getSize()
    { return list.size(); }

    public boolean isEmpty()
    { return list.size() == 0; }

    /**
     * Each getFirst method returns null at once when its counter is zero. Otherwise it scans for
     * the earliest element of that type in selection order.
     */
    public synchronized SelectableModel3DGroup getFirstModel3DGroup()
    {
        if (nModel3DGroups == 0)
            return null;
        for (int i=0 ; i<list.size() ; i++) {
            Object object = list.elementAt(i);
            if (object instanceof SelectableModel3DGroup)
                return (SelectableModel3DGroup) object;
        }
        return null;
    }

    public synchronized SelectableModel3DElement getFirstModel3DElement()
    {
        if (nModel3DElements == 0)
            return null;
        for (int i=0 ; i<list.size() ; i++) {
            Object object = list.elementAt(i);
            if (object instanceof SelectableModel3DElement)
                return (SelectableModel3DElement) object;
        }
        return null;
    }

    public synchronized SelectableModel2DGroup getFirstModel2DGroup()
    {
        if (nModel2DGroups == 0)
            return null;
        for (int i=0 ; i<list.size() ; i++) {
            Object object = list.elementAt(i);
            if (object instanceof SelectableModel2DGroup)
                return (SelectableModel2DGroup) object;
        }
        return null;
    }

    public synchronized SelectableDrawing getFirstDrawing()
    {
        if (nDrawings == 0)
            return null;
        for (int i=0 ; i<list.size() ; i++) {
            Object object = list.elementAt(i);
            if (object instanceof SelectableDrawing)
                return (SelectableDrawing) object;
        }
        return null;
    }

    public synchronized ShapeComponent getFirstShapeComponent()
    {
        if (nShapeComponents == 0)
            return null;
        for (int i=0 ; i<list.size() ; i++) {
            Object object = list.elementAt(i);
            if (object instanceof ShapeComponent)
                return (ShapeComponent) object;
        }
        return null;
    }

    public synchronized DrawingComponent getFirstDrawingComponent()
    {
        if (nDrawingComponents == 0)
            return null;
        for (int i=0 ; i<list.size() ; i++) {
            Object object = list.elementAt(i);
            if (object instanceof DrawingComponent)
                return (DrawingComponent) object;
        }
        return null;
    }

    public synchronized SelectableNode2D getFirstNode2D()
    {
        if (nNode2D == 0)
            return null;
        for (int i=0 ; i<list.size() ; i++) {
            Object object = list.elementAt(i);
            if (object instanceof SelectableNode2D)
                return (SelectableNode2D) object;
        }
        return null;
    }

    /**
     * True when any shape component, drawing component or 2D node is selected. The answer comes
     * from the counters, without a scan.
     */
    public final synchronized boolean hasHighlightedComponents()
    {
        if (nShapeComponents != 0)
            return true;
        if (nDrawingComponents != 0)
            return true;
        if (nNode2D != 0)
            return true;
        return false;
    }

    /**
     * Draws every selected object into vrd in selection order, whatever its type.
     */
    public synchronized void drawHighlightedComponents(VRD vrd)
    {
        for (int i=0 ; i<list.size() ; i++) {
            Selectable object = (Selectable) list.elementAt(i);
            object.draw(vrd);
        }
    }

    /**
     * Registration is by identity, so a listener already present is ignored and keeps the mask it
     * was first given. The mask goes in at the same index in listeners_mask, and the two lists
     * must stay aligned for fireSelectionEvent to pair them.
     */
    public synchronized void addSelectionListener(SelectionListener l,
                                                  int mask)
    {
        if (l == null)
            return;
        for (int i=0 ; i<listeners.size() ; i++) {
            SelectionListener item = (SelectionListener)
                                     listeners.elementAt(i);
            if (item == l)
                return;
        }
        listeners.appendElement(l);
        listeners_mask.appendElement(new Integer(mask));
    }

    /**
     * Integer.MAX_VALUE marks a listener that receives every object of every event, unfiltered.
     */
    public synchronized void addSelectionListener(SelectionListener l)
    {
        if (l == null)
            return;
        for (int i=0 ; i<listeners.size() ; i++) {
            SelectionListener item = (SelectionListener)
                                     listeners.elementAt(i);
            if (item == l)
                return;
        }
        listeners.appendElement(l);
        listeners_mask.appendElement(new Integer(Integer.MAX_VALUE));
    }

    /**
     * Removes the listener and its mask at the same index, keeping the parallel lists aligned. An
     * unknown listener is ignored.
     */
    public synchronized void removeSelectionListener(SelectionListener l)
    {
        for (int i=0 ; i<listeners.size() ; i++) {
            SelectionListener item = (SelectionListener)
                                     listeners.elementAt(i);
            if (item == l) {
                listeners.removeElementAt(i);
                listeners_mask.removeElementAt(i);
                return;
            }
        }
    }

    /**
     * Each listener gets its own fresh array, and an empty event reaches no listener. An
     * unfiltered listener receives all objects, nulls included. A masked listener receives only
     * non-null objects whose type shares a bit with its mask, and is not called if none do: for
     * mask 1 and objects of types 1, 2 and 3, it gets the objects of types 1 and 3. The items
     * array is scratch space reused for every listener.
     */
    private synchronized void fireSelectionEvent(Selectable[] objects,
                                                 int kind)
    {
        if (listeners.size() == 0)
            return;
        Selectable[] items = new Selectable[objects.length];
        for (int i=0 ; i<listeners.size() ; i++) {
            SelectionListener l = (SelectionListener)
                                  listeners.elementAt(i);
            int mask = ((Integer) listeners_mask.elementAt(i)).
                        intValue();
            if (mask == Integer.MAX_VALUE && objects.length > 0) {
                Selectable[] copy = new Selectable[objects.length];
                System.arraycopy(objects, 0, copy, 0, objects.length);
                l.processSelectionEvent(copy, kind);
            } else {
                int count = 0;
                for (int j=0 ; j<objects.length ; j++) {
                    if (objects[j] != null && (objects[j].getType() & mask) != 0)
                        items[count++] = objects[j];
                }
                if (count > 0) {
                    Selectable[] copy = new Selectable[count];
                    System.arraycopy(items, 0, copy, 0, count);
                    l.processSelectionEvent(copy, kind);
                }
            }
        }
    }

    //
    // Variables
    //

    protected Scene scene = null;

    /**
     * The current selection in insertion order, with no two equal elements.
     */
    protected List list = new List();

    /**
     * Objects accepted during one call, waiting for flushAddedSelection to set their flags. It is
     * empty again when each public call returns.
     */
    private List temporaryAddList = new List();

    /**
     * Objects removed during one call, waiting for flushRemoveSelection to clear their flags. It
     * is empty again when each public call returns.
     */
    private List temporaryRemoveList = new List();

    /**
     * Registered listeners, index-aligned with listeners_mask, which holds each listener's Integer
     * type mask.
     */
    protected List listeners = new List();

    protected List listeners_mask = new List();

    /**
     * Per-type counts of selected objects. _add_single and _remove keep them in step with list,
     * and clear resets them.
     */
    protected int nModel3DGroups = 0;

    protected int nModel3DElements = 0;

    protected int nModel2DGroups = 0;

    protected int nDrawings = 0;

    protected int nShapeComponents = 0;

    protected int nDrawingComponents = 0;

    protected int nNode2D = 0;

    /**
     * Defaults to true, so selected objects are highlighted unless setHighlightedMode(false) is
     * called.
     */
    protected boolean highlightedMode = true;
    /**
     * A lazily cached String class, used for the reflective method lookups.
     */
    static Class stringClass;

	/**
	 * Turns the checked ClassNotFoundException into a NoClassDefFoundError.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
	}
}
