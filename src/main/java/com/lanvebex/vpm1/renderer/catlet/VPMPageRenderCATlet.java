/*
 * Hosts a page renderer whose content comes from a listener class loaded by reflection. The host
 * sets the class name, command and parameters key through the bean setters. start then creates the
 * listener, fetches the parameter table from the shared object store and calls the listener's
 * Init, then repaints the page. The listener fills the page through the Add*, RenderPage, Clear
 * and history methods, which all forward to the page of the single view, and it can switch to
 * another listener with SendRedirect. stop cleans the view and the listener; askStop lets the page
 * refuse closing unless a hard close has happened.
 */
package com.lanvebex.vpm1.renderer.catlet;

import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.base.catlet.CATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.cdmaBOM.utils.vpmStringServices;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.vpm1.renderer.catlet.event.VPMGUIEvent;
import com.lanvebex.vpm1.renderer.catlet.event.VPMGUIListener;
import com.lanvebex.vpm1.renderer.catlet.model.VPMPageRenderModel;
import com.lanvebex.vpm1.renderer.catlet.view.VPMGUIComponent;
import com.lanvebex.vpm1.renderer.catlet.view.VPMGUIInput;
import com.lanvebex.vpm1.renderer.catlet.view.VPMPageRenderView;

import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.util.Hashtable;

/**
 * Renders an Data Rendering Page
 */
public class VPMPageRenderCATlet extends CATlet
{  
  /**
   * Set through the bean setters before start; if the command or the stored table is null, Init
   * receives an event without a command or parameters.
   */
  private String strCommand = null;
  private String strParamsKey = null;
  private String strFunctionalityClassName = null;

  /**
   * Null until start or SendRedirect creates a listener, and reset to null by Clean.
   */
  private VPMGUIListener oGUIListener = null;
  
  /**
   * Loaded once for the class; the rejected class name is appended to these messages.
   */
  private static String strClassNotFound = VPMPageRenderLanguage.getMessagesString("msgClassNotFound");
  private static String strClassNotValid = VPMPageRenderLanguage.getMessagesString("msgClassNotValid"); 
  
  /**
   * Set only by CloseRendererHard; once true, askStop agrees to close without asking the page.
   */
  private boolean  isFinished = false;
  
  /**
   * Constructor of VPMPageRenderCATlet.
   */
  public VPMPageRenderCATlet()
  {
  	// Render View
  	this.views = new ViewInterface[1];
  	// There is one view and one model; getView and getModel return index 0, and each page method
  	// casts that view to VPMPageRenderView.
  	this.views[0] = new VPMPageRenderView(this);
  	

  	// Rendering model 
  	this.models = new Model[1];
  	this.models[0] = new VPMPageRenderModel();

  	this.add(views[0].getGUI());
	}
  
  protected void activate()
  {

  }
  
  protected void deactivate() { }

  public void cleanup()
  {
  }
  
  public void start()
  {
    // The //Functionality// must be able to create this Catlet
    try
    {
  		// A null class name makes Class.forName throw NullPointerException, which the generic
  		// Exception branch turns into a hard close.
  		Class cClass = Class.forName(strFunctionalityClassName);
  		// A class is instantiated only if it is VPMGUIListener or a subtype; newInstance needs an
  		// accessible no-argument constructor, and any failure there also ends in a hard close.
  		if(VPMGUIListener.class.isAssignableFrom(cClass))
  		{
  		  oGUIListener = (VPMGUIListener)cClass.newInstance();
  		}
  		else
      {
				// This is a normal close, so askStop may still ask the page. No listener is
				// created on this path, and start returns at the null check below if the field is
				// still null.
				CommonSupport.sendNonAckMessage(1, strClassNotValid + strFunctionalityClassName);
  		  CommonSupport.closeCATlet(this);
      }
    }
    catch(ClassNotFoundException e)
    {
			CommonSupport.sendNonAckMessage(1, strClassNotFound + strFunctionalityClassName);
      // Close Hard !
			CloseRendererHard();
    }
    catch (Exception e2)
    {
      // perhaps instantiation class problem;
      e2.printStackTrace();
			// Close Hard !
			CloseRendererHard();
    }

    // The //Functionality// must be able to create this Catlet
    if (oGUIListener == null)
      return;
    
    Hashtable oHashTableParameters = null;
    
    // Call Init() of the functionality
    if (strParamsKey != null)
    {
      // The key names an entry in the shared dataObjectStore; that entry must be a Hashtable or
      // the cast throws.
      oHashTableParameters = (Hashtable)dataObjectStore.get(strParamsKey);
    }
    // Both values are needed. For example, if a key is set but the command is null, Init receives
    // the bare event from the else branch.
    if ((oHashTableParameters != null) && (strCommand != null))
    {
      oGUIListener.Init(new VPMGUIEvent(this, strCommand, oHashTableParameters));
    }
    else
    {
      oGUIListener.Init(new VPMGUIEvent(this));
    }
    
    // Update the View
    ((VPMPageRenderView)getView()).GetPage().UpdateUI();
  }
  
