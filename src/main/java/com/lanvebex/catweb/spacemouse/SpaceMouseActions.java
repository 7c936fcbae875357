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
 *  Interface a une boule de navigation (SpaceMouse / Magellan),
 *  fonctionne en JNI ou en J/Direct
 */
public class SpaceMouseActions extends Thread
{
	// -------------------- FIELDS -------------------- //
  /**
   * Scene courante, fixee par setCurrentSceneViewer
   */
	Scene sTheCurrentScene;

	/**
	 * Ressource pour visualisation & recalcul de position du viewpoint (eyeposition)
	 */
	View vLaVue;

	/**
	 * Canvas (classe Java) sur lequel se font les deplacement et qu'il faut repaindre
	 * apres deplacement
	 */
	Canvas theView = null;

	/**
	 * Viewpoint de la vue, recupere a chaque deplacement
	 */
	Viewpoint3D v3dVue;

	/**
	 * Ressource accessible pour modifier la sensitivite de translation
	 */
	float fTransFactor;
	/**
	 * Ressource accessible pour modifier la sensitivite de rotation
	 */
	float fRotFactor;
	/**
	 * Ressource accessible pour modifier le facteur multiplicateur de sensitivite de rotation
	 */
	float fRotMult;
	/**
	 * Ressource accessible pour modifier le facteur multiplicateur de sensitivite de translation
	 */
	float fTransMult;

	/**
	 * Valeur par default de facteur lineaire de translation sensitivity
	 */
	private static float  DEFAULTTRANSFACTOR = 0.05f;

	 /**
	 * Valeur par default de facteur lineaire de rotation sensitivity
	 */
	private static float DEFAULTROTFACTOR = 0.0005f;

	/**
	 * Valeur en cours de stockage de la position du view point
	 */
	private static Point3 pVue;


	/**
	 * When set, only the axis with the largest magnitude is applied on each motion event.
	 */
	private boolean  bDominant;

	private boolean  bTranslation;

	private boolean  bRotation;

    /**
     * Single shared device thread, created on demand.
     */
    private static SpaceMouseActions theThread = null;

    /**
     * Polled by run; it is reset only after the loop exits while a driver is present.
     */
    private static boolean stopIt = false;
	// --------------------- METHODES ----------------------------------

    public static SpaceMouseActions getSpaceMouseThread()
	{
		// The check is not synchronized, so two concurrent first calls could each start a thread.
		if (null == theThread)
		{
			theThread = new SpaceMouseActions();
			theThread.start();
		}
		return theThread;
 	}

 	public static void stopSpaceMouseThread()
	{
		System.out.println("Stop demande !");
		// Only takes effect after the next magellanGetData call returns, because the loop checks
		// it between events.
		stopIt = true;
  	}


	/**
	 *  Constructeur
	 *
	 *
	 */
	public SpaceMouseActions()
	{
		System.out.print("MAGELLAN: INIT of the class SpaceMouseActions V 0.5. "); 
		BrowserServices.get();
		// The JNI library is loaded for any vendor other than Microsoft; the Microsoft VM path
		// expects J/Direct, which needs no load here.
		if (BrowserServices.getVendor().toLowerCase().indexOf("microsoft") == -1) {
			System.out.println("JNI supported.") ;
			try {
				BrowserServices.get().loadLibrary("mgljni");
				System.out.println("MAGELLAN: JNI interface loaded."); 
			}
			catch (Error e) {
				System.out.println("MAGELLAN: Fail to load JNI interface.");
				if (e instanceof UnsatisfiedLinkError) {
					System.out.println("MAGELLAN: Interface not found: " + e.getMessage());
				}
            }
			catch (Exception e) {
				if (e instanceof SecurityException) {
					System.out.println("MAGELLAN: Not granted enough rights: " + e.getMessage());
				}					
			}
		}
		else {
			System.out.println("J/Direct supported.") ; 
		}
		fTransFactor  = DEFAULTTRANSFACTOR;
		fRotFactor    = DEFAULTROTFACTOR;
		// Each increase or decrease multiplies or divides by 1.5, so two increases scale the
		// factor by 2.25.
		fRotMult      = 1.5f;
		fTransMult    = 1.5f;

		bDominant    = false;
		bTranslation = true;
		bRotation    = true;
	}

