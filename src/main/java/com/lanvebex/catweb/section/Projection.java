/*
 * Projects loaded models onto a plane through remote CORBA services and keeps the result for
 * drawing. getModelsToProject must run first, since it caches the full document list in tabDocs,
 * which the compute methods read. A leading V4 document is loaded and sent to a shared analysis
 * model that returns a 2D polygon, read back by getDrawing, getVertices and getOrigin. Otherwise
 * V5 documents are asked through their projection interface for 3D polylines, read back by
 * getPolyline3D. Compute methods return 0 on success and 1 on failure, hiding the waiting cursor
 * they showed.
 */
package com.lanvebex.catweb.section;

import com.lanvebex.catweb.analyse.model.AnalyseModelFactoryIDLHelper;
import com.lanvebex.catweb.analyse.model.AnalyseModelIDL;
import com.lanvebex.catweb.analyse.model.AnalyseModelIDLPackage.Reject;
import com.lanvebex.catweb.analyse.model.Data3D;
import com.lanvebex.catweb.analyse.model.Polygon;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDLHelper;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.catiav5drv.corba.CATBaseUnknownORB;
import com.lanvebex.catweb.catiav5drv.corba.CATBaseUnknownORBHolder;
import com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORB;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5Document;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5DocumentNode;
import com.lanvebex.catweb.catiav5drv.model.CatiaV5Model;
import com.lanvebex.catweb.catlet.model.CommonModel;
import com.lanvebex.catweb.catlet.model.SizeComputation;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.DocumentV4;
import com.lanvebex.catweb.projection.AXISORB;
import com.lanvebex.catweb.projection.CATIAProjectionORB;
import com.lanvebex.catweb.projection.CATIAProjectionORBHelper;
import com.lanvebex.catweb.projection.VECTORORB;
import com.lanvebex.catweb.section.tools.StringTools;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.visu.scene.Drawing;
import com.lanvebex.catweb.visu.util.Geom;
import com.lanvebex.catweb.visu.util.Matrix4;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.Vector3;

import java.awt.Color;
import java.util.Vector;

import org.omg.CORBA.SystemException;

public class Projection extends Model {

    protected static Trace        trace    = Trace.getInstance( "Analyse" );

    private CommonModel cModel;
    /**
     * Static, so one analysis model is created lazily and shared by every Projection; it stays
     * null while no marker server or connection is available, and dispose leaves it alone.
     */
    private static AnalyseModelIDL anaModel = null;
    private String documentFileName;
    private DocumentV4 selDocV4  = null;
    
    private Vector         listeners  = new Vector();

    private Polygon polygon = null;
    /**
     * One entry per projected V5 document, each in the counted layout that getPolyline3D decodes.
     */
    private float[][] lesPolylines = null; //bounding box et poly-lignes 3D

    // On stocke la matrice de projection de la vue courante
    // Elle sera utilisee lors de la projection qui suivra afin d'ajuster les
    // vecteurs u et v de projection
    private Vector3 u,v,w;
    /**
     * The V4 axes actually sent to the server; getUProj and getVProj hand out these same
     * instances.
     */
    private Vector3 u2 = new Vector3();
    private Vector3 v2 = new Vector3();
    private Vector3 w2 = new Vector3();
    
    private Document[] tabDocs = null;
    /**
     * -1 means project the first V5 document found; otherwise an index into tabDocs, reset to -1
     * after one computeProjection call.
     */
    private int indexOfModelToProject = -1;
    private Matrix4 matPos = null;

    
//-------------------------------------------------------------------------

    /**
     * Creates service provider.
     * @param m model providing the client ID and the server host.
     */
    public Projection( Model m ) {
        // The model must be a CommonModel or the cast fails; its server host and client ID are
        // reused when the analysis model is bound.
        super( m.getClientID(), m.getServerHost() );
	cModel = (CommonModel)m;
    }
//-------------------------------------------------------------------------