  public void stop()
  {
    // Clean :)
    Clean();
  }
  
  public void setTitle(String strTitle) 
  {
  	try 
  	{
    	// The title is made unique before it becomes the CATlet name; a vetoed name change is only
    	// printed and leaves the name unchanged.
    	setCATletName(vpmStringServices.GetUniqueCATletName(strTitle)); // Set the name of the CATlet
		} 
  	catch (PropertyVetoException e) 
  	{
			e.printStackTrace();
		}
  }
  
  // ==================================================================================================
  // Methods to Call by Functionality
  // ==================================================================================================  
  public void SendRedirect(String strClassName, String strCommand, Hashtable oHashTableParameters)
  {
    // This service permitts to redirect to another functionality...
    
    // The //Functionality// must be able to create this Catlet
    strFunctionalityClassName = strClassName;
      
    try
    {
      // A failure here closes the renderer and returns, so the previous functionality is not
      // initialised below.
      Class cClass = Class.forName(strFunctionalityClassName);
      // The class name field has already been overwritten at this point. On the not-a-listener
      // path, oGUIListener keeps whatever listener it held before.
      if(VPMGUIListener.class.isAssignableFrom(cClass))
      {
        oGUIListener = (VPMGUIListener)cClass.newInstance();
      }
      else
      {
        CommonSupport.sendNonAckMessage(1, strClassNotValid + strFunctionalityClassName);
        CommonSupport.closeCATlet(this);
        return;
      }
    }
    catch(ClassNotFoundException e)
    {
      CommonSupport.sendNonAckMessage(1, strClassNotFound + strFunctionalityClassName);
      // Close Hard !
      CloseRendererHard();
      return;
    }
    catch (Exception e2)
    {
      // perhaps instantiation class problem;
      e2.printStackTrace();
      // Close Hard !
      CloseRendererHard();
      return;
    }
    
    // The //Functionality// must be able to create this Catlet
    if (oGUIListener == null)
      return;

    // The page is cleared without a repaint so the old content is gone before the new listener's
    // Init adds its own; the single UpdateUI below repaints once. Unlike start, the parameter
    // table is passed as given, even when it is null.
    ClearPageWithoutGUIRefresh();

    // Call Init() of the functionality

    oGUIListener.Init(new VPMGUIEvent(this, strCommand, oHashTableParameters));
    
    // Update the View
    ((VPMPageRenderView)getView()).GetPage().UpdateUI();
  }
  
  // ==================================================================================================
  // Methods to Call by PageRender
  // ==================================================================================================
  public VPMGUIListener GetGUIListener() {
		return oGUIListener;
	}
  
  /**
   * Replaces the listener directly, without calling Init on the new one or Clean on the old one.
   */
  public void SetGUIListener(VPMGUIListener listener) {
		this.oGUIListener = listener;
	}
  
