package com.lanvebex.catweb.measurer2D.interactor;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.catlet.annot.RegisteringEvent;
import com.lanvebex.catweb.catlet.annot.TransferableDataOfCommand;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.catlet.view.ModellerPanel;
import com.lanvebex.catweb.measurer2D.Measurer2DCommand;
import com.lanvebex.catweb.measurer2D.util.Line2D;
import com.lanvebex.catweb.measurer2D.util.Line3D;
import com.lanvebex.catweb.measurer2D.util.MeasureFeature;
import com.lanvebex.catweb.measurer2D.util.Plane3D;
import com.lanvebex.catweb.measurer2D.util.StaticData;
import com.lanvebex.catweb.measurer2D.util.StringTools;
import com.lanvebex.catweb.visu.annot.AnnotPoint2Node;
import com.lanvebex.catweb.visu.annot.AnnotPoint3Node;
import com.lanvebex.catweb.visu.annot.AnnotText2Node;
import com.lanvebex.catweb.visu.annot.AnnotText3Node;
import com.lanvebex.catweb.visu.annot.AnnotationGroup;
import com.lanvebex.catweb.visu.annot.AnnotationInterface;
import com.lanvebex.catweb.visu.annot.AnnotationLeaf;
import com.lanvebex.catweb.visu.gp.Face3DGP;
import com.lanvebex.catweb.visu.interactor.BasicInteractor;
import com.lanvebex.catweb.visu.nodes.Group;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.nodes.Selectable;
import com.lanvebex.catweb.visu.nodes.SelectableNode;
import com.lanvebex.catweb.visu.scene.DrawingLineComponent;
import com.lanvebex.catweb.visu.scene.DrawingPointComponent;
import com.lanvebex.catweb.visu.scene.DrawingPolylineComponent;
import com.lanvebex.catweb.visu.scene.LinearNode2D;
import com.lanvebex.catweb.visu.scene.Measurable2D;
import com.lanvebex.catweb.visu.scene.MeasurableLine2D;
import com.lanvebex.catweb.visu.scene.MeasurableSurface2D;
import com.lanvebex.catweb.visu.scene.Node2D;
import com.lanvebex.catweb.visu.scene.SelectableModel3DElement;
import com.lanvebex.catweb.visu.scene.SelectableModel3DGroup;
import com.lanvebex.catweb.visu.scene.SelectableNode2D;
import com.lanvebex.catweb.visu.scene.SelectionBag;
import com.lanvebex.catweb.visu.scene.Shape;
import com.lanvebex.catweb.visu.scene.ShapePointComponent;
import com.lanvebex.catweb.visu.scene.ShapeTriangleComponent;
import com.lanvebex.catweb.visu.scene.SurfaceNode2D;
import com.lanvebex.catweb.visu.util.List;
import com.lanvebex.catweb.visu.util.Matrix4;
import com.lanvebex.catweb.visu.util.Point2;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.Viewpoint3D;
import com.lanvebex.catweb.visu.view.View;
import com.lanvebex.catweb.visu.vrd.PickPathList;
import com.lanvebex.catweb.visu.vrd.PickRecord;

import java.awt.Color;
import java.awt.Panel;
import java.util.Enumeration;

/**
  * <p>Classe Mere des Interacteurs Measurer</p>
  */
public abstract class Measurer2DInteractor extends BasicInteractor {
 public static final int NONE					=0;
 public static final int	MODEL_3D_GROUP	=1;
 public static final int	MODEL_3D_ELEMENT=2;
 public static final int	MODEL_3D_TRIANGLE	= 3;
 public static final int	MODEL_3D_POINT	= 4;
 public static final int	POLYLINE		= 5;
 public static final int	LINE			= 6;
 public static final int	POINT			= 7;
 public static final int	LINEAR_NODE_2D	= 8;
 public static final int	SURFACE_NODE_2D	= 9;
 public static final int	NODE_2D			= 10;

 protected static Trace	trace =Trace.getInstance("Measurer");

 protected View 			theView = null;
 protected CommonView 	commonView = null;
 protected GraphicManager 		graphManager = null;
 protected Panel editPanel;
 protected ModellerPanel modellerPanel;
 protected AnnotPoint2Node currentAnnotPoint2 = null;
 protected AnnotPoint3Node currentAnnotPoint3 = null;

 /**
  * The threeD flag is not kept; only the graphic manager is stored.
  */
 public Measurer2DInteractor(boolean threeD, GraphicManager gManager) {
	  graphManager = gManager;
 }

	/**
	 * Drops every reference so the interactor no longer holds views, panels or markers; it must
	 * not be used afterwards.
	 */
	public void dispose(){
		theView 		 = null;
 		commonView 		 = null;
		graphManager 	 = null;
		editPanel		 = null;
		modellerPanel	 = null;
		currentAnnotPoint2 = null;
		currentAnnotPoint3 = null;
	}

