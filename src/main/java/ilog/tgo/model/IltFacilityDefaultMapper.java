package ilog.tgo.model;

/**
 * Description Default mapper for Facility<br>
 * See default mapper IltSONETDefaultMapper.
 */
public class IltFacilityDefaultMapper
	extends IltSONETDefaultMapper
{
}
