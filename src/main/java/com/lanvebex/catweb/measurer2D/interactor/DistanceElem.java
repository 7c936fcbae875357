/*
 * Runs an interactive minimum-distance measure in a 3D view. The user picks two elements, each a
 * face, edge, vertex or free point as chosen in the edit panel, and the class asks a remote
 * measure service for the shortest distance, then draws it as a 3D dimension the user positions.
 * Mouse releases go to stop, which steps measureState through ELEM1, ELEM2 and POS_COTE; mouse
 * moves go to interim, which drags the dimension only in POS_COTE. Picked elements live in the
 * scene's selection bag, picked points in point1 and point2, and the drawn result in currentCote.
 * Analyse stubs, cached per picked group or document node, switch the remote side to design mode
 * and compare element paths.
 */
package com.lanvebex.catweb.measurer2D.interactor;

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
import com.lanvebex.catweb.catiav5drv.model.CatiaV5Model;
import com.lanvebex.catweb.catiav5drv.nodes.CatiaV5Model3DElement;
import com.lanvebex.catweb.catiav5drv.nodes.CatiaV5Model3DGroup;
import com.lanvebex.catweb.catiav5drv.nodes.SelectableV5Element;
import com.lanvebex.catweb.catlet.documents.DocumentManager;
import com.lanvebex.catweb.catlet.documents.DocumentNode;
import com.lanvebex.catweb.catlet.model.CommonModel;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.measureV5.CATIAMeasureV5ORB;
import com.lanvebex.catweb.measureV5.CATIAMeasureV5ORBHelper;
import com.lanvebex.catweb.measureV5.DISTANCE;
import com.lanvebex.catweb.measureV5.MATHPOINT;
import com.lanvebex.catweb.measurer2D.Measurer2DCommand;
import com.lanvebex.catweb.measurer2D.util.Cote3D;
import com.lanvebex.catweb.measurer2D.util.StringTools;
import com.lanvebex.catweb.visu.annot.AnnotationGroup;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.nodes.Selectable;
import com.lanvebex.catweb.visu.scene.Model3DElement;
import com.lanvebex.catweb.visu.scene.Model3DGroup;
import com.lanvebex.catweb.visu.scene.SelectableModel3DElement;
import com.lanvebex.catweb.visu.scene.SelectionBag;
import com.lanvebex.catweb.visu.util.Direction3;
import com.lanvebex.catweb.visu.util.List;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.Viewpoint3D;
import com.lanvebex.catweb.visu.view.View;
import com.lanvebex.catweb.visu.vrd.PickRecord;

import java.awt.AWTEvent;
import java.awt.Label;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * theView, graphManager, editPanel, trace and the picking and status helpers are used here but not
 * declared in this class.
 */
