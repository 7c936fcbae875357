/*
 * Mutable holder of one Replica, null unless given; the called service sets it and the caller
 * reads it back.
 */
package com.lanvebex.catjwsinfra.catjwsitype;

import com.lanvebex.catjsystem.catjsyreplica.Replica;

/**
 * Out parameter holding a Replica, filled by the service called.
 */
public class ReplicaHolder
{
	private Replica _value;

	public ReplicaHolder()
	{
	}

	public ReplicaHolder(Replica iValue)
	{
		_value = iValue;
	}

	public Replica getValue()
	{
		return _value;
	}

	public void setValue(Replica iValue)
	{
		_value = iValue;
	}
}
