package ilog.tgo.model;

import ilog.tgo.graphic.IltClassLegend;
import ilog.tgo.graphic.IltClassLegends;
import ilog.tgo.graphic.IltGraphicSettings;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.net.URL;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 *	<code>IltSerializedObjectSource</code> is an object source that reads objects
 *	from a URL into memory and returns them when the <code>getObjects</code>
 *	method is called.
 *	<p>
 *	Data read from a URL is kept in a class-wide table (URL -> data), so
 *	that the same URL is loaded only once even if it is used by several
 *	object sources. In this case, the methods <code>getObjects()/getGraphicSettings()</code>
 *	return the same objects for all of them.
 */
public class IltSerializedObjectSource extends IltObjectSource
{
	/**
	 * The URL from which objects are read.
	 */
	private URL url;
	
	/**
	 * Private data of this object source, used instead of the data shared
	 * by URL. It is <code>null</code> when the shared data is used.
	 */
	private Data	data = null;
	
	/**
	 * Constructs a new <code>IltSerializedObjectSource</code>.
	 * Automatically set for JAVABEANS.
	 */
	public IltSerializedObjectSource( ) { this( true ); }
	/**
	 * Constructs a new <code>IltSerializedObjectSource</code>.
	 * @param forBean If <code>false</code>, object and graphic setting
	 * lists private to this object source are immediately created. Otherwise,
	 * the data read from the URL is shared with other object sources
	 * reading the same URL.
	 */
	public IltSerializedObjectSource( boolean forBean ) {
		ilog.tgo.IltSystem.BeanInit( this, false );
		if ( ! forBean ) data = Data.create( new Vector( ),
		                                     new Vector( ),
		                                     new IltClassLegends( ),
		                                     null );
	}
	/**
	 * Attributes an <code>URL</code> to the <code>IltSerializedObjectSource</code>.
	 * @param url the URL from which the objects are read into memory.
	 * If <code>url</code> is the currently defined URL, nothing is done.
	 * @exception StreamCorruptedException If a serialized object is corrupted
	 * @exception IOException If the file couldn't be opened
	 */
	synchronized
	public void setURL( URL url )
		throws StreamCorruptedException, IOException, ClassNotFoundException
	{
		if ( url == this.url ) return;
		if ( getManager() != null ) removeObjects();
		this.url = url;
		read();
		if ( getManager() != null ) addObjects();
	}
	/**
	 * Returns the currently defined <code>URL</code>
	 */
	synchronized
	public URL getURL( ) { return url; }
	/**
	 * Returns the objects that have been read.
	 * @return null if no data is available
	 */
	synchronized
	public Enumeration getObjects( )
	{
		Data d = ( data != null ) ? data : Data.get( url );
		if ( d != null ) return d.objects.elements( );
		return null;
	}
	/**
	 * Returns the graphic settings that have been read.
	 * @return null if no data is available
	 */
	synchronized
	public Enumeration getGraphicSettings( )
	{
		Data d = ( data != null ) ? data : Data.get( url );
		if ( d != null ) return d.graphicSettings.elements( );
		return null;
	}
	/**
	 * Retrieves the <code>IltClassLegend</code>s objects that have been read.
	 * This method is useful when a URL is defined and you just want to get the saved
	 * <code>IltClassLegend</code>s
	 * @return null if no data is available
	 */
	synchronized
	public IltClassLegends getClassLegends( )
	{
		Data d = ( data != null ) ? data : Data.get( url );
		if ( d != null ) return d.classLegends;
		return null;
	}
	
	/**
	 * Registers the manager as a user of the data shared by URL.
	 */
	protected void addObjects( ) {
		if ( data == null ) Data.addManagedObject( getURL( ), getManager( ) );
		super.addObjects();
	}
	/**
	 * Unregisters the manager as a user of the data shared by URL.
	 */
	protected void removeObjects( ) {
		if ( data == null ) Data.removeManagedObject( getURL( ), getManager( ) );
		super.removeObjects();
	}

	/**
	 * Reads the objects from the URL <code>getURL()</code>. Shared data
	 * that has already been read for this URL is not read again.
	 * @exception StreamCorruptedException If a serialized object is corrupted
	 * @exception IOException If the file couldn't be opened
	 */
	protected void read( )
		throws StreamCorruptedException, IOException, ClassNotFoundException
	{
		if ( url == null || ( ( data == null ) && ( Data.get( url ) != null ) ) ) return;
		InputStream is = url.openStream( );
		ObjectInputStream ois;
		try {
			ois = new ObjectInputStream( is );
		} catch ( IOException e ) {
			is.close( );
			throw e;
		}
		try {
			Vector objects = new Vector( );
			Vector graphicSettings = new Vector( );
			IltClassLegends classLegends = new IltClassLegends( );
			Read( ois, objects, graphicSettings, classLegends );
			if ( data == null )
				Data.create( objects, graphicSettings, classLegends, url );
			else {
				data.objects = objects;
				data.graphicSettings = graphicSettings;
				data.classLegends = classLegends;
			}
		} finally {
			ois.close( );
			is.close( );
		}
	}

