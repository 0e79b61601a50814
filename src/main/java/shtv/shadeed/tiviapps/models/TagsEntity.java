package shtv.shadeed.tiviapps.models;

import java.io.Serializable;

/**
 * Part of a VideoEntity; the code reads none of its keys.
 */
public class TagsEntity implements Serializable {
}
