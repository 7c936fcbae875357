/*
 * Turns the delimited text of an expand into a tree of PENode and PELeaf objects under one root
 * node. The first three characters of the first text set the field separator, the reference marker
 * and the instance marker. Reference records become typed leaves in _refs, indexed by their id.
 * Instance records copy a reference, attach it under a father already held in _nodes, and take its
 * transformation, document, display properties and selection flag. Callers feed one or more texts
 * to buildTree and then call build(), which finishes every node and stores the locked nodes in
 * dataObjectStore under a key it publishes.
 */
package com.lanvebex.expand;

import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.byteToStringService;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.databackend.dataType.EnvironmentIF2;
import com.lanvebex.catweb.databackend.dataType.KeywordValue;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.resourcemanager.TreeServices;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.documents.CDMDocument;
import com.lanvebex.catweb.documents.Document;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.regex.Pattern;

import org.xml.sax.SAXException;

/**
 * <br>
 * Builds the PENode tree from an expand result string.
 * <br>
 */

public class ExpandVpm {
  /**
   * Prints a leaf, then for a PENode recurses into each child with the level raised by one, so l
   * is the depth of the children being printed; a node whose child array is null prints "no
   * Children" instead.
   */
  public static void dumpTree(int l, PELeaf e) {
    System.out.println(e + " " + ((CDMAUuid) e.getUuid()).toFullStringWithClink());
    if (e instanceof PENode) {
      l++;
      PELeaf[] children = ((PENode) e).getChildren();
      if (children == null) System.out.println("no Children");
      else
        for (int i = 0; i < children.length; i++) {
          System.out.print("l=" + l + " child[" + i + "]=");
          dumpTree(l, children[i]);
        }
    }
  }

  protected static final String NULL_STR = "";
  protected static final String CATCON = "CATCON";
  protected static final String PART_LIST = "PART_LIST";
  protected static final String FEAT = "FEAT";
  protected static final String DOC = "DOC";
  public final static String VPMCustomAttrBgColor = "VPMCustomAttrBgColor";
  public final static String VPMCustomAttrIconPath = "VPMCustomAttrIconPath";

  /**
   * Shared by all instances: a dynamic property whose keyword equals it is not appended to the
   * node name, and while it is null every value is appended.
   */
  protected static String separator = null;
  protected boolean customAttRequired = false;
  protected static final int IsPart = 1;
  protected static final int IsDoc = 2;
  protected static final int IsFeat = 3;
  protected static final int IsModel = 4;
  protected static final int REFS = 1000;
  protected static final int INTS = 2000;
  /**
   * The separator characters, read from the first three characters of the tree string.
   */
  protected String fieldSeparator = null;
  /**
   * Second character of the first tree string; with instMarker it splits record text into single
   * records.
   */
  protected String refMarker = null;
  /**
   * Third character of the first tree string; a piece that starts with it is parsed as instances.
   */
  protected String instMarker = null;
  protected int _state;
  /**
   * Reference leaves indexed by the numeric id of their record; unused indices hold null, and
   * instance records look up their reference here.
   */
  protected ArrayList _refs = new ArrayList();
  /**
   * Wraps the root; its node stays null until buildRoot or verifyRoot creates it.
   */
  protected LocalNode _noderoot = new LocalNode();
  /**
   * Instance wrappers indexed by instance number, so later records can name them as father;
   * fatherid 0 means the root, and build() skips index 0.
   */
  protected ArrayList _nodes = new ArrayList();
  /**
   * Instances whose locked field is non-zero; build() publishes them, and neither build() nor
   * init() empties this list.
   */
  protected ArrayList _selectednodes = new ArrayList();
  /**
   * Instances whose level is below this value get an empty child array instead of null.
   */
  protected int _Level;
  protected PELeaf[] _NoChildren = new PELeaf[0];

