package com.lanvebex.catweb.ApplicationDriver.batch;

import com.lanvebex.catweb.base.util.CATGetV5ServerEnv;
import com.lanvebex.catweb.base.util.UnixPwdCrypter;
import com.lanvebex.catweb.cdmaBOM.utils.VpmPwdCrypter;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlString;
import com.lanvebex.catweb.html.HtmlUtilEncode;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Enumeration;

/**
 * Create a Batch Launcher file to generate 3DVia file
 * The Batch Launcher file is a JNLP
 */
public class SmgBatchFile
{
	private File _outfile;
	private LoginInfoInterface _lognfo;
	private SmgExportSettingsInterface _expset;
	
	public static final String BATCH_TITLE = "Export to 3DVia Batch";

	// Specialized arguments to generate a 3Dvia File
	public static final String ARG_SERVER			= "server";			// exemple server name
	public static final String ARG_PORT				= "port";
	public static final String ARG_USERNAME			= "username";		// exemple Unix User name
	public static final String ARG_PASSWORD			= "password";		// exemple Unix User password
	public static final String ARG_VPMUSER			= "vpmuser";		// exemple VPM User name
	public static final String ARG_VPMPWD			= "vpmpwd";			// exemple VPM User password
	public static final String ARG_VPMROLE			= "vpmrole";		// exemple VPM Role

	public static final String ARG_UUID				= "uuid";			// exemple nodeUUID input ou Smg_ModelRef product
	public static final String ARG_PSN				= "psn";			// exemple product structure notation
	public static final String ARG_PSNOPTS			= "psnopts";		// exemple product structure notation options usually computed with
																		//  readmode:depth;instances:mode;csbfilter:filter;userfilter:filter;modifications:filter
	// Separate Product Structure Options
	public static final String ARG_READM			= "readmode";		// exemple depth0/depth1/depth2/depthall
	public static final String ARG_READM2			= "instances";		// exemple of instances mode all/least/host
	public static final String ARG_CSBF				= "csbfilter";		// exemple seldomused with a true or false according to configuration
	public static final String ARG_USERF			= "userfilter";		// exemple obsolete with a true or false according to configuration
	public static final String ARG_MODIF			= "modifications";	// exemple modification with a list of values according to configuration	
	// Separator generation
	public static final String ARG_SEP				= ";";				// separator of options on product structure options
	public static final String ARG_SEP2				= "/";				// separator of value of option on product structure options
	public static final String ARG_DELIM			= ":";				// delimiter of value of option on product structure options
	// Configuration options
	public static final String ARG_SYNC				= "3dviasync";		// exemple /opt/path/sync
	public static final String ARG_COMP				= "3dviacomp";		// exemple /opt/path/comp
	public static final String ARG_EXPORTDIR		= "exportdir";		// exemple path to export dir
	public static final String ARG_PROCNUM			= "genprocnum";		// exemple a integer indicated number of process generation
	public static final String ARG_SAVEDB			= "savedb";			// exemple a boolean indicated if xml are saved in database
	public static final String ARG_MAPPING			= "mapping";		// exemple to define the default mapping
	public static final String ARG_MAPSEP			= "mapsep";			// exemple to define separator for custom mapping
	public static final String ARG_MAPCUSTOM		= "mapcustom";		// exemple to define the custom mapping

	// Configuration options
	public static final String ARG_RM_TREES			= "rmtrees";		// exemple a boolean indicated if right manager in generation for Trees
	public static final String ARG_RM_SAVE			= "rmsave";			// exemple a boolean indicated if right manager in generation for Save
	public static final String ARG_RM_BOM			= "rmbom";			// exemple a boolean indicated if right manager in generation for BOM
	public static final String ARG_VIEW_GRND		= "vpground";		// exemple a boolean indicated for the viewport ground
	public static final String ARG_OUT_WRNORM		= "outwrnormals";	// exemple a boolean indicated if output write normals
	public static final String ARG_REF_WRNORM		= "refwrnormals";	// exemple a boolean indicated if refinement write normals
	public static final String ARG_IMP_PMI			= "keeppmi";		// exemple a boolean indicated if PMI data are imported
	public static final String ARG_IMP_INST			= "instnames";		// exemple a boolean indicated if import instance names
	public static final String ARG_IMP_MERGE		= "mergefile";		// exemple a boolean indicated if import merge file
	public static final String ARG_IMP_METAS		= "metas";			// exemple a boolean indicated if import metas
	public static final String ARG_IMP_BODIES		= "asbodies";		// exemple a boolean indicated if import as bodies
	public static final String ARG_IMP_FFACES		= "freefaces";		// exemple a boolean indicated if import free faces