 /**
  * To get the edit panel so we can put it on our application.
  * @return Panel
  */
 public Panel getEditPanel() {
	 return editPanel;
 }

 public abstract void startMeasureCommand();
 public abstract void endMeasureCommand();
 public abstract void copyInAnnotation(Measurer2DCommand command);

public void stopCommand() {}


	/**
	  * Method to set the graphic manager
	  * @param newGraphicManager GraphicManager
	  */
	 public final void setGraphicManager(GraphicManager newGraphicManager) {
		 this.graphManager = newGraphicManager;
	 }

	 /**
	  * Method to set Views to the new application
	  * @param newTheView View
	  * @param newCommonView CommonView
	  */
	 public final void setViews(View newTheView, CommonView newCommonView) {
		 theView =        newTheView;
		 commonView =     newCommonView;
		 // Needs a non-null CommonView whose GUI is a ModellerPanel; otherwise this throws.
		 modellerPanel = (ModellerPanel)commonView.getGUI();
	 }

	 /**
	  * Method to duplicate the data that we need to register
	  * @param commande Measurer2DCommand
	  * @param currentSelect MeasureFeature
	  */
	 public void duplicateToRegister(Measurer2DCommand commande,
									  MeasureFeature currentSelect) {
		 // The annotation group is looked up by the feature's model name, and a new group is
		 // created under the 3D annotations only if none has that name. Every child of the root
		 // group is cast to AnnotationGroup.
		 String name = currentSelect.modelName;

		 Group rootGroup = theView.getScene().getAnnotations().getAnnot3D();
		 AnnotationGroup modelGroup = null;
		 if (modelGroup == null) {
			 AnnotationGroup group = null;
			 Enumeration previousTree = rootGroup.getAllChildren();
			 boolean notFound = true;
			 while (previousTree.hasMoreElements() && notFound) {
				 group = (AnnotationGroup) previousTree.
						 nextElement();
				 if (group.getName().equals(name)) {
					 notFound = false;
					 modelGroup = group;
				 }
			 }
			 if (notFound) {
				 modelGroup = new AnnotationGroup();
				 modelGroup.setName(name);
				 rootGroup.addChild(modelGroup);
			 }
		 }
		 // Each call adds a new "tempoNode" group under the model group to hold the feature, so
		 // repeated calls add one group each.
		 AnnotationGroup tempoGroup = new AnnotationGroup();
		 tempoGroup.setName("tempoNode");
		 modelGroup.addChild(tempoGroup);

		 currentSelect.setName( name );
		 tempoGroup.addChild( currentSelect );
		 int nbParam = 0;
		 // The number of values reported to the command equals the length of the feature's textual
		 // values.
		 String textualResult[] = currentSelect.getFeatureValues();
		 nbParam = textualResult.length;
		 commande.getGraphicalManager();
		 theView.repaint();

		 // Creation of the transferableDataOfCommand
		 TransferableDataOfCommand ttd = new TransferableDataOfCommand(name,
				 currentSelect.commandName,
				 true,
				 nbParam,
				 textualResult,
				 new AnnotationInterface[] { (AnnotationInterface) currentSelect });
		 // The same transfer data is stored on the feature and sent in the registering event, so
		 // both refer to one object.
		 currentSelect.setTDCProperties(ttd);

		 // Send the register message
		 RegisteringEvent re = new RegisteringEvent(commande, ttd);
		 commande.fireRegisterEvent(re);
	 }


	 /**
	  * Method to get the points picked
	  * @param x int
	  * @param y int
	  * @param on boolean
	  * @return Point3
	  */
	 public Point3 getPickedPoint3(int x, int y,boolean on){
		Point3 pt = null;
		// Priority 1 : picked point on annotation
			if ((pt = (Point3)getPickedAnnotPoint (x, y)) != null) {
				trace.println ("point Annot picke");
				return pt;
			}
		// Priority 2 : Picked point on Mesh
		if ((pt = getPickedMeshPoint (x, y, on)) != null) {
			trace.println ("point mesh picke");
			return pt;
		}

		// No other possibilities
		return pt;
	}

