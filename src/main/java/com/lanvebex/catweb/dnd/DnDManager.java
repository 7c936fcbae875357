package com.lanvebex.catweb.dnd;

import com.lanvebex.catweb.base.awt.WindowsServices;
import com.lanvebex.catweb.base.util.Trace;

import java.awt.Component;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.datatransfer.Transferable;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Hashtable;

/** 
 * The drag a drop manager.  This class call the {@link DropTarget}
 * and the {@link DragSource} items. Moreover, it provides the information
 * about the processed drag and drop actions. <br>
 * This class registers itself as mouse listener on the drag source
 * component while a drag is in progress.
 * <br>
 * Every dnd infos are store in this class.<br>    
 */

class DnDManager implements MouseListener,MouseMotionListener 
{
    private static Trace trace = Trace.getInstance("DnD");
    /**
     * Lazy singleton; getInstance has no synchronization, so it is meant to be called from one
     * thread only, such as the event thread.
     */
    private static DnDManager instance;
    private static PointerManager pointer=PointerManager.getInstance();
    // Drag source components characteristics.
    private boolean isDnDStarted=false;
    private int curDropAction;
    private Point curSourceCompOrig;
    // Drop DropTarget characteristics
    private DropTarget curDropTarget;
    private int curTargetActions;
    private boolean targetActionRejectAtEnter=false;
    // Current context
    private DragSourceContext dragSourceContext;
    // Drop Component characteristics:
    // Contains the characteristics of the drop component.
    private Component curTargetComp;// component receiving dropped position
    private Point curTargetPoint=new Point(); // position in component referential.
    private java.awt.Window curTargetWindow;// Window in which the component is contained.
    private Rectangle curTargetVisibleRect; // visible portion of the component.
    // Registered DropTargets, keyed by their component.
    private Hashtable componentsToTargets=new Hashtable();
    private Window[] orderedListOfWindows;
    /** 
     *  Private constructor.
     */
    private DnDManager() 
    {
    }
    /** Get the DnDManager instance */
    public static DnDManager getInstance() 
    {
        if (instance==null)
            instance=new DnDManager(); 
        return instance;
    }
    /** 
     *  Registering a DropTarget is just 
     * registering its component.
     */
    static protected void registerDropTarget(
        DropTarget dropTarget,
        Component dropTargetComponent) 
    {
        // One DropTarget per component; registering the component again replaces the previous
        // target.
        getInstance().componentsToTargets.put(dropTargetComponent,dropTarget);
    }
    static protected void unregisterDropTarget(
        Component dropTargetComponent) 
    {
        getInstance().componentsToTargets.remove(dropTargetComponent);
    }
    /**
     * Starts the drag.
     * @param e 
     * @param dragCursor 
     * @param dragImage 
     * @param imageOffset 
     * @param transferables 
     * @param dsl DragSourceListener in charge of the DragSourceEvents
     *            For the current dnd operation. Used to fire the appropriate
     *            {@link DragSourceEvent}.
     */
    protected void startDrag(
        DragGestureEvent e, DnDCursor dragCursor, Image dragImage, Point imageOffset,
        Transferable[] transferables, DragSourceListener dsl)
    {
        trace.println("DnDManager.startDrag():\n"+
              "   dragCursor= "+(dragCursor==null?"NULL":dragCursor.getName())+"\n"+
              "   sourceActions= "+ e.getSourceActions()+"\n"+
              "   userAction= "+ e.getDragAction()+"\n"+
              "   --> dropAction= "+(e.getDragAction() & e.getSourceActions()));
        
        // Only one drag at a time; a second start is traced and ignored.
        if (isDnDStarted) 
        {
            trace.println("ERROR: drag already in progress!");
            return;
        }
        
        // general init
        if((dragImage == null) && (transferables != null))
        {
            // The default image depends on selection size when the caller gave no image; with no
            // transferables there is no image and no pointer.
            if(transferables.length > 1 )
            {
                dragImage=DragSource.DefaultMultiSelectionImage;
                imageOffset=DragSource.DefaultMultiSelectionOffset;
            }else
            {
                dragImage   =   DragSource.DefaultSingleSelectionImage;
                imageOffset =   DragSource.DefaultSingleSelectionOffset;
            }
        }
        dragSourceContext=new DragSourceContext(e,dragCursor,dragImage,imageOffset,transferables,dsl);
	// Must be set before setDragComponent, because unsetDragComponent reads dragSourceContext only
	// while a drag is started.
	isDnDStarted = true;
	// Screen origin of the source; mouse events stay relative to the source component during the
	// drag, so each point is rebuilt from this.
	curSourceCompOrig = e.getComponent().getLocationOnScreen();
        // The effective action is the user's choice limited to what the source allows, e.g.
        // COPY_OR_MOVE(3) & MOVE(2) gives 2.
        curDropAction=e.getDragAction() & e.getSourceActions();
        targetActionRejectAtEnter=false;
        curDropTarget=null;
	// Snapshot of the windows taken once per drag; their order decides which window wins when
	// windows overlap.
	orderedListOfWindows=WindowsServices.getListOfWindows();
        //initialized on 1st request in findDropTargetAt.
	curTargetComp=null;curTargetWindow=null;
        setDragComponent(e.getComponent());
	// GUI init
	if ((dragImage != null) && (imageOffset != null))
	{
            Point compLocation = new Point(curSourceCompOrig.x + e.getPoint ().x, curSourceCompOrig.y + e.getPoint ().y);
            pointer.setImage(dragImage, imageOffset);
            pointer.setCursor(dragCursor);
            pointer.setPointerLocation(compLocation); // also done in mouseDragged
            pointer.setVisible(true);
        }
    }
    /** Exit from a drag and drop operation. Called when drop action has ended */    
    private void stopDrag()
    {
        trace.println("DnDManager.stopDrag()");
        // Must run before isDnDStarted is cleared, or the listeners would stay on the source
        // component.
        unsetDragComponent();
        pointer.setVisible(false);
	isDnDStarted=false;
	dragSourceContext=null;
        curDropTarget=null;
        targetActionRejectAtEnter=false;
        curTargetComp=null;curTargetWindow=null;
	orderedListOfWindows=null;
    }

