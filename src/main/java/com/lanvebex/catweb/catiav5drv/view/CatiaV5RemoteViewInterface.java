/*
 * Adapts the visualization RemoteViewInterface to a CORBA viewer stub that the CatiaV5RemoteModel
 * supplies at construction. getImage and pick both flatten a Viewpoint3D into an 18-float array
 * and send it to the stub, and every stub call is made while holding
 * CatiaV5RemoteModel.applicationLock as well as this object's own monitor. getImage records the
 * viewpoint it renders, and the getReframedViewpoint methods clone that record and reframe it with
 * the width and height stored by setImageSize, so a Viewpoint3D must have gone through getImage
 * before reframing. A pick result is decoded into a PickRecord whose node list runs from the root
 * group down to the picked element.
 */
package com.lanvebex.catweb.catiav5drv.view;

import com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORB;
import com.lanvebex.catweb.catiav5drv.corba.CATWebPickPathORB;
import com.lanvebex.catweb.catiav5drv.corba.CATWebPickPathORBHolder;
import com.lanvebex.catweb.catiav5drv.corba.CATWebViewer3DORB;
import com.lanvebex.catweb.catiav5drv.model.CatiaV5RemoteModel;
import com.lanvebex.catweb.catiav5drv.nodes.CatiaV5Model3DElement;
import com.lanvebex.catweb.catiav5drv.nodes.CatiaV5Model3DGroup;
import com.lanvebex.catweb.catiav5drv.util.Trace;
import com.lanvebex.catweb.visu.nodes.Group;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.util.CATCompressedDepthBuffer;
import com.lanvebex.catweb.visu.util.CATCompressedImage;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.Viewpoint;
import com.lanvebex.catweb.visu.util.Viewpoint3D;
import com.lanvebex.catweb.visu.view.RemoteViewInterface;
import com.lanvebex.catweb.visu.vrd.PickPathList;
import com.lanvebex.catweb.visu.vrd.PickRecord;

import org.omg.CORBA.SystemException;

/** Represents a remote view stub in CATIA V5 (native code). */
public class CatiaV5RemoteViewInterface  implements RemoteViewInterface
{
    /**
     * Set to null by dispose; getImage then returns null without contacting the remote side.
     */
    private CATWebViewer3DORB viewer3DStub = null;
    private CatiaV5RemoteModel  catiaV5Model = null;
    /**
     * Only getImage assigns it, and only when the viewpoint is a Viewpoint3D; it is the base that
     * both reframing methods copy.
     */
    private Viewpoint3D lastViewpoint = null;

    /** Creates a remote view bound to the given model.
     */
    public CatiaV5RemoteViewInterface(CatiaV5RemoteModel catiaV5Model)
    {
        this.catiaV5Model = catiaV5Model;
        this.viewer3DStub = catiaV5Model.getViewer3DStub();
    }

    /** Asks the remote renderer to generate an image for the given viewpoint.
     * @see com.lanvebex.catweb.visu.view.RemoteViewInterface#getImage(Viewpoint) getImage
     */
    public synchronized CATCompressedImage getImage(Viewpoint viewpoint)
    {
        // A viewpoint that is not a Viewpoint3D, or a disposed view, gives null and leaves
        // lastViewpoint as it was.
        if (viewpoint instanceof Viewpoint3D  &&  viewer3DStub != null) {
            Viewpoint3D viewpoint3D = (Viewpoint3D) viewpoint;
            lastViewpoint = viewpoint3D;
            // Layout: 0-2 eye, 3-5 sight, 6-8 up, 9-11 vertical direction, 12 rotation point
            // distance, 13 near plane, 14 far plane, 15 clipped as 1 or 0, 16 angle, 17 conic flag
            // as 1 or 0; pick builds the same array, so a change to the order has to be made in
            // both places.
            float [] viewData = new float[18];

            viewData[0]  = viewpoint3D.getEyePosition().x;
            viewData[1]  = viewpoint3D.getEyePosition().y;
            viewData[2]  = viewpoint3D.getEyePosition().z;
            viewData[3]  = viewpoint3D.getSightDirection().x;
            viewData[4]  = viewpoint3D.getSightDirection().y;
            viewData[5]  = viewpoint3D.getSightDirection().z;
            viewData[6]  = viewpoint3D.getUpDirection().x;
            viewData[7]  = viewpoint3D.getUpDirection().y;
            viewData[8]  = viewpoint3D.getUpDirection().z;
            viewData[9]  = viewpoint3D.getVerticalDirection().x;
            viewData[10] = viewpoint3D.getVerticalDirection().y;
            viewData[11] = viewpoint3D.getVerticalDirection().z;
            viewData[12] = viewpoint3D.getRotationPointDistance();
            viewData[13] = viewpoint3D.getNearPlaneDistance();
            viewData[14] = viewpoint3D.getFarPlaneDistance();
            viewData[15] = (viewpoint3D.isClipped()   ? 1 : 0);
            viewData[16] = viewpoint3D.getAngleD();
            viewData[17] = ( viewpoint3D.getConicFlag()   ? 1 : 0);

            byte[] compressedBytes = null;
            // The lock is shared through the model, so remote calls from all views that use it run
            // one at a time.
            synchronized (CatiaV5RemoteModel.applicationLock) {
                try {
                    compressedBytes = this.viewer3DStub.getCompressedImage(viewData);
                } catch (SystemException e) {
                    e.printStackTrace();
                }
                if (compressedBytes != null) {
                    return new CATCompressedImage(compressedBytes);
                } else {
                    return null;
                }
            }
        } else {
            return null;
        }
    }

