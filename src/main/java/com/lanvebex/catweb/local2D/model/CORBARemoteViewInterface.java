/*
 * Fetches rendered 2D images from a remote CORBA scene for the area the local 2D viewpoint shows.
 * setImageSize must run first: getImage returns null while either stored remote dimension is still
 * zero. getImage resolves the visualised document, reads the model bounding box from its scene
 * node, and turns the viewpoint into percentage bounds with getBounds. It then sends those bounds
 * and asks the server for a compressed image. The size of each decoded image is kept and used on
 * the next call to getBounds. Each remote call is made while holding a lock on the remote scene
 * object.
 */
package com.lanvebex.catweb.local2D.model;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.catlet.documents.DocumentNode;
import com.lanvebex.catweb.catlet.model.CATCompressedImageIDLHelper;
import com.lanvebex.catweb.catlet.util.CORBAError;
import com.lanvebex.catweb.catlet2D.documents.Scene2DManager;
import com.lanvebex.catweb.catlet2D.model.CATV4Scene2DModelNlsIDL;
import com.lanvebex.catweb.catlet2D.model.Scene2DFormat;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.DocumentV4;
import com.lanvebex.catweb.documents.DraftDocument;
import com.lanvebex.catweb.documents.OverlayDocument;
import com.lanvebex.catweb.local2D.util.Trace;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.scene.Model2DGroup;
import com.lanvebex.catweb.visu.scene.Scene;
import com.lanvebex.catweb.visu.util.BoundingBox2D;
import com.lanvebex.catweb.visu.util.CATCompressedDepthBuffer;
import com.lanvebex.catweb.visu.util.CATCompressedImage;
import com.lanvebex.catweb.visu.util.Viewpoint;
import com.lanvebex.catweb.visu.util.Viewpoint2D;
import com.lanvebex.catweb.visu.util.Viewpoint3D;
import com.lanvebex.catweb.visu.view.RemoteViewInterface;
import com.lanvebex.catweb.visu.vrd.PickPathList;
import com.lanvebex.catweb.visu.vrd.ViewProjection;

import org.omg.CORBA.ShortHolder;

public class CORBARemoteViewInterface implements RemoteViewInterface {
	/**
	 * Every remote call in this class is made inside synchronized(remoteScene), so calls from
	 * several views sharing one scene stub are serialised.
	 */
	CATV4Scene2DModelNlsIDL remoteScene;
	Scene localScene;
	Scene2DManager scene2DManager;
	/** last bounds sent to the server*/
	float[] bounds =new float[4];
	float scale = 1.0f;
	ShortHolder ier = new ShortHolder((short)0);
	int remoteWidth = 0;
	int remoteHeight = 0;
	float[] catiaModelBounds=new float[4];
	/**
	 * Set by getImage from the scene node and read by getBounds; getBounds returns null until it
	 * is set.
	 */
	BoundingBox2D bbox=null;

	/**
	 * Size of the last decoded image, 0 until one arrives; getBounds uses it to place the image
	 * corners within the window.
	 */
	protected int imageWidth = 0;
	protected int imageHeight = 0;

	public CORBARemoteViewInterface(CATV4Scene2DModelNlsIDL myRemoteScene,Scene myLocalScene,Scene2DManager manager) {
		super();
		remoteScene=myRemoteScene;
		localScene=myLocalScene;
		scene2DManager=manager;
	}

	public void dispose(){}

	/**
	 * Stores the remote image size and sends the matching scale factor to the server.
	 */
	synchronized public void setImageSize(int width, int height) {
		remoteWidth = width;
		remoteHeight = height;
		synchronized (remoteScene) {
			try {
				// The scale is the larger of the two ratios to 896; e.g. 1792x896 gives 2.0 and
				// 1.0, so 2.0 is sent.
				float scaleWidth=(float)width/896;
				float scaleHeight=(float)height/896;
				if (scaleWidth>scaleHeight) scale=scaleWidth; else scale=scaleHeight;

				remoteScene.setScaleFactor(scale);
			} catch (Exception e) {
				CORBAError.setError (0,e.getMessage());
				Trace.println("CORBA error in sending viewpoint to server");
			}
		}
	}

