package com.lanvebex.catweb.spacemouse;

import com.lanvebex.catweb.spacemouse.natif.SpaceMouseInput;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.visu.nodes.BoundedGroup3D;
import com.lanvebex.catweb.visu.nodes.BoundedLeaf3D;
import com.lanvebex.catweb.visu.nodes.Group;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.nodes.SelectableNode;
import com.lanvebex.catweb.visu.scene.Scene;
import com.lanvebex.catweb.visu.scene.SelectionBag;
import com.lanvebex.catweb.visu.util.BoundingSphere;
import com.lanvebex.catweb.visu.util.Bounds;
import com.lanvebex.catweb.visu.util.Bounds3D;
import com.lanvebex.catweb.visu.util.Direction3;
import com.lanvebex.catweb.visu.util.Matrix4;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.Vector3;
import com.lanvebex.catweb.visu.util.Viewpoint3D;
import com.lanvebex.catweb.visu.view.SceneViewer;
import com.lanvebex.catweb.visu.view.View;

import java.awt.Canvas;
import java.util.Enumeration;

/**
 * This class applies the input of the Spacemouse to the current scene viewer.
 * It inherits from the Thread class in order to read the device events in the
 * background.
 */

public class SpaceMouseActions extends Thread {

	// Current scene
	Scene sTheCurrentScene;

	// Current View
	View vLaVue;
	Canvas theView = null;

	// Viewpoint3D
	Viewpoint3D v3dVue;

	// Factors of sensibility
	float fTransFactor;
	float fRotFactor;
	float fRotMult;
	float fTransMult;

	// Default values
	private static float DEFAULTTRANSFACTOR = 0.05F;
	private static float DEFAULTROTFACTOR = 0.0005F;

	/**
	 * pVue is not used by the shown code.
	 */
	private static Point3 pVue;

	// Booleans for some options
	private boolean bDominant;
	private boolean bTranslation;
	private boolean bRotation;

	// Single instance returned by getSpaceMouseThread()
	private static SpaceMouseActions theThread = null;

	// Boolean to stop the thread
	private static boolean stopIt = false;

	/**
	 * Method used by the main class to retreive the Spacemouse thread created.
	 * 
	 * @return the SpaceMouseActions object created, if any. If not, it creates it
	 *         and starts it.
	 */
	public static SpaceMouseActions getSpaceMouseThread() {
		if (theThread == null) {
			theThread = new SpaceMouseActions();
			theThread.start();
		}
		return theThread;
	}

	/**
	 * Method use to kill the SpaceMouse thread.
	 */
	public static void stopSpaceMouseThread() {
		System.out.println("Stop demande !");

		// The thread notices the flag only after its next event read returns.
		stopIt = true;
	}

	/**
	 * Constructor of SpaceMouseActions thread. Called by getSpaceMouseThread().
	 */
	public SpaceMouseActions() {

		System.out.print("MAGELLAN: INIT of the class SpaceMouseActions V 0.5. ");

		/* JNI is used on every VM except the Microsoft one, which uses J/Direct */

		if (BrowserServices.get().getVendor().toLowerCase().indexOf("microsoft") == -1) {
			System.out.println("JNI supported.");

			try {
				BrowserServices.get().loadLibrary("mgljni");
				System.out.println("MAGELLAN: JNI interface loaded.");
			} catch (Error e) {
				System.out.println("MAGELLAN: Fail to load JNI interface.");
				if (e instanceof UnsatisfiedLinkError) {
					System.out.println("MAGELLAN: Interface not found: " + e.getMessage());
				}
			} catch (Exception e) {
				if (e instanceof SecurityException) {
					System.out.println("MAGELLAN: Not granted enough rights: " + e.getMessage());
				}
			}
		} else {
			System.out.println("J/Direct supported.");
		}

		// Default factors
		fTransFactor = DEFAULTTRANSFACTOR;
		fRotFactor = DEFAULTROTFACTOR;
		fRotMult = 1.5f;
		fTransMult = 1.5f;

		// All movement can be done without this option
		bDominant = false;

		// Use of both options (Rotation and Translation)
		bTranslation = true;
		bRotation = true;

	}

	/**
	 * This method sets the current SceneViewer and its main view. A null
	 * SceneViewer clears the current view.
	 */
	public void setCurrentSceneViewer(SceneViewer sv) {

		// The scene is kept, but with theView null, run() ignores all events.
		if (sv == null) {
			System.out.println("MAGELLAN: Interface received a null SceneViewer.");

			theView = null;
			vLaVue = null;
			return;
		}

		sTheCurrentScene = sv.getScene();
		// theView and vLaVue point to the same main view, which must also be a Canvas.
		theView = (Canvas) sv.getMainView();
		vLaVue = sv.getMainView();

	}

