/*
 * Writes a composite graphic hierarchy to a stream as an indented text tree, for debugging. Both
 * PrintTree overloads start printNode at depth 0. printNode prints the node, then detail lines for
 * the node's type, then recurses one level deeper into an aggregate's children and, for a
 * composite graphic, into its hierarchy root. A node of both kinds prints its children first. The
 * third entry point hands graphic settings to their own debugPrint.
 */
package ilog.tgo.debug;

import ilog.cpl.graphic.attachment.IlpAttachable;
import ilog.tgo.composite.IltcCompositeGraphic;
import ilog.tgo.composite.IltcGraphicChild;
import ilog.tgo.composite.IltcGraphicElement;
import ilog.tgo.composite.IltcGraphicElementAggregate;
import ilog.tgo.composite.IltcGraphicModifier;
import ilog.tgo.graphic.IltAbstractLinkBase;
import ilog.tgo.graphic.IltGraphicSettings;

import java.io.PrintStream;
import java.util.Collection;
import java.util.Iterator;

public class IltCompositeGraphicDebug
{

   public IltCompositeGraphicDebug()
   {
   }

   public static void PrintTree(IltcCompositeGraphic root, PrintStream stream)
   {
      printNode(root, stream, 0);
   }

   public static void PrintTree(IltcGraphicModifier root, PrintStream stream)
   {
      printNode(root, stream, 0);
   }

   /**
    * Each level of depth adds two spaces, so depth 2 prints four spaces.
    */
   private static void printIndent(PrintStream stream, int indent)
   {
      for(int i = 0; i < indent; i++)
         stream.print("  ");

   }

   private static void printNode(IltcGraphicModifier node, PrintStream stream, int indent)
   {
      printIndent(stream, indent);
      stream.println(node);
      if(node instanceof IltcGraphicElement)
      {
         // Detail lines use indent + 3, which places them deeper than child nodes at indent + 1.
         // At depth 0, details start after six spaces and children after two.
         printIndent(stream, indent + 3);
         stream.println("graphic: " + ((IltcGraphicElement) (node)).getGraphic());
         printIndent(stream, indent + 3);
         stream.println("rect: " + ((IltcGraphicElement) (node)).getRect());
         printIndent(stream, indent + 3);
         stream.println("boundingbox: " + ((IltcGraphicElement) (node)).getBoundingBox());
      }
      if(node instanceof IlpAttachable)
      {
         printIndent(stream, indent + 3);
         stream.println("getAttachmentBounds: " + ((IlpAttachable) (node)).getAttachmentBounds());
         ((IlpAttachable) (node)).getAttachmentManager();
         printIndent(stream, indent + 3);
         stream.print("attachments: ");
         stream.println();
         printIndent(stream, indent + 3);
         stream.print("attached:    ");
         stream.println();
      }
      if(node instanceof IltAbstractLinkBase)
      {
         printIndent(stream, indent + 3);
         stream.print("skeleton:    ");
         stream.print(((IltAbstractLinkBase) node).getSkeleton().toString());
         stream.println();
      }
      if(node instanceof IltcGraphicElementAggregate)
      {
         java.util.Collection children = ((IltcGraphicElementAggregate) node).getChildren();
         IltcGraphicChild gc;
         // Each child is cast to IltcGraphicChild and printed before the next one is fetched. A
         // child of any other type throws ClassCastException.
         for(Iterator iterator = children.iterator(); iterator.hasNext(); printNode(gc, stream, indent + 1))
            gc = (IltcGraphicChild) iterator.next();

      }
      // A composite's hierarchy root is printed as a child, one level below the composite.
      if(node instanceof IltcCompositeGraphic)
         printNode(((IltcCompositeGraphic) node).getHierarchyRoot(), stream, indent + 1);
   }

   /**
    * Delegates entirely to the settings object's own debug printer.
    */
   public static void Print(IltGraphicSettings settings, PrintStream stream)
   {
      settings.debugPrint(stream);
   }
}
