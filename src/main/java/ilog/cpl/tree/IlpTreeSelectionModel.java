package ilog.cpl.tree;

import ilog.cpl.model.IlpRepresentationObject;
import ilog.cpl.util.IlpRepresentationObjectMapper;
import ilog.cpl.util.selection.IlpObjectSelectionModel;
import ilog.cpl.util.selection.IlpRepresentationObjectSelectionModel;

import java.util.Collection;

import javax.swing.tree.TreeSelectionModel;

/**
 * Tree Selection Model, extends TreeSelectionModel. Maintains the selection in terms of
 * representation objects as well as tree paths.
 * 
 * 
 * @see javax.swing.tree.TreeSelectionModel
 * @see ilog.cpl.util.selection.IlpRepresentationObjectSelectionModel
 * @see ilog.cpl.util.selection.IlpObjectSelectionModel
 * 
 */
public interface  IlpTreeSelectionModel extends TreeSelectionModel, IlpRepresentationObjectSelectionModel, IlpObjectSelectionModel
{
   void addSelectionRepresentationObjects(Collection RepresentationObjectsToAdd);
   
   /**
    * Replaces the whole selection with this one object, unlike the add method.
    */
   void setSelectionRepresentationObject(IlpRepresentationObject iro);
   
   void setSelectionRepresentationObjects(Collection RepresentationObjectsToAdd);

   /**
    * The parameter shares its name with the add method's, but holds the objects to remove.
    */
   void removeSelectionRepresentationObjects(Collection RepresentationObjectsToAdd);

   /**
     * Returns the lead selection IlpRepresentationObject.
     */
   IlpRepresentationObject getLeadSelectionRepresentationObject(); 
   
   void setRepresentationObjectMapper(IlpRepresentationObjectMapper mapper);
   
   IlpRepresentationObjectMapper getRepresentationObjectMapper();
   
}
