/*
 * Supplies the specification chooser: a panel with a search field, a GO button and three optional
 * checkboxes that fill the available list, either from a server query keyed on the configured view
 * uuid or from a preloaded list. Callers pass in the uuid, a domain, a date/range filter and a
 * common condition, and the checkbox for each of the last two shows only when its values are
 * non-empty and the domain is set. Checking one makes it the active filter in _filter. On GO, the
 * candidate list is checked and sent through the config server's variant-effectivity filter before
 * it replaces the available list, and the button tooltip shows the proposed and applied filter and
 * domain. A popup on the selected tree toggles a spec's not flag, except when the chooser serves
 * as a filter.
 */
package com.lanvebex.vpm.config.boxes.chooser;

import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.impl.CfgTraces;
import com.lanvebex.vpm.config.interfaces.CfgItfSpecification;
import com.lanvebex.vpm.config.objects.LazySpecification;
import com.lanvebex.vpm.config.services.CfgMngSpecifications;
import com.lanvebex.vpm.config.services.CfgSOManager;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.infra.CfgSOSpecification;
import com.lanvebex.vpm.servercomm.config.ConfigServer;
import com.lanvebex.vpm.util.AppliUtilities;
import com.lanvebex.vpm.util.CfgUtilities;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;
import com.lanvebex.vpm.xswing.ArboMutableTreeNode;

import java.awt.BorderLayout;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.omg.CORBA.SystemException;

public class CfgViewChooserSpec extends CfgViewChooser implements ActionListener, ItemListener {

  /**
   * Trace channel; each public entry point pairs trace_in with trace_out.
   */
  private CfgTraces cfgTraces = CfgTraces.getInstance("CfgViewChooserSpec");

  /**
   * Message shown in the dialog when a GO query returns no specification.
   */
  private static final String _no_specs_for_criteria = CfgNLS.getNLS("no_specs_for_criteria");
  private static final String _specs = CfgNLS.getNLS("Specifications");
  /**
   * Configured view uuid of this chooser instance. A new uuid is compared against the one this
   * chooser held before.
   */
  private byte[] _uuid = null;

  private CATJOvalButton _queryButton = null;
  private JLabel _queryText = null;
  private JTextField _queryField = null;

  /**
   * List handed to initAvailableSpecs; while _initSpecsCB is checked, GO filters this list instead
   * of querying the server.
   */
  private Vector _initSpecs = null;
  public JCheckBox _initSpecsCB = null;

  private ConfigServer cfgServer = new ConfigServer();

  public JCheckBox _rangeDateCB = null;
  /**
   * Date/range values from setDateRange, offered through _rangeDateCB.
   */
  private NormalValue[] _rangeDate = null;

  public JCheckBox _commonConditionCB = null;
  /**
   * Common condition held in slot 0 of a one-element array, so it can be passed wherever a
   * NormalValue array is expected.
   */
  private NormalValue[] _commonCondition = null;
  /**
   * Filter that GO will apply: _rangeDate, _commonCondition or null, chosen by whichever of the
   * two checkboxes is checked.
   */
  private NormalValue[] _filter = null;
  /**
   * Filter last applied by a successful GO; reset sets it back to null.
   */
  public NormalValue[] _NVCurrentFilter = null;
  private String _domain = "";
  /**
   * Text forms of the applied filter and domain, shown under the proposed ones in the GO tooltip.
   */
  private String currentFilter = "";
  public String currentDomain = "";

  /**
   * When true, the not popup is suppressed and the inverse of this flag is passed to the spec
   * query.
   */
  public boolean usedforFilter = false;

  /**
   * Rebuilt on each showNotPopup call.
   */
  private JPopupMenu not_popup = null;

  public CfgViewChooserSpec() {
    this(null, false);
  }

  public CfgViewChooserSpec(boolean filter) {
    this(null, filter);
  }

  public CfgViewChooserSpec(byte[] cv_uuid) {
    this(cv_uuid, false);
  }

  /**
   * @param cv_uuid
   *            uuid of the configured view.
   * @param filter
   *            whether the chooser is used for a filter.
   */