	 public Point3 getPickedMeshPoint (int x, int y, boolean on) {
		 Point3 pt = null;

		 trace.println("getPickedMeshPoint x = " + x + "  y = " + y);

		 ShapePointComponent sCmp = (ShapePointComponent)pickSegmentPoint(x,y, Measurer2DInteractor.MODEL_3D_POINT);
		 Point3 v1 = null, v2 = null, v3 = null;
		 if (sCmp != null && !sCmp.isEmpty()) {
			 Matrix4 m4 = sCmp.getXFormMatrix();
			 if (m4 != null) {
				 v1 = m4.mult (sCmp.getV1());
				 v2 = m4.mult (sCmp.getV2());
				 v3 = m4.mult (sCmp.getV3());
			 }
			 else {
				 v1 = sCmp.getV1();
				 v2 = sCmp.getV2();
				 v3 = sCmp.getV3();
			 }
			 Point2 p1 = theView.worldToWindow (v1.x, v1.y, v1.z);
			 Point2 p2 = theView.worldToWindow (v2.x, v2.y, v2.z);
			 Point2 p3 = theView.worldToWindow (v3.x, v3.y, v3.z);

			 Point2 hit = new Point2 (x, y);

			 // Snaps to a vertex when its window projection lies within 6 pixels of the click. The
			 // tests run in order, so when two vertices are that close, v1 wins over v2 and v2
			 // over v3.
			 if (Point2.distance (p1, hit) < 6)	   pt = v1;
			 else if (Point2.distance (p2, hit) < 6) pt = v2;
			 else if (Point2.distance (p3, hit) < 6) pt = v3;
			 
			 if (pt != null) {
				 // On clear le selectionBag et je dessine que dans le cas ou c'est sur une vertex	
			 	 theView.getScene().getSelectionBag().clear();
				 theView.refresh(true);
				 if (on) createPoint3 (pt);
			 }
			 else {


				 // With no vertex within reach, the picked surface point is used unless the
				 // manager allows vertices only, in which case pt stays null.
				 if (!graphManager.getPickOnlyVertex()) {
					 pt = sCmp.getPoint();
				 }
				 else {
					 theView.getScene().getSelectionBag().clear();
					 theView.refresh(true);
				 }
				 currentAnnotPoint3 = null;
				 // The picked component is kept in the selection bag only when a marker was
				 // requested and non-vertex points are allowed.
				 if (!on || graphManager.getPickOnlyVertex() ) {
					theView.getScene().getSelectionBag().remove(sCmp);
				 }
			 }
		 }
		 else {

    			//le cas point-point
			 PickRecord record = theView.pickNode(x, y, View.PICK_OBJECTS_3D);
			 if (record!=null){
				 pt=record.hit_point;
				 if (on)
					 createPoint3 (pt);
			 }
		 }
		 return pt;
	 }
	 /**
	  * Method to unselect a pick
	  */
	 public void clearPick() {
			// Clears the selection and removes every marker in the "Cote" group; the view is
			// repainted only if that group exists.
			theView.getScene().getSelectionBag().clear();
		// on vire les points sur la Vue
			AnnotationGroup groupPoints = graphManager.getGroupOfMeasure ("Cote");

			if (groupPoints != null) {
					groupPoints.removeAllChildren();
					theView.repaint();
			}
	 }
	 /**
	  * Method to get the points picked
	  * @param x int
	  * @param y int
	  * @return Point2
	  */
	 public Point2 getPickedPoint (int x, int y) {
			Point2 pt = null;
			trace.println ("point getPickedPoint");

				if (!graphManager.getPickOnlyVertex())	{
					trace.println ("!graphManager.getPickOnlyVertex()");
					// Without the vertex-only option the clicked scene position is always used and
					// marked.
					pt = getScenePoint (x, y);
					createPoint (pt);
				}
				else {
					// If user wants vertex only, check picked

					if ((pt = getPickedDrawingPoint (x, y)) != null) {
						trace.println ("point drawing picke");
						createPoint (pt);
					}
					else if ((pt = (Point2)getPickedAnnotPoint (x, y)) != null) {
						trace.println ("point Annot picke");
						currentAnnotPoint2 = null;
					}
				}

			return pt;
		}

	 /**
	  * Method
	  * @param x int
	  * @param y int
	  * @return Point2
	  */
	 public Point2 getScenePoint(int x,int y){
		 float[] win = new float[3], scene = new float[3];
		 win[0] = x;
		 win[1] = y;
		 win[2] = 0;
		 // The window depth is fixed at 0 before converting, and only x and y of the scene result
		 // are kept.
		 theView.windowToWorld (win, scene);
		 return new Point2(scene[0],scene[1]);
	 }
	 /**
	  * Method
	  * @param x int
	  * @param y int
	  * @return Point3
	  */
	 public Point3 getScenePoint3(int x,int y){
		 float[] win = new float[3], scene = new float[3];
		 win[0] = x;
		 win[1] = y;
		 win[2] = 0;
		 // Same conversion as getScenePoint, keeping the z coordinate too.
		 theView.windowToWorld (win, scene);
		 return new Point3(scene[0],scene[1],scene[2]);
	 }
	 //--------------------------------------------------------------------------------------
	 /**
	  * method Where the point is created
	  * @param pt Point2
	  */
	 private void createPoint(Point2 pt) {
		 // Markers go into the "Cote" group; without that group no marker is made and the current
		 // marker is reset to null.
		 AnnotationGroup groupPoints = graphManager.getGroupOfMeasure ("Cote");

		 if (groupPoints != null) {
			 currentAnnotPoint2 = new AnnotPoint2Node (pt.x, pt.y);
			 currentAnnotPoint2.setName ("point");
			 currentAnnotPoint2.setColor (Color.red);
			 groupPoints.addChild (currentAnnotPoint2);
		 }
		 else {
			 currentAnnotPoint2 = null;
			 trace.println ("group null");
		 }
	 }

