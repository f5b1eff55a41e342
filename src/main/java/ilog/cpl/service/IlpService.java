package ilog.cpl.service;

/** <code>IlpService</code> is an interface that must be implemented by any service.
 * It is merely a ''marker'' interface.
 */
public interface IlpService { }
