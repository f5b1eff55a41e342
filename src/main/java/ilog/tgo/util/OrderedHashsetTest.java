/*
 * Fills an OrderedHashset with twenty-one distinct strings, prints it, then removes a middle entry
 * and the first-added entry and prints again, so the two lines show insertion order kept across
 * removals.
 */
package ilog.tgo.util;

import java.io.PrintStream;

class
OrderedHashsetTest
{
    public static void 
    main(String args[]) {
	PrintStream stdout = System.out;

	OrderedHashset hashset = new OrderedHashset();
	hashset.addElement("ibam");
	hashset.addElement("forte");
	hashset.addElement("via");
	hashset.addElement("sacra");
	hashset.addElement("sicut");
	hashset.addElement("meus");
	hashset.addElement("est");
	hashset.addElement("mos");
	hashset.addElement("nescio");
	hashset.addElement("quid");
	hashset.addElement("meditans");
	hashset.addElement("nugarum");
	hashset.addElement("totus");
	hashset.addElement("in");
	hashset.addElement("illis");
	hashset.addElement("accurrit");
	hashset.addElement("quidam");
	hashset.addElement("notus");
	hashset.addElement("mihi");
	hashset.addElement("nomine");
	hashset.addElement("tantum");
	// toString walks the entries from head to tail, so the strings print in the order they were
	// added.
	stdout.println(hashset);



	hashset.removeElement("quidam");
   

	// "ibam" was added first, so removing it moves the head to "forte".
	hashset.removeElement("ibam");
	
	stdout.println(hashset);
    }   
}
