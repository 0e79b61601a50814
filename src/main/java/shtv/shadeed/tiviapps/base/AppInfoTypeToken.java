/*
 * Gson TypeToken subclass whose getType() reports AppInfoModel, the class given as its type
 * argument.
 */
package shtv.shadeed.tiviapps.base;

import shtv.shadeed.tiviapps.models.AppInfoModel;

import com.google.gson.reflect.TypeToken;

class AppInfoTypeToken extends TypeToken<AppInfoModel> {
    public AppInfoTypeToken() { }
}