	public void setCurrentSceneViewer(SceneViewer currentSceneViewer) {
		// A null viewer stops event handling, because run skips events while theView is null;
		// sTheCurrentScene keeps its old value.
		if (currentSceneViewer == null ) {
			System.out.println("MAGELLAN: Interface received a null SceneViewer.");
			theView = null;
			vLaVue  = null;
			return;
		}
		sTheCurrentScene = currentSceneViewer.getScene();
		// The main view serves as both the repaint Canvas and the View used for viewpoint access,
		// so it must be both.
		theView = currentSceneViewer.getMainView();
		vLaVue = currentSceneViewer.getMainView();
	}

	public SceneViewer getCurrentSceneViewer() {
		if (vLaVue != null) {
			return vLaVue.getSceneViewer();
		}
		else {
			return null;
		}
	}

	public float getSpaceMouseTranslationSensitivity()
	{
		return fTransFactor;
	}

	public float getSpaceMouseRotationSensitivity()
	{
		return fRotFactor;
	}

	public void setSpaceMouseRotationSensitivity(float value)
	{
		this.fRotFactor = value;
	}

	public void setSpaceMouseTranlationSensitivity(float value)
	{
		this.fTransFactor = value;
	}

	/**
	 *    renvoie la matrice résultant du produit des matrices "inverse" de ses
	 *    ancêtres (parents, grands-parents, etc.)
	 *
	 */
	public Matrix4 mGetAncestorInvert(Node n)
	{
		Group Gparent;
		Matrix4 mResult;
		Matrix4 mInvert;

		// Recursion ends at a root node with the identity matrix.
		if (n == null) return Matrix4.getIdentity();
		if (n.getParent() == null) return Matrix4.getIdentity();


		Gparent = n.getParent();
		if (null == Gparent ) return new Matrix4(n.getXForm()).getInvert();
		mResult = new Matrix4(n.getXForm());
		mInvert = new Matrix4(mResult.getInvert());

		// Multiplies the ancestors' inverse chain with the inverse of this node's transform.
		return Matrix4.mult(new Matrix4( mGetAncestorInvert(Gparent)), mInvert);
	}

	/**
	 * Permet de tester un mouvement vide de la boule (tout a zero). Ceci permet,
	 * dans MagellanMove, de sortir lorsque toutes les valeurs de deplacement
	 * sont à zero.
	 */
	private boolean bAllZero(short valeurs[]) {
		// Expects at least six values: three translation axes followed by three rotation axes.
		if (valeurs[0] == 0 &&
			 valeurs[1] == 0 &&
			 valeurs[2] == 0 &&
			 valeurs[3] == 0 &&
			 valeurs[4] == 0 &&
			 valeurs[5] == 0)
			return true;
		return false;
	}


	public void ResetAllSensitivity()
	{
		fTransFactor  = DEFAULTTRANSFACTOR;
		fRotFactor    = DEFAULTROTFACTOR;
	}

	public void ResetRotSensitivity()
	{
		fRotFactor   = DEFAULTROTFACTOR;
	 }

	public void ResetTranSensitivity()
      	{
		fTransFactor = DEFAULTTRANSFACTOR;
	}

      	public void IncreaseAllSensitivity()
	{
                fTransFactor *= fTransMult;
		fRotFactor   *= fRotMult;
	}

	public void IncreaseTranSensitivity()
	{
		fTransFactor *= fTransMult;
	}

	public void IncreaseRotSensitivity()
	{
		fRotFactor   *= fRotMult;
	}

      	public void DecreaseAllSensitivity()
	{
		fTransFactor /= fTransMult;
		fRotFactor   /= fRotMult;
	}

	public void DecreaseTranSensitivity()
	{
		fTransFactor /= fTransMult;
	}

	public void DecreaseRotSensitivity()
	{
		fRotFactor   /= fRotMult;
	}

	public void ToggleTranslation()
	{
		bTranslation = (true == bTranslation) ? false : true;
		// At least one of translation and rotation always stays enabled through the toggles; the
		// setters below do not enforce this.
		if ((false == bTranslation) && (false == bRotation)) bRotation = true;
	}

	public void ToggleRotation()

	{
		bRotation = (true == bRotation) ? false : true;
		if ((false == bTranslation) && (false == bRotation)) bTranslation = true;
	}

	public void ToggleDominant()
	{
		bDominant = (true == bDominant) ? false : true;
	}

	public boolean GetRotation()
	{
		return bRotation;
	}

	public boolean GetTranslation()

	{
		return bTranslation;
	}

	public boolean GetDominant()
	{
		return bDominant;
	}



	/**
	 * Unlike ToggleRotation, this allows both modes to be off, which then ignores every motion
	 * event.
	 */
	public void SetRotation(boolean value)
	{
		bRotation = value;
	}

	public void SetTranslation(boolean value)
	{
		bTranslation = value;
	}

