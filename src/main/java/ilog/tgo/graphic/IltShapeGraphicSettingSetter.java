package ilog.tgo.graphic;

/**
 * An update that stores the shape of an object on the composite graphic of the graphic it is
 * applied to: the shape setting and the shape in manager coordinates, in one step.
 */
public class IltShapeGraphicSettingSetter implements IltGraphicUpdate
{
	private IltGraphicSetting shapeSetting;
	private Object shape;
	private IltGraphicSetting shapeInManagerSetting;
	private Object shapeInManager;

	public void apply(IltGraphic g)
	{
		IltCompositeGraphic cg = g.getCompositeGraphic();
		cg.setGraphicSetting(shapeSetting, shape);
		cg.setGraphicSetting(shapeInManagerSetting, shapeInManager);
	}

	/**
	 * Creates an update that sets <code>s</code> to <code>v</code> and
	 * <code>sInManager</code> to <code>vInManager</code>.
	 */
	public IltShapeGraphicSettingSetter(IltGraphicSetting s, Object v,
	                                    IltGraphicSetting sInManager, Object vInManager)
	{
		shapeSetting = s;
		shape = v;
		shapeInManagerSetting = sInManager;
		shapeInManager = vInManager;
	}
}