    /** Depth buffers are not supported remotely; always returns null.
     * @see com.lanvebex.catweb.visu.view.RemoteViewInterface#getDepthBuffer(Viewpoint3D)  getDepthBuffer
     */
    public synchronized CATCompressedDepthBuffer getDepthBuffer(Viewpoint3D viewpoint)
    {
        return null;
    }

    /**
     * Kept for the aspect ratio used when reframing; both start at 0, so reframing before
     * setImageSize divides 0f by 0f and gets NaN.
     */
    private int width  = 0;
    private int height = 0;
    /** Sets the size of the images rendered remotely.
     * @see com.lanvebex.catweb.visu.view.RemoteViewInterface#setImageSize(int width, int height)   setImageSize
     */
    public synchronized void setImageSize(int width, int height)
    {
        Trace.print("CatiaV5RemoteViewInterface::setImageSize() :");
        Trace.print(width);
        Trace.print("    ");
        Trace.println(height);
        // Stored before the remote call, so the local size changes even if setSize fails.
        this.width  = width;
        this.height = height;
        synchronized (CatiaV5RemoteModel.applicationLock) {
            try {
                // Any Exception is caught here and only printed, so a failed resize is not
                // reported to the caller.
                this.viewer3DStub.setSize(width, height);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**  @see com.lanvebex.catweb.visu.view.RemoteViewInterface#pick(int, int, Viewpoint)
     */
    public synchronized PickPathList pick(int x, int y, Viewpoint viewpoint)
    {
        Trace.println("CatiaV5RemoteViewInterface::pick()");
        if (viewpoint instanceof Viewpoint3D) {
            Viewpoint3D viewpoint3D = (Viewpoint3D) viewpoint;
            float [] viewData = new float[18];

            viewData[0]  = viewpoint3D.getEyePosition().x;
            viewData[1]  = viewpoint3D.getEyePosition().y;
            viewData[2]  = viewpoint3D.getEyePosition().z;
            viewData[3]  = viewpoint3D.getSightDirection().x;
            viewData[4]  = viewpoint3D.getSightDirection().y;
            viewData[5]  = viewpoint3D.getSightDirection().z;
            viewData[6]  = viewpoint3D.getUpDirection().x;
            viewData[7]  = viewpoint3D.getUpDirection().y;
            viewData[8]  = viewpoint3D.getUpDirection().z;
            viewData[9]  = viewpoint3D.getVerticalDirection().x;
            viewData[10] = viewpoint3D.getVerticalDirection().y;
            viewData[11] = viewpoint3D.getVerticalDirection().z;
            viewData[12] = viewpoint3D.getRotationPointDistance();
            viewData[13] = viewpoint3D.getNearPlaneDistance();
            viewData[14] = viewpoint3D.getFarPlaneDistance();
            viewData[15] = (viewpoint3D.isClipped()   ? 1 : 0);
            viewData[16] = viewpoint3D.getAngleD();
            viewData[17] = ( viewpoint3D.getConicFlag()   ? 1 : 0);

            // Out parameter that the stub's pick fills with the pick path.
            CATWebPickPathORBHolder holder = new CATWebPickPathORBHolder();
            // Stays -1 when the remote call throws, which the test below treats as no hit.
            int result = -1;
            synchronized (CatiaV5RemoteModel.applicationLock) {
                try {
                    result = this.viewer3DStub.pick(x, y, viewData, holder);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A non-negative result is a hit; the returned list always holds exactly one record,
            // built from the holder.
            if (result >= 0) {
                PickRecord pickRecord = decodePickPath(holder.value);
                PickPathList pickList = new PickPathList();
                pickList.addElement(pickRecord);
                return pickList;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /** Gets a reframed Viewpoint3D given one node.
     * @param node the node to make the viewpoint frame with.
     * @return a new reframed viewpoint
     * @see com.lanvebex.catweb.visu.view.RemoteViewInterface#getReframedViewpoint(Node)
    */
    public synchronized Viewpoint3D getReframedViewpoint(Node node)
    {
        if (node instanceof CatiaV5Model3DElement) {
            CatiaV5Model3DElement model3DElement = (CatiaV5Model3DElement) node;
            // The stored viewpoint is cloned so reframing leaves it unchanged for later calls.
            Viewpoint3D viewpoint = (Viewpoint3D) lastViewpoint.clone();
            // Aspect ratio is width over height; for example 800 by 600 gives about 1.333.
            viewpoint.reframe(model3DElement.downloadBoundingSphere(),
                              ((float) this.width) / ((float) this.height));
            return viewpoint;
        } else {
            return null;
        }
    }

    /** Gets a reframed Viewpoint3D given one path to a node
     * @param pathElement the CATIA V5 corba description of a
     * node (leaf) in the tree.
     * @return a new reframed viewpoint
     */
    public synchronized Viewpoint3D getReframedViewpoint(Node node
                                                        ,CATIAPathElementORB pathElement)
    {
        if (node instanceof CatiaV5Model3DElement) {
            CatiaV5Model3DElement model3DElement = (CatiaV5Model3DElement) node;
            Viewpoint3D viewpoint = (Viewpoint3D) lastViewpoint.clone();
            // Frames the bounding sphere of the part named by pathElement rather than the whole
            // element.
            viewpoint.reframe(model3DElement.downloadBoundingSphere(pathElement),
                              ((float) this.width) / ((float) this.height));
            return viewpoint;
        } else {
            return null;
        }
    }

    /** Disposes this view resources.
     * @see com.lanvebex.catweb.visu.view.RemoteViewInterface#dispose()  dispose
     */
    public synchronized void dispose()
    {
        Trace.println("CatiaV5RemoteViewInterface::dispose()");
        // Cleared under the shared lock, the same lock the remote calls take.
        synchronized (CatiaV5RemoteModel.applicationLock) {
            catiaV5Model   = null;
            viewer3DStub = null;
            lastViewpoint = null;
        }
    }

    // ----------- Private methods below

    private PickRecord decodePickPath(CATWebPickPathORB pickPathORB)
    {
        PickRecord pickRecord = new PickRecord();
        pickRecord.remotePick = true;
        // Each hitPoint coordinate is cast to float to build the record's Point3.
        pickRecord.hit_point  = new Point3((float) pickPathORB.hitPoint[0],
                                           (float) pickPathORB.hitPoint[1],
                                           (float) pickPathORB.hitPoint[2]);
        pickRecord.pickSupport= pickPathORB.pickSupport;
        // Printed to standard output on every decode, not through Trace.
        System.out.println("pick support : "+pickPathORB.pickSupport.length);

        CATIAPathElementORB pathElement = pickPathORB.pathElement;
        // Maps the remote path element to a local group; when none is found the record keeps the
        // hit point and support but has an empty node list.
        Group group = CatiaV5Model3DGroup.getModel3DGroupFromPathElement(catiaV5Model, pathElement);
        if (group == null) {
            return pickRecord;
        } else if (group instanceof CatiaV5Model3DElement) {
            CatiaV5Model3DElement model3DElement = (CatiaV5Model3DElement) group;
            model3DElement.setRemotePickPath(pickPathORB.remotePickPath);
            Group current = group;
            while (current != null) {
                pickRecord.list.insertElementAt(current, 0);
                current = current.getParent();
            }
        } else {
            // The group found is not an element node, so a new element for the remote pick path is
            // created and attached under it; it goes into the list first and the group and its
            // ancestors are prepended, giving [root, ..., group, newElement].
            CatiaV5Model3DElement model3DElement = new CatiaV5Model3DElement(catiaV5Model
                                                               ,pickPathORB.remotePickPath);
            Group parent = group;
            parent.addChild(model3DElement);
            pickRecord.list.insertElementAt(model3DElement, 0);
            Group current = parent;
            while (current != null) {
                pickRecord.list.insertElementAt(current, 0);
                current = current.getParent();
            }
        }

        return pickRecord;
    }
}
