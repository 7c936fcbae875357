package com.lanvebex.vpm.xmlplayer.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The <code>ScenarioFile</code> just reads the .xml scenario file to create ScenarioSteps
 * and ScenarioSubsteps for each step and substep defined in the scenario.<br>
 * A step either refers to a single file or contains several substeps.
 */
public class ScenarioFile
{
	/**
	 * Status codes kept as public constants; reading reports failures through ScenarioException
	 * instead.
	 */
	public static final int OK= 0;
	public static final int PARSE_ERROR= 1;
	public static final int NO_ROOT_XML= 2;
	public static final int NO_SUBSTEP_XML= 3;
	public static final int SUBSTEP_READ_ERROR= 4;
	public static final int CANT_READ_ZIP= 5;
    
    /** Filename of an archive entry for scenario structure */
	public static final String ZIP_ROOT_ENTRY= "Scenario.xml";

	String _path;
	TreeMap _steps;
	SAXParser _parser;

    /**
     * Constructs the archive object from a given path name.
     */
	public ScenarioFile(String path) throws ScenarioException
	{
		// Fails before any parsing setup, with no path argument in the exception.
		if ((path==null)||(path.length()==0))
			throw new ScenarioException("m_input");

		_path= path;
		_steps= new TreeMap();

		try
		{
			SAXParserFactory factory= SAXParserFactory.newInstance();
			// external entities are never resolved
			disableFeature(factory,"http://xml.org/sax/features/external-general-entities");
			disableFeature(factory,"http://xml.org/sax/features/external-parameter-entities");
			disableFeature(factory,"http://apache.org/xml/features/nonvalidating/load-external-dtd");
			_parser= factory.newSAXParser();
		}
		catch (Exception e)
		{
			throw new ScenarioException("m_input","XML");
		}
	}

	static void disableFeature(SAXParserFactory factory, String feature)
	{
		try
		{
			// Unsupported features throw here and are ignored, so parser creation never fails
			// because of them.
			factory.setFeature(feature,false);
		}
		catch (Exception e)
		{}
	}
	
	/**
     * Reads the ZIP archive: the scenario structure is parsed
     * into execution ScenarioSteps/ScenarioSubsteps and the
     * XML content of each unit is loaded into memory.
     */
	public void read() throws ScenarioException
	{
		File zipFile= new File(_path);
		// Checked first so an unreadable file gets its own message rather than the generic zip
		// error.
		if (!zipFile.canRead())
			throw new ScenarioException("m_read_input",_path);
		ZipFile stream= null;

		try
		{
			stream= new ZipFile(zipFile);
			// The zip must stay open until every unit's content is loaded, so closing happens only
			// in finally.
			readSteps(stream);
		}
		catch (IOException e)
		{
			throw new ScenarioException("m_open_zip",_path);
		}
		finally
		{
			try
			{
				if (stream!=null)
					stream.close();
			}
			catch (IOException e)
			{}
		}
	}

