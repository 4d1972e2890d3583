/*
 * Builds the COS client objects for one upload. The CosXmlService uses the given region over
 * HTTPS, with a SessionCredentialProvider wrapping the signature bean. The TransferManager runs
 * over that service with a default TransferConfig. Each call returns new instances.
 */
package com.evvorix.xuanyuyi.upload;

import android.content.Context;

import com.evvorix.xuanyuyi.data.bean.CosSignBean;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;

public class CosServiceFactory {
    /**
     * bean must carry data.credentials, which the provider reads when the SDK asks for
     * credentials.
     */
    public static CosXmlService createService(Context context, String region, CosSignBean bean) {
        return new CosXmlService(
                context,
                createConfig(region),
                new SessionCredentialProvider(bean)
        );
    }

    public static CosXmlServiceConfig createConfig(String region) {
        return new CosXmlServiceConfig.Builder()
                .setRegion(region)
                .isHttps(true)
                .setDebuggable(true)
                .builder();
    }

    public static TransferConfig createTransferConfig() {
        return new TransferConfig.Builder()
                .build();
    }

    public static TransferManager createTransferManager(CosXmlService cosXmlService) {
        return new TransferManager(cosXmlService, createTransferConfig());
    }
}
