/*
 * Sends AWT input events to registered interactors in descending priority order, moving each one
 * between WAITING and RUNNING according to its start, stop and abort triggers. interList is kept
 * sorted by addToList, and exclusiveInteractor, while set, receives every event and blocks all
 * other starts. freeze and unfreeze use freezedList to deactivate and later restore only those
 * interactors that were active. Interactors must be registered through addToInteractorList so that
 * ordering, the manager reference and auto-start are all applied, and events then arrive through
 * interactorInputEventNotify.
 */
package com.lanvebex.catweb.visu.view;

import com.lanvebex.catweb.visu.Trace;
import com.lanvebex.catweb.visu.util.List;

import java.awt.AWTEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

public final class InteractorManager
{
    // ##### Constants

    static final int RUNNING_PRIORITY_DIFF = 100;

    // ##### Data

    List interList = new List(100, 20);
    /**
     * Holds only the interactors that freeze deactivated, so unfreeze leaves alone any that were
     * already inactive.
     */
    List freezedList = new List(100, 20);
    private long lastWhen = 0;
    private int lastID = 0;
    /**
     * Set in interStart only when the interactor is in exclusive mode and the start came from a
     * real event. Cleared when that interactor stops or aborts.
     */
    private Interactor exclusiveInteractor = null;

    /**
     * After dispose both lists are null, so any further call on this manager would fail.
     */
    public void dispose()
    {
	Trace.println("InteractorManager.dispose()");

	if (interList != null)
	{
	    interList.dispose();
	    interList = null;
	}

	if (freezedList != null)
	{
	    freezedList.dispose();
	    freezedList = null;
	}
    }

    // Legal interactor start.

    public void startInteractor(Interactor inter, AWTEvent event)
    {
	// setActive(true) runs before interStart, so if the start is refused the interactor is left
	// active but still WAITING.
	if (inter.getCurrentState() != Interactor.WAITING)
	    return;

	inter.setActive(true);
	interStart(inter, event);
    }

    public void stopInteractor(Interactor inter)
    {
	if (inter.getCurrentState() == Interactor.WAITING)
	    return;

	// A null event reaches stopTest and stop. An interactor that runs always stays RUNNING.
	interStop(inter, null);
    }

    public void abortInteractor(Interactor inter)
    {
	if (inter.getCurrentState() == Interactor.WAITING)
	    return;

	interAbort(inter, null);
    }

    // ##### Private methods prefixed with inter

    private boolean interStart(Interactor inter, AWTEvent event)
    {
	// No interactor can start while an exclusive one is running.
	if (exclusiveInteractor != null)
	    return false;

	if (inter.startTest(event) == false)
	    return false;

	// The state is set before start and interim, so both already see RUNNING.
	inter.setCurrentState(Interactor.RUNNING);

	// A null event comes from startInteractor, for example through auto-start. It records no start
	// char and no first position, and it cannot claim exclusive mode.
	if (event != null) {
	    inter.setStartChar(new InputChar(event));

	    if (event instanceof MouseEvent)
		inter.setFirstPosition(((MouseEvent) event).getX(), ((MouseEvent) event).getY());

	    if (inter.getExclusiveMode())
		exclusiveInteractor = inter;
	}

	inter.start(event);
	inter.interim(event);
	return true;
    }

    private void interRunning(Interactor inter, AWTEvent event)
    {
	inter.interim(event);
    }

    private void interAbort(Interactor inter, AWTEvent event)
    {
	// Interactors that run always ignore aborts: their state is kept and abort is not called.
	if (inter.getRunAllways() == false) {
	    inter.setCurrentState(Interactor.WAITING);
	    inter.abort(event);

	    if (inter == exclusiveInteractor)
		exclusiveInteractor = null;
	}
    }

    private boolean interStop(Interactor inter, AWTEvent event)
    {
	// stopTest can veto the stop. An interactor that runs always passes the test but stays
	// RUNNING, and true is still returned.
	if (inter.stopTest(event) == false)
	    return false;

	if (inter.getRunAllways() == false) {
	    inter.setCurrentState(Interactor.WAITING);
	    inter.stop(event);

	    if (inter == exclusiveInteractor)
		exclusiveInteractor = null;
	}

	return true;
    }

