package com.lanvebex.vpm1.viewer.catlet;

import com.lanvebex.catweb.databackend.dataType.PELeaf;

import java.util.Vector;

/**
 * Interface servant a creer un lien entre le VPM1WebViewerFrame et le
 * VPM1WebViewerCATlet.
 * 
 * @see com.lanvebex.vpm1.viewer.catlet.VPM1WebViewerCATlet
 * @see com.lanvebex.vpm1.viewer.catlet.VPM1WebViewerFrame
 * 
 */
public interface VPM1ViewerListenerIF {
	/**
	 * ajoute un viewer dans la hashTable de l'interface
	 * 
	 * @param driverId -
	 *          la cle a utiliser pour retrouver le viewer
	 * @param viewerIF -
	 *          l'objet a inserer
	 */
	public void addViewer(String driverId, VPM1ViewerIF viewerIF);

	/**
	 * Remove un viewer de la hashTable.
	 * 
	 * @param driverId -
	 *          la cle id du viewer a supprimer
	 */
	public void removeViewer(String driverId);

	/**
	 * Method that will be called when a model has been selected in the viewer
	 * applet.
	 * 
	 * @param iModel -
	 *          le modele selectione
	 */
	public void modelSelected(PELeaf iModel);

	/**
	 * Method that set the selection in the tree when we change utility table on
	 * the fly
	 * 
	 * @param iSetSelected -
	 *          un Vector contenant les assemblies qu'il faut montrer selectione
	 */
	public void setSelection(Vector iSetSelected);

	/**
	 * Method that will be called when a model has been deselected in the viewer
	 * applet.
	 * 
	 * @param iModel -
	 *          le modele deselectione
	 */
	public void modelDeselected(PELeaf iModel);

	/**
	 * Termine le frame avec grace
	 * 
	 * @param driverId -
	 *          id du viewer arrete
	 * @param errorCode -
	 *          le code d'erreur
	 */
	public void viewerHasStopped(String driverId, int errorCode);

	/**
	 * Methode servant a faire un activate du tree courrant
	 * 
	 * @param iDriverID -
	 *          id du viewer a activer
	 */
	public void activateAssemblyListener(String iDriverID);

    /**
     * Method that can be used to get the current ExpandTree root node.
     * @return the root node
     */
	public PELeaf getRootNode();
}
