/*
 * Writes run.properties into the documents folder from the properties loaded by FileProperties,
 * rewriting each key and value with the script arguments taken as search and replacement pairs.
 * The output path is added to the loaded files before it is written. An IOException is printed and
 * the step still returns null.
 */
package com.lanvebex.catweb.nomad.controller;

import com.lanvebex.catweb.base.util.FileProperties;
import com.lanvebex.catweb.nomad.util.NomadLanguage;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.text.StringUtility;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.Properties;

class MakeRunProperties extends Stade {
    private static BrowserServices bs = BrowserServices.get();
    
    private static final String RP = "run.properties";

    public String doScript(String rgs[]){
	logln(NomadLanguage.getMessage("CREATING", RP));
	try {
	    Properties p = new FileProperties(RP).getProperties();
	    String ofname = nomadModel.getDocs()+File.separatorChar+RP;
	    addLoadedFile(ofname);
	    File f = bs.getFile(ofname);
	    FileOutputStream fos = bs.newFileOutputStream(f);
	    OutputStreamWriter osw = new OutputStreamWriter(fos);
	    BufferedWriter bw = new BufferedWriter(osw);
	    Enumeration the_keys = p.keys();
	    // Runs size() times over the key enumeration, writing one key=value line per property in
	    // the order the Properties enumeration gives.
	    for(int i = 0, n = p.size(); i < n; i++) {
		String key = (String) the_keys.nextElement(),
		    value = p.getProperty(key);
		key = doReplace(key, rgs);
		bw.write(key, 0, key.length());
		bw.write('=');
		value = doReplace(value, rgs);
		bw.write(value);
		bw.newLine();
	    }
	    bw.close();
	} catch (IOException e) {
	    e.printStackTrace();
	}
	return null;
    }

    // rgs contient des paires 'String' à remplacer
    private static String doReplace(String in, String [] rgs) {
	StringUtility su = new StringUtility(in);
	// For each pair, replaceFirstString(rgs[i], rgs[i+1]) is applied in order, so a later pair
	// sees earlier replacements; rgs needs an even length, or rgs[i+1] goes out of bounds.
	for(int i = 0; i < rgs.length; i += 2) {
	    String old = rgs[i], n = rgs[i+1];
	    su.replaceFirstString(old, n);
	}
	return su.toString();
    }

}
