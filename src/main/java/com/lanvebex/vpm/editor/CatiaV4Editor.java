package com.lanvebex.vpm.editor;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.command.view.ParamCustoView;
import com.lanvebex.vpm.editor.event.CatEditorEvent;
import com.lanvebex.vpm.editor.event.CatEditorEventListener;
import com.lanvebex.vpm.editor.event.EnovToEditorEvent;
import com.lanvebex.vpm.editor.event.EnovToEditorListener;
import com.lanvebex.vpm.editor.object.EditorContext;
import com.lanvebex.vpm.editor.object.EditorContextModel;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.editor.object.SendToEditorObject;
import com.lanvebex.vpm.editor.object.V4Object;
import com.lanvebex.vpm.idl_interfaces.PlugObjectId;
import com.lanvebex.vpm.idl_interfaces.PlugParameters;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.msgformat.SimpleMsgManager;
import com.lanvebex.vpm.util.EnoviaURL;
import com.lanvebex.vpm.util.TraceInteroperability;
import com.lanvebex.vpm.xco.DoubleArray;
import com.lanvebex.vpm.xco.MessageManager;
import com.lanvebex.vpm.xco.Xco;
import com.lanvebex.vpm.xco.XcoEvent;
import com.lanvebex.vpm.xco.XcoListener;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

/**
 * Bridge between the portal and a CATIA V4 session over XCO. Requests go out through
 * fireCatEditorEvent, and replies come back in answer(). Because replies are asynchronous,
 * sCurEvent records which request is waiting so answer() can route the reply.
 */
public class CatiaV4Editor implements ActionListener,XcoListener, EnovToEditorListener
{

	/**
	 * Set by the constructor, so the most recently built editor is the one returned by getInstance
	 * and used by handlePortalURL.
	 */
	private static CatiaV4Editor instance;
	public Xco com_2;
	protected String xcoAppli;
	protected String command;
	private Vector Listeners;
	EditorOptionPane opts[];
	int draftingCurrent,activeCurrent,passiveCurrent,openCurrent;
	int panelCurrent;
	Settings settings;
	int buttonPressed;
	private OKCancelCommandDialog dialog=null;
	private ParamCustoView myViewAttribut=null;
	private AttributsCustoModel myModelAttribut=null;
	private ENOVIReplaceObject myENOVIReplaceObject=null;
	//pour afficher le retour de la methode Catia de type moveobject.
	OKCancelCommandDialog diagnostic;
	/**
	 * Name of the request waiting for a reply. answer() reads it, then resets it to null once it
	 * has handled a non-empty reply.
	 */
	static String sCurEvent;
	/**
	 * Set by SetActiv and consumed, then cleared, when the "SetActiv" reply arrives.
	 */
	static XNode instanceToSetActiv;
	/**
	 * Kept between open() and the "context" reply, so doOpen can be called later with the same
	 * sources.
	 */
	static EnovDataSource[] dsToOpen;
	/**
	 * Read from the "ByPass_Products_V4" parameter at most once per run; by_pass_lu records that
	 * the read has happened.
	 */
	protected static boolean by_pass = false;
	protected static boolean by_pass_lu = false;
	
	/**
	 * Open mode for the current open() call. open() may move it from 0 to 1, and doOpen puts it on
	 * the wire.
	 */
	static private int sCurrentOpenMode=0;
	
	
	/**
	* CatiaV4Editor :
	* Client Vised qui a une fenêtre CATIA comme fenêtre d'édition.
	*
	* @param command               nom de la commande Vised
	*
	*/
	private CatiaV4Editor(String command)
	{
		TraceInteroperability.println("CatiaV4Editor.CatiaV4Editor(String command)");
		// Abonnement de l'entité CatiaV4Editor aux événements spécifiques d'Enovia.
		Hookup hookup = Hookup.getGlobalHookup();
		hookup.subscribe(this, "com.lanvebex.vpm.editor.event.EnovToEditorListener");
		// Le nom de la commande (chaîne de caractères)
		// est initialisé à celui passé en paramètre
		this.command = command;
		// Registering here means a second construction replaces the instance seen by getInstance.
		CatiaV4Editor.instance = this;
        // The XCO port comes from application properties, so the connection port is fixed rather
        // than negotiated.
        int port = CommonSupport.getApplicationProperties().getIntProperty("catia.server.port");
        TraceInteroperability.println("Port obtained from properties");
		// The application name is padded to eight characters, like every command code sent to
		// CATIA in this class.
		setXcoAppli("CATIA   ",port);
		getSettings();
	}


	/**
	* SetXcoAppli
	* Initialisation de l'application XCO.
	*
	* @param _appli         nom de l'application
	*
	*/
	public void setXcoAppli(String _appli)
	{
		// Each call adds another Xco to the listeners, and none is removed, so an earlier Xco
		// keeps receiving every fired event.
		xcoAppli = _appli;
		com_2 = new Xco(xcoAppli,command);
		this.addCatEditorEventListener(com_2);
		com_2.addXcoListener(this);
	}


	public void setXcoAppli(String _appli,int port)
	{
		xcoAppli = _appli;
		com_2 = new Xco(xcoAppli,command);
		this.addCatEditorEventListener(com_2);
		com_2.addXcoListener(this);
		com_2.setFixedPort(port);
	}

	/**
	* getInstance
	* accès à la classe courante.
	*/
	static public CatiaV4Editor getInstance()
	{
		return instance;
	}


	/**
	* createInstance
	* creation instance
	*/
	static public void createInstance()
	{
		if(instance == null)
		{
			SendToEditorObject Command=new SendToEditorObject();
			Command.sendToEditorCreate("CATIAV4");
		}
	}


	/**
		* handlePortalURL
		* task for a double click or the contextual menu open command.
	  */
	public static void handlePortalURL(PortalURL[] pu_tab,String shell)
	{
		// Ici le lancement par double-clic sur un objet Entovia arrive
		TraceInteroperability.println("handlePortalURL in CatiaV4Editor");
		TraceInteroperability.println("value of shell = "+shell);
		if(instance == null)
		{
			TraceInteroperability.println("aucune instance trouvee - on la cree");
			instance = new CatiaV4Editor(shell);
		}
		else
		{
			TraceInteroperability.println("instance trouvee , shell="+instance.command);
		}
		EnovDataSource[] ds = new EnovDataSource[pu_tab.length];
		XNode originNode;
		XNode destinationNode;
		V4Object myV4Object = new V4Object();
		for(int i=0; i<pu_tab.length; i++)
		{
			byte[] destUUID = EnoviaURL.getUUID(pu_tab[i]);
			// One URL without a UUID abandons the whole batch, so none of the earlier entries are
			// opened either.
			if(destUUID == null) { TraceInteroperability.println("create instance of catiav4editor");  return;}
			byte[] originUUID = EnoviaURL.getOrigineUUID(pu_tab[i]);
			destinationNode = myV4Object.getXNode(destUUID);
			// The origin is optional, and EnovDataSource receives null when the URL carries none.
			originNode = null;
			if(originUUID != null) { originNode = myV4Object.getXNode(originUUID); }
			ds[i] = new EnovDataSource(destinationNode,originNode,destinationNode.Type);
		}
		instance.open(ds);
	}


	/**
	* isApplicationRunning
	* savoir si l'application de l'editeur associé est active.
	*/
	public boolean isApplicationRunning()
	{
		boolean editorFlag;
		editorFlag = com_2.isApplicationRunning();
		return editorFlag;
	}


	/**
	* doDefaultAction
	* Action par defaut, ouverture de l'objet dans l'editeur
	*/
	public void doDefaultAction(EnovDataSource[] ds)
	{
		//double clic sur l'icone d'un lien dans le portail:lancement VPMEditor
		open(ds);
	}


