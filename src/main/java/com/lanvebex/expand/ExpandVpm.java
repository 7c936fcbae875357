/*
 * Turns the delimited text returned for a VPM expand into a tree of PENode and PELeaf objects
 * rooted at _noderoot. buildTree is the usual entry point. The first three characters of its first
 * chunk name the field, row and block separators. The blocks that follow hold reference lines,
 * which buildReferences stores in _refs by reference id, then instance lines, which buildInstances
 * turns into child nodes under the root or under earlier instances kept in _nodes. References must
 * be read before instances, and a father's instance line before its children's. build then
 * finalises every LocalNode and the root, publishes the selected nodes through dataObjectStore and
 * empties the reference and instance tables.
 */
package com.lanvebex.expand;

import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.byteToStringService;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmMatrixServices;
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
 * This class implement the expand API for VPM
 *
 */
public   class ExpandVpm {
    
    /**
     * Empty value used to pad attribute arrays, so slots with no value hold "" and not null.
     */
    final protected static String NULL_STR      = "";
    final protected static String CATCON     = "CATCON";
    final protected static String PART_LIST   = "PART_LIST" ;
    final protected static String FEAT        = "FEAT" ;
    final protected static String DOC         = "DOC" ;

    public static final String VPMCustomAttrBgColor  = "VPMCustomAttrBgColor";
    public static final String VPMCustomAttrIconPath = "VPMCustomAttrIconPath";

    /**
     * Key name that buildInstances leaves out of the display name when it matches an extended
     * attribute; while it is null, every extended value is appended to the name.
     */
    protected static   String separator=null;
    
    protected boolean customAttRequired=false;

    protected static final int IsPart  = 1 ;
    protected static final int IsDoc   = 2 ;
    protected static final int IsFeat  = 3 ;
    protected static final int IsModel = 4 ;
    

    protected final static int REFS  = 1000;
    protected final static int INTS  = 2000;

    protected  String fieldSeparator       = null;
    protected  String rowSeparator         = null;
    protected  String blockSeparator       = null;
    protected int  _state ;

    /**
     * Reference leaves indexed by the reference id given in each reference line; ids that never
     * appeared leave null gaps.
     */
    protected ArrayList _refs = new ArrayList();
    /**
     * Holder of the root PENode; its node stays null until buildRoot or verifyRoot creates it.
     */
    protected LocalNode _noderoot = new LocalNode() ;
    /**
     * LocalNode per instance id, so later instance lines can name an earlier instance as their
     * father; padded with nulls when ids skip ahead.
     */
    protected ArrayList _nodes = new ArrayList() ;
    /**
     * Children whose select field was non-zero; it keeps growing across calls, because neither
     * init nor build empties it.
     */
    protected ArrayList _selectednodes = new ArrayList() ;


    protected  int _Level;// number of level should be stored per tree

    /**
     * Shared zero-length children array, used to mark a node as having an empty children list
     * rather than a null one.
     */
    protected PELeaf[] _NoChildren = new PELeaf[0] ;
    /**
     * Set once an instances block has been met; from then on buildTree sends every chunk to
     * buildInstances.
     */
    protected boolean  _binst = false ;

    protected int _NbNodeToRefresh = 0;
    /**
     * Created on the first addCLinkToRefresh call, so it stays null while nothing has been added.
     */
    protected ArrayList  CLinksToRefresh  = null;
    protected int    _Ier = 0 ;
    protected boolean _RefreshNeeded = false;
    protected boolean _LastStep = true;
    protected String  _ShortMsg = "" ;
    protected String  _LongMsg = "" ;
    protected String  _GraphId = "" ;
    protected boolean  _ModifNotCommited = false ;
    /**
     * Expand status asked for before the root existed; -1 means none is pending, and buildRoot
     * applies any value of 0 or more.
     */
    protected int     _rootIV = -1 ;

    protected String _driver = null;

    /**
     * Static caches shared by all instances: colorHash maps a colour code to its "Color-N" label,
     * and iconHash keeps one string per distinct icon path, so equal values are stored once.
     */
    private static Hashtable colorHash = new Hashtable();
    private static Hashtable iconHash = new Hashtable();