	static protected void Read( ObjectInputStream ois, Vector objects, Vector graphicSettings, IltClassLegends classLegends )
		throws StreamCorruptedException, IOException, ClassNotFoundException
	{
		boolean done = false;
		int skip = 0;
		// Reads until the end of the stream, skipping primitive data found between objects
		while ( ! done ) {
			try {
				if ( skip == 0 ) distribute( ois.readObject( ), objects, graphicSettings, classLegends );
				else { ois.skipBytes( skip ); skip = 0; }
			} catch ( EOFException ignored ) {
				done = true;
			} catch ( OptionalDataException e ) {
				skip = ( e.length != 0 ) ? e.length : 1;
			}
		}
	}

	static private void distribute( Object obj, Vector objects, Vector graphicSettings, IltClassLegends classLegends )
	{
		if ( obj == null ) return;
		if ( obj instanceof IltObject ) {
			objects.addElement( obj );
		} else if ( obj instanceof IltGraphicSettings ) {
			graphicSettings.addElement( obj );
		} else if ( obj instanceof IltClassLegend ) {
			classLegends.addClassLegend( ( IltClassLegend ) obj );
		} else if ( obj instanceof IltClassLegends ) {
			for ( Enumeration enm = (( IltClassLegends ) obj).classLegends( );
			      enm.hasMoreElements( ); ) {
				classLegends.addClassLegend( ( IltClassLegend ) enm.nextElement( ) );
			}
		} else if ( obj instanceof Object[] ) {
			Object[] objs = ( Object[] ) obj;
			for ( int i = 0; i < objs.length; i++ )
				distribute( objs[ i ], objects, graphicSettings, classLegends );
		} else if ( obj instanceof Vector ) {
			for ( Enumeration enm = ((Vector)obj).elements(); enm.hasMoreElements(); )
				distribute( enm.nextElement(), objects, graphicSettings, classLegends );
		} else if ( obj instanceof Enumeration ) {
			for ( Enumeration enm = ((Enumeration)obj); enm.hasMoreElements(); )
				distribute( enm.nextElement(), objects, graphicSettings, classLegends );
		} else if ( obj instanceof Dictionary ) {
			Dictionary d = ((Dictionary)obj);
			for ( Enumeration enm = d.keys(); enm.hasMoreElements(); ) {
				Object key = enm.nextElement();
				distribute( key, objects, graphicSettings, classLegends );
				distribute( d.get( key ), objects, graphicSettings, classLegends );
			}
		}
	}

	//-----------------------------------------------------------------------
	static private final boolean ENABLED = false;
	static class Data {
		Vector		objects;
		Vector		graphicSettings;
		IltClassLegends 	classLegends;
		private Vector	managedObjects = null;
		private static Hashtable	dataByUrl = new Hashtable( );
		private Data( Vector objects, Vector graphicSettings, IltClassLegends classLegends ) {
			this.objects = objects;
			this.graphicSettings = graphicSettings;
			this.classLegends = classLegends;
		}
		static Data get( URL url ) {
			if ( url == null ) return null;
			return ( Data ) dataByUrl.get( url );
		}
		static boolean addManagedObject( URL url, Object obj ) {
			boolean ret = true;
			Data d = get( url );
			if ( d != null ) {
				if ( d.managedObjects == null ) d.managedObjects = new Vector( );
				ret = ! d.managedObjects.contains( obj );
				d.managedObjects.addElement( obj );
			}
			return ret;
		}
		static boolean removeManagedObject( URL url, Object obj ) {
			Data d = get( url );
			if ( d != null && d.managedObjects != null ) {
				d.managedObjects.removeElement( obj );
				if ( d.managedObjects.size() == 0 ) d.managedObjects = null;
			}
			return d == null || d.managedObjects == null || ! d.managedObjects.contains( obj );
		}
		static Data create(Vector objects,Vector graphicSettings,IltClassLegends classLegends,URL url)
		{
			Data d = new Data( objects, graphicSettings, classLegends );
			if ( url != null ) dataByUrl.put( url, d );
			return d;
		}
	}//Data

}
