package ilog.cpl.storage;

import ilog.cpl.util.IlpReadOnlyStorageAdapterException;

import java.util.Locale;

/**
 * This class represents a "place" where style components can be read or
 * output, like a file.
 */
public interface IlpStorageAdapter {

  /**
   * Return an InputSource (usually a file) this object represents.
   * @param locale the current locale
   * @return the InputSource
   */
  public Object getInputSource(Locale locale) ;

  /**
   * Return an OutputDestination (usually a file) this object represents.
   * @param locale the current locale
   * @return the OutputDestination
   * @throws IlpReadOnlyStorageAdapterException in case the Storage Adapter is
   * read-only
   */
  public Object getOutputDestination(Locale locale) 
    throws IlpReadOnlyStorageAdapterException;

}