	/**
	 * No argument is checked here; a null loginInfo or expSettings fails later inside createJNLP.
	 */
	public SmgBatchFile(LoginInfoInterface loginInfo, SmgExportSettingsInterface expSettings, File outFile)
	{
		_lognfo = loginInfo;
		_expset = expSettings;
		_outfile = outFile;
	}

	/**
	 * Builds a JNLP whose specific argument is "uuid=<uuid>"; returns false if the URL or file
	 * cannot be made.
	 */
	public boolean createFor(String uuid )
	{
		return createJNLP(new String[] {ARG_UUID, uuid});
	}

	/**
	 * Each option value is written as is, so a value holding ";" or ":" breaks the split into
	 * options.
	 */
	public boolean createFor(String psn, PSNOptionsInterface psnOptions )
	{
		StringBuilder options = new StringBuilder();

		// Example: readmode:depth1;instances:all;csbfilter:true;userfilter:false;modifications:x;
		// the last option has no trailing separator.
		options.append(ARG_READM);  options.append(ARG_DELIM); options.append(psnOptions.getReadMode());	options.append(ARG_SEP);
		options.append(ARG_READM2); options.append(ARG_DELIM); options.append(psnOptions.getReadMode2());	options.append(ARG_SEP);
		options.append(ARG_CSBF);   options.append(ARG_DELIM); options.append(psnOptions.getCSBFilter());	options.append(ARG_SEP);
		options.append(ARG_USERF);  options.append(ARG_DELIM); options.append(psnOptions.getUserFilter());	options.append(ARG_SEP);				
		options.append(ARG_MODIF);  options.append(ARG_DELIM); options.append(psnOptions.getModif());

		return createJNLP(new String[] {ARG_PSN, psn, ARG_PSNOPTS, options.toString()});
	}

