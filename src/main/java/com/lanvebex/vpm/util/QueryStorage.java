/*
 * Holds a saved query: the object type name, vectors of filters, results and advanced criteria, an
 * optional compound query and a case-sensitivity flag. Custom writeObject and readObject fix the
 * stream layout: the four fields, then an Integer marker, then the compound fields only when that
 * marker is positive, and finally a Boolean flag. A new instance is case-sensitive, but a stream
 * without the flag loads as case-insensitive.
 */
package com.lanvebex.vpm.util;

import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

public class QueryStorage implements Serializable {
	public String object;
	public Vector filters;
	public Vector results;
	public Vector advCrit;
	public CompoundQueryObject myCompound;

	private static final long serialVersionUID = 4911561706349908067L;

	private boolean myCaseSensitive	=	true;

	public QueryStorage(
		String typ,
		Vector filters,
		Vector resultatscan,
		Vector advCrit) {
		this.object = typ;
		this.filters = filters;
		this.results = resultatscan;
		this.advCrit = advCrit;
	}
	public QueryStorage(
		CompoundQueryObject compound,
		Vector filters,
		Vector resultatscan,
		Vector advCrit) {
		// The compound's name becomes the object type string, so a null compound throws
		// NullPointerException here.
		this(compound.name, filters, resultatscan, advCrit);
		myCompound = compound;
	}
	public void	setCaseSensitive(boolean caseSensitive) { myCaseSensitive=caseSensitive;};

	public boolean getCaseSensitive()				{ return myCaseSensitive;};

	/*
	 * Write Object
	 * @throws IOException
	 */
	private void writeObject(ObjectOutputStream os) throws java.io.IOException {
		os.writeObject(object);
		os.writeObject(filters);
		os.writeObject(results);
		os.writeObject(advCrit);
		if (myCompound == null)
			os.writeObject(new Integer(0));
		else {
			// The simpleObjects length only signals that a compound follows, so it is written as
			// at least one even when the compound has no simple objects.
			os.writeObject(new Integer(Math.max(myCompound.simpleObjects.length, 1)));
			os.writeObject(myCompound.NameOfModeler);
			os.writeObject(myCompound.name);
			os.writeObject(myCompound.alias);
			os.writeObject(myCompound.simpleObjects);
		}
		// Written after the optional compound block, and read back by readObject in a separate
		// step that tolerates its absence.
		os.writeObject(new Boolean(myCaseSensitive));
	}
	/**
	 * Read Object
	 * @throws IOException
	 */
	private void readObject(ObjectInputStream is)
		throws java.io.IOException {
		try {
			object = (String) is.readObject();
			filters = (Vector) is.readObject();
			results = (Vector) is.readObject();
			advCrit = (Vector) is.readObject();
			// Reads in exactly the order writeObject wrote. A marker of 0 skips the compound
			// fields and leaves myCompound null.
			if (((Integer) is.readObject()).intValue() > 0) {
				myCompound = new CompoundQueryObject();
				myCompound.NameOfModeler = (String) is.readObject();
				myCompound.name = (String) is.readObject();
				myCompound.alias = (String) is.readObject();
				myCompound.simpleObjects = (String[]) is.readObject();
			}
		} catch (ClassNotFoundException e) {
			System.out.println(
				" QueryStorage / readObject : " + e.getMessage());
			e.printStackTrace();
		} catch (java.io.IOException eOps) {
			System.out.println(
				" QueryStorage / readObject : " + eOps.getMessage());
			throw eOps;
		}

		// pour la retrocompatibilite : le flag peut etre absent du flux
		myCaseSensitive	=	false;
		try {
			myCaseSensitive	= ((Boolean)is.readObject()).booleanValue();
		} catch (ClassNotFoundException eCast) {
			System.out.println(
				" QueryStorage / readObject 1 : " + eCast.getMessage());
			eCast.printStackTrace();
		} catch (java.io.IOException eOps) {
		}
	}
}
