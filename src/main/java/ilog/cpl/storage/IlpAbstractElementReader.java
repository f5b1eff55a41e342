package ilog.cpl.storage;

import ilog.cpl.service.IlpContext;

/**
 * Base class of the readers that turn an XML element of a configuration
 * into an in-memory configuration object. It holds the context that the
 * readers use to convert and locate values.
 */
public abstract class IlpAbstractElementReader {

	/**
	 * The context of this reader.
	 */
	protected IlpContext context;

	/**
	 * Creates a reader for the given context.
	 * @param context the context, which may be <code>null</code>.
	 */
	public IlpAbstractElementReader(IlpContext context) {
		this.context = context;
	}

	/**
	 * Returns the boolean that a string stands for: <code>true</code> only
	 * for "true", whatever its case.
	 */
	protected boolean toBoolean(String value) {
		return Boolean.valueOf(value).booleanValue();
	}
}
