// Stand-in for the Tencent Cloud QCloud core SDK: a set of credentials.
package com.tencent.qcloud.core.auth;

public interface QCloudCredentials {

    String getSecretId();
}
