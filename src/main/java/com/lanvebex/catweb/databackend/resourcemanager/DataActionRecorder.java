package com.lanvebex.catweb.databackend.resourcemanager;

import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.RecordableDataAction;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Class DataActionRecorder. This permits to store the operations made on the
 * data structure.
 *
 * @see com.lanvebex.catweb.databackend.dataType.RecordableDataAction
 *
 */
public class DataActionRecorder {
	// Local datas.
	private Vector _Vector = null;
	/**
	 * Maps each action's toString to every recorded action with that text, so playReverseAction
	 * can find actions matching a reverse string.
	 */
	private Hashtable hash = null;

	/**
	 * This constructor is used to build the DataActionRecorder, a special
	 * data structure.
	 */
	public DataActionRecorder() {
		_Vector = new Vector();
		hash = new Hashtable();
	}

	/**
	 * Clean up the object dependencies ans janitor job... to be called before
	 * the victim call System.gc() ;
	 */
	public void cleanup() {
		// After cleanup every method that uses the action list throws; the string map is kept.
		_Vector = null;
	}

	public boolean empty() {
		return (_Vector.isEmpty());
	}

	public int size() {
		return (_Vector.size());
	}

	public RecordableDataAction playAction(int index) {
		RecordableDataAction eve = null;

		// An index out of range gives null instead of throwing; a negative index still throws.
		if (_Vector.size() > index) {
			eve = (RecordableDataAction)_Vector.elementAt(index);
		}
		return (eve);
	}

	public RecordableDataAction[] playAllActions() {
		RecordableDataAction[] lelems = new RecordableDataAction[_Vector.size()];

		_Vector.copyInto(lelems);
		return (lelems);
	}

	public RecordableDataAction[] playActionsForPELeaf(PELeaf leaf) {
		Vector sd = new Vector();

		for (int i=0; i<size(); i++) {
			RecordableDataAction rda = playAction(i);

			// pelee origin = context (config of vadb)
			PELeaf origin = rda.getOrigin();
			// For action types 32 and -128 the stored origin is the card implementation, so its
			// father is the one compared with the leaf.
			if ((rda.getActionType() == 32) || (rda.getActionType() == -128)) {
				origin = origin.getFather(); //We store CardImplem pelah and we have to compare with Proxy (PEfather)
			}
			PELeaf target = rda.getTarget();

			// test with father
			boolean isEqual = equalsWithFather(origin, leaf);

			System.out.println(" playActionsForPELeaf equal "+isEqual);

			if (!isEqual) {
				// Matches on target only when no ancestor of origin matches.
				isEqual = target.equals(leaf);
			}

			if (isEqual) {
				sd.addElement(rda);
			}
		}

		RecordableDataAction[] ss = new RecordableDataAction[sd.size()];

		sd.copyInto(ss);
		return (ss);
	}

	private boolean equalsWithFather(PELeaf origin, PELeaf leaf) {

		//Test graph ID
		if ((getGraphId(origin) == getGraphId(leaf)) && (origin.getUuid().toFullString().equalsIgnoreCase(leaf.getUuid().toFullString())) ) {
			return true;
		}
		PELeaf father = origin.getFather();
		if (father != null) {
			return equalsWithFather(father, leaf);
		}
		return false;
	}

	/** Provide a "graph" identifier to compare cards
	*/
	private static int getGraphId(PELeaf leaf) {
		int gid = 0;
		// A leaf without a father gets graph id 0; leaf is dereferenced before the null check, so
		// a null leaf throws.
		if(leaf.getFather()==null) return (gid); //Document proxy
		if(leaf == null) return (gid);
		PELeaf father = leaf;
		PELeaf trueGodFather = leaf;
		String type = trueGodFather.getType().getName();
		// Climbs until a leaf whose type name contains CONFIG_HANDLER; its hashCode is the id, or
		// 0 when none is found.
		while ((trueGodFather != null) && (type.indexOf("CONFIG_HANDLER") == -1)) {
			father = trueGodFather;
			trueGodFather = trueGodFather.getFather();
			if (trueGodFather != null) {
					type = trueGodFather.getType().getName();
			}
		}
		if (trueGodFather != null) {
			gid = trueGodFather.hashCode();
		}
		else if (father.getType().getName().indexOf("CONFIG_HANDLER") != -1) {
			gid = father.hashCode();
		}
		return(gid);
	}

	public RecordableDataAction[] playReverseAction(RecordableDataAction eve) {
		if (eve == null) {
			return(null);
		}

		String s = eve.toString();
		String sr = eve.toReverseString();

		// Returns every recorded action whose toString equals this action's reverse string, or
		// null when none.
		Vector sd = (Vector)hash.get(sr);

		if (sd != null) {
			RecordableDataAction[] ss = new RecordableDataAction[sd.size()];

			sd.copyInto(ss);
			return(ss);
		}
		else {
			return(null);
		}
	}

	public void record(RecordableDataAction eve) {
		if (eve == null) {
			return;
		}

		String s = eve.toString();
		Vector sd = (Vector)hash.get(s);

		if (sd == null) {
			sd = new Vector();
			hash.put(s, sd);
		}
		sd.addElement(eve);
		// An action is kept in both the ordered list and the string map.
		_Vector.addElement(eve);
	}

	public void record(RecordableDataAction[] elems) {
		if (elems != null) {
			for (int i=0; i<elems.length; i++) {
				record(elems[i]);
			}
		}
	}

	public void removeAllActions() {
		// Both the ordered list and the string map used by playReverseAction are cleared.
		_Vector.removeAllElements();
		hash.clear();
	}

	public void removeAction(RecordableDataAction eve) {
		if (eve != null) {
			_Vector.removeElement(eve);
			Vector sd = (Vector)hash.get(eve.toString());
			if (sd != null) {
				sd.removeElement(eve);
				if (sd.isEmpty()) {
					hash.remove(eve.toString());
				}
			}
		}
	}

	public void removeActionAt(int i) {
		// Throws on an index outside the list.
		RecordableDataAction eve = (RecordableDataAction)_Vector.elementAt(i);
		_Vector.removeElementAt(i);
		Vector sd = (Vector)hash.get(eve.toString());
		if (sd != null) {
			sd.removeElement(eve);
			if (sd.isEmpty()) {
				hash.remove(eve.toString());
			}
		}
	}
}