    /**
     * Prints a leaf and its CDMAUuid, then recurses into PENode children, passing level + 1 down
     * for the "l=" prefix. A node with null children prints "no Children". The uuid cast fails for
     * any leaf whose uuid is not a CDMAUuid.
     */
    public static void dumpTree(int level, PELeaf peleaf) {
        int i;

        System.out.println(peleaf + " " +((com.lanvebex.catweb.cdmaBOM.CDMAUuid)peleaf.getUuid()).toFullStringWithClink());
        if (peleaf  instanceof PENode) {
            int l = level + 1;
            PELeaf[] child = ((PENode) peleaf).getChildren();
            if (child == null) {
                System.out.println("no Children");
            } else {
                for (i = 0; i < child.length; i++) {
                    System.out.print("l="+l+" child["+i+"]=");
                    dumpTree(l, child[i]);
                }
            }
        }
    }


    public String getGraphId() {
        return _GraphId ;
    }
    public int getIer() {
         return _Ier ;
    }
    public boolean getLastStep() {
         return _LastStep ;
    }
    public boolean getRefreshNeeded() {
         return _RefreshNeeded ;
    }
    public String getShortMsg() {
         return _ShortMsg ;
    }
    public String getLongMsg() {
         return _LongMsg ;
    }
    public boolean getModifNotCommited( ) {
      return _ModifNotCommited ;
    }


    /**
     * Falls back to vpmPAMServices.CLASSIC_VPM1 as the driver. The driver later picks the type
     * table in buildPELeaf.
     */
    public ExpandVpm( ){



        _driver = vpmPAMServices.CLASSIC_VPM1;
        System.out.println("== new ExpandVpm == " + _driver);

    }
    /**
     * driverName is the key passed to vpmTypeServices.get when resolving types.
     */
    public ExpandVpm( String driverName ){
        _driver = driverName;
        System.out.println("== new ExpandVpm == " + _driver);
    }

    /**
     * Casts the holder's node, so this returns null before a root is built.
     */
    public PENode getRoot(){
     return (PENode)_noderoot.getNode();
    }

    public void setNbNodeToRefresh(int value)
    {
        _NbNodeToRefresh = value ;
    }

    public int getNbNodeToRefresh()
    {
        return _NbNodeToRefresh ;
    }
    public void setRoot(PENode value) {
        _noderoot.setNode(value);
    }

    public void addCLinkToRefresh(String value)
    {
        if ( CLinksToRefresh == null) CLinksToRefresh = new ArrayList();
        CLinksToRefresh.add(value);
    }
    /**
     * Returns null, not an empty array, when no link has been added.
     */
    public String[] getCLinksToRefresh()
    {
        String tmp[] = null;
        if (CLinksToRefresh != null && CLinksToRefresh.size() > 0) {
            tmp = new String[CLinksToRefresh.size()] ;
            CLinksToRefresh.toArray(tmp);
        }
        return tmp ;
    }
    /**
     * Copies the selection into a new array; the list itself is left unchanged.
     */
    public PELeaf[] getNodesToSelect(){
         PELeaf[] tmp = new PELeaf[_selectednodes.size()] ;
         _selectednodes.toArray(tmp);
        return tmp ;
   }

    /**
     * Drops the reference and instance tables and starts a new root holder. The separators, the
     * selection and _rootIV are kept.
     */
    protected void init() {

      _refs  = null;
      _refs  = new ArrayList();
      _nodes = null;
      _nodes = new ArrayList (); ;
      _binst = false;

        _noderoot = new LocalNode();

    }

    public void setLevel(int value) {
        _Level = value;
    }
    /**
     * Must run after all parsing, because it empties _refs and _nodes at the end.
     */
    public void build() {
        int i, n;
        n = _nodes.size();

        // Slot 0 is skipped, and null slots left by id padding are ignored; each remaining
        // LocalNode is built before the root.
        for (i = 1; i < n; i++) {
            LocalNode cl = (LocalNode) _nodes.get(i);
            if (cl != null)
                cl.build();
        }
        _noderoot.build();
        // The current time makes a fresh key on each call; the stored selection array is a
        // snapshot of _selectednodes at this moment.
        String key = "expandKey" + System.currentTimeMillis();

        PELeaf []tmp = new PELeaf[_selectednodes.size()];
        _selectednodes.toArray(tmp);
        dataObjectStore.put( key, tmp);
        TreeServices.expandSelectionKey = key;

        // Emptying the tables means the next buildTree starts fresh. The separators are kept, so a
        // later chunk is not re-read as a separator header.
        _refs.clear() ;
        _nodes.clear() ;

         System.out.println("== ExpandVpm::build ==");

    }

