/*
 * Stand-in for ilog.views.sdm.IlvSDMModel of the ILOG JViews Diagrammer (SDM): the data shown by a
 * diagram, as a tree of objects (nodes and links) that each have a tag, an ID and named properties.
 */
package ilog.views.sdm;

import ilog.views.sdm.event.SDMModelListener;
import ilog.views.sdm.event.SDMPropertyChangeListener;

import java.util.Enumeration;

public interface IlvSDMModel {

    /** A new node with the given tag, to be added with addObject. */
    Object createNode(String tag);

    /** A new link with the given tag, to be added with addObject. */
    Object createLink(String tag);

    /** The top-level objects. */
    Enumeration getObjects();

    /** The children of parent (null = the top-level objects). */
    Enumeration getChildren(Object parent);

    Object getParent(Object obj);

    /** Adds obj under parent (null = top level) after the child after (null = at the end). */
    void addObject(Object obj, Object parent, Object after);

    void removeObject(Object obj);

    /** Removes every object. */
    void clear();

    String getTag(Object obj);

    boolean isLink(Object obj);

    Object getFrom(Object link);

    Object getTo(Object link);

    void setFrom(Object link, Object node);

    void setTo(Object link, Object node);

    String getID(Object obj);

    /** Sets the ID of obj, made unique in the model; returns the ID actually given. */
    String setID(Object obj, String id);

    Object getObjectProperty(Object obj, String name);

    void setObjectProperty(Object obj, String name, Object value);

    String[] getObjectPropertyNames(Object obj);

    boolean isEditable();

    /** In adjusting mode listeners wait for adjustmentFinished instead of following each change. */
    void setAdjusting(boolean adjusting);

    boolean isAdjusting();

    void addSDMModelListener(SDMModelListener l);

    void removeSDMModelListener(SDMModelListener l);

    void addSDMPropertyChangeListener(SDMPropertyChangeListener l);

    void removeSDMPropertyChangeListener(SDMPropertyChangeListener l);
}