  /**
   * Once true, a later buildTree text without a leading instance marker is still parsed as
   * instances.
   */
  protected boolean _binst = false;
  protected int _NbNodeToRefresh = 0;
  protected ArrayList CLinksToRefresh = null;
  protected int _Ier = 0;
  protected boolean _RefreshNeeded = false;
  protected String _ShortMsg = "";
  protected String _LongMsg = "";
  protected String _GraphId = "";
  protected boolean _ModifNotCommited = false;
  /**
   * Expand status asked for before the root existed; -1 means none was asked for.
   */
  protected int _rootIV = -1;

  /**
   * Static caches shared by every ExpandVpm: colorHash maps a colour number to one reused
   * "Color-N" string, iconHash maps an icon path to one reused string.
   */
  private static Hashtable colorHash = new Hashtable();
  private static Hashtable iconHash = new Hashtable();

  public String getGraphId() {
    return this._GraphId;
  }

  public int getIer() {
    return this._Ier;
  }

  public boolean getRefreshNeeded() {
    return this._RefreshNeeded;
  }

  public String getShortMsg() {
    return this._ShortMsg;
  }

  public String getLongMsg() {
    return this._LongMsg;
  }

  public boolean getModifNotCommited() {
    return this._ModifNotCommited;
  }

/**
 * Construct a new empty ExpandVpm.
 */
  public ExpandVpm() {
    System.out.println("== new ExpandVpm ==");
  }

  public PENode getRoot() {
    return (PENode) this._noderoot.getNode();
  }

  public void setNbNodeToRefresh(int nb) {
    this._NbNodeToRefresh = nb;
  }

  public int getNbNodeToRefresh() {
    return this._NbNodeToRefresh;
  }

  public void setRoot(PENode root) {
    this._noderoot.setNode(root);
  }

  public void addCLinkToRefresh(String clink) {
    if (this.CLinksToRefresh == null) this.CLinksToRefresh = new ArrayList();
    this.CLinksToRefresh.add(clink);
  }

  public String[] getCLinksToRefresh() {
    String[] clinks = null;
    // Returns null, not an empty array, when no clink was added.
    if ((this.CLinksToRefresh != null) && (this.CLinksToRefresh.size() > 0)) {
      clinks = new String[this.CLinksToRefresh.size()];
      this.CLinksToRefresh.toArray(clinks);
    }
    return clinks;
  }

  public PELeaf[] getNodesToSelect() {
    PELeaf[] nodes = new PELeaf[this._selectednodes.size()];
    this._selectednodes.toArray(nodes);
    return nodes;
  }

/**
 * Reset the references, the nodes and the root of the <tt>ExpandVpm</tt>.
 */
  protected void init() {
    // The separator and markers are kept, so a later buildTree reuses them; the selected nodes
    // also survive.
    this._refs = null;
    this._refs = new ArrayList();
    this._nodes = null;
    this._nodes = new ArrayList();
    this._binst = false;
    this._noderoot = new LocalNode();
  }

/**
 * Initialize the level for the <tt>Expand</tt>.
 */
  public void setLevel(int level) {
    this._Level = level;
  }

/**
 * Build the local nodes and store the selected nodes under a new expand key.
 */
  public void build()
  {
    // Index 0 is skipped; every registered instance node is built before the root.
    for (int i = 1; i < this._nodes.size(); i++) {
      LocalNode ln = (LocalNode) this._nodes.get(i);
      if (ln != null)
      {
        ln.build();
      }
    }
    this._noderoot.build();
    // The key is made distinct by the current time in milliseconds and left in
    // TreeServices.expandSelectionKey, where the reader of dataObjectStore can find the selected
    // leaves.
    String key = "expandKey"+System.currentTimeMillis();
    PELeaf[] pesel = new PELeaf[this._selectednodes.size()];
    this._selectednodes.toArray(pesel);
    dataObjectStore.put(key, pesel);
    TreeServices.expandSelectionKey = key;
    // References and instance numbers are dropped, so a following buildTree numbers its records
    // afresh.
    this._refs.clear();
    this._nodes.clear();
    System.out.println("== ExpandVpm::build ==");
  }

