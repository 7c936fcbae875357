/*
 * Builds a Swing panel of attribute editors from an objectDescription, fills those editors from
 * XNode data or the clipboard, and turns the edited values back into XNode structures.
 * InitializeView creates one AttributComponent per shown attribute and sorts the registered ones
 * into a mandatory list and an optional list. setControlers must come after it, because it
 * attaches listeners only to the components already in those lists. While a session runs,
 * attributPerformed and checkMandatoryAttributes keep a set of mandatory fields that hold a value.
 * They enable the OK button and the extra buttons once that set reaches the counted total. OK,
 * cancel or CloseView detaches everything, and getXNode or getModifyXNode reads the fields back
 * out.
 */
package com.lanvebex.vpm.command.view;

import IE.Gallerel.OrbixWeb.CORBA.ORB;

import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.awt.AttributComponent;
import com.lanvebex.vpm.base.awt.AttributInterface;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.PanelAttribut;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.event.attributEvent;
import com.lanvebex.vpm.base.event.attributListener;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.model.AttributsManager;
import com.lanvebex.vpm.command.model.AttributsModel;
import com.lanvebex.vpm.command.model.object.DescribeTable;
import com.lanvebex.vpm.command.model.object.describeAttribut;
import com.lanvebex.vpm.command.model.object.objectDescription;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.FamilyIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.ObjectFamilyIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.SwingConstants;

import org.omg.CORBA.Any;
import org.omg.CORBA.SystemException;

/**
 * Acts as the attributListener of its own mandatory fields and as the ActionListener of the OK and
 * cancel buttons. An optional AttributsManager is registered on the same fields.
 */
public class AttributView extends JPanel implements attributListener,ActionListener
{

	/**
	 * Chooses which field lists setControlers, setManager and removeAllListener work on. Mandatory
	 * mode covers only listOflistenMandatory, while all mode also covers listOflisten.
	 */
	public final static int LISTENER_ALL_ATTRIBUTS			= 1;
	public final static int LISTENER_MANDATORIES_ATTRIBUTS	= 2;

	/**
	 * Filter applied in InitializeView. Any value other than these two shows no attribute at all,
	 * because the test accepts only SHOW_ALL_ATTRIBUTS, or SHOW_ONLY_RW_ATTRIBUTS with an
	 * updatable attribute.
	 */
	public final static int SHOW_ALL_ATTRIBUTS				= 10;
	public final static int SHOW_ONLY_RW_ATTRIBUTS			= 20;

	/**
	 * With SEPARATE_MANDATORIES_ATTRIBUTS_IN_FAMILY, required attributes go to their own panel
	 * inside a split pane. Any other value places them in the description's own panel next to the
	 * optional ones.
	 */
	public final static int SHOW_ALL_ATTRIBUTS_IN_FAMILY				= 100;
	public final static int SEPARATE_MANDATORIES_ATTRIBUTS_IN_FAMILY	= 200;
	private AttributsModel attributModel = null;

	private String objectType = "";
	private objectDescription describe = null;
	private OKCancelCommandDialog validPanel = null;
	private JComponent[] validButtons = null;

	/**
	 * Holds each mandatory field that currently has a value, stored with itself as both key and
	 * value. Its size is compared with nbMandatoryFields to decide when the validation buttons are
	 * enabled.
	 */
	private Hashtable h_mandatoryFields = new Hashtable(10);
	/**
	 * Counted in setControlers only when an OK panel is supplied. While it is zero,
	 * attributPerformed ignores every event, and checkMandatoryAttributes never enables anything
	 * because it also needs validPanel.
	 */
	private int nbMandatoryFields = 0;
	/**
	 * Set by fillFields(XNode) only when every node carries a non-empty UUID. getXNode and
	 * getModifyXNode read it to keep the identity of pasted data.
	 */
	private XNode putXNode = null;
	protected JToolBar myToolBar = null;
	private JButton paste = null;
	private JButton undo = null;
	private int listen_mode = 0;
	/**
	 * Created in both constructors. Because the field is transient, the property-change methods
	 * below check it for null and fall back to the JComponent implementation.
	 */
	private transient PropertyChangeSupport propSupport = null;
	public AttributsManager myManager = null;
	private int modeView = SHOW_ALL_ATTRIBUTS;
	/**
	 * Passed to JSplitPane as its orientation, so it must be one of the values JSplitPane accepts.
	 * Any other value makes that constructor throw IllegalArgumentException.
	 */
	private int typeView = 0;

	/**
	 * Exists only in the separate-mandatory layout and stays null otherwise.
	 */
	private PanelAttribut mandatoryAttribut = null;

	/**
	 * Filled by InitializeView with required components that are also updatable. Required but
	 * read-only components are in neither list and so never take part in mandatory tracking.
	 */
	private Vector listOflistenMandatory = null;
	/**
	 * Filled by InitializeView with non-required components. They are listened to only by the
	 * manager, and only in LISTENER_ALL_ATTRIBUTS mode.
	 */
	private Vector listOflisten = null;
	/**
	 * When true, removeAllListener clears the values of every listened field as the session ends.
	 */
	private boolean resetFields = true;
	private int typeAttributs = SEPARATE_MANDATORIES_ATTRIBUTS_IN_FAMILY;

	public AttributView(objectDescription Describe,String TypeObject)
	{
		// LISTENER_ALL_ATTRIBUTS is passed as TypeView here. Its value 1 is what JSplitPane reads
		// as a horizontal split.
		this(Describe,TypeObject,LISTENER_ALL_ATTRIBUTS,SEPARATE_MANDATORIES_ATTRIBUTS_IN_FAMILY);
	}

	public AttributView(ObjectFamilyIDL[] ObjListsFamilies,String TypeObject)
	{
		this(ObjListsFamilies,TypeObject,LISTENER_ALL_ATTRIBUTS,SEPARATE_MANDATORIES_ATTRIBUTS_IN_FAMILY);
	}