	/**
	 * method to retrieve the current SceneViewer in use.
	 * 
	 * @return the current SceneViewer if any vLaVue is set
	 */
	public SceneViewer getCurrentSceneViewer() {
		if (vLaVue != null)
			return vLaVue.getSceneViewer();
		else
			return null;
	}

	/**
	 * Method called in order to retreive the translation sensitivity.
	 * 
	 * @return the translation factor
	 */
	public float getSpaceMouseTranslationSensitivity() {
		return fTransFactor;
	}

	/**
	 * Method called in order to retreive the rotation sensitivity.
	 * 
	 * @return the rotation factor
	 */
	public float getSpaceMouseRotationSensitivity() {
		return fRotFactor;
	}

	/**
	 * Method called in order to set the rotation sensitivity of the spacemouse
	 * thread.
	 * 
	 * @param rot the rotation factor value
	 */
	public void setSpaceMouseRotationSensitivity(float rot) {
		fRotFactor = rot;
	}

	/**
	 * Method called in order to set the translation sensitivity of the spacemouse
	 * thread.
	 * 
	 * @param tran the translation factor value
	 */
	public void setSpaceMouseTranlationSensitivity(float tran) {
		fTransFactor = tran;
	}

	/**
	 * Method calculating the inverse of an object hierarchical position.
	 * 
	 * @param n the Node where the calculus has to be made
	 * @return a Matrix4 representing the ancestor matrix inversed
	 */
	public Matrix4 mGetAncestorInvert(final Node n) {

		if (n == null) {
			return Matrix4.getIdentity();
		}

		Group g;

		// Check to control if n is already the tree root.
		if (n.getParent() == null) {
			return Matrix4.getIdentity();
		}

		g = new Group(n.getParent());
		if (null == g)
			return new Matrix4(n.getXForm()).getInvert();

		Matrix4 m1 = new Matrix4(n.getXForm());
		Matrix4 m2 = new Matrix4(m1.getInvert());

		return Matrix4.mult(new Matrix4(mGetAncestorInvert(g)), m2);

	}

	/**
	 * Method testing if the Spacemouse pad is idle or not.
	 * 
	 * @param v the array representing the spacemouse actions to take
	 * @return true if all index positions of v array are zero
	 */
	private boolean bAllZero(final short v[]) {
		// v must hold at least six entries: three translation axes, then three rotation axes.
		if (v[3] == 0 && v[4] == 0 && v[5] == 0 && v[0] == 0 && v[1] == 0 && v[2] == 0) {
			return true;
		}
		return false;
	}

	/**
	 * Put the factors of sensibility to their default values.
	 * 
	 */
	public void ResetAllSensitivity() {
		fTransFactor = DEFAULTTRANSFACTOR;
		fRotFactor = DEFAULTROTFACTOR;

	}

	/**
	 * Put rotation factor of sensitivity to its default value.
	 * 
	 */
	public void ResetRotSensitivity() {
		fRotFactor = DEFAULTROTFACTOR;
	}

	/**
	 * Put translation factor of sensitivity to its default value.
	 * 
	 */
	public void ResetTranSensitivity() {
		fTransFactor = DEFAULTTRANSFACTOR;

	}

	/**
	 * Multiplies the factors of sensitivity by the multipliers fRotMult and
	 * fTransMult.
	 * 
	 */
	public void IncreaseAllSensitivity() {
		// Increase and decrease use the same multipliers, so one of each returns the factor to its
		// start, up to float rounding. For example, 0.05 becomes 0.075 and then 0.05 again.
		fTransFactor *= fTransMult;
		fRotFactor *= fRotMult;
	}

	/**
	 * Multiplies the factor of translation sensitivity by the multiplier
	 * fTransMult.
	 * 
	 */
	public void IncreaseTranSensitivity() {
		fTransFactor *= fTransMult;
	}

	/**
	 * Multiplies the factor of rotation sensitivity by the multipliers fRotMult.
	 * 
	 */
	public void IncreaseRotSensitivity() {
		fRotFactor *= fRotMult;
	}

	/**
	 * Divides the factors of Rotation and translation sensitivity by the multipliers
	 * fTransMult and fRotMult.
	 * 
	 */
	public void DecreaseAllSensitivity() {
		fTransFactor /= fTransMult;
		fRotFactor /= fRotMult;
	}

