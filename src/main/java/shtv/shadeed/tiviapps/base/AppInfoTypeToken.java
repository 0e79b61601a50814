package shtv.shadeed.tiviapps.base;

import shtv.shadeed.tiviapps.models.AppInfoModel;

import q9.a_2;

/**
 * Anonymous subclass that captures the generic type AppInfoModel at runtime for deserialization.
 */
class AppInfoTypeToken extends a_2<AppInfoModel> {
    public AppInfoTypeToken() { }
}