    // ##### Public event handling

    public boolean interactorInputEventNotify(AWTEvent event)
    {
	// Only input events are handled
	try {
	    // The cast rejects events that are not input events through ClassCastException, so only
	    // mouse and key input reaches the interactors.
	    InputEvent tmp = (InputEvent) event;
	}
	catch (Exception e) {
	    return false;
	}

	return manageListOfInteractor(interList, event);
    }

    private boolean manageListOfInteractor(List list, AWTEvent event)
    {
	double lastPriority = 0;
	boolean inRun = false;
	boolean focusMode = false;

	// While an exclusive interactor runs, no other interactor sees the event.
	if (exclusiveInteractor != null) {
	    return interCheckGo(exclusiveInteractor, event);
	}

	Enumeration enumeration = list.elements();

	// Once a non run-also interactor has run, only run-also interactors
	// of the same or higher priority are still checked
	for (long when = 0; enumeration.hasMoreElements();) {
	    Interactor inter = (Interactor) enumeration.nextElement();
	    double priority = inter.getPriority();

	    // Because the list is sorted by descending priority, the first lower priority ends the
	    // loop. For example, with priorities [5 handled and not run-also, 5 run-also, 3], the
	    // second entry is still checked and the loop breaks at 3.
	    if (focusMode && (priority < lastPriority))
		break;

	    if (focusMode && (true != inter.getRunAlso()))
		continue;

	    if (interCheckGo(inter, event)) {
		inRun = true;

		// Only an interactor that actually handled the event switches on focus mode. One that did
		// not match leaves the lower entries unaffected.
		if (false == inter.getRunAlso()) {
		    focusMode = true;
		    lastPriority = priority;
		}
	    }
	}

	return inRun;
    }

    /**
     * Returns true when the interactor consumed the event, which covers a start, an abort, a stop
     * or an interim call, and also any state other than WAITING or RUNNING. An inactive interactor
     * that is still running is aborted here and reports false.
     */
    private boolean interCheckGo(Interactor inter, AWTEvent event)
    {
	int currentState = inter.getCurrentState();

	if (inter.getActive() == false) {
	    if (currentState != Interactor.WAITING)
		interAbort(inter, event);

	    return false;
	}

	switch (currentState)
	{
	case Interactor.WAITING:

	    if (checkEvent(event, inter.getStartWhen(), inter)) {
		if (interStart(inter, event) == false)
		    return false;
	    }
	    else {
		return false;
	    }

	    break;
	case Interactor.RUNNING:

	    // Abort is checked before stop, so when one event matches both triggers the interactor is
	    // aborted.
	    if (checkEvent(event, inter.getAbortWhen(), inter)) {
		interAbort(inter, event);
	    }
	    else {
		if (checkEvent(event, inter.getStopWhen(), inter) && (!inter.getRunAllways())) {
		    if (interStop(inter, event) == false)
			return false;
		}
		else {
		    interRunning(inter, event);
		}
	    }

	    break;
	default:
	    break;
	}

	return true;
    }

    private boolean checkEvent(AWTEvent event, InputChar inputChar, Interactor inter)
    {
	try {
	    // A null trigger throws inside this call and counts as no match. So an interactor with a
	    // null start trigger never starts from events, and one with a null stop trigger never
	    // stops from events.
	    return (inputChar.equals(event));
	}
	catch (Exception excp) {
	    return false;
	}
    }

    // ##### Interactor List management

    public void addToInteractorList(Interactor inter)
    {
	// Insertion by priority comes first, then the manager link, then the isAdded callback, and
	// last the auto-start.
	InteractorManager.addToList(interList, inter);
	inter.setManager(this);
	inter.isAdded();

	// Interactors without a start condition are started immediately
	if (inter.getStartWhen() == null)
	    startInteractor(inter, null);
    }

