package com.lanvebex.catjplmsopimplev5.sopjimplev5;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATSetting;
import com.lanvebex.catjsystem.CATXMLNode;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Enumeration;

/**
 * Settings related to the ENOVIA adapter.
 */
public final class EV5AdapterSettings {
    /**
     * Used both as the settings key passed to CATSetting.getXML and as the adapter name in error
     * messages.
     */
    private static final String  ADAPTER_ID                         = "ENOVIA";
    
    private static final String  SETTING_REPO_NAME                  = "PPRNavigator";
    private static final String  SERVER_NAME_SETTING                = "Server";
    private static final String  SERVER_PORT_SETTING                = "Port";
    
    /**
     * Retrieves the ENOVIA server name from the adapter settings.
     * <br><b>Role:</b> Retrieves the ENOVIA server name from the adapter
     *                  settings.
     * @param   iSession CATISession object that allows to access to the adapter settings
     * @return                    The name of the EV5 server.  null if an error occurs.
     */
    public static String getServerName ( CATSession iSession ) {
        return getSettingValue(iSession, SERVER_NAME_SETTING);
    }
    
    /**
     * Retrieves the ENOVIA server port from the adapter settings.
     * <br><b>Role:</b> Retrieves the ENOVIA server port from the adapter
     *                  settings.
     * @param   iSession CATISession object that allows to access to the adapter settings
     * @return                    The port of the EV5 server.
     *                            -1 if an error occurs.
     */
    public static int getServerPort ( CATSession iSession ) {
        // A missing, blank or non-numeric setting yields -1; a value such as " 8080 " parses
        // because getSettingValue trims it first.
        final String setting = getSettingValue(iSession, SERVER_PORT_SETTING);
        
        int port = -1;
        
        try {
            if ( setting != null ) {
                port = Integer.parseInt(setting);
            }
        }
        catch ( Exception e ) {
            // The message is only printed; the caller still receives -1 and must treat it as an
            // error marker.
            System.err.println("Invalid integer value ["+setting+"]"+
                " for "+ADAPTER_ID+" adapter setting "+
                "\""+SERVER_PORT_SETTING+"\"");
        }
        
        return port;
    }
    
    /**
     * Retrieves the value of a setting associated with the ENOVIA adapter.
     * <br><b>Role:</b> Retrieves the value of a setting associated with
     *                  the ENOVIA adapter. If the setting cannot be retrieved,
     *                  an error message is displayed in the standard error
     *                  of the java console.  The settings are stored as XML.
     * @param   iSession CATISession object that allows to access to the adapter settings
     * @param   iSettingName      The name of the setting to retrieve
     * @return                    The value of the ENOVIA adapter setting. If an error occurs, null is returned.
     */
    private static String getSettingValue ( CATSession iSession, String iSettingName ) {
        // Returns null when the XML cannot be read, when the setting is absent, or when its value
        // is empty or only white space; otherwise returns the trimmed value.
        String value = null;
        final CATXMLNode settingRoot = getSettingsXmlData(iSession);
        
        if ( settingRoot != null ) {
            value = searchSettingValue(settingRoot, iSettingName);
            // Both the missing and the blank case log the same "has not been specified" message.
            if ( value == null || value.trim().length() == 0 ) {
                System.err.println(ADAPTER_ID+" adapter setting "+
                    "\""+iSettingName+"\" has not been specified");
                value = null; // to remove any potential white-space-only string
            }
            else {
                value = value.trim();
            }
        }
        
        return value;
    }
    
    /**
     * Searches for a setting value within an set of XML nodes representing
     * the adapter settings.
     * <br><b>Role:</b> Searches for a setting value within an XML tree
     *                  representing the adapter settings.  The search is performed
     *                  recursively through the children nodes down to the value
     *                  in an XML settings file :
     *              <pre>
     *              &ltSettingsGroup ...&gt
     *                  &ltSetting name="Server" value="EV5ServerName"/&gt
     *                  &ltSetting name="Port" value="8080"/&gt
     *              &lt/SettingsGroup&gt
     *              </pre>
     * @param   iSettingRoot The current (parent) XML settings node
     * @param   iSettingName The name of the setting
     * @return                    The value of the setting if it has been specified.  Returns null if no value can be found.
     */
    private static String searchSettingValue ( CATXMLNode iSettingRoot, String iSettingName ) {
        // Depth-first search in document order: the first non-null match wins, whether it sits
        // directly under this node or inside a nested SettingsGroup, so earlier duplicates shadow
        // later ones.
        Enumeration children = iSettingRoot.getChildren();
        
        while ( children.hasMoreElements() ) {
            CATXMLNode child = (CATXMLNode)children.nextElement();
            
            // Skips null entries so the tagIs calls below cannot throw.
            if ( child == null ) {
                continue;
            }
            
            if ( child.tagIs("SettingsGroup") ) {
                // The child node represents a group of settings
                String value = searchSettingValue(child, iSettingName);
                // A group without the setting does not end the search; the scan continues with the
                // next siblings.
                if ( value != null ) {
                    return value;
                }
            }
            else {
                // Children other than SettingsGroup are considered only when they are a Setting
                // element whose name attribute equals the requested name exactly, with case
                // counting.
                if ( (!child.tagIs("Setting")) ||
                     (!iSettingName.equals(child.getAttr("name",null))) )
                {
                    continue;
                }
                
                // The child node represents the requested setting
                String value = child.getAttr("value",null);
                // A matching Setting without a value attribute is passed over, so a later
                // duplicate may still supply the value.
                if ( value != null ) {
                    return value;
                }
            }
        }
        
        return null;
    }
    
    /**
     * Retrieves an XML data source node associated with the ENOVIA adapter.
     * <br><b>Role:</b> Retrieves an XML data source node associated with
     *                  the ENOVIA adapter.
     * @param   iSession CATISession object that allows to access to the adapter settings
     * @return                    The xml data source node related to the settings for the ENOVIA adapter.  If an error occurs, null is returned.
     */
    private static CATXMLNode getSettingsXmlData ( CATSession iSession ) {
        try {
            // Any failure from here on, including malformed XML, is reported on standard error and
            // turned into a null return.
            final CATSetting catSetting = new CATSetting(iSession.getEnv(),true);
            final byte[] xmlData = catSetting.getXML(SETTING_REPO_NAME,ADAPTER_ID,null);
            
            // A null or empty byte array means the settings were never defined, and this is
            // reported separately from a read failure.
            if ( xmlData == null || xmlData.length == 0 ) {
                System.err.println("Settings for "+ADAPTER_ID+" adapter have not been specified");
                return null;
            }
            
            final ByteArrayInputStream bufferedIs = new ByteArrayInputStream(xmlData);
            // The stored settings bytes are decoded as UTF-8 before parsing.
            final Reader is = new InputStreamReader(bufferedIs,"UTF8");
            final CATXMLNode settingRoot = CATXMLNode.createNode(is);
            
            return settingRoot;
        }
        catch ( Exception e ) {
            System.err.println("Failed to retrieve settings for "+ADAPTER_ID+" adapter");
            e.printStackTrace();
            return null;
        }
    }
    
} // end of class EV5AdapterSettings
