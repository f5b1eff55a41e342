package ilog.tgo.model;

/**
 * IltNASM is the class that hosts the NASM
 * primary and secondary states system.
 */
public class IltNASM extends IltBellcore
{
	/** Hide constructor */
	private IltNASM()
	{
        // Private, so neither an instance nor an outside subclass can be created.
        super();
	}
}