  public CfgViewChooserSpec(byte[] cv_uuid, boolean filter) {
    // The three checkboxes start hidden; reset, setDomain, setDateRange, setCommonCondition and
    // initAvailableSpecs decide when each shows.
    super();


    usedforFilter = filter;
    setObjectsName(_specs);
    setAvailableTitle(CfgNLS.getNLS("AvailableSpecs"));
    setSelectedTitle(CfgNLS.getNLS("SelectedSpecs"));

    _queryButton = new CATJOvalButton(CfgNLS.getNLS("GO"));
    _queryButton.addActionListener(this);

    _queryText = new JLabel(CfgNLS.getNLS("Searchwith"));
    _queryField = new JTextField(20);

    _initSpecsCB = new JCheckBox(CfgNLS.getNLS("InitSpecs"));
    _initSpecsCB.addItemListener(this);

    _rangeDateCB = new JCheckBox(CfgNLS.getNLS("RangeDate"));
    _rangeDateCB.addItemListener(this);

    _commonConditionCB = new JCheckBox(CfgNLS.getNLS("CommonConditionNV"));
    _commonConditionCB.addItemListener(this);

    JPanel styledPane = new JPanel();


    _initSpecsCB.setVisible(false);
    _rangeDateCB.setVisible(false);
    _commonConditionCB.setVisible(false);


    styledPane.add(_initSpecsCB);

    styledPane.add(_rangeDateCB);

    styledPane.add(_commonConditionCB);


    JPanel otherPane = new JPanel();
    otherPane.add(_queryText);
    otherPane.add(_queryField);
    otherPane.add(_queryButton);

    JPanel basePane = new JPanel(new BorderLayout());

    basePane.add(styledPane, BorderLayout.NORTH);
    basePane.add(otherPane, BorderLayout.SOUTH);


    // initView places basePane into the layout built by the parent chooser.
    initView(basePane);

    // compare with the previous uuid until one array runs out; a difference clears the list
    try {
      // The loop ends only by an exception: running past either array means every compared byte
      // matched (old {1,2} and new {1,2,3} count as equal), while a mismatch or a null array lands
      // in the general handler and clears the list.
      int i = 0;
      while (true) {
        if (_uuid[i] != cv_uuid[i])
          throw new Exception();
        i++;
      }
    } catch (ArrayIndexOutOfBoundsException e) {

    } catch (Exception e) {
      setAvailable(new Vector());
    }
    _uuid = cv_uuid;

  }

  /**
   * Restores the chooser for a new use: each filter checkbox is shown only if its values are
   * non-empty and a domain is set, and both are unchecked.
   */
  public void reset() {
    cfgTraces.trace_in("CfgViewChooserSpec - reset");

    if (_rangeDateCB != null) {
      if (_rangeDate != null && _rangeDate.length > 0 && !isRangeDateArrayEmpty(_rangeDate) && !_domain.equals("")) {
        _rangeDateCB.setVisible(true);
        // Unchecking a checked box fires itemStateChanged, which sets _filter to null; a box that
        // was already unchecked fires nothing.
        _rangeDateCB.setSelected(false);
      } else {
        _rangeDateCB.setVisible(false);
        _rangeDateCB.setSelected(false);
      }
    }

    if (_commonConditionCB != null) {
      if (_commonCondition != null && _commonCondition.length > 0 && !isRangeDateArrayEmpty(_commonCondition) && !_domain.equals("")) {
        _commonConditionCB.setVisible(true);
        _commonConditionCB.setSelected(false);
      } else {
        _commonConditionCB.setVisible(false);
        _commonConditionCB.setSelected(false);
      }
    }

    currentFilter = "";
    currentDomain = "";

    cfgTraces.trace_out();

    if (_queryButton != null) {
      _queryButton.setToolTipText("");
    }

    _NVCurrentFilter = null;

    // The available list is emptied, so the next GO starts from nothing.
    setAvailable(new Vector(0));
  }

