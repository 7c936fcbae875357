/*
 * Builds and runs the AWT editing widget for one people-and-organisation attribute. The
 * constructor chooses a label: a lock icon, a mandatory icon or plain text for admins, and plain
 * text for everyone else. It also chooses a value component: a checkbox for booleans, a choice for
 * authorized values, a list for multi-valued attributes and a text field for the rest. The same
 * object listens to that component's text, item, mouse and popup-menu events. It keeps the icon in
 * step through _valuated and tells the attribute listener, which starts out as the parent object
 * editor. Paste and Remove keep the visible values and the _OID vector in step, and Modify opens
 * licence or expression dialogs that call back through handleLicencesSelection and
 * expressionChanged. A VPM1PeopleAndOrgListener has to be registered before Paste on single
 * process attributes or before Modify, because both pass or call _Listener.
 */
package com.lanvebex.vpm1.peopleAndOrg.catlet.view;

import com.lanvebex.catweb.base.awt.ImageLabel;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.VPM1Entity;
import com.lanvebex.catweb.cdmaBOM.utils.VPM1QueryResult;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPNOServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.vpm1.peopleAndOrg.catlet.VPM1PeopleAndOrgAttribute;
import com.lanvebex.vpm1.peopleAndOrg.catlet.VPM1PeopleAndOrgLanguage;
import com.lanvebex.vpm1.peopleAndOrg.event.VPM1PeopleAndOrgAttributeListener;
import com.lanvebex.vpm1.peopleAndOrg.event.VPM1PeopleAndOrgExpressionEvent;
import com.lanvebex.vpm1.peopleAndOrg.event.VPM1PeopleAndOrgExpressionListener;
import com.lanvebex.vpm1.peopleAndOrg.event.VPM1PeopleAndOrgLicencesEvent;
import com.lanvebex.vpm1.peopleAndOrg.event.VPM1PeopleAndOrgLicencesListener;
import com.lanvebex.vpm1.peopleAndOrg.event.VPM1PeopleAndOrgListener;
import com.lanvebex.vpm1.query.catlet.VPM1QueryExpression;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLine;
import com.lanvebex.vpm1.query.catlet.VPM1QueryStream;

import java.awt.Button;
import java.awt.Checkbox;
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
 * This class defines the PeopleAndOrg Attribute edition.
 */