    protected void createAnaModel(){
        String  webServer=null;
        String  clientID =null;

	  if (anaModel != null) return; // already created !

	  if (getMarkerServerCATIA() == null) {
		anaModel = null;
		return;
	  }

	  if (!BrowserServices.get().canConnect()) {
		anaModel = null;
	  	return;	
          }
	  
	  webServer = this.cModel.getServerHost();
	  clientID = this.cModel.getClientID();

	  this.setServerHost(webServer);
	  this.setClientID(clientID);
	  // Recuperation d'un Objet Base
	  try {
		anaModel = AnalyseModelFactoryIDLHelper.narrow(
			CATGlobalFactoryIDLHelper.bind(this.getMarkerServerCATIA(), webServer)
			.createFactory( "AnalyseModelFactoryIDLImplementation", "CW0ANLS" )).Create();
		 trace.println ("AnaModel for Projection created ");

	  } catch (org.omg.CORBA.SystemException ex) {
		trace.println ("System exception:"+ex.toString() );
	     	CommonSupport.sendNonAckMessage(1, StringTools.MessageString("Connexion_Error"));
		anaModel = null;
	  }
    }
    
    /**
     * For each document it finds the node by path name, activates its model, gets the projection
     * interface through QueryInterfaceORB and computes onto the axis built from o, u, v and w.
     * Returns 1 for null input, a non-zero compute result or any exception, else 0; an empty array
     * gives 0 and an empty lesPolylines.
     */
    private int computeProjectionV5(Point3 o, Vector3 u, Vector3 v,
	 			    CatiaV5Document[] docsToActivate) {
	if (docsToActivate == null) return 1;
	
	// Sized before the loop so entry i belongs to docsToActivate[i]; an early return leaves later
	// entries null.
	lesPolylines = new float[docsToActivate.length][];

	  CommonSupport.showWaitingCursor();

	  
	for (int i = 0; i < docsToActivate.length; i++) {
		  CatiaV5DocumentNode catNode = (CatiaV5DocumentNode) this.cModel.getDocumentManager().findDocumentNode(docsToActivate[i].getPathName());
 		//activate the pathElement 
		  catNode.getModel().activate();
		  // Serializes these remote calls with all other code synchronizing on
		  // CatiaV5Model.applicationLock.
		  synchronized (CatiaV5Model.applicationLock) {
			try {
				  CATBaseUnknownORB  root = catNode.getRemoteObject();		  
				  CATBaseUnknownORBHolder rootHolder = new CATBaseUnknownORBHolder();
			  	  root.QueryInterfaceORB("CATIAProjectionORBInt", rootHolder);

				  CATIAProjectionORB projectionStub = CATIAProjectionORBHelper.narrow(rootHolder.value);
				  trace.println("projectionStub = "+projectionStub);

				  CATIAPathElementORB[] path = new CATIAPathElementORB[1];
				  path[0] = catNode.getAssociatedPathElement();
				  int fullresult  = 0;
				  // This result is only traced; the compute result below decides failure.
				  fullresult = projectionStub.setModelsToProject(path);
			  	  trace.println("result of setSelection="+fullresult);

			  	 	
				  VECTORORB uORB = new VECTORORB(u.x,u.y,u.z);
				  VECTORORB vORB = new VECTORORB(v.x,v.y,v.z);
				  // Only w is normalized; u and v are sent as given. For u=(1,0,0), v=(0,1,0), w
				  // is (0,0,1).
				  Vector3 w = Vector3.cross(u, v);
				  w.normalize();
				  VECTORORB wORB = new VECTORORB(w.x,w.y,w.z);

				  fullresult = projectionStub.computeProjection(new AXISORB(o.x, o.y, o.z, uORB, vORB, wORB));


			    	  trace.println("result of compute="+fullresult);

			  	if (fullresult != 0)  {	
					CommonSupport.hideWaitingCursor();
		     	  	  	return 1;
			  	  }
				// Cleared so getDrawing, getVertices and getOrigin do not report an older V4
				// polygon after a V5 projection.
				polygon = null;

				lesPolylines[i] = projectionStub.getModelsProjection(0);
		
				  
			} catch (Exception ex) {
				ex.printStackTrace();
	     	  		CommonSupport.sendNonAckMessage(1, "V5 Server Error");
			  	CommonSupport.hideWaitingCursor();
		     	  	return 1;
			}
		}
		
	}

	CommonSupport.hideWaitingCursor();
	  return 0;
    }
    
//-------------------------------------------------------------------------