	/**
	 * myargs must hold name/value pairs, so its length must be even or the loop reads past the
	 * end.
	 */
	private boolean createJNLP( String[] myargs)
	{
		URL jnurl;
		// The call is kept before codeBase is read, since codeBase is a static field of
		// BrowserServices.
		BrowserServices.get();
		String codeBase = BrowserServices.codeBase;
		String osds = CATGetV5ServerEnv.getInstance().getEnv("OSDS");
		// The href points one level above the codebase, so the URL given in the copy note is
		// codeBase + "../" + file name.
		String href = new StringBuffer().append("../").append(this._outfile.getName()).toString();
		String notes = null;

		try
		{
			// A null or malformed codeBase makes this fail, and nothing is written.
			jnurl = new URL(new StringBuffer().append(codeBase).append(href).toString());
		}
		catch (Exception exc)
		{
			exc.printStackTrace();
			return false;
		}

		//  <jnlp>

		XmlTag xmljnlp = new XmlTag(this, "jnlp", new String[] {
				"spec", "1.5+",
				"codebase", codeBase,					// Taken from JNLP Browser services
				"href", href
		});

		//  <information>

		XmlTag xmlinfo = new XmlTag(this, "information");
		xmlinfo.add(new XmlTag(this, "title", "Export to 3DVia Batch"));
		xmlinfo.add(new XmlTag(this, "vendor", "Dassault Systemes"));
		xmlinfo.add(new XmlTag(this, "homepage", new String[] { "href", "http://www.3ds.com" }));
		xmlinfo.add(new XmlTag(this, "description", "Export VPM to 3DVia"));
		xmlinfo.add(new XmlTag(this, "description", "Export VPM to 3DVia", new String[] { "kind", "short" }));
		xmlinfo.add(new XmlTag(this, "offline-allowed"));

		xmljnlp.add(xmlinfo);

		//  <security>
		XmlTag xmlsecu = new XmlTag(this, "security");
		xmlsecu.add(new XmlTag(this, "all-permissions"));

		xmljnlp.add(xmlsecu);

		//  <resources>

		XmlTag xmlres = new XmlTag(this, "resources");
		xmlres.add(new XmlTag(this, "j2se", new String[] {
				"version", "1.5+", "max-heap-size", "256m"
		}));

		// The jar paths depend on the OSDS server variable; a null value gives the literal text
		// "null" in the path.
		xmlres.add(new XmlTag(this, "jar", new String[] { 
				"href", new StringBuffer().append("../../multios/").append(osds).append("/jar/PLA3DViaGenBatch.jar").toString() 
		}));
		
		xmlres.add(new XmlTag(this, "jar", new String[] { 
				"href", new StringBuffer().append("../../multios/").append(osds).append("/jar/PLDportalDesktop.jar").toString()
		}));

		xmlres.add(new XmlTag(this, "property", new String[] {
				"name", "java.compiler", "value", "NONE"
		}));

		xmljnlp.add(xmlres);

		//  <application-desc>
		//   <argument>

		XmlTag xmlargs = new XmlTag(this, "application-desc", new String[] { 
				"main-class", "com.lanvebex.vpm.portalbatch.SmgGenerateBatch"
		});
		
		xmljnlp.add(xmlargs);

		// The Unix and VPM passwords are written encrypted in the JNLP arguments
		UnixPwdCrypter unixPwdCrypter = new UnixPwdCrypter();
		VpmPwdCrypter  vpmPwdCrypter  = new VpmPwdCrypter();
		
		// Add login argument
		xmlargs.addArgument( ARG_SERVER, _lognfo.getServerName());
		xmlargs.addArgument( ARG_PORT, _lognfo.getServerPort());
		xmlargs.addArgument( ARG_USERNAME, _lognfo.getUnixUser());
		// Only the encrypted form of the password reaches the file.
		xmlargs.addArgument( ARG_PASSWORD, unixPwdCrypter.encrypt(_lognfo.getUnixPwd()));
		xmlargs.addArgument( ARG_VPMUSER, _lognfo.getVpmUser());
		xmlargs.addArgument( ARG_VPMPWD, vpmPwdCrypter.encrypt(_lognfo.getVpmPwd()));
		xmlargs.addArgument( ARG_VPMROLE, _lognfo.getVpmRole());
				
		// Add setting argument
		xmlargs.addArgument( ARG_SYNC, _expset.getPathSync());
		// The composer path is written only when the composer is to be started; other settings are
		// always written.
		if (_expset.isStartComposer())
			xmlargs.addArgument( ARG_COMP, _expset.getPathComp());
		xmlargs.addArgument( ARG_EXPORTDIR, _expset.getExportDir());
		xmlargs.addArgument( ARG_PROCNUM, _expset.getNbGenProc());
		// Booleans are written as "true"/"false" and integers in decimal, through the addArgument
		// overloads.
		xmlargs.addArgument( ARG_SAVEDB, _expset.isSaveDB());
		
		// Simple Mapping Selection
		xmlargs.addArgument( ARG_MAPPING, _expset.getMapDef());
		//  Custom Mapping Selection
		xmlargs.addArgument( ARG_MAPSEP, _expset.getMapSeparator());
		xmlargs.addArgument( ARG_MAPCUSTOM, _expset.getAllMapCusto());
		
		// PMI data import
		xmlargs.addArgument( ARG_IMP_PMI, _expset.isImportPMI());

		// Add Plugin RM and Viewport ground
		xmlargs.addArgument( ARG_RM_TREES, _expset.isRightManagerTrees());
		xmlargs.addArgument( ARG_RM_SAVE, _expset.isRightManagerSave());
		xmlargs.addArgument( ARG_RM_BOM, _expset.isRightManagerBOM());
		xmlargs.addArgument( ARG_VIEW_GRND, _expset.isViewportGround());

		// Add Write normal options
		xmlargs.addArgument( ARG_OUT_WRNORM, _expset.isOutputWriteNormals());
		xmlargs.addArgument( ARG_REF_WRNORM, _expset.isRefinementWriteNormals());

		// Add All import options
		xmlargs.addArgument( ARG_IMP_INST, _expset.isImportInstanceNames());
		xmlargs.addArgument( ARG_IMP_MERGE, _expset.isImportMergeFile());
		xmlargs.addArgument( ARG_IMP_METAS, _expset.isImportMetas());
		xmlargs.addArgument( ARG_IMP_BODIES, _expset.isImportAsBodies());
		xmlargs.addArgument( ARG_IMP_FFACES, _expset.isImportFreeFaces());

		// Specific options given as name/value pairs
		for (int i=0; i < myargs.length; i+=2)
		{
			xmlargs.addArgument( myargs[i], myargs[i+1]);
		}

		// JNLP file Generation

		notes = new StringBuffer().append("Please copy this JNLP to ").append(jnurl).toString();

		StringBuffer strbuf = new StringBuffer();

		xmljnlp.pprint(strbuf, 0);
		try
		{
			// An existing file is overwritten; the stream is not closed if a write throws.
			FileOutputStream fos = new FileOutputStream(this._outfile);

			// The comment is written before the XML declaration, and the bytes use the platform
			// default charset, even though utf-8 is declared.
			fos.write("<!--\n    ".getBytes());
			fos.write(notes.getBytes());
			fos.write("\n-->\n<?xml version='1.0' encoding='utf-8'?>\n".getBytes());
			fos.write(strbuf.toString().getBytes());
			fos.close();
		}
		catch (Exception exc)
		{
			exc.printStackTrace();
			return false;
		}

		System.out.println(notes);
		return true;
	}

