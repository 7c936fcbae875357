/*
 * Holds one command message: its severity, its text, and the file name and line number it refers
 * to. The fields are set only in the constructor, and the getters just return them.
 */
package com.lanvebex.vpm.infrastructure;

public class ENOVMessage implements ENOVIMessage
{
	private int    Severity        = 0;
	private String Message         = "" ;
	private String FileName        = "" ;
	private int    FileLineNumber  = 0  ; 
	
	public ENOVMessage(int iSeverity, String iMessage, String iFileName, int iFileLineNumber)
	{ 
		Severity       = iSeverity;
		Message        = iMessage;
		FileName       = iFileName;
		FileLineNumber = iFileLineNumber;
	}
	
	public int    getSeverity       (){ return Severity       ; }
	public String getMessage        (){ return Message        ; }
	public String getFileName       (){ return FileName       ; }
	public int    getFileLineNumber (){ return FileLineNumber ; } 
}
