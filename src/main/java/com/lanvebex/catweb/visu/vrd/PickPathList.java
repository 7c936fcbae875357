/*
 * Keeps PickRecord objects in a growable list, filled and read by index, and reorders them by
 * ascending z on demand. dispose releases every stored record before the list itself.
 */
package com.lanvebex.catweb.visu.vrd;

import com.lanvebex.catweb.visu.util.List;

public class PickPathList {

 private List list = new List(10);

 public PickPathList() {}
 
 public void dispose() {
  Trace.println("PickPathList.dispose()");
  if (list != null) {
   for (int i=0;i<list.size();i++) {
    Object obj = list.elementAt(i);
    if (obj!=null && obj instanceof PickRecord) {
     ((PickRecord)obj).dispose();
    }
   }
   list.dispose(); list = null;
  }
 }
 
 public int        size                  () { return list.size(); }

 public PickRecord elementAt             (int i) { return (PickRecord)list.elementAt(i); }
 public void       addElement            (PickRecord pick) { list.addElement(pick); }
 

 public void removeAllElements() { list.removeAllElements(); }

 /**
  * Selection sort: each pass finds the record with the smallest z, appends it to a new list and
  * removes it from the old one, so z values 5, 2, 9 come out as 2, 5, 9.
  */
 public void sort() {
  List l = new List(size());
  while(list.size()>0) {
   PickRecord p = (PickRecord)list.elementAt(0);
   for (int i=1;i<list.size();i++) {
    PickRecord p2 = (PickRecord)list.elementAt(i);
    // Strict less-than keeps the earlier record when two z values tie.
    if (p2.z < p.z) p = p2;
   }
   l.appendElement(p);
   list.removeElement(p);
  }
  list=l;
 }
}