	/**
	* EnovToEditorPerformed
	* Appel des commandes associées à un messages de type EnovToEditor.
	*/
	public void EnovToEditorPerformed(EnovToEditorEvent evt)
	{
		String command;
        // Every path below falls through to hideWaitingCursor, so the cursor is restored even for
        // unknown commands.
        CommonSupport.showWaitingCursor();

		command = evt.getCommand();
		EnovDataSource[] ds;
		ds = evt.getData();
		Vector newParams = evt.getParams();

		if(command.compareTo("SetActiv")==0)
		{
			if(this instanceof CatiaV4Editor)
			{
				// ds must hold at least one element here; only the first source is made active.
				if(isApplicationRunning())	SetActiv(command,ds[0]);
				else {
					CommonSupport.sendNonAckMessage(
							0,
							VpmLanguage.VPMInteroperabilityRB.getString("VPMInteropNoDMU.WarnMessage"));
				}
			}
		}
		else if(command.compareTo("UnsetActiv")==0)
		{
			if(this instanceof CatiaV4Editor)
			{
				// When CATIA is down, the active object is still cleared locally through
				// sendActiv(null).
				if(isApplicationRunning())	SetActiv(command,null);
				else
				{
					V4Object obj = new V4Object();
					obj.sendActiv(null);
				}
			}
		}
		else if(isApplicationRunning())
		{
			if (command.compareTo("Color")==0) {
				setColor("Color",ds, newParams);
			} else if (command.compareTo("Close")==0) {
				applySimpleCommand(command,command, ds);
			} else if(command.compareTo("Highlight")==0) {
				applyCommand(command,command,ds,true);
			} else if(command.compareTo("Deshighlight")==0){
				// Deshighlight and Hide reuse the Highlight and Show codes, with false selecting
				// the "off" value in applyCommand.
				applyCommand("Highlight",command,ds,false);
			} else if(command.compareTo("Show")==0) {
				applyCommand(command,command,ds,true);
			} else if(command.compareTo("Hide")==0) {
				applyCommand("Show",command,ds,false);
			}
		}
        CommonSupport.hideWaitingCursor();
	}


	////////////////////
	//-- PROPERTIES --//
	////////////////////

	/**
	* getSettings
	* acces aux parametres de configuration
	*/
	public void getSettings()
	{
		TraceInteroperability.println("getSettings");
		//fichier de configuration
		settings = new Settings("CatiaOptions");
		//lecture des parametres depuis le fichier
		draftingCurrent=settings.getIntProperty("Drafting",0);
		activeCurrent=settings.getIntProperty("Active",0);
		passiveCurrent=settings.getIntProperty("Passive",0);
		openCurrent=settings.getIntProperty("Open",0);
		panelCurrent=settings.getIntProperty("PanelAtOpen",0);
	}


	/**
	* getDraftingOptions
	* Affiche les vues dans la fenetre catia
	*
	* @return 0 si on ne descend pas les vues,¨1 sinon
	*/
	public int getDraftingOptions()
	{
		int returnValue;
		// The stored value is inverted. Selection 1 (drafting off) sends 0, and any other value
		// sends 1.
		if(1==draftingCurrent)
			returnValue=0;
		else
			returnValue =1;
		return returnValue;
	}


	/**
	* getActiveOptions
	* recuperer options de la propriete active
	* Excecuter  les objets instanciés  en maintenant cette transformation
	*
	* @return 0 si on ne garde pas la transfo,¨1 sinon
	*/
	public int getActiveOptions()
	{
		return activeCurrent;
	}


	/**
	* getPassiveOptions
	* recuperer options de la propriete passive
	* Excecuter la visualisation des objets passifs (non instanciés)
	*
	* @return 0 si on ne lance pas la fenetre catia en arriere plan,¨1 sinon
	*/
	public int getPassiveOptions()
	{
		return passiveCurrent;
	}


	/**
	* getOpenOptions
	* recuperer options de la propriete open
	*
	* @return 0-1d'autres valeurs suivant les options de chargement dans l'editeur
	*/
	public int getOpenOptions()
	{
		return openCurrent;
	}


	/**
	* getOptionPanes
	* options ajoutees dans l'interface d'options
	*
	* @return JComponent[]
	*/
	public JComponent[] getOptionPanes()
	{
		String[] noms;
		//Option 1:Drafting
		noms= new String[2];
		noms[0]="VPMInteropDraftingOn.DialogButton";
		noms[1]="VPMInteropDraftingOff.DialogButton";
		//On remplace les cles par les textes correspondants dans la bonne langue
		String[] items_on  = new String[noms.length];
		for(int i=0; i<noms.length;i++)
		{
			items_on[i]=VpmLanguage.VPMInteroperabilityRB.getString(noms[i]);
		}
		//Option 2: Active
		noms= new String[2];
		noms[0]="VPMInteropKeepLayout.DialogButton";
		noms[1]="VPMInteropReframe.DialogButton";
		//On remplace les cles par les textes correspondants dans la bonne langue
		String[] items_act  = new String[noms.length];
		for(int i=0; i<noms.length;i++)
		{
			items_act[i]=VpmLanguage.VPMInteroperabilityRB.getString(noms[i]);
		}
		//Option 3: Passive
		noms= new String[2];
		noms[0]="VPMInteropDonotLockPassive.DialogButton";
		noms[1]="VPMInteropLockPassive.DialogButton";
		//On remplace les cles par les textes correspondants dans la bonne langue
		String[] items_pas  = new String[noms.length];
		for(int i=0; i<noms.length;i++)
		{
			items_pas[i]=VpmLanguage.VPMInteroperabilityRB.getString(noms[i]);
		}
		//Option 4: Open
		noms= new String[3];
		noms[0]="VPMInteropReplaceActive.DialogButton";
		noms[1]="VPMInteropAddActive.DialogButton";
		noms[2]="VPMInteropAddPassive.DialogButton";
		//On remplace les cles par les textes correspondants dans la bonne langue
		String[] items_open  = new String[noms.length];
		for(int i=0; i<noms.length;i++)
		{
			items_open[i]=VpmLanguage.VPMInteroperabilityRB.getString(noms[i]);
		}

		//Option 5: PanelAtOpen
		noms= new String[3];
		noms[0]="VPMInteropPanelNO.DialogButton";
		noms[1]="VPMInteropPanelALL.DialogButton";
		noms[2]="VPMInteropPanelREP.DialogButton";
		//On remplace les cles par les textes correspondants dans la bonne langue
		String[] items_panel  = new String[noms.length];
		for(int i=0; i<noms.length;i++)
		{
			items_panel[i]=VpmLanguage.VPMInteroperabilityRB.getString(noms[i]);
		}
		// Index order matters: 0 open, 1 active, 2 passive, 3 drafting, 4 panel. actionPerformed
		// matches event sources against these slots by identity.
		opts = new EditorOptionPane[5];

		String title = VpmLanguage.VPMInteroperabilityRB.getString("VPMInteropOpenTitle.TabTitle");
		opts[0] = new EditorOptionPane(title, items_open, openCurrent);
		opts[0].addActionListener(this);

		title = VpmLanguage.VPMInteroperabilityRB.getString("VPMInteropActiveTitle.TabTitle");
		opts[1] = new EditorOptionPane(title, items_act, activeCurrent);
		opts[1].addActionListener(this);

		title = VpmLanguage.VPMInteroperabilityRB.getString("VPMInteropPassiveTitle.TabTitle");
		opts[2] = new EditorOptionPane(title, items_pas, passiveCurrent);
		opts[2].addActionListener(this);

		title = VpmLanguage.VPMInteroperabilityRB.getString("VPMInteropDraftingTitle.TabTitle");
		opts[3] = new EditorOptionPane(title, items_on, draftingCurrent);
		opts[3].addActionListener(this);

		title = VpmLanguage.VPMInteroperabilityRB.getString("VPMInteropPanelTitle.TabTitle");
		opts[4] = new EditorOptionPane(title, items_panel, panelCurrent);
		opts[4].addActionListener(this);

		return opts;
	}


