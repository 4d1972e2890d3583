// Stand-in for the Tencent Cloud QCloud core SDK: credentials with a validity window.
package com.tencent.qcloud.core.auth;

public interface QCloudLifecycleCredentials extends QCloudCredentials {
}
