/*
 * A graphic holder that stores nothing: both getGraphic lookups return null and the add and remove
 * calls return at once, with one instance shared through GetGraphicHolder.
 */
package ilog.cpl.graphic;

import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpRepresentationObject;

public class IlpEmptyGraphicHolder implements IlpGraphicHolder
{
	protected static IlpEmptyGraphicHolder TheHolder = null;
	
	public static IlpEmptyGraphicHolder GetGraphicHolder(){
		// Created on the first call; every later call returns that same instance.
		if(TheHolder == null) TheHolder = new IlpEmptyGraphicHolder();
		return TheHolder;
	}
	
	protected IlpEmptyGraphicHolder(){
	}

	/**
	 * Since addGraphic keeps nothing, this yields null for any object.
	 */
	public IlpGraphic getGraphic(IlpRepresentationObject rootObj){
		return null;
	}

	public IlpGraphic getGraphic(IlpRepresentationObject rootObj, IlpAttribute attr){
		return null;
	}

	public void addGraphic(IlpRepresentationObject rootObj, IlpGraphic gdiObject){
		return;
	}

	public void addGraphic(	IlpRepresentationObject rootObj, IlpAttribute attr, IlpGraphic gdiObject){
		return;
	}

	public void removeGraphic(IlpRepresentationObject rootObj){
		return;
	}

	public void removeGraphic(IlpRepresentationObject rootObj, IlpAttribute attr){
		return;
	}
}
