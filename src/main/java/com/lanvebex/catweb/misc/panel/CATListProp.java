/*
 * Panel that splits a list of titles into a hidden side and a shown side, with labels supplied by
 * the caller. As in the column window, Show is the caller's mapping vector itself, edited in place
 * by the arrow buttons, while Hide collects the indices left out. transfert fills both lists, move
 * shifts rows and their ids together, and the Preview and Ok buttons send "RefreshTitles" to
 * registered listeners. Titles may be Title objects or plain strings, and type C_COMPONENT leaves
 * out the Preview and Ok buttons, so the panel's own buttons then never fire that action.
 */
package com.lanvebex.catweb.misc.panel;

import com.lanvebex.catweb.misc.Trace;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public class CATListProp extends Panel implements ActionListener{

  /**
   * Row k of shList always pairs with Show element k, and row k of hdList with Hide element k;
   * move keeps both pairings in step.
   */
  List shList = new List(10,true);
  List hdList = new List(10,true);

  Vector title;
  Vector Mapping;

  Vector Listeners = new Vector();

  Vector Hide = new Vector();
  Vector Show;

  /**
   * Type value that leaves out Preview and Ok; any other value adds them.
   */
  public static final int C_COMPONENT = 1;

  // lists holds the titles as first element and the mapping as last element
  public CATListProp(String leftLabel, String rightLabel, Vector lists, int type) {
    // lists needs at least one element, and when it has exactly one, that vector serves as both
    // the titles and the mapping.
    this(leftLabel, (Vector)lists.firstElement(), rightLabel, (Vector)lists.lastElement(), type);
  }

  public CATListProp(Vector title,Vector mapping){
      // Uses the labels "Hide" and "Show" and type 0, which includes the Preview and Ok buttons.
      this("Hide", title, "Show", mapping, 0);
  }

  public CATListProp(String leftLabel, Vector title, String rightLabel, Vector mapping, int type) {
     this.title = title;
     this.Mapping = mapping;
     // Mapping and Show are one vector, so moves change the mapping that refresh later reads back.
     this.Show = mapping;

     setFont(new Font("Helvetica",Font.PLAIN,12));
     setBackground(Color.lightGray);
     setForeground(Color.black);

     setLayout(new GridBagLayout());

     add(new Label(leftLabel, Label.CENTER),0,0,1,1,1.0,0.0);
     add(new Label(rightLabel,Label.CENTER),2,0,1,1,1.0,0.0);

     add(hdList,0,1,1,5,1.0,1.0);
     add(shList,2,1,1,5,1.0,1.0);

     add(new Button(">"),1,1,1,1,0.0,1.0);
     add(new Button(">>"),1,2,1,1,0.0,1.0);
     add(new Button("<"),1,3,1,1,0.0,1.0);
     add(new Button("<<"),1,4,1,1,0.0,1.0);

     if (type != C_COMPONENT) {
       add(new Button("Preview"),0,6,1,1,1.0,0);
       add(new Button("Ok"),2,6,1,1,1.0,0);
     }

     transfert(this.title,Mapping);
  }

  public void refresh(){
     shList.removeAll();
     hdList.removeAll();
     // Only Hide is reset; Show holds the current mapping that transfert needs to read.
     Hide.removeAllElements();
     transfert(title,Mapping);
  }

  void transfert(Vector col,Vector Mapping) {

   String str;
   // shList rows follow the order of Mapping so each row keeps the index of its id in Show.
   for (int i=0;i<Mapping.size();i++) shList.addItem("");
   Trace.print("Size:");
   Trace.println(col.size());
   for (int i=0;i<col.size();i++) {
     // Each title is either a Title, whose text is used, or a String; any other element type fails
     // the cast.
     if (col.elementAt(i) instanceof Title)
	  	str = ((Title)col.elementAt(i)).getText();
	else
	  str = (String)col.elementAt(i);
    
    if (str.equals("")) str = ""+i;

    // Titles "x", "", "z" with mapping [1] give one blank shown row: "x" is hidden with Hide [0],
    // the empty title becomes "1" in row 0, and "z" is hidden, so Hide ends as [0, 2].
    if (Mapping.contains(new Integer(i)))
     shList.replaceItem(str, Mapping.indexOf(new Integer(i)));
    else{
     hdList.addItem(str);
     Hide.addElement(new Integer(i));
    }
   }
  }

  void Valid(){
     // Beeps instead of firing when the Show side is empty.
     if (Show.size()>0)
         fireAction("RefreshTitles");
       else
         getToolkit().beep();
  }

  /**
   * Hides the whole panel, and only when at least one entry is shown.
   */
  void Quit(){
     if (Show.size()>0)
         setVisible(false);
       else
         getToolkit().beep();
  }

  void add(Component comp, int x, int y, int w, int h, double dw, double dh) {
      GridBagLayout gridbag = (GridBagLayout)getLayout();
      GridBagConstraints c = new GridBagConstraints();

      c.fill = c.BOTH;
      c.gridx = x;
      c.gridy = y;
      c.gridwidth = w;
      c.gridheight = h;
      c.weightx = dw;
      c.weighty = dh;

      add(comp);
      gridbag.setConstraints(comp, c);
      if (comp instanceof Button)
        ((Button)comp).addActionListener(this);
  }


  void reverseSelection(List li){
     for (int i=0;i<li.getItemCount();i++)
       if (li.isIndexSelected(i)) li.deselect(i);
       else li.select(i);
  }

  void deselectAll(List li){
     for (int i=0;i<li.getItemCount();i++)
  	    li.deselect(i);
  }

  /**
   * When direction is true, every row moves with its id and the source is cleared. Otherwise only
   * the selected rows move, and they land selected at the end of li2.
   */
  void move(List li1,List li2,Vector Id1,Vector Id2,boolean direction){
     if (direction){
  	    for (int i=0;i<li1.getItemCount();i++){
  	       li2.addItem(li1.getItem(i));
  	       Id2.addElement(Id1.elementAt(i));
  	    }
  	 	li1.removeAll();
  	 	Id1.removeAllElements();

  	 }else{
  	    String [] str = li1.getSelectedItems();
  	    int [] indexList = li1.getSelectedIndexes();
  	    // Clearing the target selection first leaves only the rows just moved selected.
  	    deselectAll(li2);
  	    for (int i=0;i<str.length;i++){
 	       li2.addItem(str[i]);
	       Id2.addElement(Id1.elementAt(indexList[i]));
  	       li2.select(li2.getItemCount()-1);

  	       if (i==0) li2.makeVisible(li2.getItemCount()-1);
  	    }
  	    // Walking the indices backwards keeps the rest valid: with rows 0 and 2 selected, row 2 is
  	    // removed before row 0.
  	    for (int i=indexList.length-1;i>=0;i--){
  	 	   li1.delItem(indexList[i]);
  	 	   Id1.removeElementAt(indexList[i]);
  	    }
  	 }
  }

  public void actionPerformed(ActionEvent e) {
     if (e.getActionCommand().equals(">"))
        move(hdList,shList,Hide,Show,false);
     else if (e.getActionCommand().equals(">>"))
        move(hdList,shList,Hide,Show,true);
     else if (e.getActionCommand().equals("<"))
        move(shList,hdList,Show,Hide,false);
     else if (e.getActionCommand().equals("<<"))
        move(shList,hdList,Show,Hide,true);
     else if (e.getActionCommand().equals("Preview"))
        Valid();
     else if (e.getActionCommand().equals("Ok")){
     	 // Runs the refresh and then hides the panel; each step beeps on its own when Show is
     	 // empty.
     	 Valid();
     	 Quit();
     }
  }


  public synchronized void addActionListener(ActionListener l){
             Listeners.addElement(l);
  }

  public synchronized void removeActionListener(ActionListener l){
         Listeners.removeElement(l);
  }

  void fireAction(String str) {
    Vector l;
	// Dispatch runs on a copy taken under the lock, so listeners may register or unregister during
	// delivery.
	synchronized (this) {
		   l = (Vector) Listeners.clone();
	}
	ActionEvent e = new ActionEvent(this, 0, str);
        for (int i=0;i<l.size();i++)
             ((ActionListener)l.elementAt(i)).actionPerformed(e);
  }

}