    private int computeProjectionV4( Point3 o, Vector3 u, Vector3 v, Document[] docsToActivate ) {

	Data3D p1,p2;
	this.u=u;
	this.v=v;
	w=Geom.getNormal(u,v);
	lesPolylines = null;
	new Reject("pipo");
	  if (docsToActivate.length > 0) {
		if ( docsToActivate[0] instanceof com.lanvebex.catweb.documents.DocumentV4) {
			  selDocV4 = (com.lanvebex.catweb.documents.DocumentV4) docsToActivate[0];

			  CommonSupport.showWaitingCursor();
			  try {
			  documentFileName = selDocV4.getPathName();
			  this.cModel.getDocumentLoader().setSizeComputation(com.lanvebex.catweb.catlet.model.SizeComputation.DECLARATIVE);
	       		  try {
				this.cModel.getDocumentLoader().load(selDocV4);
			  } catch (Exception ex) {
				trace.println("----> chargement imnpossible !!!!");
		     	  	CommonSupport.sendNonAckMessage(1, StringTools.MessageString("Analyse_FullModel_Error"));
				CommonSupport.hideWaitingCursor();
				return 1;
			  }

		  	  trace.println("Model loaded for projection");
			  int filemnumber = selDocV4.getMnum();
			
			  // les vues directes sur le modele gardent u et v tels quels
			  if ((Math.abs(this.u.x) != 1) && (Math.abs(this.v.y) != 1) && (Math.abs(w.z) != 1)) {
				// cas general
				Vector3 up = new Vector3(0,0,1);
				 Vector3 local_x = Vector3.cross(up, w);
				this.v= Vector3.cross(w, local_x);
				this.v.normalize();
				 this.u = Vector3.cross(this.v, w);
				this.u.normalize();
				}
			  
			  
			  // Makes u point toward positive x, or positive y when x is zero, flipping w along
			  // with it and keeping v; u=(-1,0,0) becomes u2=(1,0,0) with w2=-w.
			  if ((this.u.x < 0) || ( (this.u.x == 0) && (this.u.y < 0)) ) {
				u2.x=-this.u.x;
				u2.y=-this.u.y;
				u2.z=-this.u.z;
				v2.x=this.v.x;
				v2.y=this.v.y;
				v2.z=this.v.z;
				w2.x=-w.x;
				w2.y=-w.y;
				w2.z=-w.z;
			   }else {
				u2.x=this.u.x;
				u2.y=this.u.y;
				u2.z=this.u.z;
				v2.x=this.v.x;
				v2.y=this.v.y;
				v2.z=this.v.z;
				w2.x=w.x;
				w2.y=w.y;
				w2.z=w.z;
				}
				
			  p1 = new Data3D(o.x,o.y,o.z);
			  p2 = new Data3D(u2.x,u2.y,u2.z);
			  Data3D p3 = new Data3D(v2.x,v2.y,v2.z);
			  // If no analysis model can be made, polygon keeps its previous value and the method
			  // still reaches the success return.
			  createAnaModel();
			  if (anaModel != null) 
				polygon = anaModel.getSolidProjection(filemnumber, p1, p2, p3);

		  	  trace.println("Polygon created");
			  this.cModel.getDocumentLoader().setSizeComputation(com.lanvebex.catweb.catlet.model.SizeComputation.BROWSING);
			


			} catch (Reject exc) { 			
	     	  		CommonSupport.sendNonAckMessage(1, StringTools.MessageString("Analyse_FullModel_Error"));
				  try {
						this.cModel.getDocumentLoader().unload();
					} catch (Exception e) {
						trace.println("System exception:"+ exc.toString() );
						
						CommonSupport.hideWaitingCursor();
				     	  	return 1;
					}
				  CommonSupport.hideWaitingCursor();
				  return 1;
			} catch (org.omg.CORBA.SystemException ex) {
				trace.println ("System exception:"+ex.toString() );
		     	  	CommonSupport.sendNonAckMessage(1, StringTools.MessageString("Connexion_Error"));
			  	CommonSupport.hideWaitingCursor();
		     	  	return 1;
		  	}

			trace.println("----> get projection Data ok !!!");
			CommonSupport.hideWaitingCursor();
			}
		}
		
	
	  return 0;
  }
  
//-------------------------------------------------------------------------

