package com.evvorix.xuanyuyi.data.bean.patient;

/**
 * Menu entry: a key (type), a drawable resource id and a label. Two entries are equal when their
 * keys are equal, so a bean built from the key alone finds the entry in a list.
 */
public class PatientInfoMenuBean {
    public String type;
    public int icon;
    public String title;

    public PatientInfoMenuBean(String type) {
        this.type = type;
    }

    public PatientInfoMenuBean(String type, int icon, String title) {
        this.type = type;
        this.icon = icon;
        this.title = title;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PatientInfoMenuBean)) return false;
        PatientInfoMenuBean other = (PatientInfoMenuBean) o;
        return type == null ? other.type == null : type.equals(other.type);
    }

    @Override
    public int hashCode() {
        return type == null ? 0 : type.hashCode();
    }
}
