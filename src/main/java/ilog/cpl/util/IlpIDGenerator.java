package ilog.cpl.util;

/**
 * IlpIDGenerator is a class that is used to generate IDs. This is done by
 * result of concatenation of a date and a counter.
 * 
 */
public class IlpIDGenerator {
    protected static long count = 0;

    protected static String millis = String.valueOf(System.currentTimeMillis());

    /**
     * @return the next id
     */
    public static synchronized String GetID() {
	// IDs are "<time at class load> <count>", e.g. "1000 0" then "1000 1". The prefix changes only
	// when the counter reaches Long.MAX_VALUE.
	StringBuffer sb=new StringBuffer(millis); 
	sb.append(' ');
	sb.append(count);
	if (++count == Long.MAX_VALUE) {
	    // the counter reached its limit: take a new time prefix
	    millis=String.valueOf(System.currentTimeMillis());
	} 
	return sb.toString();
    }
}