	public void SetDominant(boolean value)

	{
	 	bDominant = value;
	}



	/* *****************************************************************
	*  Applique un mouvement de la boule aux objets selectionnes ou, si
	*  rien n'est selectionne, a la camera.
	******************************************************************/
	private void MagellanMove(short values[])
	{
		Enumeration objectsList;
		SelectableNode node;
		Node n;
		float facteur;

		if (null == sTheCurrentScene) {
			System.out.println("MAGELLAN: sTheCurrentScene is null.");
			return;
		}
		SelectionBag sbSelectedObjects = sTheCurrentScene.getSelectionBag();
		if (null == sbSelectedObjects) {
			System.out.println("MAGELLAN: sbSelectedObjects is null");
			return;
		}

		// Matrice de deplacement d'un objet (resultat de plusieurs composantes)
		Matrix4 mTransform = new Matrix4();

		// La RAZ des deplacements determines par l'utilisateur (Translation, Rotation)
		if (false == bTranslation) values[0] = values[1] = values[2] = 0;
		// The caller's array is changed in place; it is refilled by the next magellanGetData call.
		if (false == bRotation)    values[3] = values[4] = values[5] = 0;

		// Si tout est a zero...
		if (bAllZero(values)) {
			return;
		}

		// Toggle Dominant
		if (bDominant)
		{
			// Determine Dominant axis
			int nDominant = 0;
			// On a tie the lower index wins, so translation axes beat rotation axes of equal
			// magnitude.
			for (int i = 1; i < 6; i++)
				if (Math.abs(values[i]) > Math.abs (values[nDominant]))
					nDominant = i;

			//make all other values 0
			for (int i = 0; i < 6; i++)
				if (i != nDominant)
					values[i] = 0;
		}

		Matrix4 mSerenade = new Matrix4();           //srenade rotation matrix
		Vector3 vAxis = new Vector3();

		// Rotation dans le Repere de l'Objet (on charge "simplement" la matrice de l'objet en cours)
		if (values[3] != 0)
		{
			mSerenade.setIdentity();
			vAxis.x = 1; vAxis.y = vAxis.z = 0;
			// Angle is the raw device count times fRotFactor; for example, 100 × 0.0005 gives
			// 0.05.
			mSerenade.setRotation(vAxis, values[3] * fRotFactor);
			mTransform.mult(mSerenade);
		}

		if (values[4] != 0)
		{
			mSerenade.setIdentity();
			vAxis.y = 1; vAxis.x = vAxis.z = 0;
			mSerenade.setRotation(vAxis, values[4] * fRotFactor);
			mTransform.mult(mSerenade);
		}

		if (values[5] != 0)
		{
			mSerenade.setIdentity();
			vAxis.z = 1; vAxis.x= vAxis.y = 0;
			// The Z rotation is negated, just like the Z translation below, so the device sense
			// matches the view.
			mSerenade.setRotation(vAxis, -values[5] * fRotFactor);
			mTransform.mult(mSerenade);
		}



		Matrix4 matTransform = new Matrix4();
		Point3 pNodeCenter;
		// recupere la matrice de la caméra (repere de la cam divergent de [1 0 0] [0 1 0] [0 0 1])
		v3dVue = (Viewpoint3D) ((View) theView).getViewpoint();
		Direction3 dRight = v3dVue.getRightDirection();
		Direction3 dSight = v3dVue.getSightDirection();
		Direction3 dUp = v3dVue.getUpDirection();

		// Globale, repartie sur toutes les selections
		Matrix4 mGlobal = new Matrix4();

		// Ce flag reste vrai si aucune selection n'est parcourue
		boolean bSelectionTouched = true;
		// mTransform is rebuilt from the rotations for each selection, so each selected node gets a
		// single translation step.
		Matrix4 mRotOnly = new Matrix4(mTransform);
		for (objectsList = sbSelectedObjects.getSelectables(); objectsList.hasMoreElements();)
		{
			// La RAZ de la boolean signifie que sbSelectedObjects n'est pas vide
			bSelectionTouched = false;
			mTransform = new Matrix4(mRotOnly);
			node = (SelectableNode) objectsList.nextElement();

			//  -------------- on utilise le repere local de la node sélectionnée ------------------

			switch (node.getType()) {
				// Cas 1 : la node est un BoundedGroup3D
				case 1 :
					n = node.getNode();

					((BoundedGroup3D)n).updateBounds() ;
					pNodeCenter = ((Bounds3D)((BoundedGroup3D)n).getBounds()).getCenter();
					// Translation (definie dans le repere genral, mais a appliquer sur coordonnees locales)
					if (values[0] != 0 || values[1] != 0 || values[2] != 0) {
						facteur = 1.0f;
						// Object translation uses fTransFactor only, with no scaling by viewing
						// distance, unlike the camera path.
						mTransform.translate(values[0] * fTransFactor * facteur,
													values[1] * fTransFactor * facteur,
													-values[2] * fTransFactor * facteur
													);
					}

					// La partie "mGlobal" (pas sur la matrice locale mais sur toutes les selections)
					// 1.  on passe la matrice objet locale depuis son repère local vers le repère absolu
					mGlobal.set(n.getGlobalXForm());
					//     puis on le translate au centre de cet objet pour appliquer la rotation dessus
					matTransform.setComponents(dRight, dUp, dSight ,mGlobal.mult(pNodeCenter));
					//  on applique le changement sur matNew (matrice de l'objet en  repere absolu)
					Matrix4 matNew = mGlobal;
					// mGlobal is changed in place because matNew is the same object.
					matNew.mult(matTransform.getInvert());
					// 2.  rotation de l'objet en cours autour son point central, aligné sur la cam
					matNew.mult(mTransform);     								  // mat de transfo pour l'obj en cours
					// 3.  puis on redeplace l'objet dans le nouveau sens absolu
					matNew.mult(matTransform);

					// As in case 2, the absolute result is brought back under the ancestors.
					matNew.mult(mGetAncestorInvert(n.getParent()));
					n.setXForm(matNew);
					((BoundedGroup3D)n).invalidateParentsBounds();
						break;

					// Cas 2 : la node est ramenee dans le repere local de ses ancetres
					case 2 :
						n = node.getNode();
					if (n instanceof BoundedGroup3D) {
						((BoundedGroup3D)n).updateBounds() ;
						pNodeCenter = ((Bounds3D)((BoundedGroup3D)n).getBounds()).getCenter();
					}
					else if (n instanceof BoundedLeaf3D) {
						pNodeCenter = ((Bounds3D)((BoundedLeaf3D)n).getBounds()).getCenter();
					}
					else {
						// Nodes with no bounds rotate around their local origin.
						pNodeCenter = new Point3(0,0,0);
					}
					// Translation (definie dans le repere genral, mais a appliquer sur coordonnees locales)
					if (values[0] != 0 || values[1] != 0 || values[2] != 0) {
						facteur = 1.0f;
						mTransform.translate(values[0] * fTransFactor * facteur,
													values[1] * fTransFactor * facteur,
													-values[2] * fTransFactor * facteur
													);
					}

					// La partie "mGlobal" (pas sur la matrice locale mais sur toutes les selections)
					// 1.  on passe la matrice objet locale depuis son repère local vers le repère absolu
					mGlobal.set(n.getGlobalXForm());
					//     puis on le translate au centre de cet objet pour appliquer la rotation dessus
					matTransform.setComponents(dRight, dUp, dSight, mGlobal.mult(pNodeCenter));
					//  on applique le changement sur matNew (matrice de l'objet en  repere absolu)
					matNew = mGlobal;
					matNew.mult(matTransform.getInvert());
					// 2.  rotation de l'objet en cours autour son point central, aligné sur la cam
					matNew.mult(mTransform);     								  // mat de transfo pour l'obj en cours
					// 3.  puis on redeplace l'objet dans le nouveau sens absolu
					matNew.mult(matTransform);

					// 4.  on retransforme la matrice en absolu de l'objet en local de l'objet
					matNew.mult(mGetAncestorInvert(n.getParent()));
					n.setXForm(matNew);
					n.invalidateParentsBounds();
						break;

					default :
					break;
			}
		}


		// 5. si rien n'est selectionne : on deplace la camera autour du centre de la scene
		if ( bSelectionTouched == true)
		{
			mTransform.setIdentity();
			// 1.  cas de la rotation (on envoie l'info dans le reprèe général)
			if (values[3] != 0)
			{
				mSerenade.setIdentity();
				vAxis.x = dRight.x; vAxis.y = dRight.y; vAxis.z = dRight.z;
				// X and Y are negated relative to the object path, because the camera moves
				// opposite to the scene.
				mSerenade.setRotation(vAxis, -values[3] * fRotFactor);
				mTransform.mult(mSerenade);
			}

			if (values[4] != 0)
			{
				mSerenade.setIdentity();
				vAxis.x = dUp.x; vAxis.y = dUp.y; vAxis.z = dUp.z;
				mSerenade.setRotation(vAxis, -values[4] * fRotFactor);
				mTransform.mult(mSerenade);
			}

			if (values[5] != 0)
			{
				mSerenade.setIdentity();
				vAxis.x = dSight.x;vAxis.y = dSight.y;vAxis.z = dSight.z;
				mSerenade.setRotation(vAxis, values[5] * fRotFactor);
				mTransform.mult(mSerenade);
			}

			Matrix4 matrix = v3dVue.getMatrix();
			if (null == matrix) {
				System.out.println("MAGELLAN: getMatrix() returns null.");
				return;
			}
			// pVue is never assigned, so this value is unused.
			Point3 pTheCamPosition = pVue;

			// Gérer les axes de translation
			float translationValue = Point3.distance(v3dVue.getTarget(), v3dVue.getEyePosition()) * fTransFactor / 300.0f ;
			Vector3 vTranslate = matrix.mult(new Vector3(-values[0] * translationValue,
										-values[1] * translationValue,
										-values[2] * translationValue));

			BoundingSphere bsSphereBound = sTheCurrentScene.getSceneExtents();
			if ((null == bsSphereBound) || (!(bsSphereBound.isValid()))) {
				System.out.println("MAGELLAN: getSceneExtents() returns null or invalid obj.");
				return;
			}
			Point3 pSceneCenter = bsSphereBound.getCenter();
			if (null == pSceneCenter) {
				System.out.println("MAGELLAN: getCenter() returns null.");
				return;
			}
			// soustraire la valeur du centre au point obtenu
			matrix.translate(-pSceneCenter.x, -pSceneCenter.y, -pSceneCenter.z);
			matrix.mult(mTransform.getInvert());
			// rajouter la valeur du centre au point obtenu
			matrix.translate(pSceneCenter.x + vTranslate.x, pSceneCenter.y + vTranslate.y, pSceneCenter.z + vTranslate.z);
			v3dVue.setMatrix(matrix);
		}
		theView.repaint();

	}



