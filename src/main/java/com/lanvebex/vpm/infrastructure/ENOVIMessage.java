package com.lanvebex.vpm.infrastructure;

/**
 * This class represents ENOVIA internal message which can be
 * logged or displayed in a console.
 *
 */
public interface ENOVIMessage {

    /**
     * Return the severity of this message.
     * 
     *
     * @return An int indicating the severity.
     */
    public int getSeverity();

    /**
     * Return this message string.
     * 
     *
     * @return A string which represents the message.
     */
    public String getMessage();
    /**
     * Return the file name where this message comes from.
     * 
     *
     * @return A string which represents the file name where this message comes from.
     */
    public String getFileName();
    
    /**
     * Return the line number in the file where this message comes from.
     * 
     *
     * @return A int which represents the line number in the file where this message comes from.
     */
    public int getFileLineNumber();
}
