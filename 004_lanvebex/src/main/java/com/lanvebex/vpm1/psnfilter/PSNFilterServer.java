/*
 * Sends filter-graph commands through a portal access model looked up by key, and turns the
 * replies into Java objects. Every public method writes a _Command value and its own arguments
 * into the shared _inargs table. getDefinition, saveDefaults and isPartConfigurable run the
 * OpenFilterGraph command on Static_VPM1 and read their results back from _outargs.
 * openFilteredGraph runs it through executeCommand2 and parses the returned stream with SAX into
 * an ExpandVpm. A non-empty status string or a parse failure surfaces as an ExecException carrying
 * the message, and both tables live as long as the instance.
 */
package com.lanvebex.vpm1.psnfilter;

import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.expand.ExpandHandler;
import com.lanvebex.expand.ExpandVpm;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class PSNFilterServer
{

    /**
     * Bundles the three files that a getDefinition call returns; the NLS map gets an empty path
     * because the command returns only its string.
     */
    public class FilterDef
    {

        public ServerFile definition;
        public ServerFile defaults;
        public ServerFile nlsmap;

        public FilterDef(String defPath, String defStr, String dfsPath, String dfsStr, String nlsStr)
        {
            definition = new ServerFile(defPath, defStr);
            defaults = new ServerFile(dfsPath, dfsStr);
            nlsmap = new ServerFile("", nlsStr);
        }

        /**
         * Requires a non-empty definition path and available data on both the definition and NLS
         * streams; the defaults file is not checked, and an IOException from available() counts as
         * invalid.
         */
        public boolean isValid()
        {
            try
            {
                return definition.path.length() > 0 && definition.stream.available() > 0 && nlsmap.stream.available() > 0;
            }
            catch(IOException _ex)
            {
                return false;
            }
        }
    }

    public static class ExecException extends Exception
    {

        private final PSNFilterServer server;

        public ExecException(PSNFilterServer psnfilterserver, String message)
        {             
            super(message);
            server = psnfilterserver;
            
        }
    }

    /**
     * The version, expand-status and assembly-node entries set here go out with every command this
     * instance runs, since later calls only add or overwrite keys.
     */
    public PSNFilterServer()
    {
        _inargs = new Hashtable();
        _outargs = new Hashtable();
        if(vpmSettingsServices.isMaskRequired())
            _inargs.put("_XMLVersion", "1.00");
        _inargs.put("_expandStatusNeeded", "True");
        if(vpmSettingsServices.isAssemblyNodeSupported())
            _inargs.put("_assemblyNodeSupported", "True");
    }

    public FilterDef getDefinition(String pamKey, String language)
        throws ExecException
    {
        PortalAccessModel portalaccessmodel = vpmPAMServices.getPAM(pamKey);
        _inargs.put("_Command", "GetDef");
        _inargs.put("_Language", language);
        // Output slots are preset to empty strings, so a key the command leaves unset reads back
        // as empty rather than null.
        _outargs.put("_DefPath", "");
        _outargs.put("_DefStr", "");
        _outargs.put("_DefNLSStr", "");
        _outargs.put("_DfsPath", "");
        _outargs.put("_DfsStr", "");
        _outargs.put("_Status", "");
        portalaccessmodel.executeCommand("OpenFilterGraph", "Static_VPM1", _inargs, _outargs);
        String status = (String)_outargs.get("_Status");
        // An empty status means success; any other text becomes the message of the thrown
        // exception.
        if(status.length() != 0)
            throw new ExecException(this, status);
        String defPath = (String)_outargs.get("_DefPath");
        String defStr = (String)_outargs.get("_DefStr");
        String defNlsStr = (String)_outargs.get("_DefNLSStr");
        String dfsPath = (String)_outargs.get("_DfsPath");
        String dfsStr = (String)_outargs.get("_DfsStr");
        return new FilterDef(defPath, defStr, dfsPath, dfsStr, defNlsStr);
    }

    public void saveDefaults(String pamKey, String dfsPath, String dfsStr)
        throws ExecException
    {
        PortalAccessModel portalaccessmodel = vpmPAMServices.getPAM(pamKey);
        _inargs.put("_Command", "SaveDfs");
        _inargs.put("_DfsPath", dfsPath);
        _inargs.put("_DfsStr", dfsStr);
        _outargs.put("_Status", "");
        portalaccessmodel.executeCommand("OpenFilterGraph", "Static_VPM1", _inargs, _outargs);
        String status = (String)_outargs.get("_Status");
        if(status.length() != 0)
            throw new ExecException(this, status);
        else
            return;
    }

    public boolean isPartConfigurable(String pamKey, String vpmUuid)
        throws ExecException
    {
        PortalAccessModel portalaccessmodel = vpmPAMServices.getPAM(pamKey);
        _inargs.put("_Command", "IsPartCfg");
        _inargs.put("_VpmUuid", vpmUuid);
        _outargs.put("_Status", "");
        portalaccessmodel.executeCommand("OpenFilterGraph", "Static_VPM1", _inargs, _outargs);
        // The answer is carried in _Status itself: exactly "1" means configurable, and any other
        // text yields false.
        return ((String)_outargs.get("_Status")).equals("1");
    }

    public ExpandVpm openFilteredGraph(String pamKey, String graphId, String vpmUuid, String filterSettings)
        throws ExecException
    {
        PortalAccessModel portalaccessmodel = vpmPAMServices.getPAM(pamKey);
        _inargs.put("_Command", "Open");
        _inargs.put("_GraphID", graphId);
        _inargs.put("_VpmUuid", vpmUuid);
        _inargs.put("_FilterSettings", filterSettings);
        // executeCommand2 receives only the argument table, so the command is named by the mask's
        // ident stored under _commandKey; a null mask is reported before anything is sent.
        PAResult paresult = portalaccessmodel.getMaskOfstaticCommand("OpenFilterGraph");
        if(paresult == null)
            throw new ExecException(this, "Can't get OpenFilterGraph command");
        _inargs.put("_commandKey", paresult.getIdent());
        Object result = null;
        Object stream;
        try
        {
            stream = portalaccessmodel.executeCommand2(_inargs);
        }
        catch(PortalAccessException portalaccessexception)
        {
            throw new ExecException(this, portalaccessexception.getMessage());
        }
        Object parser;
        try
        {
            javax.xml.parsers.SAXParserFactory saxparserfactory = SAXParserFactory.newInstance();
            // the graph stream must not pull in external entities
            saxparserfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            saxparserfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser = saxparserfactory.newSAXParser();
        }
        catch(Exception exception)
        {
            throw new ExecException(this, exception.getMessage());
        }
        // The handler fills expandvpm while the parser walks the stream, and build runs only after
        // the whole document has been read.
        ExpandHandler expandhandler = new ExpandHandler();
        ExpandVpm expandvpm = new ExpandVpm();
        expandhandler.setExpandVpm(expandvpm);
        try
        {
            ((SAXParser) (parser)).parse((InputStream)stream, expandhandler);
            expandvpm.build();
        }
        catch(Exception exception1)
        {
            throw new ExecException(this, exception1.getMessage());
        }
        // A non-zero error code on the built graph is reported with its long message instead of
        // returning the graph.
        if(expandvpm.getIer() != 0)
            throw new ExecException(this, expandvpm.getLongMsg());
        else
            return expandvpm;
    }

    private static final String COMMAND = "OpenFilterGraph";
    /**
     * Argument table shared by all calls on this instance; each call overwrites _Command but
     * leaves keys from earlier calls, such as _VpmUuid, in place.
     */
    private Hashtable _inargs;
    private Hashtable _outargs;
}
