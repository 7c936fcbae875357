/*
 * Computes the contour of loaded models projected onto a plane given by an origin and two axis
 * vectors. CATIA V4 documents use a remote analysis service, and CATIA V5 documents use each
 * document's projection interface. getModelsToProject must run first, because it fills tabDocs,
 * which computeProjection and computeAllProjection need. The V4 path leaves a 2D Polygon that
 * getDrawing, getVertices and getOrigin read, while the V5 path leaves packed polyline buffers
 * that getPolyline3D unpacks. A successful run of either path clears the other's result, and the
 * analysis model is static, so every instance shares it.
 */
package com.lanvebex.catweb.section;

import com.lanvebex.catweb.analyse.model.AnalyseModelFactoryIDL;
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

/**
 * Modele de contour de projection.
 */
public class Projection extends Model
{

  // Pour les messages dans la console
  protected static Trace trace = Trace.getInstance("Analyse"); 

  
  // model commun
  private CommonModel cModel;

  /**
   * Static, so one remote analysis model serves every Projection; once set, nothing in this class
   * clears it, not even dispose.
   */
  private static AnalyseModelIDL anaModel = null;

  // Fichier selectionne par l'utilisateur
  private String documentFileName;

  private DocumentV4 selDocV4 = null;
  
  private Vector listeners = new Vector();

  /**
   * 2D result of the V4 path; its lines are expressed in coordinates along the u2 and v2 axes sent
   * to the server.
   */
  private Polygon polygon = null;

  /** poly-lignes 3D de la projection pour les documents V5 */
  private float lesPolylines[][] = null;
  
  /**
   * Axes kept by computeProjectionV4 after it may rebuild them; getDrawing uses their x and y
   * components to rewrite polygon coordinates.
   */
  private Vector3 u, v, w;
  /**
   * Allocated once and overwritten component by component, so the objects returned by getUProj and
   * getVProj reflect the latest V4 computation.
   */
  private Vector3 u2 = new Vector3(), v2 = new  Vector3(), w2 = new Vector3();

  /**
   * Full document list read from the common model by getModelsToProject, including entries that
   * the returned array leaves out. While it is null, both compute methods return 1.
   */
  private Document[] tabDocs = null;
  
  /** modele par lequel doit passer la projection quand il y a plusieurs documents V5 */
  private int indexOfModelToProject = -1;

