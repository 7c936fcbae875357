/*
 * Turns a mouse pick in the 3D view into an entry in the scene's selection bag, choosing the kind
 * of element by the interface name given through setVisuInterfaceName. stop takes one of two
 * paths. In the remote-viewer view it filters the remote viewer stub of the first document and
 * picks twice. In other views it finds the CATIA V5 document node from the pick path and lets that
 * node build the selectable. Both paths first fetch an analyse stub for the picked model group or
 * document node through updateCurrentAnalyseStub, which caches stubs in hAnalyseStubs. They then
 * set design mode on it and use it for path comparison, body sub-paths and the ASM product check.
 * Errors and repeat picks show interface-specific status-bar text through displayMessage, and
 * dispose drops all references.
 */
package com.lanvebex.catweb.analyse.tools;

import com.lanvebex.catweb.analyse.view.AnalyseView;
import com.lanvebex.catweb.analyseV5.CATIAnalyseV5ORB;
import com.lanvebex.catweb.analyseV5.CATIAnalyseV5ORBHelper;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.catiav5drv.corba.CATBaseUnknownORB;
import com.lanvebex.catweb.catiav5drv.corba.CATBaseUnknownORBHolder;
import com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORB;
import com.lanvebex.catweb.catiav5drv.corba.CATIAsmVisuORB;
import com.lanvebex.catweb.catiav5drv.corba.CATWebViewer3DORB;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5DocumentNode;
import com.lanvebex.catweb.catiav5drv.nodes.CatiaV5Model3DElement;
import com.lanvebex.catweb.catiav5drv.nodes.CatiaV5Model3DGroup;
import com.lanvebex.catweb.catiav5drv.nodes.SelectableV5Element;
import com.lanvebex.catweb.catlet.documents.DocumentNode;
import com.lanvebex.catweb.catlet.model.CommonModel;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.visu.gp.Edge3DGP;
import com.lanvebex.catweb.visu.gp.Face3DGP;
import com.lanvebex.catweb.visu.interactor.BasicInteractor;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.nodes.Selectable;
import com.lanvebex.catweb.visu.scene.SelectableModel3DElement;
import com.lanvebex.catweb.visu.scene.SelectableModel3DGroup;
import com.lanvebex.catweb.visu.util.List;
import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.View;
import com.lanvebex.catweb.visu.vrd.PickPathList;
import com.lanvebex.catweb.visu.vrd.PickRecord;

import java.awt.AWTEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;

/** ANALYSE INTERACTION
*/
public final class AnalyseSelectionInteractor extends BasicInteractor
{

	private CommonModel currentModel = null;
	private CommonView currentView = null;
	private AnalyseView analyseView = null;
	private View view = null;
	/**
	 * Chooses which element kind a pick accepts and which status-bar keys are shown. It is
	 * compared with fixed names such as CATIAProductORBInt, CATIMeasurableVolume,
	 * CATIMeasurableSurface and CATIMeasurableCurve. It must be set through setVisuInterfaceName
	 * before stop runs, because most branches call equals on it directly.
	 */
	private String currentInterfaceName = null;
	/**
	 * True means single mode: start empties the selection bag, and displayMessage resets all trees
	 * of the analyse view before showing a message.
	 */
	private boolean isSingleMode = true;
	/**
	 * Stub for the model group or document node of the latest pick, reassigned by
	 * updateCurrentAnalyseStub. isInSelectionBag, SubPathBody and IsAnASMPRODUCT all go through
	 * it, so those calls act on whatever the last successful lookup left here.
	 */
	private CATIAnalyseV5ORB analyseStub = null;
	// Structure to save the stubs on the selectable "model3ds"
	private Hashtable hAnalyseStubs = null;



	/**
	 * Binds the interactor to the 3D view of currentView. Single and multi mode differ only in
	 * priority, in the run-also flag and in multi mode's explicit start trigger.
	 */
	public AnalyseSelectionInteractor(CommonView currentView,
					  CommonModel currentModel,
					  boolean isSingleMode,
					  AnalyseView analyseView )
	{
	super(currentView.getView3D());

		this.currentView = currentView;
		this.view = currentView.getView3D();
		this.currentModel = currentModel;
		this.isSingleMode = isSingleMode;
		this.analyseView = analyseView;

		// Single mode keeps the inherited start condition and lets other interactors run as well;
		// multi mode sets its own trigger and a higher priority value.
		if(isSingleMode==true)
		{
		       setPriority(44.0);
			setRunAlso(true);
		}
		else
		{
			this.setStartWhen(new InputChar(501,0,65,1,false));
			setPriority(75.0);
			setRunAlso(false);
		}

	}

