/*
 * Gson TypeToken capturing List<EPGChannel>, so JSON parses into a typed list.
 */
package shtv.shadeed.tiviapps.base.helper;

import java.util.List;

import shtv.shadeed.tiviapps.models.EPGChannel;

class EpgChannelListToken extends com.google.gson.reflect.TypeToken<List<EPGChannel>> {
}