	public AttributView(objectDescription Describe,String TypeObject,int TypeView)
	{
		this(Describe,TypeObject,TypeView,SEPARATE_MANDATORIES_ATTRIBUTS_IN_FAMILY);
	}

	public AttributView(ObjectFamilyIDL[] ObjListsFamilies,String TypeObject,int TypeView)
	{
		this(ObjListsFamilies,TypeObject,TypeView,SEPARATE_MANDATORIES_ATTRIBUTS_IN_FAMILY);
	}

	/**
	 * Only stores the settings and creates the empty lists; no Swing component exists until
	 * InitializeView runs.
	 */
	public AttributView(objectDescription Describe,String TypeObject,int TypeView,int TypeAtt)
	{
		objectType = TypeObject;
		describe = Describe;
		propSupport = new PropertyChangeSupport(this);
		listOflistenMandatory = new Vector(10);
		listOflisten = new Vector(25);
		typeView = TypeView;
		typeAttributs = TypeAtt;
	}

	public AttributView(ObjectFamilyIDL[] ObjListsFamilies,String TypeObject,int TypeView,int TypeAtt)
	{
		objectType = TypeObject;
		// The IDL family lists are flattened into the same objectDescription form that the other
		// constructor receives directly.
		describe = describeFamilies(ObjListsFamilies);
		propSupport = new PropertyChangeSupport(this);
		listOflistenMandatory = new Vector(10);
		listOflisten = new Vector(25);
		typeView = TypeView;
		typeAttributs = TypeAtt;
	}

	/**
	 * Puts every attribute of every family of an object under a single key, made of a fixed prefix
	 * followed by the object name. Family boundaries are therefore lost. An empty input array
	 * gives a description with no keys, and InitializeView then shows nothing.
	 */
	private final objectDescription describeFamilies(ObjectFamilyIDL[] ObjListsFamilies)
	{
		int nbObj = ObjListsFamilies.length;
		objectDescription tmp = new objectDescription(nbObj);

		for(int i=0;i<nbObj;i++)
		{
			ObjectFamilyIDL objDesc = ObjListsFamilies[i];
			FamilyIDL[] fams = objDesc.families;
			int nbFamily = fams.length;
			for(int j=0;j<nbFamily;j++)
			{
				FamilyIDL fam = fams[j];
				AttributeIDL[] listAttIdl = fam.attributes;
				int nbAtt = listAttIdl.length;
				for(int k=0;k<nbAtt;k++)
					tmp.putComponent("CATIA"+objDesc.object,listAttIdl[k]);
			}

		}
		return tmp;
	}

	/**
	 * Only read by InitializeView, so a change made after the view is built has no effect until it
	 * is built again.
	 */
	public void setModeView(int mode)
	{
		modeView = mode;
	}

	/**
	 * Passes the current attributModel to the manager, so attributModel has to be assigned before
	 * this call. setControlers does so.
	 */
	private void setAttributsManager(AttributsManager newMan)
	{
		myManager = newMan;
		myManager.setAttributModel(attributModel);
		myManager.setAttributView(this);
	}

	protected objectDescription getDescription()
	{
		return describe;
	}

	public JToolBar getToolBar()
	{
		return myToolBar;
	}

	public void setVisibleToolBar(boolean visible)
	{
		if(myToolBar != null)
			myToolBar.setVisible(visible);
	}

	/**
	 * The shorter overloads default to mandatory-only listening, to resetting the fields at close,
	 * and to no extra validation buttons.
	 */
	public void setControlers(AttributsModel newModel)
	{
		setControlers(newModel,null,null,LISTENER_MANDATORIES_ATTRIBUTS,true,null);
	}
	public void setControlers(AttributsModel newModel,OKCancelCommandDialog thePanelOK)
	{
		setControlers(newModel,thePanelOK,null,LISTENER_MANDATORIES_ATTRIBUTS,true,null);
	}
	public void setControlers(AttributsModel newModel,OKCancelCommandDialog thePanelOK,AttributsManager newManager)
	{
		setControlers(newModel,thePanelOK,newManager,LISTENER_MANDATORIES_ATTRIBUTS,true,null);
	}
	public void setControlers(AttributsModel newModel,OKCancelCommandDialog thePanelOK,AttributsManager newManager,JComponent[] theButtons)
	{
		setControlers(newModel,thePanelOK,newManager,LISTENER_MANDATORIES_ATTRIBUTS,true,theButtons);
	}
	public void setControlers(AttributsModel newModel,OKCancelCommandDialog thePanelOK,AttributsManager newManager,int listenerType,boolean resetAllField)
	{
		setControlers(newModel,thePanelOK,newManager,listenerType,resetAllField,null);
	}

	/**
	 * Stores the model, OK panel, manager and buttons, then registers listeners on the components
	 * that InitializeView placed in the two lists. If InitializeView has not run yet, the lists
	 * are empty and nothing gets listened to.
	 */
	public void setControlers(AttributsModel newModel,OKCancelCommandDialog thePanelOK,AttributsManager newManager,int listenerType,boolean resetAllField,JComponent[] theButtons)
	{
		attributModel = newModel;
		// Recounted from scratch in the loop below, so calling this again does not add to an old
		// total.
		nbMandatoryFields = 0;
		listen_mode = listenerType;
		validButtons = theButtons;
		if(newManager != null)
			setAttributsManager(newManager);

		validPanel = thePanelOK;
		resetFields = resetAllField;
		if(validPanel != null)
		{
			// Both buttons reach actionPerformed, which ends the session by removing every
			// listener this method adds.
			validPanel.OKButton.addActionListener(this);
			validPanel.cancelButton.addActionListener(this);
		}

		int nbAtt = 0;
		AttributInterface rep = null;
		if(listen_mode == LISTENER_MANDATORIES_ATTRIBUTS || listen_mode ==LISTENER_ALL_ATTRIBUTS)
		{
			nbAtt = listOflistenMandatory.size();
			for(int i=0;i<nbAtt;i++)
			{
				rep = (AttributInterface)listOflistenMandatory.elementAt(i);
				// This view tracks mandatory fields only when an OK panel is given, since that is
				// the only button whose state depends on them. Without one, nbMandatoryFields
				// stays 0.
				if(validPanel != null)
				{
					rep.addAttributListener(this);
					nbMandatoryFields++;
				}

				if(newManager != null)
					rep.addAttributListener(newManager);
			}
		}

		// Optional fields are only observed by the manager, never by this view.
		if(listen_mode ==LISTENER_ALL_ATTRIBUTS)
		{
			nbAtt = listOflisten.size();
			for(int i=0;i<nbAtt;i++)
			{
				rep = (AttributInterface)listOflisten.elementAt(i);
				if(newManager != null)
					rep.addAttributListener(newManager);
			}
		}
	}