	/**
	 * Puts the loading message on the status bar before the pick is handled in stop.
	 */
	public void start(AWTEvent evt)
	{
		currentView.getStatusBar().setMessage(StringTools.MessageString("Analyse_Load"));
		// In single mode every new interaction starts from an empty bag, so only the element
		// picked in this round remains selected.
		if ( isSingleMode == true )
		{
			theView.getScene().getSelectionBag().clear();
		}
	}

	public void interim(AWTEvent evt)
	{
	}

	/**
	 * Acts only on mouse events; any other event does nothing. The wait cursor is shown for the
	 * whole operation, so each early return below hides it again, and the normal path hides it
	 * once both branches finish.
	 */
	public void stop(AWTEvent evt)
	{
		Selectable selectable =null;

		if (evt instanceof MouseEvent )
		{
			// since it can be a long operation 
			CommonSupport.showWaitingCursor();

			// Remote-viewer view: picking goes through the viewer stub of the model's first
			// document, filtered to the current interface.
			if ( currentView.getViewName().equals(CommonView.CATLET_REMOTE_VIEWER_3D)==true )
			{
                                /*============ VRV ============*/

				// Get documentNode
				String path = currentModel.getListOfDocuments()[0].getPathName();
				// Only the first document of the model is used; if its node is not a CATIA V5
				// document node, the pick ends with no message.
				DocumentNode documentNode = currentModel.getDocumentManager().findDocumentNode(path);
				if (!(documentNode instanceof CatiaV5DocumentNode))
                                {
                                        CommonSupport.hideWaitingCursor();
					return;
                                }

				// The document extension read below decides whether the volume branch applies; it
				// is compared case-insensitively, so CATPart and catpart both match.
				CatiaV5DocumentNode document = (CatiaV5DocumentNode) documentNode;

				// Get catpart or catprod
				String lowerSuffix = document.getDocument().getExtension();


				try
				{
					MouseEvent evtMouse = (MouseEvent)evt;
					// get viewer3D associated to the model

                                        CATWebViewer3DORB viewerObject = document.getModel().getViewer3DStub();
                                        // Without a remote viewer nothing can be filtered or
                                        // picked, so the pick is abandoned after logging to
                                        // standard error.
                                        if (viewerObject ==null)
                                        {
                                                System.err.println("viewerStub is null");
                                                CommonSupport.hideWaitingCursor();
                                                return ;
                                        }

					// Set viewer3D Filter
					NlsString[] aNlsString = new NlsString[1];
					// Restricts remote picking to elements that expose currentInterfaceName;
					// resetFilter removes this restriction by passing an empty array.
					aNlsString[0] = CorbaServices.convertStringToCorbaString(currentInterfaceName);
					viewerObject.setFilter(aNlsString);

					// Picking
					PickRecord record = theView.pickNode(evtMouse.getX(),evtMouse.getY(), View.PICK_OBJECTS_3D);
					// Nothing under the cursor gives help text (offset 0) rather than an error.
					if (record == null )
                                        {
                                                displayMessage(0,"Pick record is null");
                                                CommonSupport.hideWaitingCursor();
						return ;
                                        }

					// The first record is used only to find the CatiaV5Model3DGroup under the
					// cursor, fetch or create its analyse stub and switch that stub to design mode
					// 1.
					setDesignMode3DRV(record);

					// pick again now that the design mode is set
					PickRecord record2 = theView.pickNode( evtMouse.getX(), evtMouse.getY(), View.PICK_OBJECTS_3D);
					// An empty second pick means no element of the requested kind is under the
					// cursor in design mode, so the interface-specific error text is shown instead
					// of help text.
					if (record2 == null)
					{
						setErrorMessage();
						CommonSupport.hideWaitingCursor();
						return;
					}

                                        if ( document != null)
                                        {
                                                // A product pick replaces the whole bag with one
                                                // group selectable, in both single and multi mode.
                                                if (currentInterfaceName.equals("CATIAProductORBInt"))
                                                {
                                                        // new Selectable
                                                        SelectableModel3DGroup newSel = new SelectableModel3DGroup(record2);
                                                        if (newSel != null)
                                                        {
                                                                theView.getScene().getSelectionBag().clear();
                                                                theView.getScene().getSelectionBag().add(newSel);
                                                                view.refresh(true);
                                                        }
                                                        else
                                                        {
                                                                // Reset l'arbre a vide
								displayMessage(1,"The generated selectable is null");
                                                        }
                                                }
                                                else
                                                {
                                                        // Volume pick on a part or product document: before
                                                        // the element is added, its path is replaced by the
                                                        // path SubPathBody returns for it. This branch adds
                                                        // without calling isInSelectionBag.
                                                        if ( currentInterfaceName.equals("CATIMeasurableVolume")
                                                              && (lowerSuffix.toLowerCase().equals("catpart") ||
                                                                  lowerSuffix.toLowerCase().equals("catproduct")) )
                                                        {
                                                                // creation de l'element reel
                                                                SelectableModel3DElement newSel = new SelectableModel3DElement(record2);
                                                                if (newSel != null)
                                                                {
                                                                        // The selectable carries no model element when the
                                                                        // pick did not resolve to one; that case shows the
                                                                        // error text.
                                                                        if (newSel.getModel3DElement() != null)
                                                                        {
                                                                                // get path on element
                                                                                CATIAPathElementORB pathElement =
                                                                                        ((CatiaV5Model3DElement)newSel.getModel3DElement()).getPathElement();
                                                                                // Needs both the element path and an analyse stub.
                                                                                // The stub is whatever setDesignMode3DRV last left
                                                                                // in analyseStub, because that method returns
                                                                                // without touching it when no model group is on the
                                                                                // pick path.
                                                                                if (pathElement != null && analyseStub != null)
                                                                                {
                                                                                        ((CatiaV5Model3DElement)newSel.getModel3DElement()).setPathElement(
                                                                                                analyseStub.SubPathBody(pathElement));

                                                                                        if (newSel != null)
                                                                                        {
                                                                                                theView.getScene().getSelectionBag().add(newSel);
                                                                                                view.refresh(true);
                                                                                        }
                                                                                        else
                                                                                        {
                                                                                                // Reset l'arbre a vide
												displayMessage(1,"The generated selectable is null");
                                                                                        }
                                                                                }
                                                                                else
											displayMessage(1,"The path of the generated selectable is null");
                                                                        }
                                                                        else
                                                                        {
                                                                                // Reset l'arbre a vide
										displayMessage(1,"The generated selectable is null");
                                                                        }
                                                                }
                                                                else
                                                                {
                                                                        // Reset l'arbre a vide
									displayMessage(1,"The generated selectable is null");
                                                                }
                                                        }
                                                        else
                                                        {
                                                                // creation de l'element reel
                                                                SelectableModel3DElement newSel = new SelectableModel3DElement(record2);
                                                                // All other interfaces in the remote view, and
                                                                // volume picks on other document types: the picked
                                                                // element is added as is, but only once.
                                                                if (newSel != null)
                                                                {
							 		if (newSel.getModel3DElement() != null)
									{
                                                                        	// get path on element
                                                                        	CATIAPathElementORB pathElement =
											((CatiaV5Model3DElement)newSel.getModel3DElement()).getPathElement();
                                                                        	// isInSelectionBag compares this path with each bag
                                                                        	// entry through analyseStub. A repeat pick of the
                                                                        	// same element only shows the help text and leaves
                                                                        	// the bag unchanged.
                                                                        	if (pathElement != null)
                                                                        	{
											// Check if elem picked is not already in bag
											if (isInSelectionBag(pathElement) == false)
											{
						                                                theView.getScene().getSelectionBag().add(newSel);
											   	view.refresh(true);
                                                                        		}
											else
											{ 
												setSelectionHelpMessage();
											}
                                                                        	}
                                                                        	else
									{
                                                                                	// Reset l'arbre a vide
											displayMessage(1, "The path of the generated selectable is null");
                                                                        	}
                                                         		}
							 		else
                                                                        {
                                                         			// Reset l'arbre a vide
										displayMessage(1, "The generated selectable is null");
                                                                        }
                                                                }
                                                                else
                                                                {
                                                                        // Reset l'arbre a vide
									displayMessage(1, "The generated selectable is null");
                                                                }
                                                        }
                                                }
                                        }
                                        else
					{
						// Reset l'arbre a vide
						displayMessage(1, "Document node is null");
                                        }
				}
				catch (Exception e)
				{
					// Reset l'arbre a vide
					displayMessage(1, "");
					// Any failure in the remote branch resets the trees in single mode and shows
					// the error text; the wait cursor is hidden after the branch ends.
					e.printStackTrace();
				}
			}
			else
			{
				// Local view: the picked scene node leads to its CATIA V5 document node, which
				// builds the selectable for the current interface.
				try
				{
					PickRecord currentPickRecord = null;


					MouseEvent evtMouse = (MouseEvent)evt;
					// get record
					PickRecord pickRecord = view.pickNode( evtMouse.getX(), evtMouse.getY(), View.PICK_OBJECTS_3D);

					// No hit at all shows help text and stops before any stub is touched.
					if (pickRecord == null)
					{
						displayMessage(0, "PickRecord is null");
                                                CommonSupport.hideWaitingCursor();
						return ;
					}

					// get current Node
					CatiaV5DocumentNode currentNode = getCurrentNode(pickRecord);
					// Fetches or creates the analyse stub for the picked document and sets design
					// mode 1 on it. A null node skips this, and the null check further down then
					// refuses the pick.
					setDesignMode3DLV(currentNode);


					// Curves and surfaces need the exact geometry under the cursor, not the
					// front-most hit. All hits are gathered and sorted, and the first one whose
					// path ends in an Edge3DGP (curve) or a Face3DGP (surface) is taken. Example:
					// if the sorted hits end in a face and then an edge, a curve pick takes index
					// 1.
					if (currentInterfaceName.equals("CATIMeasurableCurve") || currentInterfaceName.equals("CATIMeasurableSurface"))
					{
						PickPathList pathList = view.pick(evtMouse.getX(),evtMouse.getY(), View.PICK_OBJECTS_3D);

						// With no hit list the pick ends silently, with the cursor restored.
						if (pathList == null)
						{
							CommonSupport.hideWaitingCursor();
							return;
						}

						int indexPathList = -1;
						// An empty list skips the search entirely, leaving currentPickRecord null
						// for the code below.
						if (pathList.size() > 0)
						{
							int i;
							pathList.sort();
							// on recupere l'element selectionner par PickRecord
							for (i=0; i<pathList.size(); i++)
							{
								PickRecord pick = pathList.elementAt(i);
								List currentElemList = pick.list;
								// The last entry of a hit's path is its leaf geometry, which
								// decides whether the hit is an edge or a face.
								Object candidateObject = currentElemList.elementAt(currentElemList.size()-1);
								if (candidateObject instanceof Edge3DGP && currentInterfaceName.equals("CATIMeasurableCurve"))
								{
									indexPathList = i;
									break;
								}
								if (candidateObject instanceof Face3DGP && currentInterfaceName.equals("CATIMeasurableSurface"))
								{
									indexPathList = i;
									break;
								}
							}
							// Hits exist but none is of the required geometry type, so help text
							// is shown.
							if(indexPathList < 0)
							{
								displayMessage(0, "Pb with PickRecord");
                                                                CommonSupport.hideWaitingCursor();
								return ;
							}
							else
							{
								currentPickRecord = pathList.elementAt(indexPathList);
							}
						}
					}
					else
					{
						// Other interfaces use the front hit, obtained with the same call as
						// pickRecord above.
						currentPickRecord = view.pickNode( evtMouse.getX(), evtMouse.getY(), View.PICK_OBJECTS_3D);
					}

					// Both a document node and an interface name are needed to build a selectable.
					if (currentNode != null && currentInterfaceName != null)
					{
                                                // As in the remote branch, a product pick replaces
                                                // the whole bag with one group selectable.
                                                if (currentInterfaceName.equals("CATIAProductORBInt"))
                                                {
                                                        // new Selectable
                                                        SelectableModel3DGroup newSel = new SelectableModel3DGroup(currentPickRecord);
							if (newSel != null)
							{
                                                         	theView.getScene().getSelectionBag().clear();
					 			theView.getScene().getSelectionBag().add(newSel);
							 	view.refresh(true);
							}
							else
							{
                                                         	// Reset l'arbre a vide
								displayMessage(1, "The generated selectable is null");
							}
                                                }
                                                else
                                                {
							// The document node builds a selectable for the interface. It is cast
							// to SelectableV5Element below, and any other type throws
							// ClassCastException, which is caught at the end of this branch.
							selectable = currentNode.buildSelectable( currentPickRecord, currentInterfaceName);

							// Check it is not an ASMProduct
							if (selectable != null)
							{
								CATIAPathElementORB pathElementStub =
										((SelectableV5Element) selectable).getPathElementStub();
								// Without a path, or without a stub from setDesignMode3DLV, the
								// element cannot be compared or checked, so the error text is
								// shown.
								if (pathElementStub != null && analyseStub != null)
								{
									// Check if elem picked is not already in bag
									if (isInSelectionBag(pathElementStub) == false)
									{
										// Only a result of 0 from IsAnASMPRODUCT lets the element
										// in; any other value refuses it with the error text.
										if (analyseStub.IsAnASMPRODUCT(pathElementStub) == 0)
										{
											theView.getScene().getSelectionBag().add(selectable);
											view.refresh(true);
										}
										else
											displayMessage(1, "It's an ASMPRODUCT");
									}
									else
									{
											setSelectionHelpMessage();
											System.err.println("Elem already in  selection bag");
									}
								}
								else
									displayMessage(1, "The path of the generated selectable is null");

							}
							else
							{
                                                         // Reset l'arbre a vide
							 	displayMessage(1, "The generated selectable is null");
							}
                                                }
					}
					else
					{
											// No document node was found on the pick path, so the
											// status bar falls back to the help text for the
											// interface.
											setSelectionHelpMessage();
						System.err.println("Current node is null");
					}
				}
				catch (Exception e)
				{
                                        displayMessage(1, "");
					e.printStackTrace();
				}
			}
			// Reached after both branches, including after a caught exception, and restores the
			// normal cursor.
			CommonSupport.hideWaitingCursor();
		}
	}