public class DistanceElem extends Measurer2DInteractor
{
	// measure states
	public final static int END 	= 0;
	/**
	 * Values of measureState: stop moves ELEM1 to ELEM2 to POS_COTE with measureState++, so these
	 * three must stay consecutive and in this order.
	 */
	public final static int ELEM1 = 1;
	public final static int ELEM2	= 2;
	public final static int POS_COTE	= 3;
	private CommonModel currentModel;
	private CommonView currentView;
	private View view;
	private SelectionBag selectionBag;
	private DocumentManager docManager;
	/**
	 * In END no switch branch of interim or stop matches, so mouse events change nothing until
	 * startMeasureCommand sets ELEM1.
	 */
	private int measureState 	= END;
	private CATIAnalyseV5ORB analyseStub 		= null;
	/**
	 * Analyse stubs keyed by the picked group or document node they came from, filled lazily by
	 * updateCurrentAnalyseStub; analyseStub is whichever entry was looked up last.
	 */
	private Hashtable hAnalyseStubs				= null;
	/**
	 * Built again from the first selected element's document for every measure.
	 */
	private	CATIAMeasureV5ORB	measureStub		= null;
	// elements
	private CATIAPathElementORB[] tabPathElem 	= new CATIAPathElementORB[2];
	/**
	 * Paired by index with tabPathElem: slot i holds the document node of the element whose path
	 * is in slot i of tabPathElem; only slot 0 is used to build the measure stub.
	 */
	private CatiaV5DocumentNode[] tabDocs 		= new CatiaV5DocumentNode[2];
	private String typeElem;
	/**
	 * Free points picked by the user; selectElement fills point1 first and point2 only once point1
	 * is set, and the distance methods overwrite both with the end points of the measured
	 * distance.
	 */
	private Point3 point1;
	private Point3 point2;
	// production
	private Cote3D currentCote;
	/**
	 * DistanceElem Constructor.
	 */
	public DistanceElem(boolean autoInitialize, GraphicManager grabber)
	{
		super(autoInitialize, grabber);
		trace.println("DistanceElem interactor est cree");
		setPriority(45);
		setRunAlso(false);
		// The panel supplies the element type for each pick through getFirstSelectedType and
		// getSecondSelectedType, and subscribeEvent registers this interactor with it.
		editPanel = new DistanceElemPanel();
		((DistanceElemPanel)editPanel).subscribeEvent(this); 
	}
	/**
	 * startMeasureCommand().
	 * @see Measurer2DInteractor
	 */
	public void startMeasureCommand()
	{
		// These fields are filled only here, so selectElement, createCotes3 and the distance
		// methods need startMeasureCommand to have run first.
		selectionBag = theView.getScene().getSelectionBag();
		currentModel = graphManager.getCommonModel();
		currentView = graphManager.getCommonView();
		view = currentView.getView3D();
		docManager = currentModel.getDocumentManager();
		// Entering ELEM1 makes the next mouse release count as the first pick.
		clearPick();
		measureState = ELEM1;
		setActive(true);
		setStatusMessage(StringTools.MessageString("MINIMUM_DISTANCE_STEP1"));
	}
	/**
	 * endMeasureCommand().
	 * @see Measurer2DInteractor
	 */
	public void endMeasureCommand()
	{
		// Empties the bag so elements picked in this command are not counted by a later measure.
		selectionBag.clear();
		view.refresh(true);
		setActive(false);
	}
	/**
	 * stopCommand().
	 * @see Measurer2DInteractor
	 */
	public void stopCommand()
	{
		// Only the analyse stub looked up last is released; the other stubs cached in
		// hAnalyseStubs are left as they are.
		if (analyseStub != null)
			analyseStub.ReleaseVarCrossDetectionV4();

	}
	/**
	 * start(AWTEvent).
	 * @see Measurer2DInteractor
	 */
	public void start(AWTEvent event)
	{
	}
	/**
	 * interim(AWTEvent).
	 * @see Measurer2DInteractor
	 */
	public void interim( AWTEvent event )
	{
		// Only mouse events act here: in POS_COTE the eye line through the cursor becomes the
		// dimension's translation, so it follows the pointer, and every mouse event repaints the
		// view.
		if(event instanceof MouseEvent)
		{
			int x = ((MouseEvent)event).getX();
			int y = ((MouseEvent)event).getY();
			//
			switch(measureState)
			{
				case POS_COTE :
					// set new position
					if (currentCote != null)
						currentCote.setTranslation(getPickedEyeLine(x,y));
				break;
				default:
			}
			// refresh view
			theView.repaint();
		}
	}
	/**
	 * stop(AWTEvent).
	 * @see Measurer2DInteractor
	 */
	public void stop( AWTEvent event )
	{
		// examine event
		if(event instanceof MouseEvent)
		{
			// display working cursor
			CommonSupport.showWaitingCursor();
			// 
			switch(measureState)
			{
				// First pick: clearPick and the refresh drop any earlier selection, and both
				// points are reset so createCotes3 can tell from which points are null whether
				// each pick was a point or a measurable. The state advances only when
				// selectElement returns 1, so a missed pick keeps the user on this step.
				case ELEM1 :
					//
					clearPick();
					view.refresh(true);
					//
					typeElem = ((DistanceElemPanel)editPanel).getFirstSelectedType();
					point1 = null;
					point2 = null;
					//
					if (selectElement(event,getInterfaceName(typeElem)) == 1)
					{
						setStatusMessage(StringTools.MessageString("MINIMUM_DISTANCE_STEP2"));
						measureState++;
					}
				break;
				// Second pick: on success the distance is measured and the dimension built at
				// once, then the state moves to POS_COTE so interim can drag it.
				case ELEM2 :
					//
					typeElem = ((DistanceElemPanel)editPanel).getSecondSelectedType();
					//
					if (selectElement(event,getInterfaceName(typeElem)) == 1)
					{
						createCotes3();
						setStatusMessage(StringTools.MessageString("MINIMUM_DISTANCE_STEP3"));
						measureState++;
					}
				break;
				// Third click fixes the dimension where interim left it: the creation colour
				// replaces the pre-creation colour set in createCotes3, and the cycle restarts at
				// ELEM1 while currentCote is kept for copyInAnnotation.
				case POS_COTE :
					// Position is validated
					if (currentCote != null)
					{
						currentCote.setColor(graphManager.getCreationColor());
						theView.repaint();
					}
					//
					setStatusMessage(StringTools.MessageString("MINIMUM_DISTANCE_STEP1"));
					measureState = ELEM1;
				break;
				default:
			}
			// remove working cursor
			CommonSupport.hideWaitingCursor();
			
		}
		// Runs for every event, mouse or not, so interactors are unfrozen even when the event was
		// ignored.
		theView.unfreezeInteractors();		

	}
	/**
	 * copyInAnnotation(Measurer2DCommand).
	 * 
	 */
	public void copyInAnnotation(Measurer2DCommand command)
	{
		// initialize geometry in creation state
		if (measureState == POS_COTE)
		{
			// simulate mouse intervention
			stop(new MouseEvent(new Label(),0,0L,0,0,0,0,false));
		}
		// If the dimension was still being positioned, the synthetic MouseEvent above has already
		// run the POS_COTE branch of stop, which ignores coordinates, so it is coloured and fixed
		// before the copy. Clearing currentCote afterward means a second call without a new
		// measure reaches the error message, and dispose will not dispose this dimension.
		if (currentCote != null)
		{
			duplicateToRegister(command,currentCote);
			currentCote = null;
		}
		else
		{
			setStatusMessage("Measure_Annotation_Error");
		}
	}
	/**
	 * dispose().
	 */
	public void dispose()
	{
		// Drops every reference the interactor holds; tabPathElem and tabDocs themselves become
		// null, so no distance method may run after dispose.
		currentModel = null;
		currentView = null;
		view = null;
		selectionBag = null;
		docManager = null;
		if (hAnalyseStubs != null)
		{
			hAnalyseStubs.clear();
			hAnalyseStubs = null;
		}
		analyseStub = null;
		measureStub = null;
		if (tabPathElem != null)
		{
			for (int i=0; i<tabPathElem.length; i++)
				tabPathElem[i] = null;
			tabPathElem = null;
		}
		if (tabDocs != null)
		{
			for (int i=0; i<tabDocs.length; i++)
				tabDocs[i] = null;
			tabDocs = null;
		}
		typeElem = null;
		point1 = null;
		point2 = null;
		//
		if (currentCote != null)
			currentCote.dispose();
		// release interactor memories and remove from list
		super.dispose();
	}