  public void setNoChildren() {
    // When no root exists yet, verifyRoot needs a reference at index 1.
    verifyRoot();
    if (((PENode) this._noderoot.getNode()).getChildren() == null) ((PENode) this._noderoot.getNode()).setChildren(this._NoChildren);
  }

  public void setExpandStatus(int expandStatus) {
    // Without a root, the status is kept in _rootIV and applied later by buildRoot.
    if (this._noderoot.getNode() != null) vpmTreeServices.setExpandStatus((PENode) this._noderoot.getNode(), expandStatus);
    else this._rootIV = expandStatus;
  }

/**
 * Build the root PELeaf (head of the handled tree).
 */
  public void buildRoot(String value) throws SAXException
  {
    // The separator is taken from the first character only when none is known and no instance has
    // been registered.
    if ((this._nodes.size() == 0) && (fieldSeparator == null)) fieldSeparator = value.substring(0, 1);

    String[] values = value.split(Pattern.quote(fieldSeparator));

    int size;
    if (null == values) {
      System.out.println("== ExpandVpm::buildRoot PB ==");
      return;
    }

    PELeaf root = buildPELeaf(values[1]);
    // Attribute values sit at odd positions from 3; e.g. six fields give size 2 with {values[3],
    // values[5]}, and seven fields give size 3 with the last slot left empty.
    size = (values.length - 1) / 2;
    String[] attval = new String[size];
    attval[size - 1] = "";
    for (int i = 3, j = 0; i < values.length; i += 2, j++) {
      attval[j] = values[i];
    }

    PENode noderoot = (PENode) this._noderoot.getNode();
    if (noderoot == null) {
      noderoot = new PENode(root.getUuid(), root.getType(), null);
      this._noderoot.setNode(noderoot);
    }

    // An existing root stays the same object but takes the new type, uuid and attributes.
    noderoot.setType(root.getType());
    noderoot.setUuid(root.getUuid());
    noderoot.setAttributeValues(attval);

    // apply the expand status that was set before the root existed
    if (this._rootIV >= 0) vpmTreeServices.setExpandStatus(noderoot, this._rootIV);
  }

  private void verifyRoot() {
    if (this._noderoot.getNode() == null) {
      // Only the type of reference 1 is used; the uuid is built from fixed constant fields.
      PELeaf noderoot = (PELeaf) this._refs.get(1);
      CDMAUuid id = new CDMAUuid("catcon", "v", "p", "0101010101010101", "0101010101010101", null);

      PENode pn = new PENode(id, noderoot.getType(), null);
      this._noderoot.setNode(pn);
    }
  }

/**
 * Parse a tree string into references and instances.
 */
  public void buildTree(String value)
    throws SAXException
  {
    if (null == value) {
      return;
    }

    String[] lvalues;
    int k = 0;
    // On the first call the three leading characters set the markers; e.g. a text starting ";#@"
    // splits fields on ';' and its first piece after splitting on '@' is ";#".
    if ((null == this.fieldSeparator) || (null == this.refMarker) || (null == this.instMarker)) {
      this.fieldSeparator = value.substring(0, 1);
      this.refMarker = value.substring(1, 2);
      this.instMarker = value.substring(2, 3);
      // The field separator is split on as a literal. The markers are passed to split as regular
      // expressions, so a marker with regex meaning such as '|' or '.' would not split as a
      // literal.
      lvalues = value.split(this.instMarker);
      if ((null != lvalues) && (lvalues.length > 0)) {
        value = lvalues[k];
        lvalues[k] = null;
        // That leading header piece has two characters, separator and reference marker, so it is
        // skipped and the next piece holds the references.
        if ((value.length() == 2) || ((this.fieldSeparator.equals(value.substring(0, 1))) && (this.refMarker.equals(value.substring(1, 2))))) {
          k++;
          value = lvalues[k];
          lvalues[k] = null;
        }

        buildReferences(value);
        value = null;
        // Only the piece right after the references is parsed as instances; any later pieces are
        // not read.
        if (lvalues.length > k + 1) value = lvalues[(k + 1)];
        else
          return;
        this._binst = true;
      }

    }

    // From here both the first call's instance piece and a later call's whole text are handled; a
    // text starting with the instance marker switches to instance mode.
    verifyRoot();
    String mk = value.substring(0, 1);
    String smk = value.substring(1, 2);
    if (this.instMarker.equals(mk)) this._binst = true;

    if (this._binst) buildInstances(value);
    else {
      buildReferences(value);
    }
    // The root always ends with a non-null child array, empty if nothing was added.
    if (((PENode) this._noderoot.getNode()).getChildren() == null) ((PENode) this._noderoot.getNode()).setChildren(this._NoChildren);
    value = null;
    lvalues = null;
  }