	/**
	 * Must be called before the first pick. The name drives the remote filter, the branch taken in
	 * stop and the status-bar keys.
	 */
	public void setVisuInterfaceName(String interfaceName)
	{
		this.currentInterfaceName = interfaceName;
	}

	/**
	 * Acts only in the remote-viewer view. It looks up the first document the same way stop does
	 * and clears the viewer filter that stop set.
	 */
	public void resetFilter()
	{
		if (currentView.getViewName().equals(CommonView.CATLET_REMOTE_VIEWER_3D)==false)
			return;

		// modele ?
		if (currentModel.getListOfDocuments() == null)
			return ;

		// Reset Filter
		CATWebViewer3DORB viewerStub=null;
		String path = currentModel.getListOfDocuments()[0].getPathName();
		DocumentNode documentNode = currentModel.getDocumentManager().findDocumentNode(path);
		if (documentNode instanceof CatiaV5DocumentNode)
			viewerStub =((CatiaV5DocumentNode)documentNode).getModel().getViewer3DStub();

		if (viewerStub != null)
			viewerStub.setFilter(new NlsString[0]);

	}

	/**
	 * Drops all references and empties the stub cache. The interactor should not receive further
	 * picks afterwards, because stop and the message helpers dereference currentView and
	 * currentInterfaceName.
	 */
	public void dispose()
	{
		currentView = null ;
		analyseView = null ;
		view = null ;
		currentModel = null ;
		currentInterfaceName = null ;
		analyseStub = null ;
		if ( hAnalyseStubs != null )
		{
			hAnalyseStubs.clear() ;
			hAnalyseStubs = null ;
		}
	}

