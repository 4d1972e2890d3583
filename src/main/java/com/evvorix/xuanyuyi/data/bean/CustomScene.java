/*
 * Bundles a scene string and a guidePrescriptionOid, both empty by default, with a UserImIdData
 * info object.
 */
package com.evvorix.xuanyuyi.data.bean;

public class CustomScene {
    public String scene= "";
    public UserIMIdResponse.UserImIdData info;
    public String guidePrescriptionOid= "";
}
