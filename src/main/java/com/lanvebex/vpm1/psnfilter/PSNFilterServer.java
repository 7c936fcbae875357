package com.lanvebex.vpm1.psnfilter;

import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.cdmaBOM.expandstepper.ExpandStepper;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.expand.ExpandHandler;
import com.lanvebex.expand.ExpandVpm;
import com.lanvebex.vpm1.gui.VPMMessageManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
  This class abstracts the communication with the Filter Graph Server.
*/

public class PSNFilterServer
{
  public static class ExecException extends Exception
  {
    private final PSNFilterServer server;
    public ExecException(final PSNFilterServer server, final String msg) { super(msg); this.server = server;}
  }
  /**
   * Filter-graph data from one GetDef2 reply; each file contents is held as an in-memory stream.
   */
  public class FilterDef
  {
    public ServerFile definition;                //- Server file, path and stream
    public ServerFile defaults;                  //- Server file, path and stream (session defaults)
    public ServerFile nlsmap;                    //- Server file, path and stream
    public boolean partIsConfigurable;           //- The Part is a configuration
    public boolean saveDefaultsEnabled;          //- The Save Defaults button must be enable
    public String[] configHandlers;              //- The known configuration handlers (null if unavailable)
    public VPMFilter[] graphFilters;             //- The filters from the graph (null if unavailable)

    /* Constructor */
    public FilterDef(final String defPath,final String defStr,final String defNlsStr,
                     final boolean saveFlag,
                     final String dfsPath,final String dfsStr,
                     final boolean cfgable,
                     final String[] chList,
                     final VPMFilter[] filters)
    {
      this.definition = new ServerFile(defPath,defStr);
      this.defaults = new ServerFile(dfsPath,dfsStr);
      // The NLS map has no path, only contents.
      this.nlsmap = new ServerFile("",defNlsStr);
      this.saveDefaultsEnabled = saveFlag;
      this.partIsConfigurable = cfgable;
      this.configHandlers = chList;
      this.graphFilters = filters;
    }

    /**
     * Needs a non-empty definition path and unread bytes in the definition and NLS streams, so it
     * turns false once those streams have been read.
     */
    public boolean isValid()
    {
      try {
        return definition.path.length() > 0
          && definition.stream.available() > 0
          && nlsmap.stream.available() > 0;
      } catch ( IOException e ) {
        return false;
      }
    }
  }

  /* Command data members.  */
  private static final String COMMAND = "OpenFilterGraph" ;
  /**
   * Arguments are kept between calls, so keys put by one command are still sent with the next.
   */
  private Hashtable _inargs  = new Hashtable();
  private Hashtable _outargs = new Hashtable();
  private SAXParser _saxparser;

  /* The SAX XML Filter handler  */
  private VPMFilterHandler _vpmfilterhandler;

  /* Stepper */
  private boolean _stepperSupported;

  public static final int NO_EXPAND_LEVEL = 0;
  public static final int ALL_EXPAND_LEVEL = 1024;

  /* Constructor */
  public PSNFilterServer() throws ParserConfigurationException, SAXException
  {
    /* Create the SAX parser, without resolving external entities */
    final SAXParserFactory factory = SAXParserFactory.newInstance();
    // Turning off external entities stops the parser from fetching files or URLs named in the
    // server XML.
    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    _saxparser = factory.newSAXParser();
    _vpmfilterhandler = new VPMFilterHandler(this);

    // Settings are read once, here; later changes to them do not reach this instance.
    if ( vpmSettingsServices.isMaskRequired())
      _inargs.put("_XMLVersion","1.00");
    // Ask the Server for the expand status
    _inargs.put("_expandStatusNeeded", "True");
    // Inform the Server that we are able to read Assembly nodes:
    if ( vpmSettingsServices.isAssemblyNodeSupported() )
    {
      _inargs.put("_assemblyNodeSupported", "True");
    }
  }


  // User methods