	// ==================================================================================================
  // Manage the : PAGE RENDERER METHODS
  // ==================================================================================================
	public void AddHeadingSmall(String strPageTitle)
	{
		((VPMPageRenderView)getView()).GetPage().AddHeadingSmall(strPageTitle);
	}
  
  public void AddHeading(String strPageTitle)
  {
    ((VPMPageRenderView)getView()).GetPage().AddHeading(strPageTitle);
  }
  
	public void AddAttribute(String strAttributName, VPMGUIInput componentInput)
	{
    ((VPMPageRenderView)getView()).GetPage().AddAttribute(strAttributName, componentInput);
	}
  
  public String getFunctionalityClassName() {
    return strFunctionalityClassName;
  }
  
  public void setFunctionalityClassName(String strClassName) {
		this.strFunctionalityClassName = strClassName;
	}
  
  public ViewInterface getView() 
  {
		return views[0];
	}
  
  public Model getModel() 
  {
		return models[0];
	}
  
  public boolean askStop()
  {
    // Example: after CloseRendererHard, isFinished is true and this returns true; otherwise the
    // page decides through CanClosePageRenderer.
    return ((isFinished == true ? true : ((VPMPageRenderView)getView()).GetPage().CanClosePageRenderer()));
  }
  
	public void AddButton(String strButtonText, String strButtonCommand)
	{
		// Delegates with a null ActionListener, so the button carries only its command string.
		AddButton(strButtonText, strButtonCommand, null);
	}

	public void AddButton(String strButtonText, String strButtonCommand, ActionListener oButtonActionListener)
	{
		((VPMPageRenderView)getView()).GetPage().AddButton(strButtonText, strButtonCommand, oButtonActionListener);
	}
  
  public VPMGUIInput[] GetAllVisibleInputs()
  {
    return ((VPMPageRenderView)getView()).GetAllVisibleInputs();
  }
  
  public void setHiddenAttrs(Hashtable oHashTable)
	{
		((VPMPageRenderView)getView()).GetPage().setHiddenAttrs(oHashTable);
	}

  public void RenderPage(PAResult oPAResult)
	{
		((VPMPageRenderView)getView()).GetPage().RenderPage(oPAResult);
	}
  
  public void AddComponent(VPMGUIComponent oComponent)
  {
    ((VPMPageRenderView)getView()).GetPage().AddComponent(oComponent);
  }
  
  public void CloseRenderer()
  {
    // isFinished stays false here, so the page may still refuse through askStop.
    CommonSupport.closeCATlet(this);
  }
  
  public void CloseRendererHard()
  {
    // The flag is set before closing so askStop returns true and the close cannot be refused.
    isFinished = true;
    CommonSupport.closeCATlet(this);
  }
  
  public void ClearPageWithoutGUIRefresh()
  {
    ((VPMPageRenderView)getView()).GetPage().ClearPageWithoutGUIRefresh();
  }
  
  public void ClearPageWithGUIRefresh()
  {
    ((VPMPageRenderView)getView()).GetPage().ClearPageWithGUIRefresh();
  }
  
  public int GetHistoryLevel()
  {
    return ((VPMPageRenderView)getView()).GetPage().GetHistoryLevel();
  }
  
  public void GotoHistory(int iLevel)
  {
    ((VPMPageRenderView)getView()).GetPage().GotoHistory(iLevel);
  }
  
  /**
   * The view is cleaned before the listener. The class name is cleared, so a later start throws in
   * Class.forName and closes hard unless setFunctionalityClassName is called again.
   */
  public void Clean()
  {
    ((VPMPageRenderView)getView()).Clean();
    if (oGUIListener != null)
    {
      oGUIListener.Clean();
    }
    strFunctionalityClassName = null;
    oGUIListener = null;
  }
  
  public String getParamsKey()
  {
    return strParamsKey;
  }
  
  public void setParamsKey(String key)
  {
    strParamsKey = key;
  }
  
  public String getCommand()
  {
    return strCommand;
  }
  
  public void setCommand(String command)
  {
    strCommand = command;
  }
}