	/**
	 * Maps the remote node's document to its version-4 document: a draft gives its father, an
	 * overlay gives its last parent, and a plain DocumentV4 gives itself. The method returns null
	 * when there is no manager or node, when the node is hidden, or when no mapping applies.
	 */
	public DocumentV4 getVisualizedDocument(){
		if(scene2DManager==null){
			Trace.println("getImage: Scene2DManager is null !!!");
			return null;
		}
		DocumentNode remoteDocumentNode=scene2DManager.getRemoteDocumentNode();
		Trace.println("RemoteDocumentNode= "+remoteDocumentNode);

		if(remoteDocumentNode==null || remoteDocumentNode.isHidden())
			return null;
		
		DocumentV4 documentV4=null;

		Document document=remoteDocumentNode.getDocument();
		if (document instanceof DraftDocument)
			documentV4=((DraftDocument)document).getFatherDocument();
		else
			if (document instanceof OverlayDocument){
				DocumentV4[] documents=((OverlayDocument)document).getParents();
				//we always take the last parent
				if (documents !=null && documents.length > 0)
					documentV4=documents[documents.length-1];
			}else
				if (document instanceof DocumentV4) 
					documentV4=(DocumentV4)document;

		if(documentV4==null){
			Trace.println("getImage: DocumentV4 is null !!!");
			return null;
		}

		return documentV4;
	}
	
	/**
	 * Grabs the current image from the remote process.
	 * @param viewpoint the viewpoint used for the grabbing
	 * @return the image if it has been grabbed correctly, null otherwise.
	 */
	synchronized public CATCompressedImage getImage(Viewpoint viewpoint) {
		DocumentV4 documentV4=getVisualizedDocument();
		
		if(documentV4==null)
			return null;
		DocumentNode remoteDocumentNode=scene2DManager.getRemoteDocumentNode();
		// The bounding box must be read here, before getBounds is called, because getBounds reads
		// it from the bbox field.
		Model2DGroup sg = (Model2DGroup)remoteDocumentNode.getSceneNode();
		if (sg == null)
			return null;
		//we get the catia boundingbox.
		bbox=sg.getBoundingBox();

		if (remoteWidth == 0 || remoteHeight == 0)
			return null;
		// Only 2D viewpoints are handled; any other viewpoint returns null before the waiting
		// cursor is shown.
		if (viewpoint instanceof Viewpoint2D) {
			CommonSupport.showWaitingCursor();
			// If bbox or the viewpoint is null no bounds are sent and no image is grabbed.
			float[] newBounds=getBounds((Viewpoint2D)viewpoint,remoteWidth, remoteHeight);
			if (newBounds == null) {
				CommonSupport.hideWaitingCursor();
				return null;
			}
			// Stored only after a successful compute, so getBounds() still returns the previous
			// bounds when this call bails out early.
			bounds=newBounds;
			synchronized (remoteScene) {
				try {
					remoteScene.setBounds(bounds);
				} catch (org.omg.CORBA.SystemException e) {
					CommonSupport.hideWaitingCursor();
					CORBAError.setError (0,e.getMessage());
					e.printStackTrace();
					return null;
				}
			}
		} else { return null; }
		CATCompressedImage image = null;
		byte[] bytes=null;

		synchronized (remoteScene) {
			try {
				// The server renders the document chosen by its getMnum value in the compressed 2D
				// format; the CORBA reply is narrowed and its byte payload taken out.
				bytes=CATCompressedImageIDLHelper.narrow(remoteScene.transferScene(Scene2DFormat.compressed2D, documentV4.getMnum())).value();
			} catch (org.omg.CORBA.SystemException e) {
				e.printStackTrace();
				CommonSupport.hideWaitingCursor();
				CORBAError.setError (0,e.getMessage());
				e.printStackTrace();
				return null;
			}
		}
		
		if (bytes != null) {		
			// A null or empty payload falls through to the common exit, which hides the cursor and
			// returns null.
			if (bytes.length != 0){				
				image = new CATCompressedImage(bytes, 1);
				// These sizes feed the corner calculation in the next getBounds call.
				imageWidth = image.getWidth();
				imageHeight = image.getHeight();
				
				CommonSupport.hideWaitingCursor();
				return image;
			}
		}
		CommonSupport.hideWaitingCursor();
		
		Trace.println("ERROR while getting the Image, image is null!!!");
		return null;
	}

