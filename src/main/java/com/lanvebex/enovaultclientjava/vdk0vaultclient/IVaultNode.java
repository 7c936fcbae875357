package com.lanvebex.enovaultclientjava.vdk0vaultclient;

import java.util.Enumeration;

public interface IVaultNode
{


//========= C O N S T A N T S =========
	public static final short UNDEFINED	      = 0;
	/**
	 * getType returns one of these codes; UNDEFINED is 0.
	 */
	public static final short INSTANCE	      = 1;
	public static final short ATTRIBUTE		  = 2;
	public static final short SEQUENCE		  = 3;

//========= M E T H O D S =========
	
	// Get type of node 
	public short getType();
	
	// Get value of node
	public int     getIntValue();
	public long    getLongValue();
	public byte [] getByteValue();
	public boolean getBooleanValue();
	public String  getStringValue();

	// Set value of node
	public void setIntValue(int value);
	public void setLongValue(long value);
	public void setByteValue(byte[] buffer_of_bytes);
	public void setBooleanValue(boolean value);
	public void setStringValue(String string);
	
	// Get name of node
	public String getName();
	
	// Get sibling node
	public IVaultNode getNextSibling();
	
	// Get first child node
	public IVaultNode getFirstChild();
	/**
	 * Gives the children as an enumeration, alongside walking them with getFirstChild and
	 * getNextSibling.
	 */
	public Enumeration getChildNodes();

}
