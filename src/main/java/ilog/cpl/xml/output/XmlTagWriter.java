/*
 * Writes XML through two abstract doWrite primitives, leaving each start tag open so attributes
 * can still follow. openTag saves the parent's _bodyExists on _bodyFlags and clears it. The first
 * text or child tag then writes the pending '>' through openBody. closeTag writes a full end tag
 * or, when nothing went inside, the self-closing form, then restores the parent's flag. Calls must
 * nest, and attributes must come before any content.
 */
package ilog.cpl.xml.output;

import java.util.Stack;

/**
 * An abstract XML tag writer; requires doWrite() methods that write a string and a single
 * character.
 **/
public abstract class XmlTagWriter implements XmlOutput {

  protected Stack _bodyFlags = new Stack();
  protected boolean _bodyExists = true;

  public abstract void doWrite(String s) throws XmlOutputException;

  public abstract void doWrite(char c) throws XmlOutputException;

  public void openBody() throws XmlOutputException {
    if (!_bodyExists) {
      _bodyExists = true;
      doWrite('>');
    }
  }

  public Object openTag(String name) throws XmlOutputException {
    openBody();
    doWrite('<');
    doWrite(name);
    _bodyFlags.push((_bodyExists) ? Boolean.TRUE : Boolean.FALSE);
    _bodyExists = false;
    return (Object) name;
  }

  public void attribute(String name, String value) throws XmlOutputException {
    doWrite(' ');
    doWrite(name);
    if (value != null) {
      doWrite('=');
      doWrite('"');
      doWrite(value);
      doWrite('"');
    }
  }

  public void text(String s) throws XmlOutputException {
    // With no open element there is no pending '>' to write, so the text goes out as is.
    if (_bodyFlags.size() > 0) openBody();
    doWrite(s);
  }

  public void closeTag(Object tag) throws XmlOutputException {
    String name = (String) tag;

    if (_bodyExists) {
      doWrite("</");
      doWrite(name);
      doWrite(">\n");
    } else {
      closeEmptyTag(name);
    }
    if (!_bodyFlags.empty()) _bodyExists = ((Boolean) _bodyFlags.pop()).booleanValue();
  }

  /** called by closeTag() to write closing tags for empty elements. */
  protected void closeEmptyTag(String name) throws XmlOutputException {
    doWrite("/>");
  }

  public abstract void processingInstruction(String target, String data) throws XmlOutputException;

  public abstract void cdata(String s) throws XmlOutputException;
}