	/**
	 * Moves the manager's listener registrations from the old manager to the new one over the same
	 * lists that listen_mode selects. Passing the manager that is already set does nothing.
	 */
	public void setManager(AttributsManager newManager)
	{
		//remove old listener
		if(newManager != myManager)
		{
			if(myManager != null)
			{
				// The old manager is detached from this view and its model before its listeners
				// are removed.
				myManager.setAttributModel(null);
				myManager.setAttributView(null);
				int nbAtt = 0;
				AttributInterface rep = null;
				if(listen_mode == LISTENER_MANDATORIES_ATTRIBUTS || listen_mode ==LISTENER_ALL_ATTRIBUTS)
				{
					nbAtt = listOflistenMandatory.size();
					for(int i=0;i<nbAtt;i++)
					{
						rep = (AttributInterface)listOflistenMandatory.elementAt(i);
						rep.removeAttributListener(myManager);
					}
				}

				if(listen_mode ==LISTENER_ALL_ATTRIBUTS)
				{
					nbAtt = listOflisten.size();
					for(int i=0;i<nbAtt;i++)
					{
						rep = (AttributInterface)listOflisten.elementAt(i);
						rep.removeAttributListener(myManager);
					}
				}
			}
		}

		if(newManager != myManager)
		{
			if(newManager != null)
			{
				setAttributsManager(newManager);

				int nbAtt = 0;
				AttributInterface rep = null;
				if(listen_mode == LISTENER_MANDATORIES_ATTRIBUTS || listen_mode ==LISTENER_ALL_ATTRIBUTS)
				{
					nbAtt = listOflistenMandatory.size();
					for(int i=0;i<nbAtt;i++)
					{
						rep = (AttributInterface)listOflistenMandatory.elementAt(i);
						rep.addAttributListener(newManager);
					}
				}
				if(listen_mode ==LISTENER_ALL_ATTRIBUTS)
				{
					nbAtt = listOflisten.size();
					for(int i=0;i<nbAtt;i++)
					{
						rep = (AttributInterface)listOflisten.elementAt(i);
						rep.addAttributListener(newManager);
					}
				}
			}
		}
	}

	/**
	 * OK and cancel are handled the same way: either one ends the editing session.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if(validPanel != null)
		{
			if(e.getSource() == validPanel.OKButton || e.getSource() == validPanel.cancelButton)
			{
				// remove listener
				removeAllListener();

			}
		}
	}

	/**
	 * Undoes setControlers: it detaches this view and the manager from the fields, and resets
	 * their values when resetFields is set. It then forgets the manager, the pasted node and the
	 * filled-field set. The listeners are gone afterwards, so a new setControlers call is needed
	 * before the fields are tracked again.
	 */
	private void removeAllListener()
	{
		nbMandatoryFields = 0;
		if(validPanel != null)
		{
			validPanel.OKButton.removeActionListener(this);
			validPanel.cancelButton.removeActionListener(this);
		}
		AttributInterface rep = null;
		int nbAtt = 0;
		if(listen_mode == LISTENER_MANDATORIES_ATTRIBUTS || listen_mode ==LISTENER_ALL_ATTRIBUTS)
		{
			nbAtt = listOflistenMandatory.size();
			for(int i=0;i<nbAtt;i++)
			{
				rep = (AttributInterface)listOflistenMandatory.elementAt(i);
				rep.removeAttributListener(this);
				if(myManager != null)
						rep.removeAttributListener(myManager);
				if(resetFields)
					rep.resetValue();
			}
		}

		if(listen_mode ==LISTENER_ALL_ATTRIBUTS)
		{
			nbAtt = listOflisten.size();
			for(int i=0;i<nbAtt;i++)
			{
				rep = (AttributInterface)listOflisten.elementAt(i);
				if(myManager != null)
				rep.removeAttributListener(myManager);
				if(resetFields)
					rep.resetValue();
			}
		}
		myManager = null;
		// The pasted identity is dropped, so a later getXNode builds fresh nodes from the fields.
		resetPasteXNode();
		h_mandatoryFields.clear();
	}

	public void CloseView()
	{
		removeAllListener();
	}

