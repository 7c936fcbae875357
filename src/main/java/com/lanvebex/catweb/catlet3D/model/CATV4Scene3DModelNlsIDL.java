/*
 * Declares the remote operations of a 3D scene whose names and paths travel as NlsString. The open
 * operations return a byte-array id of the same UUID type that closeDocument, generateVRML,
 * getDocumentName, getDocumentsInSession, moveDocument and reconstructPickPath take. Selections
 * are passed as PickedData arrays to the highlight, reframe, show and color operations, and
 * getPickPath and reconstructPickPath return PickedInfo. Most calls also take a ShortHolder that
 * receives a status once the call returns. Operations without one can report problems only by
 * throwing an exception.
 */
package com.lanvebex.catweb.catlet3D.model;

import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.catlet.model.AssemblyBranchNlsIDL;
import com.lanvebex.catweb.catlet.model.CDMDocumentNlsIDL;
import com.lanvebex.catweb.catlet.model.DocumentNlsIDL;
import com.lanvebex.catweb.catlet.model.PickedData;
import com.lanvebex.catweb.catlet.model.PickedInfo;

import org.omg.CORBA.ShortHolder;

/**
 * Scene 3D model, Nls variant: names and paths travel as NlsString and documents as the Nls
 * structures; the operations mirror CATV4Scene3DModelIDL. Documents are identified by byte-array
 * ids, and most calls report errors through a short status holder rather than by exception.
 */
public interface CATV4Scene3DModelNlsIDL extends org.omg.CORBA.Object {

	/**
	 * Opens a document in the scene and returns its id.
	 */
	byte[] openDocument(NlsString name, ShortHolder status);

	/**
	 * Opens a document in Declaratif in the scene.
	 */
	byte[] openDocumentInDeclaratif(NlsString name, NlsString workbench, NlsString startcommand, ShortHolder status);

	/**
	 * Opens an assembly branch in the scene.
	 */
	byte[] openAssemblyBranch(AssemblyBranchNlsIDL branch, ShortHolder status);

	/**
	 * Opens a CDM document in the scene.
	 */
	byte[] openCDMDocument(CDMDocumentNlsIDL document, ShortHolder status);

	/**
	 * Closes a document in the scene.
	 */
	void closeDocument(byte[] document_descr, ShortHolder status);

	/**
	 * Gets the current view image, compressed.
	 */
	byte[] getCompressedImage(ShortHolder status);

	/**
	 * Sets the current viewpoint.
	 */
	void setViewpoint(float[] viewpoint, ShortHolder status);

	/**
	 * Gives the path of the element picked at the given position in the view.
	 */
	PickedInfo getPickPath(short x, short y, ShortHolder status);

	/**
	 * Highlights a given set of picks.
	 */
	void highlight(PickedData[] m4vpicks, ShortHolder status);

	/**
	 * Highlights a given set of geometric elements.
	 */
	void highlightElement(PickedData[] m4vpicks, ShortHolder status);

	/**
	 * Reframes on a given set of documents; returns the new viewpoint.
	 */
	float[] reframeOnDocument(PickedData[] m4vpicks, ShortHolder status);

	/**
	 * Reframes on a given set of geometric elements; returns the new viewpoint.
	 */
	float[] reframeOnElement(PickedData[] m4vpicks, ShortHolder status);

	/**
	 * Shows or hides documents of the scene.
	 */
	void setShowDocument(boolean show, PickedData[] m4vpicks, ShortHolder status);

	/**
	 * Shows or hides elements of the scene.
	 */
	void setShowElement(boolean show, PickedData[] m4vpicks, ShortHolder status);

	/**
	 * Sets the size of the view.
	 */
	void setScreenSize(float aspect_ratio, short height, ShortHolder status);

	/**
	 * Sends back the id of the current scene.
	 */
	byte[] getCurrentScene(ShortHolder status);

	/**
	 * Returns the color of a scene document.
	 */
	void getDocumentRGBAColor(PickedData[] mmpick, ShortHolder red, ShortHolder green, ShortHolder blue, ShortHolder transparency, ShortHolder status);

	/**
	 * Sets the color of a scene document.
	 */
	void setDocumentRGBAColor(PickedData[] mmpick, short red, short green, short blue, short transparency, ShortHolder status);

	/**
	 * Sets a visualization option.
	 */
	void setVisuOption(VisuOption option, short value);

	/**
	 * Sets the scene background color.
	 */
	void setSceneBackgroundColor(short red, short green, short blue);

	/**
	 * Reconstructs a pick path from a document id.
	 */
	PickedInfo reconstructPickPath(byte[] picked);

	/**
	 * Generates a VRML model of the given document; returns the path of the VRML file.
	 */
	NlsString generateVRML(byte[] name, ShortHolder status);

	/**
	 * Returns the full name of a document.
	 */
	NlsString getDocumentName(byte[] path, ShortHolder status);

	/**
	 * Lists documents in the session with the given id.
	 */
	DocumentNlsIDL[] getDocumentsInSession(byte[] path, ShortHolder status);

	/**
	 * There is no status holder, so a failure reaches the caller only as an exception raised by
	 * the request.
	 */
	boolean getWireframe();

	/**
	 * Nothing comes back from this call, so reading the mode back requires a separate getWireframe
	 * call.
	 */
	void setWireframe(boolean wf);

	/**
	 * A plain float with no status holder; the interface states no unit or range for it.
	 */
	float getClashSag();

	/**
	 * As with setWireframe, no status comes back, so a rejected value can show up only as an
	 * exception.
	 */
	void setClashSag(float sag);

	/**
	 * Moves the given model by the transformation in matrix.
	 */
	void moveDocument(byte[] model, float[] matrix, ShortHolder status);

  /**
   * Returns the implementation object behind this reference.
   */
  Object _deref();
}
