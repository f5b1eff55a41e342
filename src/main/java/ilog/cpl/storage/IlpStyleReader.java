package ilog.cpl.storage;

import ilog.cpl.style.IlpStorageStyleIdentifier;
import ilog.cpl.style.IlpStoredStyle;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * A reader of stored styles.
 */
public interface IlpStyleReader {

  /**
   * Returns the Unmodifiable List of style identifiers read.
   * @return the unmodifiable List of the identifiers of stored styles (either a
   * style stored separately or a style declared inside another style).
   * @see ilog.cpl.style.IlpStorageStyleIdentifier
   */
  public List getStyleIdentifiers();

  /**
   * Parse the styles, if needed.
   * @param parseLinkedStyles If true the linked styles are immediately parsed.
   * They are added to the map returned at by <code>getAllStyles</code> for
   * further parsing, otherwise.
   * @throws IOException In case of a parser error coming from the storage
   * adapter.
   */
  public void parse(boolean parseLinkedStyles)
      throws IOException;

  /**
   * Returns the IlpStoredStyle for the specified identifier.
   * @param identifier the identifier for which the style is to be retrieved.
   * @return the IlpStoredStyle instance.
   * @see #getStyleIdentifiers()
   */
  public IlpStoredStyle getStyle(
      IlpStorageStyleIdentifier identifier);

  /**
   * Returns the map of all the current styles.
   * @return The map containing all the IlpStoredStyle mapped to their
   * StyleIdentifier. This is the object maintained by the style reader: remove
   * all these style if unused.
   * @see #getStyleIdentifiers()
   */
  public Map getAllStyles();


}