	public void InitializeView(int mode)
	{
		modeView = mode;
		InitializeView();
	}
	/**
	 * Creates the toolbar and one AttributComponent for each visible attribute that passes the
	 * modeView filter. Each component is sorted into the listener lists and laid out in the
	 * mandatory panel or the description's panel.
	 */
	public void InitializeView()
	{
		myToolBar = new JToolBar();
		ImageIcon icon = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/cmdPaste.gif"));
		paste = new JButton(icon);
		paste.setToolTipText(VpmLanguage.VPMInstanceEditorRB.getString("command_paste"));
		paste.addActionListener(new pasteAction(this));

		icon = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/cmdRemove.gif"));
		undo = new JButton(icon);
		undo.setToolTipText(VpmLanguage.VPMInstanceEditorRB.getString("command_refresh"));
		undo.addActionListener(new undoAction(this));

		myToolBar.add(paste);
		myToolBar.add(undo);

		setLayout(new BorderLayout());

		AttributComponent newAtt = null;
		// The mandatory panel is created before the loop because the loop adds required components
		// to it.
		if(typeAttributs == SEPARATE_MANDATORIES_ATTRIBUTS_IN_FAMILY)
		{
			mandatoryAttribut = new PanelAttribut();
		}
		Enumeration en = describe.getComponentsKeys();
		DescribeTable curList = null;
		int nbAtt = 0;
		describeAttribut curDescAtt = null;
		String curKeyClassName = "";
		int nbType = 1;
		// Walks every class key of the description and every attribute description under that key.
		while (en.hasMoreElements())
		{
			curKeyClassName = (String)en.nextElement();
			curList = describe.getListOfAttributs(curKeyClassName);
			nbAtt = curList.size();
			for(int i=0;i<nbAtt;i++)
			{
				curDescAtt = curList.elementAt(i);
				// Invisible attributes get no component, so they can never be filled or read back
				// through a representation.
				if(curDescAtt.getAttribut().visible)
				{
					if(((modeView == SHOW_ONLY_RW_ATTRIBUTS) && curDescAtt.getAttribut().updatable)||modeView == SHOW_ALL_ATTRIBUTS)
					{
						newAtt = new AttributComponent(curDescAtt.getAttribut(),curKeyClassName);
						// Registers the component with the description at index i. Only when that
						// succeeds does the component join a listener list; placement below
						// happens either way.
						if(describe.putAttributRep(curKeyClassName,i,newAtt))
						{
							if(curDescAtt.getAttribut().required)
							{
								if(curDescAtt.getAttribut().updatable)
								 { listOflistenMandatory.addElement(newAtt);}
							}
							else
							{listOflisten.addElement(newAtt);  }
						}

						if(curDescAtt.getAttribut().required)
						{
							if(typeAttributs == SEPARATE_MANDATORIES_ATTRIBUTS_IN_FAMILY)
								mandatoryAttribut.addLine(newAtt);
								else
							 ((PanelAttribut)describe.getRep() ).addLine(newAtt,curDescAtt.getAttribut().required);

						}
						else
							((PanelAttribut)describe.getRep()).addLine(newAtt,curDescAtt.getAttribut().required);
					}

				}
			}
		}
		JComponent tmpRep = describe.getRep();

		// The panel is wrapped in a scroll pane only when it received components; an empty panel
		// is shown as it is.
		if(((PanelAttribut)tmpRep).areThereComponent)
			 tmpRep = new JScrollPane(tmpRep);


		if(typeAttributs == SEPARATE_MANDATORIES_ATTRIBUTS_IN_FAMILY)
		{
			JScrollPane mandTmp = new JScrollPane(mandatoryAttribut);
			// Gives the mandatory side of the split a preferred size of 390 by 320 pixels.
			mandTmp.setPreferredSize(new Dimension(390,320));
			// The red titled label sits in a column header viewport, so it stays in place while
			// the mandatory fields scroll.
			JViewport title = new JViewport();
			String labelStr = VpmLanguage.VPMInstanceEditorRB.getString("label1_attrview");
			ImageIcon labelIcon =
					new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/priority.gif"));
			JLabel titleInner = new JLabel(labelStr,labelIcon,SwingConstants.LEFT);
			titleInner.setForeground(Color.red);
			title.add(titleInner);
			mandTmp.setColumnHeader(title);
			// The mandatory fields take the first side of the split pane, and the remaining
			// attributes take the second.
			add(new JSplitPane(typeView, mandTmp, tmpRep),BorderLayout.CENTER);
		}
		else { add(tmpRep,BorderLayout.CENTER); }
		add(myToolBar,BorderLayout.NORTH);
	}

	public void setEnabledUndoCmd(boolean visible)
	{
		if(undo != null)
			undo.setEnabled(visible);
	}

	/**
	 * After removal the field is null, so setEnabledUndoCmd quietly does nothing from then on.
	 */
	public void removeUndoCmd()
	{
		if(undo != null)
		{
			undo.setVisible(false);
			myToolBar.remove(undo);
			undo = null;
		}
	}

	public void setEnabledPasteCmd(boolean visible)
	{
		if(paste != null)
			paste.setEnabled(visible);
	}

	/**
	 * After removal the field is null, so setEnabledPasteCmd quietly does nothing from then on.
	 */
	public void removePasteCmd()
	{
		if(paste != null)
		{
			paste.setVisible(false);
			myToolBar.remove(paste);
			paste = null;
		}
	}

	public void fillFields(String type_name,ProductAttribute[] att_liste)
	{
		fillFields(type_name,att_liste,true);
		return;
	}

	/**
	 * Each incoming attribute is matched against the type's description table. The match is
	 * decided by describeAttribut.equals, given the ProductAttribute. Attributes without a match
	 * or without a component are skipped. Each match has its field cleared, set to the new value
	 * and made editable or read-only.
	 */
	private final void fillFields(String type_name,ProductAttribute[] att_liste,boolean modifiable)
	{
		int i=0;
		describeAttribut curDesAtt = null;
		DescribeTable curTable = describe.getListOfAttributs(type_name);
		i = 0;
		int size = att_liste.length;
		AttributInterface cRep = null;
		for(i=0;i<size;i++)
		{
			curDesAtt = findRepInList(curTable,att_liste[i]);
			if(curDesAtt != null)
			{
				if(curDesAtt.getRep() != null)
				{
					cRep = curDesAtt.getRep();
					cRep.resetValue();
					cRep.setValue(att_liste[i].Value,false);
					setEnabledAttribut(type_name,att_liste[i].Name,modifiable);
				}
			}
		}
		// Values set here do not pass through the listener path counted by attributPerformed, so
		// the mandatory set is rebuilt from the field contents afterwards.
		checkMandatoryAttributes();
	}


