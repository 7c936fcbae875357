/*
 * Abstract file-system back end that turns the string results of subclass hooks (root listing,
 * directory listing, path joining, sort case) into PENode and PELeaf trees. QueryRoot builds root
 * nodes from the flat root/alias pairs of getRoots, openNode lists a directory's subdirectories
 * and then its files through populateNode, and getRootFromUUID rebuilds a root node from a uuid
 * path. The filter compiled by setFilter is shared by root and directory listings. File leaves get
 * a Document whose extension is checked against the MIME registry, and convertToPELeaf builds
 * leaves from plain path lists or from a pathColl XML string.
 */
package com.lanvebex.catweb.fileDriver;

import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.base.util.CATGetV5ServerEnv;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.DataIF;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEOperation;
import com.lanvebex.catweb.databackend.dataType.PERelation;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.UriUuid;
import com.lanvebex.catweb.databackend.dataType.Uuid;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.text.Sort;
import com.lanvebex.xmlparser.xmlutils.XMLReaderWithFatalError;

import java.io.File;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
* The implementation of the basic treatments If users need to implement new fileDrivers, they should implement the Abstract class.
*/

public abstract class FileData implements DataIF
{

    /**
     * Source of every PE type given to created nodes (project, directory, document and their
     * detail variants); set once by the constructor.
     */
    private FileMetadata metadata;

    /**
     * One trace channel shared by all instances.
     */
    private static final Trace trace = Trace.getInstance("PLAfile");

    public FileData(FileMetadata md)
    {
        metadata = md;
    }

    public void stopServer() {}

    /**
     * Must return the entry names of the given directory, subdirectories when isDirectory is true
     * and files otherwise; populateNode joins each name to the directory and treats a null result
     * as nothing to list.
     */
    protected abstract String[] listFiles(String document, boolean isDirectory);
	

    /**
     * Joins a directory and a name with the subclass separator; setFilter also calls it to learn
     * which separator character that is.
     */
    protected abstract String concatDirWithName(String dirName, String fileName);

	 /**
	  * The default empty name means nodes built by getRootFromUUID carry an empty display name
	  * unless a subclass overrides this.
	  */
	 protected String getNameFromPath(String path) { return "";}


    /**
     * The type and filter arguments are not read; the context goes to getRoots, and roots are
     * screened by the filter set through setFilter.
     */
    public PELeaf[] QueryRoot(Object context, PEType type, String filter)
    {

			// if WASServerRuntime is true we are on websphere
			boolean isWebSphere = false;
			// On WebSphere the property is "true" in any letter case; only then is an alias table
			// passed to getRoots and aliases used as names.
			String WASServerRuntime = BrowserServices.getBrowserServices().getSystemProperty("WASServerRuntime");
			if ( WASServerRuntime != null && WASServerRuntime.toLowerCase().equals( "true" ) )
			{
				isWebSphere = true;
			}


			
			// For the moment we only use HashTable in Websphere environment 
			Hashtable aliases = isWebSphere?(new Hashtable()):null;
			// getRoots returns a flat array of pairs, root path at even indexes and alias at odd
			// ones, e.g. {"/a","A","/b","B"} gives two roots; an odd trailing element falls
			// outside the files.length/2 loop.
			String[] files = getRoots( context, aliases );


	        // Sized for every root passing the filter; nbr counts the ones kept and the array is
	        // trimmed afterwards.
	        PENode[] r = new PENode[ files.length/2 ];
	        int nbr    = 0;

	for ( int i=0; i<files.length/2; i++)
	{
		String root = files[2*i];

		// With no filter every root is kept; otherwise roots the compiled filter rejects are
		// skipped.
		if ( ( fFilter == null ) || ( fFilter.passDirectoryFilter( root ) ) )
        {
				String alias = files[2*i+1];
				String[] tabString = new String[2];
				// Attribute order is [name, path], the same order populateNode writes and reads,
				// where index 1 is taken as the directory to list.
				tabString[0] = alias;

				tabString[1] = root;

	            PENode node = new PENode( null, metadata.getProjectType(), tabString, null );

				// The alias becomes the display name only on WebSphere and only when it is
				// non-empty.
				if ( isWebSphere && alias != null && alias.length() > 0 )
					node.setName( alias ); //pour WebSphere

	            // The uuid ident is the root path, which is what getRootFromUUID later reads back.
	            node.setUuid( new UriUuid( root ) );
	            r[ nbr++ ] = node;
        }
	}

        // Copies the nbr kept nodes so no null slots are returned.
        PENode[] result = new PENode[nbr];
        System.arraycopy(r,0,result,0,nbr);
        return result;

    }

