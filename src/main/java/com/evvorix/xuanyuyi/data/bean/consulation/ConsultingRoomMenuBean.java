package com.evvorix.xuanyuyi.data.bean.consulation;

/**
 * Menu entry: a key (type), a drawable resource id and a label. Two entries are equal when their
 * keys are equal, so a bean built from the key alone finds the entry in a list.
 */
public class ConsultingRoomMenuBean {
    public String type;
    public int icon;
    public String title;

    public ConsultingRoomMenuBean(String type) {
        this.type = type;
    }

    public ConsultingRoomMenuBean(String type, int icon, String title) {
        this.type = type;
        this.icon = icon;
        this.title = title;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ConsultingRoomMenuBean)) return false;
        ConsultingRoomMenuBean other = (ConsultingRoomMenuBean) o;
        return type == null ? other.type == null : type.equals(other.type);
    }

    @Override
    public int hashCode() {
        return type == null ? 0 : type.hashCode();
    }
}
