/*
 * Holds the six fields describing one IDL constant as a plain public struct, filled either field
 * by field after the no-argument constructor or all at once by the other constructor.
 */
package org.omg.CORBA;

public final class ConstantDescription implements Cloneable
{
	public ConstantDescription()
	{
	}

	public ConstantDescription(String name, String id, String defined_in, String version, TypeCode type, Any value)
	{
		this.name = name;
		this.id = id;
		this.defined_in = defined_in;
		this.version = version;
		this.type = type;
		this.value = value;
	}

	public String name;
	public String id;
	public String defined_in;
	public String version;
	public TypeCode type;
	public Any value;

	public java.lang.Object clone()
	{
		try{
			// super.clone copies every field reference; the four strings are then replaced by new
			// String copies, while type stays shared with the original.
			ConstantDescription c = (ConstantDescription)super.clone();
			if(name != null){
				c.name = new String(name);
			}
			if(id != null){
				c.id = new String(id);
			}
			if(defined_in != null){
				c.defined_in = new String(defined_in);
			}
			if(version != null){
				c.version = new String(version);
			}
			if(type != null){
				c.type = type;
			}
			if(value != null){
				c.value.read_value(value.create_input_stream(),value.type());
			}
			return c;
		} catch(CloneNotSupportedException e){
			// should not happen
			throw new Error(e.getMessage());
		}
	}

}
