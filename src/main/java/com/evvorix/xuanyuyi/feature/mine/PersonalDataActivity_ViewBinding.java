/*
 * Binds the personal-data screen's views to fields of PersonalDataActivity and routes a dozen row
 * and button clicks to its single onViewClicked(View) handler. The constructor looks up each view
 * by id in source, assigns the activity's field, and for clickable views attaches a debouncing
 * listener and keeps a reference to the view. unbind() later nulls every activity field and
 * detaches those listeners. It must be called at most once after construction, and it releases the
 * activity from the click listeners.
 */
package com.evvorix.xuanyuyi.feature.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.custom_view.LoadingView;
import com.evvorix.xuanyuyi.custom_view.TitleBarView;

public class PersonalDataActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled and whose handler receives clicks; unbind() sets this to
   * null, and it then doubles as the already-unbound flag.
   */
  private PersonalDataActivity target;

  /**
   * Views kept here are exactly those given a click listener in the constructor, so unbind() can
   * detach each one; views bound only as fields need no reference here.
   */
  private View ivHeadView;

  private View llDocHospitalView;

  private View llDocDeptView;

  private View ivCertificateHonorView;

  private View llHonorSelectView;

  private View btnSaveView;

  private View llCertificatePracticeView;

  private View llQualificationCertificateView;

  private View llQualificationcertView;

  private View llDocAgeView;

  /**
   * Like llDocAgeView and llDocNameView, this view has no matching field on the activity and is
   * kept only so its listener can be removed.
   */
  private View llDocGenderView;

  private View llDocNameView;

  public PersonalDataActivity_ViewBinding(final PersonalDataActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if the id is absent from source or the view is not a
    // TitleBarView; the quoted description is used in that error message, so a layout mismatch
    // fails at bind time rather than later.
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.titleBarView, "field 'titleBarView'", TitleBarView.class);
    // Lookup and cast are split here because the same view serves both as a field and as a click
    // source, and its description names both so a missing id reports each use.
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onViewClicked'");
    target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", ImageView.class);
    ivHeadView = view;
    // The debouncing wrapper drops a second tap that arrives in quick succession. It forwards the
    // clicked view itself, so onViewClicked must tell the rows apart by v.getId(); every clickable
    // view in this class shares that one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Name, gender and age are bound as TextView, not EditText, so the activity can use only the
    // TextView API on them; clicks for these values come through the ll_doc_name, ll_doc_gender
    // and ll_doc_age listeners set at the end.
    target.etDocName = Utils.findRequiredViewAsType(source, R.id.et_doc_name, "field 'etDocName'", TextView.class);
    target.etDocGender = Utils.findRequiredViewAsType(source, R.id.et_doc_gender, "field 'etDocGender'", TextView.class);
    target.etDocAge = Utils.findRequiredViewAsType(source, R.id.et_doc_age, "field 'etDocAge'", TextView.class);
    target.tvDocHospital = Utils.findRequiredViewAsType(source, R.id.tv_doc_hospital, "field 'tvDocHospital'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_doc_hospital, "field 'llDocHospital' and method 'onViewClicked'");
    target.llDocHospital = Utils.castView(view, R.id.ll_doc_hospital, "field 'llDocHospital'", LinearLayout.class);
    llDocHospitalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvDocDept = Utils.findRequiredViewAsType(source, R.id.tv_doc_dept, "field 'tvDocDept'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_doc_dept, "field 'llDocDept' and method 'onViewClicked'");
    target.llDocDept = Utils.castView(view, R.id.ll_doc_dept, "field 'llDocDept'", LinearLayout.class);
    llDocDeptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // From here the manifesto, introduction, disease and other inputs are EditText, each paired
    // with TextView labels and counters; none of them gets a listener.
    target.etDocManifesto = Utils.findRequiredViewAsType(source, R.id.et_doc_manifesto, "field 'etDocManifesto'", EditText.class);
    target.tvIntroduction = Utils.findRequiredViewAsType(source, R.id.tv_introduction, "field 'tvIntroduction'", TextView.class);
    target.tvIntroductionNumber = Utils.findRequiredViewAsType(source, R.id.tv_introductionNumber, "field 'tvIntroductionNumber'", TextView.class);
    target.etIntroduction = Utils.findRequiredViewAsType(source, R.id.et_introduction, "field 'etIntroduction'", EditText.class);
    target.tvGoodDisease = Utils.findRequiredViewAsType(source, R.id.tv_goodDisease, "field 'tvGoodDisease'", TextView.class);
    target.tvDiseaseNumber = Utils.findRequiredViewAsType(source, R.id.tv_diseaseNumber, "field 'tvDiseaseNumber'", TextView.class);
    target.etGoodDisease = Utils.findRequiredViewAsType(source, R.id.et_GoodDisease, "field 'etGoodDisease'", EditText.class);
    target.tvOther = Utils.findRequiredViewAsType(source, R.id.tv_other, "field 'tvOther'", TextView.class);
    target.tvOtherNumber = Utils.findRequiredViewAsType(source, R.id.tv_otherNumber, "field 'tvOtherNumber'", TextView.class);
    target.etOther = Utils.findRequiredViewAsType(source, R.id.et_other, "field 'etOther'", EditText.class);
    target.tvProfessional = Utils.findRequiredViewAsType(source, R.id.tv_professional, "field 'tvProfessional'", TextView.class);
    // The six certificate images are display-only fields; taps on certificate areas reach the
    // activity only through the ll_certificate_practice, ll_qualification_certificate and
    // ll_qualificationcert listeners below.
    target.ivCertificatePractice1 = Utils.findRequiredViewAsType(source, R.id.iv_certificate_practice_1, "field 'ivCertificatePractice1'", ImageView.class);
    target.ivCertificatePractice2 = Utils.findRequiredViewAsType(source, R.id.iv_certificate_practice_2, "field 'ivCertificatePractice2'", ImageView.class);
    target.ivQualificationCertificate1 = Utils.findRequiredViewAsType(source, R.id.iv_qualification_certificate_1, "field 'ivQualificationCertificate1'", ImageView.class);
    target.ivQualificationCertificate2 = Utils.findRequiredViewAsType(source, R.id.iv_qualification_certificate_2, "field 'ivQualificationCertificate2'", ImageView.class);
    target.ivQualificationCert1 = Utils.findRequiredViewAsType(source, R.id.iv_qualification_cert_1, "field 'ivQualificationCert1'", ImageView.class);
    target.ivQualificationCert2 = Utils.findRequiredViewAsType(source, R.id.iv_qualification_cert_2, "field 'ivQualificationCert2'", ImageView.class);
    // Unlike the other certificate images, the honor image is clickable, so it gets both a field
    // and a listener.
    view = Utils.findRequiredView(source, R.id.iv_certificate_honor, "field 'ivCertificateHonor' and method 'onViewClicked'");
    target.ivCertificateHonor = Utils.castView(view, R.id.iv_certificate_honor, "field 'ivCertificateHonor'", ImageView.class);
    ivCertificateHonorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvHonor = Utils.findRequiredViewAsType(source, R.id.tv_honor, "field 'tvHonor'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_honor_select, "field 'llHonorSelect' and method 'onViewClicked'");
    target.llHonorSelect = Utils.castView(view, R.id.ll_honor_select, "field 'llHonorSelect'", LinearLayout.class);
    llHonorSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llHonorRoot = Utils.findRequiredViewAsType(source, R.id.ll_honor_root, "field 'llHonorRoot'", LinearLayout.class);
    // The save button also goes through onViewClicked(View), so saving is dispatched by id
    // alongside the row clicks rather than by a dedicated method.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onViewClicked'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    // The disease list, loading view and status text are plain lookups; their adapter and
    // behaviour are configured by the activity after binding.
    target.rvDisease = Utils.findRequiredViewAsType(source, R.id.rv_disease, "field 'rvDisease'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
    target.tvCertificatePractice = Utils.findRequiredViewAsType(source, R.id.tv_certificate_practice, "field 'tvCertificatePractice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_certificate_practice, "field 'llCertificatePractice' and method 'onViewClicked'");
    target.llCertificatePractice = Utils.castView(view, R.id.ll_certificate_practice, "field 'llCertificatePractice'", LinearLayout.class);
    llCertificatePracticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_qualification_certificate, "field 'llQualificationCertificate' and method 'onViewClicked'");
    target.llQualificationCertificate = Utils.castView(view, R.id.ll_qualification_certificate, "field 'llQualificationCertificate'", LinearLayout.class);
    llQualificationCertificateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_qualificationcert, "field 'llQualificationcert' and method 'onViewClicked'");
    target.llQualificationcert = Utils.castView(view, R.id.ll_qualificationcert, "field 'llQualificationcert'", LinearLayout.class);
    llQualificationcertView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This lookup's description names only the method, matching that nothing is assigned to the
    // activity; a missing ll_doc_age still throws at bind time.
    view = Utils.findRequiredView(source, R.id.ll_doc_age, "method 'onViewClicked'");
    llDocAgeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_doc_gender, "method 'onViewClicked'");
    llDocGenderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_doc_name, "method 'onViewClicked'");
    llDocNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * A second call throws IllegalStateException. target is cleared before anything else so that
   * this check holds even if a later step fails.
   */
  @Override
  public void unbind() {
    PersonalDataActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor assigned is nulled here, so activity code that touches these
    // views after unbinding gets a NullPointerException instead of a stale view.
    target.titleBarView = null;
    target.ivHead = null;
    target.etDocName = null;
    target.etDocGender = null;
    target.etDocAge = null;
    target.tvDocHospital = null;
    target.llDocHospital = null;
    target.tvDocDept = null;
    target.llDocDept = null;
    target.etDocManifesto = null;
    target.tvIntroduction = null;
    target.tvIntroductionNumber = null;
    target.etIntroduction = null;
    target.tvGoodDisease = null;
    target.tvDiseaseNumber = null;
    target.etGoodDisease = null;
    target.tvOther = null;
    target.tvOtherNumber = null;
    target.etOther = null;
    target.tvProfessional = null;
    target.ivCertificatePractice1 = null;
    target.ivCertificatePractice2 = null;
    target.ivQualificationCertificate1 = null;
    target.ivQualificationCertificate2 = null;
    target.ivQualificationCert1 = null;
    target.ivQualificationCert2 = null;
    target.ivCertificateHonor = null;
    target.tvHonor = null;
    target.llHonorSelect = null;
    target.llHonorRoot = null;
    target.btnSave = null;
    target.tvStatus = null;
    target.rvDisease = null;
    target.mLoadingView = null;
    target.tvCertificatePractice = null;
    target.llCertificatePractice = null;
    target.llQualificationCertificate = null;
    target.llQualificationcert = null;

    // Each anonymous listener captures the activity, so removing it from the view and then
    // dropping the view reference breaks both paths by which this object could keep the activity
    // reachable.
    ivHeadView.setOnClickListener(null);
    ivHeadView = null;
    llDocHospitalView.setOnClickListener(null);
    llDocHospitalView = null;
    llDocDeptView.setOnClickListener(null);
    llDocDeptView = null;
    ivCertificateHonorView.setOnClickListener(null);
    ivCertificateHonorView = null;
    llHonorSelectView.setOnClickListener(null);
    llHonorSelectView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
    llCertificatePracticeView.setOnClickListener(null);
    llCertificatePracticeView = null;
    llQualificationCertificateView.setOnClickListener(null);
    llQualificationCertificateView = null;
    llQualificationcertView.setOnClickListener(null);
    llQualificationcertView = null;
    llDocAgeView.setOnClickListener(null);
    llDocAgeView = null;
    llDocGenderView.setOnClickListener(null);
    llDocGenderView = null;
    llDocNameView.setOnClickListener(null);
    llDocNameView = null;
  }
}
