package com.lanvebex.catweb.record;

/**
 * Class containing the record file names. <br>
 */
public class MyEventObject {
	private String 	fileName = null;
	private long   	time = 0;
	    
    /**
     * MyEventObject Class Constructor.
     * @param fileName Record filename
     * @param time the time to add this record (length in ms)
     */
    public MyEventObject(String fileName, long time) {
    	// Holds the name of a file written under the record directory, without the directory.
    	this.fileName = fileName;
    	// Milliseconds measured between a Put request and its reply.
    	this.time = time;
    }
	
	/**
     * MyEventObject.getFilename : returns the filename.
	 * @return String : filename
     */
	public String getFilename() {
		return fileName;
	}
	
	/**
     * MyEventObject.getTime : returns the time.
	 * @return long : time to add this record (length in ms)
     */
	public long getTime() {
		return time;
	}
}