    /** 
     * Ends the drag and drop operation if it concerns the current drop target:
     * the {@link DragSourceContext} is notified of the drop end and the drag
     * is stopped.
     *
     * @param target DropTarget in witch the operation take place
     * @param actions actions candidate.
     * @param success Result of the operation
     */    
    protected void dropComplete (
	DropTarget target, int actions, boolean success)
    {
        // Ignores completions from anything other than the current target and calls made after the
        // drag ended; mouseReleased passes null when there is no target.
        if ((!isDnDStarted) || (target!=curDropTarget)) return;
        DragSourceDropEvent dsde=new DragSourceDropEvent(dragSourceContext,actions,success);
	try 
	{
            dragSourceContext.dragDropEnd(dsde);
	}catch(Exception e)
	{ // Report the error and go on stopping the drag.
	    System.out.println("ERROR during Drag and Drop in DropTargetListener.drop():");
	    e.printStackTrace();
	}
        // Runs even when the source listener threw, so the drag state is always reset.
        stopDrag();
    }
    /** Set a component as a dragged component. */
    private void setDragComponent (Component dragComp)
    {
        trace.println("DnDManager.setDragComponent()");
        unsetDragComponent();
        dragComp.addMouseListener(this);
        dragComp.addMouseMotionListener (this);
    }
    /** Unset all components which are in drag mode. */
    private void unsetDragComponent()
    {
        trace.println("DnDManager.unsetDragComponent()");
        if (isDnDStarted)
        {
            dragSourceContext.getComponent().removeMouseListener (this);
            dragSourceContext.getComponent().removeMouseMotionListener (this);
        }
    }

    /** Translates from the event modifier to the 
      *  corresponding dnd operation. */
    static protected int decodeAction ( MouseEvent e)
    {
	int modifiers = e.getModifiers ();
	// Only the first button drags; buttons 2 and 3 disable DnD.
	if (((modifiers & InputEvent.BUTTON3_MASK) != 0)
		|| ((modifiers & InputEvent.BUTTON2_MASK) != 0))
            return DnDConstants.ACTION_NONE;
        // Ctrl+Shift links, Ctrl copies, Shift moves, and no key leaves the choice open
        // (COPY_OR_MOVE).
        if (e.isControlDown())
            if (e.isShiftDown())   // Ctrl and Shift
                return DnDConstants.ACTION_LINK;
            else  // Ctrl
                return DnDConstants.ACTION_COPY;
        else
            if (e.isShiftDown())   // Shift
                return DnDConstants.ACTION_MOVE;
            else // Default
                return DnDConstants.ACTION_COPY_OR_MOVE;
    }