    /**
     *
     * Cette methode construit une PENode correspondant a l'uuid passe en parametre.
     */
    public PELeaf getRootFromUUID(Uuid _uuid)
    {

			// Three paths: on WebSphere the ident is sent back through QueryRoot and the first
			// root wins (null when none); otherwise the ident is a directory path, except the
			// reserved idents ODT_Input_Data and ODT_Tmp, which are mapped to real directories.
			PELeaf leafNode = null;
			// WASServerRuntime is true when we are on Websphere server
			String WASServerRuntime = BrowserServices.getBrowserServices().getSystemProperty("WASServerRuntime");
			if ( WASServerRuntime != null && WASServerRuntime.toLowerCase().equals( "true" ) )
			{
				trace.println("_uuid.getIdent()="+_uuid.getIdent());

				// The ident becomes the getRoots context, so the subclass is expected to return
				// the matching root first.
				PELeaf[] tab = QueryRoot(_uuid.getIdent(), (PEType)null, (String)null );
				if ( tab != null && tab.length > 0 ) leafNode = tab[0];
			}
			else
			{
				//
				// le nom de la racine est extrait de l'uuid
				//
				String path = _uuid.getIdent();
				String fileName = getNameFromPath(path);
		
				// An ordinary path becomes a node whose uuid is the path itself.
				if ((path.compareTo("ODT_Input_Data") !=0) && (path.compareTo("ODT_Tmp") !=0))
				{
					//
					// Creation du noeud correspondant au uuid donne
					//
					String[] tabString = {fileName, path};
					leafNode = new PENode( null, metadata.getProjectType(), tabString, null );
					leafNode.setUuid( new UriUuid( path ) );
				}
				else
				{
					if (path.compareTo("ODT_Input_Data") ==0)
					{
						try
						{
							// The ADL_ODT_IN system property replaces the path, so the node's uuid
							// is the resolved directory rather than the reserved ident.
							path = System.getProperty("ADL_ODT_IN");
						}
						catch (Exception e)
						{
							//voir quoi faire
						}
						String[] tabString = {fileName, path};
						leafNode = new PENode( null, metadata.getProjectType(), tabString, null );
						leafNode.setUuid( new UriUuid( path ) );
					}
					else
					{
						//pour ODT_Tmp
						boolean bUnix = true;
						// donne le l'OS CAA: intel_a, unix...
						String OS = CATGetV5ServerEnv.getInstance().getEnv("OSDS");
						// donne le l'OS serveur: WIN, UNIX
						String CATServerOS = CATGetV5ServerEnv.getInstance().getEnv("CATServerOS");
			
						//detecter le OS
						if (OS == null || OS.compareTo("") == 0 || OS.compareTo("intel_a") == 0 || OS.compareTo("win_a") == 0)
						{
							// Only an empty, missing, intel_a or win_a OSDS defers to CATServerOS;
							// any other OSDS value counts as Unix. For example, OSDS "intel_a"
							// with CATServerOS "WIN" gives the backslash separator.
							if ((CATServerOS != null) && (CATServerOS.compareTo("UNIX") == 0))
								bUnix = true;
							else
								bUnix = false;
						}
						String separator = "\\";
						if (bUnix)
							separator = "/";
			
						// Directory precedence: CATW3PublishPath, then /tmp/ on Unix, then
						// CATTemp, then c:\temp\; a trailing separator is then added if missing.
						String CATPublishPath = CATGetV5ServerEnv.getInstance().getCATEnv("CATW3PublishPath");
						String Tmp4Unix = "/tmp/";
						String Tmp4Win = CATGetV5ServerEnv.getInstance().getCATEnv("CATTemp");
			
						path = CATPublishPath;
						if (path == null || path.length() == 0)
						{
							if (bUnix)
								path = Tmp4Unix;
							else
							{
								if (Tmp4Win != null && Tmp4Win.length() > 0)
									path = Tmp4Win;
								else
									path = "c:\\temp\\";
							}
						}
						//ajouter separator a la fin si necessaire
						if ( ! path.endsWith( separator ) )
							path = path + separator;
			
						//createNode
						String[] tabString = {fileName, path};
						leafNode = new PENode( null, metadata.getProjectType(), tabString, null );
						// After the node is built, the files (not subdirectories) of this
						// directory are listed into the static peLeafOdtTmp.
						leafNode.setUuid( new UriUuid( path ) );
			
						//peupler ODT_Tmp avec la liste de fichiers
						peLeafOdtTmp = populateNode( (PENode)leafNode, false);
					}
				}
			}
        return leafNode;
    }
	/**
	 * Static, so it is shared by every instance and replaced each time an ODT_Tmp uuid is
	 * resolved; it is null when the listing returned null.
	 */
	public static PELeaf[] peLeafOdtTmp;