  /* Gets the filter definition and and its files.
     @param server The PDM server
     @param vpmuuid VPMUUID of the VPM filter graph.
     @param graphID The ID of the filter graph to load (can be null)
     @param language language_country
     @return The filter definition and its files
  */
  public FilterDef getDefAndPartInfo(final String server, final String vpmuuid,final String graphID,final String language) throws ExecException
  {
    final PortalAccessModel pam = vpmPAMServices.getPAM( server );

    _inargs.put("_Command", "GetDef2");
    _inargs.put("_Language", language);
    _inargs.put("_VpmUuid", vpmuuid);
    _inargs.put("_GraphID", (graphID==null ? "" : graphID) );

    // Each expected output key is seeded with "" so a missing reply value reads as empty, not
    // null.
    _outargs.put("_DefPath", "");
    _outargs.put("_DefStr", "");
    _outargs.put("_DefNLSStr", "");
    _outargs.put("_SaveDfs", "");
    _outargs.put("_DfsPath", "");
    _outargs.put("_DfsStr", "");
    _outargs.put("_Cfgable", "");
    _outargs.put("_CHList", "");
    _outargs.put("_VPMFilters", "");
    _outargs.put("_ExpandStepper", "");
    _outargs.put("_Status", "");

    pam.executeCommand(COMMAND, "Static_VPM1", _inargs, _outargs);

    final String status = (String)_outargs.get("_Status");

    // A non-empty status is the server's error text and is thrown as is.
    if ( status.length() != 0 )
      throw new ExecException(this,status);

    final String defPath = (String)_outargs.get("_DefPath");
    final String defStr  = (String)_outargs.get("_DefStr");
    final String defNlsStr = (String)_outargs.get("_DefNLSStr");
    final boolean saveDefFlag = "1".equals((String)_outargs.get("_SaveDfs"));
    final String dfsPath = (String)_outargs.get("_DfsPath");
    final String dfsStr  = (String)_outargs.get("_DfsStr");
    final boolean cfgable = "1".equals((String)_outargs.get("_Cfgable"));
    final Object tmp = _outargs.get("_CHList");
    // The handler list arrives as an array; any other type means unavailable and gives null.
    final String[] chList = (tmp instanceof String[] ? (String[])tmp : null);
    final String xmlFilters = (String)_outargs.get("_VPMFilters");

    // Recorded here and used by isExpandSteppingUsed, so openFilteredGraph depends on a previous
    // getDefAndPartInfo call.
    _stepperSupported = "1".equals( (String)_outargs.get("_ExpandStepper") );

    // An empty or unparsable filter string gives null, not an empty array.
    final VPMFilter[] filters = parseFilters(xmlFilters);

    return new FilterDef(defPath,defStr,defNlsStr,saveDefFlag,dfsPath,dfsStr,cfgable,chList,filters);
  }

  /* Saves the defaults.
     @param server The PDM server
     @param dfsPath Path of the defaults file
     @param dfsStr  Contents of the defaults
  */
  public void saveDefaults(final String server,final String dfsPath,final String dfsStr) throws ExecException
  {
    final PortalAccessModel pam = vpmPAMServices.getPAM( server );

    _inargs.put("_Command", "SaveDfs");
    _inargs.put("_DfsPath", dfsPath);
    _inargs.put("_DfsStr", dfsStr);
    // Only the status is reset; other output keys keep values from earlier calls.
    _outargs.put("_Status", "");

    pam.executeCommand(COMMAND, "Static_VPM1", _inargs, _outargs);

    final String status = (String)_outargs.get("_Status");

    if ( status.length() != 0 )
      throw new ExecException(this,status);
  }

