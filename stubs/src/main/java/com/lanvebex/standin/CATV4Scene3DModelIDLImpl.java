/*
 * Part of the stand-in for the product servers (see ProductServerHost): the 3D scene
 * (CATV4Scene3DModelIDL) of a CATIA V4 server, which renders the documents the V4 kernel loads.
 * There is no CAD kernel here, so the scene stays empty: it keeps the viewpoint, screen size,
 * colours and options it is given, reframes on nothing, and every document, pick and rendering
 * asked of it fails with the status of a document the server could not load.
 */
package com.lanvebex.standin;

import com.lanvebex.catweb.base.catlet.model.AssemblyBranchIDL;
import com.lanvebex.catweb.base.catlet.model.CDMDocumentIDL;
import com.lanvebex.catweb.base.catlet.model.DocumentIDL;
import com.lanvebex.catweb.base.catlet.model.PickedData;
import com.lanvebex.catweb.base.catlet.model.PickedInfo;
import com.lanvebex.catweb.base.catlet.model.Scene3DFormat;
import com.lanvebex.catweb.base.catlet.model.VisuOption;
import com.lanvebex.catweb.base.catlet.model._CATV4Scene3DModelIDLImplBase;

import java.util.Hashtable;

import org.omg.CORBA.ShortHolder;

public class CATV4Scene3DModelIDLImpl extends _CATV4Scene3DModelIDLImplBase
{
    /** Status of a request: done, or nothing loaded to do it on. */
    static final short DONE = 0;
    static final short NOT_LOADED = 1;

    /** Length of a document's UUID. */
    static final int UUID_LENGTH = 16;

    /** Length of a viewpoint: eye, sight, up, vertical direction and focus distance, with room for its projection. */
    static final int VIEWPOINT_LENGTH = 16;

    private float[] viewpoint = new float[VIEWPOINT_LENGTH];
    private float aspectRatio;
    private short screenHeight;
    private short[] background = new short[3];
    private boolean wireframe;
    private float clashSag;
    private final Hashtable visuOptions = new Hashtable();

    // ------------------------------------------------------------------
    // Documents: none can be loaded

    public byte[] openDocument(String filename, ShortHolder s)
    {
        return notLoaded(s);
    }

    public byte[] openDocumentInDeclaratif(String filename, String declaratif, String behavior, ShortHolder s)
    {
        return notLoaded(s);
    }

    public byte[] openAssemblyBranch(AssemblyBranchIDL branch, ShortHolder s)
    {
        return notLoaded(s);
    }

    public byte[] openCDMDocument(CDMDocumentIDL doc, ShortHolder s)
    {
        return notLoaded(s);
    }

    public void closeDocument(byte[] renderID, ShortHolder s)
    {
        s.value = NOT_LOADED;
    }

    public String getDocumentName(byte[] renderID, ShortHolder s)
    {
        s.value = NOT_LOADED;
        return "";
    }

    public DocumentIDL[] getDocumentsInSession(byte[] sessionID, ShortHolder s)
    {
        s.value = NOT_LOADED;
        return new DocumentIDL[0];
    }

    public void moveDocument(byte[] renderID, float[] matrix, ShortHolder s)
    {
        s.value = NOT_LOADED;
    }

    public String generateVRML(byte[] renderID, ShortHolder s)
    {
        s.value = NOT_LOADED;
        return "";
    }

    /** The current scene holds no document. */
    public byte[] getCurrentScene(ShortHolder s)
    {
        return notLoaded(s);
    }

    /** No renderer: no scene is sent. */
    public org.omg.CORBA.Object transferScene(Scene3DFormat format, ShortHolder s)
    {
        s.value = NOT_LOADED;
        return null;
    }

    /** No renderer: no image is made. */
    public byte[] getCompressedImage(ShortHolder s)
    {
        s.value = NOT_LOADED;
        return new byte[0];
    }

    // ------------------------------------------------------------------
    // Picks: there is nothing to pick

    public PickedInfo getPickPath(short x, short y, ShortHolder s)
    {
        s.value = NOT_LOADED;
        return emptyPick();
    }

