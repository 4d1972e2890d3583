/*
 * Supplies COS with temporary session credentials taken from the signature bean. The SDK's
 * lifecycle provider calls fetchNewCredentials, which builds them from the bean's temporary secret
 * id, key, session token, and start and expiry times. No request is made here, so every fetch
 * returns the values of the bean passed to the constructor.
 */
package com.evvorix.xuanyuyi.upload;

import com.evvorix.xuanyuyi.data.bean.CosSignBean;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;

public class SessionCredentialProvider extends BasicLifecycleCredentialProvider {

    private CosSignBean signBean;

    public SessionCredentialProvider(CosSignBean signBean) {
        this.signBean = signBean;
    }

    @Override
    protected QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException {
        String secretId = signBean.data.credentials.tmpSecretId;
        String secretKey = signBean.data.credentials.tmpSecretKey;
        String token = signBean.data.credentials.sessionToken;
        long expiredTime = signBean.data.expiredTime;
        long startTime = signBean.data.startTime;

        return new SessionQCloudCredentials(secretId, secretKey, token, startTime, expiredTime);
    }
}