    /**
     *
     * Rend le contenu de la PENode passé en paramètre. c'est-à-dire la liste des PELeaf contenu dans la PENode
     */
    public PELeaf[] openNode(PENode node)
    {
			trace.println(">>openNode<< node="+node);
        	// A null node yields null rather than an empty array.
        	if (node == null)
            	return null;

        	// Subdirectories are listed before files, and either list may be null.
        	PELeaf[] childs1 = populateNode( node, true );
        	PELeaf[] childs2 = populateNode( node, false );

			int nChilds1 = 0;
			int nChilds2 = 0;

			if ( childs1 != null ) nChilds1 = childs1.length;
			if ( childs2 != null ) nChilds2 = childs2.length;

			// Directories come first in the merged array, e.g. 2 directories and 3 files give
			// length 5 with files at indexes 2 to 4; two null lists give an empty array.
			PELeaf[] standReturn = new PELeaf[ nChilds1 + nChilds2 ];

			if ( childs1 != null ) System.arraycopy( childs1, 0, standReturn, 0, childs1.length );
			// Files are placed after the directories, or at index 0 when there are no directories.
			if ( childs1 != null  && childs2 != null )  System.arraycopy( childs2, 0, standReturn, childs1.length, childs2.length );
			else if ( childs2 != null ) System.arraycopy( childs2, 0, standReturn, 0, childs2.length );

        	return standReturn;
    }

    /**
     *
     * Non implémenté donc vide
     */
    public void resolve(PELeaf leaf, PERelation relation)
    {
        // a faire
    }

    /**
     *
     * Non implémenté donc vide
     */
    public Object invoke(PELeaf node_This, PEOperation operation, Object context)
    {
        // a faire
	return null;
    }

    /**
     *
     * Non implémenté donc vide
     */
    public void commit()
    {

    }

    /**
     *
     * Non implémenté donc vide
     */
    public void rollBack()
    {

    }

    /**
     * Does nothing and returns null, like the other invoke overload.
     */
    public Object invoke(PELeaf node_This, PERelation relation, PEOperation operation, Object context)
    {
        // a faire
        return null;
    }


    /**
     * Same flat root/alias pair contract as described at QueryRoot.
     */
    protected abstract String[] getRoots( Object context );

    /**
     * Tells Sort.sortStrings whether listings are ordered with case sensitivity.
     */
    protected abstract boolean sortWithCase();


    /**
     * The default ignores the alias table and delegates to the two-argument hook.
     */
    protected String[] listFiles(String document, boolean isDirectory, Hashtable alias )
    {
        return listFiles( document, isDirectory );
    }


    /**
     * QueryRoot passes a table only on WebSphere and null elsewhere; the default ignores it.
     */
    protected String[] getRoots( Object context, Hashtable alias )
    {
        return getRoots( context );
    }

    /**
     * Raw filter text; fFilter is its compiled form, null when no filter is active, and is read by
     * QueryRoot and populateNode.
     */
    private String filter = null;
    private FileFilter fFilter;


    void setFilter(String filter)
    {
       // Passing the same string reference again, including null after null, keeps the current
       // compiled filter.
       if (this.filter == filter) return;

       this.filter= filter;
       // A null or empty filter turns filtering off.
       if ( (this.filter == null) || (this.filter .length() == 0 ))
           fFilter=null;
       else
       {
           // cette ligne permet de trouver le separator
           String k = concatDirWithName( "k", "k" );
           // Joining "k" with "k" gives e.g. "k/k" or "k\k", so index 1 holds the separator; this
           // relies on a one-character separator.
           char sep = k.charAt( 1 );
           fFilter = new FileFilter( filter, sep );
       }
    }


    String getFilter()
    {
        return filter;
    }


    /**
     * Default yields no Document; populateNode and buildLeafDocument call getExtension on the
     * result, so drivers that list files override it.
     */
    protected Document newDocument(String name)
    {
      return null;
    }


