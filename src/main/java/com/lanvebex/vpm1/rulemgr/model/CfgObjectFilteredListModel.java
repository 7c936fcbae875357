package com.lanvebex.vpm1.rulemgr.model;

import com.lanvebex.vpm1.rulemgr.server.VPM1CfgObject;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * @memo Object list model filtered by a name pattern.
 */
public class CfgObjectFilteredListModel extends CfgObjectListModel {
    /**
     * Null until the first setListData or applyFilter, so setFilter called before then always
     * rebuilds the rows.
     */
    protected String			_pattern = null;
    protected String			_patternRE;
    protected LinkedHashSet		_allObjs = new LinkedHashSet();
    protected HashSet			_excludeObjs = new HashSet();

    public CfgObjectFilteredListModel(String contentsName) {
		super(contentsName, 2);
    }

    public String getColumnName(int column) {
		return (column == 0 ? getContentsTitle() : super.getColumnName(column));
    }

    /**
     * Sets the contents list model data.
     * @param objects  The objects.
     * @param nofilter Objects that must not pass the filter.
     * @param filter   The objects filter.
     */
    public void setListData(VPM1CfgObject[] objects, VPM1CfgObject[] nofilter, String filter) {
		int  i;

		// The full set keeps insertion order and drops duplicates, while the table rows are only
		// the filtered subset.
		_allObjs.clear();
		_excludeObjs.clear();
		if (objects != null)
			for (i = 0; i < objects.length; i++)
				_allObjs.add(objects[i]);
		if (nofilter != null)
			for (i = 0; i < nofilter.length; i++)
				_excludeObjs.add(nofilter[i]);
		applyFilter(filter);
	}

	/**
	 * Returns the contents data.
	 */
	public VPM1CfgObject[] getListData() {
		VPM1CfgObject[] objs;

		objs = new VPM1CfgObject[_allObjs.size()];
		_allObjs.toArray(objs);
		return objs;
	}

    /**
     * Sets the contents filter.
     * @param filter   The objects filter.
     */
	public void setFilter(String filter) {
		// Skips rebuilding the rows when the pattern is unchanged.
		if (_pattern != null && _pattern.equals(filter))
			return;
		applyFilter(filter);
	}

    /**
     * Sets the contents filter.
     * @param filter   The objects filter.
     */
	protected void applyFilter(String filter) {
		VPM1CfgObject  obj;
		Iterator     i;

		_pattern = filter;
		// Only '*' is translated; other characters pass through as regex syntax, so "a.b" also
		// matches "axb".
		_patternRE = patternToRegex(filter);

		// Rebuilds the rows from scratch, so every add, include or exclude re-runs the whole
		// filter.
		removeAll();
		i = _allObjs.iterator();
		while (i.hasNext()) {
			obj = (VPM1CfgObject)i.next();
			if (obj.nameMatches(_patternRE) && !_excludeObjs.contains(obj))
				super.add(obj);
		}
    }

    /**
     * Adds an object to the model.
     * @param obj   the object to add.
     */
	public void add(VPM1CfgObject obj) {
		_allObjs.add(obj);
		if (_pattern == null)
			super.add(obj);
		else
			applyFilter(_pattern);
	}

    /**
     * Removes an object from the model.
     * @param obj  the object to remove.
     */
	public boolean remove(VPM1CfgObject obj) {
		// Only objects currently shown are removed; a filtered-out or excluded object stays in the
		// full set.
		if (super.remove(obj)) {
			_allObjs.remove(obj);
			_excludeObjs.remove(obj);
			return true;
		}
		return false;
	}

	/**
	 * Sets that the object must pass the contents filter, if it is
	 * already not in the list.
	 */
	public void include(VPM1CfgObject obj) {
		if (_excludeObjs.contains(obj)) {
			_excludeObjs.remove(obj);
			applyFilter(_pattern);
		}
	}

	/**
	 * Sets that the object must be marked as not passing the contents filter.
	 */
	public void exclude(VPM1CfgObject obj) {
		if (!_excludeObjs.contains(obj)) {
			_excludeObjs.add(obj);
			applyFilter(_pattern);
		}
	}

    /**
     * Makes the appropriate object selection pattern.
     * Replaces '*' with '.*' in the specified pattern.
     */
    protected String patternToRegex(String pattern) {
		return pattern.replace("*", ".*");
	}
}