	 /**
	  * Method
	  * @param pt Point3
	  */
	 private void createPoint3 (Point3 pt){
		 AnnotationGroup groupPoints = graphManager.getGroupOfMeasure ("Cote");

		 if (groupPoints != null) {
			 currentAnnotPoint3 = new AnnotPoint3Node (pt.x, pt.y, pt.z);
			 currentAnnotPoint3.setName ("point");
			 currentAnnotPoint3.setColor (Color.red);
			 groupPoints.addChild (currentAnnotPoint3);
		 }
		 else {
			 trace.println ("group null");
			 currentAnnotPoint3 = null;
		 }
}


	 /**
	  * Method to remove the created points
	  */
	 public void clearCreatedPoints(){
	    	// Unlike clearPick, this empties the "Point" group rather than "Cote".
	    	AnnotationGroup groupPoints = graphManager.getGroupOfMeasure ("Point");

			if (groupPoints != null)
					groupPoints.removeAllChildren();
			else
					trace.println("group null");
	 }

	 /**
	  * Method to get the picking Line
	  * @param mouseX int
	  * @param mouseY int
	  * @return Point2[]
	  */
	 public Point2[] getPickedLine(int mouseX, int mouseY){
	    	Point2[] lineCoords = null;

			DrawingLineComponent sCmp = (DrawingLineComponent)pickSegmentPoint(mouseX,mouseY, Measurer2DInteractor.LINE);
			// An annotation line is preferred over a drawing line. Both picks still run, so the
			// drawing line may be toggled in the selection bag either way.
			lineCoords = getPickedLineAnnot2(mouseX,mouseY);
			if (lineCoords==null && sCmp != null){
		 		Matrix4 m4 =sCmp.getObjectToWorldMatrix();
				// A drawing line without both end points gives null instead of a half-filled
				// array.
				if (sCmp.getV1() == null || sCmp.getV2() == null) return null;
				lineCoords=new Point2[2];
				lineCoords[0]= m4.mult (sCmp.getV1());
				lineCoords[1]= m4.mult (sCmp.getV2());
			}
			// No other possibilities
			return lineCoords;
	 }
	     	/**
       * Method to pick a 2D mesured surface
       * @param mouseX int
       * @param mouseY int
       * @return MeasurableSurface2D
       */
      public MeasurableSurface2D getPickedMeasurableSurface2D (int mouseX, int mouseY){
                           SurfaceNode2D sN =null;
                           MeasurableSurface2D ms=null;
                           SelectableNode2D sCmp = (SelectableNode2D)pickSegmentPoint(mouseX,mouseY, Measurer2DInteractor.SURFACE_NODE_2D);
                           if (sCmp != null ){
                                   sN=(SurfaceNode2D)sCmp.getNode();
								   // Only nodes that are also measurable surfaces are returned;
								   // any other picked node gives null.
								   if (sN != null && sN instanceof MeasurableSurface2D)
										   ms =(MeasurableSurface2D)sN;
                          }
                           return ms;
      }
      /**
      * Method to pick mesured line
      * @param mouseX int
	  * @param mouseY int
	  * @return MeasurableLine2D
	  */
      public MeasurableLine2D getPickedMeasurableLine2D (int mouseX, int mouseY){
                        LinearNode2D sN =null;
                        MeasurableLine2D ms=null;
                        SelectableNode2D sCmp = (SelectableNode2D)pickSegmentPoint(mouseX,mouseY, Measurer2DInteractor.LINEAR_NODE_2D);
                        if (sCmp != null ) {
                                sN=(LinearNode2D)sCmp.getNode();
								if (sN != null && sN instanceof MeasurableLine2D)
										ms =(MeasurableLine2D)sN;
                       }
                        return ms;
       }
	 /**
	  *Method to pick mesured
	  * @param mouseX int
	  * @param mouseY int
	  * @return Measurable2D
	  */
	  public Measurable2D getPickedMeasurable2D (int mouseX, int mouseY){
		Node2D sN = null;
        Measurable2D measurable2D =null;

        SelectableNode2D sCmp = (SelectableNode2D)pickSegmentPoint(mouseX, mouseY, Measurer2DInteractor.NODE_2D);
        if (sCmp != null ) {
				sN=(Node2D)sCmp.getNode();
				if (sN != null && sN instanceof Measurable2D)
						measurable2D = (Measurable2D)sN;
        }
		return measurable2D;
	 }
	 /**
	  * Method to get the picking Line
	  * @param mouseX int
	  * @param mouseY int
	  * @return Point3[]
	  */
	 public Point3[] getPickedLine3(int mouseX, int mouseY){
	    	Point3[] lineCoords = null;

			lineCoords = getPickedLineAnnot3(mouseX,mouseY);
			// No other possibilities
			return lineCoords;
	 }