	/**
	* actionPerformed
	* Actions suivant source d'un evenement
	*/
	public void actionPerformed(ActionEvent e)
	{
		// The two dialogs are checked first. Any other source is treated as an option pane, and
		// the settings are saved.
		if(diagnostic != null && e.getSource() == diagnostic.OKButton)
        {
            diagnostic.setVisible(false);
            diagnostic.dispose();
        }
		else if(dialog != null && e.getSource() == dialog.OKButton)
		{
			boolean editorClosed =myViewAttribut.closeAttributs();
			// The move runs only when closeAttributs reports that the attribute editor did not
			// close.
			if (!editorClosed ) commandMove();
		}
		else
		{
			// The value sent by the option pane is used to set the option selection
			// value for the corresponding open or active events.
			if(e.getSource()==opts[3])
			{
				draftingCurrent=((EditorOptionPane)e.getSource()).getSelection();
				settings.put("Drafting",Integer.toString(draftingCurrent));
			}
			else if(e.getSource()==opts[1])
			{
				activeCurrent=((EditorOptionPane)e.getSource()).getSelection();
				settings.put("Active",Integer.toString(activeCurrent));
			}
			else if(e.getSource()==opts[2])
			{
				passiveCurrent=((EditorOptionPane)e.getSource()).getSelection();
				settings.put("Passive",Integer.toString(passiveCurrent));
			}
			else if(e.getSource()==opts[0])
			{
				openCurrent=((EditorOptionPane)e.getSource()).getSelection();
				settings.put("Open",Integer.toString(openCurrent));
			}
			else if(e.getSource()==opts[4])
			{
				panelCurrent=((EditorOptionPane)e.getSource()).getSelection();
				settings.put("PanelAtOpen",Integer.toString(panelCurrent));
			}
			TraceInteroperability.println("Drafting = " + draftingCurrent);
			TraceInteroperability.println("Active   = " + activeCurrent);
			TraceInteroperability.println("Passive  = " + passiveCurrent);
			TraceInteroperability.println("Open     = " + openCurrent);
			TraceInteroperability.println("Panel    = " + panelCurrent);
			// Saving happens after every option change, so each selection is persisted right away.
			settings.save();
			settings.list(System.out);
		}
	}


	//////////////////
	//-- COMMANDS --//
	//////////////////

	// Quelques fonctions d'initialisation des dialogues avec Catia

	/**
	* Interrupt
	* On livre a manger a Catia
	*/
	public void Interrup()
	{
		// "CATRETON" is both the message name and the target application of this event.
		MessageManager mes = new MessageManager("CATRETON");
		CatEditorEvent evt = new CatEditorEvent(this,false,"CATRETON","Interrupt",mes.getObjectArray());
		fireCatEditorEvent(evt);
	}


	/**
	* ReloadIfModels
	* On vérifie le bon fonctionnement de catia
	*/
	public void ReloadIfModels()
	{
		MessageManager mes = new MessageManager("Reload_F");
		CatEditorEvent evt = new CatEditorEvent(this,false,"VX02CAT4","Reload",mes.getObjectArray());
		fireCatEditorEvent(evt);
	}


	/**
	* startComms
	* Je lance les communications avec catia
	*/
	public void startComms()
	{
		CatEditorEvent evt = new CatEditorEvent(this,false,"VX0VPMV4","LAUNCH",null);
		fireCatEditorEvent(evt);
	}


