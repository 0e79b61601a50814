/*
 * Gson TypeToken capturing List<CategoryModel>, so JSON parses into a typed list despite erasure.
 */
package shtv.shadeed.tiviapps.base.helper;

import java.util.List;

import shtv.shadeed.tiviapps.models.CategoryModel;

class CategoryListToken extends com.google.gson.reflect.TypeToken<List<CategoryModel>> {
    public CategoryListToken() {}
}
