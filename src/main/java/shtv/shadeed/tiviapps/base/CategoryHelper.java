/*
 * Rebuilds the category lists held in MyApp for live, VOD and series content from AppSettings, and
 * drops each category whose id equals a hidden id when case is ignored. It also holds constants
 * built once when the class loads. The live refresh starts an async Realm query on EPGChannel
 * rows, and the results later fill MyApp.catchupCategories through CategoryFilterCallback kind 0.
 * isHidden applies a separate rule, by name substrings or by ignoredIds.
 */
package shtv.shadeed.tiviapps.base;

import android.content.Context;

import bx.system.BoxBRapp;

import codec.ByteDecoder;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import protection.strings.cipher.runtime.support.decoder.StringDecryptor;

import shtv.shadeed.tiviapps.app.MyApp;
import shtv.shadeed.tiviapps.base.helper.AppSettings;
import shtv.shadeed.tiviapps.models.CategoryModel;
import shtv.shadeed.tiviapps.models.EPGChannel;

import unnamed.SHADEEDRebapp;

public abstract class CategoryHelper {
    /**
     * Computed from SHADEEDRebapp.PanelKey by BoxBRapp.d; each of the four fields below is this
     * value with its own suffix appended.
     */
    public static final String panelKey;
    public static final String panelKeyWithSuffixB;
    public static final String panelKeyWithSuffixC;
    public static final String panelKeyWithSuffixD;
    public static final String panelKeyWithSuffixE;
    public static final String keyF;
    public static final String keyG;
    public static final String imageBaseUrl;
    public static final String keyI;
    public static final String keyJ;
    public static final String keyK;
    public static final String keyL;
    public static final String keyM;
    public static final String keyN;
    public static final String keyO;

