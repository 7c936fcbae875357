/*
 * Mirrors one remote CATIA V5 assembly node as a group in the local scene. The constructors pull
 * the bounds, and the UUID unless one is given, from the node's visu interface, which
 * getRemoteVisu obtains by QueryInterface and keeps. Highlighting goes to the CatiaV5Model
 * selection through a path element fetched on demand via the CATIPSNodeORBInt interface;
 * visibility and color go through the graphic properties interface. The static
 * getModel3DGroupFromPathElement walks a remote path from its root, reusing or creating groups by
 * UUID, and stops with a temporary element when it meets an object without visu. Most remote calls
 * run under CatiaV5Model.applicationLock.
 */
package com.lanvebex.catweb.catiav5drv.nodes;

import com.lanvebex.catweb.catiav5drv.corba.CATBaseUnknownORB;
import com.lanvebex.catweb.catiav5drv.corba.CATBaseUnknownORBHolder;
import com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORB;
import com.lanvebex.catweb.catiav5drv.corba.CATIAsmVisuORB;
import com.lanvebex.catweb.catiav5drv.corba.CATIAsmVisuORBHelper;
import com.lanvebex.catweb.catiav5drv.corba.CATIGraphicPropertiesORB;
import com.lanvebex.catweb.catiav5drv.corba.CATIGraphicPropertiesORBHelper;
import com.lanvebex.catweb.catiav5drv.corba.CATIPSNodeORBHelper;
import com.lanvebex.catweb.catiav5drv.corba.CATShowModeORB;
import com.lanvebex.catweb.catiav5drv.model.CatiaV5Model;
import com.lanvebex.catweb.catiav5drv.util.Trace;
import com.lanvebex.catweb.tools.model.UUID;
import com.lanvebex.catweb.visu.nodes.Group;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.scene.Model3DGroup;
import com.lanvebex.catweb.visu.scene.Scene;
import com.lanvebex.catweb.visu.util.BoundingBox;
import com.lanvebex.catweb.visu.util.BoundingSphere;

import java.awt.Color;

public class CatiaV5Model3DGroup extends Model3DGroup
{
    private CATBaseUnknownORB remoteObject = null;
    /**
     * Cached visu interface; it stays null when the query fails, so getRemoteVisu repeats the
     * query on the next call.
     */
    private CATIAsmVisuORB remoteVisu = null;
    private CatiaV5Model catiaV5Model = null;
    /**
     * Filled by setPathElement or, on demand, by downloadPathElement, and handed to the model for
     * selection.
     */
    private CATIAPathElementORB pathEltStub = null;
    private CATIGraphicPropertiesORB graphicPropertiesStub = null;
    private Color color = Color.white;//Couleur par défaut

    /**
     * Downloads the bounds before the UUID; both use the visu interface cached by the first
     * getRemoteVisu call.
     */
    public CatiaV5Model3DGroup(CatiaV5Model catiaV5Model, CATBaseUnknownORB remoteObject)
    {
        this.catiaV5Model = catiaV5Model;
        this.remoteObject = remoteObject;
        setRemote(true);
        downloadBounds();
        downloadUUID();
    }

    /**
     * Takes the UUID from the caller, so no remote getUuid call is made;
     * getModel3DGroupFromPathElement uses this constructor with the UUID it has just read.
     */
    public CatiaV5Model3DGroup(CatiaV5Model catiaV5Model, CATBaseUnknownORB remoteObject, UUID uuid)
    {
        this.catiaV5Model = catiaV5Model;
        this.remoteObject = remoteObject;
        setRemote(true);
        downloadBounds();
        this.uuid = uuid;//UUID passé en paramètre
    }

    //VISU
    public CATIAsmVisuORB getRemoteVisu()
    {
        if (remoteVisu == null)
        {
            // Java monitors are reentrant, so callers that already hold applicationLock, such as
            // downloadUUID and downloadBounds, can enter here without blocking.
            synchronized (CatiaV5Model.applicationLock)
            {
                try
                {
                    CATBaseUnknownORBHolder visuH = new CATBaseUnknownORBHolder();
                    // A negative return from QueryInterfaceORB means the interface is not offered,
                    // which leaves remoteVisu null.
                    if (remoteObject.QueryInterfaceORB("CATIAsmVisuORBInt", visuH) >= 0)
                        remoteVisu = CATIAsmVisuORBHelper.narrow(visuH.value);
                } catch (Exception ex1)
                {
                    remoteVisu = null;
                    ex1.printStackTrace();
                }
            }
        }
        return remoteVisu;
    }

