/*
 * Callback that computes a setting's default value for a composite graphic.
 */
package ilog.tgo.graphic;

public abstract interface IltGraphicSettingDefault
{
	public abstract Object computeDefault(IltCompositeGraphic graphic);
}