	/**
	 * Method to get the picking SegmentOrPoint
	 * @param x int
	 * @param y int
	 * @param mode int
	 * @return Selectable retourne le composant du segment ou point selectionne sinon null
	 */
	public Selectable pickSegmentPoint(int x ,int y,int mode){

		int pickType;
	  // Construction the pickType of the pick.
	   switch (mode){

			case	MODEL_3D_GROUP:
			case	MODEL_3D_ELEMENT:
			case	MODEL_3D_TRIANGLE:
			case	MODEL_3D_POINT: pickType=4;
			break;
			case	POLYLINE:
			case	LINE:
			case	POINT:
			case	LINEAR_NODE_2D:
			case	SURFACE_NODE_2D:
			case	NODE_2D:pickType =1 ;
			break;
			default : return null;
	   }
		SelectionBag sb=theView.getScene().getSelectionBag();
		// Highlighted mode is switched on before the pick, even when the pick later finds nothing.
		sb.setHighlightedMode(true);
		PickRecord record=null;
		Selectable sCmp=null;
		int i = 0;

		PickPathList pkList =  theView.pick(x, y, pickType);
		if(pkList == null) return null;
		int size = pkList.size();

		if (size > 0){
			// Only 3D picks are sorted, so element 0 is the first sorted record; for 2D picks
			// element 0 is the first record in the order the view returned them.
			if(pickType == 4) pkList.sort();
			record= pkList.elementAt(0);
		}
		 // An empty or missing pick still repaints, so any highlight left from earlier is redrawn.
		 if (record==null) {
			 theView.repaint();
			 trace.println("nothing picked");
			 return null;

		 }
		switch (mode){
			case	MODEL_3D_GROUP: 	sCmp=new SelectableModel3DGroup(record);
			break;
			case	MODEL_3D_ELEMENT:	sCmp=new SelectableModel3DElement(record);
			break;
			case	MODEL_3D_TRIANGLE:	sCmp = new ShapeTriangleComponent(record);
			break;
			case	MODEL_3D_POINT:     sCmp = new ShapePointComponent(record);
			break;
			case	POLYLINE:			sCmp = new DrawingPolylineComponent(record);
			break;
			case	LINE:				sCmp = new DrawingLineComponent(record);
			break;
			case	POINT:
				// For POINT mode every record is tried, not just the first, and the first drawing
				// point whose projected window position lies within 6 pixels of its hit point is
				// kept. Records with no point or no hit point are skipped.
				for(i =0; i < size; i++){
					PickRecord record1 = pkList.elementAt(i);
					DrawingPointComponent dp = new DrawingPointComponent(record1);
					if(dp == null || dp.getPoint() == null || record1.hit_point == null)
							continue;
					Point2 dpp = dp.getPoint();
					dpp = (dp.getObjectToWorldMatrix()).mult(dpp);
					Point2 p1 = new Point2(record1.hit_point.x, record1.hit_point.y);
					if(Point2.distance(theView.worldToWindow(dpp),theView.worldToWindow(p1)) <= 6){
						sCmp = dp;
						break;
					}
				}
			break;
			case	LINEAR_NODE_2D:
                // Walks the pick path of the first record only, and wraps the first LinearNode2D
                // found; a path without one leaves sCmp null.
                int len=record.list.size();
                Object element=null;
                for(int idx=0; idx<len; idx++){
                        element = record.list.elementAt(idx);
                        if ( element != null && element instanceof LinearNode2D){
                                sCmp = new SelectableNode2D((Node2D)element);
                                break;
                        }
                };
			break;
			case	SURFACE_NODE_2D:
                    // Same walk as the linear case, but looking for the first SurfaceNode2D in the
                    // path.
                    len=record.list.size();
                    element=null;
                    for(int idx=0; idx<len; idx++){
                            element = record.list.elementAt(idx);
                            if ( element != null && element instanceof SurfaceNode2D){
                                    sCmp = new SelectableNode2D((Node2D)element);
                                    break;
                            }
                    };
			break;
			case	NODE_2D:    sCmp = new SelectableNode2D(record);
			break;
		}
		// A mode whose search found nothing repaints and returns null, the same way an empty pick
		// does.
		if (sCmp==null) {
    		trace.println("Selectable=null");
			theView.repaint();
			return null;
		}
	   // A component already in the selection bag is toggled off and null is returned, so picking
	   // the same element twice in a row deselects it instead of returning it again.
	   if(sb.find(sCmp)){
		sb.remove(sCmp);
		trace.println("FOUND.");

	   theView.repaint();
	   return null;
	   }
	  // Only a newly added component is highlighted; whatever sb.add returns, the component is
	  // still returned to the caller.
	  if(sb.add(sCmp)){
			trace.println("ADDED OK.");
			sCmp.setHighlighted(true);
			theView.repaint();
	   }
	  else {System.err.println("MEASURER : ADDED FAILED");}
	  return sCmp;
 }

