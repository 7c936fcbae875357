/*
 * Keeps a log of recordable actions in two views that are updated together: a vector in recording
 * order, and a table that groups actions by their toString text, each group itself a vector in
 * recording order. Recording and removal change both views. Lookups by index or by tree leaf use
 * the ordered vector, and reverse lookup finds the group whose key equals an action's reverse
 * string.
 */
package com.lanvebex.catweb.databackend.resourcemanager;

import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.RecordableDataAction;

import java.util.Hashtable;
import java.util.Vector;

public class DataActionRecorder {

    private Vector _Vector = null;
    private Hashtable hash = null;

    public DataActionRecorder() {
        _Vector = new Vector();
        hash = new Hashtable();
    }

    /**
     * Only the ordered vector is dropped. Every method that reads it, such as empty, size or
     * record, needs it, so the recorder must not be used after this call.
     */
    public void cleanup() {
        _Vector = null;
    }

    public boolean empty() {
        return (_Vector.isEmpty());
    }

    public int size() {
        return (_Vector.size());
    }

    /**
     * Returns null rather than throwing for an index at or past the end, for example index 3 when
     * 3 actions are recorded.
     */
    public RecordableDataAction playAction(int index) {
        if (_Vector.size() > index)
            return (RecordableDataAction) (_Vector.elementAt(index));
        else
            return null;
    }

    public RecordableDataAction[] playAllActions() {
        RecordableDataAction[] DAArray = new RecordableDataAction[_Vector.size()];
        _Vector.copyInto(DAArray);
        return DAArray;
    }

    /**
     * Keeps, in recording order, each action whose origin or target is the given leaf or has it as
     * an ancestor. The target is only tested when the origin did not match.
     */
    public RecordableDataAction[] playActionsForPELeaf(PELeaf leaf) {
        Vector tmpVector = new Vector();
        for (int i = 0; i < size(); i++) {
            RecordableDataAction action = playAction(i);
            PELeaf origin = action.getOrigin();
            PELeaf target = action.getTarget();
            boolean match = equalsWithFather(origin, leaf);
            System.out.println(" playActionsForPELeaf equal " + match);
            if (!match)
                match = equalsWithFather(target, leaf);
            if (match)
                tmpVector.addElement(action);
        }
        RecordableDataAction[] DAArray = new RecordableDataAction[tmpVector.size()];
        tmpVector.copyInto(DAArray);
        return DAArray;
    }

    /**
     * Walks up the father chain from leaf, comparing each step with tselected by equals, and gives
     * false once past the root, whose father is null.
     */
    private boolean equalsWithFather(PELeaf leaf, PELeaf tselected) {
        if (leaf.equals(tselected))
            return true;
        PELeaf father = leaf.getFather();
        if (father != null)
            return equalsWithFather(father, tselected);
        else
            return false;
    }

    /**
     * Returns null, not an empty array, when nothing was recorded under the action's reverse
     * string.
     */
    public RecordableDataAction[] playReverseAction(RecordableDataAction a) {
        if (a == null)
            return null;
        a.toString();
        String reverseMessageString = a.toReverseString();
        Vector vector = (Vector) hash.get(reverseMessageString);
        RecordableDataAction[] result = null;
        if (vector != null) {
            result = new RecordableDataAction[vector.size()];
            vector.copyInto(result);
        }
        return result;
    }

    public void record(RecordableDataAction action) {
        if (action == null)
            return;
        // The key comes from toString when the action is recorded, and the remove methods compute
        // it again, so an action's text must stay the same while it is recorded or its group entry
        // will not be found.
        String MessageString = action.toString();
        Vector vector = (Vector) hash.get(MessageString);
        if (vector == null) {
            vector = new Vector();
            hash.put(MessageString, vector);
        }
        vector.addElement(action);
        _Vector.addElement(action);
    }

    public void record(RecordableDataAction[] a) {
        if (a == null)
            return;
        for (int i = 0; i < a.length; i++)
            record(a[i]);
    }

    public void removeAllActions() {
        // Clears both the ordered list and the lookup table.
        _Vector.removeAllElements();
        hash.clear();
    }

    public void removeAction(RecordableDataAction a) {
        if (a != null) {
            // Removes only the first equal entry, from the ordered list and from its group.
            _Vector.removeElement(a);
            String MessageString = a.toString();
            Vector vector = (Vector) hash.get(MessageString);
            if (vector != null) {
                vector.removeElement(a);
                // An emptied group is removed, so playReverseAction then returns null for that key
                // instead of an empty array.
                if (vector.isEmpty())
                    hash.remove(MessageString);
            }
        }
    }

    /**
     * The index must be valid, because elementAt throws before anything is removed.
     */
    public void removeActionAt(int index) {
        RecordableDataAction a = (RecordableDataAction) _Vector.elementAt(index);
        _Vector.removeElementAt(index);
        String MessageString = a.toString();
        Vector vector = (Vector) hash.get(MessageString);
        if (vector != null) {
            vector.removeElement(a);
            if (vector.isEmpty())
                hash.remove(MessageString);
        }
    }
}
