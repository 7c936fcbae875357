/*
 * Runs a command either directly or through an attribute dialog, depending on isUserExits(). On
 * the dialog path, start() builds a CompoundQueryObject from the subclass's type object and types.
 * It wraps an AttributCustoView in an OK/cancel dialog and shows it. An OK click reaches
 * actionPerformed, which gathers the attributes through closeAndGetAttributs, calls
 * executeCommand, reports to the status bar and fires UNSELECTED. The stopcmd flag, set by
 * stopCommand, is checked at entry and again after commandInit. stop() detaches the listeners and
 * disposes the dialog.
 */
package com.lanvebex.vpm.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialogNoClose;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.EnvironmentModel;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.Vector;

/*
Factorisation des methodes liees aux commandes ayant besoin d'un dialogue pour creer/modifier
 */

public abstract class UEDialogCommand extends Command implements ActionListener, PropertyChangeListener
{
  protected OKCancelCommandDialog     dialog = null;
  protected AttributCustoView         myViewAttribut = null;
  private AttributsCustoModel         myModelAttribut = null;
  protected XNode                     mySelectedXNode = null;
  /**
   * Node built from the view fields by closeAndGetAttributs; null means collection failed.
   */
  protected XNode                     result  = null;
  private String                      marker;
  private String                      host;
  /**
   * Read by start at entry and right after commandInit, so a stop request made during commandInit
   * cancels before any dialog exists.
   */
  private boolean                     stopcmd = false;
  protected Trace                    trace = Trace.getInstance("UEDialogCommand");
  /**
   * Set by subclasses through setFailed, typically inside executeCommand; actionPerformed reads it
   * to pick the error message over the success path.
   */
  private boolean                    failed = false;
  /**
   * When set, its last node's UUID is given to lastProcess instead of the UUID from result.
   */
  private XNode                      UEXNode = null;

  public void initialize() {}

  public String getTitle()
    {
      return getXNode().Name;
    }

  /**
   * The title is the only argument and fills the placeholder of the status-bar message patterns
   * through MessageFormat.
   */
  public Object[] getCommandArguments() 
    {
      Object[] arguments = new Object[1];
      arguments[0] = getTitle();

      return arguments;
    } 

  public boolean isUserExits()
    {
      return true; // By defaut, il y a un USER EXIT
    }

  public abstract XNode getXNode();
  
  // Appele par la fonciton start de la macro-classe
  public abstract String   getMask();
  public abstract String   getMethodCall();
  public abstract String   getTypeObject();
  public abstract String   getUserExitObject();
  public abstract Vector   getReadWriteTypes();
  public abstract String[] getTypes();
  public abstract void      executeCommand();
  public abstract Rectangle getViewDimension(); // Si le Rectangle est null, l'affichage est avec la hauteur par defaut

  public void modifyAttributePanel() {} // Rend editable certains champs, par defaut, il n'y a rien
  public void commandInit() {} // Permet de controler l'XNode en entree de la commande ou pas

  public void setMarkerAndHostServer(String marker, String host)
    {
      this.marker = marker;
      this.host = host;
    }

  public XNode getResult() {return result;}
  /**
   * Needs myViewAttribut built by start; the "create" mask uses getXNode with fixed "PRODUCT"
   * arguments, and any other mask uses getModifyXNode.
   */
  public XNode getResult(String mask, String[] types)
    {
      XNode temp;
      if (mask.equals("create"))
	temp = myViewAttribut.getXNode(types,true,"PRODUCT",false);
      else
	temp = myViewAttribut.getModifyXNode(types,true,false);
      return temp;
    }
  public boolean getResultOfExecuteCommand()
    {
      // Par defaut la commande est OK,
      // Fonction a REDEFINIR si la commande echoue de temps en temps
      return true;
    }

  /**
   * False when the view yields no node; actionPerformed then skips executeCommand and fires no
   * event.
   */
  protected boolean closeAndGetAttributs()
    {
      boolean initGene = true;
      
      if (getMask().equals("create"))
	result = myViewAttribut.getXNode(getTypes(),getXNode().Environment);
      else
	result = myViewAttribut.getModifyXNode(getTypes());
      if (result == null) 
	initGene = false;

      return initGene;
    }

