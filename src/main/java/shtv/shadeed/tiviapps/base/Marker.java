/*
 * Empty interface with no methods; implementing it only tags a type.
 */
package shtv.shadeed.tiviapps.base;

public interface Marker {
}