    public int computeProjection( Point3 o, Vector3 u, Vector3 v ) {

	if (tabDocs == null) return 1;
	int okly = 1;
	
	if(tabDocs[0] instanceof DocumentV4){
	  okly = computeProjectionV4(o,u,v,tabDocs);
      }else{
		if ( indexOfModelToProject == -1){
			for (int i = 0; i < tabDocs.length; i++) {
				if ( tabDocs[i] instanceof CatiaV5Document){
					CatiaV5Document[] tab = new CatiaV5Document[1];
					tab[0] = (CatiaV5Document)tabDocs[i];
					okly = computeProjectionV5(o,u,v,tab);	
					return okly;
				}
			}//end for (int i = 0; i<tabDocs.length;i++)
		}else{
			CatiaV5Document[] tab = new CatiaV5Document[1];
			// The index refers to the full cached list, so it must name a CatiaV5Document or the
			// cast fails.
			tab[0] = (CatiaV5Document)tabDocs[indexOfModelToProject];
			okly = computeProjectionV5(o,u,v,tab);	
			indexOfModelToProject = -1;
	        }
		
	  }
	  return okly;
    }

   //-------------------------------------------------------------------------

    public int computeAllProjection( Point3 o, Vector3 u, Vector3 v ) {

	  if (tabDocs == null) return 1;
	  int okly = 1;
	  //==> processus par document
	Vector projVector = new Vector();
	for (int i = 0; i <tabDocs.length;i++){
		if ( tabDocs[i] instanceof CatiaV5Document){
			projVector.addElement(tabDocs[i]);
		}//end if instanceof   
	}//end for (int i = 0; i <tabDocs.length;i++){
	CatiaV5Document[] tabCatiaV5Doc = new CatiaV5Document[projVector.size()];
	projVector.copyInto(tabCatiaV5Doc);
	okly = computeProjectionV5(o,u,v,tabCatiaV5Doc);
		return okly;
    }

//-------------------------------------------------------------------------

    public Drawing getDrawing() {
		
	float a,b,c,d;	
	Drawing dr = new Drawing();
	float[] data = new float[4];

	float invDet = 1.0f/(u.x*v.y-u.y*v.x);
	a = invDet*(v.y*u2.x - v.x*u2.y);
	b = invDet*(v.y*v2.x - v.x*v2.y);
	c = invDet*(-u.y*u2.x + u.x*u2.y);
	d = invDet*(-u.y*v2.x + u.x*v2.y);

	
	  if (polygon != null) {
      		for(int i=0; i<polygon.lines.length;i++){
			
			data[0] = a*(float)polygon.lines[i].x1 + b*(float)polygon.lines[i].y1;
			data[1] = c*(float)polygon.lines[i].x1 + d*(float)polygon.lines[i].y1;
			data[2] = a*(float)polygon.lines[i].x2 + b*(float)polygon.lines[i].y2;
			data[3] = c*(float)polygon.lines[i].x2 + d*(float)polygon.lines[i].y2;
			dr.addLines(data,1,Color.black);
		}//end for(int i=0; i<polygon.lines.length;i++)
	  }//end if (polygon != null)
	return dr;
    }
	
// ------------------------------------------------------------------------------------------

    public float[][] getPolyline3D() {

      if (lesPolylines == null) return null;
      int nbpt_tot = 0;
      int icpt = 0;
      float[][] tabf;
    //ici , la  concatenation des lesPolylines

    int ndoc = 0;
	    for(ndoc = 0; ndoc < lesPolylines.length; ndoc++){
		nbpt_tot = nbpt_tot + (int) lesPolylines[ndoc][0];
	    }
	    tabf = new float [nbpt_tot][];
	    
	    icpt = 0;
	    for(ndoc = 0; ndoc < lesPolylines.length; ndoc++){
		// Coordinates start right after the count and the n point counts.
		int isdeb = 1 + (int) lesPolylines[ndoc][0];
		for(int j = 0; j < (int) lesPolylines[ndoc][0]; j++){
			tabf[icpt] = new float[3*(int) lesPolylines[ndoc][j+1]];
			for(int ic = 0; ic < (int) lesPolylines[ndoc][j+1]; ic++){
				tabf[icpt][ic*3] = lesPolylines[ndoc][isdeb];
				tabf[icpt][ic*3+1] = lesPolylines[ndoc][isdeb+1];
				tabf[icpt][ic*3+2] = lesPolylines[ndoc][isdeb+2];
				isdeb = isdeb+3;
			}//fin ic
		icpt++;
		}//end for(int j = 0; j < (int) lesPolylines[ndoc][0];j++){
	   
	    }//end for(ndoc = 0; ndoc < lesPolylines.length; ndoc++){
	return tabf;
}
//-------------------------------------------------------------------------

