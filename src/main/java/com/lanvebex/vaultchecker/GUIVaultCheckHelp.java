/*
 * Shows a help window that loads an HTML page from the install's docs folder into a read-only
 * editor pane and centres itself over the parent frame. The constructor stores the parent, builds
 * and loads the pane, packs, then shows the window. Clicks on links either move between frames
 * inside the page or pass the URL to an external browser started through the operating system.
 */
package com.lanvebex.vaultchecker;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.io.File;
import java.io.IOException;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

public class GUIVaultCheckHelp extends JFrame implements HyperlinkListener
{

  private JFrame parent = null;
  
  private BorderLayout helpFrameBorderLayout = new BorderLayout();
  private JPanel jPanel1 = new JPanel();
  private BorderLayout helpPanelBorderLayout = new BorderLayout();
  private JScrollPane jhelpScrollPane  = new JScrollPane();
  private JEditorPane jEditorPane1 = new JEditorPane();

  public GUIVaultCheckHelp(JFrame inParent)
  {
    super("Help");
    
    try {
    	parent = inParent;
    	// If the help page can't be loaded, setPage throws out of jbInit, so pack and setVisible
    	// are skipped and the window is never shown; the exception is only printed.
    	jbInit();
      pack();
      this.setVisible(true);  
    
    } catch(Exception e) {
      e.printStackTrace();
    }
    
  }
  
  
  private void jbInit() throws Exception
  {

  	getContentPane().setLayout(helpFrameBorderLayout);
  
    jPanel1.setLayout(helpPanelBorderLayout);
    
    jEditorPane1.setEditable(false);
    jEditorPane1.setContentType("text/html");
    jhelpScrollPane.setPreferredSize(new Dimension(400,400));
        
    getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);
    jPanel1.add(jhelpScrollPane, java.awt.BorderLayout.CENTER);
    jhelpScrollPane.getViewport().add(jEditorPane1, null);
  
    String Help_Path = GUITableInTree._sCATInstallPath + GUITableInTree._sPathSeparator + "docs" + GUITableInTree._sPathSeparator;
    
    jEditorPane1.setPage(new File(Help_Path+"VaultCheck_help.htm").toURL()); 
    jEditorPane1.addHyperlinkListener(this);
    
  }
  
  /**
   * Centres on the parent, which must be set: for an 800x600 parent at (100,50) and a 400x400
   * window the location is ((800-400)/2+100, (600-400)/2+50) = (300,150).
   */
  public void setVisible(boolean b)
  {
  	Dimension popupSize = this.getSize();
    Dimension parentSize = parent.getSize(); 
    Point parentLocation = parent.getLocation();
    
    setLocation
    (
      (parentSize.width - popupSize.width) / 2 + parentLocation.x,
      (parentSize.height - popupSize.height) / 2 + parentLocation.y
    );
    
    super.setVisible(b);
  }
  
  public void hyperlinkUpdate(HyperlinkEvent e)
  {
    if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) 
    {
      // Links that target a frame are resolved inside the loaded HTML document instead of opening
      // a browser.
      if (e instanceof HTMLFrameHyperlinkEvent)
      {
        HTMLFrameHyperlinkEvent evt = (HTMLFrameHyperlinkEvent)e;
        HTMLDocument doc = (HTMLDocument)jEditorPane1.getDocument();
        doc.processHTMLFrameHyperlinkEvent(evt);
      } else {
    
        // Only a thrown error leads to the dialog; a false return from showInBrowser is not
        // reported.
        try {
            showInBrowser(e.getURL().toString());
        
        } catch (Throwable t) {
                JOptionPane.showMessageDialog
                (
                  this,
                  e.getURL()+ " not found ",
                  null,
                  JOptionPane.ERROR_MESSAGE
                );
        }
      }
    }
  }
  
  private static boolean showInBrowser(String sURL)
  {
  	// The system is chosen by substring of the lowercased os.name, so "sun" also matches names
  	// such as SunOS.
  	String os_name = System.getProperty("os.name").toLowerCase();
    Runtime rt = Runtime.getRuntime();
    
    		try {
    		    
                // Windows case
                if (os_name.indexOf("win") >= 0) 
    		       {
                       rt.exec("rundll32 url.dll,FileProtocolHandler " + sURL);
                       return true;
    		       } else if (os_name.indexOf("aix") >= 0 || os_name.indexOf("sun") >= 0)
    		       {
                       String[] browsers = {"epiphany", "firefox", "mozilla", "konqueror", "netscape", "opera", "links", "lynx"};
                       
                       StringBuffer cmd = new StringBuffer();
    
                       // the URL is passed to the shell as positional argument $1
                       for (int i=0; i<browsers.length; i++) 
    			   {
                           // Builds a chain like epiphany "$1"  || firefox "$1"  || ..., so each
                           // browser is tried only when the previous one exits with failure,
                           // including when it isn't installed.
                           cmd.append( (i==0  ? "" : " || " ) + browsers[i] +" \"$1\" ");
                       }
    
                       // The second "sh" becomes $0 and the URL becomes $1, so the URL is passed
                       // as an argument rather than placed in the script text; true only means the
                       // shell was started.
                       rt.exec(new String[] { "sh", "-c", cmd.toString(), "sh", sURL });
                           return true;
                       } 
                       else
                       {
                           // Other systems, such as Linux, get false and no browser is started.
                           return false; 
                       }
                 } catch (IOException e) {
                       return false;
                 }   
           }
}
