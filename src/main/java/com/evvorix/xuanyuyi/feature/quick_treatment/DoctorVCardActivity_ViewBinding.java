/*
 * Connects DoctorVCardActivity's ten view fields to views in the inflated layout. The constructor
 * looks up each id under source and casts it to the field's type. unbind clears every field and
 * drops the target; a second call throws because the target is already null.
 */
package com.evvorix.xuanyuyi.feature.quick_treatment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;

public class DoctorVCardActivity_ViewBinding implements Unbinder {
	private DoctorVCardActivity target;

	/**
	 * findRequiredViewAsType throws an exception naming the quoted field when the id is missing or
	 * the view has another type.
	 */
	public DoctorVCardActivity_ViewBinding(DoctorVCardActivity target, View source) {
		this.target = target;

		target.ivQRCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQRCode'", ImageView.class);
		target.tvProfessionalTitle = Utils.findRequiredViewAsType(source, R.id.tv_professional_title, "field 'tvProfessionalTitle'", TextView.class);
		target.tvDoctorDepartment = Utils.findRequiredViewAsType(source, R.id.tv_doctor_department, "field 'tvDoctorDepartment'", TextView.class);
		target.tvDoctorHospital = Utils.findRequiredViewAsType(source, R.id.tv_doctor_hospital, "field 'tvDoctorHospital'", TextView.class);
		target.tvDoctorName = Utils.findRequiredViewAsType(source, R.id.tv_doctor_name, "field 'tvDoctorName'", TextView.class);
		target.rvGoodDisease = Utils.findRequiredViewAsType(source, R.id.rv_good_disease, "field 'rvGoodDisease'", RecyclerView.class);
		target.ivDoctorImage = Utils.findRequiredViewAsType(source, R.id.iv_doctor_image, "field 'ivDoctorImage'", ImageView.class);
		target.tvDoctorProfile = Utils.findRequiredViewAsType(source, R.id.tv_doctor_profile, "field 'tvDoctorProfile'", TextView.class);
		target.cvVCardRoot = Utils.findRequiredViewAsType(source, R.id.cv_vCard_root, "field 'cvVCardRoot'", CardView.class);
		target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar_view, "field 'titleBarView'", TitleBarView.class);
	}

	@Override
	public void unbind() {
		DoctorVCardActivity target = this.target;
		// The target is read into a local and the field is nulled before the views are cleared, so
		// a repeated unbind fails here.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.ivQRCode = null;
		target.tvProfessionalTitle = null;
		target.tvDoctorDepartment = null;
		target.tvDoctorHospital = null;
		target.tvDoctorName = null;
		target.rvGoodDisease = null;
		target.ivDoctorImage = null;
		target.tvDoctorProfile = null;
		target.cvVCardRoot = null;
		target.titleBarView = null;
	}
}