public class VPM1PeopleAndOrgAttributeEditor extends MouseAdapter
    implements TextListener, ActionListener, VPM1PeopleAndOrgLicencesListener, ItemListener, VPM1PeopleAndOrgExpressionListener {

    // Trace ...
    private static Trace PNOTrace = Trace.getInstance("VPM1PeopleAndOrgCATlet");


    // Graphical strings ...
    static String _Str_Paste = VPM1PeopleAndOrgLanguage.getWidgetsString("m_paste");
    /**
     * These menu labels are also the action commands that actionPerformed compares against, so the
     * menu text and the dispatch come from the same strings.
     */
    static String _Str_Remove = VPM1PeopleAndOrgLanguage.getWidgetsString("m_remove");
    static String _Str_Modify = VPM1PeopleAndOrgLanguage.getWidgetsString("m_modify");

    // Graphical sizes ...
    static String LabelWidth = VPM1PeopleAndOrgLanguage.getWidgetsString("LabelWidth");
    /**
     * Each width is parsed once when the class loads. A non-numeric widget string makes
     * Integer.parseInt throw NumberFormatException, and class initialization then fails.
     */
    static int _labelWidth = Integer.parseInt(LabelWidth);
    static String ListWidth = VPM1PeopleAndOrgLanguage.getWidgetsString("ListWidth");
    static int _listWidth = Integer.parseInt(ListWidth);
    static String FieldWidth = VPM1PeopleAndOrgLanguage.getWidgetsString("FieldWidth");
    static int _fieldWidth = Integer.parseInt(FieldWidth);

    // Graphical data ...
    public Component _comp = null;  // component
    /**
     * Holds whichever of _label or _image the constructor built; the constructor sizes it and
     * setEnabled toggles it through this one reference.
     */
    public Component _lab = null;  // label
    public Label _label = null;  // standard label
    /**
     * Set only for admins on locked or mandatory attributes; being non-null is what lets
     * textValueChanged and manageItems update the icon.
     */
    public ImageLabel _image = null;  // image label
    /**
     * True only when the component is a List; Remove uses it to choose between list handling and
     * text-field handling.
     */
    public boolean _multi = false;  // multivalue attribute

    protected VPM1PeopleAndOrgAttribute _Attribute;  // associated attribute
    static String _ImageChange = "ImageChange";      // image changed


    // Specific data ...
    private Button _button = null;  // select button
    private PopupMenu _menu = null;  // menu
    private VPM1PeopleAndOrgObjectEditor _Father = null;  // parent dialog
    private VPM1PeopleAndOrgAttributeListener _AttributeListener = null;  // attribute listener
    private VPM1PeopleAndOrgListener _Listener = null;  // parent listener
    /**
     * Records whether the value is currently filled, so the icon and the listener are touched only
     * when the state changes and not on every keystroke.
     */
    private boolean _valuated = false;  // attribute valuated

    /**
     * For a list, holds object ids in step with the tail of the list items; for a text field,
     * holds its single id. getOID returns an id only when exactly one is held.
     */
    protected Vector _OID = new Vector();  // object ids
    /**
     * Baseline that Changed compares against. For expression attributes the constructor replaces
     * it with the rendered first line of the parsed stream.
     */
    private String _initialValue = null;  // initial value

    private VPM1Entity _Entity = null; // entity
    /**
     * Boolean attribute values are stored and returned as these two strings.
     */
    static String S1 = "1";  // 1
    static String S0 = "0";  // 0
    /**
     * Created only for single-valued text attributes of expression type; null in every other case.
     */
    private VPM1PeopleAndOrgExpressionEditor _ExpEdt = null; // expression edition




    // ------------------------------- //
    // VPM1PeopleAndOrgAttributeEditor //
    // ------------------------------- //

    public VPM1PeopleAndOrgAttributeEditor(VPM1PeopleAndOrgObjectEditor parent, VPM1PeopleAndOrgAttribute attribute) {

      super();

      PNOTrace.println("VPM1PeopleAndOrgAttributeEditor::VPM1PeopleAndOrgAttributeEditor " + attribute._Alias);

      // Current dialog ...
      _Father = parent;

      // Current attribute ...
      _Attribute = attribute;
      // The parent is also the first attribute listener; addVPM1PeopleAndOrgAttributeListener can
      // replace it later.
      _AttributeListener = parent;

      // Label ...
      if (vpmDataServices.isAdmin()) {
        // A lock for read-only attributes takes precedence over the mandatory marker, and only
        // these two cases create _image.
        if (!attribute._Modifiable) {
          _image = new ImageLabel("Resources/lock.gif", attribute._Alias);
          _lab = _image;
        }
        else if (attribute._Mandatory) {
          _image = new ImageLabel("Resources/mandatory.gif", attribute._Alias);
          _lab = _image;
        }
        else {
          _label = new Label(attribute._Alias);
          _lab = _label;
        }
      }
      else {
        _label = new Label(attribute._Alias);
        _lab = _label;
      }

      Dimension size = _lab.getSize();
      // Only the width is forced; the label keeps its current height.
      _lab.setSize(_labelWidth, size.height);



      // Value edition ...
      Choice choice = null;
      TextField field = null;
      Checkbox checkbox = null;
      List list = null;

      // Single-valued attributes try three components in order: a boolean checkbox, a choice of
      // authorized values, then a free text field.
      if (!attribute._MultiValue) {

        if (attribute._DBType == vpmTypeServices.DB_Boolean) {

          boolean state = false;
          String[] values = attribute.getValues();
          // The box is checked when the single stored value is "1" or the default is "1". A null
          // _DefaultValue leaves the default unchecked.
          if ( (values!=null && values.length==1 && values[0].compareTo(S1)==0) ||
               (attribute._DefaultValue!=null && attribute._DefaultValue.compareTo(S1)==0) ) {
            state = true;
          }

          checkbox = new Checkbox(null, state);
          _comp = checkbox;
          checkbox.addItemListener(this);
          // _initialValue mirrors the state shown at creation, including a checked default that is
          // not stored yet, so Changed compares against what the user first saw.
          if (state) {
            _initialValue = S1;
          }
          else {
            _initialValue = S0;
          }
        }
        else if(attribute._AuthorizedValue!=null && attribute._AuthorizedValue.length>0) {

          choice = new Choice();
          for (int i=0; i<attribute._AuthorizedValue.length; i++) {
            choice.add(attribute._AuthorizedValue[i]);
          }
          _comp = choice;
          choice.addItemListener(this);
          // The stored value is preselected when there is one, otherwise the first authorized
          // value. Without a stored value _initialValue stays null, so Changed reports it as changed.
          choice.select(0);
          String[] values = attribute.getValues();
          if (values!=null && values.length==1) {
            choice.select(values[0]);
            _initialValue = values[0];
          }
        }
        else {

          field = new TextField("", _fieldWidth);
          _comp = field;

          // Only mandatory, modifiable fields shown to an admin get the text listener, which
          // matches the cases where a mandatory icon exists to update.
          if (attribute._Mandatory && attribute._Modifiable &&
              vpmDataServices.isAdmin()) {
            field.addTextListener(this);
          }

          String[] values = attribute.getValues();
          // A single stored value wins over the default; several stored values fall through to the
          // default.
          if (values!=null && values.length==1) _initialValue = values[0];
          else if (attribute._DefaultValue!=null) _initialValue = attribute._DefaultValue;
          // In COID mode the stored object id seeds _OID, so getOID can return it before any
          // paste.
          if (attribute._IsCoid) _OID.add(attribute.getOID());

          if (attribute._Type!=null && attribute._Type.equals(vpmTypeServices.expression_type)) {

            // Create empty stream ...
            VPM1QueryStream clipboard = new VPM1QueryStream();

            // Expression creation  ...
            Vector exp_vec = new Vector();
            // A stored expression is a run of lines, each ended by this six-character marker, and
            // posappel = posin+6 steps past it. For example, "A#endl#B#endl#" gives the lines "A"
            // and "B"; text after the last marker is not collected.
            String eol = new String("#endl#");
            int posin = -1;
            if (_initialValue!=null) posin = _initialValue.indexOf(eol);
            int posappel = 0;
            while (posin>=0) {
              String line = _initialValue.substring(posappel, posin);
              PNOTrace.println("ligne = " + line);
              exp_vec.add(line);
              posappel = posin+6;
              posin = _initialValue.indexOf(eol, posappel);
            }

            // An empty vector leaves the stream as it was created; the null check on its first
            // line below covers that case.
            if (exp_vec.size()!=0) clipboard.createStreamFromString(exp_vec, null);

            // Adding graphical expression ...
            _ExpEdt = new VPM1PeopleAndOrgExpressionEditor(CommonSupport.getMainFrame(), clipboard);
            _ExpEdt.addExpressionListener(this);
            _ExpEdt.setVisible(false);

            // Building expression ...
            VPM1QueryLine linein = clipboard.getLine(0);
            PNOTrace.println("stream nb lignes = " + clipboard.getNbElement());
            // The field shows the first line of the stream rendered as a string, not the raw
            // stored text with its markers.
            if (linein!=null) _initialValue = linein.getString(false);
            PNOTrace.println("expression = " + _initialValue);
          }

          field.setText(_initialValue);
          // Runs the valuation and upper-case logic once for the initial text; the handler never
          // reads its event, so null is passed.
          textValueChanged(null);
        }
      }
      else {

        list = new List();
        _multi = true;
        _comp = list;
        size = list.getSize();
        list.setSize(_listWidth, size.height);

        String[] values = attribute.getValues();
        String[] ids = attribute.getOIDs();
        if (values!=null) {
          PNOTrace.println(attribute.getName() + " adding " + values.length + " values with coid mode = " + attribute._IsCoid);
          for (int i=0; i<values.length; i++) {
            PNOTrace.println("-> Adding " + values[i]);
            list.add(values[i]);
            // ids is indexed in step with values, so in COID mode getOIDs has to return at least
            // as many entries as getValues.
            if (attribute._IsCoid) {
              PNOTrace.println("-> OID =  " + ids[i]);
              _OID.add(ids[i]);
            }
          }
          // manageItems runs whenever values is non-null, so even an empty array marks a mandatory
          // attribute as valuated.
          manageItems();
        }
      }

      // The value stays editable only for lists, choices, or modifiable untyped attributes shown
      // to an admin. In every other case a text component is made read-only. A boolean checkbox
      // is not a TextComponent and is left as it is.
      if ( (attribute._MultiValue) || (attribute._AuthorizedValue!=null) ||
           (attribute._Modifiable && ((attribute._Type==null) && vpmDataServices.isAdmin()))) {
      }
      else if (_comp instanceof TextComponent) {
        ((TextComponent)_comp).setEditable(false);
      }

      // Object type ...
      if (attribute._Type!=null && attribute._Modifiable &&
          vpmDataServices.isAdmin()) {

        PNOTrace.println("paste menu for objects field: " + attribute._Type);

        // Object-typed attributes get Paste and Remove, while licence and expression attributes
        // get only Modify.
        _menu = new PopupMenu();
        if (attribute._Type != vpmTypeServices.licence_type) {
          if (attribute._Type != vpmTypeServices.expression_type) {
            _menu.add(new MenuItem(_Str_Paste));
            _menu.add(new MenuItem(_Str_Remove));
          }
          else { // Expression.
            _menu.add(new MenuItem(_Str_Modify));
          }
        }
        else {
          _menu.add(new MenuItem(_Str_Modify));
        }

        // The popup is attached to the value component and opened by mousePressed on a right
        // click.
        _comp.add(_menu);

        _menu.addActionListener(this);
        _comp.addMouseListener(this);
      }
    }


    // ---------------------------------- //
    // VPM1PeopleAndOrgAttributeEditor - getting value //
    // ---------------------------------- //

    public String getValue() {

      PNOTrace.println("VPM1PeopleAndOrgAttributeEditor::getValue");

      String value = null;

      // A List component falls through every branch, so this returns null; multi-valued editors
      // are read through getValues.
      if (_comp instanceof TextField) {
        value = ((TextField)_comp).getText();
      }
      else if (_comp instanceof Choice) {
        value = ((Choice)_comp).getSelectedItem();
      }
      else if (_comp instanceof Checkbox) {
        if (((Checkbox)_comp).getState()) value = new String("1");
        else value = new String("0");
      }

      PNOTrace.println("value = " + value);
      return value;
    }


    // ------------------------------------ //
    // VPM1PeopleAndOrgAttributeEditor - getting values //
    // ------------------------------------ //

    public String[] getValues() {

      PNOTrace.println("VPM1PeopleAndOrgAttributeEditor::getValues");

      String values[] = null;

      // Returns null unless the component is a List.
      if (_comp instanceof List) {
        values = ((List)_comp).getItems();
      }

      return values;
    }


    // ----------------------------------- //
    // VPM1PeopleAndOrgAttributeEditor - getting COID //
    // ----------------------------------- //

    public String getOID() {

      PNOTrace.println("VPM1PeopleAndOrgAttributeEditor::getOID");

      String oid = null;

      PNOTrace.println("nb OID = " + _OID.size());
      // With zero or several ids this returns null; callers that need every id use getOIDs.
      if (_OID.size() == 1) {
        oid = (String)_OID.elementAt(0);
      }
      PNOTrace.println("OID = " + oid);

      return oid;
    }


    // ------------------------------------ //
    // VPM1PeopleAndOrgAttributeEditor - getting COIDs //
    // ------------------------------------ //

    public String[] getOIDs() {

      PNOTrace.println("VPM1PeopleAndOrgAttributeEditor::getOIDs");

      // The array is sized exactly to _OID, so toArray fills it in place and in the same order.
      String[] oids = new String[_OID.size()];
      _OID.toArray(oids);

      PNOTrace.println("OIDs = " + oids.toString());

      return oids;
    }


    // ----------------------------------------- //
    // VPM1PeopleAndOrgAttributeEditor - handling text modified //
    // ----------------------------------------- //

    public void textValueChanged(TextEvent event) {

      PNOTrace.println("VPM1PeopleAndOrgAttributeEditor::textValueChanged");

      // Action applied on attribute ...
      if (_image!=null) {

        // This local flag means the state just changed, not that the attribute is filled. The
        // listener is told only on a change from empty to filled or from filled to empty.
        boolean valuated = false;
        String value = getValue();

        // Valuation action ...
        if (value!=null && value.length()>0) {

          if (!_valuated) {

            _valuated = true;
            // A locked attribute keeps its lock icon when filled; only modifiable ones switch to
            // the checked icon.
            if (_Attribute._Modifiable) {
              _image.setPath("Resources/checked.gif");
            }

            valuated = true;
          }
        }
        // Invalidation action ...
        else {

          if (_valuated) {

            _valuated = false;
            // Emptying a filled field puts the mandatory marker back.
            _image.setPath("Resources/mandatory.gif");
            valuated = true;
          }
        }

        if (valuated && _AttributeListener!=null) {
          _AttributeListener.handleAttributeValuation();
        }
      }

      // Upper case ...
      if (_comp instanceof TextField && _Attribute._Upper) {

        // The compareTo check rewrites the text only when it differs from its upper-case form, so
        // a value that is already upper case is left alone; after a rewrite the caret is placed at
        // the end of the new text.
        String iconString = getValue();
        if (iconString!=null) {
          String iconStringUp = iconString.toUpperCase();
          if (iconStringUp.compareTo(iconString) != 0) {
            TextField tf = (TextField)_comp;
            tf.setText(iconStringUp);
            tf.setCaretPosition(iconStringUp.length());
          }
        }
      }
    }


    // ---------------------------------- //
    // VPM1PeopleAndOrgAttributeEditor - handling actions //
    // ---------------------------------- //

    public void actionPerformed(ActionEvent event) {

      PNOTrace.println("VPM1PeopleAndOrgAttributeEditor::actionPerformed " + event.getActionCommand());


      // Paste the current selection ...
      if (event.getActionCommand().equals(_Str_Paste)) {

        if (_comp instanceof List) {

          String[] ids = _Father.getSelectionIds(_Attribute._Type);
          String[] uuids = _Father.getSelectedUUIDs(_Attribute._Type);
          // No selection, or an empty first id, ends the paste without any change.
          if (ids==null || ids.length==0 || ids[0].equals("")) return;
          else {

            int nbSel = ids.length;
            PNOTrace.println("nbSel = " + nbSel);

            List list = (List)_comp;
            String items[] = list.getItems();
            // items is sorted so that binarySearch below can test whether an item is already
            // present.
            Arrays.sort(items);
            boolean added = false;

            // Handle single type process attribute ...
            if (_Attribute._Type.equals(vpmTypeServices.process_type) &&
                _Attribute.getSingle()) {

              Vector procs = new Vector();
              Vector res = new Vector();

              for (int i=0; i<nbSel; i++) {
                res.add(_Listener.getProcesses(uuids[i], procs));
              }

              int nbProc = procs.size();
              PNOTrace.println("nbProc = " + nbProc);
              // Both arrays are resized to the process count. ids is then filled from the result
              // parts in selection order, through the running counter indice.
              uuids = new String[nbProc];
              ids = new String[nbProc];

              for (int i=0; i < procs.size(); i++) {
                uuids[i] = (String)procs.elementAt(i);
              }

              // Processes: recup value/OID/uuids ...
              int indice = 0;
              for (int i=0; i<nbSel; i++) {
                VPM1QueryResult rset = (VPM1QueryResult)res.elementAt(i);
                Vector infos = rset.getPart();
                int nbVal = 0;
                if (infos!=null) {
                  nbVal = infos.size();
                }
                PNOTrace.println("nbVal = " + nbVal);
                Vector info = null;
                for (int j=0; j<nbVal; j++) {
                  info = (Vector)infos.elementAt(j);
                  ids[indice] = _Father.getId(_Attribute._Type, info);
                  ++indice;
                }
              }
            }

            // add all selected items to the list
            for (int i=0; i<uuids.length; i++) {
              PNOTrace.println(ids[i]+ " " + uuids[i]);

              // Getting id or COID value ...
              String item = ids[i];
              // In COID mode the shown item is the id the service computes from the parent object,
              // its type, the attribute name and the uuid, rather than the selection id.
              if (_Attribute._IsCoid) {
                item = vpmPNOServices.getId(_Father._OID, _Father._POtype, _Attribute.getName(), uuids[i]);
              }

              // Only items not already present are added, and each one's uuid is appended to _OID
              // so the list tail and _OID stay parallel.
              if (Arrays.binarySearch(items, item) < 0) {
                // item is not in the list
                list.add(item);
                _OID.add(uuids[i]);
                added = true;
              }
            }

            // The icon and listener are updated only when at least one new item went in.
            if (added) manageItems();
          }
        }
        else if (_comp instanceof TextField) {

          // A text field holds one object, so a paste replaces both the text and the whole of
          // _OID.
          String id = _Father.getSelectionId(_Attribute._Type);
          if (id==null || id.equals("")) return;
          else {
            String uuid = _Father.getSelectedUUID(_Attribute._Type);
            PNOTrace.println(id + " " + uuid);
            ((TextField)_comp).setText(id);
            _OID.clear();
            _OID.add(uuid);
          }
        }
      }
      // Remove ...
      else if (event.getActionCommand().equals(_Str_Remove)) {

        if (_multi) {

          List list = (List)_comp;
          int indices[] = list.getSelectedIndexes();
          // Loaded values without OIDs come first, so the OID index is shifted by this offset.
          int offset = list.getItemCount() - _OID.size();
          // Remove from the end so the remaining indexes stay valid
          for (int i=indices.length-1; i>=0; i--) {
            list.remove(indices[i]);
            // _OID holds one entry per list item from the offset onwards, in the same order.
            // When the attribute is not in COID mode, the constructor adds no OIDs.
            if (indices[i] >= offset) _OID.remove(indices[i] - offset);
          }

          // The attribute still counts as valuated after removal, because manageItems only ever
          // sets the flag.
          manageItems();
        }
        else {
          ((TextField)_comp).setText(null);
          // Clearing the field also drops its id, so getOID then returns null.
          _OID.clear();
        }
      }
      // Modifications ...
      else if (event.getActionCommand().equals(_Str_Modify)) {

        // A list here is the licence case: a licence dialog opens on the current items, and its
        // result comes back through handleLicencesSelection.
        if (_comp instanceof List) {

          String licences[] = ((List)_comp).getItems();

          VPM1PeopleAndOrgLicencesEditor dlg = new VPM1PeopleAndOrgLicencesEditor(CommonSupport.getMainFrame(), licences);
          dlg.addLicencesListener(this);
          dlg.addPOListener(_Listener);
        }
        else {
          // Otherwise the hidden expression dialog made in the constructor is shown, and its
          // result returns through expressionChanged.
          if (_ExpEdt!= null) {
            _ExpEdt.addPOListener(_Listener);
            _ExpEdt.setVisible(true);
          }
        }
      }
    }


    //  manage Multiple Items Addition ...


    public void manageItems() {

      PNOTrace.println("VPM1PeopleAndOrgAttributeEditor::manageItems");

      // Action applied on attribute ...
      if (_image!=null && !_valuated) {  // Valuation ...

        _valuated = true;
        if (_Attribute._Modifiable) {
          _image.setPath("Resources/checked.gif");
        }

        _AttributeListener.handleAttributeValuation();
      }
    }


    // -------------------------------- //
    // VPM1PeopleAndOrgAttributeEditor - handling mouse pressed //
    // -------------------------------- //

    public void mousePressed(MouseEvent event) {

      PNOTrace.println("VPM1PeopleAndOrgAttributeEditor::mousePressed");

      // Only the right button opens the popup, at a fixed offset of 10,10 from the component's
      // corner.
      if (event.getButton() == MouseEvent.BUTTON3) { // button 3
        if (_menu!=null) _menu.show(_comp, 10, 10);
      }
    }


    //  manage Listener Addition ...


    public void addVPM1PeopleAndOrgAttributeListener(VPM1PeopleAndOrgAttributeListener listener) {

      PNOTrace.println("VPM1PeopleAndOrgAttributeEditor::addVPM1PeopleAndOrgAttributeListener");

      // Replaces rather than adds: only one attribute listener is kept.
      _AttributeListener = listener;
    }


    //  manage Listener Addition ...


    public void addVPM1PeopleAndOrgListener(VPM1PeopleAndOrgListener listener) {

      PNOTrace.println("VPM1PeopleAndOrgAttributeEditor::addVPM1PeopleAndOrgListener");
      // Also a single slot; this listener is passed to the Modify dialogs and queried for
      // processes during Paste.
      _Listener = listener;
    }



    //
    // Get Attribute State ...
    //


    public boolean getValuated() {

      PNOTrace.println("VPM1PeopleAndOrgAttributeEditor::getValuated " + _valuated);
      return _valuated;
    }


    //
    // Check Attribute State ...
    //

    public boolean Changed() {

      PNOTrace.println("VPM1PeopleAndOrgAttributeEditor::Changed");

      boolean changed = false;

      // Multi-valued attributes always report unchanged here, and only single values are compared.
      // For example, a checkbox created checked from a default "1" and left alone returns "1",
      // which equals _initialValue, so it is unchanged.
      if (!_Attribute._MultiValue) {
        String crtValue = getValue();
        if (crtValue == null ? _initialValue != null : !crtValue.equals(_initialValue)) {
          changed = true;
        }
      }

      PNOTrace.println("VPM1PeopleAndOrgAttributeEditor::Changed " + changed);

      return changed;
    }


    //
    // Modify Licences Selection ...
    //


    public void handleLicencesSelection(VPM1PeopleAndOrgLicencesEvent evt) {

      PNOTrace.println("VPM1PeopleAndOrgAttributeEditor::handleLicencesSelection");

      // The list is rebuilt from the dialog's licences; _OID and the valuation icon are left as
      // they were.
      String[] licences = evt.getLicences();

      List list = (List)_comp;

      list.removeAll();
      for (int i=0; i<licences.length; i++) {
        list.add(licences[i]);
      }
    }


    //  Item Selection event ...


    public void itemStateChanged(ItemEvent event) {

      PNOTrace.println("VPM1PeopleAndOrgAttributeEditor::itemStateChanged");

      // Action applied on attribute ...
      if (_comp instanceof Choice) {
        _valuated = true;
        if (_image!=null) {
          _image.setPath("Resources/checked.gif");
        }

        if (_AttributeListener!=null) {
          _AttributeListener.handleAttributeValuation();
        }
      }
    }


    // ---------------------------------------------- //
    // Expression modifiee :     //
    // ---------------------------------------------- //

    public void expressionChanged(VPM1PeopleAndOrgExpressionEvent evt) {

      PNOTrace.println("VPM1PeopleAndOrgAttributeEditor::expressionChanged");

      // The edited stream is rendered back to a single string and written to the field, and
      // getValue then returns that string.
      VPM1QueryStream stream = evt.getQueryData();
      VPM1QueryExpression queryExpr = new VPM1QueryExpression(stream);
      String expression = queryExpr.toString(true);
      PNOTrace.println("expression = " + expression);
      ((TextField)_comp).setText(expression);

    }


    // ---------------------------------------------- //
    // Propage l entite du cluster :    //
    // ---------------------------------------------- //

    public void setCluster(VPM1Entity entity) {

      PNOTrace.println("VPM1PeopleAndOrgAttributeEditor::setEntity");
      // The entity is kept and passed on to the expression dialog when one exists.
      _Entity = entity;
      // Pas forcemnt d expr.
      if ( _ExpEdt != null) {
        _ExpEdt.setCluster(_Entity);
      }

    }


    // ---------------------------------------------- //
    // Rend la requete sous forme (espece) de tableau//
    // ---------------------------------------------- //

    public String[] getQueryStream() {

        PNOTrace.println("VPM1PeopleAndOrgAttributeEditor::getQueryStream");
        // Only an editor built for a single-valued expression attribute has an expression dialog
        // to delegate to.
        return _ExpEdt.getQueryStream();
    }


// ---------------------------------------------- //
// Rend le composant sensitif ou non      //
// ---------------------------------------------- //

  public void setEnabled(boolean flag) {
    PNOTrace.println("VPM1PeopleAndOrgAttributeEditor::setEnbled (" + flag + ")");
    // The value component and its label are toggled with the same flag; the menu and mouse
    // listeners stay attached.
    if (_comp != null) {
      _comp.setEnabled(flag);
    }
    if (_lab != null) {
      _lab.setEnabled(flag);
    }
  }
}
