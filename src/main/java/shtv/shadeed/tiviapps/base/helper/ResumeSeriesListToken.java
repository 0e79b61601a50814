/*
 * Gson TypeToken capturing List<ResumeSeriesModel>; lets Gson parse JSON into a typed list despite
 * erasure.
 */
package shtv.shadeed.tiviapps.base.helper;

import java.util.List;

import shtv.shadeed.tiviapps.models.ResumeSeriesModel;

class ResumeSeriesListToken extends com.google.gson.reflect.TypeToken<List<ResumeSeriesModel>> {
    public ResumeSeriesListToken() {}
}
