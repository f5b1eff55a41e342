/*
 * Update holding one setting and value; apply writes the pair into the graphic's composite
 * graphic.
 */
package ilog.tgo.graphic;

public class IltGraphicSettingSetter implements IltGraphicUpdate
{
	private IltGraphicSetting setting;
	private Object value;

	public IltGraphicSetting getGraphicSetting()
	{
		return setting;
	}

	public Object getValue()
	{
		return value;
	}

	public void apply(IltGraphic g)
	{
		IltCompositeGraphic cg = g.getCompositeGraphic();
		cg.setGraphicSetting(setting, value);
	}

	public IltGraphicSettingSetter(IltGraphicSetting s, Object v)
	{
		setting = s;
		value = v;
	}
}
