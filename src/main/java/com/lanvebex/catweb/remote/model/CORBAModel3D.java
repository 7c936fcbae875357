/*
 * Represents a remote document, or the session root, as a group node whose pick path and remote
 * scene reference its CORBAElement3D children reuse through getRemoteScene. addChild and
 * buildPickRecord route a pick path down the child tree to the deepest matching sub-model or an
 * existing element, and create a new element when nothing matches. Bounding volumes are fetched by
 * the inherited uuid, and geometry is loaded by queuing an HCGDecoder on the owning RemoteModel3D.
 * Visibility, highlight, color and transform changes are sent to the remote scene while holding a
 * lock on it, and a transform set before the uuid has a byte id is applied later from setUUID.
 */
package com.lanvebex.catweb.remote.model;

import com.lanvebex.catweb.catlet.model.DocumentLoader;
import com.lanvebex.catweb.catlet.model.PickedData;
import com.lanvebex.catweb.catlet.util.CORBAError;
import com.lanvebex.catweb.catlet.util.PickPathUtilities;
import com.lanvebex.catweb.catlet3D.model.CATWebScene3DNlsIDL;
import com.lanvebex.catweb.documents.DocumentV4;
import com.lanvebex.catweb.remote.util.Trace;
import com.lanvebex.catweb.tools.model.UUID;
import com.lanvebex.catweb.tools.progress.DownloaderThread;
import com.lanvebex.catweb.visu.hcg.HCGDecoder;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.scene.Model3DGroup;
import com.lanvebex.catweb.visu.util.BoundingBox;
import com.lanvebex.catweb.visu.util.BoundingSphere;
import com.lanvebex.catweb.visu.util.Matrix4;
import com.lanvebex.catweb.visu.vrd.PickRecord;

import java.awt.Color;

import org.omg.CORBA.ShortHolder;
import org.omg.CORBA.SystemException;

public class CORBAModel3D extends Model3DGroup
{
    /**
     * The owning remote model, which supplies the DocumentLoader and runs the download tasks.
     */
    private RemoteModel3D model;
    private PickedData[] pickPath;
    private int uuid_index; // index of the uuid in the pickPath
    private CATWebScene3DNlsIDL remoteScene;
    private boolean highlighted = false;
    private boolean highlightEnabled = true;
    private boolean isASession = false;  //if it is the session root
    
    private Color color = null;
    private boolean transparency = false; // only there to know when to send a transparency alpha (0 or alpha if node previously invisible because of transparency)
    private int transparency_alpha = 0; 

    private boolean xformRequired = false; // if xform applied when corbamodel has no uuid yet

    public CORBAModel3D(RemoteModel3D model, PickedData[] pickPath, CATWebScene3DNlsIDL remoteScene)
    {
	this.model = model;
	this.pickPath = pickPath;
	this.remoteScene = remoteScene;
	remote = true;
    }

    /**
     * With isASession true this node is the session root, and setVisible and setHighlighted change
     * only local state.
     */
    public CORBAModel3D(RemoteModel3D model, PickedData[] pickPath, CATWebScene3DNlsIDL remoteScene, boolean isASession)
    {
	this.model = model;
	this.pickPath = pickPath;
	this.remoteScene = remoteScene;
	remote = true;
	this.isASession= isASession;
    }

 public void dispose()
    {
	Trace.println("CORBAModel3D.dispose()");
	 
}
    public PickedData[] getPickPath()
    {
	return pickPath;
    }

    public CATWebScene3DNlsIDL getRemoteScene()
    {
	return remoteScene;
    }

    public boolean undownloadGeometry()
    {
	// CORBAModel doesn't use the associated uuid to get the geometry
	// so call undownload geometry from parent
	if (!super._undownloadGeometry())
	    return false;
	return true;
    }