	// PRIVATE COTE PART
	// ---------------------------------------------------------------------
	/**
	 * createCotes3(),
	 * gestion de l'objet Cote etendue en 3D
	 */
	private void createCotes3()
	{
		// Needs the annotation group named Cote; without it nothing is built and only a trace line
		// is written, but the view is still repainted.
		AnnotationGroup groupOfMeasure = graphManager.getGroupOfMeasure("Cote");
		if (groupOfMeasure != null)
		{
			Direction3 sightDir = ((Viewpoint3D)theView.getViewpoint()).getSightDirection(); 
			// Which points are null tells what was picked: both null means two measurables, one
			// set means a point and a measurable, both set means two free points that need no
			// remote measure.
			if ((point1 == null) || (point2 == null))
			{
				float mesure = 0;
				// getDistanceBetweenMeasurableAndPoint reads point1, which holds the single picked
				// point whichever step it came from, because selectElement fills point1 first.
				if (point1==null && point2==null)
					mesure = getDistanceBetweenMeasurables();
				else
					mesure = getDistanceBetweenMeasurableAndPoint();
				// Both points are set here only when the remote measure returned a result, since
				// the distance methods then store its end points; without a result this branch
				// builds no dimension.
				if (point1!=null && point2!=null)
				{
					// A distance of zero or less, for example two touching faces, is drawn as the
					// single-point dimension at point1 oriented by the view's right direction, not
					// as a two-point one.
					if (mesure <=0 )
					{
						Direction3 vecteurLigneDeVisee = ((Viewpoint3D)theView.getViewpoint()).getRightDirection();
						currentCote = new Cote3D (point1, vecteurLigneDeVisee, sightDir, graphManager);
					}
					else
						currentCote = new Cote3D (point1, point2,sightDir, 0,  graphManager, mesure);
				}
			}
			else //(point1!=null && point2!=null)
			{ 
				// Two free points are compared coordinate by coordinate; an exact match has no
				// segment to dimension and gets the single-point form, otherwise the two-point
				// constructor is used without a measured value.
				if (point1.x == point2.x && point1.y == point2.y && point1.z == point2.z)
				{
					Direction3 vecteurLigneDeVisee = ((Viewpoint3D)theView.getViewpoint()).getRightDirection();
					currentCote = new Cote3D (point1, vecteurLigneDeVisee, sightDir, graphManager);
				}
				else				
					currentCote = new Cote3D (point1, point2,sightDir,0, graphManager);	
			}
			// The new dimension starts in the pre-creation colour and is shown as a child of the
			// group; stop switches it to the creation colour once placed. The tree-name flag is
			// true when the view type is 0.
			if (currentCote != null)
			{
				// The tree name depends on annotation mode
				currentCote.setAnnotTreeNodeName("labelName3D8", (graphManager.getVIEW_TYPE() == 0));
				// Set pre creation created color
				currentCote.setColor(graphManager.getPreCreationColor());
				// Add the new node to the group
				groupOfMeasure.addChild(currentCote);
			}
		}
		else
			trace.println("group null");
		// refresh view
		theView.repaint();
	}
	// PRIVATE DISTANCE PART
	// ---------------------------------------------------------------------
	/**
	 * selectElement(AWTEvent)
	 */
	private int selectElement(AWTEvent event,String type)
	{
		// test if 3D remote viewer
		if(currentView.getViewName().equals(CommonView.CATLET_REMOTE_VIEWER_3D))
		{
			// get element descr and selectables
			String path= currentModel.getListOfDocuments()[0].getPathName();
			// The remote branch always uses the first document of the model, whatever was clicked,
			// and its node must be a CatiaV5DocumentNode or 0 is returned. selectElement returns 1
			// when a point or element was taken and 0 on any miss, duplicate or exception, and
			// stop advances only on 1.
			DocumentNode cn = currentModel.getDocumentManager().findDocumentNode(path);

			Selectable sRef = null;
			CatiaV5DocumentNode currentNode=null;
			if(cn instanceof CatiaV5DocumentNode)
			{				
				currentNode = (CatiaV5DocumentNode)cn;
				currentNode.getDocument().getExtension();
				try
				{
					MouseEvent me = (MouseEvent)event;
					
					// Without the remote viewer stub no filter can be set, so the pick is
					// abandoned.
					CATWebViewer3DORB viewer3DRemote = currentNode.getModel().getViewer3DStub();							
					if (viewer3DRemote == null)
					{
						System.err.println("viewerStub is null");
						return 0;
					}
					
					NlsString[] nlsFilter;
					// Points use an empty filter; other types use a one-entry filter holding the
					// interface name from getInterfaceName, for example CATIMeasurableCurve for an
					// edge.
					if (type.equals("CATIMeasurablePoint"))	// don't set the filter (to do the preselection)
						nlsFilter = new NlsString[0];
					else
					{
						nlsFilter = new NlsString[1];
						nlsFilter[0] = CorbaServices.convertStringToCorbaString(type);
					}
					viewer3DRemote.setFilter(nlsFilter);
					// The first pick only locates the group whose analyse stub is switched to
					// design mode; the pick is then repeated and the second record is the one the
					// selectable is built from.
					PickRecord pickRecord = theView.pickNode(me.getX(),me.getY(),View.PICK_OBJECTS_3D);
					if (pickRecord == null)
					{
						System.err.println("pickRecord is NULL");
						return 0;
					}
					setDesignMode3DRV(pickRecord);
					PickRecord pickRecord2 = theView.pickNode(me.getX(),me.getY(),View.PICK_OBJECTS_3D);
					//
					if (type.equals("CATIMeasurablePoint"))
					{
						// A point pick fills point1 if it is free, else point2; nothing goes into
						// the selection bag, so the distance methods find only the measurable
						// there.
						Point3 newPoint = getPickedPoint3(((MouseEvent)event).getX(), ((MouseEvent)event).getY(), true);
						if (newPoint == null)	return 0;
						else
						{
							if (point1 == null)
								point1 = newPoint;
							else
								point2 = newPoint;
							return 1;
						}
					}
					else
					{
						// The selectable wraps the second pick record, and its model element is
						// cast to CatiaV5Model3DElement, so a pick on another element type throws,
						// is caught below, and returns 0.
						SelectableModel3DElement selec = new SelectableModel3DElement(pickRecord2);
						if (selec == null)
						{							
							System.err.println("The generated selectable is null");
							return 0;
						}
						CatiaV5Model3DElement model3DElem = (CatiaV5Model3DElement)selec.getModel3DElement();
						CATIAPathElementORB pathElem = model3DElem.getPathElement();
						
						if (pathElem == null)
						{
							System.err.println("The path of the generated selectable is null"); 
							return 0;
						}
						// Is the new elem already selected ?
						if (isInSelectionBag(pathElem))
							return 0;
						// Duplicates are refused so the same element cannot be both ends of the
						// distance.
						sRef = selec; 
						theView.getScene().getSelectionBag().add(sRef);
						view.refresh(true);
						return 1;
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
					return 0;
				}
			}
			return 0;
		}
		// ===============================================================
		// LOCAL VIEWER
		//
		// compute pick node descriptor
		try
		{
			// Local viewer: picks go through view, and the document node comes from the pick
			// record instead of from the model's first document.
			MouseEvent me = (MouseEvent)event;
			PickRecord pick = view.pickNode(me.getX(),me.getY(),View.PICK_OBJECTS_3D);
			if(pick == null)
			{
				System.err.println("PickRecord is null");
				return 0;
			}
			else
			{
				// currentNode may be null; setDesignMode3DLV then does nothing, point picks still
				// go ahead, and only the element branch rejects it.
				CatiaV5DocumentNode currentNode = getCurrentNode(pick);
				setDesignMode3DLV(currentNode);
				PickRecord pickRecord2 = view.pickNode(me.getX(),me.getY(),View.PICK_OBJECTS_3D);
				//
				if (type.equals("CATIMeasurablePoint"))
				{
					Point3 newPoint = getPickedPoint3(((MouseEvent)event).getX(), ((MouseEvent)event).getY(), true);
					if (newPoint == null)	
						return 0;
					else
					{
						if (point1 == null)
							point1 = newPoint;
						else
							point2 = newPoint;
						return 1;
					}
				}
				else
				{
					if ((currentNode == null) || (type == null))
					{
						System.err.println("Current node is null");
						return 0;
					}
					// The node builds a selectable for the requested interface, which is cast to
					// SelectableV5Element; both its path and analyseStub must be present because
					// isInSelectionBag compares paths through analyseStub.
					Selectable sRef = currentNode.buildSelectable(pickRecord2,type);
					// verify that selectable has been created
					if(sRef == null)
					{
						System.err.println("The generated selectable is null");
						return 0;
					}
					// verify that path is not null (build CATPathElement)
					CATIAPathElementORB path = ((SelectableV5Element)sRef).getPathElementStub();
					if(path == null || analyseStub == null)
					{
						System.err.println("The path of the generated selectable is null"); 
						return 0;
					}
					// test si l'element est deja dans la selection
					if(isInSelectionBag(path))
					{
						System.err.println("Elem already in  selection bag"); 
						return 0;
					}
					theView.getScene().getSelectionBag().add(sRef);
					// refresh window
					view.refresh(true);
					return 1;
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return 0;
		}
	}
	/**
	 * Switch the analyse stub of the last picked CatiaV5Model3DGroup to design mode.
	 */
	private void setDesignMode3DRV(PickRecord pickRecord)
	{
		// Scans the pick list from its last entry backward and takes the first CatiaV5Model3DGroup
		// found; with no such group nothing changes.
		CatiaV5Model3DGroup group = null;
		List list = pickRecord.list;
		for(int i = list.size() - 1; i >= 0; --i)
		{
			if(list.elementAt(i) instanceof CatiaV5Model3DGroup)
			{
				group = (CatiaV5Model3DGroup)list.elementAt(i);
				break;
			}				
		}
		if (group != null)
		{
			// try to get analyse stub
			if (!updateCurrentAnalyseStub(group))	return;
			// Reached only when a stub was found or created, since updateCurrentAnalyseStub sets
			// analyseStub as a side effect.
			analyseStub.SetDesignMode(1);
		}
	}
	/**
	 * getCurrentNode(pickRecord), 
	 * return the CatiaV5DocumentNode of the last picked node that has one
	 */
	private CatiaV5DocumentNode getCurrentNode(PickRecord pickRecord)
	{
		// Scans from the last entry backward; returns null when no Node maps to a document node,
		// including for an empty list. The cast throws if the found node is not a
		// CatiaV5DocumentNode, which selectElement catches.
		CatiaV5DocumentNode node = null;
		List list = pickRecord.list;
		for(int i = list.size() - 1; i >= 0; --i)
		{
			Object o = list.elementAt(i);
			//
			if (o instanceof Node)
			{
				Node modelNode = (Node)o;
				// get a CatiaV5DocumentNode  
				node = (CatiaV5DocumentNode)currentModel.getDocumentManager().findDocumentNode(modelNode);
				if (node != null)
					return node;
			}
		}
		return node;
	}
	/**
	 * Switch the analyse stub of the given document node to design mode.
	 */
	private void setDesignMode3DLV(CatiaV5DocumentNode node)
	{
		// Stubs are cached per document node, so repeated picks in one document reuse one stub.
		if (node == null)	return;
		// try to get analyse stub
		if (!updateCurrentAnalyseStub(node))	return;
		analyseStub.SetDesignMode(1);
	}
	/**
	 * Is the new elem already selected
	 */
	private boolean isInSelectionBag(CATIAPathElementORB path)
	{
		CATIAPathElementORB pathSel = null;
		// Compares the new path with each selected element's path through the remote IsPathsEqual
		// rather than by reference, so analyseStub must be set; both selectable kinds that
		// selectElement adds are handled.
		Enumeration selectables = theView.getScene().getSelectionBag().getSelectables();
		while(selectables.hasMoreElements())
		{
			Object ref = selectables.nextElement();
			// from visu scene
			if (ref instanceof SelectableModel3DElement)
			{
				pathSel = ((CatiaV5Model3DElement)((SelectableModel3DElement)ref).getModel3DElement()).getPathElement();
			}
			else if(ref instanceof SelectableV5Element)
			// from importer
			{
				pathSel = ((SelectableV5Element)ref).getPathElementStub();
			}
			if ((pathSel != null) && (analyseStub.IsPathsEqual(path,pathSel)))
				return true;
		}
		return false;
	}
	/**
	 * Get interface name for selection filter.
	 */
	private String getInterfaceName(String string)
	{
		// Matches the panel's localized labels; a label matching none falls back to
		// CATIMeasurablePoint, which selectElement treats as a free-point pick. Example: the edge
		// label gives CATIMeasurableCurve.
		String interfaceString = "CATIMeasurablePoint"; // IID_CATIMeasurablePoint
		if (string.equals(StringTools.WidgetString("DISTANCE_ELEM_FACE")))
			interfaceString = "CATIMeasurableSurface"; // IID_CATIMeasurableSurface
		else if (string.equals(StringTools.WidgetString("DISTANCE_ELEM_EDGE")))
			interfaceString = "CATIMeasurableCurve"; // IID_CATIMeasurableCurve
		else if (string.equals(StringTools.WidgetString("DISTANCE_ELEM_VERTEX")))
			interfaceString = "CATIMeasurablePoint"; // IID_CATIMeasurablePoint
		return interfaceString;
	}
	/**
	 * Get distance between 2 measurables.
	 */
	private float getDistanceBetweenMeasurables()
	{
		// -------------------------------------------------------------------------
		//       remplir tabPathElem avec les path de la selection bag. 
		// -------------------------------------------------------------------------
		int nbreElem = 0;
		Selectable selectable = null;
		Enumeration enumSelectables = null;
		Model3DElement model3DElement = null;
		Model3DGroup parent = null;
		CatiaV5Model3DElement model3DElem = null;
		List list = null;
		//
		enumSelectables = selectionBag.getSelectables();
		// Walks the bag until two elements are found. An element from the visualization side gives
		// its path and parent group directly; one from the importer side gives its path stub and
		// the parent of the last Model3DElement in its pick record. Selectables of other kinds are
		// skipped and not counted.
		while ((enumSelectables.hasMoreElements())&&(nbreElem!=2))
		{
			selectable = (Selectable)enumSelectables.nextElement();
			// interactor is called from visualization part 
			if (selectable instanceof SelectableModel3DElement)
			{
				model3DElement = ((SelectableModel3DElement)selectable).getModel3DElement();
				if(model3DElement instanceof CatiaV5Model3DElement) 
				{
					model3DElem = (CatiaV5Model3DElement)model3DElement;
					tabPathElem[nbreElem] = model3DElem.getPathElement();
					parent = (Model3DGroup)model3DElement.getParent();
					// The parent group's document node is cast to CatiaV5DocumentNode and stored
					// even when null.
					tabDocs[nbreElem] = (CatiaV5DocumentNode)docManager.findDocumentNode(parent);
					nbreElem++;
				}
			}
			// interactor is called from importer part
			else if (selectable instanceof SelectableV5Element)
			{
				list = ((SelectableV5Element)selectable).getPickRecord().list;
				for (int i=list.size()-1; i>-1; i--)
				{
					if(list.elementAt(i) instanceof Model3DElement) 
					{
						tabPathElem[nbreElem] = ((SelectableV5Element)selectable).getPathElementStub();
						parent = (Model3DGroup)((Model3DElement)list.elementAt(i)).getParent();
						tabDocs[nbreElem] = (CatiaV5DocumentNode)docManager.findDocumentNode(parent);
						nbreElem++;
						break;
					}
				}				// for i
			}
		}		// while
		// -------------------------------------------------------------------------
		//     exactly 2 elements are needed
		// -------------------------------------------------------------------------
		if (nbreElem != 2)
			return 0;
		else
		{
			// With a null measure stub or no DISTANCE, 0 is returned and point1 and point2 stay
			// null, so createCotes3 builds nothing.
			float dist = 0.0f;
			DISTANCE value = null;
			// -------------------------------------------------------------------------
			//          GetMinimumDistanceBetweenMeasurables
			// -------------------------------------------------------------------------
			measureStub = null;
			// The stub is reset, then rebuilt from the first element's document, so a failed
			// creation cannot reuse an earlier stub; a null tabDocs[0] leaves it null. The second
			// element's document is not consulted.
			createMeasureStub(tabDocs[0]);
			if (measureStub != null)
				value = measureStub.GetMinimumDistanceBetweenMeasurables(tabPathElem[0],tabPathElem[1]);
			else
			{
				System.err.println("measureStub is NULL");
			}
			if (value == null)
				return dist;
			// -------------------------------------------------------------------------
			//                       Recuperation de la valeur
			// -------------------------------------------------------------------------
			dist=value.Value;
			// -------------------------------------------------------------------------
			// recuperation des coordonnees des points (bullettes) de mesure
			// -------------------------------------------------------------------------
			point1 = new Point3(value.FirstPoint.x, value.FirstPoint.y, value.FirstPoint.z);
			// point1 and point2 become the two ends of the minimum distance, for example the
			// nearest points on two faces, and createCotes3 uses them as the dimension's ends.
			point2 = new Point3(value.SecondPoint.x, value.SecondPoint.y, value.SecondPoint.z);
			return dist;
		}
	}
	/**
	 * Get distance between 1 measurable and a point.
	 */
	private float getDistanceBetweenMeasurableAndPoint()
	{
		// -------------------------------------------------------------------------
		//       remplir tabPathElem avec le path de la selection bag. 
		// -------------------------------------------------------------------------
		int nbreElem = 0;
		Selectable selectable = null;
		Enumeration enumSelectables = null;
		Model3DElement model3DElement = null;
		Model3DGroup parent = null;
		CatiaV5Model3DElement model3DElem = null;
		List list = null;
		MATHPOINT distPoint;
		// The picked point is copied into a MATHPOINT before point1 is overwritten by the result;
		// without a point 0 is returned.
		if (point1 == null)
			return 0;
		else
			distPoint = new MATHPOINT(point1.x, point1.y, point1.z);
		//
		enumSelectables = selectionBag.getSelectables();
		// Same scan as getDistanceBetweenMeasurables but stops at one element, since the other end
		// is the point.
		while ((enumSelectables.hasMoreElements())&&(nbreElem!=1))
		{
			selectable = (Selectable)enumSelectables.nextElement();
			// interactor is called from visualization part 
			if (selectable instanceof SelectableModel3DElement)
			{
				model3DElement = ((SelectableModel3DElement)selectable).getModel3DElement();
				if(model3DElement instanceof CatiaV5Model3DElement) 
				{
					model3DElem = (CatiaV5Model3DElement)model3DElement;
					tabPathElem[nbreElem] = model3DElem.getPathElement();
					parent = (Model3DGroup)model3DElement.getParent();
					
					tabDocs[nbreElem] = (CatiaV5DocumentNode)docManager.findDocumentNode(parent);
					nbreElem++;
				}
			}
			// interactor is called from importer part
			else if (selectable instanceof SelectableV5Element)
			{
				list = ((SelectableV5Element)selectable).getPickRecord().list;
				for (int i=list.size()-1; i>-1; i--)
				{
					if(list.elementAt(i) instanceof Model3DElement) 
					{
						tabPathElem[nbreElem] = ((SelectableV5Element)selectable).getPathElementStub();
						parent = (Model3DGroup)((Model3DElement)list.elementAt(i)).getParent();
						tabDocs[nbreElem] = (CatiaV5DocumentNode)docManager.findDocumentNode(parent);
						nbreElem++;
						break;
					}
				}				// for i
			}
		}		// while
		// -------------------------------------------------------------------------
		//     exactly 1 element is needed
		// -------------------------------------------------------------------------
		if (nbreElem != 1)
			return 0;
		else
		{
			float dist = 0.0f;
			DISTANCE value = null;
			// -------------------------------------------------------------------------
			//          GetMinimumDistanceBetweenMeasurableAndPoint
			// -------------------------------------------------------------------------
			measureStub = null;
			// Only slot 0 of tabPathElem and tabDocs is refilled here; slot 1 keeps any value from
			// an earlier measure but is not read.
			createMeasureStub(tabDocs[0]);
			if (measureStub != null)
				value = measureStub.GetMinimumDistanceBetweenMeasurableAndPoint(tabPathElem[0],distPoint);
			else
			{
				System.err.println("measureStub is NULL");
			}
			if (value == null)
				return dist;
			// -------------------------------------------------------------------------
			//                       Recuperation de la valeur
			// -------------------------------------------------------------------------
			else
			{
				dist=value.Value;
				// -------------------------------------------------------------------------
				// recuperation des coordonnees des points (bullettes) de mesure
				// -------------------------------------------------------------------------
				point1 = new Point3(value.FirstPoint.x, value.FirstPoint.y, value.FirstPoint.z);
				// On success both points are replaced by the result's two end points, so
				// createCotes3 sees both set and draws a two-point or single-point dimension.
				point2 = new Point3(value.SecondPoint.x, value.SecondPoint.y, value.SecondPoint.z);
				return dist;
			}
		}
	}
	/**
	 * Try to get the current analyse stub, typically the document node is created, its
	 * stub is set as current one.
	 * Return false in case of problem.
	 */
	private boolean updateCurrentAnalyseStub(Object element)
	{
		// get respective stub of current document
		if (hAnalyseStubs == null)
		{
			// The cache is created on first use and keyed by the object passed in: a group from
			// the remote branch or a document node from the local one.
			hAnalyseStubs = new Hashtable();
		}
		// analyseStub is overwritten by the lookup; if creation also fails it stays null, and
		// false tells the caller not to use it.
		analyseStub = (CATIAnalyseV5ORB)hAnalyseStubs.get(element);
		if (analyseStub == null)
		{
			// find root of selection
			if (element instanceof CatiaV5Model3DGroup)
			{
				analyseStub = createAnalyseStub((CatiaV5Model3DGroup)element);	
			}
			else if (element instanceof CatiaV5DocumentNode)
			{
				analyseStub = createAnalyseStub((CatiaV5DocumentNode)element);
			}
			if (analyseStub == null)
			{
				System.err.println("Pb with analyseStub");
				return false;
			}
			// Only successful stubs are cached, so a failed lookup is tried again on the next
			// pick.
			hAnalyseStubs.put(element, analyseStub);
		}
		return true;
	}
	/**
	 * create analyse stub 
	 */
	private CATIAnalyseV5ORB createAnalyseStub(CatiaV5Model3DGroup element)
	{
		// get remote and stub 
		CATIAnalyseV5ORB analyseStub = null;
		// A null remote visu or a negative QueryInterfaceORB result yields null.
		CATIAsmVisuORB visu = element.getRemoteVisu();
		if(visu != null)
		{
			CATBaseUnknownORBHolder CATBaseUnknowHolder = new CATBaseUnknownORBHolder();
			
			// try to get analyse element
			if(visu.QueryInterfaceORB("CATIAnalyseV5ORBInt",CATBaseUnknowHolder) >= 0)
			{
				// get CATIAnalyseV5ORB from holder
				analyseStub = CATIAnalyseV5ORBHelper.narrow(CATBaseUnknowHolder.value);// Narrow
			}
		}
		return analyseStub;
	}
	/**
	 * create analyse stub 
	 */
	private CATIAnalyseV5ORB createAnalyseStub(CatiaV5DocumentNode element)
	{
		// get remote and stub 
		CATIAnalyseV5ORB analyseStub = null;
		CATBaseUnknownORB remoteObject = element.getRemoteObject();
		//
		CATBaseUnknownORBHolder CATBaseUnknowHolder = new CATBaseUnknownORBHolder();
		// A non-negative QueryInterfaceORB result means the interface was found and the holder's
		// value is narrowed; otherwise null is returned.
		if(remoteObject.QueryInterfaceORB("CATIAnalyseV5ORBInt",CATBaseUnknowHolder) >= 0)
		{
			// get CATIAnalyseV5ORB from holder
			analyseStub = CATIAnalyseV5ORBHelper.narrow(CATBaseUnknowHolder.value);// Narrow
		}
		return analyseStub;
	}
	/**
	 * create measure stub 
	 */
	private void createMeasureStub(CatiaV5DocumentNode element)
	{
		// A null document leaves measureStub as the caller set it, null.
		if (element == null) return;
		// get remote and stub 
		synchronized(CatiaV5Model.applicationLock)
		{
			// The remote calls run under the shared application lock; the QueryInterfaceORB result
			// is not checked, and any exception leaves measureStub null.
			try
			{
				CATBaseUnknownORB remoteObject = element.getRemoteObject();
				CATBaseUnknownORBHolder CATBaseUnknowHolder = new CATBaseUnknownORBHolder();
				remoteObject.QueryInterfaceORB("CATIAMeasureV5ORBInt",CATBaseUnknowHolder);
				measureStub = CATIAMeasureV5ORBHelper.narrow(CATBaseUnknowHolder.value);// Narrow
			}
			catch(Exception e)
			{ 
				e.printStackTrace();
				measureStub = null; 
			}
		}
	}
}