    /**
     *  Find out the DropTarget which is located at (x,y)
     *  in the screen coordinate system.
     *  This algorithm first look for the component which is just under
     *  the pointer. If it differs from the previous target component,
     *  the DropTarget registered for it (if any) becomes the current one
     *  (the componentsToTargets hashtable is used).
     */
    private void 
    findDropTargetAt(int x, int y)
    {
	Component retcomp;
	Component lastcomp=curTargetComp;

	retcomp = getComponentAt (x,y,orderedListOfWindows);
	if (retcomp == null) // No component under the pointer
	    curDropTarget=null;
	else if (lastcomp!=retcomp)
            curDropTarget = (DropTarget)(componentsToTargets.get(retcomp));

    }
    private Component getComponentAt (
        int x, int y, Window[] orderedListOfWindows)
    {
        // Fast path: first searches inside the last hit component, which works as long as the
        // pointer stays within its visible rectangle and no window in front covers the point.
        if (curTargetComp != null && !isCoveredByFrontWindow(x, y, orderedListOfWindows))
        {
            Point ptLastLocation = curTargetComp.getLocationOnScreen ();
            if (curTargetVisibleRect.contains(x - ptLastLocation.x, y - ptLastLocation.y))
            {
                Component ret = AWTUtilities.getDeepestVisibleComponentAt (curTargetComp, x - ptLastLocation.x, y - ptLastLocation.y);
                if (ret != null)
                {
                    if (ret == curTargetComp)
                    {
                        curTargetPoint.x = x - ptLastLocation.x;
                        curTargetPoint.y = y - ptLastLocation.y;
                        return curTargetComp;
                    }else{
                        curTargetComp=ret;
                        ptLastLocation=curTargetComp.getLocationOnScreen();
                        curTargetPoint.x=x-ptLastLocation.x;
                        curTargetPoint.y=y-ptLastLocation.y; 
                        curTargetVisibleRect=AWTUtilities.getVisibleRect(curTargetComp);
                        return curTargetComp;
                    }
                }
            }
	}
        // Falls back to the windows in snapshot order; the first visible window with a component
        // under the point wins.
        for (int index=0;index<orderedListOfWindows.length;index++)
        {
            Window window=orderedListOfWindows[index];
            if (window.isVisible())
            {
                Point ptLocation=window.getLocationOnScreen ();
                Component ret = AWTUtilities.getDeepestVisibleComponentAt (
                    window,
                    x-ptLocation.x,
                    y-ptLocation.y);
                if (ret != null)
                {

                    curTargetComp=ret;
                    ptLocation=curTargetComp.getLocationOnScreen();
                    curTargetPoint.x=x-ptLocation.x;
                    curTargetPoint.y=y-ptLocation.y; 
                    curTargetVisibleRect=AWTUtilities.getVisibleRect(curTargetComp);
                    curTargetWindow=window; 
                    return curTargetComp;
                }
            }
        }
        // Nothing under the pointer: the cache is cleared so the next call does a full search.
        curTargetComp=null;
        curTargetWindow=null;
        return null;
    }
    /** Tells whether a window ahead of the current target window has a component at (x,y). */
    private boolean isCoveredByFrontWindow(int x, int y, Window[] windows)
    {
        for (int i=0; i<windows.length && windows[i]!=curTargetWindow; i++)
        {
            if (windows[i].isVisible())
            {
                Point p=windows[i].getLocationOnScreen();
                if (AWTUtilities.getDeepestVisibleComponentAt(windows[i], x-p.x, y-p.y) != null)
                    return true;
            }
        }
        return false;
    }
    public void  mouseDragged(MouseEvent e) 
    {
        Point compLocation=new Point(curSourceCompOrig.x+e.getPoint().x,curSourceCompOrig.y+e.getPoint().y); // for Pointer Update and curTargetPoint Update.
        pointer.setPointerLocation(compLocation); 
        // The user has changed his <Ctrl>/<shift> combination: only
        // dropActionChanged is notified, without any dragOver.
        int previousDropAction=curDropAction;
        // A change of action is reported on its own; that event does no target search and sends no
        // dragOver.
        curDropAction = decodeAction (e) & dragSourceContext.getSourceActions ();
        if (previousDropAction!=curDropAction)
        {
            trace.println("DnDManager: dropAction changed from "+previousDropAction+" to "+curDropAction);
            DragSourceDragEvent dsde;
            if (curDropTarget!=null)
            { //Target will receive the notification of action change
                DropTargetDragEvent dtde=new DropTargetDragEvent(curDropTarget,
                                curTargetComp,
                                curTargetPoint,
                                curDropAction,
                                dragSourceContext.getSourceActions(),
                                dragSourceContext.getTransferables());
                curDropTarget.dropActionChanged(dtde);
                curTargetActions=dtde.getAcceptedOperations();
                // The source hears of the change only if the target accepted some action.
                if (curTargetActions != DnDConstants.ACTION_NONE)
                {
                    // the calculated target action is passed along
                    dsde=new DragSourceDragEvent(dragSourceContext,curDropAction,curTargetActions,e.getModifiers());
                    dragSourceContext.dropActionChanged(dsde);
                }
            }else{//Source will receive the notification of action change
                dsde=new DragSourceDragEvent(dragSourceContext,curDropAction,DnDConstants.ACTION_NONE,e.getModifiers());
                dragSourceContext.dropActionChanged(dsde);
            }
        }else{
            Component oldTargetComp=curTargetComp;
            DropTarget oldDropTarget=curDropTarget;
            findDropTargetAt(compLocation.x,compLocation.y);
            // Same component, including both null: this is a plain dragOver and not an enter or
            // exit.
            if (oldTargetComp==curTargetComp)
            { // Reminder: this case also include curTargetComp==null.
                trace.println("DnDManager: dragging over the current drop target: "+curDropTarget);
                // A target that refused at dragEnter gets no dragOver until the pointer enters a
                // target again.
                if ((curDropTarget!=null) && (!targetActionRejectAtEnter))
                {//Target will receive the notification of action over.
                    DropTargetDragEvent dtde=new DropTargetDragEvent(curDropTarget,
                                    curTargetComp,
                                    curTargetPoint, 
                                    curDropAction,
                                    dragSourceContext.getSourceActions(),
                                    dragSourceContext.getTransferables(),
                                    curTargetActions);
                    curDropTarget.dragOver(dtde);
                    curTargetActions=dtde.getAcceptedOperations();
                    DragSourceDragEvent dsde;
                        //the calculated target action is passed along
                        dsde=new DragSourceDragEvent(dragSourceContext,curDropAction,curTargetActions,e.getModifiers());
                        dragSourceContext.dragOver(dsde);
                }
            }else{
                trace.println("DnDManager: switched from: "+oldDropTarget+" to: "+curDropTarget);
                // dragExit is sent only when the last target accepted something, matching what
                // dragEnter reported to the source.
                if ((oldDropTarget!=null) && (curTargetActions != DnDConstants.ACTION_NONE))
                { // Target will be notified of the leave
                    oldDropTarget.dragExit(new DropTargetEvent(oldDropTarget, oldTargetComp));
                    DragSourceEvent dsde=new DragSourceEvent(dragSourceContext);
                    dragSourceContext.dragExit(dsde);
                }
                if (curDropTarget!=null)
                {// Target will be notified of the enter
                    DropTargetDragEvent dtde=new DropTargetDragEvent(curDropTarget,
                                    curTargetComp,
                                    curTargetPoint, 
                                    curDropAction,
                                    dragSourceContext.getSourceActions(),
                                    dragSourceContext.getTransferables());
                    curDropTarget.dragEnter(dtde);
                    curTargetActions=dtde.getAcceptedOperations();
                    if (curTargetActions != DnDConstants.ACTION_NONE)
                    {
                        targetActionRejectAtEnter=false;
			// the calculated target action is passed along
                        DragSourceDragEvent dsde=new DragSourceDragEvent(dragSourceContext,curDropAction,curTargetActions,e.getModifiers());
                        dragSourceContext.dragEnter(dsde);
                    }else{
                        // Marks the refusal so that later moves over this component send no
                        // dragOver.
                        targetActionRejectAtEnter=true;
                    }
                }
            }
        }
    }