	   /**
		* Appel cyclique de recuperation d'evenements de la boule. Traite chaque
		* evenement recupere puis en redemande un nouveau.
		* Sort si instance de DLL inaccessible ou si l'arret a ete demande
		*/
		public void run()
		{
			short values[] = new short[6];
			int rc=0;

			try {
				// A return of 0 means there is no driver and the loop is skipped; 1 means motion
				// and 2 means a button.
				rc = SpaceMouseInput.magellanGetData(values);
			}
			catch (Error e) {
				rc = 0;
				if (e instanceof UnsatisfiedLinkError) {
					System.out.println("MAGELLAN: Interface not found in run(): " + e.getMessage());
				}
            }
			catch (Exception e) {
				rc = 0;
				if (e instanceof SecurityException) {
					System.out.println("MAGELLAN: Not granted enough rights in run(): " + e.getMessage());
				}
			}

			// On demarre la boucle d'ecoute
			while (0 != rc && false == stopIt)
			{
				try {
					if (null != theView) {
						// Appelle la fonction (imperative) DE CE thread
						switch(rc)
						{
							// Si type = MotionEvent
							case 1 :
								MagellanMove(values);
							break;
							// Si type = ButtonEvent
							case 2 :
								// Si bouton = BouttonDown (signifie que l'on poussé un bouton)
								if (0x1 == values[0])
									switch(values[1]) {
										case (2) : ToggleTranslation();
														break;
										case (3) : ToggleRotation();
														break;
										// Button 4 reframes the view; the buttons are ignored
										// unless values[0] is 1, meaning pressed.
										case (4) : vLaVue.reframe();
														break;
										case (5) : ToggleDominant();
														break;
										case (6) : IncreaseAllSensitivity();
														break;
										case (7) : DecreaseAllSensitivity();
														break;
										case (8) : ResetAllSensitivity();
														break;
										default :
														break;
									}
							break;
							default :
								break;
						}
					}
				}
            catch (Error e) {
					System.out.println("MAGELLAN: 'Error' in run().");
				}
				catch (Exception e) {
					System.out.print("MAGELLAN: Exception: ");
					e.printStackTrace();
				}
				// Blocks or polls for the next event; errors thrown here are not caught and end
				// the thread.
				rc = SpaceMouseInput.magellanGetData(values);
			}
			if (0 == rc)
				System.out.println("MAGELLAN: No driver.");
			else {
				System.out.println("MAGELLAN: Interface stopped.");
				// On re-initialise les flags
				stopIt = false;
				// Clearing the singleton lets getSpaceMouseThread start a new thread after a
				// requested stop.
				theThread = null;
			}
		}
    }
