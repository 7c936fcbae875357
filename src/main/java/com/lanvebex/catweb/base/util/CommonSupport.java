/*
 * Static facade that the desktop's foundation code calls for cursors, messages, CATlet management,
 * URLs, bookmarks, projects and settings. The first call to most methods builds the single
 * instance. Its constructor reads support.properties, optionally with a FilePrefix, and loads the
 * class named there into the shared support field. After that, each call either forwards to that
 * object or, when it is null, does nothing or returns null. When JNLP_MODE is true, the cursor,
 * message, frame and project calls are served locally through MessagesManager, the stored logon
 * and current frames and a fixed project name. Other static fields cache application properties,
 * the icon, the domain name, the SSO flag and logon data, and runTheLoop pumps the AWT event queue
 * by hand when the Java version check does not return 1.
 */
package com.lanvebex.catweb.base.util;

import com.lanvebex.catweb.base.awt.MessagesManager;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.level.CATLevel;
import com.lanvebex.catweb.tools.awt.ActiveEventAdapter;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.browser.JavaVersion;
import com.lanvebex.catweb.tools.io.PersistableAsXML;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.MenuComponent;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.TimeZone;
import java.util.Vector;

/**
 * This class provides some support functions to the Foundation Classes of the
 * CATIA Portal : Waiting cursor display, messages display, CATlets handling.
 */
public class CommonSupport {
     /**
      * Set by the constructor itself and cleared only by removeInstance; the null checks
      * throughout the class use it as the trigger for loading support.properties.
      */
     private static  CommonSupport  instance;
     private  ExtendedProperties   supportProperties           ;
     /**
      * Static, so it outlives removeInstance. It stays null when the properties name no class or
      * the class fails to load, which turns most facade methods into no-ops.
      */
     private  static WebtopSupportInterface   support     ;

    /**
     * Running modes constants description.
     */
    public static  boolean                APPLICATION_MODE = true ;
    
    /**
     * Must be true before the JNLP setters further down are called, because setJNLPCodeBase,
     * setCurrentBrowserName and setCurrentFrame discard their argument otherwise.
     */
    public static  boolean                JNLP_MODE = false ;
    
    /**
     * Reported as the only project name while JNLP_MODE is on.
     */
    private static  String  JNLP_STRING = "JNLP"; 
    
    public static final int     MODE_APPLICATION = 1;
    public static final int     MODE_HTTPAPPLI   = 2;
    public static final int     MODE_NOMAD       = 3;
    public static final int     MODE_APPLET      = 4;

    /**
     * Time zone constant.
     */   
    public static          TimeZone   TIME_ZONE = TimeZone
                     .getDefault()         ;

    /**
     * Message levels.
     */
    public static final int     WARNING_MESSAGE = 0;
    /**
     * These levels are passed unchanged to MessagesManager or to the support object by
     * sendNonAckMessage and sendAckMessage.
     */
    public static final int     ERROR_MESSAGE   = 1;
    public static final int     INFO_MESSAGE    = 2;

    /**
     * Re-entry guard for runTheLoop: events dispatched inside the loop may call it again, and a
     * nested call returns at once while this is true.
     */
    private static boolean theLoopIsLocked;


    /**
     * private constructor.
    */
    private CommonSupport() {
       // Assigned first, so the static field already points to this object even if loading the
       // properties later throws.
       instance = this;
       theLoopIsLocked = false;
       String sFileName = null;
       ExtendedProperties props = null;           
       FileProperties supportProps =null ;
       String className ;
       
           String prefix = null;
           // getParameter returns null for an absent parameter; trim then throws a
           // NullPointerException, which the empty catch absorbs, leaving prefix null.
           try {
               prefix = getParameter("FilePrefix");
               prefix = prefix.trim();
           } catch (Exception e) {
           }
           sFileName = null;
           if (prefix == null) { 
               sFileName = "support.properties";
           } else {
               // Example: a FilePrefix of " env_ " is trimmed to "env_" and gives
               // env_support.properties.
               sFileName = prefix + "support.properties";
           }
          
           // An empty prefix skips the prefixed attempt. A missing prefixed file leaves
           // supportProps null, so the plain name is tried next.
           if ((prefix != null) && (prefix.length() > 0)) {
               try {
                   supportProps = new FileProperties(sFileName);
               } catch (java.io.IOException ioe) {
               }
           }          

           //si le fichier préfixé n'a pas été trouvé
           if (supportProps == null) {
               // The unprefixed file is required: if it cannot be read, the constructor throws an
               // Error, and the facade method that triggered it fails with that Error.
               try {
                   sFileName = "support.properties";
                   supportProps = new FileProperties(sFileName);
               } catch (java.io.IOException ioe) {
                   throw new Error(ioe.toString());
               }
           }
           
            
            supportProperties = supportProps.getProperties();            
            className = supportProperties.getProperty(
                "Desktop_Support_Class_Name"); 
      
            // Reflection lets the properties file choose the WebtopSupportInterface
            // implementation, which needs a public no-argument constructor. Any failure is only
            // printed, and support keeps its previous value.
            if (className != null && className.length() > 0) {
                try { 
                    Class  cl = Class.forName(className);
                    support = (WebtopSupportInterface)cl.newInstance();              
                } catch (Exception cnfe) {
                     cnfe.printStackTrace();                   
                }              
            } //end if
            else 
                System.out.println("WARNING : [" +
                                   sFileName +
                                   "] file does not define any Support Classname");
         
        
    } //end CommonSupport

