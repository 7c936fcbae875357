/*
 * Builds the label and input widget for one attribute of a people-and-organization form, and
 * tracks whether a mandatory attribute has a value. The constructor picks the widget from the
 * attribute's flags: a Choice for authorized values, a TextField for single values, and a List for
 * multi-valued ones. Typed, modifiable attributes also get a right-click popup menu. Paste and
 * remove actions take ids from the father form's selection and append UUIDs to _OID, while Modify
 * opens a licences dialog whose result comes back through handleLicencesSelection. Value changes
 * swap the mandatory and checked icons and notify the attribute listener; pasting processes needs
 * addVPM1PeopleAndOrgListener to have been called first.
 */
package com.lanvebex.vpm1.peopleAndOrg.catlet.view;

import com.lanvebex.catweb.base.awt.ImageLabel;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.VPM1QueryResult;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.vpm1.peopleAndOrg.catlet.VPM1PeopleAndOrgAttribute;
import com.lanvebex.vpm1.peopleAndOrg.catlet.VPM1PeopleAndOrgLanguage;
import com.lanvebex.vpm1.peopleAndOrg.event.VPM1PeopleAndOrgAttributeListener;
import com.lanvebex.vpm1.peopleAndOrg.event.VPM1PeopleAndOrgLicencesEvent;
import com.lanvebex.vpm1.peopleAndOrg.event.VPM1PeopleAndOrgLicencesListener;
import com.lanvebex.vpm1.peopleAndOrg.event.VPM1PeopleAndOrgListener;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.List;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.TextComponent;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.Arrays;
import java.util.Vector;

/**
 * One instance serves one attribute and listens to its own widget, popup menu and mouse events.
 */
