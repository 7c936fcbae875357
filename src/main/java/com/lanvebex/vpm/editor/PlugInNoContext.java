/*
 * Opens an editor on business objects that need no configuration context, either from portal URLs
 * or from BO-initialized events. handlePortalURL drops context-menu requests, resolves each URL's
 * UUID to an XNode through V4Object, wraps the nodes in EnovDataSource objects and calls
 * PluginEditor.open with the four bean properties. BOInitialized is served only by the first
 * instance of this class, and only for events whose instance name equals the simple class name; it
 * copies the properties from the event and runs the editor's default action. Its instance counter
 * is separate from PlugIn's.
 */
package com.lanvebex.vpm.editor;

import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.editor.object.V4Object;
import com.lanvebex.vpm.event.BOEvent;
import com.lanvebex.vpm.event.BOListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.EnoviaURL;
import com.lanvebex.vpm.util.TraceInteroperability;

/**
 * C'est une classe pour les actions n'ayant pas besoin de contexte
 */
public class PlugInNoContext implements PortalURLHandler, BOListener {

  /**
   * shell property name
   */
  protected String shell = null;
  
  public void setShell( String param) 
  {
  	shell =  param ;
  }
  
  public String getShell()  
  {
  	return shell;
  }
  
  /**
   * name property name
   */
  protected String name = null;
  
  public void setName( String param) 
  {
  	name =  param ;
  }
  
  public String getName() 
  {
  	return name;
  }
  
  /**
   * option property name
   */
  protected String option = null;
  
  public void setOption( String param) 
  {
  	option =  param ;
  }
  
  public String getOption() 
  {
  	return option;
  }
  
  /**
   * identification property name
   */
  protected String identification = null;

  public void setIdentification( String param) 
  {
  	identification =  param ;
  }
  
  public String getIdentification() 
  {
  	return identification;
  }
  
  /**
   * Editor name property name
   */
  protected String editorName = null;
  
  /**
   * constructor
   */
  public PlugInNoContext() 
  {
    TraceInteroperability.println("-> PlugInNoContext::ctor");

    // Event handling
    Hookup.getGlobalHookup();
    Hookup.subscribe(this, "com.lanvebex.vpm.event.BOListener");

    // The counter is static to this class, so PlugIn instances do not affect it; the first
    // PlugInNoContext gets 1.
    nbPlugInCtx = ++nbPlugInCtx;
    currentPlugInCtx = nbPlugInCtx;
  }

  /**
   * Returns the simple class name, for example "PlugInNoContext" for
   * com.lanvebex.vpm.editor.PlugInNoContext.
   */
  private final String getClassName()
  {  
  	String name = this.getClass().getName();

  	final char DOT = '.';
	final int len = name.length();
  	final int startIndex = name.lastIndexOf( DOT );

  	// For com.lanvebex.vpm.editor.PlugInNoContext the last dot is at index 23, so the substring
  	// from 24 is PlugInNoContext; a name without a dot is returned whole and not traced.
  	if( startIndex == -1 )
  	{
  		return name;
  	}

	String result = name.substring( startIndex + 1, len );

	TraceInteroperability.println("   my class name = <"+result+">");

	return result;
  }

  /**
   * handlePortalURL method comment.
   */
  public void handlePortalURL(PortalURL[] localPortalURL) 
  {
    TraceInteroperability.println("-> PlugInNoContext::handlePortalURL");
    if (localPortalURL.length > 0) {
      editorName = localPortalURL[ 0 ].getValueOfArgument("Command");
	  	TraceInteroperability.println("   PlugInNoContext editorName="
	  			+ editorName);
      /* begin : Context Menu Provider */
      String[] argument_list =
        localPortalURL[0].getArgumentList();
      boolean isCurrentConfigContextPresent = false;
      boolean isCompoundfilterPresent = false;
      boolean isGenericfilterPresent = false;
      boolean isMultipleselectionPresent = false;
      // This is the same context-menu filter as in PlugIn: an exact match on any of the four names
      // returns before any editor is created.
      for (int i = 0; i < argument_list.length; i++) {
        isCurrentConfigContextPresent |=
          argument_list[i].compareTo("currentconfigcontext") == 0;
        isCompoundfilterPresent |=
          argument_list[i].compareTo("compoundfilter") == 0;
        isGenericfilterPresent |=
          argument_list[i].compareTo("genericfilter") == 0;
        isMultipleselectionPresent |=
          argument_list[i].compareTo("multipleselection") == 0;

        if (isCurrentConfigContextPresent | isCompoundfilterPresent |
            isGenericfilterPresent | isMultipleselectionPresent) {
          TraceInteroperability.println("   PlugInNoContext nothing done in handlePortalURL");
          return;
        }
      }
      /* end : Context Menu Provider */
    }

    // With no editor instance, the URLs are ignored.
    PluginEditor editor = PluginEditor.createInstance();
    if( editor == null )
    {
    	// Inutile de realiser l'action
    	return;
    }

    // Each URL gets one slot, and a URL without a UUID leaves its slot null: with three URLs and
    // none on the second, editor.open receives a null dataSource[1].
    EnovDataSource dataSource[] = new EnovDataSource[ localPortalURL.length ];
    V4Object v4Ob = new V4Object();
    if( v4Ob == null )
    {
    	// Inutile de realiser l'action
    	return;
    }

    for (int i = 0; i < localPortalURL.length; i++) 
    {       
    	byte[] uuid = EnoviaURL.getUUID(localPortalURL[ i ] );
    
    	if ( uuid != null )
    	{
    		XNode dataXNode = v4Ob.getXNode(uuid);
    		TraceInteroperability.println("   dataXNode="+dataXNode.Name);
    		
    		// These data sources carry no origin and no configuration context, unlike the ones
    		// built in BOInitialized.
    		dataSource[i] = new EnovDataSource( dataXNode, null,dataXNode.Type);
    	}
    }

    editor.open(dataSource, shell, name, editorName, option, identification);
  }

  /**
   * BOInitialized method
   */
  public void BOInitialized( BOEvent e) 
  {


	if( currentPlugInCtx == 1 )
	{

    TraceInteroperability.println("-> PlugInNoContext::BOInitialized");
    TraceInteroperability.println("   Event name : " + e.getInstanceName());
	// The comparison uses the runtime simple class name, so a subclass instance would answer to
	// its own name rather than PlugInNoContext.
	if( e.getInstanceName().equals(getClassName()) == false )
	{
		TraceInteroperability.println("   This event is not for me");
		return;
	}

    shell = e.getShell();
    name = e.getName();
    option = e.getOption();
    identification = e.getIdentification();
    TraceInteroperability.println("   shell= " + shell + " name= " + name);
    XNode[] dataXNode = e.getBOs();

    VPMCurrentConfigContext pConfigContext = e.getCurrentConfigContext();

    EnovDataSource dataSource[] = new EnovDataSource[ dataXNode.length ];

    for (int i = 0; i < dataXNode.length; i++) {
      XNode data = dataXNode[i];

      //create EnovDataSource from XNode
      dataSource[i] = new EnovDataSource(data, null, data.Type, pConfigContext);
    }

    PluginEditor editor = PluginEditor.createInstance();

    // editorName is the value kept from the last handlePortalURL call, or null if there was none.
    editor.doDefaultAction(dataSource, shell, name, editorName, option,
                           identification); 
    
	}

  }

  private static int nbPlugInCtx = 0;

  /**
   * Creation rank of this instance; 1 marks the event handler.
   */
  private int currentPlugInCtx = 0;
}