    /**
     * Extra attribute values appended after name and path on file leaves only.
     */
    protected String[] getOtherFileValues(String name)
    {
      return new String[0];
    }



	// populateNode construit la liste des PeLeaf composant la Node passee en parametre.
	// details vaut true pour les repertoires, false pour les fichiers (auxquels on attache le document)

	private PELeaf[] populateNode( PENode node, boolean details ) 
	{

		// Attribute index 1 holds the directory path, as written by QueryRoot, getRootFromUUID and
		// this method.
		String directory = node.getAttributeValues()[1];

		// A null listing returns null, which openNode counts as zero children.
		String files[] = listFiles( directory, details );
		if ( files == null ) return null;

		String sortedFiles[] = Sort.sortStrings( files, sortWithCase() );
		int length  = 0;

		if ( fFilter == null )
		{
			length = sortedFiles.length;
		}
		else // Il faut appliquer le filtrage
		{
			// Compacts in place: passing names are moved to the front and length counts them, e.g.
			// [a,b,c] with b rejected becomes [a,c,c] with length 2, and the tail is ignored.
			for ( int i=0; i<sortedFiles.length; i++ )
			{
				// extraction du filename
				String filenameDep = sortedFiles[i];
				int length0 = filenameDep.length();
				// Names ending in ".model**" lose their last two characters before filtering, e.g.
				// "part.model**" is tested as "part.model"; the same trim is applied again below
				// when building the node.
				if ( filenameDep.endsWith(".model**") ) filenameDep = filenameDep.substring( 0, length0-2 );
				if ( fFilter.passFilter( directory, filenameDep, details ) == true )
				{
					sortedFiles[length++] = sortedFiles[i];
				}
			}
		}



		PELeaf[] r = new PELeaf[length];

		for ( int i=0; i<length; i++ )
		{
			String name1 = sortedFiles[i];
			int length1 = name1.length();
			if ( name1.endsWith(".model**") ) name1 = name1.substring( 0, length1-2 );
			trace.println("filenameDep=["+name1+"]");
			String wayName = concatDirWithName( directory, name1 );

			// Directories get only name and path; files also get getOtherFileValues for their full
			// path.
			String[] extra  = ( details == true ) ? new String[0] : getOtherFileValues( wayName );
			String[] values = new String[2+extra.length];

			values[0] = name1;
			values[1] = wayName;
			System.arraycopy(extra,0,values,2,extra.length);

	            	PELeaf   gNode;

	            	if ( details == true )
	            	{
	               	gNode = new     PENode( null, metadata.getDirType(), values, null );
				}
	            	else
	           	{
				trace.println( "pathName = "+wayName);
				PEType docType = metadata.getDocType();
				Document doc = newDocument( wayName );
				boolean setDocument = false;

				// When the Document's extension has no registered MIME type, the full path is
				// scanned for one that does and replaces it if different.
				if ( PortalRegistry.getMIMETypesForExtension( doc.getExtension()) == null )
				{
					// on scanne le wayName (==fullname) pour determiner la
					// vraie extension du document

					String realExt = getMostAccurateExtension( wayName );

					if ( realExt != null && !realExt.equals( doc.getExtension()) )
						doc.setExtension( realExt );
				}


				// Files become plain PELeaf items, while directories are PENode so they can be
				// opened in turn.
				gNode   = new PELeaf( null, docType, values );
				gNode.setDocument( doc );
			}


			r[i] = gNode;
			// The uuid ident is the full path built from directory and name.
			gNode.setUuid( new UriUuid( wayName ) );
		}

		return r;
	}


	// Cette methode cree une PELeaf en fonction de l information passee en parametre
	// Si le parametre format vaut "details" alors la methode decompose la donnee chaine passee
	// en parametre comme tant issue d un XML
	// Autrement la methode traite le tableau comme d'une liste de PELeaf ne contenat que le libelle nom
	//
	protected PELeaf[] convertToPELeaf( String[] values, PEType peType, String peUuidType )
	{
		// The DETAILS environment label selects the XML format; any other type string treats
		// values as plain paths.
		if ( FileEnvironment.DETAILS.equals( peUuidType ) )
		{
			return convertToPELeafFromXML( values, peType, peUuidType );
		}
		else
		{
			return convertToPELeafFromString( values, peType, peUuidType );
		}
	}

