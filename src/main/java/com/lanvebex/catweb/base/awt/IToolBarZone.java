/*
 * Contract for a toolbar zone: four compass position names, adding toolbar containers with or
 * without a point, removing them, and reporting insets, sizes and orientation.
 */
package com.lanvebex.catweb.base.awt;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;

/** Behavior to be respected by tool bar zones
  */
public interface IToolBarZone 
{
	// Positions
	String NORTH = "North";
	String EAST  = "East";
	String SOUTH = "South";
	String WEST  = "West";

	void addToolBar(Container toolbarComponent);
	/**
	 * Takes a point as well, so the caller can choose where the toolbar goes.
	 */
	void addToolBar(Container toolbarComponent, Point p);

	void removeToolBar(Container toolbarComponent);
	void removeAll();

	Insets getInsets();
	Dimension getPreferredSize();
	Dimension getMinimumSize();

	String getOrientation();
}
