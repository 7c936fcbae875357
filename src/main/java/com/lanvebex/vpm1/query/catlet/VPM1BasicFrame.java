/*
 * Keeps a hidden AWT frame that sends portal URL events to child frames it creates or reuses.
 * portalURLSelected acts only while this frame is CommonSupport's current frame, so activate must
 * have run. It groups the URLs by a key: the URL itself for "bean" URLs; otherwise a command
 * string or an open frame found through the MIME registry and the command's instance flag. It then
 * creates, shows or feeds a frame for each key. Frames made from class names are tracked in
 * _Browsers and matched by title, and bean frames in _classCommand by data origin. stop tears both
 * down and disposes this frame.
 */
package com.lanvebex.vpm1.query.catlet;

import com.lanvebex.catweb.base.awt.ToolTipFrame;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.net.registry.PortalMIMECommand;
import com.lanvebex.catweb.base.net.registry.PortalMIMETypes;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.net.url.event.PortalURLEvent;
import com.lanvebex.catweb.base.net.url.event.PortalURLListener;
import com.lanvebex.catweb.base.util.BeanInitServices;
import com.lanvebex.catweb.base.util.ClassFactory;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.browser.EBrowserContainer;
import com.lanvebex.catweb.browser.EBrowserContainerListener;
import com.lanvebex.catweb.cdmaBOM.utils.vpmFrameServices;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.vpm1.frame.VPM1URLFrameServices;
import com.lanvebex.vpm1.frame.event.VPM1FrameListener;
import com.lanvebex.vpm1.query.event.VPM1QueryFrameListener;
import com.lanvebex.vpm1.treehandler.VPM1URLFrameHandler;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class VPM1BasicFrame extends ToolTipFrame
						 implements EBrowserContainerListener,
								    VPM1FrameListener,
								    PortalURLListener
{
    /**
     * One trace channel shared by all instances; stack traces for failed URL parsing are printed
     * only while it is active.
     */
    private static Trace queryTrace = Trace.getInstance("Frame-Query");
	private ApplicationPortalURLHelper pHelper = new ApplicationPortalURLHelper();
	/**
	 * Holds frames created from class names, which are also EBrowserContainers. removeBrowser sets
	 * a slot to null instead of removing it, so indices stay stable and every loop over it must
	 * skip nulls.
	 */
	private Vector _Browsers;
	private Vector _Navigators;
	/**
	 * Maps a data origin string to the bean frame created for it. componentActive checks it so
	 * that a second URL with the same origin shows the existing frame instead of creating another.
	 */
	private Hashtable   _classCommand = new Hashtable();
	/**
	 * Optional; every call site checks for null, so without a listener no add, remove or activate
	 * notifications are sent.
	 */
	private VPM1QueryFrameListener _frameListener = null;
	private int         _indexFrame = 0;

	 /**
	  * Registers with Hookup under the PortalURLListener interface name, which stop reverses, and
	  * starts hidden.
	  */
	 public VPM1BasicFrame()
	 {
	    
	     queryTrace.println("VPM1BasicFrame::VPM1BasicFrame 1"); 
	     _Browsers = new Vector();
	     _Navigators = new Vector();
	     Hookup.subscribe(this, "com.lanvebex.catweb.base.net.url.event.PortalURLListener");
	     setVisible(false);
	   }
	     
	
	 /**
	  * Setting the current frame is what lets portalURLSelected proceed; events that arrive before
	  * this call are ignored.
	  */
	 public void activate()
	   {
	       queryTrace.println("VPM1BasicFrame::activate"); 
	       CommonSupport.setCurrentFrame(this);
     }
	
	 /**
	  * After this, URL events are ignored until activate runs again.
	  */
	 public void deactivate()
	   {
	       queryTrace.println("VPM1BasicFrame::deactivate"); 
	       CommonSupport.setCurrentFrame(null);
	   }
	 
	 /**
	  * Shuts down every child frame, then unsubscribes and disposes this frame.
	  */
	 public void stop()
	   {
	       queryTrace.println("VPM1BasicFrame::stop"); 
	       queryTrace.println(" how many browsers ? "+_Browsers.size()); 
	     
	       for (int i =0 ; i<_Browsers.size(); i++)
	       {
	           EBrowserContainer _aBrowser = null;
	           _aBrowser = (EBrowserContainer)_Browsers.elementAt(i);
	           // Null slots left by removeBrowser are skipped.
	           if (_aBrowser != null)
	           {
	               if(_frameListener != null)
	               {
	                   _frameListener.removeMainFrame(_aBrowser);
	               }
	               // The browser listener is reset before stop, so the container is detached from
	               // this frame while it stops.
	               _aBrowser.resetBrowserListener();
	               _aBrowser.stop();
	           }
	       }
	       
	       // The vector is emptied only after the loop, so the loop's indices stay valid while it
	       // runs.
	       _Browsers.removeAllElements();

	       queryTrace.println(" how many navigators ? "+_Navigators.size()); 
	       for (int i = 0; i< _Navigators.size(); i++)
	       {
	           Object _Component = null;
	           _Component = _Navigators.elementAt(i);
	           if (_Component != null)
	           {
	               if(_frameListener != null)
	               {
	                   // Each navigator entry is cast to Frame here, so only Frames may be stored
	                   // in _Navigators.
	                   _frameListener.removeMainFrame((Frame) _Navigators.elementAt(i));
	               }
	               VPM1URLFrameHandler.GetInstance().FireCloseEvent(_Component);
	           }
	       
	       }

	       _Navigators.removeAllElements();
	      
	       
	       // Unsubscribing before dispose keeps further URL events away from a disposed frame.
	       Hookup.unsubscribe(this, "com.lanvebex.catweb.base.net.url.event.PortalURLListener");
	       dispose();

	   }
	
	 public void setFrameListener(VPM1QueryFrameListener listener)
	 {
	   _frameListener = listener;
	 }
	 
	 /**
	  * Only forwards to the listener; the frame is not tracked here.
	  */
	 public void addFrame(Frame frame)
	 {
	     queryTrace.println("VPM1BasicFrame::addFrame");
	     if(_frameListener != null)
	     {
	         _frameListener.addMainFrame(frame);
	     }
	 }
	 
	 
	 /**
	  * Notifies the listener, nulls the navigator slot, and drops the _classCommand entry that
	  * points to this frame, so the next URL with that data origin creates a new bean frame.
	  */
	 public void removeFrame(Frame frame)
	 {
	     queryTrace.println("VPM1BasicFrame::removeFrame");
	     if(_frameListener != null)
	     {
	         _frameListener.removeMainFrame(frame);
	     }
	     if (_Navigators != null)
	     {
	         int index = _Navigators.indexOf(frame);
	         if (index != -1)
	         {
	             _Navigators.setElementAt(null, index);
	             queryTrace.println(" @@setElementAT index = "+index);
	         }
	     
	     }
	     String classCommand = null;
	     // Only the first matching entry is found. It is removed after the loop, so the table does
	     // not change while its iterator is in use.
	     for( Iterator i = _classCommand.entrySet().iterator(); i.hasNext(); )
	     {
	         Map.Entry entry = (Map.Entry) i.next();
	         //Does the entry match?
	         if( frame.equals( entry.getValue() ) )
	         {
	             classCommand = (String) entry.getKey();
	             break;
	         }
	     }
	     if(null != classCommand)
	     {
	         _classCommand.remove(classCommand);
	     }
	 }
	 
	 public void activateFrame(Frame frame)
	 {
	     queryTrace.println("VPM1BasicFrame::activateFrame");
	     if(_frameListener != null)
	     {
	         _frameListener.setActiveFrame(frame);
	     }
	 }
	
	 /**
	  * Unlike stop, this only clears the slot; the vector keeps its size.
	  */
	 public void removeBrowser(EBrowserContainer component)
	 {
	     if(_frameListener != null)
	     {
	         _frameListener.removeMainFrame(component);
	     }
	     
	     if (_Browsers != null)
	     {
	         int index = _Browsers.indexOf(component);
	         if (index != -1)
	         {
	             EBrowserContainer emptyContainer = null;
	             queryTrace.println(" removeBrowser at index="+index);
	             // Setting null instead of removing keeps later indices stable for stop and
	             // getContainerByInstanceName.
	             _Browsers.set(index,emptyContainer);
	         }
	     
	     }
	     
	 }
	 
	 
	 public void activateBrowser(EBrowserContainer component)
	 {
	     if(_frameListener != null)
	     {
	         _frameListener.setActiveFrame(component);
	     }
	 }
	 
	 public void launchURLEvent(String urlString) 
	 { 
	     queryTrace.println("VPM1BasicFrame::launchURLEvent");
	     
	     // A new helper is made for each call to fire the string as a portal URL event.
	     ApplicationPortalURLHelper helper = new ApplicationPortalURLHelper();
	     helper.firePortalURLEvent(urlString);
	     
	 }
	 
	 
	 /**
      * Gestion de l'evenement URL
      * 
      * @see com.lanvebex.catweb.base.net.url.event.PortalURLListener#portalURLSelected(com.lanvebex.catweb.base.net.url.event.PortalURLEvent)
      */
    public void portalURLSelected(PortalURLEvent evt) 
    {     
       	// Works in two passes: first each URL is mapped to a key in handlersTable, then each key
       	// is turned into a created, shown or reused frame.
       	queryTrace.println(" VPM1BasicFrame::portalURLSelected");

       	// recuperation de la liste des URL
       	PortalURL[] urlsList = evt.getPortalURLList();

       	// Keys are PortalURLs, command strings or open ToolTipFrames. Each value is the Vector of
       	// URLs that key must handle.
       	Hashtable handlersTable = new Hashtable(urlsList.length);

       	// on verifie si le Frame de navigateur fenetre destination est pas en arriere plan.
		Frame currentFrame = CommonSupport.getCurrentFrame();
		queryTrace.println(" Current Frame = "+currentFrame);
		queryTrace.println(" This    Frame = "+this);

		// Identity test: when another frame is current, the whole event is ignored.
		if (currentFrame != this) // la fenetre dans laquelle travail l'utilisateur n'est pas le fenetre de destination, on fait nada.
		{
		    return;
		}
		queryTrace.println(" ========== GO AHEAD !!! OK ========== ");
       	
       	// parcours de la liste des URL
       	for(int i=0; i< urlsList.length; i++)
		{
		    queryTrace.println(" ## portalURL["+i+"] = "+urlsList[i].toString());
		  	
		    // Stays null when no MIME command is found, and the URL is then dropped by the check
		    // near the end of the loop.
		    Object handledObject = null;

		    // URL bean: renvoi vers une BeanFrame
		    if(urlsList[i].getProtocol().equals("bean"))
		    {
		        // The URL becomes its own key. Because of the identity check below, it is never
		        // added to its own vector, so the bean frame later gets an empty array.
		        queryTrace.println(" ## bean protocol !");
		      	handledObject = urlsList[i];
		    }
		    else
		    {
		        queryTrace.println(" ## protocol = "+urlsList[i].getProtocol());	

                //
                // Analyse si un type MIME est defini
                //
                queryTrace.println(" ## MIMETYPE management START ");
                // First lookup uses the declared MIME type and command name. If that fails, the
                // file extension is tried, taking the command whose description equals the URL's
                // command name, or "default" when it has none.
                PortalMIMECommand mimeCmd = PortalRegistry.getMIMECommandForType(urlsList[i].getMIMEType(), urlsList[i].getCommandName());
			    String mimeType = urlsList[i].getMIMEType();

                if (mimeCmd == null)
                {
                    queryTrace.println("    ... MIMECommand is null, try to use the extension file");

                    // on regarde si on trouve un mime-type correspondant a l'extension du fichier ...

                    PortalMIMETypes mimeTypes = PortalRegistry.getMIMETypesForExtension(urlsList[i].getDataExtension());
	                if (mimeTypes != null)
                    {
                        queryTrace.println("    ... MIMEType found with the extension file");
                        queryTrace.println("    ... MIMEType = " + mimeTypes.getType());

                        String commandName = urlsList[i].getCommandName();
                        if (commandName == null)
                            commandName = "default";
                        PortalMIMECommand[] mimeCmdList = mimeTypes.getCommandsList();

                        for (int iCmd=0; iCmd<mimeCmdList.length; iCmd++)
                        {
                            if (mimeCmdList[iCmd].getCommandDescription().equals(commandName))
                            {
                                mimeCmd = mimeCmdList[iCmd];
                                queryTrace.println("    ... mimeCmd = " + mimeCmd.getCommandName());
                                break;
                            }
                        }
                        
                        // The type is replaced even if no command matched, so the NEVER branch
                        // below searches instances of the extension's type.
                        mimeType = mimeTypes.getType();
                    }
                }

                if (mimeCmd == null)
                {
                    queryTrace.println("    ... NO MIMEType for the url: " + urlsList[i]);
                    queryTrace.println("    ... ==> do nothing with this url");
                }
                else
                {
                    queryTrace.println("    ... MIMECommand -> description = " + mimeCmd.getCommandDescription());
                    queryTrace.println("    ... -> name -> " + mimeCmd.getCommandName());
                    queryTrace.println("    ... -> url -> " + mimeCmd.getCommandUrl());
					queryTrace.println("    ... -> creation status -> " + mimeCmd.getNewInstanceFlag());

                    // The command URL is preferred; an empty or null one falls back to the command
                    // name.
                    String mimeCmdStr = mimeCmd.getCommandUrl();
                    if (mimeCmdStr == null || mimeCmdStr.equals(""))
                        mimeCmdStr = mimeCmd.getCommandName();

                    queryTrace.println("    ... -> mimeCmdStr -> " + mimeCmdStr);

                    // ALWAYS uses the command string as the key. URLs in one event that share it
                    // fall into the same Hashtable entry, so two URLs resolving to one command
                    // produce one new frame that gets both.
                    if (mimeCmd.getNewInstanceFlag().equals("ALWAYS"))
					{
					    // cas ALWAYS : on clone systematiquement
                        handledObject = mimeCmdStr;
                        queryTrace.println("    ...... ALWAYS: key=["+handledObject+"]");
					}
					else
					{
					    // NEVER reuses a named instance, or uses the command string when none is
					    // registered.
					    if (mimeCmd.getNewInstanceFlag().equals("NEVER"))
					    {
					        // cas NEVER : on reutilise systematiquement
					        
					        // cherche si une instance nommee existe et l'utilise si c'est le cas
					        String [] intanceNamesForClass = PortalRegistry.getInstancesNameForType(mimeType, urlsList[i].getCommandName());
					    
					        if(   (intanceNamesForClass != null)
					           && (intanceNamesForClass.length > 0) )
					        {
					            // des instances nommees ont ete creees dans le contexte courant, on les reutilises
					            String instanceNameToReuse = intanceNamesForClass[intanceNamesForClass.length-1];
					            // The last registered name is used. If no frame in _Browsers has
					            // the matching title, the result is null and the URL is dropped;
					            // no command string is substituted here.
					            handledObject = getContainerByInstanceName(instanceNameToReuse);					            
					        }
					        else
					        {
					            // pas d'instances nommees creees, on utilise la commande
                                handledObject = mimeCmdStr;
					        }
					        queryTrace.println("    ...... NEVER: key=["+handledObject+"]");

					    }
					    else // cas DEFAULT: on reutilise systematiquement si un nom d'instance est precise
					    {
					        // DEFAULT: "NewInstance" forces the command string; any other name,
					        // null included, is looked up by frame title.
					        String commandInstanceName = urlsList[i].getCommandInstanceName();
					        
						    if("NewInstance".equals( commandInstanceName ) )
						    {
						        // specification systematique d'une nouvelle instance
						        handledObject = mimeCmdStr;
						    }
						    else
						    {
						        // Recherche d'une instance portant le meme nom
						        handledObject = getContainerByInstanceName(commandInstanceName);

						    }
						    queryTrace.println("    ...... DEFAULT: key=["+handledObject+"]");
						    // With no open frame found, an existing key from earlier URLs in this
						    // event is reused when it is a PortalURL whose text equals the
						    // command, a container whose class name equals it, or an equal object.
						    // Otherwise the command string becomes the key.
						    if(handledObject == null)
						    {
						        queryTrace.println("    ... MIMEType = " + mimeType);

						        for (Enumeration elts = handlersTable.keys(); elts.hasMoreElements();)
						        {
						            Object elt = elts.nextElement();
						            queryTrace.println("    ... elt = " + elt);
						            if (((elt instanceof PortalURL) && (((PortalURL)elt).toString()).equals(mimeCmdStr)) ||
                                        ((elt instanceof EBrowserContainer) && (elt.getClass().getName().equals(mimeCmdStr))) ||
                                        (elt.equals(mimeCmdStr)))
						            {
						                queryTrace.println("    ... add to the list = " + elt);
						                handledObject = elt;
						                break;
						            }
						        }
						        if (handledObject == null)
						        {
                                    handledObject = mimeCmdStr;
						        }
						    }
					    }
					}
                }
                queryTrace.println(" ## MIMETYPE management END ");
            }

			if(handledObject != null)
			{
			    // The vector is put back each time, which also stores a newly created one.
			    Vector temp = (Vector)handlersTable.get(handledObject);
			    if(temp == null)
			    {
			        temp = new Vector(1);
			    }
			    // Identity test: only a bean URL is its own key, so only it is left out of the
			    // list.
			    if ( handledObject != urlsList[i]    )
			    {
			        temp.addElement(urlsList[i]);
			    }
			    handlersTable.put(handledObject,temp);
			}
		}

       	queryTrace.println(" ## create and set the URL-Frames");
       	queryTrace.println(" ## handlersTable = " + handlersTable);

		// parcours de la table des handlers
		for(Enumeration enumList = handlersTable.keys(); enumList.hasMoreElements(); )
		{
			Object key = enumList.nextElement();
			queryTrace.println(" ## set PortalURLs to the Frame "+key);

			// recuperation de la liste d'URL
			Vector temp = (Vector)handlersTable.get(key);
			queryTrace.println(" ## PortalURLs = "+temp);

			// transfo de l'URLList en PortalURL[]
			PortalURL[] paramToFrame = new PortalURL[temp.size()];
			temp.copyInto(paramToFrame);

			//
			// creation du Frame qui va bien
			//
			queryTrace.println(" class string = "+key.toString());
			queryTrace.println(" class simple name = "+key.getClass().getSimpleName());
			queryTrace.println(" class canonical name = "+key.getClass().getCanonicalName());
			queryTrace.println(" class name = "+key.getClass().getName());

			// Only used for tracing.
			Class [] l_class= key.getClass().getClasses();
			for (int j=0;j<l_class.length;j++)
		         queryTrace.println("  - class["+j+"] name = "+l_class[j].getName());
			
			// URL en DataOrigin
			if (key instanceof String) 
			{
   			    queryTrace.println(" ......... YOUPI STRING ");
			 
			  	// A ":/" after the first character marks a URL. For example, "a:/b" gives index 1
			  	// and takes this branch, while "a.B" gives -1 and is treated as a class name.
			  	if ( ((String) key).indexOf(":/") > 0)
			  	{
			  		try
			  		{
				  		PortalURL url = new PortalURL((String) key);
				  		String dataOrigin = url.getDataOrigin();
				  		// The data origin names the frame class. A frame is created only when that
				  		// class is an AWT Component and no bean frame is already registered for
				  		// it; componentActive shows the registered one instead.
				  		Class handlerClass = ClassFactory.createClassForName(dataOrigin);
				  		Class componentClass = ClassFactory.createClassForName("java.awt.Component");

					  	if ((handlerClass != null) 
						   	&& (componentClass.isAssignableFrom(handlerClass))
						   	&& !componentActive(dataOrigin))
					  	{
		   	                createContainer(url, paramToFrame);
					  	}
			  		}
			  		catch (Exception e)
			  		{
			  	        if (queryTrace.getActive()) {
			  	            e.printStackTrace();
                        }
			  	        // When parsing or the class lookup throws, the whole key is retried as a
			  	        // class name.
			  	        createContainer((String) key, paramToFrame);
			  		}
                }
				else
				{
      			   queryTrace.println(" ......... YOUPI WHAT ELSE ");
				  	// No componentActive check is made on this path, so each event keyed by a
				  	// class name creates a new frame.
				  	Class handlerClass = ClassFactory.createClassForName((String) key);
			  		Class componentClass = ClassFactory.createClassForName("java.awt.Component");

				  	if ((handlerClass != null) && (componentClass.isAssignableFrom(handlerClass)))
				  	{
   					   queryTrace.println(" ......... Factory pour createContainer");
					  	createContainer((String) key, paramToFrame);
				  	}
                }
			}
			// URL en Objet PortalURL
			else if (key instanceof PortalURL) 
			{
				queryTrace.println(" ......... YOUPI PORTALURL ");
			  
                // Same test as the string-URL branch, without a fallback on failure.
                String dataOrigin = ((PortalURL) key).getDataOrigin();
		  		Class handlerClass = ClassFactory.createClassForName(dataOrigin);
		  		Class componentClass = ClassFactory.createClassForName("java.awt.Component");
			  	
			  	// handlerClass is null for an unknown data origin; no container is then created.
			  	queryTrace.println("           => handlerClass = "+handlerClass);
			  	queryTrace.println("           => componentClass = "+componentClass.getName());
			  	queryTrace.println("           => handlerClassname = "+dataOrigin);
			  	
			  	if ((handlerClass != null) && (componentClass.isAssignableFrom(handlerClass))
	                  	&& !componentActive(dataOrigin))
	                {
			  	    createContainer((PortalURL) key, paramToFrame);
	                }
			  
            } 
			else if(key instanceof EBrowserContainer)
			{
			    // An open container gets the URLs directly. Containers that are not
			    // PortalURLHandlers receive nothing.
			    if(key instanceof PortalURLHandler )
			    {
				       queryTrace.println(" ......... YOUPI EBrowserContainer && PORTALURLH ");
				    
			        // pas d'activation si une URL porte NoActivation=true
			        boolean setVisible = true;
			        // Any URL with NoActivation equal to "true", ignoring case, keeps the frame
			        // from being shown; the URLs are still passed on.
			        for(int j=0; j<paramToFrame.length;j++)
			        {
			            String s = paramToFrame[j].getValueOfArgument("NoActivation");
			            if(    (s != null)
			                && (s.toLowerCase().equals("true")) )
			            {
			                setVisible = false;
			                break;
			            }
			        }
			        
			        queryTrace.println(" .. activate ? "+setVisible);
			        if (setVisible)
			        {
			            ((ToolTipFrame)key).setVisible(true);
			        }
				  ((PortalURLHandler) key).handlePortalURL(paramToFrame);
			    }
			
		   }
		}
	}

  /**
   * Creates a bean frame from a URL with reuse turned off. It records the frame by data origin and
   * links it to this frame before giving it the URL list.
   */
  protected void createContainer(PortalURL pDataUrl, PortalURL[] pPortalUrlList)
  {
	  queryTrace.println(" %%% createContainer 2");
      boolean reUse = false;

	  ToolTipFrame ToolFrame = null;
      queryTrace.println(" %%% creation BeanFrame");
      ToolFrame = VPM1URLFrameServices.createBeanInstanceFrame(pDataUrl, reUse);
      if (ToolFrame != null)
      {
          queryTrace.println(" %%% Instance of ???");
          queryTrace.println(" %%% Demarrage du machin !!!");
          // The start event is fired before the frame is recorded and given its URLs.
          VPM1URLFrameHandler.GetInstance().FireStartEvent(ToolFrame);
          queryTrace.println(" %%% mise au chaud");
          String dataOrigin = pDataUrl.getDataOrigin();
          // A second frame with the same origin replaces the earlier mapping. This map is separate
          // from _Browsers, so getContainerByInstanceName never finds bean frames.
          _classCommand.put(dataOrigin,ToolFrame);
          
          queryTrace.println(" %%% Link object");
          VPM1URLFrameHandler.GetInstance().LinkObject(ToolFrame,this);

          queryTrace.println(" %%% handlePortalURL ?");
	      // For a "bean" key, pPortalUrlList is the empty array built above, so handlePortalURL
	      // receives zero URLs.
	      if (pPortalUrlList != null && (ToolFrame instanceof PortalURLHandler))
	      {
	          // Every Throwable is caught and traced, so one failing frame does not stop the
	          // remaining keys of the event.
	          try
	          {
		          ((PortalURLHandler)ToolFrame).handlePortalURL(pPortalUrlList);
		          queryTrace.println(" %%% YESSSS handlePortalURL YESSSS ");
		      }
	          catch(java.lang.Throwable e)
	          {
		          queryTrace.println("New created Frame couldn't handle the urls"); 
                  e.printStackTrace();
                  if (queryTrace.getActive()) {
                      for ( int i = 0; i < pPortalUrlList.length; i++)      
                      {
                          queryTrace.println("URL[" + i + "]: " + pPortalUrlList[i].toString()); 
                      }
                  }
		      }
          }
        }
  }
  
  /**
   * Recherche si le Frame est deja instancie.
   */
   private boolean componentActive(String pBeanClassName)
   {
       // Has a side effect: a registered frame is made visible, and true tells the caller to skip
       // creating a new one. A null class name gives false.
       boolean returlFlag = false;

       if(pBeanClassName != null)
       {
           Frame _Component = (Frame)_classCommand.get(pBeanClassName);
           if (_Component !=null)
           {
               _Component.setVisible(true);
               returlFlag = true;
           }
           
       }
       return returlFlag;
   }
  /**
   * Creates a frame from a class name, initializes it as a bean, registers it as a browser
   * container, passes the URLs and shows it. Exceptions from handlePortalURL are not caught here.
   */
  protected void createContainer(String pclassName, PortalURL[] pPortalUrlList)
  {
  	  queryTrace.println(" %%% createContainer 1");
	  ToolTipFrame ToolFrame = null;
      
	  queryTrace.println(" %%% creation Frame");
	  ToolFrame = VPM1URLFrameServices.createFrame(pclassName);

	  queryTrace.println(" %%% Frame creee");
	  if (ToolFrame != null)
	  {
		  queryTrace.println(" %%% initializeBean");
		  BeanInitServices.initializeBean(ToolFrame);
		  queryTrace.println(" %%% setBrowserContainerInstance");
		  // Registration comes before handlePortalURL, so the frame already has its title and is
		  // in _Browsers while it handles its URLs.
		  setBrowserContainerInstance(ToolFrame, pPortalUrlList);
		  
	      queryTrace.println(" %%% handlePortalURL ?");
	      if ((ToolFrame instanceof PortalURLHandler) && pPortalUrlList != null)
	      {
	          queryTrace.println(" %%% YESSSS handlePortalURL YESSSS ");
	          ((PortalURLHandler)ToolFrame).handlePortalURL(pPortalUrlList);
	      }

	      // The frame is shown only after it has handled its URLs.
	      ToolFrame.setVisible(true);
	  }
	 
  }


    /**
     * Registers a new frame as a browser container and titles it after the first URL that names an
     * instance other than "NewInstance".
     */
    private void setBrowserContainerInstance(ToolTipFrame pToolFrame, PortalURL[] pPortalUrlList)
    {
        EBrowserContainer _aBrowserContainer = null;
        // The frame must implement EBrowserContainer; otherwise this cast throws
        // ClassCastException.
        _aBrowserContainer = (EBrowserContainer) (Object) pToolFrame;
        _aBrowserContainer.setBrowserListener(this);
        _Browsers.addElement(pToolFrame);
        if ( pPortalUrlList != null)    
        {
            for (int j=0;j<pPortalUrlList.length; j++)
            {
                if (  (pPortalUrlList[j].getCommandInstanceName() != null) &&
                        (pPortalUrlList[j].getCommandInstanceName().compareTo("NewInstance") != 0) )
                {
                    try
                    {
                    	String frameTitle =  pPortalUrlList[j].getCommandInstanceName();
                        // Names starting with "NLSKEY_" are translated before use, the same way
                        // getContainerByInstanceName does it.
                        if( (frameTitle != null) && ((frameTitle.startsWith("NLSKEY_")) ) )
                        {
                            frameTitle = VPM1QueryFrameLanguage.getWidgetsString(frameTitle);
                            queryTrace.println("VPM1QueryFrameLanguage=>InstanceName = "+frameTitle);
                           
                        }
                    queryTrace.println("setBrowserContainerInstance : InstanceName = "+frameTitle);
                    queryTrace.println("current title = "+this.getTitle() );
                    // This title format is exactly what getContainerByInstanceName rebuilds, so
                    // later URLs naming this instance reuse the frame.
                    pToolFrame.setTitle( VPM1QueryLanguage.getWidgetsString("t_TagCommand") + vpmFrameServices.SepFrame + frameTitle );

                    Dimension td = getToolkit().getScreenSize();
                    // The frame is a square whose side is two thirds of the screen height; on a
                    // 1080-pixel screen that is 720 by 720.
                    int height = 2 * td.height / 3;  
                    int width = height;
                    pToolFrame.setResizable(true);			 
                    pToolFrame.setSize(width, height);
                    Rectangle browserFrame = pToolFrame.getBounds();
                    pToolFrame.setLocation( vpmFrameServices.getBrowserFrameLocation(browserFrame.width, browserFrame.height) );
                    pToolFrame.validate();
                    // Only the first qualifying URL sets the title. The loop also stops on an
                    // exception, leaving the frame untitled.
                    break;
                    }
                    catch(Exception e)
                    {
                        queryTrace.println("Can't set the Frame name : "+pPortalUrlList[j].getCommandInstanceName());
                        break;
                    }
                }
            }
        }
        if(_frameListener != null)
        {
            _frameListener.addMainFrame(pToolFrame);
        }

    }

    /**
     * Returns the first non-null entry of _Browsers whose title equals the tag, separator and
     * instance name, or null. A null name also gives null.
     */
    private ToolTipFrame getContainerByInstanceName(String pInstanceName)
    {
        queryTrace.println("getContainerByInstanceName "+pInstanceName);
        ToolTipFrame resultFrame = null;
        
        String instanceName = pInstanceName;
        if (pInstanceName != null)
        {     
            // The name is translated exactly as when the title was set, so both sides of the
            // comparison match.
            if (pInstanceName.startsWith("NLSKEY_"))
            {
                instanceName = VPM1QueryFrameLanguage.getWidgetsString(pInstanceName);
            }
            
            String frameTitle =  VPM1QueryLanguage.getWidgetsString("t_TagCommand")+ vpmFrameServices.SepFrame + instanceName;
            queryTrace.println( "name to query = " + frameTitle);

            for (int i =0 ; i<_Browsers.size(); i++)
            {
                ToolTipFrame frame = (ToolTipFrame) _Browsers.elementAt(i);
                if (frame != null)
                {
                    if ( frame.getTitle().equals(frameTitle) )
                    {    
                        resultFrame = frame;
                        break;
                    }                     
                }
            }
        }  
        
        return resultFrame;
    }

	
}
