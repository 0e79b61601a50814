/*
 * Gson TypeToken capturing List<LanguageModel>, so JSON parses into a typed list despite erasure.
 */
package shtv.shadeed.tiviapps.base.helper;

import java.util.List;

import shtv.shadeed.tiviapps.models.LanguageModel;

class LanguageListToken extends com.google.gson.reflect.TypeToken<List<LanguageModel>> {
    public LanguageListToken() {}
}
