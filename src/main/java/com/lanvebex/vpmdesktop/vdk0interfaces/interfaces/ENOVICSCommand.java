package com.lanvebex.vpmdesktop.vdk0interfaces.interfaces;

import com.lanvebex.vpmdesktop.vdk0interfaces.infra.ENOVCSCommunicationException;

/**
 * This class represents an ENOVIA client server command.
 *
 */
public interface ENOVICSCommand {
    /**
     * Specify an native integer parameter for a command.
     * 
     *
     * @param paramName A string which represents the parameter name.
     * @param value An int which represents the parameter value.
     * @see #executeCommand
     * @see #getIntResult
     */
  public void setParameter(String paramName, int value);
  
  /**
     * Specify an native double parameter for a command.
     * 
     *
     * @param paramName A string which represents the parameter name.
     * @param value A double which represents the parameter value.
     * @see #executeCommand
     * @see #getDoubleResult
     */
  public void setParameter(String paramName, double value);
  /**
     * Specify a string parameter for a command.
     * 
     *
     * @param paramName A string which represents the parameter name.
     * @param value A string which represents the parameter value.
     * @see #executeCommand
     * @see #getStringResult
     */
  public void setParameter(String paramName, String value);

  /**
     * Specify a native char parameter for a command.
     * 
     *
     * @param paramName A string which represents the parameter name.
     * @param value A byte which represents the parameter value (C char).
     * @see #executeCommand
     * @see #getByteResult
     */
  public void setParameter(String paramName, byte value);

  /**
     * Specify a native char array parameter for a command.
     * 
     *
     * @param paramName A string which represents the parameter name.
     * @param value A byte array which represents the parameter value (C char array).
     * @see #executeCommand
     * @see #getByteListResult
     */
  public void setParameter(String paramName, byte[] value);

  /**
     * Specify a boolean parameter for a command.
     * 
     *
     * @param paramName A string which represents the parameter name.
     * @param value A boolean which represents the parameter value.
     * @see #executeCommand
     * @see #getBooleanResult
     */
  public void setParameter(String paramName, boolean value);

  /**
     * Specify an object parameter (adapt a list of object) for a command.
     * 
     *
     * @param paramName A string which represents the parameter name.
     * @param value An array of Objects which represents the parameter value.
     * @see #executeCommand
     * @see #getObjectSeqResult
     */
  public void setParameter(String paramName, ENOVIObject[] value);
  
  /**
     * Specify an object parameter (adapt one object) for a command.
     * 
     *
     * @param paramName A string which represents the parameter name.
     * @param value An Object which represents the parameter value.
     * @see #executeCommand
     * @see #getObjectResult
     */
  public void setParameter(String paramName, ENOVIObject value);

  /**
     * Return the specified native integer parameter for this command.
     * 
     *
     * @see #executeCommand
     * @see #setParameter(String, int) setParameter(String, int)
     */
  public Integer getIntResult(String paramName);

  /**
     * Return the specified native double parameter for this command.
     * 
     *
     * @see #executeCommand
     * @see #setParameter(String, double) setParameter(String, double)
     */
  public Double getDoubleResult(String paramName);

  /**
     * Return the specified boolean parameter for this command.
     * 
     *
     * @see #executeCommand
     * @see #setParameter(String, boolean) setParameter(String, boolean)
     */
  public Boolean getBooleanResult(String paramName);

  /**
     * Return the specified string parameter for this command.
     * 
     *
     * @see #executeCommand
     * @see #setParameter(String, String) setParameter(String, String)
     */
  public String getStringResult(String paramName);
  
  /**
     * Return the specified char parameter for this command.
     * 
     *
     * @see #executeCommand
     * @see #setParameter(String, byte) setParameter(String, byte)
     */
  public Byte getByteResult(String paramName);
  
  /**
     * Return the specified char array parameter for this command.
     * 
     *
     * @see #executeCommand
     * @see #setParameter(String, byte[])
     */
  public byte[] getByteListResult(String paramName);
  
  /**
     * Return the specified object parameter for this command.
     * 
     *
     * @see #executeCommand
     * @see #setParameter(String, ENOVIObject) setParameter(String, ENOVIObject)
     */
  public ENOVIObject getObjectResult(String paramName);

 /**
     * Return the specified object sequence for this command.
     * 
     *
     * @see #executeCommand
     * @see #setParameter(String, ENOVIObject[]) setParameter(String, ENOVIObject[])
     */
  public ENOVIObject[] getObjectSeqResult(String paramName);

  /**
     * Execute this command. In case of success, method will return
     * true and one can access to the custom resultset. If this command fails,
     * will return false.
     * 
     *
     * @see #setParameter(String, String) setParameter(String, String)
     * @see #getStringResult
     * @exception ENOVCSCommunicationException
     * @return     <code>true</code> if success, <code>false</code> otherwise.
     */
  public boolean executeCommand() throws ENOVCSCommunicationException;

  /**
     * Retrieve all messages produced by this command.
     * 
     *
     * @return an array of ENOVICSMessage.
     */
  public ENOVICSMessage[] getMessages();

}
