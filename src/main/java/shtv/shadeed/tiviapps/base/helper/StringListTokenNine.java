package shtv.shadeed.tiviapps.base.helper;

import java.util.List;

/**
 * Type token keeping List<String> generic info for deserializing.
 */
class StringListTokenNine extends q9.a_2<List<String>> {
    public StringListTokenNine() {}
}
