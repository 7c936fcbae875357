package com.lanvebex.catweb.base.settings;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.w3c.dom.Document;

/**
 * An <code>SettingRepositoryHandler</code> handles settings repositories.
 * 
 */

public interface SettingRepositoryHandler 
{
    /**
     * Load a given setting document.
     *
     * @param repositoryName the name of the setting document
     * 
     * @return an XML <code>Document</code>, empty if not found
     * 
     * @see org.w3c.dom.Document 
     */
    
    public Document[] loadRepository(String repositoryName);
    
    /**
     * Save a given setting document.
     *
     * @param repositoryName the name of the setting document
     * @param repository the setting document
     * 
     * @see org.w3c.dom.Document 
     */
    
    public void saveRepository(String repositoryName, Document repository);
    
    
       
    /**
     * get at a setting file.
     * This can be done to save externalised data, images or whatever
     * the caller can fill in... The caller passes a name.
     * If the name is not complete, the file is open on the top of the setting paths,
     * elsewhere plain acces to an absolute path is performed
     *     
     *
     * @param strFileName the name of the file
     * @return <code>OutputStream</code> on the file for output
     *
     * @exception <code>IOException</code>
     */
	public OutputStream getOutputStreamOnFile(String strFileName) 
		throws IOException;
      
      /**
     * get at a setting file.
     * This can be done to read in externalised data, images or whatever
     * the caller can use. The caller passes a name.
     * If the name is not complete, the file is open on the top of the setting paths,
     * elsewhere plain access to an absolute path is performed
     *     
     *
     * @param strFileName the name of the file
     * @return <code>InputStream</code> on the file for input
     *
     * @exception IOException
     */
	public InputStream getInputStreamOnFile(String strFileName) 
		throws IOException;
      
	/**
     * get an URL for a file.
     * 
     * Send back an URL for the file,
     * built based on the user path
     * 
     *
     * @param strFileName the name of the file
     * @return the URL
     */
	public String getURLOnFile(String strFileName);
      
      
      
}
