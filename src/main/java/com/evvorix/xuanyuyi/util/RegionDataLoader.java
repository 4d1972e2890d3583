package com.evvorix.xuanyuyi.util;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.evvorix.xuanyuyi.data.bean.CommonArea;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Province, city and district tree for the region picker, read once from assets/region.json (a
 * JSON array of CommonArea.ProvidenceBean) and then kept in memory.
 */
public class RegionDataLoader {
    private static final String REGION_FILE = "region.json";
    private static RegionDataLoader instance;

    private final Context context;
    private List<CommonArea.ProvidenceBean> regions;

    public interface LoadCallback {
        void onSuccess(List<CommonArea.ProvidenceBean> provinces);

        void onComplete();
    }

    private RegionDataLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized RegionDataLoader getInstance(Context context) {
        if (instance == null) {
            instance = new RegionDataLoader(context);
        }
        return instance;
    }

    /**
     * Reads the file off the main thread the first time and answers on the main thread:
     * onSuccess with the provinces, then onComplete. A read failure calls only onComplete. A null
     * callback just preloads the data.
     */
    public void loadRegions(LoadCallback callback) {
        if (regions != null) {
            if (callback != null) {
                callback.onSuccess(regions);
                callback.onComplete();
            }
            return;
        }
        Observable.fromCallable(this::readRegions)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    regions = list;
                    if (callback != null) callback.onSuccess(list);
                }, throwable -> {
                    LogUtils.e(throwable);
                    if (callback != null) callback.onComplete();
                }, () -> {
                    if (callback != null) callback.onComplete();
                });
    }

    public void load(LoadCallback callback) {
        loadRegions(callback);
    }

    private List<CommonArea.ProvidenceBean> readRegions() throws IOException {
        try (Reader reader = new InputStreamReader(context.getAssets().open(REGION_FILE), Charset.forName("UTF-8"))) {
            return new Gson().fromJson(reader, new TypeToken<List<CommonArea.ProvidenceBean>>() {
            }.getType());
        }
    }
}
