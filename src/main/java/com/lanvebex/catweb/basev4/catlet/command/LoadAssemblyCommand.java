package com.lanvebex.catweb.basev4.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.basev4.catlet.model.Modeller3DModel;
import com.lanvebex.catweb.basev4.event.AssemblyEvent;
import com.lanvebex.catweb.basev4.event.AssemblyListener;
import com.lanvebex.catweb.documents.Assembly;
import com.lanvebex.catweb.documents.AssemblyPath;
import com.lanvebex.catweb.documents.Document;

/* 
	Cette commande charge l'assemblage recu par un evenement d'ouverture d'assemblage.
*/
public class LoadAssemblyCommand
	extends Command
	implements AssemblyListener
{
	/**
	 * Set only from assemblyOpened, by a matching event, before that event starts the command;
	 * loadAssembly reads it.
	 */
	private Assembly selectedAssembly;
	
	/**
	 * Constructeur par defaut.
	 */
	public LoadAssemblyCommand()
	{
		super();

		models = new Model[1];
		views = new ViewInterface[1];
		// Activation mode 0; start runs the load once and ends with a type 1 event.
		setActivationMode(Command.EXCLUSIVE_MODE);
	}

	/**
	 * Initialisation de la commande
	 */	
	public void initialize()
	{
		// Must mirror the unsubscription in cleanup, with the same interface name.
		Hookup.getGlobalHookup().subscribe(this, "com.lanvebex.catweb.basev4.event.AssemblyListener");
	}

	/**
	 * Activation de la commande.
	 */
	public void start()
	{
		CommonSupport.showWaitingCursor();
		
		loadAssembly();

		( (Modeller3DModel) models[0]).sceneHasChanged();
		
		CommonSupport.hideWaitingCursor();

		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}

	/**
	 * Desactivation de la commande.
	 */
	public void stop() 
	{
	}

	/**
	 * Suspension de la commande.
	 */
	public void suspend() 
	{
		stop();
	}

	/**
	 * Reprise d'execution de la commande.
	 */
	public void resume() 
	{
	}

	/**
	 * Nettoyage de la commande.
	 */
	public void cleanup() 
	{
		Hookup.getGlobalHookup().unsubscribe(this, "com.lanvebex.catweb.basev4.event.AssemblyListener");
	}

	/**
	 * Indique si la commande peut etre detruite
	 */
	public boolean isDeletable()
	{
		// Always false, so the command stays alive to keep receiving assembly events.
		return false;
	}

	public void setSelectedAssembly(Assembly assembly)
	{
		this.selectedAssembly = assembly;
	}
	
	/**
	 * Normalement, une fois que l'on a cree l'instance nouvelle commande,
	 * ce seteur est appele par l'environnement d'execution (CATLAX)
	 * pour donner une rfrence sur le CATLet 3D. Le CATLet 3D permet
	 * d'obtenir les views et models actuellement associes a ce catlet.
	 */	
	public void setMasterCATlet(ICATlet catlet)
	{
		super.setMasterCATlet(catlet);
		// Unlike the other commands, the view and model are stored without a type check; the later
		// casts to Modeller3DModel rely on it.
		views[0] = catlet.getView();
		models[0] = catlet.getModel();
	}

	public void loadAssembly()
	{
		// Computed from the open documents but never read afterwards.
		boolean bSelectionNonVide = false;
		Document [] selection = ((Modeller3DModel)models[0]).getListOfDocuments();
		if ( ( selection == null ) || ( selection.length == 0 ) )
			bSelectionNonVide = false ;
		else
			bSelectionNonVide = true ;
		
		int length = selectedAssembly.getContent().length;
		for ( int i = 0 ; i < length ; i++ )
		{
			AssemblyPath assemblyPath = null ;
			try
			{
				// Each content entry is opened on its own; one failure is logged and the loop
				// moves on. The returned path is not kept.
				assemblyPath = (AssemblyPath)((Modeller3DModel)models[0]).openDocument(selectedAssembly.getContent()[i]);
			}
			catch ( Exception e )
			{
				System.out.println( "Couldn't load an assembly" ) ;
			}
		}
	}

	/*
	 * Implementation des methodes de AssemblyListener
	 */

	public void assemblySelected( AssemblyEvent e ) { }
	public void assemblyUnselected( AssemblyEvent e ) { }
	public void assemblyOpened( AssemblyEvent e )
	{
		// Types de CATlet geres par cette commande
		String[] myTypes = new String[1];
		myTypes[0] = new String("3D");

		String type = e.getCATletType();

		String name = e.getInstanceName();

		// A null instance name is treated as addressed to every catlet; otherwise it must equal
		// this catlet's name.
		if (name == null || name.compareTo(getMasterCATlet().getCATletName()) == 0)
		{
			// "ANY" and "3D" both set the assembly. Other types are ignored and fire no event.
			if ( type.compareTo( "ANY" ) == 0 )
				setSelectedAssembly( e.getAssembly() );
			else if (isOneOfMyTypes( myTypes, type))
				setSelectedAssembly( e.getAssembly() );
			else
				return;
			
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.SELECTED));
		}
	
	}

	/**
	 * Exact, case-sensitive match against each entry; false when the array is empty.
	 */
	private boolean isOneOfMyTypes(String[] typeArray, String type)
	{
		for (int i = 0; i < typeArray.length; i++)
			if (type.compareTo(typeArray[i]) == 0)
				return true;
		return false;
	}


}
