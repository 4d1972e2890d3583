/*
 * Holds one image entry with its type, local file path and url. Equality compares all three
 * fields, so two entries match only when type, url and filePath are all equal.
 */
package com.evvorix.xuanyuyi.data.bean.prescription;

public class UploadImageBean {
    public static final int ADD = 1;
    public static final int EXAMPLE = 2;
    public String url;
    public String filePath;
    public int type;

    public UploadImageBean(int type, String filePath, String url) {
        this.type = type;
        this.url = url;
        this.filePath = filePath;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if ((obj instanceof UploadImageBean)) {
            UploadImageBean imageBean = (UploadImageBean) obj;
            return (type == imageBean.type) && url.equals(imageBean.url) && filePath.equals(imageBean.filePath);
        }
        return false;
    }
}