	/**
	 * Uses the same matching as fillFields but only changes whether fields are editable; values
	 * stay as they are. A type missing from the description is skipped.
	 */
	private void enableAttributs(String type_name,ProductAttribute[] att_liste,boolean modifiable)
	{
		describeAttribut curDesAtt = null;
		DescribeTable curTable = describe.getListOfAttributs(type_name);
		if(curTable != null)
		{
			int size = att_liste.length;
			AttributInterface cRep = null;
			for(int i=0;i<size;i++)
			{
				curDesAtt = findRepInList(curTable,att_liste[i]);
				if(curDesAtt != null)
				{
					if(curDesAtt.getRep() != null)
					{
						cRep = curDesAtt.getRep();
						setEnabledAttribut(type_name,att_liste[i].Name,modifiable);
					}
				}
			}
		}

	}


	/**
	 * Adds every mandatory field whose value is non-blank (text) or non-empty (array) to the
	 * filled set, and enables the buttons once the set size equals nbMandatoryFields. For example,
	 * with 3 mandatory fields and 2 filled, the size is 2 and nothing changes; filling the third
	 * makes it 3 and enables OK. This method only adds and enables; it never removes entries or
	 * disables buttons.
	 */
	public final void checkMandatoryAttributes()
	{
		for (int i=0;i<listOflistenMandatory.size();i++)
		{
			AttributInterface crep =
				(AttributInterface)listOflistenMandatory.elementAt(i);
			switch (crep.getTypeRep())
			{
				// Type codes 10 and 20 carry a String value, which is trimmed before the emptiness
				// test.
				case 10 :
				case 20 :
					if(((String)crep.getValue()).trim().length()!= 0)
					{
						// Hashtable.contains tests values, and each entry maps a field to itself,
						// so this amounts to a key lookup.
						if(!(h_mandatoryFields.contains(crep)))
						{
							h_mandatoryFields.put(crep,crep);
						}
						if(validPanel != null)
						if(h_mandatoryFields.size() ==  nbMandatoryFields)
							enableObjects(true);
					}
					break;
				// Type code 15 carries an Object array; any element counts as filled.
				case 15 :
					if(((Object[])(crep.getValue())).length > 0)
					{
						if(!(h_mandatoryFields.contains(crep)))
						{
							h_mandatoryFields.put(crep,crep);
						}
						if(validPanel != null)
							if(h_mandatoryFields.size() ==  nbMandatoryFields)
								enableObjects(true);
					}
					break;
			}
		}
	}

	/**
	 * Fills the fields from every node's attribute list and context property list. When types is
	 * non-null, nodes whose type is not in it are shown read-only.
	 */
	public void fillFields(XNode InstanceNode,Vector types)
	{
		boolean addCopy = true;

		int nbNodes = InstanceNode.Nodes.length;
		Node curNode = null;
		boolean modifiable = true;
		for(int i=0;i<nbNodes;i++)
		{
			curNode = InstanceNode.Nodes[i];

			// A single node without a UUID is enough to keep no paste copy. getXNode then treats
			// the data as new instead of reusing node identities.
			if(curNode.UUID.length == 0)
				addCopy = false;
			modifiable = true;
			if(types != null)
				if(!types.contains(curNode.Type))
					modifiable = false;

			if(curNode.AttributeList.length > 0)
				fillFields(curNode.Type,curNode.AttributeList,modifiable);
			if(curNode.ContextPropertiesList.length > 0)
				fillFields(curNode.Type,curNode.ContextPropertiesList,modifiable);
		}
		if(addCopy)
			copyXNode(InstanceNode);
		else
			resetPasteXNode();
	}

	/**
	 * Same walk over nodes as fillFields, but it only sets editability and leaves values and the
	 * paste copy untouched.
	 */
	public void enableXNode(XNode InstanceNode,Vector types)
	{
		int nbNodes = InstanceNode.Nodes.length;
		Node curNode = null;
		boolean modifiable = true;
		for(int i=0;i<nbNodes;i++)
		{
			curNode = InstanceNode.Nodes[i];


			modifiable = true;
			if(types != null)
				if(!types.contains(curNode.Type))
					modifiable = false;

			if(curNode.AttributeList.length > 0)
				enableAttributs(curNode.Type,curNode.AttributeList,modifiable);
			if(curNode.ContextPropertiesList.length > 0)
				enableAttributs(curNode.Type,curNode.ContextPropertiesList,modifiable);
		}
	}


	public void fillFields(XNode InstanceNode)
	{
		fillFields(InstanceNode,null);
		return;
	}

	/**
	 * Linear search that returns the first table entry equal to item, or null when none matches.
	 */
	private describeAttribut findRepInList(DescribeTable curTable,Object item)
	{
		int size = curTable.size();
		for(int i=0;i<size;i++)
			if(curTable.elementAt(i).equals(item))
				return curTable.elementAt(i);
		return null;
	}

	/**
	 * Builds a new XNode from the name, type and nodes of inst; getXNode and getModifyXNode later
	 * read it.
	 */
	private void copyXNode(XNode inst)
	{
		putXNode = new XNode(inst.Name, inst.Type, inst.Nodes);
	}

	public XNode getPasteXNode()
	{
		return putXNode;
	}

	public void resetPasteXNode()
	{
		putXNode = null;
	}

	/**
	 * Clears every field that has a component and drops the pasted node. The undo toolbar button
	 * runs this.
	 */
	public void resetAllFields()
	{
		Enumeration en = describe.getComponentsKeys();
		DescribeTable curList = null;
		int nbAtt = 0;
		String curKeyClassName = "";

		describeAttribut curDAtt = null;
		while (en.hasMoreElements())
		{
			curKeyClassName = (String)en.nextElement();
			curList = describe.getListOfAttributs(curKeyClassName);
			nbAtt = curList.size();
			for(int i=0;i<nbAtt;i++)
			{
				curDAtt = curList.elementAt(i);
				if(curDAtt.getRep() != null)
					curDAtt.getRep().resetValue();
			}
		}

		putXNode = null;
	}

	/**
	 * This builds an XNode for a single type. If a pasted XNode holds more than one node, only its
	 * first node is used.
	 */
	public Node getNode(String _type)
	{
		String[] typeList = {_type};
		XNode inst = getXNode(typeList);
		// getXNode builds one node per requested type, so index 0 always exists for a single type.
		return inst.Nodes[0];
	}

