package com.lanvebex.catweb.basev4.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.model.PickedData;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.MouseBt1Listener;
import com.lanvebex.catweb.base.event.SelectionEvent;
import com.lanvebex.catweb.base.event.SelectionListener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.SoundTracker;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.basev4.catlet.model.Modeller3DModel;
import com.lanvebex.catweb.basev4.catlet.model.PickStructure;
import com.lanvebex.catweb.basev4.catlet.view.Modeller3DView;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.DocumentV4;

import java.awt.event.MouseEvent;

/**
 * Cette commande permet de selectionner des objets 3D dans une vue et de tracer le pickpath associe.<br>
 * Puis selon la selection il est possible de selectionner un element du document et voir s'il correspond au
 * pickpath choisi, et reciproquement.
 * Toutes les operations sont tracees de facon la plus complete possible, plus d'informations sont donnees dans
 * la methode mouseBt1Clicked.
 */

public class CommandeDeTestADeuxBalles 
	extends Command	// Commande de base
	implements SelectionListener, MouseBt1Listener
{
	/**
	 * Set by setInfoForPickPath and consumed once by start, which clears it after applying the
	 * pending document/path, or when no pick structure could be built.
	 */
	private boolean nonInteractifMode;

	//
	// Conditions d'ouverture actuelles du document a selectionner et du path correspondant
	//
	private Document document;
	/**
	 * When null, start treats the request as a whole-document selection; otherwise as an element
	 * path inside a DocumentV4.
	 */
	private int [] path;

	/**
	 * Objet trace associe a cette commande
	 */
	private Trace trace = Trace.getInstance("2 balles");

	/**
	 * Constructeur par defaut
	 */
	public CommandeDeTestADeuxBalles()
	{
		super();

		// One slot each, filled by setMasterCATlet only when the catlet's model and view are the
		// 3D types; otherwise the slot stays null and the casts below fail.
		models = new Model[1];
		views = new ViewInterface[1];
		
		nonInteractifMode = false;
	}
	
 	/**
	 * Initialisation de la commande
	 */	
	public void initialize()
	{
		Hookup.getGlobalHookup().subscribe(this, "com.lanvebex.catweb.base.event.SelectionListener");
	}

	/**
	 * Activation de la commande.
	 */
	public void start()
	{
		((Modeller3DView) views[0]).addMouseBt1Listener(this);
		if (nonInteractifMode)
		{
			// Builds the pick structure from the pending selection event before the selection is
			// touched.
			PickStructure ps = constructPickPath(document, path);
			if (ps == null)
				nonInteractifMode = false;
			else
			{
				// If the target is already selected, return early; nonInteractifMode then stays
				// true, so the same request is replayed on the next start.
				if ((path == null && ((Modeller3DModel) models[0]).isPickInSelection(ps) != null) ||
					(path != null && ((Modeller3DModel) models[0]).isPickedElementInSelection(ps) != null))
					return;

				// A null path replaces the pick selection, a non-null path replaces the
				// picked-element selection; each clears its list first so only this item remains.
				if (path == null)
				{
					((Modeller3DModel) models[0]).setPickSelection(null);
					((Modeller3DModel) models[0]).addPickInSelection(ps);
					((Modeller3DModel) models[0]).sceneHasChanged();
				}
				else
				{
					((Modeller3DModel) models[0]).setPickedElementSelection(null);
					((Modeller3DModel) models[0]).addPickedElementInSelection(ps);
					((Modeller3DModel) models[0]).sceneHasChanged();
				}

				nonInteractifMode = false;
			}
		}
		return;
	}

	/**
	 * Desactivation de la commande.
	 */
	public void stop() 
	{
		((Modeller3DView) views[0]).removeMouseBt1Listener(this);
		System.out.println("SelectionCommand stoped");
	}

	/**
	 * Suspension de la commande.
	 */
	public void suspend() 
	{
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
		// Only the temporary model is dropped; views[0] and models[0] keep their references.
		temporaryModel = null;
		System.out.println("SelectionCommand cleanup");

		// Must mirror the subscription made in initialize, with the same interface name, or
		// selection events keep reaching a cleaned-up command.
		Hookup.getGlobalHookup().unsubscribe(this, "com.lanvebex.catweb.base.event.SelectionListener");
	}

	/**
	 * Notification de clic sur la souris.
	 */
	public void mouseBt1Clicked(MouseEvent evt) 
	{
		CommonSupport.showWaitingCursor();
		// On joue un "bip"
		SoundTracker.getAudioClip(0).play();

		// Recuperation des coordonnees de l'evenement dans la vue.
		int x = evt.getX();
		int y = evt.getY();
		trace.println("Pick in "+x+" "+y);

		// Recuperation de la structure de pick, ou null si rien n'est trouve
		PickStructure ps = null;
		try
		{
			// Any failure during picking is treated the same as an empty pick.
			ps = ((Modeller3DModel) models[0]).getPickPath(x,y);
		}
		catch (Exception ex)
		{
			ps = null;
		}
		CommonSupport.hideWaitingCursor();
		
		if (ps == null)
		{
			// Rien n'a ete picke
			((Modeller3DModel) models[0]).setPickSelection(null);
			trace.println("Nothing was picked\n");
		}
		else
		{
			// Control and Shift both toggle the pick in the pick selection; a plain click works on
			// the picked-element selection instead.
			if (evt.isControlDown() || evt.isShiftDown())
			{
				// Si le pick se fait avec la touche de controle appuyee,
				// on ajoute/enleve le pick de la selection

				// Si le pick est deja dans la selection, on l'enleve.
				if (((Modeller3DModel) models[0]).isPickInSelection(ps) != null)
					((Modeller3DModel) models[0]).removePickFromSelection(ps);
				else
					((Modeller3DModel) models[0]).addPickInSelection(ps);
			}
			else
			{
				// Si le pick se fait sans la touche de controle,
				// effectuer les operations sur ce qui a ete picke
				
				// Si l'element picke est deja dans la selection, on ne fait rien.
				if (((Modeller3DModel) models[0]).isPickedElementInSelection(ps) != null)
					return;
				
				// Sinon, sur l'element pick
				// On desactive les elements pickables
				((Modeller3DModel) models[0]).setPickedElementSelection(null);

				trace.println("Depth of pickpath: " + ps.getPickPath().length);
				PickedData pds [] = ps.getPickPath();
				if (trace.getActive())
				{
					trace.println("Document uuid: ");

					trace.print("uuid: ");
					// Prints exactly 16 bytes; a document UUID shorter than 16 bytes throws
					// ArrayIndexOutOfBoundsException.
					for(int i = 0; i < 16; i++)
						System.out.print(ps.getPickedDocument().getUUID()[i]+" ");
					System.out.println();
					System.out.println();

					for (int i = 0; i < pds.length; i++)
						if (pds[i].type == 0)
						{
							// For type 0 entries only slots 1 and 2 of uuidCatia are traced; other
							// types print the 16-byte uuid4DN.
							trace.println("numWsp["+i+"] "+pds[i].uuidCatia[1]);
							trace.println("numEle["+i+"] "+pds[i].uuidCatia[2]);
						}
						else
						{
							trace.print("uuid: ");
							for(int j= 0; j < 16; j++)
								System.out.print(pds[i].uuid4DN[j]+" ");
							System.out.println();
						}
				}

				// On extrait les indices de jele
				int [] np		= ps.getJelePath();
				// The jele path holds pairs, and the index is the second item of each pair. For
				// example, np = {a,3,b,7} gives jeleIndices = {3,7}. An odd trailing item is
				// dropped.
				int [] jeleIndices	= new int [np.length / 2];
				for (int i = 0; i < jeleIndices.length; i++) jeleIndices[i] = np[i * 2 + 1];
				trace.println("get jele path of depth: " + jeleIndices.length);

				// On cree une structure de pick pour cet indices
				PickStructure newPs = new PickStructure((DocumentV4) ps.getPickedDocument() , jeleIndices, (Modeller3DModel) models[0]);
				trace.println("Depth of pickpath: " + newPs.getPickPath().length);
				pds = newPs.getPickPath();
				if (trace.getActive())
				{
					for ( int i = 0; i < pds.length; i++ )
						if (pds[i].type == 0)
						{
							trace.println("numWsp["+i+"] "+pds[i].uuidCatia[1]);
							trace.println("numEle["+i+"] "+pds[i].uuidCatia[2]);
						}
						else
						{
							trace.print("uuid: ");
							for(int j= 0; j < 16; j++)
								System.out.print(pds[i].uuid4DN[j]+" ");
							System.out.println();
						}
				}

				// On regarde si l'on tombe bien sur la structure de pick picke.
				boolean eq = Modeller3DModel.arePickPathesEqual(ps.getPickPath(), newPs.getPickPath());
				trace.println("test equality of pickpathes: " + eq);

				// On ajoute bien entendu le pick-path trouve.
				((Modeller3DModel) models[0]).addPickedElementInSelection(newPs);
				trace.println("add pick in sel");
			}
		}

		// Prevenir la vue que la scene a ete modifiee
		((Modeller3DModel) models[0]).sceneHasChanged();
	}

	public void mouseBt1Entered(MouseEvent evt){}
	public void mouseBt1Exited(MouseEvent evt){}
	public void mouseBt1Pressed(MouseEvent evt){}
	public void mouseBt1Released(MouseEvent evt){}

	/**
	 * Normalement, une fois que instance nouvelle commande a ete creee,
	 * ce seteur est appele par l'environnement d'execution (CATLAX)
	 * pour donner une rference sur le CATLet 3D. Le CATLet 3D permet
	 * d'obtenir les views et models actuellement associes a ce catlet.
	 */	
	public void setMasterCATlet(ICATlet catlet)
	{
		super.setMasterCATlet(catlet);
		if (catlet.getView() instanceof Modeller3DView)
			views[0] = catlet.getView();
		if (catlet.getModel() instanceof Modeller3DModel)
			models[0] = catlet.getModel();

	}
	
	/**
	 * Stores a pending selection that the next start applies; a later call before start overwrites
	 * it.
	 */
	public void setInfoForPickPath (Document document, int [] path)
	{
		this.document = document;
		this.path = path;
		nonInteractifMode = true;
	}

	//
	// Construit un pickstructure a partir des infos document/path
	//
	private PickStructure constructPickPath (Document document, int [] path)
	{
		PickStructure pickStructure;

		// A path is used only with a DocumentV4. Any other case, including a null path, rebuilds
		// the full pick path from the opened document.
		if (path != null && document instanceof DocumentV4)
		{
			DocumentV4 documentV4;
			try
			{
				documentV4 = (DocumentV4)((Modeller3DModel) models[0]).openDocument( document);
			}
			catch (Exception ex)
			{
				System.out.println("Can't open Document");
				return null ;
			}
			pickStructure = new PickStructure(documentV4, path, (Modeller3DModel) models[0]);
		}
		else
		{
			DocumentV4 document4DN ;
			PickedData [] pds;
			try
			{
				document4DN = (DocumentV4)( (Modeller3DModel) models[0]).openDocument( document);
				pds = ((Modeller3DModel) models[0]).reconstructPickPath(document4DN);
			}
			catch (Exception e)
			{
				System.out.println("SelectionCommand : can't reconstruct a pickpath with given data");
				return null;
			}
			// The null float array is cast so the call resolves to this constructor overload.
			pickStructure = new PickStructure((float [])null, document4DN, pds, (Modeller3DModel) models[0]);
		}
		return pickStructure;
	}

	/*
	 * Handling of selection events
	 */
	public void documentSelected(SelectionEvent e)
	{
		setInfoForPickPath(e.getDocument(), e.getPath());
		// Type 0 command events are fired after the pending data is stored, so start sees it.
		this.fireCommandEvent(new CommandEvent(this, this, CommandEvent.SELECTED));
	}

	public void elementSelected(SelectionEvent e)
	{
		// Non-DocumentV4 element selections are only logged; no pending state is set and no event
		// is fired.
		if (!(e.getDocument() instanceof DocumentV4))
			System.out.println("Attempt to select an element in a non DocumentV4 object");
		else
		{
			setInfoForPickPath(e.getDocument(),e.getPath());
			this.fireCommandEvent(new CommandEvent(this, this, CommandEvent.SELECTED));
		}

	}

	public void documentSelectionRequested(SelectionEvent e) {}
	public void elementSelectionRequested(SelectionEvent e) {}
}
