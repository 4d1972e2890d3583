/*
 * Uploads a local image to COS. compressAndUpload compresses the image with Luban, rejects results
 * over 5 MB, then uploads with a cached signature or fetches a new one first. The signature
 * response is stored as JSON in SPUtils under "cosSign" and reused until its expiredTime passes.
 * uploadFile builds a new service and transfer manager for each upload, names the object from
 * remoteName, the date and a unique prefix, and moves SDK callbacks onto the main thread. All
 * results go to the single listener field, which each compressAndUpload call replaces. Listeners
 * get onComplete before onUploadSuccess or onError.
 */
package com.evvorix.xuanyuyi.upload;

import android.content.Context;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.evvorix.xuanyuyi.data.bean.BaseResponse;
import com.evvorix.xuanyuyi.data.bean.CosSignBean;
import com.evvorix.xuanyuyi.data.bean.UploadResponse;
import com.evvorix.xuanyuyi.data.network.BaseObserver;
import com.evvorix.xuanyuyi.data.network.RetrofitClient;
import com.evvorix.xuanyuyi.util.BitmapUtils;
import com.evvorix.xuanyuyi.util.StringUtils;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferManager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import top.zibin.luban.Luban;

public class CosImageUploader {
    /**
     * Created on the first getInstance call; the method is synchronized so concurrent first calls
     * share one instance.
     */
    private static CosImageUploader instance;
    private UploadListener listener;

    private CosImageUploader() {
    }

    public static synchronized CosImageUploader getInstance() {
        if (instance == null) {
            instance = new CosImageUploader();
        }
        return instance;
    }


    public interface UploadListener {
        void onUploadSuccess(UploadResponse.DataBean dataBean);

        void onComplete();

        void onError(String errMsg);
    }

    /**
     * Listener base where only onUploadSuccess must be written; the default onError calls
     * onComplete, logs the message and shows a failure toast.
     */
    public static abstract class SimpleUploadCallback implements UploadListener {

        @Override
        public void onComplete() {
        }

        @Override
        public void onError(String errMsg) {
            onComplete();
            LogUtils.d(errMsg);
            ToastUtils.showShort("上传失败");
        }
    }

