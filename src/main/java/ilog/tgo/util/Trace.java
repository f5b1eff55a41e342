/*
 * Prints debugging traces. When verbose is set, it prints static-initialiser entry and exit lines
 * to standard output, indented by a shared nesting depth. It also prints stack traces and caller
 * names on demand. BeginInit and EndInit must be called in matching pairs, because each one moves
 * depth in the opposite direction.
 */
package ilog.tgo.util;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

public class Trace {
    public static boolean verbose = false;

    static private int depth = 0;

    static private void indent() {
	for (int i = 0; i < depth; i++) {
	    System.out.print("  ");
	}
    }

    public static void BeginInit(Class cls) {
	if (verbose) {
	    indent();
	    System.out.println(">> " + cls.getName() + ".<clinit>");
	    depth++;
	}
    }

    public static void EndInit(Class cls) {
	if (verbose) {
	    depth--;
	    indent();
	    System.out.println("<< " + cls.getName() + ".<clinit>");
	}
    }
    
    public static void PrintStackTrace() {
	try {
	    throw new Error("Stack trace");
	} catch (Error e) {
	    e.printStackTrace();
	}
    }

    public static void PrintStackTrace(String msg) {
	try {
	    throw new Error(msg);
	} catch (Error e) {
	    e.printStackTrace();
	}
    }
    
    public static void TraceMethod(boolean traceParams, Object o) {
	try {
	    StringWriter sw = new StringWriter();
	    PrintWriter pw = new PrintWriter(sw);
	    new Exception().printStackTrace(pw);

	    StringReader sr = new StringReader(sw.getBuffer().toString());
	    BufferedReader br = new BufferedReader(sr);
	    // Skips the exception's description line and TraceMethod's own frame, so the third line is
	    // the caller's frame.
	    br.readLine();
	    br.readLine();
	    String ms = br.readLine();
	    // Removes the leading tab and "at " of the frame; cutting at '(' also drops the source
	    // location.
	    ms = ms.substring(" at ".length());
	    if (!traceParams) {
		ms = ms.substring(0, ms.indexOf('('));
	    }
	    System.err.println(ms + "\t" + o);
	} catch (Exception ex) {
	    ex.printStackTrace();
	}
    }
}
