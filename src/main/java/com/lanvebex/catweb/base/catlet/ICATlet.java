/*
 * Contract that every CATlet implements. It covers naming and the current document, the command
 * selector, activation (doActivate, doDeactivate, isActivated), the lifecycle calls askStop,
 * start, stop, cleanup and doCleanup, and status bar messages. It also gives access to the model,
 * the view, the server host, the client ID, the workshop file and the displayed workbench.
 * Bean-style vetoable and property change listeners can be registered, and a CSO object is
 * available.
 */
package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;

import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

public interface ICATlet
{
    public String getCATletName();

    /**
     * Declares PropertyVetoException, so callers must handle a rejected name.
     */
    public void setCATletName(String name) throws PropertyVetoException;

    public String getCurrentDocumentName();

    public void setCurrentDocumentName(String documentName);

    public CommandSelector getCommandSelector();

    public void doActivate();

    public void doDeactivate();

    public boolean isActivated();

    public boolean askStop();

    public void doCleanup();

    public Integer getVersion();

    public void start();

    public void stop();

    public void cleanup();


    public void displayStatusBarMessage(String message);


    public void hideStatusBarMessage(String message);

    public Model getModel();

    public ViewInterface getView();

    public String getServerHost();

    public String getClientID();

    public void addVetoableChangeListener(VetoableChangeListener listener);

    public void removeVetoableChangeListener(VetoableChangeListener listener);

    public void setWorkshopFilename(String name);

    public void setDisplayedWorkbench(String name);

    public String getWorkshopFilename();

    public void addPropertyChangeListener(PropertyChangeListener listener);

    public void removePropertyChangeListener(PropertyChangeListener listener);

    public CSO getCSO();
}