	/**
	 * Divides the factor of translation sensitivity by the multipliers fTransMult.
	 * 
	 */
	public void DecreaseTranSensitivity() {
		fTransFactor /= fTransMult;
	}

	/**
	 * Divides the factor of rotation sensitivity by the multipliers fRotMult.
	 * 
	 */
	public void DecreaseRotSensitivity() {
		fRotFactor /= fRotMult;
	}

	/**
	 * Toggle the Translation option (true->false, false->true). If both options
	 * end up false, the Rotation option is set back to true.
	 * 
	 */
	public void ToggleTranslation() {
		bTranslation = !bTranslation;
		// At least one of translation and rotation always stays on after a toggle.
		if (false == bTranslation && false == bRotation) {
			bRotation = true;
		}

	}

	public void ToggleRotation() {
		bRotation = !bRotation;
		if (false == bTranslation && false == bRotation) {
			bTranslation = true;
		}
	}

	public void ToggleDominant() {
		bDominant = !bDominant;
	}

	public boolean GetRotation() {
		return bRotation;
	}

	public boolean GetTranslation() {
		return bTranslation;
	}

	public boolean GetDominant() {
		return bDominant;
	}

	/**
	 * Unlike the toggles, these setters can leave both options off. Every move then returns at the
	 * idle test.
	 */
	public void SetRotation(boolean newVal) {
		bRotation = newVal;
	}

	public void SetTranslation(boolean newVal) {
		bTranslation = newVal;
	}

	public void SetDominant(boolean newVal) {
		bDominant = newVal;
	}