	/**
	 * Walks the pick path from the leaf toward the root and returns the document node of the first
	 * scene Node the document manager knows, or null if there is none. The cast means a document
	 * node of another kind throws ClassCastException, which stop catches.
	 */
	private CatiaV5DocumentNode getCurrentNode(PickRecord pickRecord)
	{
		int i = 0;
		CatiaV5DocumentNode currentNode = null;

		List currentElemList = pickRecord.list;
		for (i=currentElemList.size() -1; i>=0; i--)
		{
			Object nextNode = currentElemList.elementAt(i);
			if (nextNode instanceof Node)
			{
				currentNode = (CatiaV5DocumentNode)currentModel.getDocumentManager().findDocumentNode((Node)nextNode);
				if (currentNode != null)
				break;
			}
		}
		return currentNode;
	}

	/**
	 * Sets design mode 1 on the stub for this document node. It returns without doing so when node
	 * is null or no stub can be obtained.
	 */
	private void setDesignMode3DLV(CatiaV5DocumentNode node)
	{
	//- Get the new AnalyseStub (needed to have a CATIAnalyseV5ORB suitable on scene, ie on document selected) -

		if ( node != null )
		{
		    if ( updateCurrentAnalyseStub(node) == false )
			return ;
		}
		else
			return ;

		// SetDesignMode
		analyseStub.SetDesignMode(1);
	}