    /**
     * Uses the inherited uuid, so setUUID must have run first: both getters return null for a null
     * uuid. An invalid box is replaced by the box derived from a valid sphere. Bounds are then
     * validated here and invalidated in the parents so that they recompute.
     */
    public void downloadBoundings()
    {
	BoundingBox bb = getBoundingBox(uuid);
	BoundingSphere bs = getBoundingSphere(uuid);

	if (!bb.isValid())
	{
	    if (bs.isValid())
		bb = bs.toBoundingBox();
	}
	setBoundings(bb,bs,true);

	// notifies its parents that they have new boundings :
	validateBounds();
	invalidateParentsBounds();
    }
    
    /**
     * The part index is converted to element indices by the DocumentLoader, appended to this
     * model's pick path, and routed through addChild(PickedData[]). The result is null for a null
     * doc, a CORBA failure, or a routing result that is not an element, such as this model itself
     * when the resulting path equals its own.
     */
    public CORBAElement3D addChild(int partIndex, DocumentV4 doc)
    {
	if (doc == null)
	    return null;

	int[] parts = {partIndex};
	DocumentLoader dl = model.getDocumentLoader();
	try
	{
	    int[] new_elems = dl.getNumElePath(parts,doc);

	    Node n = addChild(PickPathUtilities.concatenatePickPath(pickPath,new_elems));
	    if (n == null || !(n instanceof CORBAElement3D))
	    {
		return null;
	    }

	    return (CORBAElement3D)n;
	}
	catch (org.omg.CORBA.SystemException sysExc)
	{
	    Trace.print("could not add element ");
	    Trace.print(partIndex);
	    Trace.print(" to model");
	    Trace.println(doc.getPathName());

	    return null;
	}
    }

    /**
     * Routing order: a path equal to this model's path returns this; otherwise children are
     * scanned in index order, and the first sub-model whose path PickPathUtilities.contains
     * matches takes over recursively, or the first matching element is returned as is. Only when
     * no child matches is a new element created.
     */
    public Node addChild(PickedData[] pp)
    {
	if (PickPathUtilities.equals(pickPath,pp))
	{
	    return this;
	}
	
	// checks if already present :
	for (int i = 0 ; i < numChildren() ; i++)
	{
	    Node n = getChild(i);
	    if (n instanceof CORBAModel3D)
	    {
		CORBAModel3D cm = (CORBAModel3D)n;

		if (PickPathUtilities.contains(pp,cm.getPickPath()))
		{
		    return cm.addChild(pp);
		}
	    }
	    else if (n instanceof CORBAElement3D)
	    {
		CORBAElement3D ce = (CORBAElement3D)n;
		if (PickPathUtilities.contains(ce.getPickPath(),pp))
		{
		    return ce;
		}
	    }
	}
	CORBAElement3D cp = new CORBAElement3D(pp);
	// The new element is attached only when the remote scene confirms it is graphical, but it is
	// returned either way, so a caller may receive a detached node.
	if (cp.isAGraphicalNode(this)) addChild(cp);
	return cp;
    }
    
    /**
     * Appends to pr.list each sub-model along the route and then the exact matching element.
     * Unlike addChild, a new element is attached without the graphical check. A path equal to this
     * model's path appends nothing.
     */
    public void buildPickRecord(PickRecord pr, PickedData[] pp)
    {
	if (PickPathUtilities.equals(pickPath,pp))
	    return;

	// checks if already present :
	for (int i = 0 ; i < numChildren() ; i++)
	{
	    Node n = getChild(i);
	    if (n instanceof CORBAModel3D)
	    {
		CORBAModel3D cm = (CORBAModel3D)n;
		if (PickPathUtilities.contains(pp,cm.getPickPath()))
		{
		    pr.list.addElement(cm);
		    cm.buildPickRecord(pr,pp);
		    return;
		}
	    }
	    else if (n instanceof CORBAElement3D)
	    {
		CORBAElement3D ce = (CORBAElement3D)n;
		if (PickPathUtilities.equals(ce.getPickPath(),pp))
		{
		    pr.list.addElement(ce);
		    return;
		}
	    }
	}
	CORBAElement3D newCE = new CORBAElement3D(pp);
	addChild(newCE);
	pr.list.addElement(newCE);
    }
    