  /**
   * Only a non-empty vector is taken; null or empty leaves the current list and the checkbox as
   * they were.
   */
  public void initAvailableSpecs(Vector specs) {
    cfgTraces.trace_in("CfgViewChooserSpec - initAvailableSpecs");

    if (specs != null && specs.size() > 0) {
      _initSpecs = specs;
      setAvailable(_initSpecs);
      _initSpecsCB.setVisible(true);
      // Checking the box fires itemStateChanged, which locks and clears the query field, so GO
      // filters this list.
      _initSpecsCB.setSelected(true);

    }
    cfgTraces.trace_out();

  }

  public byte[] getUUID() {
    return _uuid;

  }

  /**
   * Keeps the two filter checkboxes mutually exclusive and keeps _filter and the tooltip in step
   * with them; the init-specs box only locks or unlocks the query field.
   */
  public void itemStateChanged(ItemEvent ie) {
    cfgTraces.trace_in("CfgViewChooserSpec - itemStateChanged");

    ItemSelectable is = ie.getItemSelectable();
    if (is == _rangeDateCB) {

      if (ie.getStateChange() == java.awt.event.ItemEvent.SELECTED) {

        // The other box must be unchecked before _filter is set: its DESELECTED event runs this
        // method again and sets _filter to null, which the next line then overwrites.
        _commonConditionCB.setSelected(false);
        _filter = _rangeDate;
        if (_queryButton != null)
          _queryButton.setToolTipText(constructToolTipText(NVtoString(_filter), _domain, currentFilter, currentDomain));
      } else if (ie.getStateChange() == java.awt.event.ItemEvent.DESELECTED) {

        _filter = null;
        if (_queryButton != null)
          _queryButton.setToolTipText(constructToolTipText("", "", currentFilter, currentDomain));
      }
    }

    else if (is == _commonConditionCB) {
      if (ie.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
        _rangeDateCB.setSelected(false);
        _filter = _commonCondition;
        if (_queryButton != null)
          _queryButton.setToolTipText(constructToolTipText(NVtoString(_filter), _domain, currentFilter, currentDomain));
      } else if (ie.getStateChange() == java.awt.event.ItemEvent.DESELECTED) {

        _filter = null;
        if (_queryButton != null)
          _queryButton.setToolTipText(constructToolTipText("", "", currentFilter, currentDomain));
      }
    }

    else if (is == _initSpecsCB) {
      if (ie.getStateChange() == java.awt.event.ItemEvent.SELECTED) {

        // The search text is cleared and locked because GO ignores it while the preloaded list is
        // in use.
        _queryField.setEditable(false);
        _queryField.setText("");
        _queryText.setVisible(true);
      } else if (ie.getStateChange() == java.awt.event.ItemEvent.DESELECTED) {
        _queryField.setEditable(true);
      }
    }

    cfgTraces.trace_out();
  }

  /**
   * An empty domain hides and unchecks the range/date checkbox; only that checkbox is re-evaluated
   * here, not the common-condition one.
   */
  public void setDomain(String domain) {
    cfgTraces.trace_in(new StringBuffer().append("CfgViewChooserSpec -- setDomain --").append(domain).toString());
    
    _domain = domain;

    if (_rangeDateCB != null) {
      if (_rangeDate != null && _rangeDate.length > 0 && !isRangeDateArrayEmpty(_rangeDate) && !_domain.equals("")) {
        _rangeDateCB.setVisible(true);
      } else {
        _rangeDateCB.setVisible(false);
        _rangeDateCB.setSelected(false);
      }

      if (_queryButton != null) {
        // The tooltip shows a proposed filter only while the range/date box is both visible and
        // checked; otherwise it is blanked.
        if (_rangeDateCB.isVisible() && _rangeDateCB.isSelected()) {
          _filter = _rangeDate;
          _queryButton.setToolTipText(constructToolTipText(NVtoString(_filter), _domain, currentFilter, currentDomain));
        } else
          _queryButton.setToolTipText("");
      }
    } //end _rangeDateCB != null

    cfgTraces.trace_out();
  }