    public void removeFromInteractorList(Interactor inter)
    {
	// isRemoved is sent only to interactors that currently have a manager.
	if (inter.getManager() != null)
	    inter.isRemoved();

	InteractorManager.removeFromList(interList, inter);
	inter.setManager(null);
    }

    public Interactor getFromInteractorList(Class interClass)
    {
	return getFromList(interList, interClass);
    }

    /**
     * Returns the first instance in list order, that is the highest priority, and subclasses also
     * match. It returns null when none is found.
     */
    public Interactor getFromList(List list, Class interClass)
    {
	Enumeration enumeration = list.elements();

	while (enumeration.hasMoreElements()) {
	    Interactor inter = (Interactor) enumeration.nextElement();

	    if (interClass.isInstance(inter))
		return inter;
	}

	return null;
    }

    /**
     * Re-adding first removes the old entry, so the list holds no duplicates and the position
     * follows the current priority. The new item goes before the first entry whose priority is
     * less than or equal to its own. For example, inserting 5 into [9,5,2] gives [9,5(new),5,2].
     */
    public static void addToList(List list, Interactor inter)
    {
	double priorityInteractor = inter.getPriority();

	if (list.contains(inter))
	    list.removeElement(inter);

	int indice = 0;
	boolean ok = false;
	Enumeration enumeration = list.elements();

	while (enumeration.hasMoreElements()) {
	    Interactor current = (Interactor) enumeration.nextElement();
	    double priorityCurrent = current.getPriority();

	    if (priorityInteractor >= priorityCurrent) {
		list.insertElementAt(inter, indice);
		ok = true;
		break;
	    }

	    indice++;
	}

	if (ok == false)
	    list.addElement(inter);
    }

    public static void removeFromList(List list, Interactor inter)
    {
	list.removeElement(inter);
    }

    /**
     * Running interactors are neither stopped nor aborted here, and exclusiveInteractor is left as
     * it is.
     */
    public void clearInteractorList()
    {
	Enumeration enumeration = interList.elements();

	while (enumeration.hasMoreElements()) {
	    Interactor inter = (Interactor) enumeration.nextElement();
	    inter.isRemoved();
	    inter.setManager(null);
	}

	interList.removeAllElements();
    }

    public List getInteractorList()
    {
	return interList;
    }

    /**
     * Each interactor is re-added in turn, so the list is re-sorted and any interactor with a null
     * start trigger is auto-started.
     */
    public void setInteractorList(List l)
    {
	clearInteractorList();
	Enumeration e = l.elements();

	while (e.hasMoreElements()) {
	    Interactor inter = (Interactor) e.nextElement();
	    addToInteractorList(inter);
	}
    }

    public void freeze()
    {
	// A second freeze without an unfreeze in between finds nothing still active, so it empties the
	// saved list, and the next unfreeze then restores nothing.
	freezedList.removeAllElements();

	Enumeration enumeration = interList.elements();

	while (enumeration.hasMoreElements()) {
	    Interactor inter = (Interactor) enumeration.nextElement();

	    if (inter.getActive()) {
		freezedList.addElement(inter);
		// Deactivating is enough: on the next event, interCheckGo aborts each running interactor.
		inter.setActive(false);
	    }
	}
    }

    public void unfreeze()
    {
	Enumeration enumeration = freezedList.elements();

	while (enumeration.hasMoreElements()) {
	    Interactor inter = (Interactor) enumeration.nextElement();

	    // Skips interactors removed since the freeze, and also those already reactivated by other
	    // code.
	    if ((interList.indexOf(inter)) == -1)
		continue;

	    if (inter.getActive())
		continue;

	    inter.setActive(true);
	}

	freezedList.removeAllElements();
    }

    public boolean isInteractorActive(String interName)
    {
	Interactor inter = null;

	Enumeration enumeration = this.interList.elements();

	while (enumeration.hasMoreElements()) {
	    inter = (Interactor) enumeration.nextElement();

	    // Class.toString yields "class " plus the fully qualified name, so interName must be fully
	    // qualified, for example "com.x.Foo". Subclasses do not match.
	    if (inter.getClass().toString().equals("class " + interName) && inter.getActive())
		return true;
	}

	return false;
    }
}