    /**
     * to be Called when the last soft leaves the application.
    */
    public final static void  removeInstance() {
        // Only the singleton reference is dropped; support and the cached properties stay. The
        // next facade call builds a new instance that re-reads support.properties.
        instance = null;
    } //end removeInstance

    /**
     * Defines Dark, Middle and Light colors of the CATIA Portal.
     * The default behavior of this method is void.
    */
    public static void setDesktopColors(Color darkColor,
                                        Color middleColor,
                                        Color lightColor) { 
      

    }

    /**
     * Returns a dark color.
     * The dark color is used for instance in the menubar of the CATIA Portal.
     * If the method has not been called or had no effect (this is the case in this class){ 
     * a default color is returned.
    */
    public static Color  getDarkColor() {
         
        // Comes from PortalColors whatever was passed to setDesktopColors, which stores nothing.
        return PortalColors.getLine();
    }

    /**
     * Returns a middle color.
     * The middle color is used for instance in the toolbar of the CATIA Portal.
     * If the method has not been called or had no effect (this is the case in this class){ 
     * a default color is returned.
    */
    public static Color  getMiddleColor() {
        return PortalColors.getBackground();
    }

    /**
     * Returns a Light color.
     * The Light color is used for instance in the menubar text of the CATIA Portal.
     * If the method has not been called or had no effect (this is the case in this class){ 
     * a default color is returned.
    */
    public static Color  getLightColor() {
        return PortalColors.getText();
    }

    /**
     * Display a waiting cursor to the user.
    */
    public final static void  showWaitingCursor() {
        if(instance == null)
			instance = new CommonSupport();
		// In JNLP mode the wait cursor goes on the current frame, falling back to the logon frame;
		// with neither set, the call does nothing.
		if (JNLP_MODE) {
			if (CurrentFrame == null) {
				if (logonFrame == null)
					return;
				// setCursorFrame runs before setCursor because it also clears the frame's own
				// cursor, which would otherwise undo the new one.
				setCursorFrame(logonFrame);
				logonFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			} else {
			    setCursorFrame(CurrentFrame);
				CurrentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			}
			return;
		}
		// Outside JNLP mode the support object handles the cursor, and without one the call is a
		// no-op.
		if (support == null)
			return;
		support.showWaitingCursor();
    } 