  /**
   * Stores the condition in slot 0, creating the one-element array on first use and reusing it
   * afterwards.
   */
  public void setCommonCondition(NormalValue commonCondt) {
    cfgTraces.trace_in("CfgViewChooserSpec -- setCommonCondition --");
    
    
    if ( (_commonCondition==null) || (_commonCondition.length ==0))
    	{
    	 _commonCondition = new NormalValue[1];     
    	}
    
    _commonCondition[0] = commonCondt;

    if (_commonConditionCB != null) {
      // A null condition leaves the slot empty, so isRangeDateArrayEmpty returns true and the box
      // is hidden and unchecked.
      if (_commonCondition != null && !isRangeDateArrayEmpty(_commonCondition) && !_domain.equals("")) {
        _commonConditionCB.setVisible(true);
      } else {
        _commonConditionCB.setVisible(false);
        _commonConditionCB.setSelected(false);
      }
      if (_queryButton != null) {
        if (_commonConditionCB.isVisible() && _commonConditionCB.isSelected()) {
          _filter = _commonCondition;
          _queryButton.setToolTipText(constructToolTipText(NVtoString(_filter), _domain, currentFilter, currentDomain));
        } else
          _queryButton.setToolTipText("");
      }
    } //end _commonConditionCB != null

    cfgTraces.trace_out();
  }

  // transforms the normal values to a string separated by HTML line breaks

  public String NVtoString(NormalValue[] nv) {
    // For two values a and b the result is "a <br> b <br> "; null or empty input gives an empty
    // string.
    String res = "";
    if ((nv == null) || (nv.length == 0)) {
      return "";
    }

    for (int i = 0; i < nv.length; i++) {
      res = res.concat(CfgUtilities.NVToString(nv[i])+ " <br> ");
    }

    return res;
  }

  /**
   * Builds the HTML tooltip. NVtoString output already ends with a break, so an extra "<br>" is
   * added only when a filter string is empty, keeping the domain on its own line either way.
   */
  public String constructToolTipText(String filter, String domain, String currentFilter, String currentDomain) {

    String res = "<html>".concat(CfgNLS.getNLS("ProposedFilter") + ": " + filter);
    if (filter.equals(""))
      res = res.concat("<br>");
    res = res.concat(CfgNLS.getNLS("ProposedDomain") + ": " + domain).
      concat("<br>").
      concat("<br>").
      concat(CfgNLS.getNLS("CurrentFilter") + ": " + currentFilter);
    if (currentFilter.equals(""))
      res = res.concat("<br>");
    res = res.concat(CfgNLS.getNLS("CurrentDomain") + ": " + currentDomain).concat("</html>");

    return res;
  }

  /**
   * rangeDate must not be null, since its length is traced before any null check.
   */
  public void setDateRange(NormalValue[] rangeDate) {
    cfgTraces.trace_in("CfgViewChooserSpec -- setDateRange --");
    
    _rangeDate = rangeDate;
    cfgTraces.trace("length of Date/Range" + rangeDate.length);

    if (_rangeDateCB != null) {
      if (_rangeDate != null && _rangeDate.length > 0 && !isRangeDateArrayEmpty(_rangeDate) && !_domain.equals("")) {

        _rangeDateCB.setVisible(true);
      } else {
        _rangeDateCB.setVisible(false);
        _rangeDateCB.setSelected(false);
      }
      if (_queryButton != null) {
        if (_rangeDateCB.isVisible() && _rangeDateCB.isSelected()) {
          _filter = _rangeDate;
          _queryButton.setToolTipText(constructToolTipText(NVtoString(_filter), _domain, currentFilter, currentDomain));
        } else
          _queryButton.setToolTipText("");
      }
    } //end _rangeDateCB != null
    cfgTraces.trace_out();
  }

  /**
   * Same comparison as the constructor: the available list is cleared when the new uuid differs or
   * either array is null, and kept when one array is a prefix of the other.
   */
  public void setUUID(byte[] cv_uuid) {
    cfgTraces.trace_in("setUUID -- Welcome --");
    
    int i = 0;
    try {
      while (true) {
        if (_uuid[i] != cv_uuid[i])
          throw new Exception();
        i++;
      }
    } catch (ArrayIndexOutOfBoundsException e) {

    } catch (Exception e) {
      setAvailable(new Vector());

    }
    _uuid = cv_uuid;
    cfgTraces.trace_out();
  }

