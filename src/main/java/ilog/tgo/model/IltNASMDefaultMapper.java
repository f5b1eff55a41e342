package ilog.tgo.model;

/**
 * IltNASMDefaultMapper is a state system mapper with defined standard 
 * pictoral descriptions of the Bellcore primary and secondary states.
 */
public class IltNASMDefaultMapper extends IltBellcoreDefaultMapper
{
}