	/**
	 * Searches the pick path from the leaf toward the root for the nearest CatiaV5Model3DGroup and
	 * uses it as the stub cache key. Without such a group, analyseStub and the design mode stay
	 * unchanged.
	 */
	private void setDesignMode3DRV(PickRecord pickRecord)
	{
		int i = 0;
		CatiaV5Model3DGroup node = null;
		Object model3D = null;

		// Find model3d
		List currentElemList = pickRecord.list;
		for (i=currentElemList.size() -1; i>=0; i--)
		{
			model3D = currentElemList.elementAt(i);
			if (model3D instanceof CatiaV5Model3DGroup)
				break;
		}

                if (!(model3D instanceof CatiaV5Model3DGroup)) return;
		node = (CatiaV5Model3DGroup)model3D;	

	//- Get the new AnalyseStub (needed to have a CATIAnalyseV5ORB suitable on scene, ie on document selected) -

		if ( node != null )
		{
		    if ( updateCurrentAnalyseStub(node) == false )
			return ;
		}
		else
			return ;

		// SetDesignMode
		analyseStub.SetDesignMode(1);
	}

	/**
	 * Maps each of the four known interface names to its error message key; any other name blanks
	 * the status bar.
	 */
	private void setErrorMessage()
	{
		String key = null;

		if (currentInterfaceName.equals("CATIAProductORBInt"))
		{
			key = "Analyse_Sel_Model_Error";
		}
		else if (currentInterfaceName.equals("CATIMeasurableVolume"))
		{
			key = "Analyse_Sel_Solid_Error";
		}
		else if (currentInterfaceName.equals("CATIMeasurableSurface"))
		{
			key = "Analyse_Sel_SkinFace_Error";
		}
		else if (currentInterfaceName.equals("CATIMeasurableCurve"))
		{
			key = "Analyse_Sel_ExtractEdge_Error";
		}

		if ( key != null )
	 		currentView.getStatusBar().setMessage(StringTools.MessageString(key));
		else
	 		currentView.getStatusBar().setMessage("");
	}

