/*
 * Groups a position configuration with an optional position converter configuration for a network
 * view.
 */
package ilog.cpl.graphic.views.config;

import ilog.cpl.network.IlpNetworkView;

public class IlpPositionPolicyConfiguration{

    protected IlpPositionConfiguration position;

    protected IlpPositionConverterConfiguration positionConverter;

    public IlpPositionConfiguration getPositionConfiguration(){
	return position;
    }

    public void setPositionConfiguration(IlpPositionConfiguration position){
	this.position = position;
    }

    public IlpPositionConverterConfiguration getPositionConverterConfiguration(){
	return positionConverter;
    }

    public void setPositionConverterConfiguration(IlpPositionConverterConfiguration positionConverter){
	this.positionConverter = positionConverter;
    }

    /**
     * Without a converter configuration, the view's converter is cleared, so none set by an
     * earlier policy survives.
     */
    public void apply(IlpNetworkView nw){
	if(positionConverter != null)
	    positionConverter.apply(nw);
	else{
	    IlpPositionConverterConfiguration.applyNull(nw);
	}
    }

    /**
     * Clears the same converter slot that apply fills.
     */
    public static void applyNull(IlpNetworkView nw){
	IlpPositionConverterConfiguration.applyNull(nw);
    }
}
