/*
 * Pairs a catlet name with a CV byte array, set through the constructor or the setters.
 */
package com.lanvebex.vpm.config.command.model;

public class PECatletData
{
	private String _PECatletName;
	private byte[] _CV;
	
	public PECatletData(){}
	
	public PECatletData(String CatletName, byte[] CV)
	{
		_PECatletName = CatletName;
		// The array is kept by reference, not copied.
		_CV = CV;
	} // End constructor
	 
	
	public void setCatletName(String CatletName)
	{
		_PECatletName = CatletName;
	}  
	public String getCatletName()
	{
		return _PECatletName;
	}
	
	public void setCV(byte[] CV)
	{
		_CV = CV;
	}  
	public byte[] getCV()
	{
		return _CV;
	}
	
}
