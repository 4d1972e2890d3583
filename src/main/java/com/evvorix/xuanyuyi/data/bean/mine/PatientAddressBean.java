/*
 * AddressBean plus an oid string, inheriting all its fields and Serializable.
 */
package com.evvorix.xuanyuyi.data.bean.mine;

public class PatientAddressBean extends AddressBean {
    public String oid;
}