    public BoundingBox getBoundingBox(UUID uuid)
    {
	float[] values = null;

	if (uuid == null)
	    return null;

	// send a Corba View3D.getBoundingBoxFromUUID
	synchronized (remoteScene)
	{
	    try
	    {
		values = remoteScene.getBoundingBoxFromUUID(uuid.get());
	    }
	    catch (org.omg.CORBA.SystemException sysExc)
	    {
		sysExc.printStackTrace();
		// The error is recorded and the method goes on with null values, which yields a default
		// box.
		CORBAError.setError(0, sysExc.getMessage());
	    }
	}

        BoundingBox bb = new BoundingBox();

        if ((values != null) && (values.length == 6))
        {
	    // The six floats are passed to set in swapped halves, the last three first; any length
	    // other than 6 leaves a default BoundingBox.
	    bb.set(values[3],values[4],values[5],values[0],values[1],values[2]);
	}

	Trace.print("Bounding Box= ");
	Trace.println(bb);

	return bb;
    }

    public BoundingSphere getBoundingSphere(UUID uuid)
    {
	float[] values = null;

	if (uuid == null)
	{
	    return null;
	}

	// send a Corba View3D.getBoundingSphereFromUUID
	synchronized (remoteScene)
	{
	    try
	    {
		values = remoteScene.getBoundingSphereFromUUID(uuid.get());
	    }
	    catch (org.omg.CORBA.SystemException sysExc)
	    {
		sysExc.printStackTrace();
		CORBAError.setError(0, sysExc.getMessage());
	    }
	}

	BoundingSphere bs = new BoundingSphere();

	if ((values != null) && (values.length == 4))
	    bs.set(values[0],values[1],values[2],values[3]);

	Trace.print("Bounding Sphere= ");
	Trace.println(bs);

	return bs;
    }

    /**
     * Decoding is queued on the model and started there, so true only means the task was queued,
     * not that geometry arrived.
     */
    public boolean downloadGeometry(DownloaderThread loader)
    {
	HCGDecoder decoder = new HCGDecoder(this,true,true);
	model.addTask(decoder, loader);
	model.startDownload(true);
	
	return true;
    }

    public void setVisible(boolean v)
    {
	ShortHolder ier = new ShortHolder((short)0);

	super.setVisible(v);

	// The local flag is already set at this point, so the session root changes visibility only
	// locally.
	if (isASession)
	    {
		// the session root has no pick path to send
		Trace.println("CORBAModel3D has a null PickPath");
		return;
	    }
	// do a CORBArequest
	synchronized (remoteScene)
	{
	    try
	    {
		remoteScene.setShowDocument(v,pickPath,ier);
	    }
	    catch (SystemException e)
	    {
		e.printStackTrace();
		CORBAError.setError(0, e.getMessage());
		Trace.println("CORBA error while showing/hiding document");
	    }
	}
	if(ier.value != 0)
	{
	    Trace.println("Couldn't hide/show model");
	}
    }

    public void setSelected(boolean v)
    {
	selected = v;
    }
    
    /**
     * Recurses only into CORBAModel3D children; CORBAElement3D children keep their own highlight
     * state.
     */
    public void setHighlightedWithChildren(boolean v)
    {
	setHighlighted(v);

	for (int i = 0 ; i < children.size() ; i++)
	{
	    Node n = (Node)children.elementAt(i);
	    if (n instanceof CORBAModel3D)
	    {
		((CORBAModel3D)n).setHighlightedWithChildren(v);
	    }
	}
    }

