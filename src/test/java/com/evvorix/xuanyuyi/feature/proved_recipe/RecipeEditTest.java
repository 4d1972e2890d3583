/*
 * Exercises the recipe-writing screens with the same Robolectric and BackendStub approach as
 * ProvedRecipeTest, importing its static helpers. Forms are filled by setting EditText text
 * directly, pickers are followed as started activities, and saves are checked through the fields
 * of the last request to a save path. Herbs enter through AddDrugsActivity. Each pick or dose
 * there sends the list to the check-legal path, and the answer set beforehand decides the quantity
 * shown or a warning dialog. Replies with other codes lead to the signature, agreement and success
 * screens, which are checked as the activity started next.
 */
package com.evvorix.xuanyuyi.feature.proved_recipe;

import static com.evvorix.xuanyuyi.feature.proved_recipe.ProvedRecipeTest.click;
import static com.evvorix.xuanyuyi.feature.proved_recipe.ProvedRecipeTest.confirmDialog;
import static com.evvorix.xuanyuyi.feature.proved_recipe.ProvedRecipeTest.count;
import static com.evvorix.xuanyuyi.feature.proved_recipe.ProvedRecipeTest.USUAL;
import static com.evvorix.xuanyuyi.feature.proved_recipe.ProvedRecipeTest.detail;
import static com.evvorix.xuanyuyi.feature.proved_recipe.ProvedRecipeTest.follow;
import static com.evvorix.xuanyuyi.feature.proved_recipe.ProvedRecipeTest.launch;
import static com.evvorix.xuanyuyi.feature.proved_recipe.ProvedRecipeTest.ok;
import static com.evvorix.xuanyuyi.feature.proved_recipe.ProvedRecipeTest.shown;
import static com.evvorix.xuanyuyi.feature.proved_recipe.ProvedRecipeTest.tab;
import static com.evvorix.xuanyuyi.feature.proved_recipe.ProvedRecipeTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.SPUtils;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.feature.consulting.DepartmentSelectedActivity;
import com.evvorix.xuanyuyi.feature.consulting.DiseaseSelectedActivity;

import backend.AppTestBase;
import backend.BackendStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Writing recipes: the usual and the shared recipe forms, herbs through AddDrugsActivity, and sharing. */
@RunWith(RobolectricTestRunner.class)
public class RecipeEditTest extends AppTestBase {
    /**
     * Paths checked with backend.last() and count().
     */
    static final String LEGAL = "doctor/personal-prescription/check-legal";
    static final String SAVE_USUAL = "doctor/usual-prescription/add-or-update";
    static final String SAVE_SHARED = "doctor/personal-prescription/add-or-update";

    @Before
    public void loggedIn() {
        // Only a token is stored; each test answers the paths it uses.
        SPUtils.getInstance().put("token", "t");
    }

    @Test
    public void usualRecipeIsCreatedWithAHerbFoundCheckedAndDosedOnTheNumberPad() {
        ProvedRecipeActivity recipes = launch(ProvedRecipeActivity::start, ProvedRecipeActivity.class);
        tap(tab(recipes, CommonlyUsedRecipeFragment.class).findViewById(R.id.tv_add_recipe));
        CommonlyRecipeEditActivity edit = follow(recipes, CommonlyRecipeEditActivity.class);
        type(edit, R.id.et_name, "四君子汤");
        type(edit, R.id.et_treat, "气虚");
        // The picked child has id 7, which the save later sends as label "7".
        backend.answer("doctor/consultation/disease", ok("{\"list\":[{\"id\":\"1\",\"name\":\"内科\",\"child\":[{\"id\":\"7\",\"name\":\"乏力\"}]}]}"));
        click(edit, R.id.tv_disease);
        DiseaseSelectedActivity picker = follow(edit, DiseaseSelectedActivity.class);
        tap(shown(picker.findViewById(R.id.rv_disease), "乏力"));
        // The picker's confirm writes the chosen name back into the editor.
        click(picker, R.id.tv_confirm);
        assertEquals("乏力", text(edit, R.id.tv_disease));

        click(edit, R.id.tv_add_drugs);
        AddDrugsActivity drugs = follow(edit, AddDrugsActivity.class);
        backend.answer("doctor/personal-prescription/search-medicine-dict",
                "{\"code\":10001,\"message\":\"\",\"data\":[{\"id\":21,\"name\":\"当归\",\"unit\":\"g\",\"price\":\"0.5\"}]}");
        // The first check answer has quantity 0, as a freshly picked herb has no dose yet.
        backend.answer(LEGAL, ok("{\"medicineList\":[" + herb("0") + "]}"));
        type(drugs, R.id.et_input_medicine_name, "当归");
        tap(shown(drugs.findViewById(R.id.rv_medicine_search), "当归"));
        // Waiting on the sent medicineList shows the check request went out for the undosed herb.
        waitFor(() -> sent(LEGAL, "medicineList").contains("\"quantity\":\"0\""));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS); // the pad opens 300 ms after an undosed row shows