    /**
     * verifyRoot needs _refs to hold an entry at index 1 when no root exists yet.
     */
    public void setNoChildren() {
        verifyRoot();
        if (((PENode) _noderoot.getNode()).getChildren() == null) {
            ((PENode) _noderoot.getNode()).setChildren(_NoChildren);
        }
    }

    /**
     * Applies the status now if the root exists; otherwise it is saved in _rootIV, where buildRoot
     * picks it up.
     */
    public void setExpandStatus(int iv) {
        if (_noderoot.getNode() != null) {
            vpmTreeServices.setExpandStatus((PENode)_noderoot.getNode(), iv);
        } else {
            _rootIV = iv;
        }
    }

    /**
     * Only the first character is taken as the field separator, and only when nothing is parsed
     * yet and no separator is known.
     */
    public void buildRoot(String val) throws  org.xml.sax.SAXException {
        String[] sLine;
        String[] attrval = null;
        PENode node;
        PELeaf ref = null;
        int nval;

        if ((_nodes.size() == 0) && (fieldSeparator == null)) {
            fieldSeparator = val.substring(0, 1);
        }

        // Pattern.quote lets regex characters such as '|' or '.' serve as literal separators.
        sLine = val.split(Pattern.quote(fieldSeparator));

        if (sLine == null) {
            System.out.println("== ExpandVpm::buildRoot PB ==");
            return;
        }

        // Field 1 carries the identifier string; buildPELeaf returns null for an unknown type or
        // an environment it cannot create, and that is reported as a SAXException.
        ref = buildPELeaf(sLine[1]);
        if (ref == null) {
            throw new SAXException("buildRoot unknown type or environment val=" + sLine[1]);
        }

        // Attribute values sit at the odd positions from 3 on. For 7 fields, nval is 3 and values
        // come from fields 3 and 5. For 8 fields, fields 3, 5 and 7 fill all three slots.
        nval = (sLine.length - 1) / 2;      // Get attributs return by the vpm cbb
        attrval = new String[nval];
        // Pre-fills the last slot because, with an odd field count, the loop stops one value
        // short.
        attrval[nval - 1] = NULL_STR;
        int  idxpos =3 ;
        for (int j=0; idxpos<sLine.length; idxpos +=2) {
            attrval[j] = sLine[idxpos] ;
            j += 1;
        }


        // Keeps an existing root object and only replaces its type, uuid and attributes, so
        // anything already attached to it stays.
        node = (PENode) _noderoot.getNode();
        if (node == null) {
            node = new PENode(ref.getUuid(), ref.getType(), null);
            _noderoot.setNode(node);
        }
        node.setType(ref.getType());
        node.setUuid( ref.getUuid());
        node.setAttributeValues(attrval);

        // apply an expand status requested before the root existed
        if (_rootIV >= 0) {
                vpmTreeServices.setExpandStatus(node, _rootIV);
        }
    }


    /**
     * Creates a placeholder root when none exists, using a fixed identifier and the type of the
     * reference with id 1. It therefore requires references to be parsed first, with id 1 present.
     */
    private void verifyRoot() {
        PELeaf ref = null;
        PENode node;
        CDMAUuid id;
        PEType PET;

        if (_noderoot.getNode() == null) {
            ref = (PELeaf) _refs.get(1);
            id = new CDMAUuid("catcon","v","p","0101010101010101" , "0101010101010101",null);
            PET = ref.getType();
            node = new PENode(id, PET, null);
            _noderoot.setNode(node);
        }
    }