	/**
	* answer(XcoEvent event)
	* Catia repond, voila l'evenement correspondant
	*/
	public void answer(XcoEvent event)
	{
		V4Object myV4Object;
        CommonSupport.showWaitingCursor();

		TraceInteroperability.println("reponse de Catiav4= "+event.command);
		byte[] data = event.data;
		// An empty reply is ignored entirely, and sCurEvent stays set for the next reply.
		if(data.length > 0)
		{
			TraceInteroperability.println("Taille de la donnee="+data.length);

			TraceInteroperability.println("event= "+sCurEvent);
			if( sCurEvent != null && sCurEvent.compareTo("external") == 0)
			{
				TraceInteroperability.println("--not managed by V4Editor");
			}

			if( sCurEvent != null && sCurEvent.compareTo("context") == 0)
			{
				boolean forceSaveCurrentContext = false;
				// openMode: 0 means do not open, 1 sends OPEN, and 2 sends ADD.
				int openMode = 0;

				// null means the reply could not be read as a SimpleMsgManager message. The branch
				// at the else then forces a context save and a fresh OPEN.
				Object[] oarray = getObjectsFromData( data );
				if( oarray != null )
				{
					EditorContextModel contextModel = EditorContextModel.getCurrentContextModel();
					if( contextModel != null )
					{
						EditorContext recCtx = contextModel.getContextFromData( oarray );
						
						if( recCtx != null )
						{
							TraceInteroperability.println(" ... je n'y croyais pas : contexte retrouve !!!");
						}
						else
						{
							TraceInteroperability.println(" ... contexte PAS retrouve : je l'ecrase !");
							// No known context matches the reply, so the current context is pushed
							// to CATIA. Nothing is opened unless a compatible context is also
							// found.
							forceSaveCurrentContext = true;
						}

						EnovDataSource ds = null;
						if( dsToOpen != null && dsToOpen.length > 0 )
						{
							ds = dsToOpen[0];
						}
						EditorContext myCurrentContext = contextModel.getCurrentContext(ds);
						if( myCurrentContext != null  &&  recCtx != null)
						{
							TraceInteroperability.println(" ... je tente une comparaison !!!");
							if( contextModel.testContextCompatibility(recCtx, myCurrentContext))
							{
								TraceInteroperability.println(" ... COMPAT !!!");
								// The contexts are compatible, so the objects are added to the
								// existing session and the context is sent again.
								openMode = 2;
								forceSaveCurrentContext = true;
							}
							else
							{
								TraceInteroperability.println(" ... NON COMPAT !!!");
								if(by_pass_lu == false)
								{
									by_pass_lu = true;
									//une seule fois
									String params = CommonSupport.getParameter("ByPass_Products_V4");
									TraceInteroperability.println(" by pass ? >>>> "+"ByPass_Products_V4"+"="+params);
									if(params != null)
									{
										by_pass = (params.compareTo("true") == 0);
									}
								}

								// With the bypass enabled, an incompatible context only warns and
								// still adds the objects. Without it, an error is shown and
								// nothing opens.
								if( by_pass ) 
								{
                                    String warn_message = VpmLanguage.VPMInteroperabilityRB.getString("VPMInteropByPassCtxt.WarnMessage");
                                    TraceInteroperability.println(" WARNING message is:"+warn_message);
									CommonSupport.sendNonAckMessage(0,
																	warn_message);
									openMode = 2;
									forceSaveCurrentContext = false;
								}
								else 
								{
									String err_message = VpmLanguage.VPMInteroperabilityRB.getString("VPMInteropBadCtxt.ErrMessage");
                                    TraceInteroperability.println(" ERROR message is:" + err_message);
									CommonSupport.sendNonAckMessage(1, err_message);
								}
							}
						}
					}
					else
					{
						// Without a context model there is nothing to compare, but
						// forceSaveCurrentContext is still set. openMode stays 0, so nothing is
						// opened.
						forceSaveCurrentContext = true;
					}
				}
				else
				{
					TraceInteroperability.println("XcoData NOT SimpleMsgManager");
					forceSaveCurrentContext = true;
					openMode = 1;
				}

				if( forceSaveCurrentContext )
				{
					EditorContextModel contextModel = EditorContextModel.getCurrentContextModel();
					
					if( contextModel != null )
					{
						EnovDataSource ds = null;
						if( dsToOpen != null && dsToOpen.length > 0 )
						{
							ds = dsToOpen[0];
						}
						EditorContext save_ctx = contextModel.getCurrentContext(ds);
						if( save_ctx != null )
						{
							Object oarr[] = save_ctx.getObjectArray();
							int len = oarr.length;
							// Two header slots, "SETCTXT " and the value 1, come before the
							// context objects. For example, 3 context objects give an array of 5.
							int off = 2;

							Object arr[] = new Object[len+off];
							TraceInteroperability.println("... modif prevue "+len+1);
							int indice = 0;
							arr[indice++] = "SETCTXT ";
							arr[indice++] = new Integer(1);
							for( int i=0 ; i<len ; i++ ){arr[i+off] = oarr[i];}
							TraceInteroperability.println("... appel VX0VPMV4 CTXT");
							fireCatEditorEvent(new CatEditorEvent(this,true,"VX0VPMV4","SETCTXT ",arr));
						}
					}
				}

				if( openMode != 0 )
				{
					String command = "ADD     ";
					if( openMode == 1){command = "OPEN    ";}
					TraceInteroperability.println("... appel doOpen "+command);
					doOpen(dsToOpen, command);
				}
				// Reset here as well as at the end, so the context reply never falls through to
				// the branches below.
				sCurEvent = null;
			}
			else
			{
				myV4Object = new V4Object(data);
				String answer = myV4Object.getAnswerCommand();
				TraceInteroperability.println("answer= "+answer);
				TraceInteroperability.println("event= "+sCurEvent);
				// Exact eight-character comparison, so the trailing spaces in "ERROR   " are
				// significant.
				if(answer.compareTo("ERROR   ") == 0)
				{// si recu ERROR : erreur ...
					CommonSupport.sendNonAckMessage(0, VpmLanguage.VPMInteroperabilityRB.getString("VPMInteropErrorFromCatia.WarnMessage"));
				}
				else if( sCurEvent != null && sCurEvent.compareTo("refresh") == 0)
				{
					TraceInteroperability.println("cas du move");
					String XMLKey = "BOM_CUSTO";
					String flag_true = "true";
					String params;
					boolean displayCATCustoZoneSelect=false;
					
					// When "BOM_CUSTO" is exactly "true", an attribute dialog is shown before the
					// move. The move then starts from the OK button in actionPerformed.
					params = CommonSupport.getParameter(XMLKey);
					if(params != null)
					{
						System.out.println("New ZoneFilter >>>> value.compareTo(flag_true)="+params.compareTo(flag_true));
						displayCATCustoZoneSelect = (params.compareTo(flag_true) == 0);
					}
					if(displayCATCustoZoneSelect)
					{
						//appel méthode pour afficher la fenetre d'attribut.
						myModelAttribut=new AttributsCustoModel();
						// getXNode, getObjectType and getTypeObjectCall each trigger PREPMOVE
						// through getXNode.
						myViewAttribut=new ParamCustoView("write",getXNode(),myModelAttribut,getObjectType(),getMethodCall(),getTypeObjectCall());
						myViewAttribut.InitializeView();
						String title = VpmLanguage.VPMInteroperabilityRB.getString("VPMInteropBeforeMoveTitle.TabTitle");
						dialog = new OKCancelCommandDialog(CommonSupport.getMainFrame(), title);
						dialog.OKButton.setEnabled(true);
                        dialog.add("Center",myViewAttribut);
						dialog.OKButton.addActionListener(this);
                
						dialog.centerDialog();
                
						//création des listener
						myViewAttribut.setControlers(
							dialog, 
							null, 
							true, 
							null);

						dialog.show();
					}	
					else
					{
						// PREPMOVE must be done before commandMove, which then issues MOVE.
						myV4Object.doAction("PREPMOVE");
						commandMove();
 					}
				}//fin else if( sCurEvent != null && sCurEvent.compareTo("refresh") == 0)
				else if( sCurEvent != null && sCurEvent.compareTo("getsession") == 0)
				{//Ouverture de la session
					myV4Object.sendSelect();
				}
				else if( sCurEvent != null && sCurEvent.compareTo("refreshEditor") == 0)
				{
					NlsXNodeSeqHolder roots = new NlsXNodeSeqHolder();
					NlsXNodeSeqHolder tokills = new NlsXNodeSeqHolder();
					myV4Object.retrieveNodes(roots,tokills);
					// The marker and message below use the V4Object built from the roots and the
					// nodes to remove.
					myV4Object = new V4Object(XNode.convertToXNodeSeq(roots.value),XNode.convertToXNodeSeq(tokills.value));
					sendMarker(myV4Object);
					String[] stringParams = new String[1];
					stringParams[0] = null;
					double[] doubleParams = new double[1];
					doubleParams[0] = 0;
					int[] intParams = new int[4];
					intParams[0]=0;
					byte[] uid = new byte[1];
					uid[0] = 0;
					PlugObjectId obj = new PlugObjectId(uid);
					PlugObjectId[] oid = new PlugObjectId[1];
					oid[0] = obj;
					intParams[0]=getPassiveOptions();
					//Attention en Passif:0: rien, 1:leger 2:lourd
					//Attention en active:0: pas d'instanciation, 1:instancier
					if(getActiveOptions() == 0) intParams[1]=1; else intParams[1]=0;
					intParams[2]=getDraftingOptions(); //Attention en Drafting:0:on desinstancie, 1:on affiche dans la fenetre
					intParams[3]=getOpenOptions(); //Attention en mode ouverture:0,1:ouvrir session,2: instancier dans la session
					// Any mode other than 2 forces passive to 0. For example, open 1 with passive
					// 2 sends [0, a, d, 1]. Open 0 is then sent as 3.
					if(intParams[3]!=2) intParams[0]=0; //ouverture en instanciation dans session courante donc desactivation lourd
					if(intParams[3]==0)intParams[3]=3; //dan sle cas ou pas d'options de chargement dans vpmeditor, on ouvre dans une nouvelle session
					PlugParameters params=new PlugParameters("ADD     ",intParams,doubleParams,stringParams,oid);
					Object[] args=new Object[1];
					args[0]=myV4Object.getMessage(params);
					fireCatEditorEvent(new CatEditorEvent(this,true,"VX0VPMV4","ADD     ",args));
				}
				else if( sCurEvent != null && sCurEvent.compareTo("SetActiv") == 0)
				{
					TraceInteroperability.println("SetActiv event");
					myV4Object.sendActiv(instanceToSetActiv);
					instanceToSetActiv = null;
				}
				else if( sCurEvent != null && sCurEvent.compareTo("getCurrent") == 0)
				{
					TraceInteroperability.println("getCurrent event");
					myV4Object.sendSelect();
				}
				else
				{
					TraceInteroperability.println("message from CATIA="+answer);
				}
			}
			sCurEvent = null;
		}	
        CommonSupport.hideWaitingCursor();			
	}


	public void refreshFromEditor()
	{
		// Set before the running check, so the tag stays pending even when nothing is sent.
		sCurEvent = new String("refresh");
		if(this.isApplicationRunning())
		{
			// Reload is sent before GETSESSI, so CATIA reloads before it reports its session.
			ReloadIfModels();
			V4Object myV4Object = new V4Object();
			String[] stringParams = new String[1];
			stringParams[0] = null;
			double[] doubleParams = new double[1];
			doubleParams[0] = 0;
			int[] intParams = new int[1];
			intParams[0]=2;
			byte[] uid = new byte[1];
			uid[0] = 0;
			PlugObjectId obj = new PlugObjectId(uid);
			PlugObjectId[] oid = new PlugObjectId[1];
			oid[0] = obj;
			PlugParameters myParameters=new PlugParameters("GETSESSI",intParams,doubleParams,stringParams,oid);
			Object[] message= new Object[1];
			message[0]= myV4Object.getMessage(myParameters);
			fireCatEditorEvent(new CatEditorEvent(this,true,"VX0VPMV4","get_Session",message));
		}

	}


	public void refreshEditor()
	{
		sCurEvent = new String("refreshEditor");
		if(this.isApplicationRunning())
		{
			ReloadIfModels();
                        V4Object myV4Object = new V4Object();
                        String[] stringParams = new String[1];
                        stringParams[0] = null;
                        double[] doubleParams = new double[1];
                        doubleParams[0] = 0;
                        int[] intParams = new int[1];
                        intParams[0]=2;
                        byte[] uid = new byte[1];
                        uid[0] = 0;
                        PlugObjectId obj = new PlugObjectId(uid);
                        PlugObjectId[] oid = new PlugObjectId[1];
                        oid[0] = obj;
                        PlugParameters myParameters=new PlugParameters("GETSESSI",intParams,doubleParams,stringParams,oid);
                        Object[] message= new Object[1];
                        message[0]= myV4Object.getMessage(myParameters);
                        fireCatEditorEvent(new CatEditorEvent(this,true,"VX0VPMV4","get_Session",message));
		}

	}


