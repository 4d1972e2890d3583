/*
 * Holds the fixed patient-info menu entries. It returns them either all or without the
 * patent-medicine prescription entry, depending on the isOffline flag.
 */
package com.evvorix.xuanyuyi.feature.patient;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.data.bean.patient.PatientInfoMenuBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PatientMenus {

    public static final PatientInfoMenuBean[] patientMenus = {
            new PatientInfoMenuBean("ChineseTreatment", R.drawable.ic_chinese, "开具中药处方"),
            new PatientInfoMenuBean("PatentTreatment", R.drawable.ic_patent, "开具成药处方"),
            new PatientInfoMenuBean("ViewCase", R.drawable.calendar, "查看病历"),
            new PatientInfoMenuBean("TreatmentRecord", R.drawable.ic_consultation_record, "诊疗记录"),
            new PatientInfoMenuBean("LaunchConsulation", R.drawable.ic_launch_consulation, "发起远程会诊")
    };

    /**
     * When isOffline is true, the result is the fixed-size Arrays.asList view over the shared
     * array, so add and remove throw. The other branch returns a copy that can be changed.
     */
    public static List getMenuItems(boolean isOffline){
        if(isOffline){
            return Arrays.asList(patientMenus);
        }else{
            ArrayList<PatientInfoMenuBean> menuBeanListTmp = new ArrayList<>(Arrays.asList(patientMenus));
            //移除开具成药处方的Item
            menuBeanListTmp.remove(new PatientInfoMenuBean("PatentTreatment"));
            return menuBeanListTmp;
        }
    }
}