  public PELeaf buildPELeaf(String val)
  {
    CDMAUuid id = vpmDataServices.toCDMAUuid(val);

    // The uuid's table name selects the type, and the uuid's environment must be one the type
    // knows.
    PEType type = vpmTypeServices.get(vpmPAMServices.CLASSIC_VPM1).getType(id.getCatab());
    String[] envs = type.getEnvironmentListforthisType();
    String lenv = id.getEnv();
    boolean found = false;
    for (int i = 0; i < envs.length; i++) {
      if (lenv.equals(envs[i])) {
        found = true;
        break;
      }
    }
    // An unknown environment is created once as a context and the list checked again; if it is
    // still absent, null is returned.
    if (!found) {
      EnvironmentIF2 eif = (EnvironmentIF2) type.getFrom().getEnvironmentIF();
      eif.createContext("CATCON", "All", lenv);
      envs = type.getEnvironmentListforthisType();
      for (int i = 0; i < envs.length; i++) {
        if (lenv.equals(envs[i])) {
          found = true;
          break;
        }
      }
      if (!found) {
        System.out.println("Table = " + id.getCatab() + "Env=" + lenv + " found=" + found);
        return null;
      }
    }
    PELeaf leaf = new PELeaf(id, type);
    return leaf;
  }

/**
 * Build the references.
 */
  public void buildReferences(String value) throws SAXException {
    int count = 0;
    try {
      // Splitting on both markers as a character class yields one record per piece; fields inside
      // a record split on the literal field separator.
      String[] lvalues = value.split("[" + this.instMarker + this.refMarker + "]");
      value = null;
      int id = 0;
      for (int j = 0; j < lvalues.length; j++) {
        String[] val = lvalues[j].split(Pattern.quote(this.fieldSeparator));
        lvalues[j] = null;
        // Pieces with fewer than three fields, such as empty ones between adjacent markers, are
        // skipped.
        if ((val.length < 3) || (val[0].length() <= 0)) continue;
        id = Integer.parseInt(val[0]);
        PELeaf jleaf = buildPELeaf(val[1]);
        count++;
        // Same layout as the root: e.g. "7;u;a;A;b;B" splits into six fields, so attsize is 2 and
        // the values are {A, B}.
        int attsize = (val.length - 1) / 2;
        String[] sattval = new String[attsize];
        sattval[(attsize - 1)] = "";
        for (int i = 3, k = 0; i < val.length; i += 2, k++) {
          if (val[i].length() == 0) sattval[k] = NULL_STR;
          else
            sattval[k] = new StringBuffer(val[i]).toString();
        }
        if (jleaf != null) jleaf.setAttributeValues(sattval);
        sattval = null;
        val = null;

        // The leaf is stored at index id, padding with nulls, so ids may arrive out of order; a
        // repeated id replaces the earlier leaf, and a failed leaf is stored as null.
        if (id == this._refs.size()) this._refs.add(jleaf);
        else {
          while (this._refs.size() < id + 1) this._refs.add(null);
          this._refs.set(id, jleaf);
        }
      }
    }
    catch (Exception e) {
      System.err.println("  exception: " + e.toString() + " val=" + value);
      e.printStackTrace();
      throw new SAXException("buildReferences " + e.toString(), e);
    }
    System.err.println("BuildReferences count=" + count);
  }

/**
 * Build the instances.
 */
  public void buildInstances(String value) throws SAXException {
    int ninstance;
    int count = 0;

    try {
      String[] lvalues = value.split("[" + this.refMarker + this.instMarker + "]");

      PELeaf leaf = null;
      for (int j = 0; j < lvalues.length; j++) {
        String[] val = lvalues[j].split(Pattern.quote(this.fieldSeparator));
        lvalues[j] = null;
        int l = val.length;

        // An instance record needs at least five fields: instance number, reference id, father
        // number, level and type.
        if (l < 5) continue;

        int input = 0;
        try {
          ninstance = Integer.parseInt(val[(input++)]);
        }
        catch (Exception e) {
          System.err.println("exception: " + e.toString() + " val=" + val[(input - 1)]);
          String em = "builInstances " + e.toString() + " val=" + val[(input - 1)];
          SAXException exception = new SAXException(em);
          e = null;
          throw exception;
        }

        if (input == 0) return;
        int id = Integer.parseInt(val[(input++)]);
        int fatherid = Integer.parseInt(val[(input++)]);
        int level = Integer.parseInt(val[(input++)]);

        leaf = (PELeaf) this._refs.get(id);
        // Records whose reference is missing or failed to build are skipped.
        if (leaf == null) continue;
        PELeaf instance = null;

        LocalNode father = null;
        // A father number above zero must name an instance registered earlier, so fathers come
        // before their children; a number past the end of _nodes throws and ends the whole parse.
        if (fatherid > 0) father = (LocalNode) this._nodes.get(fatherid);
        else father = this._noderoot;

        if (father == null) {
          System.out.println("// pb father !!!");
          continue;
        }

        String[] fattval = father.getNode().getAttributeValues();

        String type = val[(input++)];

        int kind = 0;
        kind = 4;

        // Kind follows the type text: longer than four and starting FEAT is 3, longer than three
        // and starting DOC is 2, exactly PART_LIST is 1, anything else 4; e.g. "DOCX" gives 2 but
        // "DOC" alone gives 4.
        if ((type.length() > 4) && (type.startsWith(FEAT))) kind = 3;
        else if ((type.length() > 3) && (type.startsWith(DOC))) kind = 2;
        else if (type.equals(PART_LIST)) kind = 1;
        else {
          kind = 4;
        }
        CDMAUuid uuidcdma = (CDMAUuid) leaf.getUuid();
        if (1 == kind) {
          // part instance uuid: first 50 bytes of the reference uuid followed by the 8-byte instance id
          String suuid = val[(input++)];
          byte[] pid = new byte[58];

          byte[] aid = uuidcdma.getPrivateUuid();

          byte[] bid = byteToStringService.fromHexa(suuid);
          System.arraycopy(aid, 0, pid, 0, 50);
          System.arraycopy(bid, 0, pid, 50, 8);

          uuidcdma = new CDMAUuid(pid);
          bid = null;
          aid = null;
          pid = null;
        }

        instance = null;
        PELeaf[] go_children = null;
        // Instances above the requested depth get an empty child array rather than null.
        if (level < this._Level) {
          go_children = this._NoChildren;
        }
        instance = father.addChild(uuidcdma, kind, leaf, go_children);
        String env = uuidcdma.getEnv();

        if ((2 != kind) && (1 != kind) && (4 != kind) && (3 != kind)) {
          instance = new PELeaf(uuidcdma, leaf.getType());
          count++;
        } else {
          // The new instance is registered at its instance number, padding with nulls, so later
          // records can name it as father.
          LocalNode nodi = new LocalNode();
          nodi.setNode(instance);
          count++;
          if (this._nodes.size() == ninstance) {
            this._nodes.add(nodi);
          } else {
            while (this._nodes.size() < ninstance + 1)
            {
              this._nodes.add(null);
            }
            this._nodes.set(ninstance, nodi);
          }
          nodi = null;

          if (1 == kind) {
            // Parts take the reference's attribute values as they are; other kinds get an array
            // sized to the type's attribute count for the reference environment.
            instance.setAttributeValues(leaf.getAttributeValues());
          } else {
            CDMAUuid refuuid = (CDMAUuid) leaf.getUuid();
            PEType type_cust = leaf.getType();
            int ll = type_cust.getAttributes(refuuid.getEnv()).length;
            String[] lattval = leaf.getAttributeValues();

            String[] attval = new String[ll];
            // Values are aligned to the end and the leading slots filled with empty strings; e.g.
            // four type attributes and reference values {A, B} give {"", "", A, B}, while five
            // reference values would lose the first.
            int k = ll - 1; for (int m = lattval.length - 1; (k >= 0) && (m >= 0); m--) {
              attval[k] = lattval[m];
              k--;
            }
            while (k >= 0) {
              attval[k] = NULL_STR;
              k--;
            }

            instance.setAttributeValues(attval);

            lattval = null;
            attval = null;
            type_cust = null;
          }

          if (1 == kind) {
            // Up to twelve numbers form the relative transformation, and missing ones stay zero;
            // the absolute one is the relative times the father's, or times identity if the father
            // has none.
            double[] relative = new double[12];
            int k = 0;
            for (; (k < 12) && (input < l); k++) {
              relative[k] = Double.parseDouble(val[(input++)]);
              val[(input - 1)] = null;
            }
            ((PENode) instance).setRelativeTransformation(relative);

            double[] absolute = father.getNode().getTransformation();
            if (absolute == null)
              absolute = vpmDataServices.getIdentity();
            absolute = vpmDataServices.multiply(relative, absolute);
            ((PENode) instance).setTransformation(absolute);
            // The field after the numbers is stored as the C_MML_TS system property.
            if (input < l) {
              instance.putSystemProperty("C_MML_TS", new StringBuffer(val[(input++)]).toString());
            }

            absolute = null;
            relative = null;
          } else {
            double[] absolute;
            double[] relative;
            if ((2 == kind) || (3 == kind) || (4 == kind)) {
              // Documents, features and models get no offset of their own: relative is identity
              // and absolute is the father's.
              instance.setRelativeTransformation(vpmDataServices.getIdentity());
              absolute = father.getNode().getTransformation();
              if (absolute == null) absolute = vpmDataServices.getIdentity();
              instance.setTransformation(absolute);

              Document document = vpmDataServices.getDocumentfromUuid(uuidcdma.getPrivateUuid());
              if ((2 != kind) && (3 != kind)) {
                if (4 == kind) document.setExtension("model");
              } else {
                // The extension stays "none" when the type has no extension attribute for this
                // environment or its position lies past the instance's values.
                String fext = "none";
                int posE = leaf.getType().getPosExtension(env);
                if (posE != -1) {
                  String[] teste = instance.getAttributeValues();
                  if (posE < teste.length) {
                    fext = teste[posE];
                  }
                  // The extension keeps the text before the last dot; a name with no dot is kept
                  // whole.
                  int lastIndex = fext.lastIndexOf(".");
                  if (lastIndex != -1) fext = fext.substring(0, lastIndex);

                  // An empty extension becomes "html" when the D_PATH attribute holds a value
                  // starting with http:, https:, ftp: or file:.
                  if (fext.length() == 0) {
                    String extValue = instance.getValueForAttributeAsId(type + ".D_PATH");
                    if ((extValue != null) && (extValue.length() > 0) && ((extValue.startsWith("http:")) || (extValue.startsWith("https:")) || (extValue.startsWith("ftp:")) || (extValue.startsWith("file:"))
                      ))
                    {
                      fext = "html";
                    }
                  }
                }
                document.setExtension(fext);
              }
              ((CDMDocument) document).setTransformation(absolute);
              instance.setDocument(document);
              document = null;
              relative = null;
            }
          }

          // After the kind-specific fields come, in order: locked flag, colour number (empty means
          // none), icon path, property count with keyword/value pairs, then optional expand state
          // and modification.
          int ilocked = Integer.parseInt(val[(input++)]);
          int ibgcolor = -1;
          if (val[input].length() > 0) ibgcolor = Integer.parseInt(val[input]);
          input++;
          // Locked instances are collected so build() can publish them as the selection.
          if (ilocked != 0) this._selectednodes.add(instance);

          if (ibgcolor > 0)
          {
            Integer ic = new Integer(ibgcolor);
            // Equal colour numbers share one cached string, e.g. 5 always maps to the same
            // "Color-5".
            String scolor = (String)this.colorHash.get(ic);
            if (scolor == null) {
              scolor = "Color-"+ibgcolor;
              this.colorHash.put(ic, scolor);
            }
            instance.putInternalProperty(ExpandVpm.VPMCustomAttrBgColor, scolor);
          }

          String sIconPath = val[(input++)];
          if (sIconPath.length() > 0)
          {
            // Equal icon paths share the first string stored for them.
            String iconValue = (String)this.iconHash.get(sIconPath);
            if (iconValue == null) {
              iconValue = new StringBuffer(sIconPath).toString();
              this.iconHash.put(iconValue, iconValue);
            }
            instance.putInternalProperty(ExpandVpm.VPMCustomAttrIconPath, iconValue);
          }

          StringBuffer name = null;
          int nprop = Integer.parseInt(val[(input++)]);
          if (nprop > 0)
          {
            name = new StringBuffer(instance.getName());

            // Each property uses two fields; e.g. name "Bolt" with pairs (L, 10) and (M, 4)
            // becomes "Bolt - 10 - 4" unless a keyword equals separator, and the loop stops early
            // when fields run out.
            int kmax = nprop * 2;
            for (int k = 0; (k < kmax) && (input < val.length); k += 2)
            {
              KeywordValue kv = new KeywordValue(new StringBuffer(val[input]).toString(), new StringBuffer(val[(input + 1)]).toString());
              instance.addDynamicProperty(kv);
              kv = null;

              if ((ExpandVpm.separator == null) || (0 != ExpandVpm.separator.compareTo(val[input]))) name.append(new StringBuffer(" - ").append(val[(input + 1)]).toString());
              input += 2;
            }

            instance.setName(name.toString());
          }

          if (input < val.length)
          {
            if (val[input].length() > 0)
            {
              int expandstate = Integer.parseInt(val[input]);

              // Features never get an expand status; an empty field is skipped.
              if (3 != kind)
                vpmTreeServices.setExpandStatus((PENode) instance, expandstate);
            }
            input++;
          }

          if (input < val.length)
          {
            int modif = Integer.parseInt(val[(input++)]);
            instance.setModification(modif);
          }

          // Leftover fields are only printed as a warning, not stored.
          if (input < val.length)
          {
            String originKind;
            if (1 == kind)
              originKind = "PART";
            else if (2 == kind)
              originKind = "DOC";
            else if (3 == kind)
              originKind = "FEAT";
            else if (4 == kind)
              originKind = "MODEL";
            else {
              originKind = "unknown";
            }
            System.out.println("Warning end buildIns pos=" + input + " of " + val.length + " type=" + originKind);
            for (int k = input; k < val.length; k++) {
              System.out.println("inst[" + k + "]=" + val[k]);
            }

          }

          nprop = 0;
          name = null;
          sIconPath = null;
          fattval = null;

          father = null;
          leaf = null;
          instance = null;
        }

      }

    }
    catch (Exception e)
    {
      System.err.println("  exception: " + e.toString() + " val=" + value);
      e.printStackTrace();
      // A SAXException raised inside is rethrown as is; any other failure is wrapped, so one bad
      // record ends the parse.
      if (e instanceof SAXException) throw (SAXException) e;
      throw new SAXException("buildInstances " + e.toString(), e);
    }

    System.err.println("BuildInstances count=" + count);
  }
}