  private Matrix4 matPos = null;

  
  /**
   * Drops the references held by this instance but leaves the static anaModel for other
   * projections; getUProj and getVProj return null afterwards.
   */
  public void dispose()
    {
    cModel = null;
    documentFileName = null;
    selDocV4 = null;
    listeners = null;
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
    
  /**
   * The model must be a CommonModel, or the cast throws ClassCastException; its client ID and
   * server host are reused for this model.
   */
  public Projection (Model model)
    {
    super(model.getClientID(), model.getServerHost()) ;
    cModel = (CommonModel)model;
    }

  /** cree un modele pour la projection si necessaire */
  protected void createAnaModel()
    {
    // Returns at once when a model already exists, so the remote factory is contacted only on the
    // first use or after an earlier creation failed.
    if(anaModel != null)
    	return;
    // With no marker server, or when the browser services report that no connection is possible,
    // the model stays null and computeProjectionV4 skips the server call.
    if (getMarkerServerCATIA() == null) 
      {
      anaModel=null;
      return;
      }
    if(!BrowserServices.get().canConnect())
      {
      anaModel=null;
      return ;
      }
	String serverHost = cModel.getServerHost();
    String clientID = cModel.getClientID();
    // Host and client ID are copied from the common model before the factory is bound with that
    // same host.
    setServerHost(serverHost);
    setClientID(clientID);
       try {
         AnalyseModelFactoryIDL AnaFactory = 
           AnalyseModelFactoryIDLHelper.narrow(
            CATGlobalFactoryIDLHelper.bind(getMarkerServerCATIA(), serverHost)
            .createFactory("AnalyseModelFactoryIDLImplementation",
			"CW0ANLS"));
           anaModel = AnaFactory.Create();
		   trace.println("AnaModel for Projection created ");
	        }
        catch (SystemException ex) 
              {
                // Only CORBA system exceptions are handled here: the user gets a connection error
                // message and anaModel stays null, so the next call tries again.
                trace.println("System exception:"+ex.toString());
                CommonSupport.sendNonAckMessage (1, 
                                                StringTools.MessageString("Connexion_Error"));
                anaModel = null;
                } 
    }
    
    /**
     * fait le calcul de la projection dans CATIA V5,
     * retourne 0 si le calcul a reussi, 1 sinon
     */
    private int computeProjectionV5 (Point3 origin, Vector3 u, Vector3 v, CatiaV5Document tabDoc[])
    {
        // A null array fails at once. Otherwise each document's result goes into the matching slot
        // of lesPolylines, and the first failure returns 1 with the later slots left null.
        if (tabDoc == null)
            return 1;
        CatiaV5DocumentNode docNode = null;
        lesPolylines = new float[tabDoc.length][];
        CommonSupport.showWaitingCursor();
        for (int i = 0; i < tabDoc.length; i++)
            {
            docNode = (CatiaV5DocumentNode)
            cModel.getDocumentManager().findDocumentNode(tabDoc[i].getPathName());
            docNode.getModel().activate();
            CATIAPathElementORB pathElem = null;
            // on lance le calcul de projection dans CATIA
            synchronized (CatiaV5Model.applicationLock)
                {
                // All remote calls for one document run while CatiaV5Model.applicationLock is
                // held, so they cannot interleave with other code that takes the same lock.
                try
                    {
            	   CATBaseUnknownORB caUnknown = docNode.getRemoteObject();
            	
            	   CATBaseUnknownORBHolder projBaseUnknownHolder = new  CATBaseUnknownORBHolder(); 
            	   // QueryInterfaceORB fills the holder with the projection interface of the
            	   // document's remote object, which is then narrowed to the projection stub.
            	   caUnknown.QueryInterfaceORB("CATIAProjectionORBInt",projBaseUnknownHolder);
                   CATIAProjectionORB projectionStub = CATIAProjectionORBHelper.narrow(projBaseUnknownHolder.value); 
                    trace.println("projectionStub = " + projectionStub);
                    CATIAPathElementORB[] pathElemList = new CATIAPathElementORB[1];
                    pathElem = docNode.getAssociatedPathElement();
                    pathElemList[0] = pathElem;
                    // Only this document's path element is set as the model to project, so each
                    // loop pass projects a single document.
                    int res = projectionStub.setModelsToProject(pathElemList);
                    trace.println("result of setSelection="+res);
                    
                    VECTORORB uproj = new VECTORORB(u.x, u.y, u.z);
                    VECTORORB vproj = new VECTORORB(v.x, v.y, v.z);
                    // The third axis is the normalized cross product of u and v, while u and v
                    // themselves are sent as given; for example, u=(1,0,0) and v=(0,1,0) give
                    // w=(0,0,1).
                    Vector3 w0 = Vector3.cross(u, v);
                    w0.normalize();
                    VECTORORB wproj = new VECTORORB(w0.x, w0.y, w0.z);

                    AXISORB repereProj = new AXISORB(origin.x, origin.y, origin.z,
                                                            uproj, vproj, wproj);
                    res = projectionStub.computeProjection(repereProj);
                    trace.println("result of compute="+res);
                    if ( res!= 0)
                        {
                    		CommonSupport.hideWaitingCursor();
                        	return 1; 
                        }
                    // A successful V5 result replaces any V4 polygon, so getVertices and getOrigin
                    // return null afterwards.
                    polygon = null;
                    lesPolylines[i] = projectionStub.getModelsProjection(0);
                    }
                catch (Exception e)
                    {
                    e.printStackTrace();
                	CommonSupport.sendNonAckMessage (1, "V5 Server Error");
                    CommonSupport.hideWaitingCursor();
                	return 1;
                    }
                }
            }
        CommonSupport.hideWaitingCursor();
        return 0;
    }

    /**
     * fait le calcul de la projection dans CATIA V4,
     * retourne 0 si le calcul a reussi, 1 sinon
     */
    private int computeProjectionV4 (Point3 origin, Vector3 u1, Vector3 v1, Document ListDoc[])
    {
        // Only the first document counts, and only when it is a DocumentV4. For any other first
        // document, or an empty array, nothing is computed and 0 is returned. The given axes are
        // kept in u and v, and lesPolylines is cleared before that check.
        int	                 CatiaFile = 0;
        int                  compteur = 0;
	    new Reject("pipo");
        u = u1;
        v = v1;
        w = Geom.getNormal(u, v);
        lesPolylines = null;
            // Cas d'un document V4
		if (ListDoc.length > 0 && ListDoc[0] instanceof com.lanvebex.catweb.documents.DocumentV4)
		{
			selDocV4 = (DocumentV4) ListDoc[0];
        	CommonSupport.showWaitingCursor();    
	        try
	        {
	            int Mnum = 0 ;
	            documentFileName = ListDoc[0].getPathName();
                // The document is loaded with DECLARATIVE size computation and switched back to
                // BROWSING after the server call. A failed load returns 1 before that switch.
                cModel.getDocumentLoader().setSizeComputation(
                	SizeComputation.DECLARATIVE);
                try
                    {
					cModel.getDocumentLoader().load(selDocV4);
                    }
                catch (Exception e)
                    {
                    trace.println("----> chargement imnpossible !!!!");
    				CommonSupport.sendNonAckMessage (1, 
											StringTools.MessageString("Analyse_FullModel_Error"));
                    CommonSupport.hideWaitingCursor();
                    return 1;
                    }
				trace.println("Model loaded for projection");
				Mnum = selDocV4.getMnum();
				// When neither |u.x|, |v.y| nor |w.z| equals 1, the frame is rebuilt: v becomes
				// the part of the z axis perpendicular to w, and u = v × w, which has no z
				// component. Example: for w along (1,1,1), z × w = (-1,1,0), v lies along w ×
				// (-1,1,0) = (-1,-1,2), and u lies along v × w = (-3,3,0).
				if (Math.abs(u.x)!=1&&Math.abs(v.y)!=1&&Math.abs(w.z)!=1)
				{
					Vector3 vtemp= Vector3.cross(new Vector3(0,0,1), w);
					v=Vector3.cross(w, vtemp);
					v.normalize();
					
					u=Vector3.cross(v,w);
					u.normalize();
				}
                // u2, v2 and w2 copy the frame, with u and w negated when u.x < 0, or when u.x is
                // 0 and u.y < 0. Negating two axes keeps the frame's handedness. In the example
                // above, u2 lies along (3,-3,0) and w2 along -(1,1,1).
                if ((u.x<0) || (u.x==0&&u.y<0))
                {
					u2.x=-u.x;
					u2.y=-u.y;
					u2.z=-u.z;
               		v2.x=v.x;
					v2.y=v.y;
					v2.z=v.z;
               		w2.x=-w.x;
					w2.y=-w.y;
					w2.z=-w.z;
                }
				else
                {
					u2.x=u.x;
					u2.y=u.y;
					u2.z=u.z;
               		v2.x=v.x;
					v2.y=v.y;
					v2.z=v.z;
               		w2.x=w.x;
					w2.y=w.y;
					w2.z=w.z;
                }


					// The server receives the origin and the u2 and v2 axes rather than u and v,
					// so polygon coordinates are measured along u2 and v2.
					Data3D origin3D = new Data3D(origin.x,origin.y,origin.z);
					Data3D u3D = new Data3D(u2.x,u2.y,u2.z);
					Data3D v3D = new Data3D(v2.x,v2.y,v2.z);
		            // appel du serveur...
                    createAnaModel();
		            if (anaModel != null)
		            	polygon = anaModel.getSolidProjection(Mnum,origin3D,u3D,v3D);

                    trace.println("Polygon created");

                   cModel.getDocumentLoader().setSizeComputation(
                   	SizeComputation.BROWSING);

	        }
	    catch (Reject Sexc)    {
			CommonSupport.sendNonAckMessage (1, 
											StringTools.MessageString("Analyse_FullModel_Error"));
               // After a server rejection the document is unloaded; whether or not the unload
               // succeeds, the waiting cursor is hidden and 1 is returned.
               try
                    {
					cModel.getDocumentLoader().unload();
                    }
                catch (Exception e)
                    {
                    trace.println("System exception:"+Sexc.toString());
                    CommonSupport.hideWaitingCursor();
                    return 1;
                    }
                CommonSupport.hideWaitingCursor();
                return 1;
		     }
	    catch(SystemException ex)
		    {
                trace.println("System exception:"+ex.toString());
                CommonSupport.sendNonAckMessage (1, 
                                                StringTools.MessageString("Connexion_Error"));
		        CommonSupport.hideWaitingCursor();
                return 1;
		    }
            trace.println("----> get projection Data ok !!!");
			CommonSupport.hideWaitingCursor();
		}
        return 0;
    }


    /**
     * fait le calcul de la projection,
     * retourne 0 si le calcul a reussi, 1 sinon
     */
    public int computeProjection(Point3 origin, Vector3 u1, Vector3 v1)
    {
        // getModelsToProject must have filled tabDocs, or 1 is returned. A V4 first entry selects
        // the V4 path. Otherwise the first V5 document is projected, or the one at
        // indexOfModelToProject, which counts positions in tabDocs and not in the array
        // getModelsToProject returns. The result stays 1 when no V5 document is found.
        if (tabDocs == null)
            return 1;
        int res = 1;
        if (tabDocs[0] instanceof DocumentV4)
            res = computeProjectionV4(origin, u1, v1, tabDocs);
        else if (indexOfModelToProject == -1)
            // on trouve le premier model V5
            {
            for (int i = 0; i < tabDocs.length; i++)
                {
                if (tabDocs[i] instanceof CatiaV5Document)
                    {
                    CatiaV5Document v5Docs[] = {(CatiaV5Document)tabDocs[i]};
                    res = computeProjectionV5(origin, u1, v1, v5Docs);
                    break;
                    }
                }
            }
        else
            // on projette avec le modele dont l'index a ete indique' dans
            // indexOfModelToProject
            {
            CatiaV5Document v5Docs[] = {(CatiaV5Document)tabDocs[indexOfModelToProject]};
            res = computeProjectionV5(origin, u1, v1, v5Docs);
            // The chosen index serves one computation and is then reset, so the next call falls
            // back to the first V5 document unless setIndexOfModelToProject is called again.
            indexOfModelToProject = -1;
            }
        return res;
    }
    
    /**
     * fait le calcul de la projection pour tous les modeles CATV5 ouverts,
     * retourne 0 si le calcul a reussi, 1 sinon.
     */
    public int computeAllProjection(Point3 origin, Vector3 u1, Vector3 v1)
    {
        // Collects every V5 document of tabDocs, ignoring the others, and projects them in one
        // pass with one polyline buffer per document. If none is found, the array is empty and
        // computeProjectionV5 returns 0 with an empty lesPolylines.
        if (tabDocs == null)
            return 1;
        Vector v5v = new Vector();
        for (int i = 0; i < tabDocs.length; i++)
            {
            if (tabDocs[i] instanceof CatiaV5Document)
                v5v.addElement((CatiaV5Document)tabDocs[i]);
            }
        CatiaV5Document v5docs[] = new CatiaV5Document[v5v.size()];
        v5v.copyInto(v5docs);
        return computeProjectionV5(origin, u1, v1, v5docs);
    }
    
    /**
     * produit un dessin type Visu a partir du polygone 2D resultat de la
     * projection reference par cette projection.
     */
    public Drawing getDrawing()
    {
        // Rewrites each polygon line from the server's u2 and v2 coordinates into coordinates
        // along u and v, using only the x and y components of the axes. It relies on u, v, u2 and
        // v2 having been set by computeProjectionV4.
        Drawing drawing = new Drawing();
        float newA1,newA2,newB1,newB2;
        float determinant;
        float a[]=new float[4];    
        /*
         * On passe du repere global au repere (u,v,w) de la projection
         */
        determinant = 1.0F/(u.x*v.y-u.y*v.x);
        // The four coefficients are the inverse of the 2x2 matrix whose columns are the xy parts
        // of u and v, applied to the xy parts of u2 and v2. Example: when u2 = -u and v2 = v,
        // newA1 = -1, newA2 = 0, newB1 = 0 and newB2 = 1, so only the first coordinate changes
        // sign. When u and v have parallel xy parts, the float division gives infinity instead of
        // throwing.
        newA1 = determinant*(v.y*u2.x-v.x*u2.y);
        newA2 = determinant*(v.y*v2.x-v.x*v2.y);
        newB1 = determinant*(-u.y*u2.x+u.x*u2.y);
        newB2 = determinant*(-u.y*v2.x+u.x*v2.y);

        if (polygon != null)
            {
            for (int i = 0; i< polygon.lines.length; i++)
                {
                // a holds one segment as x1, y1, x2, y2, so addLines receives one segment per
                // call.
                a[0] = newA1*(float)polygon.lines[i].x1+newA2*(float)polygon.lines[i].y1;
                a[1] = newB1*(float)polygon.lines[i].x1+newB2*(float)polygon.lines[i].y1;
                a[2] = newA1*(float)polygon.lines[i].x2+newA2*(float)polygon.lines[i].y2;
                a[3] = newB1*(float)polygon.lines[i].x2+newB2*(float)polygon.lines[i].y2;         
                drawing.addLines(a,1,Color.black);
                }
            }
        return drawing;
    }

    /**
     * retourne un tableau de polylignes 3D correspondant aux projections,
     * ou null si il n'y en a pas.
     */    
    public float[][] getPolyline3D()
    {
        // Each buffer starts with the number of polylines n, followed by n point counts, then the
        // xyz triples of all points in order. Example: [2, 2, 1, then nine coordinates] yields a
        // six-float polyline and a three-float polyline. The polylines of all buffers are
        // concatenated in the result.
        if (lesPolylines == null)
            return null;
        int nba = 0;
        for (int i = 0; i < lesPolylines.length; i++)
            nba += (int)lesPolylines[i][0];
        float pline3D[][] = new float[nba][];
        int indLine = 0, k;

        for (int i = 0; i < lesPolylines.length; i++)
            {
            int index = 1 + (int)lesPolylines[i][0];
            for (int j = 0; j < (int)lesPolylines[i][0]; j++)
                {
                pline3D[indLine] = new float[3*(int)lesPolylines[i][j+1]];
                for (k = 0; k < (int)lesPolylines[i][j+1]; k++)
                    {
                    pline3D[indLine][k * 3] = lesPolylines[i][index];
                    pline3D[indLine][k * 3+1] = lesPolylines[i][index+1];
                    pline3D[indLine][k * 3+2] = lesPolylines[i][index+2];
                    index += 3;
                    }
                indLine++;
                }
            }
        return pline3D;
    }

    /** donne l'origine de la projection resultant,
     * ou null si il n'y en pas (null pour les Polylines3D)
     */
    public Point3 getOrigin()
    {
        Point3 po = null;
        if (polygon == null)
            return null;
        po = new Point3((float)polygon.o.x,(float)polygon.o.y,(float)polygon.o.z);
        // The polygon origin and the two points reached from it along polygon.u and polygon.v are
        // passed, together with the world origin, to Geom.getProjectedOnPlane, and the result
        // replaces the raw origin.
        po = Geom.getProjectedOnPlane(po,
                          new Point3(po.x + (float)polygon.u.x,po.y + (float)polygon.u.y,po.z + (float)polygon.u.z),
                          new Point3(po.x + (float)polygon.v.x,po.y + (float)polygon.v.y,po.z + (float)polygon.v.z),
                          new Point3(0,0,0));
        trace.println("xo="+po.x+"  yo="+po.y+"   zo="+po.z);
        return po;
    }

    /**
     * donne les segments resultats de la projection,
     * ou null si il n'y en a pas (null pour les Polylines3D)
     */
    public float[] getVertices()
    {
        if(polygon == null)
            return null;
        else
            {
            // Four floats per line, x1, y1, x2, y2, left in the server's 2D coordinates without
            // the basis change that getDrawing applies.
            float vertices[] = new float[4*polygon.lines.length];
            for(int i = 0; i < polygon.lines.length; i++)
                {        
                vertices[4*i] = (float)polygon.lines[i].x1;
                vertices[4*i+1] = (float)polygon.lines[i].y1;
                vertices[4*i+2] = (float)polygon.lines[i].x2;
                vertices[4*i+3] = (float)polygon.lines[i].y2;
                }
            return vertices;
            }
    }
         
    public Vector3 getUProj()
    {
        return u2;
    }
    
    public Vector3 getVProj()
    {
        return v2;
    }
    

    /** retourne la liste des modeles V5 auxquels on peut faire la projection,
     * sous la forme d'un tableau de Document. Les documents HCG sont ignores.
     * Si un document V4 est trouve, retourne un tableau d'un seul element vide.
     */
    public Document[] getModelsToProject()
    {
        Document[] docs = null;
        // Re-reads the document list on every call, replacing the tabDocs that the compute methods
        // use.
        tabDocs = cModel.getListOfDocuments();
        boolean docV4 = false;
        Vector v5Docs = new Vector();
        // on verifie si il y a un document V4,
        // et on conserve les documents V5
        for (int i = 0; !docV4 && i < tabDocs.length; i++)
            {
            // Null entries, entries without an extension and entries whose extension is hcg in any
            // letter case are skipped; the loop stops at the first V4 document.
            if (tabDocs[i] == null ||
                tabDocs[i].getExtension() == null ||
                tabDocs[i].getExtension().toLowerCase().equals("hcg"))
                continue; // on ne tient pas compte des documents HCG
            if (tabDocs[i] instanceof DocumentV4)
                docV4 = true;
            else if (tabDocs[i] instanceof CatiaV5Document)
                v5Docs.addElement(tabDocs[i]);
            }
        // sans document V4, on retourne les documents V5
        if (!docV4)
            {
            // Without a V4 document, the V5 documents are returned in list order, giving an empty
            // array when there are none.
            docs = new Document[v5Docs.size()];
            v5Docs.copyInto(docs);
            }
        else
            docs = new Document[1];
        return docs;
    }
    
    /**
     * donne le modele par lequel doit passer la projection quand il y a
     * plusieurs documents V5.
     * Note: l'index est utilise dans la liste des documents lue par
     * getModelsToProject. Si index==-1, prend le premier modele V5 de cette
     * liste.
     */
    public void setIndexOfModelToProject(int index)
    {
        indexOfModelToProject = index;
    }

    private float[][] multMatrix33(float a[][], float b[][])
    {
        // Each entry is row i of a times column j of b; for example, when a is the identity, the
        // product equals b.
        float[][] prod = new float[3][3];
        for (int i = 0; i < 3; i++)
            {
            for (int j = 0; j < 3; j++)
                {
                prod[i][j] = 0;
                for (int k = 0; k < 3; k++)
                    prod[i][j] += a[i][k] * b[k][j];
                }
            }
        return prod;
    }

}
