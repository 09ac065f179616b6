/*
 * Translates between display names and ids for study level and sex by scanning the option lists
 * from AbPickerUtils. Each lookup returns the counterpart of the first matching entry. It returns
 * an empty string for empty input or when nothing matches.
 */
package com.common.support.utils;

import android.text.TextUtils;

import com.dorvono.rxlibui.component.pickview.commonpicker.CommonModel;

import java.util.List;

public class AbDirectory {

    public static String getStudyIdByName(String studyName) {
        // Empty or null input returns "" before the option list is even loaded.
        if(TextUtils.isEmpty(studyName)) return "";

        List<CommonModel> studyModelList = AbPickerUtils.getStudyLevelModel();

        // Linear scan; TextUtils.equals tolerates null names, and if names repeat, the first equal
        // entry wins.
        for (CommonModel model : studyModelList) {
            if (TextUtils.equals(studyName, model.getName())) {
                return model.getId();
            }
        }
        return "";
    }

    public static String getStudyNameById(String studyLevel) {
        if(TextUtils.isEmpty(studyLevel)) return "";

        List<CommonModel> studyModelList = AbPickerUtils.getStudyLevelModel();

        for (CommonModel model : studyModelList) {
            if (TextUtils.equals(studyLevel, model.getId())) {
                return model.getName();
            }
        }
        return "";
    }


    public static String getSexIdByName(String sexName) {
        if(TextUtils.isEmpty(sexName)) return "";

        List<CommonModel> sexModelList = AbPickerUtils.getSexModel();

        for (CommonModel model : sexModelList) {
            if (TextUtils.equals(sexName, model.getName())) {
                return model.getId();
            }
        }
        return "";
    }

    /**
     * Reverse of getSexIdByName: matches on id and returns the name, or "" when no option has that
     * id.
     */
    public static String getSexNameById(String gender) {
        if(TextUtils.isEmpty(gender)) return "";

        List<CommonModel> sexModelList = AbPickerUtils.getSexModel();

        for (CommonModel model : sexModelList) {
            if (TextUtils.equals(gender, model.getId())) {
                return model.getName();
            }
        }
        return "";
    }


}
