/*
 * Maps a children model to the AWT component that renders its expansion.
 */
package ilog.tgo.model;

import java.awt.Component;

public interface IltDetailExpansionRenderer
{
	Component getExpansionRendererComponent(IltChildrenModel model);
}
