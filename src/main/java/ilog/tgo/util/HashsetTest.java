/*
 * A manual check of Hashset. It adds 21 strings to a default set of 101 buckets, prints it,
 * removes two entries, and prints it again. The printed order follows bucket layout, not insertion
 * order.
 */
package ilog.tgo.util;

import java.io.PrintStream;

class HashsetTest {

    public static void main(String args[]) {
        PrintStream printstream = System.out;
        // 21 elements stay below the default threshold of 75, so no rehash happens.
        Hashset hashset = new Hashset();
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
        // println uses Hashset.toString, giving the "{a, b}" form.
        printstream.println(hashset);
        // The boolean results of removal are ignored.
        hashset.removeElement("quidam");
        hashset.removeElement("ibam");
        printstream.println(hashset);
    }
}