  /* Opens a filtered graph.
     @param server The PDM server
     @param graphID The ID of the filter graph to load
     @param vpmuuid VPMUUID of the VPM filter graph (optional)
     @param clinks List of VPM Connections (optional).
     @param filterSettings Filter Setting (optional).
     @param peNode Root node (optional)
     @param expandLevel The expand level (NO_EXPAND_LEVEL or ALL_EXPAND_LEVEL)
     @return The expand result
  */
  public ExpandVpm openFilteredGraph(
      final String  server
    , final String graphID
    , final String  vpmuuid
    , final String  clinks
    , final String  filterSettings
    , final PENode peNode
    , final int expandLevel ) throws ExecException
  {
    final PortalAccessModel pam =vpmPAMServices.getPAM( server );

    _inargs.put("_Command", "Open");
    // Hashtable rejects null values, so graphID, vpmuuid, clinks and filterSettings must not be
    // null.
    _inargs.put("_GraphID",graphID);
    _inargs.put("_VpmUuid",vpmuuid);
    _inargs.put("_Clinks",clinks);
    _inargs.put("_FilterSettings",filterSettings);
    _inargs.put("_level", Integer.toString(expandLevel) );

    _inargs.put("_CollapseNeeded", (peNode != null ? "1" : "0"));

    final PAResult cmd = pam.getMaskOfstaticCommand(COMMAND);
    if (cmd==null) {
      throw new ExecException(this,"Can't get OpenFilterGraph command");
    }

    // The command key comes from the mask lookup because executeCommand2 takes only the argument
    // table.
    _inargs.put("_commandKey", cmd.getIdent());



    final boolean expandSteppingUsed = isExpandSteppingUsed( expandLevel );


    InputStream stream = null;
    try {
      stream = ( expandSteppingUsed ? ExpandStepper.executeCommand2(expandLevel,pam,_inargs)
                                    : pam.executeCommand2(_inargs) );
    }
    catch ( final PortalAccessException e) {
      throw new ExecException(this,e.getMessage());
    }

    final ExpandHandler exphandler = new ExpandHandler();
    final ExpandVpm currentExpand = new ExpandVpm();

    if ( peNode != null)
      currentExpand.setRoot(peNode);

    try {
      // Reads back the level just put, so the parse always succeeds and the expand level equals
      // expandLevel.
      final String _l = (String)_inargs.get( "_level" );
      if ( _l != null )
        currentExpand.setLevel( Integer.parseInt(_l) );
    } catch ( final NumberFormatException e ) {}

    exphandler.setExpandVpm(currentExpand);

    try {
      _saxparser.parse(stream, exphandler);
      currentExpand.build();
    } catch (Exception e) {
      throw new ExecException(this,e.getMessage());
    }

    // With stepping the stepper reports its own errors, so the dialog is shown only for a direct
    // expand.
    if ( !expandSteppingUsed && currentExpand.getIer() != 0 )
     {
      // With no-button disabled and "OK\\..." absent, "OK" is the only button; "Cancel" is never
      // shown.
      new VPMMessageManager(CommonSupport.getMainFrame(),
                            currentExpand.getShortMsg(),
                            currentExpand.getLongMsg(),
                            VPMMessageManager.ERROR,false,"OK","Cancel");
     }

    return currentExpand;
  }

  /* Tells if the expand stepping can be used
     Note that the expand will be done using the stepper only if the server supports
     Stepping and the stepper accepts the level.
  */
  public boolean isExpandSteppingUsed(final int expandLevel)
  {
    return ( _stepperSupported && ExpandStepper.isSteppingUsed(expandLevel) );
  }


  /**
    Methods to Process the XML stream describing the filter status.
  */
  public VPMFilter[] parseFilters( final String xmlfilters )
  {
    // xmlfilters must not be null; an empty string gives null.
    if ( 0 == xmlfilters.length() )
      return null;

    // The handler is shared across calls, so its list must be emptied first or older filters would
    // remain.
    _vpmfilterhandler.clear();
    // Uses the platform charset for the bytes.
    final ByteArrayInputStream stream = new ByteArrayInputStream( xmlfilters.getBytes() );

    try {
      _saxparser.parse(stream, _vpmfilterhandler);
    } catch ( final Exception e) {
      return null;
    }

    return _vpmfilterhandler.getVPMFilters();
  }


  /**
   * SAX handler collecting the VPM filters
   */
  private static class VPMFilterHandler extends DefaultHandler
  {
    private Vector _list;
    private final PSNFilterServer server;

    /* Contructor  */
    public VPMFilterHandler( final PSNFilterServer server )
    {
      this.server = server;
      _list = new Vector();
    }

    /* Clears the filter list. */
    public void clear()
    {
      _list.clear();
    }

    /* Gets the current filter  */
    public void startElement(String uri, String localName,
                             String qName, Attributes attrs)
       throws SAXException {

      // Only VPMFilter elements count; their nesting is ignored.
      if ( !qName.equals("VPMFilter") )
        return;

      String name, klass, lib, param;

      name = attrs.getValue("name");
      klass = attrs.getValue("class");
      lib = attrs.getValue("lib");
      param = attrs.getValue("param");

      // Missing attributes become null fields.
      final VPMFilter vpmfilter = new VPMFilter(name,klass,lib,param);
      _list.add(vpmfilter);
    }


    public VPMFilter[] getVPMFilters()
    {
      final VPMFilter[] filters = new VPMFilter[_list.size()];
      _list.toArray(filters);
      return filters;
    }

  }

}