    // highlight node in scene :
    public void setHighlighted(boolean v)
    {
        if(v == highlighted) return;

	// The flag is stored before the null-path and session checks, so those cases update local
	// state without telling the remote scene.
	highlighted = v;
	
	if (pickPath == null)
	    return;

	if(isASession == true){ return;} // session root is not highlighted in the remote scene

	ShortHolder ier = new ShortHolder((short)0);

	// sends a corba call :
	synchronized (remoteScene)
	{
	    try
	    {
		remoteScene.highlight(pickPath,ier);
	    }
	    catch (SystemException e)
	    {
		e.printStackTrace();
		CORBAError.setError(0, e.getMessage());
		Trace.println("CORBA error while highlighting");
	    }
	}
	// end
	
	if(ier.value != 0)
	{
	    Trace.println("Couldn't highlight model");
        }
    }
    
    /**
     * The pick path is rewritten to carry the new uuid. If setXForm ran while the uuid had no byte
     * id, it is called again now with getXForm().
     */
    public void setUUID(UUID id)
    {
	uuid = id;
	
	// modifies the uuid of the pickPath
	if (pickPath != null)
	{
	    uuid_index = PickPathUtilities.findUUIDIndex(pickPath, uuid.get());
	    pickPath = PickPathUtilities.setTo(pickPath,uuid.get());
	}
	
	// apply xform :
	if (xformRequired)
	    setXForm(getXForm());
    }

    /**
     * Unlike CORBAElement3D, nothing is fetched remotely: this returns only the value last stored
     * or read back.
     */
    public int getTransparencyAlpha()
    {
	return transparency_alpha;
    }
    
    public void setTransparencyAlpha(byte alpha)
    {
	transparency_alpha = alpha;
	
	if (transparency)
	{
	    Color col = getColor();
	    // transparency becomes true only in _setColor and _getColor right after color is assigned,
	    // so getColor is not null here.
	    _setColor(col.getRed(),col.getGreen(),col.getBlue(),alpha);
	}
    }
    
    public void setTransparency(boolean activate)
    {
	// A null color means this node has never been colored through this class, so no alpha is sent.
	if (color == null) // has not changed its color : no need to change transparency
	    return;

	if (activate == transparency)
	    return;

	transparency = activate;
	int alpha = 0;
	// Turning transparency off sends alpha 0, and on success _setColor stores that 0 in
	// transparency_alpha. For example, a stored 120 becomes 0 after switching off, so switching
	// back on sends 0.
	if (transparency) alpha = transparency_alpha;
	// else it is set to 0 
	Color col = getColor();
	_setColor(col.getRed(),col.getGreen(),col.getBlue(),alpha);
    }
    
    /**
     * Returns null until a color has been set or read back; no remote query is made here.
     */
    public Color getColor()
    {
	return color;
    }
    
    public void setColor(Color col)
    {
	int alpha = 0;
	if (transparency) alpha = transparency_alpha;
	// The first color is always sent; after that a color is sent only when its RGB differs from
	// the cached one.
	if (color == null)
	{
	    _setColor(col.getRed(),col.getGreen(),col.getBlue(),alpha);
	}
	else if (!(color.getRed() == col.getRed() && color.getGreen() == col.getGreen() && color.getBlue() == col.getBlue()))
	{
	    _setColor(col.getRed(),col.getGreen(),col.getBlue(),alpha);
	}
    }

