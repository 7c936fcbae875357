/*
 * One attribute of an object description. The AttributeIDL may be swapped, while the default value
 * taken at construction stays fixed. An optional AttributComponent is kept in step: when the
 * description is replaced, the component is rebuilt, and on reset it shows the default again.
 * Equality and hashing go by attribute name, so a description can be found by an AttributeIDL or a
 * ProductAttribute of that name.
 */
package com.lanvebex.vpm.command.model.object;

import com.lanvebex.vpm.base.awt.AttributComponent;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;

import org.omg.CORBA.Any;

/**
 * One attribute of an object description: its IDL description, the value it had when it was
 * described (its default) and the component that shows it in a view, once one is made.
 */
public class describeAttribut {

	protected AttributeIDL attribut;
	protected AttributComponent rep = null;
	protected Any defaultValue;
	/**
	 * Starts true; no method of this class changes it.
	 */
	protected boolean useIt = true;

	public describeAttribut(AttributeIDL attribut) {
		this.attribut = attribut;
		// Taken once here; setAttribut does not change it, so resetDefaultValue goes back to the
		// first description's value.
		this.defaultValue = (attribut != null) ? attribut.value : null;
	}

	public AttributeIDL getAttribut() {
		return attribut;
	}

	/**
	 * Replaces the description (for instance with the one sent back by a user exit); a component
	 * already made is rebuilt on the new description.
	 */
	public void setAttribut(AttributeIDL attribut) {
		this.attribut = attribut;
		// A component made earlier is rebuilt on the new description; without one, only the field
		// changes.
		if (rep != null)
			rep.modifyAttributDef(attribut);
	}

	/**
	 * The component showing this attribute, null while no view made one.
	 */
	public AttributComponent getRep() {
		return rep;
	}

	public void setRep(AttributComponent rep) {
		this.rep = rep;
	}

	/**
	 * Whether the attribute goes into the nodes built from the view.
	 */
	public boolean isUseIt() {
		return useIt;
	}

	public Any getDefaultValue() {
		return defaultValue;
	}

	/**
	 * Puts the default value back into the description and into the component showing it.
	 */
	public void resetDefaultValue() {
		// Writes into the current AttributeIDL, which must not be null. After setAttribut, the new
		// description receives the old default.
		attribut.value = defaultValue;
		if (rep != null)
			rep.resetValue();
	}

	/**
	 * Matches another describeAttribut of the same object and name, an AttributeIDL of that name,
	 * or a ProductAttribute whose Name is the attribute name.
	 */
	public boolean equals(Object other) {
		if (other == this)
			return true;
		// A description with no attribute name equals only itself.
		if (other == null || attribut == null || attribut.attributename == null)
			return false;
		if (other instanceof describeAttribut) {
			AttributeIDL o = ((describeAttribut) other).getAttribut();
			// Name and objectindex must both match; two null indexes count as equal, so "A" with
			// index null matches "A" with index null but not "A" with index "1".
			return o != null && attribut.attributename.equals(o.attributename)
				&& (attribut.objectindex == null ? o.objectindex == null : attribut.objectindex.equals(o.objectindex));
		}
		// An AttributeIDL matches by name alone, whatever its objectindex.
		if (other instanceof AttributeIDL)
			return attribut.attributename.equals(((AttributeIDL) other).attributename);
		if (other instanceof ProductAttribute)
			return attribut.attributename.equals(((ProductAttribute) other).Name);
		return false;
	}

	public int hashCode() {
		// Hashes the name alone, so describeAttributs that are equal by name and index share a
		// hash code.
		return (attribut == null || attribut.attributename == null) ? 0 : attribut.attributename.hashCode();
	}

	public String toString() {
		return (attribut == null) ? "" : attribut.attributename;
	}
}