        // Re-answered with quantity 10 before the digits are entered, so the check after "确定"
        // returns the dose.
        backend.answer(LEGAL, ok("{\"medicineList\":[" + herb("10") + "]}"));
        // Digits typed on the number pad inside fl_customer make 10.
        tap(shown(drugs.findViewById(R.id.fl_customer), "1"));
        tap(shown(drugs.findViewById(R.id.fl_customer), "0"));
        tap(shown(drugs.findViewById(R.id.fl_customer), "确定"));
        waitFor(() -> sent(LEGAL, "medicineList").contains("\"quantity\":\"10\""));
        click(drugs, R.id.tv_save_medicines);
        // Returning with herbs changes the editor's button text to "编辑药品".
        assertEquals("编辑药品", text(edit, R.id.tv_add_drugs));

        backend.answer(SAVE_USUAL, ok("{\"usualPrescriptionId\":\"8\"}"));
        int lists = count(backend, USUAL);
        // The left button saves as a new usual recipe and finishes. The still-open recipe tabs
        // then request the usual list again.
        click(edit, R.id.tv_left_btn);
        waitFor(edit::isFinishing);
        waitFor(() -> count(backend, USUAL) > lists);
        BackendStub.Call saved = backend.last(SAVE_USUAL);
        assertEquals("add", saved.fields.get("saveType"));
        assertEquals("7", saved.fields.get("label"));
        assertTrue(saved.fields.get("medicines").contains("当归"));
    }

    @Test
    public void usualRecipeIsEditedInPlaceOrPublishedAsARecipeAndChecksItsFields() {
        backend.answer("doctor/usual-prescription/detail", ok(detail("四君子汤", 0, "草稿")));
        CommonlyRecipeEditActivity edit = launch(a -> CommonlyRecipeEditActivity.start(a, "8"), CommonlyRecipeEditActivity.class);
        waitFor(() -> "四君子汤".equals(text(edit, R.id.et_name)));
        // A name of a single space is refused like an empty one.
        type(edit, R.id.et_name, " ");
        click(edit, R.id.tv_left_btn);
        assertEquals("请填写名称", latestToast());
        // Name is checked before treat, so the name is fixed first to reach the treat message.
        type(edit, R.id.et_treat, "");
        type(edit, R.id.et_name, "四君子汤加味");
        click(edit, R.id.tv_left_btn);
        assertEquals("请输入主治内容", latestToast());

        type(edit, R.id.et_treat, "脾胃气虚");
        backend.answer(SAVE_USUAL, ok("{\"usualPrescriptionId\":\"8\"}"));
        // The right button saves in place with saveType edit, then opens the shared-recipe form
        // with EditCommonly set.
        click(edit, R.id.tv_right_btn);
        waitFor(edit::isFinishing);
        assertEquals("edit", backend.last(SAVE_USUAL).fields.get("saveType"));
        assertEquals("8", backend.last(SAVE_USUAL).fields.get("usualPrescriptionId"));
        Intent publish = Shadows.shadowOf(edit).getNextStartedActivity();
        assertEquals(PersonalRecipeEditActivity.class.getName(), publish.getComponent().getClassName());
        assertTrue(publish.getBooleanExtra("EditCommonly", false));
    }

    @Test
    public void usualRecipeWithAnOverdoseAsksForASignature() {
        backend.answer("doctor/usual-prescription/detail", ok(detail("四君子汤", 0, "草稿")));
        CommonlyRecipeEditActivity edit = launch(a -> CommonlyRecipeEditActivity.start(a, "8"), CommonlyRecipeEditActivity.class);
        waitFor(() -> "四君子汤".equals(text(edit, R.id.et_name)));
        // A reply code that carries an "ask" text, shown as the confirm dialog's message.
        backend.answer(SAVE_USUAL, "{\"code\":12050,\"message\":\"\",\"data\":{\"sign\":\"[]\",\"ask\":\"当归超量，是否签名后使用?\"}}");
        click(edit, R.id.tv_left_btn);
        assertEquals("当归超量，是否签名后使用?", dialogMessage());
        tap(confirmDialog().findViewById(R.id.util_confirm_positive));
        // The signature screen is compared by class name string.
        assertEquals("com.evvorix.xuanyuyi.feature.mine.ElectronicSignatureActivity", nextStarted(edit));
    }

    @Test
    public void addDrugsRefusesAnUndosedHerbADuplicateAndDropsOneTheCheckRejects() {
        // An empty id opens the shared-recipe form for a new recipe, whose herb screen shows
        // tv_personal_hint.
        PersonalRecipeEditActivity edit = launch(a -> PersonalRecipeEditActivity.launch(a, ""), PersonalRecipeEditActivity.class);
        click(edit, R.id.tv_medicine_edit);
        AddDrugsActivity drugs = follow(edit, AddDrugsActivity.class);
        assertEquals(View.VISIBLE, drugs.findViewById(R.id.tv_personal_hint).getVisibility());
        backend.answer("doctor/personal-prescription/search-medicine-dict",
                "{\"code\":10001,\"message\":\"\",\"data\":[{\"id\":21,\"name\":\"当归\",\"unit\":\"g\",\"price\":\"0.5\"}]}");
        backend.answer(LEGAL, ok("{\"medicineList\":[" + herb("0") + "]}"));
        type(drugs, R.id.et_input_medicine_name, "当归");
        tap(shown(drugs.findViewById(R.id.rv_medicine_search), "当归"));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

        // Confirming the pad with no digits is refused, and so is saving with an undosed herb,
        // which names the herb.
        tap(shown(drugs.findViewById(R.id.fl_customer), "确定"));
        toast("请输入药品剂量");
        click(drugs, R.id.tv_save_medicines);
        toast("请输入【当归】数量");
        assertFalse(drugs.isFinishing());

        // Picking a herb already in the list opens a dialog instead of adding a second row.
        type(drugs, R.id.et_input_medicine_name, "当归");
        tap(shown(drugs.findViewById(R.id.rv_medicine_search), "当归"));
        assertEquals("【当归】已经添加", dialogMessage());
        tap(confirmDialog().findViewById(R.id.util_confirm_positive));

        // A tipMessage in the check answer is shown as a confirm dialog for the dosed herb.
        backend.answer(LEGAL, ok("{\"tipMessage\":\"当归与甘草相反\",\"medicineList\":[" + herb("0") + "]}"));
        tap(shown(drugs.findViewById(R.id.fl_customer), "5"));
        tap(shown(drugs.findViewById(R.id.fl_customer), "确定"));
        waitFor(() -> "当归与甘草相反".equals(dialogMessage()));
        // The negative button drops the herb, so saving then finishes with no herbs and the editor
        // button keeps "添加药品".
        tap(confirmDialog().findViewById(R.id.util_confirm_negative));
        click(drugs, R.id.tv_save_medicines);
        assertTrue(drugs.isFinishing());
        assertEquals("添加药品", text(edit, R.id.tv_medicine_edit));
    }

    @Test
    public void sharedRecipeFormChecksItsFieldsInOrderAndPricesFromThePicker() {
        // The ratio 30 from this answer is shown in the tip as "30%".
        backend.answer("doctor/personal-prescription/calculate-ratio", ok("{\"personalPrescriptionFeeCalculateRatio\":\"30\"}"));
        PersonalRecipeEditActivity edit = launch(a -> PersonalRecipeEditActivity.launch(a, ""), PersonalRecipeEditActivity.class);
        waitFor(() -> text(edit, R.id.tv_charge_amount_tip).contains("30%"));
        // Each save tap shows only the first missing field, in the order name, medicine type,
        // department, indication.
        click(edit, R.id.tv_right_btn);
        toast("请输入验方名称");
        type(edit, R.id.et_recipe_name, "桂枝汤");
        click(edit, R.id.tv_right_btn);
        toast("请选择药剂类型");
        ((CheckBox) edit.findViewById(R.id.checkBox_herbal)).setChecked(true);
        click(edit, R.id.tv_right_btn);
        toast("请选择科室");
        // The indication picker is refused until a department is chosen.
        click(edit, R.id.tv_disease);
        toast("请先选择科室");
        backend.answer("doctor/consultation/department", ok("{\"list\":[{\"id\":1,\"name\":\"内科\",\"child\":[{\"id\":3,\"name\":\"消化内科\"}]}]}"));
        click(edit, R.id.tv_room);
        DepartmentSelectedActivity rooms = follow(edit, DepartmentSelectedActivity.class);
        tap(shown(rooms.findViewById(R.id.rv_department), "消化内科"));
        click(rooms, R.id.tv_confirm);
        assertEquals("消化内科", text(edit, R.id.tv_room));
        click(edit, R.id.tv_right_btn);
        toast("请选择适应症");
        click(edit, R.id.tv_disease);
        // The indication picker gets the department's name, not its id, in the Department extra.
        assertEquals("消化内科", Shadows.shadowOf(edit).getNextStartedActivity().getStringExtra("Department"));

        click(edit, R.id.tv_charge_amount);
        // A picker option of 3 is shown as "3元".
        tap(shown(picker(edit), "3"));
        assertEquals("3元", text(edit, R.id.tv_charge_amount));
        click(edit, R.id.tv_charge_amount);
        tap(shown(picker(edit), "其他"));
        ((EditText) confirmDialog().findViewById(R.id.et_charge_amount)).setText("0.05");
        tap(confirmDialog().findViewById(R.id.util_confirm_positive));
        toast("收费金额最小为0.1元");
        assertEquals("0.1元", text(edit, R.id.tv_charge_amount));
    }

    @Test
    public void sharedRecipeEditAsksForASignatureThenSharesIt() {
        backend.answer("doctor/personal-prescription/detail", ok(detail("桂枝汤", 0, "草稿")));
        PersonalRecipeEditActivity edit = launch(a -> PersonalRecipeEditActivity.launch(a, "8"), PersonalRecipeEditActivity.class);
        waitFor(() -> "桂枝汤".equals(text(edit, R.id.et_recipe_name)));
        shown(edit.findViewById(R.id.medicine_list_layout), "当归");
        // A reply code with no data leads, through the confirm dialog, to the signature screen.
        backend.answer(SAVE_SHARED, "{\"code\":12099,\"message\":\"\"}");
        click(edit, R.id.tv_right_btn);
        tap(confirmDialog().findViewById(R.id.util_confirm_positive));
        assertEquals("com.evvorix.xuanyuyi.feature.mine.ElectronicSignatureActivity", nextStarted(edit));

        // With shouldSignAnAgreement false, the save finishes the form and opens the success
        // screen.
        backend.answer(SAVE_SHARED, ok("{\"personalPrescriptionId\":\"8\",\"shouldSignAnAgreement\":false}"));
        click(edit, R.id.tv_right_btn);
        waitFor(edit::isFinishing);
        BackendStub.Call saved = backend.last(SAVE_SHARED);
        // operateType share, with the other values taken from the loaded detail() answer.
        assertEquals("edit share 5 3 7 30", saved.fields.get("saveType") + " " + saved.fields.get("operateType") + " "
                + saved.fields.get("medicineType") + " " + saved.fields.get("department") + " " + saved.fields.get("label") + " " + saved.fields.get("price"));
        assertTrue(saved.fields.get("medicines").contains("当归"));
        ShareRecipeSuccessActivity success = follow(edit, ShareRecipeSuccessActivity.class);
        assertEquals("您的验方已经分享，请耐心等待审核！", text(success, R.id.tv_tips));
    }

    @Test
    public void agreementIsReadThenSignedWithTheTextedCode() {
        // The mobile in the "public_name" store is sent with the signed agreement.
        SPUtils.getInstance("public_name").put("MobileNumber", "13800000000");
        backend.answer("doctor/prescription/get-agreement", ok("{\"title\":\"验方共享协议\",\"agreement\":\"<p>第一条</p>\"}"));
        RecipeAgreementActivity agreement = launch(a -> RecipeAgreementActivity.start(a, "5"), RecipeAgreementActivity.class);
        waitFor(() -> text(agreement, R.id.tvAgreement).contains("第一条"));
        shown(agreement.findViewById(R.id.titleBarView), "验方共享协议");
        assertEquals("5", backend.last("doctor/prescription/get-agreement").fields.get("prescriptionId"));

        // Tapping tvNextNoTip before agreeing is what the request later reports as isChose "1".
        click(agreement, R.id.tvNextNoTip);
        click(agreement, R.id.tvAgree);
        // The verify-code dialog is found by its tag, the class name. Opening it asks for a code.
        View code = ((DialogFragment) agreement.getSupportFragmentManager().findFragmentByTag(
                "com.evvorix.xuanyuyi.feature.consulting.VerifyCodeDialog")).getView();
        waitFor(() -> backend.last("doctor/prescription/get-verify-code") != null);
        ((EditText) code.findViewById(R.id.edit_code)).setText("123456");
        backend.answer("doctor/prescription/commit-agreement", ok("null"));
        // performClick is called without idling here; the waitFor after it lets the request
        // finish.
        code.findViewById(R.id.tv_submit).performClick();
        waitFor(agreement::isFinishing);
        BackendStub.Call signed = backend.last("doctor/prescription/commit-agreement");
        assertEquals("123456 13800000000 5 1", signed.fields.get("code") + " " + signed.fields.get("mobile") + " "
                + signed.fields.get("prescriptionId") + " " + signed.fields.get("isChose"));

        ShareRecipeSuccessActivity success = follow(agreement, ShareRecipeSuccessActivity.class);
        // Coming from the agreement, the success screen shows the continue-adding button.
        assertEquals(View.VISIBLE, success.findViewById(R.id.tv_continue_add).getVisibility());
        click(success, R.id.tv_back_recipe);
        // Going back opens the recipe tabs and finishes the success screen.
        assertEquals(ProvedRecipeActivity.class.getName(), nextStarted(success));
        assertTrue(success.isFinishing());
    }

    // ---- helpers ----

    void toast(String text) {
        // Waits until the latest toast has exactly this text.
        waitFor(() -> text.equals(latestToast()));
    }

    static String dialogMessage() {
        // Waits for the confirm dialog, then reads its message.
        return ((TextView) confirmDialog().findViewById(R.id.util_confirm_message)).getText().toString();
    }

    /** The option picker the price row opens. */
    static View picker(FragmentActivity activity) {
        // Idling first lets the DialogFragment tagged "dialog" attach before it is looked up.
        ShadowLooper.idleMainLooper();
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog")).getView();
    }

    static String herb(String quantity) {
        return "{\"medicineDictId\":\"21\",\"medicineName\":\"当归\",\"unit\":\"g\",\"quantity\":\"" + quantity + "\"}";
    }

    String sent(String path, String field) {
        BackendStub.Call call = backend.last(path);
        // Gives "" when nothing was sent yet, so contains() checks inside waitFor can run before
        // the first request.
        return call == null || call.fields.get(field) == null ? "" : call.fields.get(field);
    }

    /**
     * Sets text directly, without key events.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        // Reads the current text of a TextView or EditText.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