	/**
     * Reads each step in the scenario archive.
     * The root entry describing the scenario structure
     * is mandatory since further substep entries
     * are attached to it.
     * @param   zipFile	ZipFile scenario archive
     * @exception ScenarioException if anything is wrong
     */
	void readSteps(ZipFile zipFile) throws ScenarioException
	{
		// Clearing lets read() be called again without keeping steps from an earlier read.
		_steps.clear();

		ZipEntry rootFile= zipFile.getEntry(ZIP_ROOT_ENTRY);
		if (rootFile==null)
			throw new ScenarioException("m_zip_xml_root",ZIP_ROOT_ENTRY);

		try
		{
            InputStream input= zipFile.getInputStream(rootFile);
            DefaultHandler handler= new ScenarioHandler(this);
            // The handler fills owner._steps; a non-numeric Number attribute raises
            // NumberFormatException, which is not caught here.
            _parser.parse(input,handler);
		}
		catch (IOException e)
		{
			throw new ScenarioException("m_zip_read",ZIP_ROOT_ENTRY);
		}
		catch (SAXException e)
		{
			throw new ScenarioException("m_zip_xml",ZIP_ROOT_ENTRY);
		}

		AbstractStep step;
		String name;
		ZipEntry zipEntry;
		InputStream stream;
		byte[] buffer;

		Iterator si= _steps.values().iterator();
		while (si.hasNext())
		{
			step= (AbstractStep) si.next();
			Iterator ui= step.getExecUnits().iterator();

			while (ui.hasNext())
			{
				ExecUnit unit= (ExecUnit) ui.next();
				name= unit.getFile();

				// Entry names come from File attributes and must match archive entry names
				// exactly.
				zipEntry= zipFile.getEntry(name);
				if (zipEntry==null)
					throw new ScenarioException("m_zip_substep",name);

				try
				{
					stream= zipFile.getInputStream(zipEntry);
									
					// The buffer size relies on available() reporting the full uncompressed entry
					// size.
					buffer= new byte[stream.available()];
					// a single read may return only part of the entry
					int off= 0;
					int count;
					while (off<buffer.length && (count= stream.read(buffer,off,buffer.length-off))>0)
						off+= count;
					// Bytes are decoded with the platform default charset, not the XML
					// declaration's encoding.
					unit.setXmlToSend(new String(buffer));
				}
				catch (IOException e)
				{
					throw new ScenarioException("m_zip_read_substep",name);
				}
			}
		}
	}

  /*************
   * ACCESSORS *
   *************/
  	public Collection getSteps()
  	{
		return _steps.values();
	}

	public int getStepCount()
	{
		return _steps.size();
	}
	
	public String getPath()
	{
		return _path;
	}

	/**
	 * Builds steps from Scenario, Step and SubStep elements; a Step with a File attribute is a
	 * single step and may not hold SubStep children.
	 */
	static class ScenarioHandler extends DefaultHandler
	{
		boolean _inscenario;
		AbstractStep _curstep;
		private final ScenarioFile owner;

		ScenarioHandler(ScenarioFile owner)
        {
			this.owner = owner;
			_inscenario= false;
			_curstep= null;
		}

		public void startElement(String namespaceURI, String localName,
						String qName, Attributes atts) throws SAXException
		{
			// Nested Scenario elements are not tracked: the first closing tag ends scenario mode.
			if (qName.equals("Scenario"))
			{
				_inscenario= true;
			}
			else if (qName.equals("Step"))
			{
				if (!_inscenario)
					throw new SAXException("m_unexpected_step");

				String sname= atts.getValue("Name");
				String num= atts.getValue("Number");
				String desc= atts.getValue("Description");
				String file= atts.getValue("File");
				int n= Integer.parseInt(num);

				AbstractStep step;

				if (file!=null)
				{
					step= new ScenarioSingleStep(sname,num,desc,file);
					// Clearing the current step makes any following SubStep raise
					// m_unexpected_substep.
					_curstep= null;
				}
				else // multiple substeps
				{
					step= new ScenarioStep(sname,num);
					_curstep= step;
				}

				// Keyed by integer step number: "2" sorts before "10", and a duplicate number
				// silently replaces the earlier step.
				owner._steps.put(new Integer(n),step);
			}
			else if (qName.equals("SubStep"))
			{
				if (_curstep==null)
					throw new SAXException("m_unexpected_substep");

				String desc= atts.getValue("Description");
				String file= atts.getValue("File");
				String num= atts.getValue("Number");
				ScenarioSubstep substep= new ScenarioSubstep(num,desc,file);
					
				int n= Integer.parseInt(num);

				try
				{
					_curstep.addSubstep(n,substep);
				}
				catch (ScenarioException e)
				{
					// Only the message key survives; readSteps then reports the generic m_zip_xml
					// error.
					throw new SAXException(e.getMessageKey());
				}
			}
		}

		public void endElement(String namespaceURI, String localName, String qName)
						throws SAXException
		{
			if (qName.equals("Scenario"))
			{
				_inscenario= false;
			}
			else if (qName.equals("Step"))
			{
				// Closing any Step ends its substeps, so SubStep elements outside a Step are
				// rejected.
				_curstep= null;
			}
		}
	}
}