	/**
	* getSessionFromEditor
	* get the session in catia or update data
	*/
	public void getSessionFromEditor()
	{
		// Its reply is answered with sendSelect in answer().
		sCurEvent = new String("getsession");
		//double clir sur element dans porfail : lance Catia et get_session
		if(this.isApplicationRunning())
		{
			ReloadIfModels();
			V4Object myV4Object = new V4Object();
			String[] stringParams = new String[1];
			stringParams[0] = null;
			double[] doubleParams = new double[1];
			doubleParams[0] = 0;
			int[] intParams = new int[1];
			intParams[0]=2;
			byte[] uid = new byte[1];
			uid[0] = 0;
			PlugObjectId obj = new PlugObjectId(uid);
			PlugObjectId[] oid = new PlugObjectId[1];
			oid[0] = obj;
			PlugParameters myParameters=new PlugParameters("GETSESSI",intParams,doubleParams,stringParams,oid);
			Object[] message= new Object[1];
			message[0]= myV4Object.getMessage(myParameters);
			fireCatEditorEvent(new CatEditorEvent(this,true,"VX0VPMV4","get_Session",message));
		}
	}


	/**
	* open
	* charge les donnees dans catia
	*
	* @param _ds : tableau d'objets de type EnovDataSource
	* si on ouvre un loc, le dernier element de datasource[] doit etre le loc, les autres les ascendants
	*/
	public void open(EnovDataSource[] _ds)
	{
		boolean do_open = true;
		boolean do_ctxt = false;
		TraceInteroperability.println("CatiaV4Editor : open");
		getSettings();
		sCurrentOpenMode=getOpenOptions();
                TraceInteroperability.println("CatiaV4Editor : sCurrentOpenMode="+sCurrentOpenMode+" ds.length="+_ds.length);
               
		// The Replace/Add/Cancel dialog is shown only when CATIA is running, and either the panel
		// is 1, or it is 2 and the open mode is 0.
		if ((panelCurrent == 1 || (panelCurrent == 2 && sCurrentOpenMode == 0)) && this.isApplicationRunning())
		{
                      String[] choices = new String[3];
                      choices[0] = VpmLanguage.VPMInteroperabilityRB.getString("ReplaceOrAddREP.DialogItem");
                      choices[1] = VpmLanguage.VPMInteroperabilityRB.getString("ReplaceOrAddADD.DialogItem");
                      choices[2] = VpmLanguage.VPMInteroperabilityRB.getString("ReplaceOrAddCAN.DialogItem");

                      int ret = JOptionPane.showOptionDialog(null,
						VpmLanguage.VPMInteroperabilityRB.getString("ReplaceOrAdd.Warning"),
						VpmLanguage.VPMInteroperabilityRB.getString("ReplaceOrAdd.WindTitle"),
						JOptionPane.YES_NO_CANCEL_OPTION,
						JOptionPane.QUESTION_MESSAGE,
						null,
						choices,
						null);
			//Catia: instantiation:  0:OUI (REP),1:NON (ADD),2:CANCEL (CAN)
			if(ret==0){
				MessageManager mes = new MessageManager("newSession");
				fireCatEditorEvent(new CatEditorEvent(this,false,"VX02CAT4","MARKER",mes.getObjectArray()));
			}
			else if(ret==1)
			{
				if( sCurrentOpenMode == 0 ) 
				{
					sCurrentOpenMode = 1;
				}
				System.out.println("  open : ADD chosen "+sCurrentOpenMode);
			}
			else if(ret==2)
			{
				do_open = false;
			}
		}
            TraceInteroperability.println("CatiaV4Editor : sCurrentOpenMode2 ="+sCurrentOpenMode);
		
		if( do_open )
		{
			EditorContextModel contextModel = EditorContextModel.getCurrentContextModel();
			if( contextModel != null )
			{
				TraceInteroperability.println("CatiaV4Editor : context Model");
				EnovDataSource ds = null;
				// The context is looked up from the first source only. With no sources, null is
				// passed.
				if( _ds.length > 0 )
				{
					ds = _ds[0];
				}
				
				EditorContext save_ctx = contextModel.getCurrentContext(ds);
				
				if( save_ctx != null )
				{
					do_ctxt = true;
					// With a saved context, opening is postponed until the GETCTXT reply. answer()
					// then calls doOpen with these sources.
					dsToOpen = _ds;
                    TraceInteroperability.println("CatiaV4Editor : ds len="+_ds.length+"dsToOpen l="+dsToOpen.length); 
					sCurEvent = new String("context");
					sendContextRequest("MARKER");
				}
			}
			if( !do_ctxt )
			{
				TraceInteroperability.println("CatiaV4Editor : no context");
				doOpen(_ds,"ADD     ");
			}
		}
		TraceInteroperability.println("CatiaV4Editor::open end");
	}


	/**
	* doOpen
	* charge les donnees dans catia
	*
	* @param EnovDataSource[] _ds
	*/
	public void doOpen(EnovDataSource[] _ds, String command)
	{
		TraceInteroperability.println("CatiaV4Editor : doOpen");
		// An empty array sends nothing, not even the marker.
		if(_ds.length > 0)
		{
			V4Object myV4Object = new V4Object(_ds);
			//Envoi du marker a CATIA
			sendMarker(myV4Object);
			String[] stringParams = new String[1];
			stringParams[0] = null;
			double[] doubleParams = new double[1];
			doubleParams[0] = 0;
			int[] intParams = new int[4];
			intParams[0]=0;
			byte[] uid = new byte[1];
			uid[0] = 0;
			PlugObjectId obj = new PlugObjectId(uid);
			PlugObjectId[] oid = new PlugObjectId[1];
			oid[0] = obj;
			// Layout is [passive, active, drafting, mode]. The same mode rules as in the
			// refreshEditor branch of answer() apply.
			intParams[0]=getPassiveOptions();
			//Attention en Passif:0: rien, 1:leger 2:lourd
			intParams[1]=getActiveOptions();
			//Attention en active:0: pas d'instanciation, 1:instancier
			intParams[2]=getDraftingOptions();
			//Attention en Drafting:0:on desinstancie, 1:on affiche dans la fenetre
			intParams[3]=sCurrentOpenMode;
			//Attention en mode ouverture:0,1:ouvrir session,2: instancier dans la session
			if(intParams[3]!=2)
				intParams[0]=0;
			//ouverture en instanciation dans session courante donc desactivation lourd
			if(intParams[3]==0)
				intParams[3]=3;
			//dan sle cas ou pas d'options de chargement dans vpmeditor, on ouvre dans une nouvelle session
			String s = command;
			// Mode -1 changes only the code inside the parameters. The event name is still the
			// command argument.
			if(sCurrentOpenMode == -1){s="OPEN    ";}
			PlugParameters params=new PlugParameters(s,intParams,doubleParams,stringParams,oid);
			Object[] args=new Object[1];
			args[0]=myV4Object.getMessage(params);
			fireCatEditorEvent(new CatEditorEvent(this,true,"VX0VPMV4",command,args));
		}
	}


	/**
	* applyCommand
	* autres commandes : passage en rouge voire arret de la visualisation des objets ouverts a nouveau
	*
	* @param ds[] : tableau d'objets de type EnovDataSource
	*
	*/
	public void applyCommand(String command,String event,EnovDataSource[] _ds,boolean Rouge)
	{
		TraceInteroperability.println("apply command de CatiaV4Editor");
		if(_ds.length > 0)
		{//creation du pointeur sur la classe V4object
			Object[] objet = new Object[1];
			V4Object myV4Object = new V4Object(_ds);
			String[] stringParams = new String[1];
			stringParams[0] = null;
			double[] doubleParams = new double[1];
			doubleParams[0] = 0;
			int[] intParams = new int[1];
			byte[] uid = new byte[1];
			uid[0] = 0;
			PlugObjectId obj = new PlugObjectId(uid);
			PlugObjectId[] oid = new PlugObjectId[1];
			oid[0] = obj;
			// GRAPHIC codes: 3 highlight on, 4 off, 1 show, 2 hide. Any other command leaves 0.
			if(command.compareTo("Highlight") == 0)
			{
				if(Rouge) intParams[0]=3; else intParams[0]=4;
			}
			else if(command.compareTo("Show") == 0)
			{
				if(Rouge) intParams[0]=1; else intParams[0]=2;
			}
			PlugParameters params=new PlugParameters("GRAPHIC ",intParams,doubleParams,stringParams,oid);
			objet[0]=myV4Object.getMessage(params);
			fireCatEditorEvent(new CatEditorEvent(this,true,"VX0VPMV4",event,objet));
		}
	}