    /** Stops the drag and drop operation. */
    public void mouseMoved(MouseEvent e)
    {
        // A motion event with no button held means the drag was lost, so it is dropped.
        stopDrag();
    }
    
    /** Stops the drag and drop operation. */
    public void mousePressed(MouseEvent e)
    {
        stopDrag();
    }
    /** Stops the drag and drop operation. */
    public void mouseClicked(MouseEvent e)
    {
        stopDrag();
    }
    /** Performs the drop on the current drop target, if any, and ends the drag. */
    public void mouseReleased(MouseEvent e)
    {
        // Listeners are removed first so that no further mouse events reach this manager during
        // the drop.
        unsetDragComponent();
	if (curDropTarget != null)
	{
            DropTargetDropEvent dtde = new DropTargetDropEvent(curDropTarget,
                    curTargetComp, curTargetPoint, curDropAction,
                    dragSourceContext.getSourceActions(),
                    dragSourceContext.getTransferables());
            // Errors from the target are caught so the drag is still completed and stopped.
            try
            { // Catch everything to report errors of the drop target
                curDropTarget.drop(dtde);
            }catch(Exception e2){
                System.out.println("ERROR during Drag and Drop in DropTargetListener.drop():");
                e2.printStackTrace();
            }
            // The target may already have ended the drag through dropComplete from inside drop().
            if (isDnDStarted)
            {
                dropComplete(
                    curDropTarget,
                    dtde.getAcceptedOperations(),
                    dtde.getAcceptedOperations() != DnDConstants.ACTION_NONE);
            }
	}else
	{
            // No target: the drag ends as a failed drop with ACTION_NONE.
            dropComplete(null,DnDConstants.ACTION_NONE,false);
	}
    }
    /** Unused, listed for the {@link MouseListener} interface. */
    public void mouseEntered(MouseEvent e){}
    /** Unused, listed for the {@link MouseListener} interface. */
    public void mouseExited(MouseEvent e)
    {
    }

    
}
