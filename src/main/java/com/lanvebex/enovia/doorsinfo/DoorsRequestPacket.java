/*
 * Serializable request that carries a request type, a directory and a file name. It always marks
 * itself complete, and getData returns the file name.
 */
package com.lanvebex.enovia.doorsinfo;

import com.lanvebex.enovia.standalone.packet.RequestPacket;

import java.io.Serializable;

public class DoorsRequestPacket extends RequestPacket implements Serializable
{		
	/**
	 * fd is stored as the directory and fn as the file name.
	 */
	public  DoorsRequestPacket(String requestType, String fd, String fn)
	{		
		super(requestType);
		isCompletePacket_ = true;
		filedirec_  = fd;
		filename_   = fn;
	}
	
	
	public String getDirectory()
	{
		  System.out.println("DoorsInfo : in the new getDirectory name :"+filedirec_);
		return filedirec_;
	}
	public String getData()
	{
	    return filename_;
	}
	  private String filename_;
	  private String filedirec_;

}