	/**
	* applySimpleCommand
	* autres commandes : passage en rouge voire arret de la visualisation des objets ouverts a nouveau
	*
	* @param ds[] : tableau d'objets de type EnovDataSource
	*
	*/
	public void applySimpleCommand(String command,String event,EnovDataSource[] _ds)
	{
		if(_ds.length > 0)
		{//creation du pointeur sur la classe V4object
			Object[] objet = new Object[1];
			V4Object myV4Object = new V4Object(_ds);
			String[] stringParams = new String[1];
			stringParams[0] = null;
			double[] doubleParams = new double[1];
			doubleParams[0] = 0;
			int[] intParams = new int[1];
			byte[] uid = new byte[1];
			uid[0] = 0;
			PlugObjectId obj = new PlugObjectId(uid);
			PlugObjectId[] oid = new PlugObjectId[1];
			oid[0] = obj;
			// Only "Close" sends anything; other commands are ignored.
			if(command.compareTo("Close") == 0)
			{
				PlugParameters params=new PlugParameters("CLOSE   ",intParams,doubleParams,stringParams,oid);
				objet[0]=myV4Object.getMessage(params);
				fireCatEditorEvent(new CatEditorEvent(this,true,"VX0VPMV4",event,objet));
			}
		}
	}
	
	
	/**
	* batchGenerateSession
	* generate a session from xto to xs
	*
	* @param ds[] : EnovDataSource[], path : String, type : int
	*
	*/
	public void batchGenerateSession(EnovDataSource[] ds, String path, int type)
	{
		// type -1 or a null path, which is what a cancelled generateSession passes, skips every
		// message.
		if(type != -1 && path != null)
		{
			// A separate Xco is used for the batch session. It is not in Listeners, so events from
			// fireCatEditorEvent do not reach it.
			Xco xco = new Xco("VPMSESSI", "GenerateSession.sh");
            CatEditorEvent evt = new CatEditorEvent(this, true,"LOADSESS", "Generate Session", null);
			xco.sendXcoMessage(evt);
			MessageManager mes = new MessageManager("Session");
			mes.openBlock("OBJECT");
			// One byte is added to the length, presumably for a terminator. For example, a
			// 10-character path is declared as 11.
			mes.addData("SESSION_PATH", path.length()+1, path);
			// The type sent is shifted by 2, so selection 0 is sent as 2.
			Integer nb = new Integer(type+2);
			System.out.println("LBV - SessionType = "+nb);
			mes.addData("SESSION_TYPE", 4, nb);
			mes.closeBlock();
			TraceInteroperability.println("Generate session : envoi message Session");
			evt = new CatEditorEvent(this,true,"LOADSESS","Generate Session",mes.getObjectArray());
			xco.sendXcoMessage(evt);
			String command = "OPEN    ";
			// With no sources, only the session header is sent and no MARKER or OPEN follows.
			if(ds.length > 0)
			{
				V4Object v4Object = new V4Object(ds);
				String[] stringParams = new String[3];
				stringParams[0] = v4Object.getMarker();
				stringParams[1] = v4Object.getServerHost();
				stringParams[2] = v4Object.getServerPort();
				int[] intParams = new int[1];
				double[] doubleParams = new double[1];
				byte[] uid = new byte[1];
				uid[0] = 0;
				PlugObjectId obj = new PlugObjectId(uid);
				PlugObjectId[] oid = new PlugObjectId[1];
				oid[0] = obj;
				PlugParameters params=new PlugParameters("MARKER",intParams,doubleParams,stringParams,oid);
				Object[] args=new Object[1];
				args[0]=v4Object.getMessage(params);
				evt = new CatEditorEvent(this,false,"LOADSESS","Generate Session",args);
				xco.sendXcoMessage(evt);
				
				stringParams = new String[1];
				stringParams[0] = null;
				doubleParams = new double[1];
				doubleParams[0] = 0;
				intParams = new int[1];
				uid = new byte[1];
				uid[0] = 0;
				obj = new PlugObjectId(uid);
				oid = new PlugObjectId[1];
				oid[0] = obj;
				params=new PlugParameters(command,intParams,doubleParams,stringParams,oid);
				args=new Object[1];
				args[0]=v4Object.getMessage(params);
				evt = new CatEditorEvent(this,true,"LOADSESS","Generate Session",args);
				xco.sendXcoMessage(evt);
			}
		}
		TraceInteroperability.println("End generate session");
	}


	/**
	* generateSession
	* generate a session from xto to xs
	*
	* @param ds[] : EnovDataSource[]
	*
	*/
	public void generateSession(EnovDataSource[] ds,ICATlet catlet)
	{
		// Reset first, so closing the dialog without OK counts as cancel.
		buttonPressed = 0;
		GenerateSessionView view = new GenerateSessionView();
		OKCancelCommandDialog dialog = new OKCancelCommandDialog((Component)catlet, "Generate session");
		dialog.getContentPane().add("Center", view.getGUI());
		CatiaV4Editor.OKButtonAction okAction = new CatiaV4Editor.OKButtonAction(this);
		dialog.OKButton.addActionListener(okAction);
		CatiaV4Editor.CancelButtonAction cancelAction = new CatiaV4Editor.CancelButtonAction(this);
		dialog.cancelButton.addActionListener(cancelAction);
		// The dialog is modal, so show() returns only after it closes and buttonPressed is then
		// final.
		dialog.setModal(true);
		dialog.centerDialog();
		dialog.show();
		String path = null;
		int type = -1;
		if(buttonPressed == 1)
		{
			path = view.path.getText();
			type = view.SelectedType;
			TraceInteroperability.println("Path= "+path);
			TraceInteroperability.println("Type= "+type);
		}
		dialog.OKButton.removeActionListener(okAction);
		dialog.cancelButton.removeActionListener(cancelAction);
		dialog.removeAll();
		dialog.dispose();
		// Runs even after a cancel; batchGenerateSession then sends nothing because type is -1.
		batchGenerateSession(ds,path,type);
	}


	/**
	* OKButtonAction
	* Classe interne servant d'action listener au bouton OK dans le dialogue ci-dessus ( generateSession )
	*/
    protected static class OKButtonAction extends AbstractAction
	{
		private final CatiaV4Editor editor; 
		protected OKButtonAction(CatiaV4Editor ed)
		{
			editor= ed;
		}
		public void actionPerformed(ActionEvent e)
		{
			editor.buttonPressed = 1;
		}
	}


	/**
	 * CancelButtonAction
	 * Classe interne servant d'action listener au bouton cancel dans le dialogue ci-dessus
	 */
    protected static class CancelButtonAction extends AbstractAction
	{
		private final CatiaV4Editor editor; 
		protected CancelButtonAction(CatiaV4Editor ed)
		{
			editor= ed;
		}
		public void actionPerformed(ActionEvent e)
		{
			editor.buttonPressed = 0;
		}
	}


	/**
	* setColor
	* On defini la couleur des objets passes en parametre
	*
	* @param ds[] : tableau d'objets de type EnovDataSource
	*
	* @param Vector (color definition)
	*/
	public void setColor(String event,EnovDataSource[] _ds,Vector color)
	{
		if(_ds.length > 0)
		{//creation du pointeur sur la classe V4object
			// color must hold at least three Integer elements in R, G, B order. Any other element
			// type fails the cast.
			Integer rouge=(Integer)color.elementAt(0);
			Integer vert=(Integer)color.elementAt(1);
			Integer bleu=(Integer)color.elementAt(2);
			Object[] objet = new Object[1];
			V4Object myV4Object = new V4Object(_ds);
			String[] stringParams = new String[1];
			stringParams[0] = null;
			double[] doubleParams = new double[1];
			doubleParams[0] = 0;
			int[] intParams = new int[3];
			intParams[0]=rouge.intValue();
			intParams[1]=vert.intValue();
			intParams[2]=bleu.intValue();
			TraceInteroperability.println("valeurs rgb="+intParams[0]+"/"+intParams[1]+"/"+intParams[2]);
			byte[] uid = new byte[1];
			uid[0] = 0;
			PlugObjectId obj = new PlugObjectId(uid);
			PlugObjectId[] oid = new PlugObjectId[1];
			oid[0] = obj;
			PlugParameters params=new PlugParameters("COLORRGB",intParams,doubleParams,stringParams,oid);
			objet[0]=myV4Object.getMessage(params);
			fireCatEditorEvent(new CatEditorEvent(this,true,"VX0VPMV4",event,objet));
		}
	}


