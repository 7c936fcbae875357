package com.lanvebex.catweb.base.annot.interactor;

import com.lanvebex.catweb.base.annot.event.InteractorEvent;
import com.lanvebex.catweb.base.annot.event.InteractorListener;
import com.lanvebex.catweb.visu.annot.AnnotationGroup;
import com.lanvebex.catweb.visu.annot.AnnotationInterface;
import com.lanvebex.catweb.visu.annot.IdentifierOfAnnotation;
import com.lanvebex.catweb.visu.interactor.BasicInteractor;
import com.lanvebex.catweb.visu.nodes.Group;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.nodes.Selectable;
import com.lanvebex.catweb.visu.scene.SelectableAnnotation;
import com.lanvebex.catweb.visu.scene.SelectionBag;
import com.lanvebex.catweb.visu.scene.SelectionListener;
import com.lanvebex.catweb.visu.util.List;
import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.View;
import com.lanvebex.catweb.visu.vrd.PickPathList;
import com.lanvebex.catweb.visu.vrd.PickRecord;

import java.util.Enumeration;
import java.util.Vector;

/**
 *	Gestion of annotation selection and translate
 *
*/
public class SelectAnnotationManager implements SelectionListener
 {
	private View view = null;
	private List treeSelection = null;
	private List selectionOfLeaf = null;
	private MoveAnnotations translate = null;
	private ShowURLInteractor urlInter = null;
	public boolean contextualAsked=false;
	private InteractorListener graphManagerIntList = null;
	private SelectionBag sb = null;
	private Resize resize = null;
	private boolean commandExited = false;
	private List interactorEventListeners = new List();
	
    /**
	 * Constructor
     * @param v the view where this interactor is activated
     * @param _graphManagerIntList listener notified of the interactor events
	 */
 
	public SelectAnnotationManager(View v, InteractorListener _graphManagerIntList)
	 {
		view = v;
        graphManagerIntList =_graphManagerIntList;
		// The translate interactor starts inactive; processSelectionEvent switches it on once the
		// selection bag reports a selection, unless a FeatureText interactor is already active.
		translate = new MoveAnnotations(new InputChar(506, 0, 2, 1, false),	new InputChar(502, 0, 0, 0, true) /*DA_INTERIM*/,
 															new InputChar(506, 0, 66, 1, false));
        ((BasicInteractor)translate).setActive(false);
        translate.setView(v);
  		((BasicInteractor)translate).setRunAlso(true);
        // Every interactor added to the view here is taken off it again in cleanup, so the two
        // methods must list the same interactors.
        view.addToInteractorList(translate);
		
  		resize = new Resize(new InputChar(501, 0, 1, 1, false) /*DA_BUTTON_DOWN_LEFT*/,
  										new InputChar(502, 0, 0, 0, true) /*DA_INTERIM*/);
  		((BasicInteractor)resize).setActive(false);
        resize.setView(v);
  		((BasicInteractor)resize).setRunAlso(true);
        view.addToInteractorList(resize);
		
		// Unlike translate and resize, the URL interactor is active from the start, so a double
		// click works before open is ever called.
		urlInter = new ShowURLInteractor(new InputChar(500,0, 1, 2, false) /*DA_DOUBLE_CLICK_LEFT_DOWN*/,	new InputChar(502, 0, 0, 0, true) /*DA_INTERIM*/);
		((BasicInteractor)urlInter).setActive(true);
        urlInter.setView(v);
        ((BasicInteractor)urlInter).setRunAlso(true);
        urlInter.addInteractorListener(graphManagerIntList);
        view.addToInteractorList(urlInter);
	
		sb = view.getScene().getSelectionBag();
		// This manager receives the bag's events through processSelectionEvent; cleanup must
		// remove it from the bag, or the bag keeps calling into this manager after the view is
		// closed.
		sb.addSelectionListener(this,1024);
        // The same graph manager listener is registered both here and on urlInter, so it receives
        // PathName events from both sources.
        this.addInteractorListener(graphManagerIntList);
 	 }

	
	/**
	 * close down after command close or part close
     *
	 */
     public void cleanup()
	{
        ((BasicInteractor)translate).setActive(false);
        ((BasicInteractor)resize).setActive(false);
        ((BasicInteractor)urlInter).setActive(false);
        view.removeFromInteractorList(translate);
        view.removeFromInteractorList(resize);
        view.removeFromInteractorList(urlInter);
        sb.removeSelectionListener(this);
        this.removeInteractorListener(graphManagerIntList);
        urlInter.removeInteractorListener(graphManagerIntList);
	}

	/**
	* Exits from the current command.
	*/
 	public void exitCommand()
	{ 
		// Only the flag is set; no interactor is deactivated and no listener is removed here.
		commandExited = true; 
	}
	 
	 /** 
	  * reopen the manager
	  */
	public void open() 
	{
  	    ((BasicInteractor)translate).setActive(true);
 	    ((BasicInteractor)resize).setActive(true);
		// open switches translate and resize back on but not urlInter, so after cleanup a double
		// click stays inactive.
		commandExited = false;
	}
	 
	 /**
	  * unselect all previous selected Leaves <BR>
      * not the selection from the tree
	  */ 
	 public void unSelectLeafAndBag()
	{
		// Only the bag is cleared; treeSelection and selectionOfLeaf are kept.
		sb.clear();
	}

 	/**
 	 *  get the list of annotation that are selected
 	 */
 	public List getSelectionOfLeaf() { return selectionOfLeaf; }

    /**
 	 *  set the list of annotation that are selected
 	 */
	public void setSelectionOfLeaf(List newSelectionOfLeaf) { selectionOfLeaf = newSelectionOfLeaf; }

	/**
	 * create the Tree Selection List at once if not already created,
	 * else raz the current list
	 * @return the empty tree selection list
	 */
	public List razTreeSelection() 
	{
		if (treeSelection == null) 
		{ 
			treeSelection = new List();
		}
	// reset the list 
		else 
		{
			treeSelection.removeAllElements();
		}
		return treeSelection;
	}	
	
	/**
 	 * add a node to the current selection in the tree
 	 * @param _current the Node that is added in the current selection
	 */
	public void addElementInTreeSelection(Node _current)
	{
		// razTreeSelection must have been called first, because treeSelection is null at start and
		// again after deleteSelection.
		treeSelection.addElement(_current);
	}
	
	/** 
	 * Return the current selection list
	 */
	public List getTreeSelection() { return treeSelection; }
	 

/** 
 * remove current selection
 */ 	
	public void deleteSelection()
	{
		if(selectionOfLeaf != null) selectionOfLeaf.removeAllElements();
		// Unlike selectionOfLeaf, which is only emptied, the tree list is dropped; the next
		// addElementInTreeSelection needs razTreeSelection to run first.
		treeSelection = null;
	}
	 	 
	/**
	 * unselect all previous selected Leaves and Objects
	 */ 
	public void razSelectionBag() 
	{
		sb.clear();
		deleteSelection();
	}
	 
	/**
	 * Find all Children of this group
	 * fill the current selection List with all and only all children
	 * @param root the group whose annotations are added
	 */
	public void findChildrenInSelection(Group root)
	{
		if(root == null) return;
		Enumeration e= root.getAllChildren();
		Object current = null;
		Group currGroup = null;
		while(e.hasMoreElements())
		 {
			// Init current
			current = e.nextElement();
			// Leaves are added to treeSelection, which must already exist; annotation groups are
			// walked recursively, and any other child is skipped.
			if(current instanceof AnnotationInterface) treeSelection.addElement(current);
			else if(current instanceof AnnotationGroup)
			{
				currGroup = (Group) current;
				findChildrenInSelection(currGroup);
			}
		 }
	}
 	
	/**
	 * Find all the Identifier (path name) of all the leave included in selection
     * return the pathname of all the selected Annotation
	 */
	public Vector findIdentifierInSelection()
	{
		AnnotationInterface crtLeaf = null;
		IdentifierOfAnnotation crtID = null;
		// selectionOfLeaf must not be null here; the same identifier is returned only once even
		// when several leaves share it.
		Vector pathNameList = new Vector(selectionOfLeaf.size());
		for(int i = 0 ; i< selectionOfLeaf.size(); i++)
		 {
 			crtLeaf = (AnnotationInterface) selectionOfLeaf.elementAt(i);
			crtID = crtLeaf.getIOA();
			if(crtID != null && !pathNameList.contains(crtID)) pathNameList.addElement(crtID);
		 }
		 // The leaf selection is consumed: after this call getSelectionOfLeaf returns null until a
		 // new selection is made.
		 selectionOfLeaf = null;
		 return pathNameList;
	}

	/**
	 * 
	 * @return true is all the selected annotations could be moved, false otherwise
	 */
	public boolean isSelectionOn3DOnly() {
		// This needs a non-null selectionOfLeaf, and an empty selection returns true. Elements
		// that are not annotations never make the result false.
		for(int i = 0; i < selectionOfLeaf.size(); i++)
		{
			if( ( selectionOfLeaf.elementAt(i) instanceof AnnotationInterface) && !((AnnotationInterface)selectionOfLeaf.elementAt(i)).getCouldBeMoved())
				return false;
		}
		return true;
	}
	/**
	 * Calculate or activate the interactor according to the selected items.
	 * If the item is an annotation, add it to the selection of annotations.
	 * @param _selElem The list of selected items
	 */
	 public void constituteSelection(Selectable[] _selElem)
	{
		if (selectionOfLeaf == null)
		{
			selectionOfLeaf = new List();
		}

		for(int i = 0; i < _selElem.length; i++)
		 {
			if (_selElem[i] instanceof SelectableAnnotation) 
			{
				// An annotation is added only once, so picking it again does not duplicate it.
				selectionOfLeaf.addElementIfNotAlreadyPresent(((SelectableAnnotation) _selElem[i]).getAnnotationInterface());
			}
		 }
			
        // if the selection only contain one annotation, the path name is now selectable
        if (selectionOfLeaf.size()==1)
        {
            // send an event to the part containing the graph.
            this.fireInteractorEvent(new InteractorEvent(this,((AnnotationInterface)selectionOfLeaf.elementAt(0)).getIOA(),"PathName"));

        }
	}

	   public void removeFromSelection(Selectable[] _selElem) {
		   
		   if(selectionOfLeaf == null) {
			   return;
		   }
		   for(int i = 0; i < _selElem.length; i++)
			{
			  	if (_selElem[i] instanceof SelectableAnnotation) 
			  	{
					selectionOfLeaf.removeElement(((SelectableAnnotation) _selElem[i]).getAnnotationInterface());
					
			  	}
			}

	   }
	   
	 /**
	  * determine if an annotation has been picked
	  * Modify the selection and activate the move interactor
	  * @return boolean true if an annotation has been picked
	  */
	public boolean isAnnotPicked(int x, int y)
	{
		// Picks within 8 pixels of the point; the result may be null, in which case nothing is
		// selected but the view is still repainted.
		PickPathList list = view.pick(x, y, View.PICK_ANNOTATIONS);
		PickRecord crtRecord = null;
		List lst = null;
		int element = 0;
		Node crtElement = null;
		boolean isSelected = false;
		boolean willContinue = true;
		
		if (selectionOfLeaf == null)
		{
			selectionOfLeaf = new List();
		}

		if(list != null)
		 {
			// A new selection will constitute
			list.sort();
			while(element < list.size())
			 {
				crtRecord = list.elementAt(element);
				lst = crtRecord.list;
				int size = lst.size();
				int elem = 0;
				// only the first annotation of each pick path is taken
				willContinue = true;
				// The loop stops at the first annotation on each path, so parent annotations
				// deeper in the same path are ignored.
				while(willContinue && elem < size)
				{
					crtElement = (Node) lst.elementAt(elem);
					if(crtElement instanceof AnnotationInterface)
						{
							isSelected = true;
							willContinue = false;
							selectionOfLeaf.addElementIfNotAlreadyPresent(crtElement);
							SelectableAnnotation pathSelectable = new SelectableAnnotation(crtRecord);
							// Only a non-empty selectable is put in the bag, which in turn fires
							// processSelectionEvent on this manager.
							if(!pathSelectable.isEmpty())
								sb.add(pathSelectable);
        
						}
						elem++;
				}
			element++;
			}
		 }
		 view.repaint();
		 return isSelected;
	 }
	 
 	/**
 	 * Process Events send by the selection bag <BR>
	 */
	public void processSelectionEvent(Selectable[] selElem, int state)
	{
		switch(state)
		{
			// State 2 removes items from the selection; every other state adds to it.
			case 2:
				removeFromSelection(selElem);
				break;
			default:
				constituteSelection(selElem);
				// Moving is not enabled while a FeatureText interactor is active, so the two
				// interactors never run at once.
				if(!((BasicInteractor) translate).getManager().isInteractorActive("com.lanvebex.catweb.base.annot.interactor.FeatureText"))
					{
					((BasicInteractor)translate).setActive(true);
					((BasicInteractor) translate).setRunAlso(true);
					translate.setSelection(selectionOfLeaf);
					}
				
		}
	}

    /**
     * Add a listener that is to be notified of interactor events.
     *
     * @param _listener InteractorListener to be added.
     */
    public void addInteractorListener( InteractorListener _listener )
    {
        interactorEventListeners.addElement(_listener);
    }

    /**
     * Remove an InteractorListener.
     *
     * @param _listener InteractorListener to be removed.
     */
    public void removeInteractorListener( InteractorListener _listener )
    {
        interactorEventListeners.removeElement(_listener);
    }

    /**
     * Dispatchs the InteractorEvent to all interested
     * listeners.
     *
     * @param _itEv InteractorEvent to be dispatched.
     */
    public void fireInteractorEvent(InteractorEvent _itEv)
    {
        // Listeners are called while the lock on the list is held; a listener that adds or removes
        // listeners from another thread waits until the dispatch is done.
        synchronized (interactorEventListeners)
        {
            for ( int i = 0 ; i < interactorEventListeners.size() ; ++i )
                ((InteractorListener)interactorEventListeners.elementAt(i)).processInteractorEvent(_itEv);
        }
    }
 }
