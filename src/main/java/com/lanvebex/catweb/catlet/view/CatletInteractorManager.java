/*
 * Switches the mode or active flag of the interactors registered on a view. Each of the four
 * static methods walks the list returned by getInteractorList through an Enumeration and acts only
 * on BasicInteractor entries, leaving other Interactor types untouched. The two exclusive variants
 * find the view through the given interactor and reset every other BasicInteractor first. They
 * then set the given one last, so it ends in the requested state even though the loop skipped it.
 * A null view or interactor makes any method return without changing anything.
 */
package com.lanvebex.catweb.catlet.view;

import com.lanvebex.catweb.visu.interactor.BasicInteractor;
import com.lanvebex.catweb.visu.util.List;
import com.lanvebex.catweb.visu.view.Interactor;
import com.lanvebex.catweb.visu.view.View;

import java.util.Enumeration;
import java.util.Vector;

public class CatletInteractorManager
{
    /**
     * Sets all the Interactors of a view in Shortcut mode
     */
    public static void setAllToShortcutMode(View view)
    {
        // A null view is ignored silently rather than raising an error.
        if(view == null)
            return;
        List vectInteractor = view.getInteractorList();
        Enumeration enumInteractor = vectInteractor.elements();
        while(enumInteractor.hasMoreElements())
        {
            Interactor interactor = (Interactor) enumInteractor.nextElement();
            // Interactors that are not BasicInteractor have no shortcut mode here and are skipped.
            if(interactor instanceof BasicInteractor)
                ((BasicInteractor) interactor).setShortcutMode();
        }
    }

    /**
     * Sets only a specific interactor to Immediate Mode.
     * Resets the other interactors to Shortcut Mode.
     */
    public static void setExclusiveImmediateMode(BasicInteractor createInteractor)
    {
        if(createInteractor == null)
            return;
        // An interactor not attached to a view is left as it is, including its own mode.
        View view = createInteractor.getView();
        if(view == null)
            return;
        List vectInteractor = view.getInteractorList();
        Enumeration enumInteractor = vectInteractor.elements();
        while(enumInteractor.hasMoreElements())
        {
            Interactor interactor = (Interactor) enumInteractor.nextElement();
            // The comparison is by identity, so the target is skipped here and switched to
            // immediate mode only after the loop.
            if(interactor instanceof BasicInteractor)
                if(interactor != createInteractor)
                    ((BasicInteractor) interactor).setShortcutMode();
        }
        // Activate the given interactor in immediate mode.
        createInteractor.setImmediateMode();
    }

    /**
     * Sets only one specific interactor to Active Mode.
     * Resets the other interactors to InActive Mode.
     */
    public static void setExclusiveActive(BasicInteractor interactor)
    {
        if(interactor == null)
            return;
        View view = interactor.getView();
        if(view == null)
            return;
        List vectInteractor = view.getInteractorList();
        Enumeration enumInteractor = vectInteractor.elements();
        while(enumInteractor.hasMoreElements())
        {
            Interactor interactorTmp = (Interactor) enumInteractor.nextElement();
            if(interactorTmp instanceof BasicInteractor)
                if(interactorTmp != interactor)
                    ((BasicInteractor) interactorTmp).setActive(false);
        }
        // Done after the loop so that the target is active and every other BasicInteractor on its
        // view is inactive.
        interactor.setActive(true);
    }

    /**
     * Sets all the Interactors of a view in Active Mode
     */
    public static void setAllActive(View view)
    {
        if(view == null)
            return;
        List vectInteractor = view.getInteractorList();
        Enumeration enumInteractor = vectInteractor.elements();
        while(enumInteractor.hasMoreElements())
        {
            Interactor interactor = (Interactor) enumInteractor.nextElement();
            if(interactor instanceof BasicInteractor)
                ((BasicInteractor) interactor).setActive(true);
        }
    }
}
