/*
 * Gson TypeToken capturing List<String>, so JSON parses into a typed list.
 */
package shtv.shadeed.tiviapps.base.helper;

import java.util.List;

class StringListTokenSix extends com.google.gson.reflect.TypeToken<List<String>> {
    public StringListTokenSix() {}
}
