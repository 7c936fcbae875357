/*
 * Plain value record of a name, a type, an info text and uid bytes, whose clone gives the copy its
 * own strings and its own uid array.
 */
package com.lanvebex.vpm.idl_interfaces;

public final class BaseObject implements java.lang.Cloneable {

	public String name;
	public String type;
	public String info;
	public byte[] uid;

	public BaseObject() {
	}

	public BaseObject(String name, String type, String info, byte[] uid) {
		this.name = name;
		this.type = type;
		this.info = info;
		this.uid = uid;
	}

	public Object clone() {
		try
		{
			BaseObject baseobject = (BaseObject)super.clone();
			if (name != null)
				baseobject.name = new String(name);
			if (type != null)
				baseobject.type = new String(type);
			if (info != null)
				baseobject.info = new String(info);
			if (uid != null)
				baseobject.uid = uid.clone();
			return baseobject;
		}
		catch (CloneNotSupportedException _e)
		{
			throw new Error(_e.getMessage());
		}
	}
}