    //uuid
    private void downloadUUID()
    {
        synchronized (CatiaV5Model.applicationLock)
        {
            try
            {
                CATIAsmVisuORB visu = getRemoteVisu();
                // When no visu is available, this call on null throws, the catch prints it, and
                // uuid keeps its previous value.
                uuid = new UUID(visu.getUuid());
            } catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    //bounds
    private void downloadBounds()
    {
        synchronized (CatiaV5Model.applicationLock)
        {
            try
            {
                CATIAsmVisuORB visu = getRemoteVisu();
                // Returning here skips validateBounds. Otherwise validateBounds runs after the
                // lock is released, even if a remote call threw.
                if (visu == null)
                {
                    Trace.println("CatiaV5Model3DGroup::downloadBounds() : remote visu = NULL");
                    return;
                }
                // The box comes as six floats and the sphere as five, each passed in order to the
                // matching constructor.
                float bb[] = visu.getBoundingBox();
                setBoundingBox(new com.lanvebex.catweb.visu.util.BoundingBox(bb[0], bb[1], bb[2], bb[3], bb[4], bb[5]));
                float bs[] = visu.getBoundingSphere();
                setBoundingSphere(new com.lanvebex.catweb.visu.util.BoundingSphere(bs[0], bs[1], bs[2], bs[3], bs[4]));
            } catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        validateBounds();
    }

    //Couleur:
    public void setColor(Color color)
    {
        // The cached color is set first, so getColor reports it even when the node offers no
        // graphic properties and nothing is sent.
        this.color = color;
        CATIGraphicPropertiesORB graphicPropertiesStub = getGraphicPropertiesStub();
        if (graphicPropertiesStub == null) return;
        synchronized (CatiaV5Model.applicationLock)
        {
            try
            {
                graphicPropertiesStub.setColor(color.getRed(), color.getGreen(), color.getBlue());
            } catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    public Color getColor()
    {
        return color;
    }

    //Select/highlight:
    public void setHighlighted(boolean flag)
    {
        // The path element is fetched once and then reused; the flag then chooses between adding
        // to and removing from the selection.
        if (pathEltStub == null) downloadPathElement();

        if (flag)
            catiaV5Model.addToSelection(pathEltStub);
        else
            catiaV5Model.removeFromSelection(pathEltStub);
    }

    //Select/highlight subtree
    public void setHighlighted(boolean flag, boolean withChildren)
    {
        // With withChildren true this behaves as the single-argument form; otherwise the model
        // calls receive false as their extra argument.
        if (withChildren)
        {
            setHighlighted(flag);
            return;
        }
        if (pathEltStub == null) downloadPathElement();

        if (flag)
            catiaV5Model.addToSelection(pathEltStub, false);
        else
            catiaV5Model.removeFromSelection(pathEltStub, false);
    }

    //Select/highlight:
    public void setHighlightedWithChildren(boolean flag)
    {
        setHighlighted(flag);
    }

    //Select/highlight subtree
    public void setHighlightedWithChildren(boolean flag, boolean withChildren)
    {
        setHighlighted(flag, withChildren);
    }

    //delegate to setSelected
    public void setSelectedWithChildren(boolean flag)
    {
        // Forwards to the inherited setSelected, with no child handling of its own.
        setSelected(flag);
    }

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

    /**
     * Walks the remote path from its root and returns the local node for its end. Each step with a
     * visu interface yields a UUID. The first UUID is looked up in the scene and later ones among
     * the previous group's descendants. A UUID with no match becomes a new CatiaV5Model3DGroup
     * added to that parent. For a path root, A, B where A exists and B does not, the result is a
     * new group for B under A, carrying the path element. Returns null on an exception or when no
     * group is reached.
     */
    public static Group getModel3DGroupFromPathElement(CatiaV5Model catiaV5Model, CATIAPathElementORB pathEltStub)
    {
        Scene scene = catiaV5Model.getCATletModel().getScene();
        Model3DGroup parentGroup = null;
        Model3DGroup currentGroup = null;
        Object parentObject = null;
        synchronized (CatiaV5Model.applicationLock)
        {
            try
            {
                CATBaseUnknownORBHolder element = new CATBaseUnknownORBHolder();
                pathEltStub.initToRootObject(); //decoder l'arbre et créer les nodes pour la pickpath !!!!
                // This read only moves past the first child; the loop's first read overwrites its
                // value.
                pathEltStub.getNextChildObject(element); // first elem should be undefined
                // The loop ends on a negative return code or, through the break below, on a null
                // element.
                while ((pathEltStub.getNextChildObject(element)) >= 0)
                {
                    if (element.value != null)//tester plutot l'error code du getNextChildObject
                    {
                        Trace.println("decoding an element in the path...");
                        CATBaseUnknownORBHolder visuH = new CATBaseUnknownORBHolder();
                        //QueryInterface de l'élément sur l'interface CATasmVisu
                        if (element.value.QueryInterfaceORB("CATIAsmVisuORBInt", visuH) >= 0)
                        {
                            CATIAsmVisuORB visuStub = CATIAsmVisuORBHelper.narrow(visuH.value);
                            byte uuidBytes[] = visuStub.getUuid();
                            UUID uuid = new UUID(uuidBytes);
                            // A null parentGroup means this is the first visu element of the path,
                            // so the whole scene is searched; deeper levels search only under the
                            // group found before.
                            if (parentGroup == null)
                                currentGroup = scene.getModel3DGroup(uuid);
                            else
                                currentGroup = (Model3DGroup) parentGroup.findDescendantFromUuid(uuid);
                            if (currentGroup == null)
                            {
                                Trace.println("found a new Model3DGroup in pathEltStub...");
                                currentGroup = new CatiaV5Model3DGroup(catiaV5Model, element.value, uuid);
                                parentGroup.addChild(currentGroup);
                            } else
                                Trace.println("found an existing Model3DGroup in pathEltStub...");
                            // The found or created group becomes the parent for the next step of
                            // the path.
                            parentGroup = currentGroup;
                        } else
                        {
                            /* On peut avoir un PassedArgument ... donc le "dernier" element de la liste n'est pas forcement un modele 3D ...
                           (Y'a element != null !!?)*/
                            Trace.println("unknown visu in PathEltStub...  elem ");

                            // The wrapped object is the one read with getNextFatherObject after
                            // initToLeafObject, not the element that failed the visu query.
                            pathEltStub.initToLeafObject();
                            CATBaseUnknownORBHolder leaf = new CATBaseUnknownORBHolder(null);
                            pathEltStub.getNextFatherObject(leaf);
                            Trace.println("remoteObj=" + leaf.value);
                            CatiaV5Model3DElement modelElt = new CatiaV5Model3DElement(catiaV5Model, leaf.value);
                            modelElt.setPathElement(pathEltStub);//on met le pathEltStub sur le composant partiel
                            parentGroup.addChild(modelElt);
                            // Returning here ends the walk, so later path entries are not visited
                            // and no group receives the path element.
                            return modelElt;
                        }
                    } else
                        break;
                }
                //On met le pathEltStub sur le group
                if (currentGroup instanceof CatiaV5Model3DGroup)
                {
                    ((CatiaV5Model3DGroup) currentGroup).setPathElement(pathEltStub);
                }
                // Only the last group reached gets the path element, so its later highlighting
                // uses this path without calling downloadPathElement.
                return currentGroup;
            } catch (Exception ex)
            {

                ex.printStackTrace();
            }
            return null;
        }

    }

    public void setVisible(boolean visible)
    {
        // The local flag is updated first; the remote show mode is then set only when a graphic
        // properties stub can be obtained.
        super.setVisible(visible);
        CATIGraphicPropertiesORB graphicPropertiesStub = getGraphicPropertiesStub();
        if (graphicPropertiesStub == null) return;
        synchronized (CatiaV5Model.applicationLock)
        {
            try
            {
                if (visible)
                    graphicPropertiesStub.setShowMode(CATShowModeORB.CATShowORB);
                else
                    graphicPropertiesStub.setShowMode(CATShowModeORB.CATNoShowORB);
            } catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }


    //Delegate to children
    public void swapVisibleFlag()
    {
        //Si le group a des fils "modele 3d", on les delegue...
        int groupCount = 0;
        // Only direct children that are Model3DGroup are recursed into and counted. For example, a
        // group with two child groups and one shape swaps the two groups and makes no viewer call,
        // while a group with only shapes asks the viewer to swap its own remote object.
        int count = children.size();
        for (int i = 0; i < count; i++)
        {
            Node o = (Node) children.elementAt(i);
            if (o instanceof Model3DGroup)
            {
                groupCount++;
                ((Model3DGroup) o).swapVisibleFlag();
            }
        }
        if (groupCount == 0)//pas de fils "group", on passe par le viewer
        {
            try
            {
                catiaV5Model.getViewer3DStub().swapVisibleSpace(remoteObject);
            } catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    public void recursiveSetVisible(boolean flag)
    {
        // Sets only this group's own visibility; children are not visited.
        setVisible(flag);

    }

    /**
     * Returns the field when it is set. Otherwise it queries the remote object under the lock and
     * returns the narrowed result without storing it, or returns null if an exception is thrown.
     */
    public CATIGraphicPropertiesORB getGraphicPropertiesStub()
    {
        if (graphicPropertiesStub != null)
            return graphicPropertiesStub;
        CATBaseUnknownORBHolder i = new CATBaseUnknownORBHolder();
        CatiaV5Model catiaV5Model = this.catiaV5Model;
        synchronized (CatiaV5Model.applicationLock)
        {
            try
            {
                remoteObject.QueryInterfaceORB("CATIGraphicPropertiesORBInt", i);
                return CATIGraphicPropertiesORBHelper.narrow(i.value);
            } catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        return null;
    }

    //force les fils à valider leurs bounds
    public void updateBounds()
    {
        validateBounds();
    }

    /**
     * On success, pathEltStub is replaced by the path element associated with this node; on an
     * exception it keeps its previous value.
     */
    public void downloadPathElement()
    {
        CATBaseUnknownORBHolder i = new CATBaseUnknownORBHolder();
        CatiaV5Model catiaV5Model = this.catiaV5Model;
        synchronized (CatiaV5Model.applicationLock)
        {
            try
            {
                remoteObject.QueryInterfaceORB("CATIPSNodeORBInt", i);
                pathEltStub = CATIPSNodeORBHelper.narrow(i.value).getAssociatedPathElement();
            } catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }
}