  public void setSelectedSpecs(Vector vect) {
    cfgTraces.trace_in("setSelectedSpecs -- Welcome --");

    // A null vector is replaced by an empty one, so the selected list is cleared rather than left
    // unchanged.
    if (vect == null) {
      cfgTraces.trace("attempt to set a null vector -> construct an empty vector");
      vect = new Vector();
    }
    cfgTraces.trace(vect.toString());
    
    setSelected(vect);
    cfgTraces.trace_out();

  }

  /**
   * Returns true when every entry is null or empty by CfgUtilities.isNVEmpty; a zero-length array
   * also gives true. rd must not be null.
   */
  public boolean isRangeDateArrayEmpty(NormalValue[] rd) {
    NormalValue nv = null;
    for (int i = 0; i < rd.length; i++) {
      nv = rd[i];
      if (nv != null && !CfgUtilities.isNVEmpty(nv)) {
        return false;
      }
    } //end for

    return true;
  }

  public Vector checkVariantEff(Vector vect, NormalValue[] nv, String dom) {

    cfgTraces.trace_in("CfgViewChooserSpec:checkVariantEff -- Welcome --");

    // The guard reads the _domain field, not dom; when it fails, the input list is returned as it
    // is.
    if (((nv != null) && (nv.length > 0) && (!isRangeDateArrayEmpty(nv)) && (!_domain.equals("")))) {
      Node[] nodes = null;
      
      try {
        CommonSupport.showWaitingCursor();

        // The root node carries only this chooser's configured view uuid, which identifies the
        // view for the server filter.
        Node rcvPrd = AppliUtilities.createNode("", "ENOVIA_VPMProductRootClass");
        rcvPrd.UUID = getUUID();

        String msg = "";

        // Each normal value is checked and the messages joined; any message stops the server call
        // and is shown to the user.
        for (int i = 0; i < nv.length; i++) {
          msg = msg.concat(checkNormalValues(nv[i]));
        }

        if (msg.equals(""))
          nodes = cfgServer.filterSpecs(rcvPrd, SOVectorToNodes(vect), nv, dom, true);
        else
          CommonSupport.sendNonAckMessage(1, msg);
      } catch (ENOVGeneralException e) {
        e.printStackTrace();
      } catch (SystemException e) {
        e.printStackTrace();
      }
      // Reached after either caught exception too; nodes is then still null, so null is returned,
      // just as when a check message blocked the call.
      CommonSupport.hideWaitingCursor();
      vect = NodeToSOVector(nodes);

      cfgTraces.trace_out();
      return vect;

    } else {
      System.out.println("ERROR: either domain or range/date info not available - returning original list");
      return vect;
    }
  }

  /**
   * Turns specifications into nodes that carry only a uuid. A LazySpecification gives its own spec
   * uuid, with the full spec's SpecUid attribute used when that is null; any other element is cast
   * to CfgSOSpecification and read directly. A null vector gives null.
   */
  public static Node[] SOVectorToNodes(Vector vect) {

    Node[] nodes = null;
    byte[] uuid = null;
    CfgItfSpecification spec = null;

    if (vect != null) {
      nodes = new Node[vect.size()];
      for (int i = 0; i < vect.size(); i++) {

        spec = (CfgItfSpecification) vect.elementAt(i);
        LazySpecification lz = null;
        if (spec instanceof LazySpecification) {
          lz = (LazySpecification) spec;
          if (lz != null) {
            uuid = lz.getSpecUUID();
            if (uuid == null)
              uuid = CfgSOManager.getByteArrayValue((CfgSOSpecification) lz.getFullSpec(), "SpecUid");
          }
        } else
          uuid = CfgSOManager.getByteArrayValue((CfgSOSpecification) spec, "SpecUid");

        nodes[i] = AppliUtilities.createNode("", "");
        nodes[i].UUID = uuid;
      }
    }
    return nodes;

  }

  /**
   * check Normal Values
   * @param n
   *            NormalValue the normal value to check.
   * @return <code>String</code> the error message.
   */