    /**
     * Removes a waiting cursor to the user.
    */
    public final static void  hideWaitingCursor() {
        if(instance == null)
			instance = new CommonSupport();
		// Chooses the frame exactly as showWaitingCursor does, then restores the default cursor.
		if (JNLP_MODE) {
			if (CurrentFrame == null) {
				if (logonFrame == null)
					return;
				setCursorFrame(logonFrame);
				logonFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			} else {
			    setCursorFrame(CurrentFrame);
				CurrentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
			return;
		}
		if (support == null)
			return;
		support.hideWaitingCursor();
    } 

    /**
     * Display a waiting message to the user.
    */
    public final static synchronized void  showWaitingMessage(String theMessage) {
        if(instance == null)
			instance = new CommonSupport();
		// Static synchronized methods lock on CommonSupport.class, so the synchronized message
		// calls from different threads run one at a time. In JNLP mode the cursor goes through
		// showWaitingCursor and the text through MessagesManager.
		if (JNLP_MODE) {
			showWaitingCursor();
			MessagesManager.getInstance().displayWaitingMessage(theMessage);			
			return;
		}
		if (support == null)
			return;
		// The support object receives the cursor call first, then the message.
		support.showWaitingCursor();
		support.showWaitingMessage(theMessage);
    } //end showWaitingMessage

    /**
     * Remove a waiting message to the user.
    */
    public final static synchronized void  hideWaitingMessage() {
        if(instance == null)
			instance = new CommonSupport();
		 if (JNLP_MODE) {
				hideWaitingCursor();
				MessagesManager.getInstance().hideWaitingMessage();				
				return;
		  }
		  if (support == null)
			return;
		// Reverse of showWaitingMessage: cursor hidden first, then the message.
		support.hideWaitingCursor();
		support.hideWaitingMessage();
    } 

    /**
     * Destroy a question message to the user.
    */
    public final static void  destroyAckMessage() {
        if(instance == null)
			instance = new CommonSupport();
		if (JNLP_MODE) {
			MessagesManager.getInstance().destroyQuestionMessage();  
			return;
		}
		if (support == null)
			return;
		support.destroyAckMessage();
        
    } 

    /**
     * Display a message depending on the level of the message.
    */
    public final static synchronized void  sendNonAckMessage(int level,
                                                             String theMsg) {
        if(instance == null)
			instance = new CommonSupport();
		if (JNLP_MODE) {
			MessagesManager.getInstance().displayMessage(level, theMsg);			
			return;
		}
		 if (support == null)
			return;
		// When the WASServerRuntime system property equals true in any letter case, the message is
		// printed instead of shown. For example, level 1 with "Disk full" prints ## CommonSupport
		// ##.sendNonAckMessage(1,Disk full).
		String serverConfig = BrowserServices.getBrowserServices().
							 getSystemProperty("WASServerRuntime");
			if((serverConfig!=null) && (serverConfig.toLowerCase().equals("true"))) {
				System.out.println("## CommonSupport ##." +
							   "sendNonAckMessage(" +
								level + "," + 
								theMsg+")");       
			} 
			else support.sendNonAckMessage(level, theMsg);
       
    } 

   
    /**
     * Display a question message to the user.
    */
    public final static synchronized void  sendAckMessage(int    level,
                                                          String theMsg,
                                                          String button1,
                                                          String button2,
                                                          QuestionSource questionSource) {
        
        if(instance == null)
			instance = new CommonSupport();
		if (JNLP_MODE) {
			// questionSource is handed on unchanged to MessagesManager, together with both button
			// labels.
			MessagesManager.getInstance().displayQuestionMessage(level, theMsg, button1, button2, questionSource);  
			return;
		}
		if (support == null)
			return;
		support.sendAckMessage(level,
                               theMsg,
                               button1,
                               button2,
                               questionSource);
    } 


    /**
     * Display a question message to the user.
    */
    public final static synchronized void  sendAckMessage(int    level,
                                                          String theMsg,
                                                          String[] buttons,
                                                          QuestionSource questionSource) {
        
         if(instance == null)
			instance = new CommonSupport();
		if (JNLP_MODE) {
		    // Same as the two-button form but takes any number of button labels.
		    MessagesManager.getInstance().displayQuestionMessage(level, theMsg, buttons, questionSource);  
		    return;
		}
		if (support == null)
		    return;
        
        
        support.sendAckMessage(level,theMsg,buttons,questionSource);
    } 

    /**
     * Creates a new tool with the specified type:.
    */
    public static String createActionwithType(String type_mime) {
        if(instance == null)
			instance = new CommonSupport();
		
		// Without a support object these creation and lookup calls return null rather than an
		// empty value, so callers must check for null.
		if (support == null)
			return null;
        
        return support.createActionwithType(type_mime);
    } 

    /**
     * Creates a new CATlet.
    */
    public static String createCATlet(String name) {
        if(instance == null)
			instance = new CommonSupport();
			
		if (support == null)
			return null;
      
        return support.createCATlet(name);
    } 

    /**
     * Gets CATlets types for a given extension.
    */
    public static String[] getTypesforFileExtension(String extension) {
        if(instance == null)
			instance = new CommonSupport();
		
		if (support == null)
			return null;
      
        return support.getTypesforFileExtension(extension);
    } 

    /**
     * Gets labels for a given type.
    */
    public static String[] getLabelsforType(String str) {
        if(instance == null)
			instance = new CommonSupport();
		
		if (support == null)
			return null;
      
        return support.getLabelforType(str);
    } 

    /**
     * Gets instance names of CATlets of a given type.
    */
    public static String[] getInstanceNamesforType(String type) {
        if(instance == null)
			instance = new CommonSupport();
		
		if (support == null)
			return null;
      
        return support.getNamesforType(type);
    } 

    /**
     * Display CATlets properties.
    */
    public final static synchronized void  showCATletProperties() {
        if(instance == null)
			instance = new CommonSupport();
		
		if (support == null)
			return;
		support.showCATletProperties();
    } 

    /**
     * Gets server host name or IP address.
    */
    public static synchronized String  getServerHost() {
        // Does not create the instance. The host from ServerAuthenticationServices wins; only when
        // it is null does the hostName parameter supply it, and the result may still be null.
        String Server=null;
    
            Server = ServerAuthenticationServices.getAuthenticationHost();
            if (Server == null)
                Server = getParameter("hostName");   
        return Server;
    } 


    /**
     * Gets Server Client Identifier.
    */
    public static synchronized String  getClientId() {
        String Client=null;
    
            // Taken only from ServerAuthenticationServices and may be null.
            Client = ServerAuthenticationServices.getAuthenticationClientID();
        return Client;
    } 



    /**
     * Display a URL in the CATIA Portal frame or in a new window.
    */
    public final static synchronized void  showURL(URL address) {
        if(instance == null)
			instance = new CommonSupport();
		
		if (support == null)
			return;
		support.showURL(address);
    } 
    public final static synchronized void  showURL(String address) {
        if(instance == null)
			instance = new CommonSupport();
		
		if (support == null)
			return;
		support.showURL(address);
    } 


    /**
     * Display a URL in a new window.
    */
    public final static synchronized void  showURLInNewWindow(URL address) {
        if(instance == null)
			instance = new CommonSupport();
		
		if (support == null)
			return;
		support.showURLInNewWindow(address);
    } 
    public final static synchronized void  showURLInNewWindow(String address) {
        if(instance == null)
			instance = new CommonSupport();
		
		if (support == null)
			return;
		support.showURLInNewWindow(address);
    } 

    /**
     * Display the CATlet help.
    */
    public final static synchronized void  showCATletHelp() {
        if(instance == null)
			instance = new CommonSupport();
			
		if (support == null)
			return;
      
        support.showCATletHelp();
    } 

    /**
     * Trace channels: "Loop" records runTheLoop progress, and "CommonSupport" records the
     * bookmark, project and domain calls.
     */
    private static Trace loopTrace=Trace.getInstance("Loop");
    private static Trace trace=Trace.getInstance("CommonSupport");

    /**
     * Run the loop.
    */
    public static void runTheLoop() {
        
        // When JavaVersion.IsGreaterOrEqualThan(1,4,0) returns 1, the method does nothing at all.
        if (JavaVersion.IsGreaterOrEqualThan(1,4,0) == 1) {
            return;
        }
        
        if(instance == null) {
            instance = new CommonSupport();
        } //end if(instance == null)

        // Pumping happens only on the AWT event thread; a call from any other thread returns
        // without touching the queue.
        loopTrace.println("-------> Loop entered");
        //if the thread is not the AWT one, return
        if(!BrowserServices.getBrowserServices().isAWTEventQueue(Thread.currentThread())) {
            loopTrace.println("The loop is not in the AWT Thread : returning");
            return;
        } //end if
        //else (The thread is the AWT one) run the loop
        if(theLoopIsLocked) {
            loopTrace.println("The loop is currently locked");
            return;
        }
            // The lock is released on every path after this point: the null-queue return clears
            // it, and the catch-all around the pump lets execution reach the reset after the loop.
            theLoopIsLocked = true;
            EventQueue eQueue = null;
            try {
                // Any Throwable from getSystemEventQueue leaves eQueue null, which ends the call.
                eQueue = BrowserServices.getBrowserServices().getSystemEventQueue();
            } //end try on getSystemEventQueue
            catch(Throwable t) {
            } //end catch
            
            if (eQueue == null) {
                theLoopIsLocked = false;
                return;
            }
            int existingDummyActions=0;
            try {
                // Event id 1001 is ActionEvent.ACTION_PERFORMED, and the marker's source is the
                // singleton, so it can be told apart from real events.
                ActiveEventAdapter adapter = ActiveEventAdapter.get();
                // dummy actions mark the end of the pending events; stop after 5 of them
                eQueue.postEvent(new ActionEvent(instance, 1001, "dummy action"));
                // EventQueue.getNextEvent blocks while the queue is empty, so the posted marker
                // guarantees this first call returns.
                AWTEvent e = eQueue.getNextEvent();
                while(e != null) {
                    Object src = e.getSource();
                    if (e instanceof ActionEvent &&
                        src==instance &&
                        ( ((ActionEvent) e).getActionCommand().compareTo("dummy action")==0 ) ) {
                            // Each returning marker is counted and replaced by a new one, so the
                            // loop keeps cycling the queue. Markers one to five raise the count
                            // from 0 to 5 and each re-posts; the sixth finds 5 and breaks. The
                            // replacement marker also keeps getNextEvent from blocking.
                            if ( existingDummyActions==5 ) {
                                break;
                            }
                            ++existingDummyActions;
                            eQueue.postEvent(new ActionEvent(instance, 1001, "dummy action"));
                    }

                    // Mouse events are put back on the queue rather than dispatched, so they
                    // remain queued for AWT's own dispatch once the loop stops. Other component
                    // events and menu events are dispatched directly to their source.
                    if(src instanceof Component) {
                        if (e instanceof MouseEvent) {
                            eQueue.postEvent(e);
                        } else {
                            ((Component) src).dispatchEvent(e);
                        }
                    }
                    else if(src instanceof MenuComponent) {
                        ((MenuComponent) src).dispatchEvent(e);
                    }
                    else {
                        // Events whose source is neither a Component nor a MenuComponent,
                        // including markers that did not end the loop, go to ActiveEventAdapter
                        // only when it recognises them; all others are dropped.
                        if (adapter.isInstanceOf(e)) {
                            adapter.dispatch(e);
                        }
                    }
                    e = eQueue.getNextEvent();
                } //end while
            } //end try on getNextEvent
            catch(Throwable t) {
            } //end catch
            theLoopIsLocked = false;
        loopTrace.println("-------> Loop exited");
    }

    /*=========================================================================
        isALabelOfExtension() checks the given label is in the given extension

    ---------------------------------------------------------------------------*/
    public static boolean isALabelOfExtension(String label,
                                  String extension) {
        if(instance == null)
            instance = new CommonSupport();

        if (label == null)
            return false;

        // Looks up the CATlet types for the extension, then the labels of each type, and requires
        // an exact compareTo match. A null label or no types gives false.
        String types[] = getTypesforFileExtension(extension);
        if ((types == null) || (types.length == 0)) {
            return false;
        } //end if

        for (int i=0; i < types.length; i++) {
            String labels[] = getLabelsforType(types[i]);
            if ((labels == null) || (labels.length == 0)) {
                return false;
            } //end if

            for(int j=0; j < labels.length; j++) {
                if (labels[j].compareTo(label) == 0) {
                    return true;
                } //end if
            } //end for
        } //end for

        return false;
    }


    /*=========================================================================
        isAnInstanceOfExtension() checks an instance name is in the given extension

    ---------------------------------------------------------------------------*/
    public static boolean isAnInstanceOfExtension(String instance,
                                      String extension) {

        // The parameter named instance hides the static field, so lazy creation happens inside
        // getTypesforFileExtension instead.
        if (instance == null)
            return false;

        String types[] = getTypesforFileExtension(extension);
        if ((types == null) || (types.length == 0)) {
            return false;
        } //end if

        for (int i=0; i < types.length; i++) {
            // Same scan as isALabelOfExtension but over the instance names of each type.
            String instances[] = getInstanceNamesforType(types[i]);
            if ((instances == null) || (instances.length == 0)) {
                return false;
            } //end if

            for(int j=0; j < instances.length; j++) {
                if (instances[j].compareTo(instance) == 0) {
                    return true;
                } //end if
            } //end for
        } //end for

        return false;
    }

    /*=========================================================================
        Set the image used in the logo. needed to be able to change icon during 
        the run of the application in the iconified method in the main frame.
        
    ---------------------------------------------------------------------------*/
	private static Image enoviaIcon = null;
    /**
     * Replaces the cached icon; passing null makes the next getEnoviaIcon load it again from the
     * properties.
     */
    public static void setEnoviaIcon(Image enoviaIcon) {
    	if(instance == null) {
            instance = new CommonSupport();
    	}
        CommonSupport.enoviaIcon = enoviaIcon;
    }

    //use the property defined in the application.properties
    public static Image getEnoviaIcon() {
        if(instance == null) {
            instance = new CommonSupport();
        }
        if (enoviaIcon == null) {
            // Loaded once from the class root using the desktop.frameIcon entry of the application
            // properties; ImageLoader.waitForImage is called on it before it is cached and
            // returned.
            enoviaIcon = ImageLoader.loadImagefromClassRoot(
                getApplicationProperties().getProperty("desktop.frameIcon"));
            ImageLoader.waitForImage(enoviaIcon);
        } //end if (enoviaIcon == null)
        return enoviaIcon;
    } //end getEnoviaIcon

    // Return the name of the catlet which is now in the focus.
    // Return NULL if we fail or can't find the "current"
    // document.

    public static String getCurrentCATletName() {
        if(instance == null)
			instance = new CommonSupport();


            
		// Without a support object no CATlet can be reported, so null is returned.
		if (support == null)
			return null;
      
        return support.getCurrentCATletName();
    }

    /**
     * Activate CATlet.
    */
    public static void activateCATlet(ICATlet catlet) {
        if(instance == null)
            instance = new CommonSupport();

        if (support == null)
            return;

        support.activateCATlet(catlet);
    } 

    /**
     * Activate CATlet with Instance name.
    */
    public static void activateCATlet(String instanceName) {
        if(instance == null)
            instance = new CommonSupport();

        if (support == null)
            return;

        support.activateCATlet(instanceName);
    } 
    /**
     * Deactivate CATlet.
    */
    public static void deactivateCATlet(ICATlet catlet) {
        if(instance == null) {
            instance = new CommonSupport();
        }
        if (support == null) {
            return;
        }
        support.deactivateCATlet(catlet);
    } 
    
    /**
     * Close CATlet.
    */
    public static void closeCATlet(ICATlet catlet) {
        if(instance == null)
			instance = new CommonSupport();

            
		if (support == null)
			return;
      
        support.closeCATlet(catlet);
    } 

    /**
     * Close CATlet with InstanceName.
    */
    public static void closeCATlet(String instanceName) {
        if(instance == null)
			instance = new CommonSupport();
			
		if (support == null)
			return;
      
        support.closeCATlet(instanceName);
    } 

    /**
     * checkSoftwareAccess is passed unchanged to the support object's matching close method.
     */
    public static void closeCATlet(ICATlet catlet,boolean checkSoftwareAccess) {
        if(instance == null)
            instance = new CommonSupport();

        if (support == null)
            return;

        support.closeCATlet(catlet,checkSoftwareAccess);
    } 
    
    /**
     * Maximize CATlet.
    */
    public static void maximizeCATlet(ICATlet catlet) {
        if(instance == null)
			instance = new CommonSupport();
			
		if (support == null)
			return;
      
        support.maximizeCATlet(catlet);
    } 

    /**
     * Minimize CATlet.
    */
    public static void minimizeCATlet(ICATlet catlet) {
        if(instance == null)
			instance = new CommonSupport();
			
		if (support == null)
			return;
      
        support.minimizeCATlet(catlet);
    } 

    /**
     * Centers CATlet.
    */
    public static void centerCATlet(ICATlet catlet) {
        if(instance == null)
			instance = new CommonSupport();
			
		if (support == null)
			return;

        support.centerCATlet(catlet);
     
    } 

    /**
     * Gets the name of the current document managed by the CATlet.
    */
    public static String getCurrentDocumentNameOfCATlet(String instanceName) {
        if(instance == null)
			instance = new CommonSupport();
			
		if (support == null)
			return null;
      
        return support.getCurrentDocumentNameOfCATlet(instanceName);
    } 

    /**
     * Associates CATlets momentarily to the help menu of the CATIA Portal.
    */
    public static void registerToHelpManager(java.awt.Component c) {
        if(instance == null)
			instance = new CommonSupport();
			
		if (support == null)
			return;
      
        support.registerToHelpManager(c);
    } 

    /**
     * Removes the association between CATlets to the help of the CATIA Portal.
    */
    public static void unregisterFromHelpManager(java.awt.Component c) {
        if(instance == null)
			instance = new CommonSupport();
			
		if (support == null)
			return;
      
        support.unregisterFromHelpManager(c);
    } 

    /**
     * Get the Webtop main Frame.
    */
    public static Frame  getMainFrame() {
        if(instance == null)
			instance = new CommonSupport();
	      // In JNLP mode the logon frame is returned as the main frame, and it is null until
	      // setLogonFrame is called.
	      if (JNLP_MODE) {
	        return getLogonFrame();
           }
        if (support == null)
			return null;   
        return support.getMainFrame();
    } 
    
       /**
        * Not tied to JNLP_MODE, unlike CurrentFrame. The JNLP cursor methods use it when no
        * current frame is set.
        */
       private static java.awt.Frame logonFrame = null;
   
       public static java.awt.Frame getLogonFrame(){
        return logonFrame;
       }
    public static void setLogonFrame(java.awt.Frame lf){
            logonFrame = lf;    
    }      

    /**
     * Save XML Document.
    */
    public static String saveCATletAsXML (PersistableAsXML target,
                                          String           url) {
        if(instance == null)
			instance = new CommonSupport();
			
		if (support == null)
			return null;
      
        return support.saveCATletAsXML(target,url);
    }

    public static void addBookmarkInProject (Object data,
                                             String projectName) {
        // The project name and the data's string form are traced before support is checked, so the
        // trace appears even when nothing is stored.
        trace.println("Add a bookmark data in project "+projectName);
        trace.println("Data: "+data);
        if(instance == null)
            instance = new CommonSupport();
            
        if (support == null)
            return;
      
        support.addBookmarkInProject(data,projectName);
    }

    public static void addBookmarkInProject (String name,
                                             Object data,
                                             String projectName) {
        trace.println("Add a bookmark data in project "+projectName+" with name "+name);
        trace.println("Data: "+data);
        if(instance == null)
            instance = new CommonSupport();
            
        if (support == null)
            return;
      
        support.addBookmarkInProject(name,data,projectName);
    }

    public static void addBookmarkInProject(Object data) {
        if(instance == null)
			instance = new CommonSupport();
			
		if (support == null)
			return;
      
        support.addBookmarkInProject(data);
    }

     public static void addBookmarkInProject(Object[] data) {
        if(instance == null)
			instance = new CommonSupport();
			
		if (support == null)
			return;
      
        support.addBookmarkInProject(data);
    }

    public static void addBookmarkInProject(String name,Object data) {
        if(instance == null) {
            instance = new CommonSupport();
        }

        if (support == null) {
            return;
        }

        support.addBookmarkInProject(name,data);
    }

    public static void addBookmarkInProject(String[] names,Object[] datas) {
        if(instance == null)
            instance = new CommonSupport();

        if (support == null)
            return;

        support.addBookmarkInProject(names, datas);
    }

    public static String getCurrentProjectName() {
        if(instance == null)
			instance = new CommonSupport();
			
	   // JNLP mode has a single fixed project, so its name comes from JNLP_STRING without
	   // consulting the support object.
	   if (JNLP_MODE)
	    return JNLP_STRING;

		if (support == null)
			return null;
      
        return support.getCurrentProjectName();
    }


    public static String[] getAvailableProjectNames() {
        trace.println("Get the available projects names");
        if(instance == null)
			instance = new CommonSupport();	
			
      if (JNLP_MODE) {
			// A new one-element array is built on each call, so a caller may change it freely.
			String[] tmp = new String[1];
			tmp[0] = JNLP_STRING; 
			return tmp;	
	  }
	  if (support == null)
			return null;
      
        return support.getAvailableProjectNames();
    }

    public static java.awt.Menu getAvailableProjectNamesMenu() {
        trace.println("Fill a menu with available project names");
        if(instance == null)
            instance = new CommonSupport();

        if (support == null)
            return null;

        // Reads names straight from the support object, so JNLP mode does not produce the fixed
        // JNLP project here.
        String[] names = support.getAvailableProjectNames();

        java.awt.Menu rc = new java.awt.Menu(
            BaseLanguage.getWidgetsString("Project"));

        // An empty name list gives a disabled menu with no items; the menu title comes from
        // BaseLanguage.
        if (names.length == 0) rc.setEnabled(false);
            for (int i=0; i<names.length; i++) {
                rc.add(names[i]);
            }
        return rc;
    }


    /**
     * Push a new Stoppable Object.
    */
    public static void registerStoppableObject(StoppableObject so) {
        if(instance == null)
			instance = new CommonSupport();
			
		if (support == null)
			return;
      
        support.registerStoppableObject(so);
    }

    /**
     * pop a Stoppable Object.
    */
    public static void unregisterStoppableObject(StoppableObject so) {
        if(instance == null)
			instance = new CommonSupport();
			
		if (support == null)
			return;
      
        support.unregisterStoppableObject(so);
    }

   /**
    * Cached application properties. The field stays null until a load succeeds, so a failed load
    * is retried on the next call.
    */
   private static ExtendedProperties   appProperties;
   
   public static ExtendedProperties  getApplicationProperties()
   {	    
       if(instance == null)
           instance = new CommonSupport();
       
       // Without a support object no file is read and null is returned, even if the file exists.
       if(support == null)
           return null;   
       
       if(appProperties != null)
           return appProperties;      
   
       String prefix = null;
       try {
           prefix = getParameter("FilePrefix");
           prefix = prefix.trim();
       } catch (Exception e) {
       }
       String sFileName = null;
       // Unlike the constructor, an empty prefix yields the plain name here, so the fallback below
       // may retry that same file.
       if(prefix == null) sFileName = "application.properties";
	    else sFileName = prefix + "application.properties";
   	    
       try {
      		appProperties = new ExtendedProperties(sFileName);
       } catch (java.io.IOException ioe) {               
      	              
       }
       
       // If both loads fail, the method returns null and the cache stays empty.
       if(appProperties == null) {
           String NFilename = "application.properties";
           try {
               appProperties = new ExtendedProperties(NFilename);
           }
           catch (java.io.IOException ioe) {}     
       }
   	    
       return appProperties;
   }         

	private static  java.applet.Applet applet     = null;
	
    public  static void setApplet(java.applet.Applet a) {
    	// The applet is stored before the instance is created, so the constructor's FilePrefix
    	// lookup reads the applet's parameters. If the instance already exists, nothing is
    	// reloaded.
    	applet = a;
        if(instance == null)
            instance = new CommonSupport();
        
    }

    public  static java.applet.Applet getApplet() {
        return applet;
    }

	public  static int getRunningMode() {
		return BrowserServices.getBrowserServices().getRunningMode();
	}

	public  static String getParameter(String param) {
		String temp =null;
		try {
			// Applet parameters take priority once setApplet has been called; otherwise the value
			// is a system property read through BrowserServices. An absent name or any exception
			// gives null.
			if (applet != null)
				temp = applet.getParameter(param);
			else
				temp = BrowserServices.get().getSystemProperty(param);
		} catch (Exception e) {
		}
		return temp;
	}

    private static LogonEvent logonEvent;

    public static LogonEvent getLogonEvent() {
        return logonEvent;
    }

    public static void setLogonEvent(LogonEvent logonEvent1) {
        logonEvent = logonEvent1;
    }


	/**
	 * Computed once when the class loads: 5 plus a tenth of the current CATLevel. For example,
	 * level 12 gives about 6.2 after float rounding.
	 */
	private final static float version = 5f + (float)((CATLevel.getInstance().getCurrentLevel()*0.1d));  

	public static float getVersion()  {
		return version;
	}
    
    private static String localDomainName=null;

    public static String getLocalDomainName() {
        if(instance == null)
            instance = new CommonSupport();
        // Cached after the first non-null lookup; a null answer is requested again next time.
        // Every call also traces the value and the BrowserServices class name.
        if( localDomainName==null ) {
            localDomainName = BrowserServices.get().getLocalDomainName();
        }
        trace.println("getLocalDomainName(). Domain = "+localDomainName+". BS="+BrowserServices.get().getClass().getName());
        return localDomainName;
    }

    private static boolean perfoMode=false;
    private static UserExitInterface perfoUserExit;
    public static boolean isPerfoMode() {
        return perfoMode;
    }
    public static void setPerfoMode(boolean newPerfoMode) {
        perfoMode = newPerfoMode;
    }

    public static UserExitInterface getPerfoUserExit() {
        return perfoUserExit;
    }
    public static void setPerfoUserExit(UserExitInterface newPerfoUserExit) {
        // A null argument is ignored, so once an exit is set it cannot be cleared through this
        // method.
        if(newPerfoUserExit  != null) {
            perfoUserExit = newPerfoUserExit;
        }
    }

    private static boolean isSSOActivated = false;
    private static boolean isFirstTimeSSOCheck = true;
	  public static boolean isSSOActivated() {
  		  // The SSOSetUpActivated system property is read only on the first call, and that answer
  		  // is reused afterwards. Any value other than TRUE in any letter case, or a missing
  		  // property, gives false.
  		  if (!isFirstTimeSSOCheck) {
			  return isSSOActivated;
		  }

		  String description = null;
		  String ssoProp = System.getProperty("SSOSetUpActivated");
		  if ( ssoProp != null ) {
			  if ( ssoProp.equalsIgnoreCase("TRUE")) {
				  isSSOActivated = true;
			  } else {
				  isSSOActivated = false;
			  }
		  }
		  isFirstTimeSSOCheck = false;
		  return isSSOActivated;
	  }
    
    public static int getTotalScreenWidth() {
    	int totalWidth = 0 ;
    	
    	// Adds the widths of every screen's default configuration. For example, two 1920-pixel
    	// screens give 3840, whatever their arrangement.
    	GraphicsDevice[] gds = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();

    	for ( int i = 0; i < gds.length; i++) {
    	  GraphicsDevice gd = gds[i];
    	  GraphicsConfiguration gc =
    	    gd.getDefaultConfiguration();
    	  Rectangle bounds = gc.getBounds();
    	  totalWidth = totalWidth + bounds.width;
    	}
    	return totalWidth;
    }

  public static GraphicsDevice GetGraphicsDevice(int x, int y) {
  	GraphicsDevice[] Graphs = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
  	// Returns the first screen whose bounds contain the point in virtual desktop coordinates, or
  	// null when the point lies on no screen.
  	for (int i = 0; i < Graphs.length; i++) {
  	  Rectangle bounds = Graphs[i].getDefaultConfiguration().getBounds();
  	  if (bounds.contains(x, y))
  	    return (Graphs[i]);
  	}
  	return null;
  }         
    public static int getWaitCursorCount() {
        if(instance == null)
			instance = new CommonSupport();
			
        // Without a support object the count is reported as 0, and the reset and set calls below
        // do nothing.
        if (support == null)
			return 0;
      
        return support.getWaitCursorCount();
    } 
    
      public static void resetWaitCursorCount() {
          if(instance == null)
              instance = new CommonSupport();
              
          if (support == null)
              return;
        
          support.resetWaitCursorCount();
      } 
    
      public static void setWaitCursorCount(int value) {
          if(instance == null)
  			instance = new CommonSupport();
  			
  		if (support == null)
  			return;
        
          support.setWaitCursorCount(value);
      } 
      
      private static String _jnlp_codebase = null;
      public static void setJNLPCodeBase(String codeBase) {
      	    // Stored only in JNLP mode. The getter also returns null outside that mode, so
      	    // JNLP_MODE must stay on for the value to be seen.
      	    if (JNLP_MODE)
      	    	_jnlp_codebase= codeBase;
      	   
      }
      public static String getJNLPCodeBase() {
          if (JNLP_MODE)
    	    return _jnlp_codebase; 	   
    	    return null;
      }
    private static String CurrentBrowserName = null;
    public static void setCurrentBrowserName(String currentBrowserName) {
       	    // Same JNLP-only storage as the codebase above.
       	    if (JNLP_MODE)
       	    	CurrentBrowserName = currentBrowserName;
        } 
    public static String getCurrentBrowserName() {
 	       if (JNLP_MODE)
	    	    return CurrentBrowserName;	   
	    return null;
    }  
    
    
  private static Frame CurrentFrame = null;
  public static void setCurrentFrame(Frame intFrame){
	// Only kept in JNLP mode; the JNLP cursor methods prefer this frame over the logon frame.
	if(JNLP_MODE)
	   CurrentFrame = intFrame;
  }
    
  public static Frame getCurrentFrame(){
	if (JNLP_MODE)
		return CurrentFrame;
	return null;
  }   
  // Resets the cursor of the container and of all its visible children
  private static void setCursorFrame(Container ContentPane){
 // Breadth-first walk that uses the Vector as a queue, starting from the given container. Each
 // container taken from the front has its cursor cleared and its visible children examined.
 // Visible child containers join the queue, while other visible components are cleared at once;
 // invisible components and their subtrees are skipped. Clearing with null makes each component
 // inherit its parent's cursor, so the frame's cursor shows throughout.
 if(JNLP_MODE) {
  Vector LinkedList  = new Vector(10);
  LinkedList.addElement(ContentPane);
  do {    	   
 	 Container container_wait = (Container) LinkedList.elementAt(0);
     	 	LinkedList.removeElementAt(0);
	container_wait.setCursor(null);
	
	Component components[] = container_wait.getComponents();
	if(components != null) 
		for(int i = 0; i < components.length; i++)	
			if(components[i].isVisible()) {
			     if(components[i] instanceof Container) {
			     	LinkedList.addElement(components[i]); }
			     else components[i].setCursor(null);
			}
      } while(LinkedList.size() > 0);
    }
  }
}
