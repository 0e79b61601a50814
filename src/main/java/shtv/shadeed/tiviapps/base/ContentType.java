package shtv.shadeed.tiviapps.base;

/**
 * Which part of the panel a category belongs to: live channels, movies (VOD) or series.
 */
public enum ContentType {
    LIVE,
    VOD,
    SERIES
}
