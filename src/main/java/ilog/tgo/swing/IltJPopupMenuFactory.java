package ilog.tgo.swing;

import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltGraphicElementName;
import ilog.tgo.model.IltObject;

import javax.swing.JPopupMenu;

/**
 * <B>Factory of {@link JPopupMenu} that will be used to populate the popup menu
 * with dynamic content.</B> 
 */
public interface IltJPopupMenuFactory {

    /**
     * Create the dynamic part of the popup menu.
     * @param object <code>IltObject</code> on which the popup menu is applied.
     * @param composite (<B>CompositeGraphic</B>)
     * In case of a popup menu on a {@link IltSimpleGraphic Simple graphic},
     * this parameter is the {@link IltCompositeGraphic Composite graphic}
     * parent of the current <B>CompositeGraphic</B>.
     * In case of a popup menu on a {@link IltCompositeGraphic Composite graphic},
     * this parameter is the current <B>CompositeGraphic</B>.
     * @param name (<B>Element</B>)
     * In case of a popup menu on a {@link IltSimpleGraphic Simple graphic},
     * this parameter specifies the name of the element of the visual
     * representation of the {@link IltObject}.
     * In case of a popup menu on a {@link IltCompositeGraphic Composite graphic},
     * this parameter specifies the <B>CompositeGraphic</B> itself.
     * @return <code>JPopupMenu</code>, that will be used to populate
     * the popup menu.  
     */
    public JPopupMenu create(IltObject object, IltCompositeGraphic composite, IltGraphicElementName name);
    
}