    public Point3 getOrigin() {
	if (polygon == null) return null;
	
	Point3 origin = new Point3((float)(polygon.o.x),(float)(polygon.o.y),(float)(polygon.o.z));

	Point3 L = new Point3(origin.x+(float)polygon.u.x, origin.y+(float)polygon.u.y, origin.z+(float)polygon.u.z);
	Point3 M = new Point3(origin.x+(float)polygon.v.x, origin.y+(float)polygon.v.y, origin.z+(float)polygon.v.z);
	Point3 N = new Point3(0,0,0);
	Point3 I = Geom.getProjectedOnPlane(origin,L,M,N);

	trace.println("xo="+I.x+"  yo="+I.y+"   zo="+I.z);
	return I;
    }

    //-------------------------------------------------------------------------

    public float[] getVertices() {

	float[] vertices;

	if (polygon == null)
		return null;

	vertices = new float[4*polygon.lines.length];

	for(int i=0; i<polygon.lines.length;i++){	
		vertices[4*i]   = (float) polygon.lines[i].x1;
		vertices[4*i+1] = (float) polygon.lines[i].y1;
		vertices[4*i+2] = (float) polygon.lines[i].x2;
		vertices[4*i+3] = (float) polygon.lines[i].y2;
	}
	return vertices;
    }

    //-------------------------------------------------------------------------

    public Vector3 getUProj() {

	return u2;
    }
    
    //-------------------------------------------------------------------------

    public Vector3 getVProj() {
	return v2;
    }
    
    //-------------------------------------------------------------------------


    public Document[] getModelsToProject() {

	Vector projVector;
	boolean isThereDocV4 = false;
	Document[] tabProjDocs = null;
	
	tabDocs = cModel.getListOfDocuments();
	projVector = new Vector();

	for (int ind = 0; !isThereDocV4 && ind < tabDocs.length ; ind++) {
		// modele hors charte ??
		if ( (tabDocs[ind] != null) && (tabDocs[ind].getExtension() != null) && (!tabDocs[ind].getExtension().toLowerCase().equals("hcg")))
		if(tabDocs[ind] instanceof com.lanvebex.catweb.documents.DocumentV4){
			isThereDocV4 = true;
		} else if (tabDocs[ind] instanceof com.lanvebex.catweb.catiav5drv.documents.CatiaV5Document) {
			projVector.addElement(tabDocs[ind]);
		} 
	}//end for
	if (!isThereDocV4) {
		tabProjDocs = new Document[projVector.size()];
	  	projVector.copyInto(tabProjDocs);
	}else{
		tabProjDocs = new Document[1]; 
	}
	return tabProjDocs;
    }
	
    //-------------------------------------------------------------------------

    public void setIndexOfModelToProject(int ind){
	indexOfModelToProject = ind;
    }
	
    //-------------------------------------------------------------------------

    
    public void dispose() {

	  cModel = null;
	  documentFileName = null;
	  selDocV4  = null;
	  listeners  = null;

	  polygon = null;
	  lesPolylines = null;

	  u = null;
	  v = null;
	  w = null;

	  u2 = null;
	  v2 = null;
	  w2 = null;
	  tabDocs = null;
    }

  //--------------------------------------------------------------------------

  private float[][] multMatrix33(float[][] A, float[][] B){

	float[][] AxB = new float[3][3];

	for(int i=0; i<3; i++){
	    for(int j=0; j<3; j++){
		AxB[i][j] = 0.0f;
		for(int k=0; k<3; k++)
			AxB[i][j]=AxB[i][j] + A[i][k]*B[k][j];
	 }
    }
    return AxB;
  }

  //-------------------------------------------------------------------------


}