    /**
     * Fetches a new signature. On a success code with data, it caches the whole response as JSON
     * and goes on to uploadFile. Otherwise it shows the server message in a toast, which is empty
     * when the response is null, and ends with onComplete.
     */
    private void requestSign(final Context context, final String localPath, final String remoteName) {
        RetrofitClient.getInstance().getService().getCosSign().compose(RetrofitClient.<CosSignBean>applySchedulers()).subscribe(new BaseObserver<CosSignBean>() {
            @Override
            public void onSuccess(CosSignBean model) {
                if (model != null && BaseResponse.SUCCESS == model.code && model.data != null) {
                    SPUtils.getInstance().put("cosSign", GsonUtils.toJson(model));
                    uploadFile(context, model, localPath, remoteName);
                } else {
                    ToastUtils.showShort("获取签名失败:" + (model != null ? model.message : ""));
                    if (listener != null) {
                        listener.onComplete();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (listener != null) {
                    listener.onComplete();
                    listener.onError(e.getMessage());
                }
                super.onError(e);
            }
        });
    }

    /**
     * Returns null when nothing is cached or the JSON cannot be parsed, which makes the caller
     * fetch a new signature.
     */
    private CosSignBean readCachedSign() {
        String strSign = SPUtils.getInstance().getString("cosSign");
        CosSignBean cosSignBean = null;
        if (!StringUtils.isEmpty(strSign)) {
            try {
                cosSignBean = GsonUtils.fromJson(strSign, CosSignBean.class);
            } catch (Exception e) {
            }
        }
        return cosSignBean;
    }

    private void uploadFile(final Context context, final CosSignBean model, final String localPath, String remoteName) {
        // Checks every field that SessionCredentialProvider and the region and bucket lookups
        // below read, so an incomplete signature ends in onError before any of them is used.
        if (model == null || model.data == null || model.data.info == null || model.data.credentials == null) {
            if (listener != null) {
                listener.onComplete();
                listener.onError("签名错误");
            }
            return;
        }

        CosXmlService cosXmlService = CosServiceFactory.createService(context, model.data.info.region, model);
        TransferManager transferManager = CosServiceFactory.createTransferManager(cosXmlService);
        //文件名
        String[] split = localPath.split("/");
        StringBuilder fileName = new StringBuilder();
        if (split.length > 0) {
            fileName.append(remoteName).append(formatCurrentTime("yyyyMMdd")).append("/").append(BitmapUtils.generateUniqueName()).append("_").append(split[split.length - 1]);
        } else {
            // Reached only when the split yields no pieces, as for a path made only of slashes;
            // the path itself then becomes the key.
            fileName.append(localPath);
        }

        COSXMLUploadTask uploadTask = transferManager.upload(model.data.info.bucketName, fileName.toString(), localPath, null);
        uploadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                // The Observable moves the result onto the main thread before the listener sees
                // it, whatever thread the SDK callback runs on.
                if (listener != null) {
                    Observable.<UploadResponse.DataBean>create(emitter -> {
                        UploadResponse.DataBean bean = new UploadResponse.DataBean();
                        bean.url = result.accessUrl;
                        // path is accessUrl with every occurrence of the base url removed; for
                        // example, base B and url B/x.jpg give /x.jpg.
                        bean.path = stripBaseUrl(result.accessUrl, model.data.info.url);
                        emitter.onNext(bean);
                        emitter.onComplete();
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<UploadResponse.DataBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(UploadResponse.DataBean dataBean) {
                            listener.onComplete();
                            listener.onUploadSuccess(dataBean);
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (listener != null) {
                                listener.onComplete();
                                listener.onError(e.getMessage());
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

                }

            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                if (listener != null) {
                    String clientMsg = exception != null ? exception.getMessage() : "";
                    // A service error message takes priority. Without one, the client message is
                    // used, and an empty string when both exceptions are null.
                    String serviceMsg = serviceException != null ? serviceException.getMessage() : clientMsg;

                    Observable.<String>create(emitter -> {
                        emitter.onNext(serviceMsg);
                        emitter.onComplete();
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(String msg) {
                            listener.onComplete();
                            listener.onError(msg);
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                }
            }

        });
    }

    /**
     * Builds a new SimpleDateFormat on each call in the device's default locale; an invalid
     * pattern throws IllegalArgumentException.
     */
    public String formatCurrentTime(String format) {
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
        return formatter.format(curDate);
    }

    public String stripBaseUrl(String fullUrl, String baseUrl) {
        return fullUrl.replace(baseUrl, "");
    }

    public void upload(Context context, String localPath, String remoteName, final UploadListener listener) {
        compressAndUpload(context, localPath, remoteName, false, listener);
    }

    public void compressAndUpload(final Context context, final String localPath, final String remoteName, boolean compress, final UploadListener listener) {
        this.listener = listener;
        Objects.requireNonNull(listener, "onUploadResult == null");
        if (StringUtils.isEmpty(localPath)) {
            ToastUtils.showShort("图片路径无效");
            listener.onComplete();
            return;
        }
        try {
            // Luban's get() compresses on the calling thread and returns the output files, so this
            // call blocks; the first file is the one uploaded.
            File newFile = Luban.with(context)
                    .setFocusAlpha(compress)
                    .load(localPath)
                    .get().get(0);
            // 5 * 1024 * 1024 = 5,242,880 bytes, checked against the compressed file, not the
            // original.
            if (newFile.length() > 5 * 1024 * 1024) {
                ToastUtils.showShort("上传的图片文件过大");
                listener.onComplete();
                return;
            }
            CosSignBean cosSignBean = readCachedSign();
            // expiredTime is compared with the current time in milliseconds; a signature whose
            // expiredTime equals now is still reused.
            if (cosSignBean == null || cosSignBean.data == null
                    || cosSignBean.data.expiredTime < (new Date()).getTime()) {
                //如果没有签名 或签名过期  获取签名
                requestSign(context, newFile.getAbsolutePath(), remoteName);
            } else {
                uploadFile(context, cosSignBean, newFile.getAbsolutePath(), remoteName);
            }
        } catch (Exception e) {
            // Any failure in compression or setup, including an empty Luban result, ends here with
            // a toast of the message and onComplete, and no onError.
            e.printStackTrace();
            ToastUtils.showShort(e.getMessage());
            listener.onComplete();
        }
    }
}