    /**
     * Reads RGBA from the remote scene and caches it like CORBAElement3D.getColor. A CORBA
     * exception caches black with alpha 0; a nonzero ier is only logged.
     */
    private Color _getColor()
    {
	ShortHolder ier = new ShortHolder((short)0);

	ShortHolder r = new ShortHolder((short)0);
	ShortHolder g = new ShortHolder((short)0);
	ShortHolder b = new ShortHolder((short)0);
	ShortHolder t = new ShortHolder((short)0);

	int[] rgba = new int[4];

	// sends a corba call :
	try
	{
	    synchronized (remoteScene)
	    {
		remoteScene.getDocumentRGBAColor(pickPath,r,g,b,t,ier);
	    }
	    rgba[0] = r.value;
	    rgba[1] = g.value;
	    rgba[2] = b.value;
	    rgba[3] = t.value;
	}
	// end
	catch (org.omg.CORBA.SystemException sysExc)
	{
	    sysExc.printStackTrace();
	    CORBAError.setError(0, sysExc.getMessage());
	    rgba[0] = 0;
	    rgba[1] = 0;
	    rgba[2] = 0;
	    rgba[3] = 0;
	}
	
	if (ier.value != 0)
	{
	    Trace.println("couldn't obtain rgba colors");
	}
	
	color = new Color(rgba[0],rgba[1],rgba[2]);
	transparency_alpha = rgba[3];
	if (transparency_alpha > 0) transparency = true;

	return color;
    }

    /**
     * Values are narrowed to short for the call. The cache and transparency flag change only after
     * the call succeeds with ier 0.
     */
    private void _setColor(int r, int g, int b, int t)
    {
	ShortHolder ier = new ShortHolder((short)0);
	try
	{
	    // sends a corba call :
	    synchronized (remoteScene)
	    {
		remoteScene.setDocumentRGBAColor(pickPath,(short)r,(short)g,(short)b,(short)t,ier);
	    }
	}
	// end
	catch (org.omg.CORBA.SystemException sysExc)
	{
	    sysExc.printStackTrace();
	    CORBAError.setError(0, sysExc.getMessage());
	    return;
	}
	if (ier.value != 0)
	{
	    Trace.println("couldn't set rgba colors");
	    return;
	}


	color = new Color(r,g,b);
	transparency_alpha = t;
	if (transparency_alpha > 0) transparency = true;
    }    
    
    /**
     * Locks this node and, inside, the remote scene. Without a byte id nothing is stored or sent;
     * only xformRequired is set so that setUUID calls this again.
     */
    public synchronized void setXForm(Matrix4 m)
    {
	// if the CORBAModel doesn't have uuid yet, mark that it has to apply xform...
	if (this.uuid.getByteId() == null)
	{
	    xformRequired = true;
	    return;
	}
	xformRequired = false;
	
	super.setXForm(m);

	// A null or identity transform is stored locally but not sent.
	if(getXForm() != null && !getXForm().isIdentity())
	{
	    ShortHolder ier = new ShortHolder((short)0);
	    float[] mat = new float[12];
	    
	    float[] val = getXForm().getValue();
	    
	    // Matrix4 is a row Major matrix
	    mat[0] = val[0]; mat[3] = val[4]; mat[6] = val[8];  mat[9]  = val[12];
	    mat[1] = val[1]; mat[4] = val[5]; mat[7] = val[9];  mat[10] = val[13];
	    mat[2] = val[2]; mat[5] = val[6]; mat[8] = val[10]; mat[11] = val[14];
	    
	    // sends a corba call :
	    try
	    {
		synchronized (remoteScene)
		{
		    remoteScene.moveDocument(this.uuid.getByteId(),mat,ier);
		}
	    }
	    // end
	    catch (org.omg.CORBA.SystemException sysExc)
	    {
		sysExc.printStackTrace();
		CORBAError.setError(0, sysExc.getMessage());
		return;
	    }
	    
	    if(ier.value != 0)
	    {
	      Trace.println("couldn't set xform");
	    }
	}
    }

    public void swapVisibleFlag()
    {
	// setVisible sends the remote call for the negated flag before super.swapVisibleFlag runs.
	setVisible(!isVisible());
	super.swapVisibleFlag();
    }
    
    public void recursiveSetVisible(boolean v)
    {
	setVisible(v);
	super.recursiveSetVisible(v);
    }

    public void updateBounds()
    {
	// Only marks the bounds valid; nothing is recomputed or fetched here.
	validateBounds();
    }
}