  public String checkNormalValues(NormalValue n) {

    // Returns one translated message per problem found, or an empty string when the value passes.
    String msg = "";
    Date fromDate = null;
    Date toDate = null;

    // -99 is only the starting value; each range entry sets both ranks before they are read.
    int fromRange = -99;
    int toRange = -99;

    if (n.optionalDate != null && n.optionalDate.length > 0) {
      for (int i = 0; i < n.optionalDate.length; i++) {
        DateCorba from = n.optionalDate[i].fromDate;
        DateCorba to = n.optionalDate[i].toDate;

        // an end date needs a start date

        if (from == null && to != null)
          msg = msg.concat(CfgNLS.getNLS("noStartValue") + " \n ");

        if (from != null) {
          fromDate = VpmUtilities.createDate(from.year, from.month, from.day, from.hour, from.min, from.sec);
        }

        // A year of -1 marks an end date as unset, so no order check is done for that entry.
        if (to != null && to.year != -1) {
          toDate = VpmUtilities.createDate(to.year, to.month, to.day, to.hour, to.min, to.sec);
        } else {
          toDate = null;
        }

        // fromDate carries over between entries. An entry without its own start date can
        // be compared with a start date from an earlier entry.
        if (fromDate != null && toDate != null && fromDate.after(toDate)) {
          msg = msg.concat(CfgNLS.getNLS("rightDateMinusThanLeftDate") + " \n ");

        }

      }
    }

    if (n.optionalRange != null && n.optionalRange.length > 0) {

      for (int i = 0; i < n.optionalRange.length; i++) {
        fromRange = n.optionalRange[i].fromRank;
        toRange = n.optionalRange[i].toRank;

        // A toRank of -1 means no end rank; only the start rank must then be positive. For
        // example, from 0 to -1 gives rangeValueGreaterThanZero.
        if (toRange == -1) { // to specified empty
          if (fromRange <= 0)
            msg = msg.concat(CfgNLS.getNLS("rangeValueGreaterThanZero") + "\n");
        }
        // to specified not empty
        else {
          // For from -1 to 3 this check and the missing-start check below both add a message; for
          // from 5 to 3 only the order check does.
          if (fromRange <= 0 || toRange <= 0)
            msg = msg.concat(CfgNLS.getNLS("rangeValueGreaterThanZero") + "\n");
          // an end rank needs a start rank
          if (toRange >= 0 && fromRange < 0)
            msg = msg.concat(CfgNLS.getNLS("noStartValue") + " \n ");

          if (fromRange > toRange)
            msg = msg.concat(CfgNLS.getNLS("rightRangeMinusThanLeftRange") + " \n ");

        }

      }
    }

    return msg;

  }

  /**
   * Null nodes, as returned after a failed or blocked filter, give null; otherwise the
   * specifications are fetched by the nodes' uuids.
   */
  public Vector NodeToSOVector(Node[] nodes) {
    Vector vect = null;
    if (nodes != null) {
      byte[][] uuids = new byte[nodes.length][];
      for (int i = 0; i < nodes.length; i++) {
        uuids[i] = nodes[i].UUID;
      }
      vect = CfgMngSpecifications.retrieve(uuids);
    }
    return vect;
  }

  public Vector getSelectedSpecs() {
    cfgTraces.trace_in("getSelectedSpecs -- Welcome --");
    
    Vector toReturn = getSelected();
    cfgTraces.trace(toReturn.toString());
    cfgTraces.trace_out();
    return toReturn;
  }