	/**
	 * Method to get the picked plan
	 * @param mouseX int
	 * @param mouseY int
	 * @return Point3[]
	 */
	public Point3[] getPickedPlan(int mouseX, int mouseY){
		  Point3[] planCoords = null;

		  // Try to get the plan on Annotation
		  planCoords = getPickedAnnotPlan(mouseX,mouseY);
		  // Annotation planes come first; only when none is found is a mesh triangle picked, and
		  // its three vertices are moved to world coordinates when a transform exists.
		  if (planCoords == null){

			// Ou bien, on essaye sur les triangles
			ShapeTriangleComponent sCmp = (ShapeTriangleComponent)pickSegmentPoint(mouseX,mouseY, Measurer2DInteractor.MODEL_3D_TRIANGLE);
			if (sCmp!=null){
				 planCoords =new Point3[3];
				 Matrix4 m4 =sCmp.getXFormMatrix(); // To set of points in World CS.
				 if (m4 != null){
						planCoords[0]= m4.mult (sCmp.getV1());
						planCoords[1]= m4.mult (sCmp.getV2());
						planCoords[2]= m4.mult (sCmp.getV3());
		 		}
				 else{
						planCoords[0]= sCmp.getV1();
						planCoords[1]= sCmp.getV2();
						planCoords[2]= sCmp.getV3();
		 		}
			}
		  }// End if (planCoords == null)

		  // No other possibilities
		  return planCoords;
	}
	/**
	 * Method
	 * @param mouseX int
	 * @param mouseY int
	 * @return Point3[]
	 */
	private Point3[] getPickedAnnotPlan(int mouseX, int mouseY){
		 Point3[] pl = null;

		 // Try to pick an Annotation on X,Y.
		 MeasureFeature mf = getPickedFeature (mouseX, mouseY);
		 if ( mf instanceof Plane3D ){
		 	  	pl = ((Plane3D)mf).getPlan ();
		 }

		 return pl;
	}
	/**
	 * Method
	 * @param mouseX int
	 * @param mouseY int
	 * @return Point2[]
	 */
	private Point2[] getPickedLineAnnot2(int mouseX, int mouseY){
		 Point2[] lineCoords = null;

		 // Try to pick an Annotation on X,Y.
		 MeasureFeature mf = getPickedFeature (mouseX, mouseY);
		 if ( mf instanceof Line2D ){
		 	 lineCoords = ((Line2D)mf).getLine ();
		 }

		 return lineCoords;
	}

	/**
	 * Method
	 * @param mouseX int
	 * @param mouseY int
	 * @return Point3[]
	 */
	private Point3[] getPickedLineAnnot3(int mouseX, int mouseY){
		 Point3[] lineCoords = null;

		 // Try to pick an Annotation on X,Y.
		 MeasureFeature mf = getPickedFeature (mouseX, mouseY);
		 if ( mf instanceof Line3D ){
		 	 lineCoords = ((Line3D)mf).getLine ();
		 }

		 return lineCoords;
	}

	/**
	 * Method
	 * @param mouseX int
	 * @param mouseY int
	 * @return MeasureFeature
	 */
	public MeasureFeature getPickedFeature (int mouseX, int mouseY) {
		return getPickedFeature (mouseX, mouseY, false);
	}

	/**
	 * Method
	 * @param mouseX int
	 * @param mouseY int
	 * @param isCote boolean
	 * @return MeasureFeature
	 */
	public MeasureFeature getPickedFeature (int mouseX, int mouseY, boolean isCote) {
		MeasureFeature mf = null;

		PickPathList listOfPickPaths =  theView.pick(mouseX, mouseY, View.PICK_ANNOTATIONS);

		if (listOfPickPaths != null) {

			listOfPickPaths.sort();
			PickRecord record = null;
			Node node = null;

			for (int i = 0; i < listOfPickPaths.size(); i++) {
				record = listOfPickPaths.elementAt(i);

				List listOfNodes = record.list;
				for (int j = 0; j < listOfNodes.size(); j++) {
					node = (Node) listOfNodes.elementAt(j);
					// When isCote is true, only features named like the current measure name
					// count. The first match in sorted order is added to the selection bag and
					// returned at once.
					if (node instanceof MeasureFeature && (!isCote || node.getName().equals(StaticData.currentCoteName))) {
						theView.getScene().getSelectionBag().add (new SelectableNode(record));
						return (MeasureFeature) node;
					}
				}
			}
		}
		return mf;
	}


