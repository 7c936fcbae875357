package com.lanvebex.vpm1.viewer.catlet;

import java.util.Vector;

/**
 * Actions allowed to be performed on a VPM1 assembly viewer.
 *
 * <b>Role:</b> This interface describes the actions that can be processed by a 3D viewer assembly CATlet.
 * These actions can be requested by the VPM1 AssemblController CATlet based on user request and viewer events.
 *
 */

public interface VPM1ViewerIF {


	/**
	 * request to start an associated tree viewer application.
	 */
	public void activateViewer();
    /**
     * request to add leaves to an associated tree viewer application.
     *
     * @param iLeaves &nbsp;
     *		The list of new added leaves.
     */
	public void addModels(Vector iLeaves);
	/**
	 * request to remove leaves from an associated tree viewer application.
	 *
	 * @param iLeaves &nbsp;
	 *		The list of leaves to be removed.
	 */
	public void removeModels(Vector iLeaves);
	/**
	 * request to select leaves to an associated tree viewer application.
	 *
	 * @param iLeaves &nbsp;
	 *		The list of leaves to be selected.
	 */
	public void select(Vector iLeaves);
	/**
	 * request to unselect leaves from an associated tree viewer application.
	 *
	 * @param iLeaves &nbsp;
	 *		The list of leaves to be unselected.
	 */
	public void unselect(Vector iLeaves);
	/**
	 * request to hide models from an associated tree viewer application.
	 *
	 * @param iLeaves &nbsp;
	 *		The list of leaves to be hidden.
	 */
	public void hideModels(Vector iLeaves);
	/**
	 * request to show models from an associated tree viewer application.
	 *
	 * @param iLeaves &nbsp;
	 *		The list of leaves to be shown.
	 */
	public void showModels(Vector iLeaves);

	/**
	 * request to close an associated tree viewer application.
	 */
	public void close();
}
