/*
 * Empty class with no fields, methods or constructors declared.
 */
package pe.com.seltevo.btrainingplus.data;

public class Dummy {
}