    static {
        // Any throwable here leaves through rethrow unchanged. Because this is class
        // initialization, the class then cannot be used, and later accesses fail with
        // NoClassDefFoundError.
        try {
            StringDecryptor.decrypt("ScKit-a5c5db8b208337ca265893563b7d7d3a6241e36f4b9a758ae816be84a1f9c1418dc57386c54ed244e78afb1190c5e2b8", "ScKit-a13ebd444e702526");
            panelKey = BoxBRapp.d(SHADEEDRebapp.PanelKey);
            // These concat calls read panelKey, so they must stay after its assignment.
            panelKeyWithSuffixB = panelKey.concat(StringDecryptor.decrypt("ScKit-45b286d141019c86fdff2a8b07a142cd", "ScKit-a13ebd444e702526"));
            panelKeyWithSuffixC = panelKey.concat(StringDecryptor.decrypt("ScKit-1cd068a0d8dfd5ad1df2633d2bca1631", "ScKit-a13ebd444e702526"));
            panelKeyWithSuffixD = panelKey.concat(StringDecryptor.decrypt("ScKit-d2e0069af7f02003b233ff8545d73373", "ScKit-a13ebd444e702526"));
            panelKeyWithSuffixE = panelKey.concat(StringDecryptor.decrypt("ScKit-aa59a2b93ef05ed0ee5097000227ad097578eb904afe4fa6ff017ab64571a491", "ScKit-a13ebd444e702526"));
            keyF = StringDecryptor.decrypt("ScKit-934f38a790a38b34bbe3ac8efeff24ffa4fbca41e24f67ad10e7b797b57a64f8f9dcc2768c3df55b5dbebaa7785e92ba", "ScKit-a13ebd444e702526");
            ByteDecoder.decode(new byte[]{-52, -36, -81, 7, -89, 79, -74, -125, 48, 61, -124, -11, 19, -106, -123, 23, 70, 37,
                    119, -110, 115, -113, -23, -31, 92, 16, -98, -128, 104, -31, -68, -40, 42, -30, 111, -89, 69, 121,
                    -99, 10, 12, -4, -53, -76, 12, -35, 104, 7});
            keyG = StringDecryptor.decrypt("ScKit-934f38a790a38b34bbe3ac8efeff24ff7a5921b0c4f5ed5e078ab144ad04f68ae1b02560d249b22e3ffeda3e2b1efb06", "ScKit-a13ebd444e702526");
            imageBaseUrl = StringDecryptor.decrypt("ScKit-2434cd8400e8f839eebda65dc563c6b725ab21faa2e657d57b8f7e4eb22189a6", "ScKit-a13ebd444e702526");
            keyI = StringDecryptor.decrypt("ScKit-d20f8cc2a8adcf71ba912c76582edc12b825e3c281b59f3f95ccca310d82d43673dd80e4691f5c41535aa6c013050613", "ScKit-a13ebd444e702526");
            keyJ = StringDecryptor.decrypt("ScKit-4794996b8071d3cb61ae50305e0bf0b2", "ScKit-a13ebd444e702526");
            keyK = StringDecryptor.decrypt("ScKit-48be8e3d448a9b2ca280194737c6d32e", "ScKit-a13ebd444e702526");
            keyL = StringDecryptor.decrypt("ScKit-d20f8cc2a8adcf71ba912c76582edc12b825e3c281b59f3f95ccca310d82d436ec63183ac60e7dda2f73839f41a05421d76d5676bd2b6d7eed6112279f75a420", "ScKit-a13ebd444e702526");
            keyM = StringDecryptor.decrypt("ScKit-d20f8cc2a8adcf71ba912c76582edc12b825e3c281b59f3f95ccca310d82d436ec63183ac60e7dda2f73839f41a0542197b0feb69e607ccb50b73bd66a0c602fa349331c66f3e8e06939d0ab0ef99a50", "ScKit-a13ebd444e702526");
            keyN = StringDecryptor.decrypt("ScKit-d20f8cc2a8adcf71ba912c76582edc12b825e3c281b59f3f95ccca310d82d436a557fd7fc1a6cb037bab0bdc94a431ba", "ScKit-a13ebd444e702526");
            keyO = StringDecryptor.decrypt("ScKit-abcc4998ffcfe03ca9b60783f3eabcff546a84ee083911115f0ebc60abf5343bc16d59e22efd889b90e1fb8d52f59c52", "ScKit-a13ebd444e702526");
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Empty when the class loads. isHidden matches ids against it with equals, so unlike the
     * refresh methods this check is case-sensitive.
     */
    public static final ArrayList ignoredIds = new ArrayList();
    public static final ArrayList adultMovieCategoryIds = new ArrayList();
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecryptor.decrypt("ScKit-bf5f6253cf6ee8a0b05820ef860a24e68da2b8e24add38df7bee4deb10969384", "ScKit-a13ebd444e702526"));

    /**
     * Live categories go into MyApp.liveCategories. The database query then hands that list, without
     * the hidden ones, to CategoryFilterCallback kind 0, which rebuilds MyApp.catchupCategories.
     */
    public static void refreshLiveCategories(Context context, List<String> hiddenCategories)
    {
        AppSettings settings = new AppSettings(context, 0);
        // A fresh copy of the settings list is published first. The loop below walks the settings
        // list while removing from the copy, so removals neither shift its indexes nor cause a
        // ConcurrentModificationException. Example: settings ids ["10", "20"] with hidden ["10"]
        // leave only "20".
        MyApp.liveCategories = new ArrayList<>();

        List<CategoryModel> liveCategories = settings.getLiveCategories();
        MyApp.liveCategories.addAll(liveCategories);

        // A null or empty hidden list keeps every category.
        if (hiddenCategories != null && !hiddenCategories.isEmpty()) {
            for (int i = 0; i < liveCategories.size(); ++i) {
                CategoryModel category = liveCategories.get(i);

                for (String id : hiddenCategories) {
                    if (id.equalsIgnoreCase(category.getId())) {
                        MyApp.liveCategories.remove(category);
                    }
                }
            }
        }

        // Load Data from DB
        Realm dbInstance = (Realm) AppSettings.getInstance(context).realm;

        RealmQuery<EPGChannel> query = dbInstance.where(EPGChannel.class);

        // findAllAsync returns at once, so MyApp.catchupCategories is rebuilt only after this
        // method returns, and again whenever the matching rows change.
        query.equalTo(StringDecryptor.decrypt("ScKit-78ac26fa4f2ae9255adf892ddbc46c3e", "ScKit-0a44bcc8fa0f2992"), StringDecryptor.decrypt("ScKit-7397c269538b741c33c592d84ffcf11a", "ScKit-0a44bcc8fa0f2992"));
        // The callback gets the filtered list, so hidden categories stay out of MyApp.catchupCategories too.
        query.findAllAsync().addChangeListener(new CategoryFilterCallback(0, MyApp.liveCategories));
    }

    /**
     * VOD categories are written into MyApp.movieCategories, using the same hiding rule as the live list.
     */
    public static void refreshVodCategories(Context context, List<String> hiddenCategories)
    {
        AppSettings settings = new AppSettings(context, 0);
        // Same copy-then-filter flow as the live refresh but with no database step, so the list is
        // complete when the method returns.
        MyApp.movieCategories = new ArrayList<>();

        List<CategoryModel> vodCategories = settings.getVodCategories();
        MyApp.movieCategories.addAll(vodCategories);

        if (hiddenCategories != null && !hiddenCategories.isEmpty()) {
            for (int i = 0; i < vodCategories.size(); ++i) {
                CategoryModel category = vodCategories.get(i);

                for (String id : hiddenCategories) {
                    if (id.equalsIgnoreCase(category.getId())) {
                        MyApp.movieCategories.remove(category);
                    }
                }
            }
        }
    }

    /**
     * Series categories are written into MyApp.seriesCategories, using the same hiding rule as the live
     * list.
     */
    public static void refreshSeriesCategories(Context context, List<String> hiddenCategories)
    {
        // Same copy-then-filter flow for series; the removal loop compares each category against
        // every hidden id.
        AppSettings settings = new AppSettings(context, 0);
        MyApp.seriesCategories = new ArrayList<>();

        List<CategoryModel> seriesCategories = settings.getSeriesCategories();
        MyApp.seriesCategories.addAll(seriesCategories);

        if (hiddenCategories != null && !hiddenCategories.isEmpty()) {
            for (int i = 0; i < seriesCategories.size(); ++i) {
                CategoryModel category = seriesCategories.get(i);

                for (String id : hiddenCategories) {
                    if (id.equalsIgnoreCase(category.getId())) {
                        MyApp.seriesCategories.remove(category);
                    }
                }
            }
        }
    }

    /**
     * With the filter setting on, a category is hidden when its name contains any of three fixed
     * substrings (case-sensitive), and ignoredIds is not consulted. With the setting off, only
     * ignoredIds decides. catName must be non-null when the filter is on.
     */
    public static boolean isHidden(AppSettings settings, String catId, String catName)
    {
        if (settings.isCategoryFilterEnabled()) {
            if (catName.contains(StringDecryptor.decrypt("ScKit-392310571b479394b5807cc54eb28f37", "ScKit-0a44bcc8fa0f2992"))) {
                return true;
            }

            if (catName.contains(StringDecryptor.decrypt("ScKit-cb2591327f8564bbf3b1cc6386deb304", "ScKit-0a44bcc8fa0f2992"))) {
                return true;
            }

            if (catName.contains(StringDecryptor.decrypt("ScKit-5500d2e3c3e61a8f21b8dfd45e4b66a7", "ScKit-0a44bcc8fa0f2992"))) {
                return true;
            }

            return false;
        }


        return ignoredIds.contains(catId);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable, checked or not, is thrown as it is.
        // T is inferred as RuntimeException at the call, and the return type only lets callers
        // write throw rethrow(x), which satisfies the compiler's definite-assignment check on the
        // final fields.
        throw (T) thrown;
    }
}