	/**
	 * Same mapping as setErrorMessage, but to help keys; a curve pick uses the general geometry
	 * help key.
	 */
	private void setSelectionHelpMessage()
	{
		String key = null;

		if (currentInterfaceName.equals("CATIAProductORBInt"))
		{
			key = "Analyse_Help_Model";
		}
		else if (currentInterfaceName.equals("CATIMeasurableVolume"))
		{
			key = "Analyse_Help_Solid";
		}
		else if (currentInterfaceName.equals("CATIMeasurableSurface"))
		{
			key = "Analyse_Help_SkinFace";
		}
		else if (currentInterfaceName.equals("CATIMeasurableCurve"))
		{
			key = "Analyse_Help_Geom";
		}

		if ( key != null )
	 		currentView.getStatusBar().setMessage(StringTools.MessageString(key));
		else
	 		currentView.getStatusBar().setMessage("");
	}

	/**
	 * Linear scan of the bag that compares each entry's path with the given one through the remote
	 * IsPathsEqual call. SelectableModel3DElement entries from the remote view give their path
	 * through their model element; every other entry is cast to SelectableV5Element. analyseStub
	 * must be set before this is called.
	 */
	private boolean isInSelectionBag(CATIAPathElementORB pathElementORB)
	{
		boolean result = false;

                Enumeration enumBag = theView.getScene().getSelectionBag().getSelectables();
                while (enumBag.hasMoreElements())
                {
			CATIAPathElementORB pathElem = null ;
			Object next = enumBag.nextElement() ;

			if ( next instanceof SelectableModel3DElement )
                        	pathElem = ( (CatiaV5Model3DElement)((SelectableModel3DElement)next).getModel3DElement() ).getPathElement() ;
			else
                        	pathElem = ((SelectableV5Element) next).getPathElementStub() ;

                        boolean isPathOk = analyseStub.IsPathsEqual(pathElementORB, pathElem);
                        if (isPathOk == true) { result = true; break ; }
                }
                return result;
	}