    public PickedInfo reconstructPickPath(byte[] renderID)
    {
        return emptyPick();
    }

    public void highlight(PickedData[] pickPath, ShortHolder s)
    {
        s.value = NOT_LOADED;
    }

    public void highlightElement(PickedData[] pickPath, ShortHolder s)
    {
        s.value = NOT_LOADED;
    }

    public float[] reframeOnDocument(PickedData[] pickPath, ShortHolder s)
    {
        s.value = NOT_LOADED;
        return viewpoint.clone();
    }

    public float[] reframeOnElement(PickedData[] pickPath, ShortHolder s)
    {
        s.value = NOT_LOADED;
        return viewpoint.clone();
    }

    public void setShowDocument(boolean showing, PickedData[] pickPath, ShortHolder s)
    {
        s.value = NOT_LOADED;
    }

    public void setShowElement(boolean showing, PickedData[] pickPath, ShortHolder s)
    {
        s.value = NOT_LOADED;
    }

    public void getDocumentRGBAColor(PickedData[] pickPath, ShortHolder r, ShortHolder g, ShortHolder b, ShortHolder a, ShortHolder s)
    {
        r.value = g.value = b.value = a.value = 0;
        s.value = NOT_LOADED;
    }

    public void setDocumentRGBAColor(PickedData[] pickPath, short r, short g, short b, short a, ShortHolder s)
    {
        s.value = NOT_LOADED;
    }

    public float[] getBoundingSphereOfModel(PickedData[] pickPath, ShortHolder s)
    {
        s.value = NOT_LOADED;
        return new float[4];
    }

    public float[] getBoundingSphereOfElement(PickedData[] pickPath, ShortHolder s)
    {
        s.value = NOT_LOADED;
        return new float[4];
    }

    /** The bounding sphere of the empty scene: centre at the origin, radius 0. */
    public float[] getBoundingSphere()
    {
        return new float[4];
    }

    // ------------------------------------------------------------------
    // The view: kept as given

    public void setViewpoint(float[] vptipt, ShortHolder sh)
    {
        if (vptipt != null) {
            viewpoint = new float[Math.max(VIEWPOINT_LENGTH, vptipt.length)];
            System.arraycopy(vptipt, 0, viewpoint, 0, vptipt.length);
        }
        sh.value = DONE;
    }

    public float[] getViewpoint(ShortHolder s)
    {
        s.value = DONE;
        return viewpoint.clone();
    }

    /** Reframing the empty scene leaves the viewpoint as it is. */
    public float[] getReframedViewpoint(ShortHolder s)
    {
        s.value = DONE;
        return viewpoint.clone();
    }

    public void setScreenSize(float width, short height, ShortHolder s)
    {
        aspectRatio = width;
        screenHeight = height;
        s.value = DONE;
    }

    public void setVisuOption(VisuOption option, short value)
    {
        if (option != null)
            visuOptions.put(Integer.valueOf(option.value()), Short.valueOf(value));
    }

    public void setSceneBackgroundColor(short r, short g, short b)
    {
        background = new short[] { r, g, b };
    }

    public void getSceneBackgroundColor(ShortHolder r, ShortHolder g, ShortHolder b)
    {
        r.value = background[0];
        g.value = background[1];
        b.value = background[2];
    }

    /** No specular lighting without a renderer. */
    public boolean isSpecularAvailable()
    {
        return false;
    }

    public boolean getWireframe()
    {
        return wireframe;
    }

    public void setWireframe(boolean onOff)
    {
        wireframe = onOff;
    }

    public float getClashSag()
    {
        return clashSag;
    }

    public void setClashSag(float sag)
    {
        clashSag = sag;
    }

    /** Clipping planes cut nothing in the empty scene. */
    public void addClippingPlanes(short count, float[] points, float[] rad)
    {
    }

    public void removeClippingPlanes()
    {
    }

    private static byte[] notLoaded(ShortHolder s)
    {
        s.value = NOT_LOADED;
        return new byte[UUID_LENGTH];
    }

    private static PickedInfo emptyPick()
    {
        return new PickedInfo((short) 0, new PickedData[0], new float[3]);
    }
}