	/**
	 * Method
	 * @param mouseX int
	 * @param mouseY int
	 * @return Point3[] (eye pt, point picked)
	 */
	public Point3[] getPickedEyeLine(int mouseX, int mouseY) {
		// Returns the eye point at index 0 and the clicked scene point at index 1.
		Point3[] eyeLine = new Point3[3];
		Viewpoint3D vp = (Viewpoint3D)theView.getViewpoint();

		eyeLine[1] = getScenePoint3 (mouseX, mouseY); //current point in plan

		// With a conic viewpoint the eye position is the line start. Otherwise the start is moved
		// back from the clicked point along the sight direction by the near plane distance. For a
		// distance of 10, it lies 10 units behind the point against the sight direction. Only
		// indexes 0 and 1 are filled; index 2 stays null.
		if( vp.getConicFlag() ) {
			eyeLine[0] = vp.getEyePosition();
		}
		else {
			eyeLine[0] = eyeLine[1].add (vp.getSightDirection().mult (-vp.getNearPlaneDistance()));
		}

		return eyeLine;
	}

	/**
	 * Method to pick the drawing point
	 * @param mouseX int
	 * @param mouseY int
	 * @return Point2
	 */
	 public Point2 getPickedDrawingPoint (int mouseX, int mouseY) {
		 trace.println ("getPickedDrawingPoint");
		 DrawingPointComponent sCmp = (DrawingPointComponent)pickSegmentPoint(mouseX,mouseY, Measurer2DInteractor.POINT);
		 Point2 drawPoint = null;
		 if ( sCmp != null && sCmp.getPoint() != null) {
			 drawPoint = sCmp.getObjectToWorldMatrix().mult(sCmp.getPoint());
			 trace.println ("selPt=" + drawPoint);
		 }

		 return drawPoint;
	 }