	/**
	 * An offset of 0 shows the help text and any other value shows the error text. The given text
	 * goes only to standard error, and in single mode the analyse trees are cleared first.
	 */
	private void displayMessage( int viewOffset, String stringOut )
	{
		if ( isSingleMode )
			analyseView.resetAllTrees() ;

		if ( viewOffset == 0 )
			setSelectionHelpMessage();
		else
			setErrorMessage();

		System.err.println(stringOut) ;
	}


	/**
	 * Returns the stub cached for this model group or document node, creating and caching one on a
	 * miss. A failed creation is not cached, so the next pick retries it. Returns false only when
	 * no stub is available, and then leaves analyseStub null.
	 */
	private boolean updateCurrentAnalyseStub( Object key )
	{
		if ( hAnalyseStubs == null )
			hAnalyseStubs = new Hashtable() ;

		analyseStub = (CATIAnalyseV5ORB) hAnalyseStubs.get(key) ;

		if ( analyseStub == null )
		{
			// A key of any other type creates nothing, so the lookup fails.
			if ( key instanceof CatiaV5Model3DGroup )
				analyseStub = createAnalyseStub( (CatiaV5Model3DGroup)key ) ;
			else if ( key instanceof CatiaV5DocumentNode )
				analyseStub = createAnalyseStub( (CatiaV5DocumentNode)key ) ;

			if ( analyseStub == null )
				{ System.err.println("Pb with analyseStub") ; return false ; }
			else
				hAnalyseStubs.put(key,analyseStub);
		}

		return true ;
	}

	/**
	 * Queries the group's remote visualization object for CATIAnalyseV5ORBInt. A non-negative
	 * result counts as success and the holder value is narrowed; otherwise, or when there is no
	 * remote visu, it returns null.
	 */
	private CATIAnalyseV5ORB createAnalyseStub( CatiaV5Model3DGroup model3DGrp )
	{
		CATIAnalyseV5ORB analyseStub = null ;
		CATIAsmVisuORB remoteVisu = model3DGrp.getRemoteVisu() ;

		if ( remoteVisu != null )
		{
			CATBaseUnknownORBHolder returnHolder = new CATBaseUnknownORBHolder();

			if ( remoteVisu.QueryInterfaceORB("CATIAnalyseV5ORBInt",returnHolder) >= 0 )
				analyseStub = CATIAnalyseV5ORBHelper.narrow(returnHolder.value) ;
		}

		return analyseStub ;
	}

	/**
	 * Runs the same CATIAnalyseV5ORBInt query as the group variant, against the document node's
	 * remote object.
	 */
	private CATIAnalyseV5ORB createAnalyseStub( CatiaV5DocumentNode node )
	{
		CATIAnalyseV5ORB analyseStub = null ;
		CATBaseUnknownORB node3DStub = node.getRemoteObject();
		CATBaseUnknownORBHolder returnHolder = new CATBaseUnknownORBHolder();


		if ( node3DStub.QueryInterfaceORB("CATIAnalyseV5ORBInt",returnHolder) >= 0 )
			analyseStub = CATIAnalyseV5ORBHelper.narrow(returnHolder.value) ;

		return analyseStub ;
	}


}
