package com.lanvebex.vpmdesktop.vdk0interfaces.interfaces;

/**
 * This class represents a message produced by a client server command.
 */
public interface ENOVICSMessage {

    /**
     * get the level severity.
     * 
     *
     * @return  An int which represents message severity.
     */
    public int getSeverity();

    /**
     * get the message.
     * 
     *
     * @return A string which represents the message string.
     */
    public String getMessage();
}