	/**
	 * Applies the editable flag to every attribute of the class whose name matches, not only to
	 * the first one.
	 */
	public void setEnabledAttribut(String TypeClass,String nameAttribut,boolean modifiable)
	{
		describeAttribut curDescAtt = null;
		DescribeTable curList = describe.getListOfAttributs(TypeClass);
		int nbAtt = curList.size();
		for(int i=0;i<nbAtt;i++)
		{
			curDescAtt = curList.elementAt(i);
			if(curDescAtt.getAttribut().attributename.equals(nameAttribut))
				((AttributInterface)curDescAtt.getRep()).setEditable(modifiable);
		}

	}

	/**
	 * As getModifyXNode(String[]): this view has no user exit for the control to consult.
	 */
	public XNode getModifyXNode(String[] TypeList, boolean control)
	{
		return getModifyXNode(TypeList);
	}

	/**
	 * Builds one node per requested type, always from the current field values. When a pasted node
	 * exists at the same index, only its UUID, Ref and Name are kept. Each used attribute goes to
	 * the context list when its family is CONTEXT, and to the attribute list otherwise. A V_ID
	 * field overrides the node name with its text.
	 */
	public XNode getModifyXNode(String[] TypeList)
	{
		ProductAttribute curProp = null;
		describeAttribut dAtt = null;
		int nbAtt = 0;

		String curNameStr = "";
		Node[] newListNode = null;
		int nbType = TypeList.length;
		newListNode = new Node[nbType];

		for(int i = 0;i<nbType;i++)
		{
			newListNode[i] = new Node();
			newListNode[i].Type = TypeList[i];
			if(putXNode != null)
			{
				// A pasted node with fewer entries than TypeList leaves the remaining nodes
				// without identity, with empty UUID, Ref and Name.
				if(i < putXNode.Nodes.length)
				{
					newListNode[i].UUID = putXNode.Nodes[i].UUID;
					newListNode[i].Ref = putXNode.Nodes[i].Ref;
					newListNode[i].Name = putXNode.Nodes[i].Name;
				}
				else
				{
					newListNode[i].UUID = new byte[0];
					newListNode[i].Ref = new byte[0];
					newListNode[i].Name = "";
				}

			}
			else
			{
				newListNode[i].UUID = new byte[0];
				newListNode[i].Ref = new byte[0];
				newListNode[i].Name = "";
			}

			newListNode[i].AttributeList = new ProductAttribute[0];
			newListNode[i].ContextPropertiesList = new ProductAttribute[0];


			DescribeTable listDescAtt = describe.getListOfAttributs(TypeList[i]);
			nbAtt = listDescAtt.size();
			for(int k=0;k<nbAtt;k++)
			{
				dAtt = listDescAtt.elementAt(k);
				// Only descriptions flagged by isUseIt produce an attribute in the result.
				if(dAtt.isUseIt())
				{

					if((dAtt.getAttribut().family.equals("CONTEXT")))
					{
						//add new PropContextList;
						int xlen = newListNode[i].ContextPropertiesList.length;
						// The array grows by one slot for each attribute, and the new slot is
						// filled at index xlen below.
						ProductAttribute[] tmpAtts = new ProductAttribute[xlen+1];
						System.arraycopy(newListNode[i].ContextPropertiesList, 0, tmpAtts, 0, xlen);
						newListNode[i].ContextPropertiesList = tmpAtts;


						try
						{
							// A field type outside 10, 15 and 20 leaves this freshly created empty
							// Any as the value.
							Any curAny = ORB.init().create_any();
							if(dAtt.getRep() != null)
							{
								AttributInterface rep = dAtt.getRep();
								switch (rep.getTypeRep())
								{
									case 10 :
									case 20 :
										if(dAtt.getAttribut().attributename.equals("V_ID"))
										{
											newListNode[i].Name = (String)rep.getValue(); //if this is the V_ID, so i get the new name
										}
										curAny = VpmUtilities.convertStringToAny(((String)rep.getValue()).trim());

										break;

									case 15 :
										Object[] tmpVal = (Object[])rep.getValue();
										int nbValue = tmpVal.length;
										String[] newValue = new String[nbValue];
										for(int j =0;j<nbValue;j++)
										{
											newValue[j] = ((String)tmpVal[j]).trim();
										}
										curAny = VpmUtilities.convertStringSeqToAny(newValue);
										break;
								}
							}
							else
							{
								// An attribute without a component is sent as an empty string.
								curAny = VpmUtilities.convertStringToAny("");
							}

							newListNode[i].ContextPropertiesList[xlen] = new ProductAttribute(dAtt.getAttribut().attributename,curAny);
						}
						catch(SystemException ce)
						{
							// If the conversion fails, the grown slot at xlen stays null in the
							// returned list.
							ce.printStackTrace();
						}
					}
					else
					{
						//add new Attributelist;
						int xlen = newListNode[i].AttributeList.length;
						ProductAttribute[] tmpAtts = new ProductAttribute[xlen+1];
						System.arraycopy(newListNode[i].AttributeList, 0, tmpAtts, 0, xlen);
						newListNode[i].AttributeList = tmpAtts;
						try
						{
							Any curAny = ORB.init().create_any();
							if(dAtt.getRep() != null)
							{
								AttributInterface rep = dAtt.getRep();
								switch (rep.getTypeRep())
								{
									case 10 :
									case 20 :
										if(dAtt.getAttribut().attributename.equals("V_ID"))
										{
													newListNode[i].Name = (String)rep.getValue();
										}
										curAny = VpmUtilities.convertStringToAny((String)rep.getValue());break;
									case 15 :
										Object[] tmpVal = (Object[])rep.getValue();
										int nbValue = tmpVal.length;
										String[] newValue = new String[nbValue];
										for(int j =0;j<nbValue;j++) newValue[j] = (String)tmpVal[j];
										curAny = VpmUtilities.convertStringSeqToAny(newValue);
										break;

								}
							}
							else
							{
								curAny = VpmUtilities.convertStringToAny("");
							}

							newListNode[i].AttributeList[xlen] = new ProductAttribute(dAtt.getAttribut().attributename,curAny);
						}
						catch(SystemException ce)
						{
							ce.printStackTrace();
						}
					}
				}
			}
		}
		// The returned XNode always has an empty name and this view's object type.
		return new XNode(curNameStr,objectType,newListNode);
	}