    /**
     * The first chunk starts with three separator characters: field, row, block. With ',', ';' and
     * '#', the text ",;#refs#insts" splits on '#' into ",;", the references block and the
     * instances block.
     */
    public void buildTree(String val) throws  org.xml.sax.SAXException {

        String[] SsLine;
        String parsedVal = val;


        // A null chunk is ignored, leaving all state as it was.
        if( null == val ) return;

        // Separators are read only while one of them is unknown, so only the first chunk is
        // treated as a header.
        if ( null == fieldSeparator ||
             null == rowSeparator ||
             null == blockSeparator)
        {
            fieldSeparator =    val.substring(0, 1) ;
            rowSeparator   =    val.substring(1, 2) ;
            blockSeparator =    val.substring(2, 3) ;
            // split treats blockSeparator as a regular expression here, unlike the quoted field
            // splits.
            SsLine = val.split(blockSeparator);
            if( null != SsLine && SsLine.length > 0)
            {
                int lastFieldId = 0;
                parsedVal = SsLine[lastFieldId];
                SsLine[lastFieldId] = null;
                // The leading block is the text before the first block separator, normally just
                // the two characters for field and row, so the references are in block 1.
                if( parsedVal.length() == 2 ||
                    fieldSeparator.equals( parsedVal.substring(0,1)) &&
                    rowSeparator.equals( parsedVal.substring(1,2)) )
                {
                    // leading block holds only the separators: references are in the next block
                    ++  lastFieldId;
                    parsedVal = SsLine[lastFieldId];
                    SsLine[lastFieldId] = null;
                }
                // References must be in _refs before any instance line looks up its reference id.
                buildReferences(parsedVal);
                parsedVal = null;
                // A header chunk with no instances block ends here, leaving the root unbuilt.
                if( SsLine.length <= lastFieldId+1 ) return;
                // The block after the references holds instance lines, so _binst is set for this
                // chunk and all later ones.
                parsedVal = SsLine[lastFieldId+1];
                _binst = true;
            }
        }

        // Runs after the header branch, so _refs already holds references when a placeholder root
        // is needed.
        verifyRoot();
        String val1 = parsedVal.substring(0, 1);
        String val2 = parsedVal.substring(1, 2);
        // A chunk that starts with the block separator is taken as an instances block, even if
        // _binst was still false.
        if (blockSeparator.equals(val1)) {
            // instances
            _binst = true;
        }
        if (_binst) {
            buildInstances(parsedVal);
        }
        else {
            buildReferences(parsedVal);
        }

        // Gives the root an empty children array if no instance attached to it, so callers never
        // see null children on the root.
        if (((PENode) _noderoot.getNode()).getChildren() == null) {
            ((PENode) _noderoot.getNode()).setChildren(_NoChildren);
        }

        SsLine = null;
        parsedVal = null;
    }


    /**
     * Turns an identifier string into a PELeaf, or returns null when the table has no type for
     * this driver or the environment cannot be found even after creating it.
     */
    public PELeaf buildPELeaf(String val) {
        PELeaf pel_Fils;
        String env = "";
        String[] sobj;
        PEType PET;
        boolean findenv;

        CDMAUuid id = vpmDataServices.toCDMAUuid(val);
        // The table part of the uuid selects the PEType, from the type set of this instance's
        // driver.
        PET = vpmTypeServices.get(_driver).getType(id.getCatab());
        if (PET == null) return null;
        // Linear search of the environments known for this type.
        sobj = PET.getEnvironmentListforthisType();
        env = id.getEnv();
        findenv = false;
        for (int b = 0; b < sobj.length; b++) {
            if (env.equals(sobj[b])) {
                findenv = true;
                break;
            }
        }
        // An unknown environment gets a context created in CATCON for "All", and the list is read
        // again, since creating the context may add the entry.
        if (!findenv ) {
            ((EnvironmentIF2) PET.getFrom().getEnvironmentIF()).createContext(CATCON, "All", env);

            // find env in cache again
            sobj = PET.getEnvironmentListforthisType();
            for (int b = 0; b < sobj.length; b++) {
                if (env.equals(sobj[b])) {
                    findenv = true;
                    break;
                }
            }
            if (!findenv){
                System.out.println("Table = "+id.getCatab() + "Env="+env + " found=" + findenv );
                   return null ;
            }

        }
        // The leaf gets no attribute values here; callers set them from the line's fields.
        pel_Fils = new PELeaf(id, PET);

        return pel_Fils;
    }

