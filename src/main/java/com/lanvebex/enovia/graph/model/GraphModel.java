/*
 * Describes a graph laid out on a grid: states are addressed by row and column and transitions by
 * a source and destination Point, each with a name and an icon, plus registration of listeners for
 * data changes.
 */
package com.lanvebex.enovia.graph.model;

import com.lanvebex.enovia.graph.event.GraphModelListener;

import java.awt.Point;

import javax.swing.ImageIcon;

public interface GraphModel {

	public int getRowNum();

	public int getColumnNum();

	public int getStatesNum();

	public java.lang.String getStateName(int row, int column);

	public ImageIcon getStateIcon(int row, int column);

	public java.lang.String getTransitionName(Point source, Point destination);

	public ImageIcon getTransitionIcon(Point source, Point destination);

	public Point[] getConnectionInfo(Point coord);

	public String[] getCommandInfo(Point source, Point destination);

	public void addGraphModelListener(GraphModelListener listener);

	public void removeGraphModelListener(GraphModelListener listener);

	public boolean getForwardFlag();

	public boolean getBackwardFlag();
}
