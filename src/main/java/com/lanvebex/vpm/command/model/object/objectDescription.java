/*
 * Groups describeAttribut entries by component name. A Hashtable looks each component up and a
 * Vector keeps the order components were first seen. Attributes are added, found by name and
 * replaced in place, and each can receive the graphic component that shows it. The panel for
 * laying the lines out is made lazily and kept.
 */
package com.lanvebex.vpm.command.model.object;

import com.lanvebex.vpm.base.awt.AttributComponent;
import com.lanvebex.vpm.base.awt.PanelAttribut;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * Description of an object made of several components (types): for each component name, the
 * table of its attributes. Components are enumerated in the order they were first put. The
 * description also owns the panel in which views lay out the attribute lines.
 */
public class objectDescription {

	/**
	 * Component name to DescribeTable of its describeAttributs.
	 */
	protected Hashtable components;
	/**
	 * Component names in first-put order; each name is added once, when its table is created.
	 */
	protected Vector componentsKeys;
	protected JComponent rep = null;

	/**
	 * @param nbComponents expected number of components
	 */
	public objectDescription(int nbComponents) {
		// Zero or negative counts become a capacity of 1, so a count of -3 still builds valid
		// tables.
		int capacity = Math.max(nbComponents, 1);
		components = new Hashtable(capacity);
		componentsKeys = new Vector(capacity);
	}

	/**
	 * Names of the components, in the order they were first put.
	 */
	public Enumeration getComponentsKeys() {
		return componentsKeys.elements();
	}

	/**
	 * The attributes of a component, or null when the component is not described.
	 */
	public DescribeTable getListOfAttributs(String component) {
		if (component == null)
			return null;
		// A name that was never put gives null.
		return (DescribeTable) components.get(component);
	}

	/**
	 * Adds an attribute to a component, creating the component on its first attribute.
	 */
	public describeAttribut putComponent(String component, AttributeIDL attribut) {
		DescribeTable table = getListOfAttributs(component);
		// The component name must not be null here, since Hashtable rejects null keys.
		if (table == null) {
			table = new DescribeTable(10);
			components.put(component, table);
			componentsKeys.addElement(component);
		}
		describeAttribut desc = new describeAttribut(attribut);
		// No duplicate check: putting a name twice adds a second entry, and getComponent then
		// finds the first one.
		table.addElement(desc);
		return desc;
	}

	/**
	 * The attribute of the component that has the name of the given attribute, or null.
	 */
	public describeAttribut getComponent(String component, AttributeIDL attribut) {
		DescribeTable table = getListOfAttributs(component);
		if (table == null || attribut == null)
			return null;
		int nb = table.size();
		for (int i = 0; i < nb; i++) {
			describeAttribut desc = table.elementAt(i);
			// Calls describeAttribut.equals with an AttributeIDL, so the match goes by name alone.
			if (desc.equals(attribut))
				return desc;
		}
		return null;
	}

	/**
	 * Puts the given description in place of the component's attribute of the same name, keeping
	 * its component (rebuilt on the new description); an attribute not yet described is added.
	 * @return the attribute now holding the description
	 */
	public describeAttribut replaceComponent(String component, AttributeIDL attribut) {
		describeAttribut desc = getComponent(component, attribut);
		if (desc == null)
			return putComponent(component, attribut);
		// The existing entry and its graphic component are kept, and only the description changes.
		desc.setAttribut(attribut);
		return desc;
	}

	/**
	 * Gives an attribute of the component the graphic component showing it.
	 * @return true when the attribute belongs to the component and had no graphic component yet
	 */
	public boolean putAttributRep(String component, describeAttribut attribut, AttributComponent attRep) {
		DescribeTable table = getListOfAttributs(component);
		if (table == null || attribut == null)
			return false;
		int index = -1;
		int nb = table.size();
		// Looks first for this exact object, so a duplicate name still finds its own entry.
		for (int i = 0; i < nb && index == -1; i++) {
			if (table.elementAt(i) == attribut)
				index = i;
		}
		if (index == -1)
			index = table.indexOf(attribut);
		return putAttributRep(component, index, attRep);
	}

	/**
	 * Gives the attribute at index in the component the graphic component showing it.
	 * @return true when the attribute exists and had no graphic component yet
	 */
	public boolean putAttributRep(String component, int index, AttributComponent attRep) {
		DescribeTable table = getListOfAttributs(component);
		if (table == null || index < 0 || index >= table.size())
			return false;
		describeAttribut desc = table.elementAt(index);
		// Read before the assignment; an existing component is replaced anyway, and the call then
		// returns false.
		boolean first = (desc.getRep() == null);
		desc.setRep(attRep);
		return first;
	}

	/**
	 * The panel in which the attribute lines of this description are laid out.
	 */
	public JComponent getRep() {
		if (rep == null)
			rep = new PanelAttribut();
		return rep;
	}
}
