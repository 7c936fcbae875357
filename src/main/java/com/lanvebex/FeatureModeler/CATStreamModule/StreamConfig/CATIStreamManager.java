package com.lanvebex.FeatureModeler.CATStreamModule.StreamConfig;

/** This interface defines the information that a StreamManager may manage.
	*/

public interface CATIStreamManager
{  
  /** This method stores the version information.
		* @param iVersion
    */
    public void setVersion( int iVersion);

  /** This method returns the version information.
    * @see #setVersion
    */
    public int getVersion();

  /** This method stores the input format information.
    * @param iInput
    */
    public void setInputFormat(String iInput);

  /** This method returns the input format information that was stored. 
    * @see #setInputFormat
		*/
    public String getInputFormat();

  /** This method stores the output format information.
    * @param iOutput
    */
    public void setOutputFormat(String iOutput);

  /** This method returns the output format information that was stored.
    * @see #setOutputFormat
		*/
    public String getOutputFormat();

  /** This method stores the output stream information.
    * @param iOutputStream
    */
    public void setOutputStream(java.io.OutputStream  iOutputStream);

  /** This method returns the output stream that was stored.
    * @see #setOutputStream
    */
    public java.io.OutputStream  getOutputStream();

  /** This method stores the input stream information.
    * @param iInputStream
    */
    public void setInputStream(java.io.InputStream  iInputStream);

  /** This method returns the input stream that was stored.
    * @see #setInputStream
    */
    public java.io.InputStream  getInputStream();

  /** This method stores the object.
    * @param toBeSaved
    */
    public void save(Object  toBeSaved);

  /** This method loads and returns the object.
    * @see #save
    */
    public Object load();

}
