package com.lanvebex.vpm.searchApp.object;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.Filters.filterTreeNode;
import com.lanvebex.vpm.base.jnavigator.JNavigatorCATlet;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.infra.ENOVOptionPane;

/**
 * Starts the JNavigatorCATlet on its DMU filters, unless all DMU filters
 * are masked by the server flags, in which case a message is displayed.
 */
public class DMUFilterCATletStarter implements PortalURLHandler 
					    {
	/**
	  * Trace field
	  */
   private Trace DMUTrace = null;
   
   /*
    * Reference on the embedded JNavigatorCATlet
    */ 
   private JNavigatorCATlet dmuStarter = null;	
   
	/*
	 * Constructor.
	 */
   public DMUFilterCATletStarter()
   {
       // Launch Trace at start of CATlet environment
	   DMUTrace = Trace.getInstance("DMUFilterCATletStarter");
	   
	   /*
	     * If all flags in DMU Filter (ATTR, CONFIG, DISC, VOL, ZONE, GCO) are 
	     * on in the server flag DMUFILTER, then display message dialog 
	     * and do not launch the filters.
	     */ 
	   if ( DmuFilterMaskButtonUtil.isAllFilterMaskedInDmuSearch() )
	   {

		    DMUTrace.println("DMUFilterCATletStarter :: Show Dmu filter mask message dialog");

		    // Shown with no parent component, since no frame of this CATlet exists yet at this
		    // point; dmuStarter stays null in this branch.
		    ENOVOptionPane.showMessageDialog( 
			        /* parentComponent = */ null,
			        /* message = */ VpmLanguage.VPMProductEditorRB.getString( "dmuFilterNone.Message" ), 
			        /* title = */ VpmLanguage.VPMProductEditorRB.getString( "dmuFilterNone.Message.Title" ),
			        /* type = */ 2);
	         
	   } else {
           // create the dmu filters
	       this.dmuStarter = new JNavigatorCATlet();
           
           // getMasterFilters is expected to return at least three nodes; with fewer, the index
           // below throws ArrayIndexOutOfBoundsException out of the constructor.
           filterTreeNode [] children = this.dmuStarter.getMasterFilters();
           // Selecting a node makes the navigator open on that filter instead of on no selection.
           this.dmuStarter.handleNavigatorSelectedNodeChange( children[2] ); // select the third master filter node

	   }
   }

   /*	Method of the PortalURLHandler interface */
   public void handlePortalURL(PortalURL[] urls)
   {
       DMUTrace.println("DMUFilterCATletStarter::handlePortalURL");
       // Only traces the URLs; no URL changes the displayed filters.
       print(urls);
   }
   
   /**
    * Traces the received urls.
    */
   private void print(PortalURL[] urls)
   {
       if (urls != null)
       {
           DMUTrace.println("- urls.length = " + urls.length);
           for (int i=0; i<urls.length; i++)
           {
               // A null element in a non-null array throws NullPointerException here.
               DMUTrace.println("- url[" + i + "] = " + urls[i].toString());
           }
       }
       else
       {
           DMUTrace.println("- urls == null");
       }
   }

	
   }
