/*
 * Represents one scene element whose real state lives in a remote CATIA V5 session reached through
 * CORBA stubs. Selection is forwarded to the owning CatiaV5Model using the path element stub.
 * Visibility, color and bounding sphere go through the model's 3D viewer stub, keyed by the pick
 * path stub. The pick path can come from a constructor, from setRemotePickPath, or from
 * downloadBoundingSphere(path), which resolves it and stores it. Remote failures are printed and
 * swallowed, so callers get the cached color or a null sphere instead of an exception.
 */
package com.lanvebex.catweb.catiav5drv.nodes;

import com.lanvebex.catweb.analyseV5.EntityV5;
import com.lanvebex.catweb.catiav5drv.corba.CATBaseUnknownORB;
import com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORB;
import com.lanvebex.catweb.catiav5drv.corba.CATWebRemotePickPathORB;
import com.lanvebex.catweb.catiav5drv.corba.CATWebRemotePickPathORBHolder;
import com.lanvebex.catweb.catiav5drv.corba.CATWebViewer3DORB;
import com.lanvebex.catweb.catiav5drv.model.CatiaV5Model;
import com.lanvebex.catweb.catiav5drv.util.Trace;
import com.lanvebex.catweb.visu.scene.Model3DElement;
import com.lanvebex.catweb.visu.util.BoundingSphere;

import java.awt.Color;

import org.omg.CORBA.IntHolder;

public class CatiaV5Model3DElement extends Model3DElement
{

    /**
     * Remote component stub given to the first two constructors; the third constructor leaves it
     * null.
     */
    private CATBaseUnknownORB remoteObject = null;//stub du composant partiel
    private CatiaV5Model catiaV5Model = null;
    /**
     * Must be set through setPathElement before setSelected can reach the model; while it is null,
     * selection only writes a trace.
     */
    private CATIAPathElementORB pathEltStub = null;//On met le pathEltStub de l'élément partiel
    private EntityV5 entityV5;
    /**
     * Key the viewer uses to find this element; setVisible returns without any remote call while
     * it is null.
     */
    private CATWebRemotePickPathORB remotePickPathStub = null;
    /**
     * Local copy of the color. setColor writes it before its remote call and getColor writes it
     * after a successful read, so it is what getColor returns when the viewer call fails.
     */
    private Color color = Color.white;

    public CatiaV5Model3DElement(CatiaV5Model catiaV5Model, CATBaseUnknownORB remoteObject,EntityV5 entity1)
    {
        entityV5 = entity1;
        this.catiaV5Model = catiaV5Model;
        this.remoteObject = remoteObject;
        setRemote(true);
    }

    /**
     * Used for temporary elements, such as the leaf built while decoding a path in
     * CatiaV5Model3DGroup; getEntityV5 returns null for elements made by this constructor or the
     * next one.
     */
    public CatiaV5Model3DElement(CatiaV5Model catiaV5Model, CATBaseUnknownORB remoteObject)
    {
        System.out.println("Creation d'un element temporaire V5");
        this.catiaV5Model = catiaV5Model;
        this.remoteObject = remoteObject;
        setRemote(true);
    }

    /**
     * Gives the element a pick path at once, so the viewer-based methods work without a later
     * setRemotePickPath.
     */
    public CatiaV5Model3DElement(CatiaV5Model catiaV5Model, CATWebRemotePickPathORB remotePickPathStub)
    {
        System.out.println("Creation d'un element temporaire V5");
        this.catiaV5Model = catiaV5Model;
        this.remotePickPathStub = remotePickPathStub;
        setRemote(true);
    }

    /**
     * The flag decides between adding the path element to the model's selection and removing it
     * from it.
     */
    public void setSelected(boolean flag)
    {
        System.out.println("adding a path to HSO");
        if (pathEltStub == null)
            Trace.println("Trying to highlight a CatiaV5Model3DElement whose pathEltStub is not set...");
        else
        {
            if (flag)
                catiaV5Model.addToSelection(pathEltStub);
            else
                catiaV5Model.removeFromSelection(pathEltStub);
        }
    }

    /**
     * Writes the inherited remote flag; every constructor here sets it to true.
     */
    public void setRemote(boolean flag)
    {
        remote = flag;
    }

    public void setPathElement(CATIAPathElementORB pathElementStub)
    {
        pathEltStub = pathElementStub;
    }

    public CATIAPathElementORB getPathElement()
    {
        return pathEltStub;
    }


    public void setRemotePickPath(CATWebRemotePickPathORB remotePickPathStub)
    {
        this.remotePickPathStub = remotePickPathStub;
    }

    public EntityV5 getEntityV5()
    {
        return entityV5;
    }

    public void setVisible(boolean flag)
    {
        if (remotePickPathStub == null) return;
        CATWebViewer3DORB remoteViewer = catiaV5Model.getViewer3DStub();
        try
        {
            remoteViewer.setElementVisibility(remotePickPathStub, flag);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public void setColor(Color color)
    {
        this.color = color;
        CATWebViewer3DORB remoteViewer = catiaV5Model.getViewer3DStub();
        try
        {
            remoteViewer.setElementColor(remotePickPathStub, color.getRed(), color.getGreen(), color.getBlue());
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * The color components come back through CORBA IntHolder out-parameters; for example, a reply
     * of 255, 0, 0 becomes pure red and replaces the cached color.
     */
    public Color getColor()
    {
        CATWebViewer3DORB remoteViewer = catiaV5Model.getViewer3DStub();
        try
        {
            IntHolder red = new IntHolder();
            IntHolder green = new IntHolder();
            IntHolder blue = new IntHolder();
            remoteViewer.getElementColor(remotePickPathStub, red, green, blue);
            int r = red.value;
            int g = green.value;
            int b = blue.value;
            System.out.println("Element color : " + r + ", " + g + ", " + b);
            color = new Color(r, g, b);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return color;
    }

    //Bounds:

    public com.lanvebex.catweb.visu.util.BoundingSphere downloadBoundingSphere()
    {
        try
        {
            CATWebViewer3DORB remoteViewer = catiaV5Model.getViewer3DStub();
            // The viewer returns five floats, passed in order to the BoundingSphere constructor; a
            // shorter array throws, and the catch turns that into null.
            float bs[] = remoteViewer.getElementBoundingSphere(remotePickPathStub);
            return new com.lanvebex.catweb.visu.util.BoundingSphere(bs[0], bs[1], bs[2], bs[3], bs[4]);
        } catch (Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Resolves the pick path from an element path first. A nonzero status returns null and keeps
     * the old pick path. Success replaces the stored pick path, so later setVisible, setColor and
     * getColor calls act on this element path.
     */
    public com.lanvebex.catweb.visu.util.BoundingSphere downloadBoundingSphere(CATIAPathElementORB path)
    {
        try
        {
            CATWebViewer3DORB remoteViewer = catiaV5Model.getViewer3DStub();
            CATWebRemotePickPathORBHolder pickPathH = new CATWebRemotePickPathORBHolder();
            int status = remoteViewer.getPickPathfromElementPath(path, pickPathH);
            if (status != 0) return null;
            remotePickPathStub = pickPathH.value;
            float bs[] = remoteViewer.getElementBoundingSphere(remotePickPathStub);
            return new com.lanvebex.catweb.visu.util.BoundingSphere(bs[0], bs[1], bs[2], bs[3], bs[4]);
        } catch (Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
    }

}
