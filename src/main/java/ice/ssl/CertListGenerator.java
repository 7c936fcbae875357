/*
 * Command-line tool that gathers CA certificates into a ServerCertificateList and serializes it to
 * cacerts.cel. With -d it instead restores that file and writes every certificate out as numbered
 * text files. All file work reports failures through Debug and carries on rather than throwing.
 */
package ice.ssl;

import ice.cert.X509Certificate;
import ice.cert.X509CertificateFactory;
import ice.debug.Debug;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

class CertListGenerator {
    ServerCertificateList CAList = null;
    X509CertificateFactory X509factory = new X509CertificateFactory();

    CertListGenerator()
    {
	CAList = new ServerCertificateList();
    }

    CertListGenerator(String[] filenames)
    {
	// CAList is created inside readCertsFiles, so this constructor needs no separate
	// initialisation.
	readCertsFiles(filenames);
    }

    public void readCertsFiles(String[] filenames)
    {
	CAList = new ServerCertificateList();
	// A file that fails to open or parse is logged and skipped while the rest are still read, and
	// a null result from the factory is simply not added.
	for(int i = 0; i < filenames.length; i++) {
	    try {
		InputStream in = new FileInputStream(filenames[i]);
		X509Certificate cert = X509factory.generateCertificate(in);
		if(cert != null) {
		    CAList.addCertificate(cert);
		}
		in.close();
	    } catch(Exception e) {
		if(Debug.ex) {
		    Debug.ex(e);
		}
		if(Debug.trace){
		    Debug.trace("Could not read certificate file: "+
				filenames[i]);
		}
	    }
	}
    }

    public void writeCertFiles()
    {
	int n = 0;
	Enumeration e = CAList.getList();

	OutputStream out;

	while(e.hasMoreElements()) {
	    X509Certificate cert;
	    cert = (X509Certificate)e.nextElement();
	    try {
		
		// n is incremented before the file is opened, so names start at cert1 and a failed write
		// still uses up its number.
		n++;
		out = new FileOutputStream("cert"+new Integer(n).toString());
		// Each output file holds the subject DN line, then the issuer DN line, then the
		// certificate text from saveAsText.
		out.write(cert.getSubjectDN().toString().getBytes());
		out.write("\n".getBytes());
		out.write(cert.getIssuerDN().toString().getBytes());
		out.write("\n".getBytes());
		cert.saveAsText(out);
		out.close();
	    } catch(Exception ex) {
		if(Debug.ex) {
		    Debug.ex(ex);
		}
		if(Debug.trace){
		    Debug.trace("Could not write certificate file: ");
		}
	    }
	}
    }

    public void saveCerts(String filename)
    {
	try {
	    OutputStream os = new FileOutputStream(filename);
	    CAList.save(os);
	    os.close();
	} catch(Exception e) {
	    if(Debug.ex) {
		Debug.ex(e);
	    }
	    if(Debug.trace) {
		Debug.trace("Could not serialize certificates: "+
			    e.getMessage());
	    }
	}      
    }
	
    public void loadCerts(String filename)
    {
	try {
	    InputStream is = new FileInputStream(filename);
	    // On success CAList is replaced by the restored list; on failure the previous list stays.
	    CAList = ServerCertificateList.restoreList(is);
	    is.close();
	} catch(Exception e) {
	    if(Debug.ex) {
		Debug.ex(e);
	    }
	    if(Debug.trace) {
		Debug.trace("Could not serialize certificates: "+
			    e.getMessage());
	    }
	}      
    }
	    
    public static void main(String[] args)
    {
	System.out.println(args[0]);
	// Any first argument other than -d is treated as a certificate file, together with all the
	// other arguments.
	if(args[0].equals("-d")) {
	    CertListGenerator clg = new CertListGenerator();
	    clg.loadCerts("cacerts.cel");
	    clg.writeCertFiles();
	} else {
	    CertListGenerator clg = new CertListGenerator(args);
	    clg.saveCerts("cacerts.cel");
	}
    }
}
