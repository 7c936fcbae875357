package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.ShortHolder;

/**
 * Scene 3D model.
 */
public interface CATV4Scene3DModelIDL extends org.omg.CORBA.Object {

	/**
	 * Opens a document in the scene.
	 */
	byte[] openDocument(String name, ShortHolder status);

	/**
	 * Opens a document in Declaratif in the scene.
	 */
	byte[] openDocumentInDeclaratif(String name, String workbench, String startcommand, ShortHolder status);

	/**
	 * Opens an assembly branch in the scene.
	 */
	byte[] openAssemblyBranch(AssemblyBranchIDL branch, ShortHolder status);

	/**
	 * Opens a CDM document in the scene.
	 */
	byte[] openCDMDocument(CDMDocumentIDL document, ShortHolder status);


	/**
	 * Closes a document in the scene.
	 */
	void closeDocument(byte[] document_descr, ShortHolder status);

	/**
	 * Transfers the scene to the client.
	 */
	org.omg.CORBA.Object transferScene(Scene3DFormat format, ShortHolder status);


	/**
	 * Gets the current view image, compressed.
	 */
	byte[] getCompressedImage(ShortHolder status);

	/**
	 * Sets the current viewpoint.
	 */
	void setViewpoint(float[] viewpoint, ShortHolder status);

	/**
	 * Gets the current viewpoint.
	 */
	float[] getViewpoint(ShortHolder status);

	/**
	 * Gives a viewpoint that reframes on the whole geometry.
	 */
	float[] getReframedViewpoint(ShortHolder status);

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
	 * Reframes on a given set of documents.
	 */
	float[] reframeOnDocument(PickedData[] m4vpicks, ShortHolder status);

	/**
	 * Reframes on a given set of geometric elements.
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
	 * Sends back the current scene.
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
	 * Gets the scene background color.
	 */
	void getSceneBackgroundColor(ShortHolder red, ShortHolder green, ShortHolder blue);


	/**
	 * Reconstructs a pick path from the opaque data.
	 */
	PickedInfo reconstructPickPath(byte[] picked);

	/**
	 * Tells whether specular lighting can be used for this scene.
	 */
	boolean isSpecularAvailable();

	/**
	 * Gets the bounding sphere.
	 */
	float[] getBoundingSphere();

	/**
	 * Bounding sphere enclosing the models named by the picks; status carries the result code.
	 */
	float[] getBoundingSphereOfModel(PickedData[] m4vpicks, ShortHolder status);

	/**
	 * Bounding sphere enclosing the picked geometric elements; status carries the result code.
	 */
	float[] getBoundingSphereOfElement(PickedData[] m4vpicks, ShortHolder status);

	/**
	 * The result is a VRML description of the object identified by the given bytes.
	 */
	String generateVRML(byte[] name, ShortHolder status);

	String getDocumentName(byte[] path, ShortHolder status);

	/**
	 * Lists documents in the session reached through the given path.
	 */
	DocumentIDL[] getDocumentsInSession(byte[] path, ShortHolder status);

	boolean getWireframe();

	void setWireframe(boolean wf);

	float getClashSag();

	void setClashSag(float sag);

	/**
	 * Moves the given model by the transformation in matrix.
	 */
	void moveDocument(byte[] model, float[]  matrix, ShortHolder status);

	/**
	 * num gives the number of clipping planes described by the two float arrays.
	 */
	void addClippingPlanes(short num, float[] amTabFirstPlane, float[] amTabSecondPlane);

	void removeClippingPlanes();

  /**
   * Returns the implementation object behind this reference.
   */
  Object _deref();
}