	/**
	 * Method to pick the text
	 * @param mouseX int
	 * @param mouseY int
	 * @return AnnotationLeaf
	 */
	public AnnotationLeaf getPickedText (int mouseX, int mouseY) {
		// Text annotations are matched only when their name equals the current measure name; the
		// first one found in the returned list wins.
		PickPathList listOfPickPaths = theView.pickAnnotation (mouseX, mouseY, 5, 5);

	    if (listOfPickPaths != null) {

			PickRecord record = null;
			Node node = null;

			for (int i = 0; i < listOfPickPaths.size(); i++) {
				record = listOfPickPaths.elementAt(i);

				List listOfNodes = record.list;
				for (int j = 0; j < listOfNodes.size(); j++) {
					node = (Node) listOfNodes.elementAt(j);
					if ( (node instanceof AnnotText2Node || node instanceof AnnotText3Node) && node.getName().equals(StaticData.currentCoteName)) {
						return (AnnotationLeaf)node;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Method
	 * @param mouseX int
	 * @param mouseY int
	 * @return Object
	 */
	public Object getPickedAnnotPoint(int mouseX, int mouseY) {
		// Recolours the first annotation point found in red and returns a copy of its coordinates:
		// a Point2 for a 2D node and a Point3 for a 3D node. Callers cast the result to the type
		// they expect.
		PickPathList listOfPickPaths =  theView.pick(mouseX, mouseY, View.PICK_ANNOTATIONS);

		if (listOfPickPaths != null) {
			listOfPickPaths.sort();

			PickRecord record = null;
			Node node = null;

			for (int i = 0; i < listOfPickPaths.size(); i++) {
				record = listOfPickPaths.elementAt(i);

					List listOfNodes = record.list;
					for (int j = 0; j < listOfNodes.size(); j++) {
							 trace.println ("listOfNodes contient des elem");
							 node = (Node) listOfNodes.elementAt(j);
							 if ( node instanceof AnnotPoint2Node ) {
								 AnnotPoint2Node pt = (AnnotPoint2Node)node;
								 pt.setColor (Color.red);
								 return new Point2 (pt.getX(), pt.getY());
							 }
							 else if ( node instanceof AnnotPoint3Node ) {
								 AnnotPoint3Node pt = (AnnotPoint3Node)node;
								 pt.setColor (Color.red);
								 return new Point3 (pt.getX(), pt.getY(), pt.getZ());
							 }
						 }

			}
		}
		return null;
	}
	/**
	 * Method
	 * @param ms SelectableModel3DElement
	 * @return Point3[][] returns a 3 dimensionnal array : index 0 = trianglelist, index 1 = stripelist, index 2 = fanlist
	 */
	public Point3[][] getModelVertexList(SelectableModel3DElement ms){
	    Point3[][] res = null;

		Shape objet=(Shape)ms.getModel3DElement().getFullLODChild();

	    List lvecpgps = objet.getCompilableGPs(Face3DGP.class.getName());

	    int stripsize = 0,fansize = 0,trianglessize = 0;
	    int stripnb = 0, triangnb = 0, fannb = 0;

	    // Counts the points of every face's triangle, strip and fan lists; each list may be null.
	    for(int i = 0 ; i < lvecpgps.size() ; i++) {
	        		Face3DGP Obj = (Face3DGP)lvecpgps.elementAt(i);
		       		List triangleNL =  Obj.triangleList;
		       		List stripNL = Obj.stripList;
		       		List fanNL =  Obj.fanList;
		       		if(triangleNL != null) trianglessize +=countPoints(triangleNL);
		       		if(stripNL != null) stripsize +=countPoints(stripNL);
		       		if(fanNL != null)  fansize +=countPoints(fanNL);
		}
	    res = new Point3[3][];
	    res[0] = new Point3[trianglessize];
		res[1] = new Point3[stripsize];
	    res[2] = new Point3[fansize];
	    triangnb = stripnb = fannb = 0;
	    for(int i = 0 ; i < lvecpgps.size() ; i++) {
	        		Face3DGP Obj = (Face3DGP)lvecpgps.elementAt(i);
		       		List triangleNL =  Obj.triangleList;
		       		List stripNL = Obj.stripList;
		       		List fanNL =  Obj.fanList;
		       		triangnb += getpointFromList(res[0],triangleNL,triangnb);
		       		stripnb += getpointFromList(res[1],stripNL,stripnb);
		       		fannb+=getpointFromList(res[2],fanNL,fannb);
		}

		return res;
	}


//---------------------------------------------------------------------------------------------------------------

	private int countPoints(List nl){
	    int n = 0;
	    if ( nl == null ) return n;
	    for ( int i = 0 ; i < nl.size() ; i++) n += ((float[])nl.elementAt(i)).length/6;
	    return n;
	}

	private int getpointFromList(Point3[] pl ,List nl, int offset){
	    // A null list adds nothing and returns 0. Otherwise the count returned is the number of
	    // points read from the float arrays in the list.
	    int nb = 0;
	    if ( nl == null ) return nb;
	    int listsize = nl.size();
	    float[] tmp = null;

	    int dimTab = 0 ;
	    for ( int i = 0 ; i < listsize  ; i++) {
				tmp = (float[])nl.elementAt(i);
				dimTab = tmp.length;
				for(int j = 0 ; j < dimTab/6 ; j++) pl[offset+nb+j] = new Point3(tmp[j*6+3],tmp[j*6+4],tmp[j*6+5]);
				nb+=dimTab/6;
			}

	    return nb;

    }

 //---------- Pour afficher des messages dans la barre d'etat du Viewer---/

	public void setStatusMessage (String code) {
	       // The code is mapped to a message string before it is shown in the status bar.
	       String msg = StringTools.MessageString(code);
	       commonView.getStatusBar().setMessage (msg);
	}

  protected void removeCurrentPicked3DPoint(int x, int y){
	// Picking the same place again may toggle the selection; the returned component, possibly
	// null, is then removed from the bag.
	ShapePointComponent sCmp = (ShapePointComponent)pickSegmentPoint(x,y, Measurer2DInteractor.MODEL_3D_POINT);
	theView.getScene().getSelectionBag().remove(sCmp);
	  AnnotationGroup groupPoints = graphManager.getGroupOfMeasure ("Cote");
      if ( currentAnnotPoint3 != null && groupPoints !=null ){
		// The current marker is dropped even when it could not be removed from the group.
		groupPoints.removeChild (currentAnnotPoint3);
      }
	  currentAnnotPoint3 = null;
  }
  protected void removeCurrentPicked2DPoint(int x, int y){
	  DrawingPointComponent sCmp = (DrawingPointComponent)pickSegmentPoint(x,y, Measurer2DInteractor.POINT);
	  theView.getScene().getSelectionBag().remove(sCmp);
	  AnnotationGroup groupPoints = graphManager.getGroupOfMeasure ("Cote");
      if ( currentAnnotPoint2 != null && groupPoints !=null ){
		groupPoints.removeChild (currentAnnotPoint2);
      }
	  currentAnnotPoint2 = null;
  }
}
