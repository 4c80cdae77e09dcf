/*
 * Empty base type that several bus event classes extend, with no data.
 */
package pe.com.seltevo.btrainingplus.busevent;

public class BaseEvent {
}