    /**
     * Reference lines look like "id,identifier,k,v1,k,v2..." with ','. Each line gives id 0 its
     * identifier at position 1 and attribute values at positions 3, 5 and so on. The split runs on
     * rows and blocks alike, so one chunk may cover several blocks.
     */
    public void buildReferences(String val0) throws  org.xml.sax.SAXException  {
        int count    = 0;
        String val=val0;
        String[] SsLine;
        try {
            // Both separators go into a regex character class, so a row or a block boundary ends a
            // line.
            SsLine = val.split("[" + blockSeparator+rowSeparator +"]");
            val = null;
            for (int i = 0; i < SsLine.length; i++  ) {
                // Each row slot is cleared after it is split, so memory for finished rows can be
                // freed on long inputs.
                String[] line = SsLine[i].split(Pattern.quote(fieldSeparator));
                SsLine[i] = null;
                // Lines with fewer than 3 fields or an empty id are skipped, such as the empty
                // strings left between back-to-back separators.
                if (line.length < 3 || line[0].length() <= 0 ) {
                    continue ;
                }
                // A non-numeric id throws NumberFormatException, which the catch below turns into
                // a SAXException.
                int refid = Integer.parseInt(line[0]);
                // A null leaf is still stored at its id. Instance lines that point to it find null
                // and are skipped.
                PELeaf ref = buildPELeaf(line[1]);
                count += 1;
                int nval;
                // Same layout as buildRoot: for "3,id,a,x,b,y", nval is 2 and the values are x and
                // y.
                nval = (line.length - 1) / 2; // Get attributs return by the vpm cbb

                String[] attrval = new String[nval];

                attrval[nval - 1] = NULL_STR;
                int idx = 3;
                for (int j=0; idx<line.length; idx += 2) {
                    // Empty fields are normalised to the shared empty constant.
                    if( line[idx].length() == 0)
                        attrval[j] = NULL_STR ;
                    else
                        attrval[j] = new String(line[idx]) ;
                    j += 1;
                }

                if( ref != null) ref.setAttributeValues(attrval);

                // Stores at index refid. When refid is beyond the end, nulls are added first: with
                // size 2 and id 5, slots 2 to 5 are added, then slot 5 is set. A smaller id
                // overwrites the earlier entry.
                if (refid == _refs.size()) {
                    _refs.add(ref);
                } else if (refid >= _refs.size() + 1) {
                    while (_refs.size() < refid + 1) {
                        _refs.add(null);
                    }
                    _refs.set(refid, ref);
                } else {
                    _refs.set(refid, ref);
                }
            }
        } catch (Exception e) {
            System.err.println("  exception: " + e.toString() + " val=" + val);
            e.printStackTrace();
            throw new SAXException("buildReferences " + e.toString(), e);
        }
        System.err.println("BuildReferences count=" + count);
    }