  public void start()
  {  
    trace.println("UEDialogCommand : start()");

    try {
      // A stop requested before start only unselects the command, without building a view.
      if (stopcmd)
	fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
      else
	{
	  if (isUserExits()) // Il y a au moins un USER EXIT a declencher
	    {
	      trace.println("UEDialogCommand : isUserExits() is true.");

	      CompoundQueryObject tttmp = new CompoundQueryObject();

	      tttmp.name              = getTypeObject();
	      tttmp.alias             = getTypeObject(); 
	      tttmp.NameOfModeler     = getXNode().Environment;
	      String[]         types  = getTypes();
	      int              tsize = types.length;
	      EnvironmentModel ttmpem = new EnvironmentModel();
  
	      tttmp.simpleObjects = new String[tsize];
	      // Each basic type maps to the first real type found for the environment, so for two
	      // types simpleObjects holds two entries, each the [0][0] of its lookup.
	      for ( int i=0; i < tsize; i++)
            tttmp.simpleObjects[i]  = ttmpem.getListOfRealTypesFromBasicTypeAndEnvironment(types[i],getXNode().Environment)[0][0];

	      myModelAttribut = new AttributsCustoModel(true);
    
	      // La cellule selectionne peut etre le LCM precedemment evalue (Creation) ou l'objet lui-meme (Properties)
	      if (mySelectedXNode == null ) mySelectedXNode = getXNode(); // Propertie sur une ligne
	      // VDA mode always passes getXNode() to the view instead of mySelectedXNode.
	      if (getMethodCall().equals("CATVpmVDAExisting"))
		{
		  // Mode Objets composes (VDA)
		  XNode tmpXNV = getXNode();
		  myViewAttribut = new AttributCustoView(tttmp,getMask(),tmpXNV,myModelAttribut,getTypeObject(),getMethodCall(),getUserExitObject(),0);
		}      
	      else
		myViewAttribut = new AttributCustoView(tttmp,getMask(),mySelectedXNode,myModelAttribut,getTypeObject(),getMethodCall(),getUserExitObject(),0);

	      // Registered before InitializeView so events raised during initialisation already reach
	      // propertyChange, which subclasses may override.
	      myViewAttribut.addPropertyChangeListener(this);
	      myViewAttribut.InitializeView();

	      // commandInit may call stopCommand; the view is then detached and dropped, so stop()
	      // later finds it null and skips dialog cleanup.
	      commandInit();
	      if (stopcmd)
		{
		  myViewAttribut.removePropertyChangeListener(this);
		  myViewAttribut = null;
		  fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
		  return;
		}

	      myViewAttribut.setVisibleToolBar(false);

	      dialog = new OKCancelCommandDialogNoClose((Component)getMasterCATlet(),getTitle());

	      // OK starts disabled; the view receives the dialog as its controller further down for
	      // error notification.
	      dialog.OKButton.setEnabled(false);

	      dialog.add("Center",myViewAttribut);
	      dialog.stopCommandOnClose(this);

	      dialog.OKButton.addActionListener(this);

	      dialog.linkToComponent((Component)getMasterCATlet());

	      dialog.centerDialog();

	      // Fields are filled only after the controller is set, so errors raised while filling can
	      // be reported through the dialog.
	      myViewAttribut.setControlers(dialog, null, true, null); // Notification des erreurs dans le module
	      myViewAttribut.fillFields(getXNode(), getReadWriteTypes()); 

	      modifyAttributePanel();

	      Component tlordmCATlet =(Component)getMasterCATlet();

	      // Set after centerDialog, so this location, the master's screen origin, is the one that
	      // holds.
	      dialog.setLocation(tlordmCATlet.getLocationOnScreen()); // Get Absolute coordinates from the screen

	      Rectangle trecdim = getViewDimension();
	      int       tside   = dialog.getHeight();

	      // Width is kept; height comes from getViewDimension when non-null, e.g. a Rectangle of
	      // height 300 gives 300, else the dialog's current height.
	      if (trecdim != null) tside = trecdim.height;
	      dialog.setSize(dialog.getWidth(),tside);
	      dialog.show();
	    }
	  else // Il n'y a pas d'USER EXITS a declencher
	    {
	      // Failures surface as a thrown Error caught below, so the status branches run only after
	      // a normal return.
	      executeCommand(); // En cas d'erreur il y a throw Error

              // Picks the success or failed pattern; both paths end by unselecting the command.
              if (getResultOfExecuteCommand())
              {
                String strmsg = MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString("flag_succes_statusbar"),getCommandArguments());

                getMasterCATlet().displayStatusBarMessage(strmsg);
              }
              else
              {
                String strmsg = MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString("flag_failed_statusbar"),getCommandArguments());
                getMasterCATlet().displayStatusBarMessage(strmsg);
              }
	      fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
	    }
	}
    }
    catch (Error e)
    {
      // The Error's message goes to the status bar and the command is unselected, as for
      // InstantiationException below.
      getMasterCATlet().displayStatusBarMessage(e.getMessage());
      fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
    }
    catch (InstantiationException ite)
    {
      getMasterCATlet().displayStatusBarMessage(ite.getMessage());
      fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
    }
  }

    protected void setUEXNode(XNode xnode) 
    {
      trace.println("UEDialogCommand : setUEXNode()");

      UEXNode = xnode;
    }

    public void actionPerformed(ActionEvent e)
    {
      try
	{
	  // Only OK clicks are handled; other sources are ignored.
	  if (e.getSource() == dialog.OKButton)
	    {
	      boolean tmp = closeAndGetAttributs();
		
	      if (tmp)
	      {
		executeCommand();
                String strmsg;
                
                // On failure lastProcess is skipped and only the error message is shown.
                if (true == getFailed())
                {
                  strmsg = MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"),getCommandArguments());
                }
                else
                {
		  
		  // UEXNode takes precedence; in either case the last entry of the Nodes array supplies
		  // the UUID.
		  if(UEXNode != null)
		  { 
			  myViewAttribut.lastProcess(UEXNode.Nodes[UEXNode.Nodes.length-1].UUID);  
		  }
		  else
		  {
			  myViewAttribut.lastProcess(result.Nodes[result.Nodes.length-1].UUID);
		  }
		  
		  strmsg = MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString("flag_succes_statusbar"),getCommandArguments());
		}
	        getMasterCATlet().displayStatusBarMessage(strmsg);
		// Fired after both the error and the success message, once attributes were collected.
		fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
	      }
	    }	
	}
      catch (Error tex)
	{
	  trace.println("in catch of UEDialogCommand.actionPerformed");
	  getMasterCATlet().displayStatusBarMessage(tex.getMessage());
	  fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
	}
    }
    
    public void propertyChange(PropertyChangeEvent e)
    {
    }

    /**
     * Called by the controller to stop current command
     */
    public void stopCommand()
    {
	// Only sets the flag, so it affects start only when called before it or during commandInit.
	stopcmd = true;
    }

    
    public void stopCommand(String msgerror)
    {
      stopcmd = true;
      // Also sends msgerror through CommonSupport with level 1.
      CommonSupport.sendNonAckMessage(1,msgerror);
    }

    public void stop()
      {
      // Cleanup runs only when a view exists; after a cancellation in commandInit the view is null
      // and nothing is released.
      if(myViewAttribut!=null)
	{
	  dialog.OKButton.removeActionListener(this);
	  myViewAttribut.removePropertyChangeListener(this);
	  dialog.unlinkToComponent((Component)getMasterCATlet());
	  dialog.dispose();
	}
      }
    
    public void cleanup()
    {
    }

    public void suspend()
    {
    }
    
    public void resume()
    {
    }   

    /**
     * Never reset in this class, so once set it stays for later OK clicks on the same instance.
     */
    public void setFailed(boolean state)
    {
      failed = state;
    }

    public boolean getFailed()
    {
      return failed;
    }
}
