package com.evvorix.xuanyuyi.data.network.support;

import f.b0;
import f.g0;

import java.util.List;

/**
 * 网络结果回调
 */
public interface RequestCallback {

  void onResponse(g0 response);

  void onFail(g0 response, String errorMsg);

  void saveRecord(long previousId, boolean isUpload, int type, String filePath, List<String> pathList, String serviceRemark, String recordRemark);

  void saveRecordWithFile(long previousId, boolean isUpload, int type, String filePath, b0 fileBody, String fileName,  List<String> pathList, String serviceRemark, String recordRemark);

}
