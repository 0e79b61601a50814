/*
 * Gives Gson the full List<LanguageModel> type, which List.class alone would erase.
 */
package shtv.shadeed.tiviapps.pages;

import java.util.List;

import com.google.gson.reflect.TypeToken;

import shtv.shadeed.tiviapps.models.LanguageModel;

class LanguageListTypeToken extends TypeToken<List<LanguageModel>> {
}