	private void MagellanMove(final short v[]) {

		if (sTheCurrentScene == null) {
			System.out.println("MAGELLAN: sTheCurrentScene is null.");
			return;
		}

		SelectionBag sbSelectedObjects = sTheCurrentScene.getSelectionBag();
		if (sbSelectedObjects == null) {
			System.out.println("MAGELLAN: sbSelectedObjects is null");
			return;
		}

		// Disabled axes are cleared before the idle test. An input made only of disabled axes
		// therefore returns early and causes no repaint.
		if (bTranslation == false) {
			v[0] = 0;
			v[1] = 0;
			v[2] = 0;
		}
		if (bRotation == false) {
			v[3] = 0;
			v[4] = 0;
			v[5] = 0;
		}

		if (bAllZero(v)) return;

		// This is the 'dominant' option.
		if (bDominant == true) {
			int iMax;
			iMax = 0;

			for (int iii = 1; iii < 6; iii++) {
				if (Math.abs(v[iii]) > Math.abs(v[iMax])) {
					iMax = iii;
				}
			}

			for (int iii = 0; iii < 6; iii++) {
				if (iii != iMax) {
					v[iii] = 0;
				}
			}
		}


		// Browsing the input
		Matrix4 mRot = new Matrix4();
		Matrix4 mRotTmp = new Matrix4();
		Vector3 vRotAxis = new Vector3();

		if (v[3] != 0) /* around line X */ {
			mRotTmp.setIdentity();
			vRotAxis.x = 1;
			vRotAxis.y = 0;
			vRotAxis.z = 0;
			mRotTmp.setRotation(vRotAxis, v[3] * fRotFactor);
			mRot.mult(mRotTmp);
		}
		if (v[4] != 0) /* around line Y */ {
			mRotTmp.setIdentity();
			vRotAxis.x = 0;
			vRotAxis.y = 1;
			vRotAxis.z = 0;
			mRotTmp.setRotation(vRotAxis, v[4] * fRotFactor);
			mRot.mult(mRotTmp);
		}
		if (v[5] != 0) /* around line Z */ {
			mRotTmp.setIdentity();
			vRotAxis.x = 0;
			vRotAxis.y = 0;
			vRotAxis.z = 1;
			// The Z rotation is negated, unlike X and Y, to match the negated Z translation
			// applied to objects.
			mRotTmp.setRotation(vRotAxis, -v[5] * fRotFactor);
			mRot.mult(mRotTmp);
		}

		// Viewpoint3D
		v3dVue = (Viewpoint3D) ((View) theView).getViewpoint();

		Direction3 rightDir = v3dVue.getRightDirection();
		Direction3 viewDir = v3dVue.getSightDirection();
		Direction3 upDir = v3dVue.getUpDirection();

		BoundedGroup3D bgnGroupe = null;
		BoundedLeaf3D bmLeaf = null;
		Node nNoeud = null;

		Matrix4 m = new Matrix4();
		Matrix4 mLocal = new Matrix4();

		// The view itself is moved only when nothing is selected
		boolean bMoveView = true;
		SelectableNode snObject;
		for (Enumeration els = sbSelectedObjects.getSelectables(); els.hasMoreElements();) {
			bMoveView = false;
			snObject = (SelectableNode) els.nextElement();

			switch (snObject.getType()) {
			case 1:
				// Selected node, handled as a bounded group
				nNoeud = snObject.getNode();
				// Type 1 selections are cast directly, so they must be BoundedGroup3D nodes with
				// Bounds3D bounds.
				bgnGroupe = (BoundedGroup3D) nNoeud;
				bgnGroupe.updateBounds();
				Bounds obBounds = bgnGroupe.getBounds();
				Point3 pColGroup = ((Bounds3D) obBounds).getCenter();

				Matrix4 mObjRot = new Matrix4(mRot);
				if (v[0] != 0 || v[1] != 0 || v[2] != 0) {
					float fCoeff = 1;
					mObjRot.translate(v[0] * fTransFactor * fCoeff, v[1] * fTransFactor * fCoeff,
							-v[2] * fTransFactor * fCoeff);
				}

				m.set(nNoeud.getGlobalXForm());
				// mLocal is a frame with the view's right, up and sight axes, placed at the
				// object's centre in global coordinates. Conjugating by it makes the object rotate
				// and translate about its own centre, in screen axes.
				mLocal.setComponents(rightDir, upDir, viewDir, m.mult(pColGroup));

				m.mult(mLocal.getInvert());
				m.mult(mObjRot);

				m.mult(mLocal);

				// As for type 2, the global result is brought back under the parent's hierarchy
				// before it is written.
				m.mult(mGetAncestorInvert(nNoeud.getParent()));
				nNoeud.setXForm(m);
				// Mise a jour des bounds
				bgnGroupe.invalidateParentsBounds();
				break;

			case 2:
				// Selected leaf, placed back under its ancestors
				nNoeud = snObject.getNode();
				if (nNoeud instanceof BoundedGroup3D) {
					// Calcul du pCol
					bgnGroupe = (BoundedGroup3D) nNoeud;
					bgnGroupe.updateBounds();
					obBounds = bgnGroupe.getBounds();
					pColGroup = ((Bounds3D) obBounds).getCenter();
				} else if (nNoeud instanceof BoundedLeaf3D) {
					// Calcul du pCol
					bmLeaf = (BoundedLeaf3D) nNoeud;
					obBounds = bmLeaf.getBounds();
					pColGroup = ((Bounds3D) obBounds).getCenter();
				} else {
					// Nodes without bounds turn about the origin of their global transform.
					pColGroup = new Point3(0, 0, 0);
				}

				mObjRot = new Matrix4(mRot);
				if (v[0] != 0 || v[1] != 0 || v[2] != 0) {
					float fCoeff = 1;
					mObjRot.translate(v[0] * fTransFactor * fCoeff, v[1] * fTransFactor * fCoeff,
							-v[2] * fTransFactor * fCoeff);
				}

				m.set(nNoeud.getGlobalXForm());
				mLocal.setComponents(rightDir, upDir, viewDir, m.mult(pColGroup));

				m.mult(mLocal.getInvert());
				m.mult(mObjRot);

				m.mult(mLocal);

				// setXForm takes a local transform, so the global result is brought back under the
				// parent's hierarchy first.
				m.mult(mGetAncestorInvert(nNoeud.getParent()));

				nNoeud.setXForm(m);

				// Mise a jour des bounds
				nNoeud.invalidateParentsBounds();

				break;
			}
		}

		if (bMoveView) {
			// rotations
			mRot.setIdentity();

			if (v[3] != 0) /* around line X */ {
				mRotTmp.setIdentity();
				vRotAxis.x = rightDir.x;
				vRotAxis.y = rightDir.y;
				vRotAxis.z = rightDir.z;
				// The view turns opposite to the input, so the scene appears to turn the way the
				// device is pushed.
				mRotTmp.setRotation(vRotAxis, -v[3] * fRotFactor);
				mRot.mult(mRotTmp);
			}

			if (v[4] != 0) /* around line Y */ {
				mRotTmp.setIdentity();
				vRotAxis.x = upDir.x;
				vRotAxis.y = upDir.y;
				vRotAxis.z = upDir.z;
				mRotTmp.setRotation(vRotAxis, -v[4] * fRotFactor);
				mRot.mult(mRotTmp);
			}

			if (v[5] != 0) /* around line Z */ {
				mRotTmp.setIdentity();
				vRotAxis.x = viewDir.x;
				vRotAxis.y = viewDir.y;
				vRotAxis.z = viewDir.z;
				mRotTmp.setRotation(vRotAxis, v[5] * fRotFactor);
				mRot.mult(mRotTmp);
			}

			Matrix4 M = v3dVue.getMatrix();
			if (M == null) {
				System.out.println("MAGELLAN: getMatrix() returns null.");
				return;
			}

			Vector3 vTrans = new Vector3();
			float d;
			float targetDist = Point3.distance(v3dVue.getTarget(), v3dVue.getEyePosition());
			// The step grows with the eye-to-target distance, so apparent speed stays the same at
			// any zoom. For example, a distance of 300 with the default factor 0.05 gives d =
			// 0.05, and an input of 100 moves 5 units.
			d = targetDist * fTransFactor / 300;
			vTrans.x = -v[0] * d;
			vTrans.y = -v[1] * d;
			vTrans.z = -v[2] * d;

			// The translation is expressed in view axes and turned into world axes by the
			// viewpoint matrix.
			Vector3 vResult = M.mult(vTrans);

			BoundingSphere shScene = sTheCurrentScene.getSceneExtents();
			if (shScene == null || !shScene.isValid()) {
				System.out.println("MAGELLAN: getSceneExtents() returns null or invalid obj.");
				return;
			}

			Point3 p3Center = shScene.getCenter();
			if (p3Center == null) {
				System.out.println("MAGELLAN: getCenter() returns null.");
				return;
			}

			// The rotation is applied about the scene's centre, and the view translation is added
			// when moving back.
			M.translate(-p3Center.x, -p3Center.y, -p3Center.z);
			M.mult(mRot.getInvert());
			M.translate(p3Center.x + vResult.x, p3Center.y + vResult.y, p3Center.z + vResult.z);

			v3dVue.setMatrix(M);

		}


		theView.repaint();
	}