	/**
	 * Reuses pasted nodes as they are, index for index, whatever their Type. Only the slots with
	 * no pasted node are built from the field values, using trimmed text. For example, with
	 * TypeList of 3 types and a pasted XNode of 2 nodes, slots 0 and 1 are the pasted nodes and
	 * slot 2 is built from the fields.
	 */
	public XNode getXNode(String[] TypeList)
	{
		ProductAttribute curProp = null;
		describeAttribut dAtt = null;
		int nbAtt = 0;
		String curNameStr = "";
		Node[] newListNode = null;
		int nbType = TypeList.length;
		newListNode = new Node[nbType];

		if(putXNode != null)
		{
			// The pasted name is kept only when the pasted XNode has the same object type as this
			// view; otherwise the name stays empty.
			if(putXNode.Type.equals(objectType))
				curNameStr = putXNode.Name; //if it is an instanciation copy, and not an create new instance
			int nbPasted = putXNode.Nodes.length;
			// Each pasted node is copied into the slot with the same index. Pasted nodes beyond
			// the length of TypeList are left out.
			for(int i = 0;i<nbPasted && i<nbType;i++) newListNode[i] = putXNode.Nodes[i];
		}


		for(int i = 0;i<nbType;i++)
		{
			// Non-null slots already hold pasted nodes and are left untouched.
			if(newListNode[i] == null)
			{
				newListNode[i] = new Node();
				newListNode[i].Type = TypeList[i];
				newListNode[i].UUID = new byte[0];
				newListNode[i].Ref = new byte[0];
				newListNode[i].Name = "";
				newListNode[i].AttributeList = new ProductAttribute[0];
				newListNode[i].ContextPropertiesList = new ProductAttribute[0];

				DescribeTable listDescAtt = describe.getListOfAttributs(TypeList[i]);
				nbAtt = listDescAtt.size();
				for(int k=0;k<nbAtt;k++)
				{
					dAtt = listDescAtt.elementAt(k);
					if(dAtt.isUseIt())
					{
						if(dAtt.getAttribut().family.equals("CONTEXT"))
						{
							//add new PropContextList;
							int xlen = newListNode[i].ContextPropertiesList.length;
							ProductAttribute[] tmpAtts = new ProductAttribute[xlen+1];
							System.arraycopy(newListNode[i].ContextPropertiesList, 0, tmpAtts, 0, xlen);
							newListNode[i].ContextPropertiesList = tmpAtts;

							try
							{
								Any curAny = ORB.init().create_any();
								if(dAtt.getRep() != null)
								{
									AttributInterface rep = dAtt.getRep();
									switch (rep.getTypeRep())
									{
										case 10 :
										case 20 :
											if(dAtt.getAttribut().attributename.equals("V_ID"))
											{
												// For a newly built node, the trimmed V_ID text
												// becomes the node name.
												newListNode[i].Name = ((String)rep.getValue()).trim();
											}
											curAny = VpmUtilities.convertStringToAny(((String)rep.getValue()).trim());
											break;
										case 15 :
											Object[] tmpVal = (Object[])rep.getValue();
											int nbValue = tmpVal.length;
											String[] newValue = new String[nbValue];
											for(int j =0;j<nbValue;j++)
											  newValue[j] = ((String)tmpVal[j]).trim();
											curAny = VpmUtilities.convertStringSeqToAny(newValue);
											break;
									}

								}
								else
								{
									curAny = VpmUtilities.convertStringToAny("");
								}

								newListNode[i].ContextPropertiesList[xlen] = new ProductAttribute(dAtt.getAttribut().attributename,curAny);
							}
							catch(SystemException ce)
							{
								// If the conversion fails, the grown slot at xlen stays null in
								// the returned list.
								ce.printStackTrace();
							}
						}
						else
						{
							int xlen = newListNode[i].AttributeList.length;
							ProductAttribute[] tmpAtts = new ProductAttribute[xlen+1];
							System.arraycopy(newListNode[i].AttributeList, 0, tmpAtts, 0, xlen);
							newListNode[i].AttributeList = tmpAtts;
							try
							{
								Any curAny = ORB.init().create_any();
								if(dAtt.getRep() != null)
								{
									AttributInterface rep = dAtt.getRep();
									switch (rep.getTypeRep())
									{
										case 10 :
										case 20 :
											if(dAtt.getAttribut().attributename.equals("V_ID"))
											{
												newListNode[i].Name = ((String)rep.getValue()).trim();
											}
											curAny = VpmUtilities.convertStringToAny(((String)rep.getValue()).trim());
											break;
										case 15 :
											Object[] tmpVal = (Object[])rep.getValue();
											int nbValue = tmpVal.length;
											String[] newValue = new String[nbValue];
											for(int j =0;j<nbValue;j++)
												newValue[j] = ((String)tmpVal[j]).trim();
											curAny = VpmUtilities.convertStringSeqToAny(newValue);
											break;
									}
								}
								else
								{
									curAny = VpmUtilities.convertStringToAny("");
								}

								newListNode[i].AttributeList[xlen] = new ProductAttribute(dAtt.getAttribut().attributename,curAny);
							}
							catch(SystemException ce)
							{
								ce.printStackTrace();
							}
						}
					}
				}
			}
		}
		return new XNode(curNameStr,objectType,newListNode);

	}

	/**
	 * Removes a field from the filled set and disables the validation buttons. A field that was
	 * not in the set causes no change.
	 */
	public void removeAttributInMandatoryList(Object att)
	{
		if(h_mandatoryFields.contains(att))
		{
			h_mandatoryFields.remove(att);
			enableObjects(false);
		}
	}