	/**
	* SetActiv
	* Definir l'actif
	*
	* @param tableau de objets de type enovdatasourcer dont premier element est l'actif
	* Si datasource est nul, on supprime l'actif
	*/
	public void SetActiv(String command, EnovDataSource _ds)
	{
			//On ne fait la procedure que si on a cliquer sur un objet actif
		//test
		TraceInteroperability.println("Testing setActiv" );
			// The tag is set before sending, so the reply triggers sendActiv on
			// instanceToSetActiv.
			sCurEvent = new String("SetActiv");
			Object[] objet = new Object[1];
			// The array may hold a single null element when the active object is being cleared.
			EnovDataSource[] datasource=new EnovDataSource[1];
			datasource[0]=_ds;
			V4Object myV4Object = new V4Object(datasource);
			// The origin node is what becomes active, not the destination node.
			if(_ds != null) instanceToSetActiv = _ds.getOrigin();
			String[] stringParams = new String[1];
			stringParams[0] = null;
			double[] doubleParams = new double[1];
			doubleParams[0] = 0;
			int[] intParams = new int[1];
			intParams[0]=0;
			byte[] uid = new byte[1];
			uid[0] = 0;
			PlugObjectId obj = new PlugObjectId(uid);
			PlugObjectId[] oid = new PlugObjectId[1];
			oid[0] = obj;
			PlugParameters params=new PlugParameters("SETACTIV",intParams,doubleParams,stringParams,oid);
		objet[0]=myV4Object.getMessage(params);
			fireCatEditorEvent(new CatEditorEvent(this,true,"VX0VPMV4",command,objet));

	}


	/**
	* modifyCatiaOrigin
	* Modification de l'origine d'un objet
	*/
	public void modifyCatiaOrigin(EnovDataSource ds)
	{
		Object[] objet = new Object[1];
		V4Object myV4Object = new V4Object();
		String[] stringParams = new String[1];
		stringParams[0] = null;
		int[] intParams = new int[1];
		intParams[0]=0;
		double[] doubleParams = new double[1];
		doubleParams[0] = 0;
		XNode destinationNode	= ds.getXNode();
		XNode originNode		= ds.getOrigin();
		// The last node of each path gives the UUID. oid[0] is the origin and oid[1] the
		// destination.
		byte[] uid1 = originNode.Nodes[originNode.Nodes.length-1].UUID;
		byte[] uid2 = destinationNode.Nodes[destinationNode.Nodes.length-1].UUID;
		PlugObjectId obj1 = new PlugObjectId(uid1);
		PlugObjectId obj2 = new PlugObjectId(uid2);
		PlugObjectId[] oid = new PlugObjectId[2];
		oid[0] = obj1; oid[1] = obj2;
		PlugParameters params=new PlugParameters("MODIFORI",intParams,doubleParams,stringParams,oid);
		byte[] arg = myV4Object.getMessage(params);
		// When no message can be built, nothing is sent.
		if(arg != null)
		{
			objet[0]=arg;
			fireCatEditorEvent(new CatEditorEvent(this,true,"VX0VPMV4","MODIFORI",objet));
		}
	}


	/**
	* sendMarker
	* Envoi des donnees du noeud dans catia
	*
	* @return void
	*/
	public void sendMarker(V4Object myV4Object)
	{
		// A null argument falls back to a fresh V4Object, so the marker is still sent.
		if(myV4Object == null) myV4Object = new V4Object();
		String[] marker=new String[3];
		marker[0]= myV4Object.getMarker();
		marker[1]=myV4Object.getServerHost();
		marker[2]=myV4Object.getServerPort();
		TraceInteroperability.println("V4 sendMarker :"+marker[1]+marker[2]+marker[0]);
		int[] intParams = new int[1];
		double[] doubleParams = new double[1];
		byte[] uid = new byte[1];
		uid[0] = 0;
		PlugObjectId obj = new PlugObjectId(uid);
		PlugObjectId[] oid = new PlugObjectId[1];
		oid[0] = obj;
		PlugParameters params=new PlugParameters("MARKER",intParams,doubleParams,marker,oid);
		Object[] message= new Object[1];
		message[0]= myV4Object.getMessage(params);
		fireCatEditorEvent(new CatEditorEvent(this,false,"VX02CAT4","MARKER",message));
	}


	/**
	* sendContextRequest
	* Envoi des donnees du noeud dans catia
	*
	* @return void
	*/
	public void sendContextRequest(String event)
	{
		String code = "GETCTXT ";
		Object[] message= new Object[1];
		message[0]= code;
		TraceInteroperability.println("CatiaV4Editor : GETCTXT");
		// A request already waiting keeps its tag. Only an unsolicited request is tagged
		// "external".
		if( sCurEvent == null )
		{
			sCurEvent = new String("external");
		}
		fireCatEditorEvent(new CatEditorEvent(this,true,"VX0VPMV4",event,message));
	}


	public Object[] getObjectsFromData( byte [] data )
	{
		Object[] object = null;
		TraceInteroperability.println(" V4... getObjectsFromData");
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		SimpleMsgManager mes = new SimpleMsgManager(dis,1);
		// A non-zero isOK value means the message was parsed. On failure this returns null, and
		// the caller handles that case.
		if(mes.isOK() != 0)
		{
			object = mes.getObjects();
		}
		else
		{
			TraceInteroperability.println(" V4... SimpleMsgManager failed");
		}
		return( object );
	}


	/**
	* propagateDelete
	* si suppressionProp est actif on efface egalement
	* les occurrences de ce type dans les autres assemblages ouverts
	*
	* @param String[] : uuid des objets disparu du NS
	*/
	public void propagateDelete(String[] uuids)
	{
		TraceInteroperability.println("Propagate delete to catiav4");
		if(this.isApplicationRunning())
		{
			TraceInteroperability.println("Propagate delete ->to be omplemented");
		}
	}


	/**
	* showZone
	* Display a specific zone in catia
	*
	* @param double[] def: le bounding box
	*/
	public void showZone(double[] def)
	{
		MessageManager mes = new MessageManager("Show zone");
		DoubleArray v = new DoubleArray(def,6);
		mes.openBlock("DATA");
		mes.addData("ZONE_DEF",48,v);
		mes.closeBlock();
		fireCatEditorEvent(new CatEditorEvent(this,false,"VX02CAT4","Show Zone",mes.getObjectArray()));
	}


	/**
	* modifyZone
	* modify a specific zone in catia
	*
	* @param double[] def: le bounding box
	*/
	public void modifyZone(double[] def)
	{
		MessageManager mes = new MessageManager("Modify zone");
		DoubleArray v = new DoubleArray(def,6);
		mes.openBlock("DATA");
		mes.addData("ZONE_DEF",48,v);
		mes.closeBlock();
		fireCatEditorEvent(new CatEditorEvent(this,false,"VX02CAT4","Modify zone",mes.getObjectArray()));
	}


	//////////////////////////////////////////////////////////
	//-- GESTION DES SIGNAUX SORTANTS (listeners XCO) --//
	//////////////////////////////////////////////////////////

	public void addCatEditorEventListener(CatEditorEventListener l) {
		if(Listeners == null)  Listeners = new Vector();
		Listeners.addElement(l);
	}
	
	
	public void removeCatEditorEventListener(CatEditorEventListener l) {
		if(Listeners != null) Listeners.removeElement(l);
	}
	
	
	/**
	 * Listeners are called in registration order, on the calling thread.
	 */
	public void fireCatEditorEvent(CatEditorEvent e) {
		if (Listeners != null) {
			for (int i=0; i<Listeners.size();i++) {
				CatEditorEventListener listener =(CatEditorEventListener) Listeners.elementAt(i);
				listener.sendXcoMessage(e);
			}
		}
	}


	/**
	* get_Selection
	* gestion de la selection
	*/
	public void getSelection()
	{
		MessageManager mes = new MessageManager("get_Selection");
		fireCatEditorEvent(new CatEditorEvent(this,false,"VX02CAT4","Get Selection",mes.getObjectArray()));
	}