	/**
	 * Each value is a path; its leaf gets attributes [file name, parent path with '/' separators]
	 * and a uuid of the type string plus the raw value.
	 */
	protected PELeaf[] convertToPELeafFromString( String[] values, PEType peType, String peUuidType )
	{
		int valcount = 0;
		if ( values != null )
			valcount = values.length;
		PELeaf[] reallyValues = new PELeaf[valcount];

		File file = null;
		String[] attributeValues = null;
		// Leaves of the directory or project type never get a Document; other types get one only
		// when the path is not an existing directory.
		boolean isDocOrDir = metadata.getDirType().equals( peType ) ||
							 metadata.getProjectType().equals( peType ) ?
							 true :
							 false;
		for ( int ii = 0; ii < valcount; ++ii )
		{
			file = getFile( values[ii] );
			attributeValues = new String[]
							 {
							 file.getName(),
							 getParentFileName( file )
			};
			reallyValues[ii] = new PELeaf( new UriUuid( peUuidType, values[ii] ), peType );
			reallyValues[ii].setName( values[ii] );
			reallyValues[ii].setAttributeValues( attributeValues );
			if ( ! isDocOrDir &&
				 ! file.isDirectory() )
			{
				// Rebuilds the full name with the subclass separator from the parent and name
				// attributes.
				String fileFullName = concatDirWithName( attributeValues[1], attributeValues[0] );
				buildLeafDocument(reallyValues[ii],fileFullName);
			}
		}
		return reallyValues;

	}

	/**
	 * Overridable hook so subclasses can map names to File objects differently.
	 */
	protected File getFile( String name )
	{
		return new File( name );
	}

	/**
	 * Creates the leaf's Document and applies the same MIME-based extension correction as
	 * populateNode.
	 */
	protected void buildLeafDocument(PELeaf leaf,String fileFullName)
	{
		Document doc = newDocument( fileFullName );

		if ( PortalRegistry.getMIMETypesForExtension( doc.getExtension() ) == null )
		{
			String realExt = getMostAccurateExtension( fileFullName );
			if ( realExt != null && !realExt.equals( doc.getExtension() ) )
				doc.setExtension( realExt );
		}
		leaf.setDocument( doc );
	}

	/**
	 * Only a two-element array with the XML at index 1 is read; anything else, or a parse failure,
	 * gives an empty array.
	 */
	protected PELeaf[] convertToPELeafFromXML( String[] values, PEType defaultType, String peUuidType )
	{
// format attendu: "<pathColl><path dir="Donnees" file="Collab" type="0" datem="" sizeo=""/></pathColl>"

		Vector leafs = new Vector();
		if ( values != null && values.length == 2 )
		{
			String xmlValue = values[1];

			XMLReaderWithFatalError xr = new XMLReaderWithFatalError();

			org.w3c.dom.Document document = null;
			try
			{
				InputSource is = new InputSource( new StringReader( xmlValue ) );
				String encoding = "UTF8";
				is.setEncoding( encoding );
				xr.parse( is );
				document = xr.getDocument();
			}
			   catch ( Exception e )
			{
			   System.err.println( "xmlString=" + xmlValue );
			   trace.printStackTrace( e );
			}

			if ( document != null )
			{
				Element e = document.getDocumentElement();
				// Collects every "path" element at any depth, in document order, which fixes the
				// order of the returned leaves.
				NodeList nl = e.getElementsByTagName( "path" );
				Node nnl = null;
				Element element = null;
				PELeaf oeLeaf = null;
				for ( int i = 0; i < nl.getLength(); ++i )
				{
					nnl = nl.item( i );
					if ( nnl instanceof Element )
					{
						element = (Element) nnl;
						oeLeaf = convertToPELeafFromXMLNode( element, defaultType, peUuidType );
						if ( oeLeaf != null )
							leafs.addElement( oeLeaf );
					}
				}
			}

		}
		// Elements with neither dir nor file are skipped, so the result can be shorter than the
		// element list.
		PELeaf[] requestedLeafs = new PELeaf[leafs.size()];
		leafs.copyInto( requestedLeafs );
		return requestedLeafs;
	}

	/**
	 * type "0" selects the document detail type and "1" the directory detail type; other numbers
	 * or non-numeric text leave the default, since a failed parse keeps -1.
	 */
	protected PEType convertToDetailPEType( Element documentOrDirectory, PEType defaultType )
	{
		PEType peType = defaultType;
		String param = getAttributeValue( documentOrDirectory, "type" );
		if ( param != null && param.length() > 0 )
		{
			int value = -1;
			try
			{
				value = Integer.parseInt( param );
			} catch ( NumberFormatException nfex )
			{}
			switch ( value )
			{
				case 0:
					{
						peType = metadata.getDocDetailType();
					}
					break;
				case 1:
					{
						peType = metadata.getDirDetailType();
					}
					break;
			}
		}
		return peType;
	}

