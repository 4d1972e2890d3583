// Stand-in for the Tencent COS XML Android SDK: transfer settings (only the defaults are used).
package com.tencent.cos.xml.transfer;

public class TransferConfig {

    private TransferConfig() {
    }

    public static class Builder {
        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}
