package shtv.shadeed.tiviapps.base.helper;

import java.util.List;

import shtv.shadeed.tiviapps.models.ResumeSeriesModel;

/**
 * Type token keeping List<ResumeSeriesModel> generic info for deserializing.
 */
class ResumeSeriesListToken extends q9.a_2<List<ResumeSeriesModel>> {
    public ResumeSeriesListToken() {}
}