	/**
	* get_Current
	* gestion du modele actif
	*/
	public int getCurrent()
	{
		int returnValue=0;
		// The real answer arrives later in answer() and leads to sendSelect. The returned value is
		// always 0.
		sCurEvent = new String("getCurrent");
		MessageManager mes = new MessageManager("get_ActiveModel");
		fireCatEditorEvent(new CatEditorEvent(this,true,"VX02CAT4","get_ActiveModel",mes.getObjectArray()));
		return returnValue;
	}


	/**
	* saveCurrent
	* gestion de la sauvegarde du modele actif
	*/
	public int saveCurrent()
	{
		int returnValue=0;
		MessageManager mes = new MessageManager("saveCurrent");
		fireCatEditorEvent(new CatEditorEvent(this,false,"VX02CAT4","saveCurrent",mes.getObjectArray()));
		return returnValue;
	}


	public XNode getXNode()
	{
		TraceInteroperability.println("getXNode");
		XNode xnode=null;
		XNode[] creturnValue = null;
		V4Object myV5Object = new V4Object();
		// Each call sends PREPMOVE again, and only the first node returned is used.
		creturnValue = myV5Object.doAction("PREPMOVE");
		if(creturnValue != null && creturnValue.length != 0)
		{
			xnode=creturnValue[0];		
		}
		return xnode;
	}

//*****************************************************************************************************************************************		
// m?thode ajout?e pour la fonction Move
//******************************************************************************************************************************************
	/**
	* String Param?tre d'appel dans l'initailisatino de la liste des attributs
	*/
	public String getViewType()
	{
		TraceInteroperability.println("getViewType");
		String viewType="";
		XNode xnode = getXNode();
		if (xnode!=null)
		{
			viewType=xnode.Type;	
		}
		TraceInteroperability.println("viewType="+viewType);
		return viewType;	
	}//getViewType
//*****************************************************************************************************************************************		
	/*
	* String Param?tre d'appel dans l'initailisatino de la liste des attributs
	*/
	public String getMethodCall()
	{
		TraceInteroperability.println("getMethodCall");
		String methodCall="VDAMoveV4";
		TraceInteroperability.println("MethodCall="+methodCall);
		return methodCall;
	}//getMethodCall
//*****************************************************************************************************************************************	
	/**
	* String Param?tre d'appel dans l'initailisatino de la liste des attributs
	*/
	public String getTypeObjectCall()
	{
		TraceInteroperability.println("getTypeObjectCall");
		String objectTypeCall="ENOVIA_VPMTPRelation";
		XNode xnode = getXNode();
		if (xnode!=null)
		{
		}
		TraceInteroperability.println("objectTypeCall="+objectTypeCall);
		return objectTypeCall;
	}//getTypeObjectCall

//*****************************************************************************************************************************************		
	/**
	* Le type de l'objet dont les attributs sont r?cup?r?es pour move
	*/
	public String getObjectType()
	{
		TraceInteroperability.println("getObjectType");
		String objectType="ENOVIA_VPMTPRelation";
		TraceInteroperability.println("objectType="+objectType);
		return objectType;
	    }//getObjectType
//*****************************************************************************************************************************************		

	/**
	* setReplaceObject
	*/
	public void setReplaceObject(ENOVIReplaceObject otmpReplaceObject)
	{
		myENOVIReplaceObject=otmpReplaceObject;
	}//setReplaceObject

//*****************************************************************************************************************************************		

	/**
	* commandMove
	* On lance catia
	*/
	private void commandMove()
	{
		TraceInteroperability.println("commandMove");
		XNode[] creturnValue = null;
		V4Object myV5Object = new V4Object();
		creturnValue = myV5Object.doAction("MOVE");
		int iNbNotMoved=0;
		String strNbNotMoved="";
		Integer integerNbNotMoved;
		if(creturnValue != null && creturnValue.length != 0)
		{
			int sizeOfMoveReturn=creturnValue.length;
			TraceInteroperability.println("sizeOfMoveReturn="+sizeOfMoveReturn);
			//premier XNode : Nombre d'objets non trai?s,
			strNbNotMoved=creturnValue[0].Name;
			TraceInteroperability.println("strNbNotMoved="+strNbNotMoved);
			integerNbNotMoved= Integer.valueOf(strNbNotMoved);
			iNbNotMoved=integerNbNotMoved.intValue();
			TraceInteroperability.println("iNbNotMoved="+iNbNotMoved);
			int incremment=0;
			if (sizeOfMoveReturn>iNbNotMoved)
			{
				// For example, size 8 with N = 1 gives pairs at (2,3), (4,5) and (6,7), so (8-2)/2
				// = 3 entries.
				XNode[] UseVDA=new XNode[(sizeOfMoveReturn-(iNbNotMoved+1))/2];
				XNode[] ForReal=new XNode[(sizeOfMoveReturn-(iNbNotMoved+1))/2];
				TraceInteroperability.println("Taille des deux tableaux="+(sizeOfMoveReturn-(iNbNotMoved+1))/2);
				int indice=0;
				for (int i=iNbNotMoved+1; i<sizeOfMoveReturn;i=i+2 )
				{
					TraceInteroperability.println("indice="+indice);
					TraceInteroperability.println("i="+i);
					UseVDA[indice]=creturnValue[i];
					ForReal[indice]=creturnValue[i+1];
					indice++;
				}//for
				if (myENOVIReplaceObject != null)
					myENOVIReplaceObject.replaceObject(UseVDA,ForReal);
			}//if (sizeOfMoveReturn>iNbNotMoved)
			else {
				System.out.println("PROBLEM : strNbNotMoved>=sizeOfMoveReturn");
			}
		}//if(creturnValue != null && creturnValue.length != 0)
		// With no reply at all, N stays 0 and the move is treated as successful.
		if (iNbNotMoved==0)
		{
			//Cas de reussite du d?placement ?
			String[] stringParams = new String[1];
			stringParams[0] = null;
			double[] doubleParams = new double[1];
			doubleParams[0] = 0;
			int[] intParams = new int[1];
			intParams[0]=0;
			byte[] uid = new byte[1];
			uid[0] = 0;
			PlugObjectId obj= new PlugObjectId(uid);
			PlugObjectId[] oid = new PlugObjectId[1];
			oid[0] = obj;
			// SYNCHRON is sent only when every object moved. Otherwise the unmoved names are
			// listed instead.
			PlugParameters params=new PlugParameters("SYNCHRON",intParams,doubleParams,stringParams,oid);
			Object[] message= new Object[1];
			message[0]= myV5Object.getMessage(params);
			fireCatEditorEvent(new CatEditorEvent(this,true,"VX0VPMV4","Synchron",message));
			CommonSupport.sendNonAckMessage(2, VpmLanguage.VPMInteroperabilityRB.getString("VPMInteropMoveOk.InfoMessage"));
		}
		else
		{
			String title = VpmLanguage.VPMInteroperabilityRB.getString("VPMInteropMoveTitle.TabTitle");
			diagnostic = new OKCancelCommandDialog(CommonSupport.getMainFrame(), title);
			diagnostic.OKButton.addActionListener(this);
			diagnostic.cancelButton.setEnabled(false);
			diagnostic.cancelButton.setVisible(false);
			Vector result = new Vector();
			// Indexes 1 to N hold the names of the objects that were not moved.
			for(int i=1; i<=iNbNotMoved;i++){result.addElement(creturnValue[i].Name);}
			JList resultatList = new JList(result);
			JScrollPane scrollPane = new JScrollPane(resultatList);
			diagnostic.getContentPane().add(scrollPane,"Center");
			diagnostic.setSize(300, 300);
			diagnostic.setModal(true);
			Point p = CommonSupport.getMainFrame().getLocationOnScreen();
			Dimension dimension = CommonSupport.getMainFrame().getSize();
			// The dialog is centred on the main frame, using the fixed 300x300 size set above.
			diagnostic.setLocation(p.x + dimension.width/2 - diagnostic.getSize().width/2, p.y + dimension.height/2 - diagnostic.getSize().height/2);
			diagnostic.show();
		}//else
	}


//*****************************************************************************************************************************************
}
