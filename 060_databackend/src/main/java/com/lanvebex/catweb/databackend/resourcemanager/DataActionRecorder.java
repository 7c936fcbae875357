/*
 * Records RecordableDataActions twice over: in a Vector in recording order, and in a Hashtable
 * that groups actions by their toString() text. playReverseAction looks up the group whose key
 * equals an action's toReverseString(), so the recorded inverses of an action can be found. The
 * removal methods update both structures together and drop a group once it is empty.
 */
package com.lanvebex.catweb.databackend.resourcemanager;

import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.RecordableDataAction;

import java.util.Hashtable;
import java.util.Vector;

public class  DataActionRecorder {


    private Vector _Vector = null;

    /**
     * Maps each action's toString() to a Vector of all recorded actions with that text.
     */
    private Hashtable hash = null;

    public DataActionRecorder() {
        super();
        _Vector = new Vector(); 
        hash = new Hashtable();
    }

    public void cleanup() {
        _Vector = null;
    }

    public boolean empty() {
        return _Vector.isEmpty();
    }

    public int size() {
        return _Vector.size();
    }

    /**
     * An index at or past the end returns null. A negative index makes Vector throw.
     */
    public RecordableDataAction playAction(int index) {
        if (_Vector.size() > index)
            return (RecordableDataAction) _Vector.elementAt(index);
        else
            return null;
    }

    public RecordableDataAction[] playAllActions() {
        RecordableDataAction[] list = new RecordableDataAction[_Vector.size()];
        _Vector.copyInto(list);
        return list;
    }

    /**
     * An action matches when its origin or its target is the node or lies anywhere below it.
     * Matches keep their recording order.
     */
    public RecordableDataAction[] playActionsForPELeaf(PELeaf node) {

        Vector _actior = new Vector();

        for (int i = 0; i < size(); i++) {
            RecordableDataAction action_refC = playAction(i);
            PELeaf pe0  = action_refC.getOrigin();
            PELeaf pe1  = action_refC.getTarget();


            boolean e = equalsWithFather(pe0, node);
            System.out.println(" playActionsForPELeaf equal "+e);
            // The target is checked only when the origin did not match, so each action is added at
            // most once.
            if (!e) e = equalsWithFather(pe1, node);
            if (e) _actior.addElement(action_refC);

        }
        RecordableDataAction[] list = new RecordableDataAction[_actior.size()];
        _actior.copyInto(list);
        return list;
    }

    /**
     * Walks up the father chain with equals until it finds leafFather or reaches the root.
     */
    private boolean equalsWithFather(PELeaf leaf, PELeaf leafFather) {

        if (leaf.equals(leafFather))    return true; 

        PELeaf father = leaf.getFather();
        if (father != null) {
            return equalsWithFather(father, leafFather);
        }

        return false;
    }

    public RecordableDataAction[] playReverseAction(RecordableDataAction action) {
        if (action == null) return null;
        String name = action.toString();
        name = action.toReverseString();
        // Returns every recorded action whose text equals the reverse text, or null when there are
        // none.
        Vector vector = (Vector) hash.get(name);
        if (vector != null) {
            RecordableDataAction[] actions= new RecordableDataAction[vector.size()];
            vector.copyInto(actions);
            return actions;
        } else
            return null;
    }

    /**
     * Duplicates are kept: recording the same action twice stores it twice in both structures.
     */
    public void record(RecordableDataAction action) {

        if (action == null) return;

        String nameString = action.toString();

        Vector vector = (Vector) hash.get(nameString);
        if (vector == null) {
            vector = new Vector();
            hash.put(nameString, vector);
        }

        vector.addElement(action);
        _Vector.addElement(action);
    }

    public void record(RecordableDataAction list[]) {
        if (list == null) return;
        for (int i = 0; i < list.length; i++) {
            record(list[i]);
        }
    }

    /**
     * Clears the ordered list and the lookup table.
     */
    public void removeAllActions() {
        _Vector.removeAllElements();
        hash.clear();
    }

    public void removeAction(RecordableDataAction action) {
        if (action == null) return;
        // Vector.removeElement drops only the first occurrence, so a duplicate stays recorded
        // once.
        _Vector.removeElement(action);
        Vector vector = (Vector) hash.get(action.toString());
        if (vector != null) {
            vector.removeElement(action);
            if (vector.isEmpty()) hash.remove(action.toString());
        }
    }

    public void removeActionAt(int index) {
        // An index out of range throws here, before either structure is changed.
        RecordableDataAction action = (RecordableDataAction) _Vector.elementAt(index);
        _Vector.removeElementAt(index);
        Vector vector = (Vector) hash.get(action.toString());
        if (vector != null) {
            vector.removeElement(action);
            if (vector.isEmpty()) hash.remove(action.toString());
        }
    }

}
