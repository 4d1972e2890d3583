package com.evvorix.xuanyuyi.data.network.support;

import com.blankj.utilcode.util.LogUtils;

import okhttp3.MediaType;
import okhttp3.Request;

import java.util.List;

/**
 * RetrofitClient的默认回调：把LoggingInterceptor交来的请求与响应写入日志。
 */
public class DefaultRequestCallback implements RequestCallback {

  @Override
  public void onResponse(Request response) {
    LogUtils.d(response);
  }

  @Override
  public void onFail(Request response, String errorMsg) {
    LogUtils.d(response, errorMsg);
  }

  @Override
  public void saveRecord(long previousId, boolean isUpload, int type, String filePath, List<String> pathList, String serviceRemark, String recordRemark) {
    LogUtils.d(previousId + "ms", type, filePath, serviceRemark);
  }

  @Override
  public void saveRecordWithFile(long previousId, boolean isUpload, int type, String filePath, MediaType fileBody, String fileName, List<String> pathList, String serviceRemark, String recordRemark) {
    LogUtils.d(previousId + "ms", type, filePath, fileName);
  }
}
