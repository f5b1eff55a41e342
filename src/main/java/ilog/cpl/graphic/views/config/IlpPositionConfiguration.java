/*
 * Holds the class name read from a position element.
 */
package ilog.cpl.graphic.views.config;

public class IlpPositionConfiguration{

    protected String classname;

    public String getClassName(){return classname;}
    public void setClassName(String classname){
	this.classname = classname;
    }
}
