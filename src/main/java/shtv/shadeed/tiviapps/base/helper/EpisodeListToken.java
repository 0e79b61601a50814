/*
 * Gson TypeToken capturing List<EpisodeModel>, so JSON parses into a typed list despite erasure.
 */
package shtv.shadeed.tiviapps.base.helper;

import java.util.List;

import shtv.shadeed.tiviapps.models.EpisodeModel;

class EpisodeListToken extends com.google.gson.reflect.TypeToken<List<EpisodeModel>> {
    public EpisodeListToken() {}
}
