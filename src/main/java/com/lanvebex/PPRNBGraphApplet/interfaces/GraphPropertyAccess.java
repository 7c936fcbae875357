/*
 * Declares what the interactors and popup handlers ask of the viewer: its grapher adapter and
 * manager view, swapping the active interactor, redrawing, showing the contextual menu, and
 * getting or setting the expand level.
 */
package com.lanvebex.PPRNBGraphApplet.interfaces;

import com.lanvebex.PPRNBGraphApplet.element.GraphElementInterface;

import ilog.views.IlvManagerView;
import ilog.views.IlvManagerViewInteractor;
import ilog.views.graphlayout.IlvGrapherAdapter;

import java.awt.Component;

/**
 * Interface between the PPRNBGraphViewer and the PPRRelNavBaseElement
 */
public interface GraphPropertyAccess {

	public IlvGrapherAdapter getGrapherAdapter();
	public IlvManagerView getManagerView();
	/**
	 * Selector passes its Pan interactor here when a press lands on the background.
	 */
	public void setInteractor(IlvManagerViewInteractor interactor);
	public void updateGraph();
	public void showContextualMenu(Component comp, GraphElementInterface[] selection, float x, float y);
	public void setExpandLevel(int level);
	public int getExpandLevel();

}
