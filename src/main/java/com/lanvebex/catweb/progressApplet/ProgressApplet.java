/*
 * Applet that shows a progress bar and message lines read from a local properties file. start()
 * reads the file path and an optional next-page URL from applet parameters, asks the browser to
 * show that page, then launches a polling thread. run() re-reads the file through getProperties
 * every 300 ms and repaints, while paint() draws from the shared xpos and messages fields. stop()
 * ends the loop by clearing runner.
 */
package com.lanvebex.catweb.progressApplet;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.StringTokenizer;

public class ProgressApplet extends Applet implements Runnable
{
   /**************************************************************/
	/*                       A T T R I B U T E S                  */			
	/**************************************************************/
	
	Thread runner = null ;
	int xpos = 0 ;
	String[] messages ;
	String nextDocumentUrl = null ;
	String source = null ;
	Font font = new Font("Serif", Font.BOLD, 14);
	Color colorBack = new Color(186,188,244);
	Color colorText = new Color(53,58,144);
	Color colorErrorText = new Color(255,0,0);

   public void start()  
   {
   	 // Read again on each start. A null path makes new File throw inside getProperties, where the
   	 // exception is caught and printed.
   	 source = this.getParameter("pathProperties") ;
		 nextDocumentUrl = this.getParameter("nextDocument") ;
		 
		 // The page is requested once per start, before polling begins. A malformed URL is printed
		 // and ignored, so polling still starts.
		 if (nextDocumentUrl != null) {
			AppletContext appletContext = this.getAppletContext() ;
			try {
				appletContext.showDocument(new URL(nextDocumentUrl));
			}
			catch(Exception e) {
				e.printStackTrace() ;
			}
		}
		
		 
       if (runner == null)
       {
          runner = new Thread(this);
       }
       runner.start();
   }

   public void stop()
   {
       // Clearing runner makes the polling thread's runner == me test fail, so it exits at its
       // next check. A later start() then builds a fresh thread.
       runner = null;
   }
   
   public void getProperties() 
   {
   	  try {
   	  	File file = new File(source) ;
   	  	// A missing or unreadable file leaves xpos and messages as they were, so the last drawn
   	  	// state stays on screen.
   	  	if (!file.exists()) {
   	  		return ;
   	  	}
   	  	
   	  	if (!file.canRead()) {
   	  		return ;
   	  	}
   	    
   	    FileInputStream fis = new FileInputStream(file) ;
   	    BufferedReader  bir = new BufferedReader
                				       (new InputStreamReader(fis));
   
        String line = "";
        String messType = "" ;
        try {
        while ((line = bir.readLine())!=null) {
            // The match can sit anywhere in the line, and the last matching line wins.
            // substring(8) drops a fixed 8-character prefix and throws if the line is shorter.
            if (line.indexOf("MESSAGE") != -1) {
            	   messType = line.substring(8) ;
            	   continue ;
            }
            
            if (line.indexOf("PERCENTAGE") != -1) {
            	   // substring(11) skips an 11-character prefix, so a line such as "PERCENTAGE=42"
            	   // gives 42. A non-number throws, is caught below, and leaves messages unchanged
            	   // for this poll.
            	   xpos = Integer.parseInt(line.substring(11)) ;
            	   continue ;
            }
        }
        }
        finally {
            bir.close() ;
        }
        
         // '#' separates message lines: "Copying#Done" yields two entries. Adjacent '#' produce no
         // empty entries, and with no MESSAGE line the array is empty.
         StringTokenizer st = new StringTokenizer(messType, "#", false) ;
         int i = 0 ;
         messages = new String[st.countTokens()] ;
         while (st.hasMoreTokens()) {
         	  messages[i] = st.nextToken() ;
         	  i++ ;
         }
        
        
   	  }
   	  catch(Exception e) {
   	  	e.printStackTrace() ;
   	  } 
   	  
   }

   public void run()
   {
      Thread me = Thread.currentThread();
      setBackground(colorBack) ;
 
      while (runner == me)
      {
      	getProperties() ;
        // Rechecked between steps so that a stop() during the file read skips the repaint.
        if (runner != me) return ;
        repaint();

        if (runner != me) return ;

        try {Thread.sleep(300);}
        catch (InterruptedException ioe){ }
      }
   }

	public void paint(Graphics g)
    {           
		g.setFont(font) ;
		 
		// -1 draws the messages in red with no bar or percentage. Other negative values show no
		// bar either but keep the normal colour.
		if (xpos == -1) {
		  g.setColor(colorErrorText) ;
		}
		else { 
		  g.setColor(colorText) ;
		
		  if (xpos >= 0) {
			 g.drawString(String.valueOf(xpos) + "%", 242, 134);
		    // Scales 0–100 onto the 160-pixel frame drawn next: 50% gives 80 pixels and 100% fills
		    // it.
		    g.fillRect(80, 124, (int)(((float)xpos * 1.6f)), 10);
		    g.drawRect(80, 124, 160, 10);
	      }
		}
		
		if (messages != null) {
			for (int i = 0 ; i < messages.length ; i++) {
			  if (messages[i] != null) {
				// Each message sits 13 pixels below the previous one, starting at y = 110.
				g.drawString(messages[i], 80, 110 + i * 13);
			  }
			  else {
				  break ;
 			  }
			}
		}
   }
  
} /*  E N D    C L A S S  */