	/**
	 * First reduces the source field's value to a string: trimmed text for types 10 and 20, and
	 * "OK" for a non-empty array of type 15. Anything else gives an empty string. The event type
	 * then decides whether the field joins or leaves the filled set. Only required fields count,
	 * and only while nbMandatoryFields is above zero.
	 */
	public void attributPerformed(attributEvent e)
	{
		AttributInterface tmp = (AttributInterface)e.getSource();
		String valueStr = "";
		switch (tmp.getTypeRep())
		{
			case 10 :
			case 20 :
				valueStr =((String)tmp.getValue()).trim();
				break;
			case 15 :
				Object[] tmpVal=((Object[])tmp.getValue());
				if(tmpVal.length != 0)
				{
					valueStr = "OK";
				}
				break;
		}

		switch (e.getType())
		{
			// Event types 10 and 60 add the field without looking at its value.
			case 10 :
				if(tmp.getDescribe().required)
					if(nbMandatoryFields > 0)
					{
						if(!(h_mandatoryFields.contains(e.getSource())))
						{
							h_mandatoryFields.put(e.getSource(),e.getSource());
						}
						if(h_mandatoryFields.size() ==  nbMandatoryFields)
							enableObjects(true);
					}

					break;
			// Event type 20 follows the value: an empty value removes the field, and any other
			// value adds it.
			case 20 :
				if(tmp.getDescribe().required)
				if(nbMandatoryFields > 0)
				{
					if(valueStr.equals(""))
					{
						removeAttributInMandatoryList(e.getSource());
					}

					else
					{
						if(!(h_mandatoryFields.contains(e.getSource())))
						{
							h_mandatoryFields.put(e.getSource(),e.getSource());
						}
						if(h_mandatoryFields.size() ==  nbMandatoryFields)
							enableObjects(true);
					}
				}
				break;
			// Event type 30 can only remove a field, and only when its value is empty.
			case 30 :
				if(tmp.getDescribe().required)
				if(nbMandatoryFields > 0)
				{
					if(valueStr.equals(""))
					removeAttributInMandatoryList(e.getSource());
				}
				break;
			// Event type 40 can only add a field, and only when its value is non-empty.
			case 40 :
				if(tmp.getDescribe().required)
				if(nbMandatoryFields > 0)
				{
					if(!valueStr.equals(""))
					{
						if(!(h_mandatoryFields.contains(e.getSource())))
						{
							h_mandatoryFields.put(e.getSource(),e.getSource());
						}
						if(h_mandatoryFields.size() ==  nbMandatoryFields)
							enableObjects(true);
					}
				}
				break;
			case 60 :
				if(tmp.getDescribe().required)
				if(nbMandatoryFields > 0)
				{
					if(!(h_mandatoryFields.contains(e.getSource())))
					{
						h_mandatoryFields.put(e.getSource(),e.getSource());
					}
					if(h_mandatoryFields.size() ==  nbMandatoryFields)
						enableObjects(true);
				}
				break;
		}
	}

	/**
	 * Switches the extra validation buttons and the OK button together. Cancel is never affected.
	 */
	private final void enableObjects(boolean enabled)
	{
		if(validButtons != null)
		{
			int size = validButtons.length;
			for(int i=0;i<size;i++)
				validButtons[i].setEnabled(enabled);
		}

		if(validPanel != null)
			validPanel.OKButton.setEnabled(enabled);
	}

	public void fillWithClipboard()
	{
		functionPasteCmd();
	}

	/**
	 * Reads an XNode reference from the application clipboard and asks the model for the full
	 * XNode. It uses the UUID of the last node entry in the flavor, then fills the fields from the
	 * result. It needs attributModel, which setControlers assigns. Any exception, including the
	 * one raised by an empty node array when size-1 becomes -1, is printed and the fields stay
	 * unchanged.
	 */
	protected void functionPasteCmd()
	{
		 Transferable content = VPMClipboard.clipboard.getContents(this);
		 if(content != null)
		 {
			if(content.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor))
				{
					try
					{
						XNodeFlavor obj = (XNodeFlavor)content.getTransferData(VPMDatasFlavor.XnodeFlavor);
						int size = obj.getNodeFlavor().length;
						XNode curNode = attributModel.getXNode(obj.getNodeFlavor()[size-1].s_uuid,obj.getType());
						fillFields(curNode);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
		 }
	}

	/**
	 * Toolbar action for the paste button; it holds its view and delegates the paste to it.
	 */
	static class pasteAction extends AbstractAction
	{
		private final AttributView owner;
		pasteAction(AttributView newOwner)
		{
			owner=newOwner;
		}
		public void actionPerformed(ActionEvent ev)
		{
			owner.functionPasteCmd();
		}
	}

	/**
	 * Toolbar action for the undo button; it clears every field through resetAllField.
	 */
	static class undoAction extends AbstractAction
	{
		private final AttributView owner;
		undoAction(AttributView newOwner)
		{
			owner=newOwner;
		}
		public void actionPerformed(ActionEvent ev)
		{
			owner.resetAllFields();
		}
	}

	/**
	 * Listeners go to this view's own PropertyChangeSupport when it exists, and otherwise to the
	 * inherited JComponent support.
	 */
	public synchronized void addPropertyChangeListener(PropertyChangeListener listener)
	{
		if(propSupport != null)
			propSupport.addPropertyChangeListener(listener);
		else
			super.addPropertyChangeListener(listener);
	}

	public synchronized void removePropertyChangeListener(PropertyChangeListener listener)
	{
		if(propSupport != null)
			propSupport.removePropertyChangeListener(listener);
		else
			super.removePropertyChangeListener(listener);
	}

	/**
	 * Fires through the same support object that addPropertyChangeListener registered with, so
	 * listeners and events stay matched.
	 */
	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue)
	{
		if (propSupport != null)
			propSupport.firePropertyChange(propertyName, oldValue, newValue);
		else
			super.firePropertyChange(propertyName, oldValue, newValue);
	}

}
