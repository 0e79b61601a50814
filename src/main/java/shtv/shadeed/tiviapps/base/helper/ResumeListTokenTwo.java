/*
 * Gson TypeToken capturing List<ResumeModel>, so JSON parses into a typed list despite erasure.
 */
package shtv.shadeed.tiviapps.base.helper;

import java.util.List;

import shtv.shadeed.tiviapps.models.ResumeModel;

class ResumeListTokenTwo extends com.google.gson.reflect.TypeToken<List<ResumeModel>> {
    public ResumeListTokenTwo() {}
}
