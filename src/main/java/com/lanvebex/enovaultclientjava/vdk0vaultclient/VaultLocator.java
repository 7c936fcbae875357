/*
 * Holds the read and write server name, host and daemon port for one alias. The values come either
 * straight from the second constructor or from init, which builds each property key from the
 * alias. The getters only return what was stored and do not reload from properties.
 */
package com.lanvebex.enovaultclientjava.vdk0vaultclient;

/**
 * This class holds the read and write Vault server locations of an alias.
 * The properties read are :
 * VaultClient_Alias_ReadVaultServerName
 * VaultClient_Alias_ReadVaultServerHostName
 * VaultClient_Alias_ReadVaultServerDaemonPort
 * VaultClient_Alias_WriteVaultServerName
 * VaultClient_Alias_WriteVaultServerHostName
 * VaultClient_Alias_WriteVaultServerDaemonPort
 */
public class VaultLocator
{
  /**
   * Leaves every string field null and both ports zero until init is called.
   */
  public VaultLocator() 
  {}

  public VaultLocator(String alias,String ReadName, String ReadHost, int ReadPort,
                                   String WriteName, String WriteHost, int WritePort)
  {
    _Alias         = alias;
    _ReadName      = ReadName;
    _ReadHost      = ReadHost;
    _ReadPort      = ReadPort;
    _WriteName     = WriteName;
    _WriteHost     = WriteHost;
    _WritePort     = WritePort;
  }

  public void init(String Alias, VaultProperties props)
  {
    String section = null;

    _Alias  = Alias;
    // Builds the shared key prefix, so for alias "A" the prefix is "VaultClient_A_" and the read
    // host is looked up as "VaultClient_A_ReadVaultServerHostName".
    section = new StringBuffer("VaultClient").append("_").append(Alias).append("_").toString();

    _ReadName      = props.getProperty( new StringBuffer(section).append("ReadVaultServerName").toString());
    _ReadHost      = props.getProperty( new StringBuffer(section).append("ReadVaultServerHostName").toString());
    // A port value that is not a decimal integer makes parseInt throw NumberFormatException; by
    // then the alias, read name and read host are already overwritten while the write fields keep
    // their old values.
    _ReadPort      =
      Integer.parseInt(props.getProperty( new StringBuffer(section).append("ReadVaultServerDaemonPort").toString()));
    
    _WriteName     = props.getProperty( new StringBuffer(section).append("WriteVaultServerName").toString());
    _WriteHost     = props.getProperty( new StringBuffer(section).append("WriteVaultServerHostName").toString());
    // Same parsing rule as the read port; a failure here leaves all read fields and the write name
    // and host already updated.
    _WritePort     =
      Integer.parseInt(props.getProperty( new StringBuffer(section).append("WriteVaultServerDaemonPort").toString()));
  }


  public String getAlias()     { return _Alias; }
  public String getReadName()  { return _ReadName; }
  public String getReadHost()  { return _ReadHost; }
  public int    getReadPort()  { return _ReadPort; }
  public String getWriteName() { return _WriteName; }
  public String getWriteHost() { return _WriteHost; }
  public int    getWritePort() { return _WritePort; }

  protected String _Alias;
  protected String _ReadName;
  protected String _ReadHost;
  protected int    _ReadPort;
  protected String _WriteName;
  protected String _WriteHost;
  protected int    _WritePort;
}
