package com.evvorix.xuanyuyi.data.network.support;

import okhttp3.MediaType;
import okhttp3.Request;

import java.util.List;

/**
 * 网络结果回调
 */
public interface RequestCallback {

  void onResponse(Request response);

  void onFail(Request response, String errorMsg);

  void saveRecord(long previousId, boolean isUpload, int type, String filePath, List<String> pathList, String serviceRemark, String recordRemark);

  void saveRecordWithFile(long previousId, boolean isUpload, int type, String filePath, MediaType fileBody, String fileName,  List<String> pathList, String serviceRemark, String recordRemark);

}