	public CATCompressedDepthBuffer getDepthBuffer(Viewpoint3D viewpoint3D) {
		return null;
	}  

	public synchronized PickPathList pick(int x, int y, Viewpoint viewpoint) { return null; }
	public synchronized Viewpoint3D getReframedViewpoint(Node node) { return null; }

	/**
	 * Returns a copy, so callers cannot change the stored bounds.
	 */
	public float[] getBounds () {
		float rb[] =  new float[4];
		System.arraycopy(bounds,0,rb,0,4);
		return rb;
	}

	/**
	 * Returns the array itself, not a copy.
	 */
	public float[] getCATPixelImageBounds() {
		return catiaModelBounds;
	}
	
	/**
	* Computes the visible region, in percent of the model bounding box, for an ortho 2d view.
	*/
	public float[] getBounds( Viewpoint2D cameraV2D,int imgWidth, int imgHeight) {
		//bbox is the bounding box of the catia document in Catlet coordinates
    if (cameraV2D== null) {
      return null;
    }
    if(bbox==null){
    	return null;
    }
    
    // The result is ordered as left, right, then two vertical values, each in percent of the model
    // box's width or height.
    float r[] = new float[4];
    float tempXYZ1[]=new float[3];
    float tempXYZ2[]=new float[3];
    float worldXYZ1[]=new float[3];
    float worldXYZ2[]=new float[3];
    ViewProjection projection= new ViewProjection();

    //first we initialize the view
    projection.setViewport(0, 0, imgWidth, imgHeight);
    projection.setProjectionMatrix(cameraV2D.getProjectionMatrix(imgWidth,imgHeight));
    //window corners of the last received image
    tempXYZ1[0]=(imgWidth-imageWidth)/2.0f;        tempXYZ1[1]=imgHeight+(imageHeight-imgHeight)/2; tempXYZ1[2]=0.f;
    tempXYZ2[0]=imgWidth+(imageWidth-imgWidth)/2;  tempXYZ2[1]=(imgHeight-imageHeight)/2;          tempXYZ2[2]=0.f;
    //converted into Catlet coord real dimensions
    projection.windowToWorld(tempXYZ1,worldXYZ1);
    projection.windowToWorld(tempXYZ2,worldXYZ2);
    //the bbox(catia bounding box) is in the Catlet coord
    //we make them starting in 0
    worldXYZ1[0]-= bbox.getMin().x;
    worldXYZ1[1]-= bbox.getMax().y;
    worldXYZ2[0]-= bbox.getMin().x;
    worldXYZ2[1]-= bbox.getMax().y;

    // For example, with a box 200 wide whose min x is 50, a world x of 150 gives 100*(150-50)/200
    // = 50 percent.
    r[0]=100.f*worldXYZ1[0]/bbox.getWidth();
    r[1]=100.f*worldXYZ2[0]/bbox.getWidth();
    r[3]=-100.f*worldXYZ1[1]/bbox.getHeight();
    r[2]=-100.f*worldXYZ2[1]/bbox.getHeight();

    // The right edge is recomputed as left plus the vertical span, so the horizontal and vertical
    // percentage spans come out equal.
    r[1]=r[0]+r[3]-r[2];
		return r;
	}
}