    /**
     * Each instance line turns into one child node, with its attributes, placement matrix or
     * document, selection, colour, icon, extended attributes, expand status and modification flag.
     * Fields are read strictly left to right through idfield, so every optional part must be
     * present or absent in this order.
     */
    public void buildInstances( String nbuf) throws  org.xml.sax.SAXException {

        /**
         * Each instance line starts with: instance id, reference id, father id, level, path
         */
        int count = 0;
        String val = nbuf;
        String[] SsLine;
        try {
            // Rows and blocks both end a line, as in buildReferences.
            SsLine = val.split("["+rowSeparator+blockSeparator+"]");

            for (int i = 0; i < SsLine.length; i++) {

                String []Zfield = SsLine[i].split(Pattern.quote(fieldSeparator));
                SsLine[i] = null ;

                int nbZfield = Zfield.length;

                // Lines with fewer than the five leading fields are skipped, including empty
                // strings from back-to-back separators.
                if (nbZfield < 5 ) continue;

                int idfield = 0;

                int  instid = 0,
                        instref = 1,
                        instatt = 2,
                        instpos = 3;

                /** Indice LocalNode */
                try {
                    // A bad instance id becomes a SAXException carrying the offending value, and
                    // parsing stops.
                    instid = Integer.parseInt(Zfield[idfield]);
                    idfield += 1;
                } catch (Exception e) {
                    System.err.println("exception: " + e.toString() + " val=" + Zfield[idfield]);

                   String error = "builInstances " + e.toString() + " val=" + Zfield[idfield];
                    SAXException toThrow = new SAXException( error  );
                    error = null;
                    throw toThrow;
                }
                if (idfield == 0) return;

                /** Indice ref */
                instref = Integer.parseInt(Zfield[idfield]);
                // The next three numeric fields are the reference id, the father instance id and
                // the level; a bad number there is caught by the outer handler.
                idfield += 1;
                /** indice father */
                instatt = Integer.parseInt(Zfield[idfield]);
                idfield += 1;
                /** Indice position */
                instpos = Integer.parseInt(Zfield[idfield]);
                idfield += 1;

                // Add instances in the node
                PELeaf ref = null;
                // Reference ids outside _refs, or pointing to a null slot, leave ref null, and the
                // whole line is skipped.
                if (instref < _refs.size()) {
                        ref = (PELeaf) _refs.get(instref);
                }
                if (ref != null) {
                    LocalNode father = null ;
                    // A father id of zero or below means the line attaches directly to the root.
                    if( instatt <= 0)
                    {
                        father = _noderoot;
                    }
                    else
                        father = (LocalNode) _nodes.get(instatt);

                    // A father id that points to a null slot skips the line. An id beyond _nodes
                    // throws and ends the parse.
                    if (father == null ) {
                        System.out.println("// pb father !!!");
                        continue;
                    }

                    // atts is read here but not used later in this method.
                    String []atts = father.getNode().getAttributeValues();
                    String path;

                    // The path field decides the kind of child. "PART_LIST" gives a part, a path
                    // longer than 4 that starts with "FEAT" gives a feature, and one longer than 3
                    // that starts with "DOC" gives a document. Anything else, including "FEAT" on
                    // its own, gives a model.
                    path = Zfield[idfield];
                    idfield  += 1 ;
                    int typeof = IsPart;
                    if (path.length() > 4 && path.startsWith(FEAT)) {
                        typeof = IsFeat; // it is a feature
                    } else if (path.length() > 3 && path.startsWith(DOC)) {
                        typeof = IsDoc; // it is a Document

                    } else if (path.equals(PART_LIST)) {
                        typeof = IsPart;
                    } else {
                        typeof = IsModel;
                    }
                    LocalNode localnode = null;
                    CDMAUuid id = (CDMAUuid) ref.getUuid();
                    // Part lines carry an extra hex field that makes each placement of the same
                    // reference unique.
                    if (IsPart == typeof) {
                        String instance_instance = Zfield[idfield] ;
                        idfield  += 1 ;

                        // The new 58-byte private uuid keeps the first 50 bytes of the reference's
                        // uuid and puts the 8 decoded instance bytes at offsets 50 to 57.
                        byte[] privacyByte = new byte[58];
                        System.arraycopy(id.getPrivateUuid(), 0, privacyByte, 0, 50);
                            System.arraycopy(byteToStringService.fromHexa(instance_instance), 0, privacyByte, 50, 8);
                        id = new CDMAUuid(privacyByte);
                        privacyByte = null;
                    }
                    PELeaf child = null;
                    PELeaf []pel_Fils = null ;
                    // Nodes whose level is below _Level get the empty children array; deeper ones
                    // get null children.
                    if( instpos < _Level)
                    {
                            pel_Fils = _NoChildren ;
                    }
                    child = father.addChild(id, typeof, ref, pel_Fils);
                    // The environment is taken from the possibly rebuilt id and is used later to
                    // find the extension attribute.
                    String env = id.getEnv();
                    if (IsDoc == typeof || IsPart == typeof || IsModel == typeof || IsFeat == typeof ) {
                        // PART or OTHER DOCUMENT
                        localnode   = new LocalNode();
                        localnode.setNode( child);

                        count += 1;
                        if (_nodes.size() == instid) {
                            _nodes.add( localnode );
                        } else if (instid >= _nodes.size() + 1) {
                            while (_nodes.size() < instid + 1) {
                                _nodes.add(null);
                            }
                            _nodes.set(instid, localnode );
                        } else {
                            _nodes.set(instid, localnode );
                        }
                    }
                    else
                    {
                        child = new PELeaf(id, ref.getType());
                        count += 1;
                    }
                    // local node is completed with the good reference
                    // calculation of attributes need enviromment to be defined
                    if ( IsPart == typeof ) {

                      // Set attribut
                      child.setAttributeValues(ref.getAttributeValues());

                    }
                    else
                    {
                      // here's calculation
                      CDMAUuid uuid= (CDMAUuid)ref.getUuid();
                      // For non-part children, the values are aligned to the right in an array
                      // sized to the type's attribute count for the reference environment.
                      int nbattrref = ref.getType().getAttributes(uuid.getEnv()).length;
                      String []tempAttr = ref.getAttributeValues();
                      String []xatts = new String[nbattrref];
                      // Copy attributes Instance value to local node
                      int ia = nbattrref - 1;
                      int ir = tempAttr.length - 1;
                      for (; ia >= 0 && ir >= 0; ia--, ir--) {
                          xatts[ia] = tempAttr[ir];
                      }
                      // Complete with null string
                      for ( ; ia>=0 ; ia--) {
                          xatts[ia]= NULL_STR ;
                      }
                      child.setAttributeValues(xatts);
                      xatts=null;
                    }

                    /** Position */
                    if ( IsPart == typeof ) {
                        // A part carries up to 12 numbers, its placement relative to the father;
                        // numbers missing at the end of the line stay 0.0.
                        double[] mat ;
                            mat = new double[12];
                            // The idfield < nbZfield check stops a short line from reading past
                            // its end.
                            for ( int je=0; je<12 && idfield<nbZfield  ; je++)
                            {
                                mat[je] = Double.parseDouble(Zfield[idfield]);
                                Zfield[ idfield] = null ;
                                idfield += 1;
                            }
                        ((PENode) child).setRelativeTransformation(mat);
                          // Get father matrice
                        double[] pos2 = father.getNode().getTransformation();
                            // A father with no transformation, such as a fresh root, is treated as
                            // the identity.
                            if ((pos2 == null)) {
                                    pos2 = vpmMatrixServices.getIdentity();
                            }

                        // The absolute placement is the relative matrix combined with the father's
                        // absolute matrix, with the operands in this order.
                        mat = vpmMatrixServices.multiply(mat, pos2);

                        ((PENode) child).setTransformation(mat);

                        // store the last modification time stamp as system property
                        // for the node
                        if ( idfield < nbZfield )
                        {
                            // An optional field after the matrix is stored as the C_MML_TS system
                            // property.
                            child.putSystemProperty("C_MML_TS",(new String(Zfield[idfield])));
                            idfield += 1;
                            if( idfield < nbZfield ) ;
                        }
                    } else if ( IsDoc == typeof || IsFeat == typeof || IsModel == typeof ) {
                        // documents are placed at the absolute position of their father
                        child.setRelativeTransformation(vpmMatrixServices.getIdentity());

                        // Documents, features and models take their father's absolute placement
                        // unchanged, with an identity relative matrix.
                        double[] pos2 = father.getNode().getTransformation();
                            if ((pos2 == null)) {
                                    pos2 = vpmMatrixServices.getIdentity();
                            }

                        child.setTransformation( pos2);

                        // set the associated document
                        Document dtemp = vpmDataServices.getDocumentfromUuid(id.getPrivateUuid() ) ;
                        // For documents and features, the extension comes from the attribute at
                        // the type's extension position for this environment; it stays "none" when
                        // the type has no such position.
                        if( IsDoc == typeof || IsFeat == typeof  ) {
                            String type= "none";
                            int fnvpos = ref.getType().getPosExtension( env );
                            if ( fnvpos != -1 )
                            {
                                String []xatts = child.getAttributeValues();
                                // A position past the end of the child's attributes leaves type as
                                // "none".
                                if( fnvpos < xatts.length)
                                {
                                    type = xatts[fnvpos];
                                }
                                // The extension is cut before the last dot.
                                int lindex = type.lastIndexOf("." );
                                // For example, "abc.def" becomes "abc"; a value with no dot is
                                // kept whole.
                                if( lindex != -1)
                                {
                                    type = type.substring(0, lindex);
                                }
                                

                                // An empty extension falls back to the path's D_PATH attribute; a
                                // value starting with http:, https:, ftp: or file: gives "html".
                                if( type.length() == 0)
                                {
                                   String dataName = child.getValueForAttributeAsId(path+".D_PATH") ;
                                   if( dataName != null && dataName.length() > 0 )
                                   {
                                       if( dataName.startsWith("http:") ||
                                           dataName.startsWith("https:") ||
                                           dataName.startsWith("ftp:")
                                           || dataName.startsWith("file:") )
                                       {
                                           type = "html" ;
                                       }
                                   }
                                   dataName = null;
                                }

                            }
                            // Sets the extension whether it was found, derived or left at "none".
                            dtemp.setExtension(type );
                        }
                        else if ( IsModel == typeof )
                        {
                            // Models always get the fixed "model" extension.
                            dtemp.setExtension("model");
                        }

                        ((CDMDocument) dtemp).setTransformation( pos2 );
                        // Placement comes before attaching, so the document carries the same
                        // absolute matrix as its node.
                        child.setDocument(dtemp ) ;
                        pos2 = null;
                    }

                /** select */
                int select = Integer.parseInt( Zfield [idfield]);
                // These fields are required after the kind-specific part. A missing one throws
                // ArrayIndexOutOfBoundsException, which is turned into a SAXException.
                idfield  += 1 ;
                // An empty colour field means no colour, marked by -1.
                int color = -1;
                if (Zfield[idfield].length() > 0) {
                    color = Integer.parseInt(Zfield[idfield]);
                }
                idfield  += 1 ;

                // Any non-zero select value adds the child to the selection.
                if (select != 0) {
                    _selectednodes.add(child);
                }

                // Colour 0 counts as a colour; the label is built once per code, for example 7
                // becomes "Color-7", and is then taken from the shared cache.
                if( color >= 0){
                  Integer colorCode = new Integer(color);
                  String colorString = (String)colorHash.get(colorCode);
                  if (colorString == null) {
                      colorString = "Color-"+color;
                      colorHash.put(colorCode,colorString);
                  }
                  child.putInternalProperty(VPMCustomAttrBgColor,colorString);
                }

                // An empty icon field sets no icon property.
                String icon = Zfield[idfield];
                idfield  += 1 ;
                if( icon.length() > 0){
                  // Equal icon paths share one cached string across all lines and instances.
                  String iconString = (String)iconHash.get(icon);
                  if (iconString == null) {
                      iconString = new String( icon);
                      iconHash.put(iconString,iconString);
                  }
                  child.putInternalProperty(VPMCustomAttrIconPath,iconString);
                }
                icon = null;

                /** extended attributes: key/value pairs, values are appended to the name */
                String item = Zfield[idfield] ;
                idfield  += 1 ;
                // A count of extended attribute pairs follows; each pair is a key field and a
                // value field.
                int indField =  Integer.parseInt(item);
                if ( indField > 0 )
                {
                    // The name starts from the child's current name, and values are appended after
                    // " - ".
                    StringBuffer nameBuffer = new StringBuffer( child.getName());
                    int imax = indField*2;
                    int imax1 = nbZfield ;
                    // Reads count*2 fields two at a time, stopping early if the line ends. With
                    // count 2 and keys A and B set to 1 and 2, and no separator, the name becomes
                    // "name - 1 - 2".
                    for(  int ida =0; ida < imax && idfield < imax1 ; ida +=2)
                    {
                        /** 2 by 2 */
                         child.addDynamicProperty( new KeywordValue( new String(Zfield[idfield]), new String(Zfield[idfield+1])));
                              // Every pair becomes a dynamic property, but a value is left out of
                              // the name when its key equals separator.
                              if( separator == null || separator.compareTo(Zfield[idfield]) != 0)
                              {
                                  nameBuffer.append(" - " + Zfield[idfield+1]);
                              }
                              idfield += 2 ;
                    }
                    // Only runs when the count is positive, so a count of zero keeps the original
                    // name.
                    child.setName(nameBuffer.toString());
                }
                item = null;
                /** Expand */
                // optional expand status, only read when present
                if( idfield < nbZfield )
                {
                    // An empty expand field is skipped; features never get an expand status, even
                    // when the field is filled.
                    if (Zfield[idfield].length() > 0)  {
                            int iv = Integer.parseInt(Zfield[idfield]);
                            if( typeof != IsFeat)
                                vpmTreeServices.setExpandStatus( (PENode)child, iv);
                    }
                    idfield += 1;
                }

                /** Modification */
                if( idfield < nbZfield )
                {
                    // An optional modification flag; an empty field leaves the child's
                    // modification unchanged.
                    if (Zfield[idfield].length() > 0) {
                            int iv = Integer.parseInt(Zfield[idfield]);
                            child.setModification(iv);
                    }
                    idfield += 1;
                }
                /*** Report unread fields */
                if ( idfield < nbZfield )
                {
                        // Any fields left after all known parts are printed with the node kind,
                        // and parsing goes on.
                        String debug_typo;
                        if( typeof == IsPart)
                            debug_typo = "PART";
                        else if( typeof == IsDoc)
                            debug_typo = "DOC";
                        else  if( typeof == IsFeat )
                            debug_typo = "FEAT";
                        else if( typeof == IsModel)
                            debug_typo = "MODEL" ;
                        else
                          debug_typo = "unknown" ;
                        System.out.println("Warning end buildIns pos="+idfield + " of " + nbZfield + " type=" + debug_typo);
                        for ( int ie= idfield; ie < nbZfield; ie++)
                        {
                            System.out.println("inst["+ie+"]="+Zfield[ie]);
                        }
                        debug_typo = null ;
                }
                }
                // Clears the field array before the next line.
                Zfield = null;
            } // end loop element by element
        } catch (Exception e) {
            // The whole chunk is printed with the error, since val still holds the input.
            System.err.println("  exception: " + e.toString() + " val=" + val);
            e.printStackTrace();
            // SAXExceptions from inside are passed on unchanged; any other exception is wrapped,
            // so callers only ever see SAXException.
            if (e instanceof SAXException) throw (SAXException) e;
            throw new SAXException("buildInstances " + e.toString(), e);
        }
        System.err.println("BuildInstances count=" + count);




    }




}
