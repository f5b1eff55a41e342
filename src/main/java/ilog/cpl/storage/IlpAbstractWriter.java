/*
 * Holds the storage adapter, context and JDOM document a concrete writer needs; only the adapter
 * and document have setters, and nothing here writes output.
 */
package ilog.cpl.storage;

import ilog.cpl.service.IlpContext;

import org.jdom.Document;

/**
 * Convenience class encapsulating the CPL persistent representation of an in-memory 
 * representation.
 * 
 */
public abstract class IlpAbstractWriter
{

	protected IlpStorageAdapter adapter = null;
	protected IlpContext context = null;
	protected Document document = null;
  	  
    public IlpAbstractWriter() {}

    public void setAdapter(IlpStorageAdapter adapter)
	{
		this.adapter = adapter;
	}

	public IlpStorageAdapter getAdapter()
	{
		return adapter;
	}
	
	public void setDocument(Document document)	{
		this.document = document;
	}
	
}
