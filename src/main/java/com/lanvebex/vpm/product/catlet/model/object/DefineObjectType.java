/*
 * Describes a creatable object type by a fixed name and type number, plus a display label that can
 * be replaced.
 */
package com.lanvebex.vpm.product.catlet.model.object;

/**
 * Object type that can be created in the product editor: its name, its type number in the
 * instance tree, and the alias shown for the current environment (the name until setAlias).
 */
public class DefineObjectType
{
	private String name;
	private int type;
	private String alias;

	public DefineObjectType(String name, int type)
	{
		this.name = name;
		this.type = type;
		// Since the alias starts as the name, toString has the name to show before any setAlias
		// call.
		this.alias = name;
	}

	public String getName()
	{
		return name;
	}

	public int getType()
	{
		return type;
	}

	public void setAlias(String alias)
	{
		this.alias = alias;
	}

	public String getAlias()
	{
		return alias;
	}

	/** Lists show the alias. */
	public String toString()
	{
		return alias;
	}
}