public class VPM1PeopleAndOrgAttributeEditor extends MouseAdapter implements TextListener, ActionListener, VPM1PeopleAndOrgLicencesListener, ItemListener
{
	private static Trace PNOTrace = Trace.getInstance("VPM1PeopleAndOrgCATlet");
static String _Str_Paste = VPM1PeopleAndOrgLanguage.getWidgetsString("m_paste");
static String _Str_Remove = VPM1PeopleAndOrgLanguage.getWidgetsString("m_remove");
static String _Str_Modify = VPM1PeopleAndOrgLanguage.getWidgetsString("m_modify");
static String LabelWidth =  VPM1PeopleAndOrgLanguage.getWidgetsString("LabelWidth");
/**
 * The widths come from language resources, so a non-numeric entry makes class initialization fail.
 */
static int _labelWidth = Integer.parseInt(LabelWidth);
static String ListWidth =  VPM1PeopleAndOrgLanguage.getWidgetsString("ListWidth");
static int _listWidth = Integer.parseInt(ListWidth);
static String FieldWidth =  VPM1PeopleAndOrgLanguage.getWidgetsString("FieldWidth");
static int _fieldWidth = Integer.parseInt(FieldWidth);
/**
 * _comp is the input widget; _lab is the ImageLabel for a mandatory attribute, otherwise a plain
 * Label.
 */
public Component _comp = null;
public Component _lab = null;
public Label _label = null;
public ImageLabel _image = null;
public boolean _multi = false;

protected VPM1PeopleAndOrgAttribute _Attribute = null;

static String _ImageChange = "ImageChange";

private Button _button = null;
private PopupMenu _menu = null;

/**
 * The father supplies the current selection, and it is also the default attribute listener until
 * addVPM1PeopleAndOrgAttributeListener replaces it.
 */
private VPM1PeopleAndOrgNewObject _Father = null;
private VPM1PeopleAndOrgAttributeListener _AttributeListener = null;
private VPM1PeopleAndOrgListener _Listener = null;
/**
 * Holds whether a mandatory attribute currently counts as filled; it drives the icon and listener
 * notifications.
 */
private boolean _valuated = false;
/**
 * UUIDs are appended in paste order, alongside the ids shown in the widget.
 */
protected Vector _OID = new Vector();


public VPM1PeopleAndOrgAttributeEditor(VPM1PeopleAndOrgNewObject father, VPM1PeopleAndOrgAttribute att)
{
	PNOTrace.println("VPM1PeopleAndOrgAttributeEditor::VPM1PeopleAndOrgAttributeEditor");
  _Father = father;
	_Attribute = att;
	_AttributeListener = father;

	// build label
	if (att._Mandatory)
	{
		_image = new ImageLabel("Resources/mandatory.gif", att._Alias);
		_lab = _image;
	}
	else
	{
		_label = new Label(att._Alias);
		_lab = _label;
	}
	// Keeps the label's current height but forces the configured label width.
	Dimension d1 = _lab.getSize(); _lab.setSize(_labelWidth, d1.height);

	TextField tf = null;
	List list = null;
	Choice c = null;
	if(!att._MultiValue)
	{
		if (att._AuthorizedValue != null)
		{
			c = new Choice();
			for (int i=0; i<att._AuthorizedValue.length; i++) c.add(att._AuthorizedValue[i]);
			_comp = c;
			c.addItemListener(this);
			// A programmatic select does not fire an ItemEvent, so a Choice stays unvaluated until
			// the user picks an item.
			c.select(0);
		}
		else
		{
			tf = new TextField("", _fieldWidth);
			_comp = tf;
			// Only mandatory, modifiable text fields track typing, because only they have an icon
			// to update.
			if (att._Mandatory && att._Modifiable) tf.addTextListener(this);
			
			if (att._DefaultValue != null)
			{
				tf.setText(att._DefaultValue);
				// Called directly so that a default value sets the checked icon even when no text
				// listener is attached.
				textValueChanged(null);
			}
		}
	}
	else
	{
		list = new List();
		_multi = true;
		_comp = list;
		Dimension d2 = list.getSize(); list.setSize(_listWidth, d2.height);
	}
		

	// Single-valued typed attributes are read-only because their value arrives only through paste.
	if(!att._Modifiable || (att._Type != null && !att._MultiValue)) ((TextComponent)_comp).setEditable(false);

	if(att._Type != null && att._Modifiable)
	{
    PNOTrace.println("paste menu for objects field: " + att._Type);
		_menu = new PopupMenu();
		// Licence attributes are edited through the Modify dialog instead of paste and remove.
		if(!att._Type.equals(vpmTypeServices.licence_type)) 
		{
			_menu.add(new MenuItem(_Str_Paste));
			_menu.add(new MenuItem(_Str_Remove));
		}
		else
			_menu.add(new MenuItem(_Str_Modify));

          
	  // The menu is attached to the widget and shown from mousePressed.
	  _comp.add(_menu);
	  _menu.addActionListener(this);
    _comp.addMouseListener(this);
	}
}

// Accessor
public String getValue()
{
	PNOTrace.println("VPM1PeopleAndOrgAttributeEditor::getValue");
	String value = null;
	if(_comp instanceof TextField) value = ((TextField)_comp).getText();
	else if(_comp instanceof Choice) value = ((Choice)_comp).getSelectedItem();
	PNOTrace.println("value = " + value);
	return value;
}

public String[] getValues()
{
	PNOTrace.println("VPM1PeopleAndOrgAttributeEditor::getValues");
	String[] values = null;
	if(_comp instanceof List) values = ((List)_comp).getItems();
	return values;
}

/**
 * Returns a UUID only when exactly one is stored; two pastes into a text field leave two entries,
 * so this returns null.
 */
public String getOID()
{
	PNOTrace.println("VPM1PeopleAndOrgAttributeEditor::getOID");
	
	String OID = null;
	if(_OID.size() == 1) OID = (String)_OID.elementAt(0);

	return OID;
}

public String[] getOIDs()
{
	PNOTrace.println("VPM1PeopleAndOrgAttributeEditor::getOIDs");
	
	String[] oids = new String[_OID.size()];
	_OID.toArray(oids);

	return oids;
}

// TextListener Interface 
public void textValueChanged(TextEvent e)
{
	PNOTrace.println("VPM1PeopleAndOrgAttributeEditor::textValueChanged");
	if(_image!=null)
	{
		String value = getValue();
    boolean stateChanged = false;
	  if(value!=null && value.length()>0)
	    {
      if (!_valuated) 
        { 
        _valuated = true;
	      _image.setPath("Resources/checked.gif");
        stateChanged = true;        
        }
	    }
	  else 
        {
        if(_valuated) 
          {
          _valuated = false;
	      _image.setPath("Resources/mandatory.gif");
          stateChanged = true;
          }
        }
    if(stateChanged && _AttributeListener!=null) _AttributeListener.handleAttributeValuation();
	}
}

// ActionListener Interface
public void actionPerformed(ActionEvent e)
{
	PNOTrace.println("VPM1PeopleAndOrgAttributeEditor::actionPerformed " + e.getActionCommand());
	if(e.getActionCommand().equals(_Str_Paste))
	{
		if(_comp instanceof List)
		{
			String[] sIds = _Father.getSelectionIds(_Attribute._Type);
			// The ids and UUIDs are parallel arrays for the same selection.
			String[] sUUIDs = _Father.getSelectedUUIDs(_Attribute._Type);
			
		  if (sIds!=null)
        {
        int nbSel = sIds.length;
        PNOTrace.println("nbSel = " + nbSel);
  			List l = (List)_comp;
	  		// A sorted copy of the current items, so that binarySearch can detect ids that are
	  		// already listed.
	  		String[] values = l.getItems(); Arrays.sort(values);
		  	boolean changed = false;
       
        // For a single process attribute, each selected UUID is expanded into its processes
        // through _Listener, which collects their UUIDs into otherSelection.
        if(_Attribute._Type.equals(vpmTypeServices.process_type) && _Attribute.getSingle()) 
          {
          Vector otherSelection = new Vector();
          Vector results = new Vector();
          for(int i=0; i<nbSel; i++) results.add(_Listener.getProcesses(sUUIDs[i], otherSelection));
          int nbProc = otherSelection.size();
          PNOTrace.println("nbProc = " + nbProc);
          // Both arrays are resized to the number of processes found, replacing the selection
          // arrays.
          sUUIDs = new String[nbProc]; sIds = new String[nbProc];
          for(int i=1; i<otherSelection.size(); i++) sUUIDs[i] = (String)otherSelection.elementAt(i);
          int idx = 0; 
          for(int i=0; i<nbSel; i++)
            {
            VPM1QueryResult qr = (VPM1QueryResult)results.elementAt(i);
			Vector objs = qr.getPart();
            int nbVal = 0; if(objs != null) nbVal = objs.size();
            PNOTrace.println("nbVal = " + nbVal);
            Object obj = null;
            for(int j=0; j<nbVal; j++)
              {
              Vector selObject = (Vector)objs.elementAt(j);
              // Each part row of each query result becomes one displayed id, filled in order
              // across all results.
              sIds[idx++] = _Father.getId(_Attribute._Type, selObject); 
              }
            }  
          }
          
        // Reread because the process branch may have replaced sUUIDs.
        nbSel = sUUIDs.length;
        for(int i=0; i<nbSel; i++)
          {
          PNOTrace.println(sIds[i] + " " +  sUUIDs[i]);
          // An id already shown is skipped, so its UUID is not recorded twice.
          if (Arrays.binarySearch(values, sIds[i]) < 0)
            {
            l.add(sIds[i]);
            _OID.add(sUUIDs[i]);
		  	    changed = true;
            }
          }
		  	if(changed) manageItems();
        }
		}
		else if(_comp instanceof TextField)
		{
			// A text field takes a single selection; the text is overwritten while the UUID is
			// appended.
			String sId = _Father.getSelectionId(_Attribute._Type);
			String sUUID = _Father.getSelectedUUID(_Attribute._Type);

      PNOTrace.println(sId + " " + sUUID);
  		((TextField)_comp).setText(sId);
      _OID.add(sUUID);
		}
	}
	else if(e.getActionCommand().equals(_Str_Remove) )
	{
		if(_multi)
		{
			List l = (List)_comp;
			int[] selIndex = l.getSelectedIndexes();
			// remove from the end so the remaining indexes stay valid
			for(int i=selIndex.length-1; i>=0; i--) l.remove(selIndex[i]);
			manageItems();
		}
		else ((TextField)_comp).setText(null);
	}
	else if(e.getActionCommand().equals(_Str_Modify))
	{
		if(_comp instanceof List)
		{
			// The dialog is seeded with the current items, and its result returns through
			// handleLicencesSelection.
			String[] licences = ((List)_comp).getItems();
			VPM1PeopleAndOrgLicencesEditor licencesDialog = new VPM1PeopleAndOrgLicencesEditor(CommonSupport.getMainFrame(), licences);

			licencesDialog.addLicencesListener(this);
			licencesDialog.addPOListener(_Listener);
		}
	}
}

/**
 * Marks the attribute valuated once a list gets items; it never resets the flag.
 */
public void manageItems()
  {
  PNOTrace.println("VPM1PeopleAndOrgAttributeEditor::manageItems");
	if(_image!=null && !_valuated) 
    {
    _valuated = true;
	  _image.setPath("Resources/checked.gif");
    _AttributeListener.handleAttributeValuation();
    }
  }

 
// MouseAdapter Interface
public void mousePressed(MouseEvent e)
{
	PNOTrace.println("VPM1PeopleAndOrgAttributeEditor::mousePressed");
	// BUTTON3 is the right mouse button, and only editors that built a menu respond.
	if(e.getButton()==MouseEvent.BUTTON3 && _menu!=null)
	{
		// we popup the menu
		_menu.show(_comp, 10, 10);
	}
}


// attribute listener
public void addVPM1PeopleAndOrgAttributeListener(VPM1PeopleAndOrgAttributeListener listener)
{
	PNOTrace.println("VPM1PeopleAndOrgAttributeEditor::addVPM1PeopleAndOrgAttributeListener");
	_AttributeListener = listener;
}
public void addVPM1PeopleAndOrgListener(VPM1PeopleAndOrgListener listener)
{
	PNOTrace.println("VPM1PeopleAndOrgAttributeEditor::addVPM1PeopleAndOrgListener");
	_Listener = listener;
}

// valuated ?
public boolean getValuated()
{
  PNOTrace.println("VPM1PeopleAndOrgNewObject::getValuated " + _valuated);
	return _valuated;
}

// VPM1PeopleAndOrgLicencesListener Interface
public void handleLicencesSelection(VPM1PeopleAndOrgLicencesEvent e)
{
	PNOTrace.println("VPM1PeopleAndOrgNewObject::handleLicencesSelection");
	String[] licences = e.getLicences();

	List l = (List)_comp;
	l.removeAll();
	for(int i=0; i<licences.length; i++) l.add(licences[i]);
}

// ItemListener Interface
public void itemStateChanged(ItemEvent e)
{
  PNOTrace.println("VPM1PeopleAndOrgNewObject::itemStateChanged");
	if(_comp instanceof Choice)
	{
		_valuated = true;
		if(_image!=null) _image.setPath("Resources/checked.gif");
		if(_AttributeListener!=null) _AttributeListener.handleAttributeValuation();
	}
}

}