	// end of MagellanMove();

	/**
	 * The run() method of the thread. It reads the Spacemouse events until there
	 * is no driver or the thread is stopped, and dispatches them according to
	 * their code.
	 */
	public void run() {

		short v[] = new short[6];
		int iCodeEvent = 0;

		// First read; fails if the native interface is missing
		try {
			iCodeEvent = SpaceMouseInput.magellanGetData(v);
		} catch (Error e) {
			if (e instanceof UnsatisfiedLinkError) {
				System.out.println("MAGELLAN: Interface not found in run(): " + e.getMessage());
			}
		} catch (Exception e) {
			if (e instanceof SecurityException) {
				System.out.println("MAGELLAN: Not granted enough rights in run(): " + e.getMessage());
			}
		}

		// The loop ends when the driver reports code 0 or the stop flag is set. If the first read
		// failed, the code is still 0 and no event is ever handled.
		while (iCodeEvent != 0 && stopIt != true) {
			try {

				// Events read while no view is set are read and then dropped.
				if (theView != null) {
					switch (iCodeEvent) {
					case 1:
						MagellanMove(v);
						break;
					case 2:
						// v[0] == 1 marks a press and v[1] holds the button number. Releases and
						// other states are ignored.
						if( v[0] == 1 ) // Only button presses are handled
							switch (v[1])
							{
							case 2: ToggleTranslation();
								break;
							case 3: ToggleRotation();
								break;
							case 4: vLaVue.reframe();
								break;
							case 5: ToggleDominant();
								break;
							case 6: IncreaseAllSensitivity();
								break;
							case 7: DecreaseAllSensitivity();
								break;
							case 8: ResetAllSensitivity();
								break;
							default:
							break;
							}						
						break;
					case 0:
						break;
					default:
						break;
					}
				}
			} catch (Error e) {
				System.out.println("MAGELLAN: 'Error' in run().");
			} catch (Exception e) {
				System.out.print("MAGELLAN: Exception: ");
				e.printStackTrace();
			}

			// This read sits outside the try block, so an Error or Exception thrown here ends
			// run() instead of being logged.
			iCodeEvent = SpaceMouseInput.magellanGetData(v);
		}

		// Code 0 means no driver, and the singleton is left as it is. After a requested stop, the
		// flag and the singleton are cleared so the next getSpaceMouseThread() builds and starts a
		// fresh thread.
		if (iCodeEvent == 0) {
			System.out.println("MAGELLAN: No driver.");
		} else {
			System.out.println("MAGELLAN: Interface stopped.");
			stopIt = false;
			theThread = null;
		}
	}
}