  /**
   * The parent handles its own buttons first; the rest runs only for GO.
   */
  public void actionPerformed(ActionEvent ae) {
    cfgTraces.trace_in("actionPerformed -- Welcome --");

    super.actionPerformed(ae);
    if (ae.getSource().equals(_queryButton)) {
      // If the InitSpecsCB is checked, the specs returned are the
      // initAvailable 
      if (_initSpecsCB.isSelected()) {
        // Filters the preloaded list and shows the result; a null result, from a failed or blocked
        // filter, leaves the list and the applied filter as they were.
        Vector initSpecs = _initSpecs;
        Vector tmp = checkVariantEff(_initSpecs, _filter, _domain);
        if (tmp != null) {
          initSpecs = tmp;
          setAvailable(initSpecs);
          // When no filter applies, checkVariantEff returns the same list, so these fields record
          // whatever _filter and _domain held, which may be null or empty.
          _NVCurrentFilter = _filter;
          currentFilter = NVtoString(_filter);
          currentDomain = _domain;
          _queryButton.setToolTipText(constructToolTipText(NVtoString(_filter), _domain, currentFilter, currentDomain));
        }
      } else {
        // Query only when a configured view uuid is set
        Vector result = null;
        // Without a configured view uuid no query is sent and the empty result brings up the
        // no-spec dialog.
        if (_uuid != null) {
          String queryPattern = _queryField.getText();
          // An empty pattern becomes "*", so a blank search asks for every specification.
          if (queryPattern.equals(""))
            queryPattern = "*"; // set to '*' if empty
          cfgTraces.trace("queryPattern = " + queryPattern);
          // A null answer becomes an empty vector, so the size check below can always run.
          result = CfgMngSpecifications.retrieveEx(_uuid, queryPattern, ! usedforFilter);
          if (null == result) result = new Vector();
        } else {
          cfgTraces.trace("No CV uuid set !!! Returning empty list !!!");
          result = new Vector();
        }

        cfgTraces.trace("Number of specs returned : " + result.size());

        // Only a non-empty query result is filtered; an empty one brings up the dialog and leaves
        // the available list unchanged.
        if (result.size() == 0)
          CATJOvalButtonPane.showMessageDialog(this,
            _no_specs_for_criteria,
            CfgNLS.getNLS("No_spec_found_message"),
            JOptionPane.INFORMATION_MESSAGE);
        else {
          Vector tmp = null;
          tmp = checkVariantEff(result, _filter, _domain);
          if (tmp != null) {
            result = tmp;
            _NVCurrentFilter = _filter;
            currentFilter = NVtoString(_filter);
            currentDomain = _domain;
            _queryButton.setToolTipText(constructToolTipText(NVtoString(_filter), _domain, currentFilter, currentDomain));
          } else { // checkVariantEff returned null, so do not show specs any more.
            result.clear();
          }
          setAvailable(result);
        }
      }
    }
    cfgTraces.trace_out();
  }


  /**
   * Offers exactly one menu item, add-not or remove-not, depending on the spec's current flag. It
   * acts only on a tree node under the pointer whose element in the selected model is a
   * CfgSOSpecification.
   */
  public void showNotPopup(final MouseEvent a_arg0) {
    if (usedforFilter)
    {
      return;
    }   
    
    JTree l_tree = (JTree)a_arg0.getSource();
    TreePath l_path = l_tree.getPathForLocation(a_arg0.getX(),a_arg0.getY());
    if (null == l_path)
    {
      return;
    }    
    
    ArboMutableTreeNode l_selectednode = null;
    l_selectednode = (ArboMutableTreeNode)l_path.getLastPathComponent();
     
    Object l_obj = this.getSelectedModel().getElement(l_selectednode);
    if ( ! (l_obj instanceof CfgSOSpecification) )
    {
     return; 
    }
    final CfgSOSpecification spec = (CfgSOSpecification)l_obj;
    final ArboMutableTreeNode node = l_selectednode ;
    not_popup = new JPopupMenu();
    JMenuItem mi_not = new JMenuItem(CfgNLS.getNLS("spec_add_not"));
    mi_not.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent arg0)
      {
        // The node is removed and the spec added back so the tree rebuilds it with the new flag,
        // then the new node is expanded.
        spec.setNot(true);
        getSelectedModel().remove(node);
        ArboMutableTreeNode atree = getSelectedModel().add(spec);
        expand(atree, getSelectedTree());
      }
    });

    JMenuItem mi_notremove = new JMenuItem(CfgNLS.getNLS("spec_remove_not"));
    mi_notremove.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent arg0)
      {
        spec.setNot(false);
        getSelectedModel().remove(node);
        ArboMutableTreeNode atree = getSelectedModel().add(spec);
        expand(atree, getSelectedTree());
      }
    });
    // Both items are built, but only the one that flips the current flag goes into the menu.
    boolean isnot = spec.getNot();
    if ( ! isnot )
    {
      not_popup.add(mi_not);
    }
    else
    {
      not_popup.add(mi_notremove);
    }
    not_popup.show(a_arg0.getComponent(),a_arg0.getX(),a_arg0.getY());
  }

}
