/*
 * Collects, for each loaded DSAR, the names and sizes of its classes and resources, records which
 * are used, and writes tab-separated reports from a small AWT window. addDSAR registers a DSAR's
 * entries and adds its name to the choice list, and setDataIsUsed marks one entry. The three dump
 * buttons write through actionPerformed to the stream opened by the constructor. All entries share
 * one name-keyed table: the summary reads per-DSAR totals from each DSARInfo, while the detailed
 * dumps walk that table.
 */
package com.lanvebex.catweb.dsarstartup;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

class DSARStatistics
implements ActionListener,ItemListener {

	/**
	 * DSARInfo objects in registration order; dumpSummary and dumpDSARStats walk them in that
	 * order.
	 */
	Vector allDSARInfo;
	/**
	 * Maps each class or resource name to its DataInfo; a name registered again by another DSAR
	 * replaces the earlier entry.
	 */
	Hashtable classesToDataInfo;
	TextField stepNameField;
	String filename;
	PrintStream out;
	Button dumpSummary,dumpDSAR,dumpFullAll;
	Choice dsarCB;
	Checkbox trackFirstDSARUsageCheck;
	/**
	 * Mirrors the checkbox and is passed to every setIsUsed call made after a change.
	 */
	boolean trackFirstDSARUsage=false;

	public DSARStatistics(String filename){
		out = System.out;
		// If the file cannot be opened the exception is ignored and reports go to standard output.
		try{
			out = new PrintStream(new FileOutputStream(filename));
		}
		catch(Exception e){
		}
			
		
		
		allDSARInfo=new Vector();
		classesToDataInfo=new Hashtable();
		
		Frame statsFrame = new Frame("DSARStatistics");
		GridBagLayout sfGBL = new GridBagLayout();
		statsFrame.setLayout(sfGBL);
		GridBagConstraints sfGBC = new GridBagConstraints();
		
		Label l;
		
		// STEP NAME
		l=new Label("Step name:");
		sfGBC.anchor=GridBagConstraints.NORTHWEST;
		sfGBC.gridx=0; sfGBC.gridy=0;
		sfGBC.gridwidth=1;
		sfGBL.setConstraints(l,sfGBC);
		statsFrame.add(l);
		
		stepNameField=new TextField(20);
		++sfGBC.gridx;
		sfGBC.gridwidth=GridBagConstraints.REMAINDER;
		sfGBL.setConstraints(stepNameField,sfGBC);
		statsFrame.add(stepNameField);
		
		
		// DUMP SUMMARY
		l=new Label("Summary:");
		sfGBC.anchor=GridBagConstraints.NORTHWEST;
		sfGBC.gridwidth=1;
		sfGBC.gridx=0; ++sfGBC.gridy;
		sfGBL.setConstraints(l,sfGBC);
		statsFrame.add(l);
		
		dumpSummary=new Button("dump");
		dumpSummary.addActionListener(this);
		sfGBC.anchor=GridBagConstraints.NORTHEAST;
		++sfGBC.gridx;
		sfGBC.gridwidth=GridBagConstraints.REMAINDER;
		sfGBL.setConstraints(dumpSummary, sfGBC);
		statsFrame.add(dumpSummary);
		
		
		// DUMP DSAR STATS
		l=new Label("Used classes from:");
		sfGBC.anchor=GridBagConstraints.NORTHWEST;
		sfGBC.gridwidth=1;
		sfGBC.gridx=0; ++sfGBC.gridy;
		sfGBL.setConstraints(l, sfGBC);
		statsFrame.add(l);
		
		dsarCB = new Choice();
		++sfGBC.gridx;
		sfGBC.fill=GridBagConstraints.HORIZONTAL;
		sfGBC.weightx = 1;
		sfGBL.setConstraints(dsarCB, sfGBC);
		statsFrame.add(dsarCB);
		sfGBC.fill=GridBagConstraints.NONE;
		sfGBC.weightx = 0;
		
		dumpDSAR = new Button("dump");
		dumpDSAR.addActionListener(this);
		sfGBC.anchor=GridBagConstraints.NORTHEAST;
		++sfGBC.gridx;
		sfGBC.gridwidth=GridBagConstraints.REMAINDER;
		sfGBL.setConstraints(dumpDSAR, sfGBC);
		statsFrame.add(dumpDSAR);
		
		
		// DUMP CLASSES AND RESOURCES STATS
		l=new Label("Full stats:");
		sfGBC.anchor=GridBagConstraints.NORTHWEST;
		sfGBC.gridwidth=1;
		sfGBC.gridx=0; ++sfGBC.gridy;
		sfGBL.setConstraints(l, sfGBC);
		statsFrame.add(l);
		
		dumpFullAll = new Button("dump");
		sfGBC.anchor=GridBagConstraints.NORTHEAST;
		dumpFullAll.addActionListener(this);
		++sfGBC.gridx;
		sfGBC.gridwidth=GridBagConstraints.REMAINDER;
		sfGBL.setConstraints(dumpFullAll, sfGBC);
		statsFrame.add(dumpFullAll);
		
		// First access tracking
		trackFirstDSARUsageCheck = new Checkbox("Track first DSAR access",trackFirstDSARUsage);
		trackFirstDSARUsageCheck.addItemListener(this);
		sfGBC.anchor=GridBagConstraints.NORTHWEST;
		sfGBC.gridwidth=GridBagConstraints.REMAINDER;
		sfGBC.gridx=0; ++sfGBC.gridy;
		sfGBL.setConstraints(trackFirstDSARUsageCheck, sfGBC);
		statsFrame.add(trackFirstDSARUsageCheck);
		
		
		
		
		// The 40-character item exists only so pack sizes the choice wide enough; it is removed
		// afterwards, and since the frame cannot be resized that width stays.
		dsarCB.addItem("1234567890123456789012345678901234567890");
		statsFrame.validate();
		statsFrame.pack();
		statsFrame.setResizable(false);
		dsarCB.removeAll();
		

		statsFrame.setVisible(true);
		
	}
	
	public void addDSAR(String dsarName,Hashtable dataTable){
		
		// Add dsarInfo in allDSARInfo
		// Add in table classesToDataInfo all the dataInfo associated with this dsarInfo
		DSARInfo dsarInfo = new DSARInfo(dsarName);
		
		for(Enumeration e=dataTable.keys();e.hasMoreElements();){
			String cl =(String) e.nextElement();
			DSData dsd = (DSData) dataTable.get(cl);
			
			// First find data type
			int cType = DataInfo.CLASS;
			// Keys whose first character is R count as resources; all others, including an empty
			// key, count as classes.
			if(cl.length()>0 && cl.charAt(0)=='R'){
				cType = DataInfo.RESOURCE;
			}
			
			// Then create a new data info
			DataInfo dataInfo = new DataInfo(cl,dsd.size,cType,dsarInfo);
			// Each entry keeps a reference to its DSARInfo, which dumpDSARStats later compares by
			// identity.
			classesToDataInfo.put(cl,dataInfo);
		}
		
		allDSARInfo.addElement(dsarInfo);
		dsarCB.addItem(dsarName);	
	}
	public void setDataIsUsed(String dataName){
		DataInfo dataInfo = (DataInfo) classesToDataInfo.get(dataName);
		// Unknown names are reported on standard output and otherwise ignored.
		if(dataInfo==null){
			System.out.println("DSARStatistics.setDataIsUsed("+dataName+") --> not found");
			return;
		}
		dataInfo.setIsUsed(trackFirstDSARUsage);
	}

	public void dumpSummary(PrintStream where){
		int totalSizeClasses=0, totalSizeUsed=0;
		float totalUsage;

		where.println("Step:\t"+stepNameField.getText());
		where.println("DSARS\tclasses\tsize (Kb)\tused\tsize (Kb)\tresources\tsize (Kb)\tused\tsize (Kb)\tdsar usage");
		for(int i=0;i<allDSARInfo.size();++i){
			DSARInfo dsarInfo = (DSARInfo) allDSARInfo.elementAt(i);
			// Totals add class and resource sizes across all DSARs in int arithmetic.
			totalSizeClasses+=dsarInfo.sizeClasses + dsarInfo.sizeResources;
			totalSizeUsed+=dsarInfo.sizeUsedClasses + dsarInfo.sizeUsedResources;
			// Float division, so a DSAR with zero total size prints NaN instead of throwing; sizes
			// are shown in thousands by integer division, so 2500 prints as 2.
			float usage = (float) (dsarInfo.sizeUsedClasses+dsarInfo.sizeUsedResources) /(dsarInfo.sizeClasses+dsarInfo.sizeResources);
			where.println(dsarInfo.name+"\t"+
					dsarInfo.nbClasses+"\t"+
					dsarInfo.sizeClasses/1000+"\t"+
					dsarInfo.nbUsedClasses+"\t"+
					dsarInfo.sizeUsedClasses/1000+"\t"+
					dsarInfo.nbResources+"\t"+
					dsarInfo.sizeResources/1000+"\t"+
					dsarInfo.nbUsedResources+"\t"+
					dsarInfo.sizeUsedResources/1000+"\t"+
					100*usage+"%");
		}
		// Overall usage is used size over total size, e.g. 300 used of 1200 gives 0.25, printed as
		// 25.0%.
		totalUsage= (float)totalSizeUsed/totalSizeClasses;
		where.println("Total DSARs size (Kb):\t"+totalSizeClasses/1000);
		where.println("Total DSARs used size (Kb):\t"+totalSizeUsed/1000);
		where.println("Total DSARs usage:\t"+ 100*totalUsage +"%");
		where.println("");
	}
	
	public void dumpFullStats(PrintStream where){
		where.println("Step:\t"+stepNameField.getText());
		where.println("class/resource\tfrom DSAR\tsize\tused");

		// Hashtable key order is unspecified, so the lines come out in no fixed order.
		for(Enumeration e=classesToDataInfo.keys();e.hasMoreElements();){
			String cl = (String) e.nextElement();
			DataInfo dataInfo = (DataInfo) classesToDataInfo.get(cl);
			where.println(cl+"\t"+
					dataInfo.dsarInfo.name+"\t"+
					dataInfo.size+"\t"+
					dataInfo.used);
		}
		where.println("");
	}
	
	public void dumpDSARStats(PrintStream where, String dsarName){
		// An empty choice list gives a null selection, which writes nothing.
		if(dsarName==null || dsarName.length()==0){
			return;
		}
		where.println("Step:\t"+stepNameField.getText());
		where.println("Used classes and resources from ["+dsarName+"]:");
		DSARInfo dsarInfo=null;
		for(int i=0;i<allDSARInfo.size();++i){
			DSARInfo d=(DSARInfo) allDSARInfo.elementAt(i);
			// The first DSAR registered with that name is used.
			if(d.name.equals(dsarName)){
				dsarInfo=d;
				break;
			}
		}
		if(dsarInfo==null){
			System.out.println("DSARStatistics.dumpDSARStats("+dsarName+") --> DSAR not found");
			return;
		}
		
		for(Enumeration e=classesToDataInfo.keys();e.hasMoreElements();){
			String cl = (String) e.nextElement();
			DataInfo dataInfo = (DataInfo) classesToDataInfo.get(cl);
			// Only entries belonging to this exact DSARInfo and marked used are listed.
			if(dataInfo.dsarInfo==dsarInfo && dataInfo.used){
				where.println(cl);
			}
		}
		where.println("");
	}
	
	public void actionPerformed(ActionEvent e){
		// All three buttons write to the stream chosen in the constructor.
		if(e.getSource()==dumpSummary){
			dumpSummary(out);
		}
		else if(e.getSource()==dumpFullAll){
			dumpFullStats(out);
		}
		else if(e.getSource()==dumpDSAR){
			dumpDSARStats(out,dsarCB.getSelectedItem());
		}
		
	}	

	public void itemStateChanged(ItemEvent ie){
		if(ie.getSource()==trackFirstDSARUsageCheck){
			trackFirstDSARUsage=trackFirstDSARUsageCheck.getState();
		}
	}

}