	/**
	 * DOM getAttribute returns an empty string for an absent attribute, so both absent and empty
	 * become null here.
	 */
	protected String getAttributeValue( Element element, String key )
	{
		String result = element.getAttribute( key );
		if ( result != null && result.length() == 0 ) result = null;
		return result;
	}

	/**
	 * The name is dir joined with file, dir alone, or file alone; with neither, null is returned.
	 */
	protected PELeaf convertToPELeafFromXMLNode( Element documentOrDirectory, PEType defaultType, String peUuidType )
	{
		PELeaf result = null;

		PEType type = convertToDetailPEType( documentOrDirectory, defaultType );

		String directory = getAttributeValue( documentOrDirectory, "dir" );
		String file = getAttributeValue( documentOrDirectory, "file" );
		String datem = getAttributeValue( documentOrDirectory, "datem" );
		String sizeo = getAttributeValue( documentOrDirectory, "sizeo" );
		String name = null;



		if ( directory != null )
		{
			 if ( file == null ) name = directory;
			 else name =  concatDirWithName( directory, file );
		}
		else if ( file != null )
			name = file;

		if ( name != null )
		{
			result = new PELeaf( new UriUuid( peUuidType, name ), type );
			result.setName( name );
			// Compared by reference with the metadata's document detail type; only such leaves get
			// a Document and a size attribute.
			boolean isDocumentLeaf = ( type == metadata.getDocDetailType() ) ? true : false;
			if ( isDocumentLeaf )
				buildLeafDocument(result,name);
			// With only a dir attribute, file and directory are recomputed by splitting the name
			// through getFile.
			if ( file == null )
			{
				File rfile = this.getFile( name );
				directory = getParentFileName( rfile );
				file = rfile.getName();
			}

			if ( isDocumentLeaf ) setLeafAttributeValues( result, new String[] {file,directory,datem,sizeo} );
			else setLeafAttributeValues( result, new String[] {file,directory,datem} );
		}
		return result;
	}

	/**
	 * Overridable hook for how attribute values are stored on a leaf.
	 */
	protected void setLeafAttributeValues( PELeaf result, String[] attributValues )
	{
		result.setAttributeValues( attributValues );
	}

	/**
	 * Parent path with separators turned into '/', or "" when there is none; e.g. on Windows
	 * "C:\a\b.txt" gives "C:/a".
	 */
	protected String getParentFileName( File file )
	{
		String result = file.getParent();
		if ( result == null ) result = "";
		if ( File.separatorChar != '/' )
		{
			result = result.replace( File.separatorChar, '/' );
		}
		return result;
	}


	/**
	 * Text after the last dot, with "model**" mapped to "model"; null when there is no dot.
	 */
	private static String getExtensionFirstDot( String path )
	{
		int c = path.lastIndexOf(".");
		if (c == -1)
			return null;

		String extension = path.substring( c + 1);

		if (extension.equals("model**"))
			extension = "model";
		return extension;
	}

	/**
	 * Text after the second-to-last dot, e.g. "a.tar.gz" gives "tar.gz"; null with fewer than two
	 * dots or when the last dot is at index 0.
	 */
	private static String getExtensionSecondDot( String path )
	{
		int c = path.lastIndexOf(".");
		if (c <= 0)
			return null;

		int c2 = path.lastIndexOf(".", c - 1);

		if (c2 == -1)
			return null;
		return path.substring( c2 + 1);
	}

	/**
	 * Tries the suffix after each dot from left to right and returns the first with a registered
	 * MIME type, so longer compound extensions win: "a.tar.gz" tries "tar.gz" before "gz". Dots in
	 * directory names of the path are tried as well.
	 */
	private static String getMostAccurateExtension( String path )
	{
			int i = path.indexOf(".");

			while ( i>=0 )
			{
					String extension = path.substring( i + 1 );

					if ( extension == null ) return null;

					if ( extension.equals("model**") ) extension = "model";

					if ( PortalRegistry.getMIMETypesForExtension( extension ) != null) return extension;

					else i = path.indexOf( ".", i+1 );
			}

			// No suffix had a registered MIME type.
			return null;
	}

}
