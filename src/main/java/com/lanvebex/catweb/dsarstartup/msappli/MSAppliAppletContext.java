/*
 * Gives the application an AppletContext whose only real action is opening a document:
 * showDocument(URL) forwards with the "_self" target, and the two-argument form rewrites help URLs
 * under the current directory. It then finds the program registered for text/html, splits that
 * program's open command into arguments and runs it with the URL appended. Audio, image, applet
 * lookup and status display are not supported. A per-instance table also lets callers share input
 * streams by key.
 */
package com.lanvebex.catweb.dsarstartup.msappli;

import com.lanvebex.catweb.dsarstartup.DSARTrace;
import com.lanvebex.catweb.vmnative.ms.MSParameters;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AudioClip;
import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

//
// Implements a few methods of the AppletContext interface.
// The only method really implemented is showDocument().
//

class MSAppliAppletContext implements AppletContext
{
    /**
     * Audio clips, images and applet lookup are not supported: these four methods always return
     * null, so callers must handle a null result.
     */
    public AudioClip getAudioClip(URL url) {
        return null;
    }
    
    public Image getImage(URL url) {
        return null;
    }
    
    public Applet getApplet(String name) {
        return null;
    }
    
    public Enumeration getApplets() {
        return null;
    }
    
    //
    // Opens the document with the "_self" target.
    //
    public void showDocument(URL url) {
        DSARTrace.print("showDocument=");
        DSARTrace.println(url);
        showDocument(url, "_self");
    }
    
    //
    // The target is only traced; the document is opened with the
    // program associated with text/html.
    //
    public void showDocument(URL url, String target) {

        // The string form is needed both for the prefix test and as the final command-line
        // argument.
        String urlStr = url.toString();

        //
        // Detect something like "file:/catweb/help/docu_index/ENU/test1.htm"
        // to replace it by "file:" + current directory + "/help/docu_index/ENU/test1.htm",
        // a drive letter "E:" being written as "//E|".
        // 
        if(urlStr.startsWith("file:/catweb/help/")) {

            String curDir = MSParameters.getCurrentDirectory();
            curDir = curDir.replace('\\', '/');

            // The length check keeps charAt(1) in range; directories without a drive letter are
            // used unchanged after the slash conversion.
            if(curDir.length() >= 2 && curDir.charAt(1) == ':') {
                
                curDir = "//" + curDir.charAt(0) + '|' + curDir.substring(2);
            }
            
            // substring(12) drops exactly "file:/catweb", keeping the "/help/..." part of the
            // path.
            urlStr = "file:" + curDir + urlStr.substring(12);
        }
            
        DSARTrace.print("showDocument=");
        DSARTrace.print(urlStr);
        DSARTrace.print(", ");
        DSARTrace.println(target);
        
        //
        // Find the program associated with text/html.
        //
        String key = MSParameters.findKeyForValue("text/html");
        DSARTrace.print("The key is ");
        DSARTrace.println(key);
        
        // The value stored under the found key is used as a program identifier, whose
        // shell\Open\command entry holds the command line to run.
        String progID = MSParameters.queryValue("", key);
        
        String openCmd = progID + "\\shell\\Open\\command";
        String cmd = MSParameters.queryValue("", openCmd);
        DSARTrace.println(cmd);
        
        //
        // We now have to manually split this command line !
        // This won't be perfect, but it will:
        // - work in most cases (where quotes are only used for files with
        //   path names in them)
        // - drop the %1 placeholder
        //
        Vector v = new Vector();

        // cmdBuff is null between tokens, and end holds the character that closes the current
        // token: a double quote for a quoted token, a space otherwise. Example: "\"C:\Prog
        // Files\app.exe\" -nohome \"%1\"" gives "C:\Prog Files\app.exe" and "-nohome", with %1
        // dropped.
        int l = cmd.length();
        StringBuffer cmdBuff = null;
        char end = ' ';

        for(int i = 0; i < l; i++) {
            
            char c = cmd.charAt(i);
            
            if(cmdBuff == null) {
                
                if(c == '"') {
                    
                    // The opening quote is not stored, so a quoted token keeps its spaces but
                    // loses its quotes.
                    end = c;
                    cmdBuff = new StringBuffer();
                    
                } else if(c != ' ') {
                    
                    end = ' ';
                    cmdBuff = new StringBuffer();
                    cmdBuff.append(c);
                }
                
            } else {
                
                if(c == end) {
                    
                    String atom = cmdBuff.toString();
                    
                    //
                    // The %1 placeholder is dropped; the URL is appended
                    // as the last argument instead.
                    //
                    if(atom.compareTo("%1") != 0) {
                        
                        v.addElement(atom);
                    }
                    
                    cmdBuff = null;
                    
                } else {
                    
                    cmdBuff.append(c);
                }
            }
        }
        
        // A token still open at the end, unquoted or with no closing quote, is flushed here.
        if(cmdBuff != null) {
            
            String atom = cmdBuff.toString();
             
            if(atom.compareTo("%1") != 0) {
                
                v.addElement(atom);
            }
        }

        int size = v.size();
        // One extra slot makes the URL always the last argument, whether or not the command
        // contained %1.
        String[] args = new String[size + 1];
        v.copyInto(args); 
        args[size] = urlStr;
        
        try {
            
            // A launch failure is only traced; the caller of showDocument is not told.
            MSParameters.exec(args, null);
            
        } catch(IOException e) {

            DSARTrace.printStackTrace(e);
        }
    }
    
    public void showStatus(String s) {
    }

    //
    // Streams shared between applets, by key.
    //
    private Hashtable streams = new Hashtable();

    /**
     * A null stream removes the key, so a later getStream for it returns null.
     */
    public void setStream(String key, InputStream stream) throws IOException {
        if(stream == null) {
            streams.remove(key);
        } else {
            streams.put(key, stream);
        }
    }

    public InputStream getStream(String key) {
        return (InputStream)streams.get(key);
    }

    /**
     * The iterator runs over the table's live key set, so calling setStream while iterating can
     * make it fail.
     */
    public Iterator getStreamKeys() {
        return streams.keySet().iterator();
    }
}