	/**
	 * use Xml Tag of JNLP concept
	 */
	private static class XmlTag extends HtmlContainer
	{
		private final SmgBatchFile batch;

		public XmlTag(SmgBatchFile batch, String t)
		{
			super(t);
			this.batch = batch;
		}

		/**
		 * attributes must be name/value pairs of even length.
		 */
		public XmlTag(SmgBatchFile batch, String t, String value, String[] attributes)
		{
			this(batch, t, value);
			for (int i = 0; i < attributes.length; i += 2)
				addAttribute(attributes[i], attributes[i + 1]);
		}

		/**
		 * A null text gives an element with no children, written self-closing.
		 */
		public XmlTag(SmgBatchFile batch, String t, String string)
		{
			super(t);
			this.batch = batch;
			if (string != null)
				add(string);
		}

		public XmlTag(SmgBatchFile batch, String t, String[] attributes)
		{
			this(batch, t, null, attributes);
		}

		public void addArgument( String optName, String optValue)
		{
			// The argument text is "name=value"; a null value shows as "null".
			this.add(new XmlTag(this.batch, "argument", new StringBuffer().append(optName).append("=").append(optValue).toString()));
		}

		public void addArgument( String optName, int optValue)
		{
			addArgument( optName, Integer.toString(optValue));
		}

		public void addArgument( String optName, boolean optValue)
		{
			addArgument( optName, Boolean.toString(optValue));
		}

		public void pprint(StringBuffer buffer, int depth)
		{
			// Each level indents by two spaces, so depth 2 is 4 blanks.
			indent(buffer, 2 * depth);
			buffer.append('<');
			buffer.append(this.tag);
			Enumeration attrs = getAttributes();
			while (attrs.hasMoreElements())
			{
				String name = (String) attrs.nextElement();
				String value = getAttribute(name);
				buffer.append(' ');
				buffer.append(name);
				buffer.append('=');
				buffer.append('\'');
				// Attribute values are HTML-value encoded and wrapped in single quotes.
				buffer.append(HtmlUtilEncode.encodeAsHTMLValue(value));
				buffer.append('\'');
			}
			// An empty element is written as "<tag .../>".
			if (getNumComponents() == 0)
			{
				buffer.append("/>\n");
				return;
			}
			buffer.append('>');

			// A tag holding text is written on one line, without indentation
			// and with the XML markup characters of the text escaped.
			if (getComponentAt(0) instanceof HtmlString)
			{
				appendText(buffer, ((HtmlString) getComponentAt(0)).getString());
			}
			else
			{
				buffer.append('\n');

				Enumeration comps = getComponents();
				while (comps.hasMoreElements())
					((XmlTag) comps.nextElement()).pprint(buffer, depth + 1);

				indent(buffer, 2 * depth);
			}
			buffer.append("</");
			buffer.append(this.tag);
			buffer.append(">\n");
		}

		/**
		 * Quotes are not escaped here, since text is written only as element content.
		 */
		private static void appendText(StringBuffer buffer, String text)
		{
			if (text == null)
				return;
			for (int i = 0; i < text.length(); ++i)
			{
				char c = text.charAt(i);
				switch (c)
				{
					case '&': buffer.append("&amp;"); break;
					case '<': buffer.append("&lt;"); break;
					case '>': buffer.append("&gt;"); break;
					default: buffer.append(c);
				}
			}
		}

		private void indent(StringBuffer buffer, int blanks)
		{
			for (int i = 0; i < blanks; ++i)
				buffer.append(' ');
		}
	}
}
