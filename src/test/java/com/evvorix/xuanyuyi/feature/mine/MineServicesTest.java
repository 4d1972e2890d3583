/*
 * Tests the wallet, payout account, addresses, signature, business card, reservation,
 * question-template and appointment screens reached from the mine tab, under Robolectric against
 * the test backend. It reuses MineProfileTest's static helpers: screens are started through
 * launch, list rows clicked through clickRow and visible text located with findText. Replies come
 * from backend.answer, and the fields each screen sent are read back through backend.last or
 * counted through backend.calls. The page and templates helpers build list replies of any length,
 * so the paging tests choose when a list runs out.
 */
package com.evvorix.xuanyuyi.feature.mine;

import static com.evvorix.xuanyuyi.feature.mine.MineProfileTest.clickRow;
import static com.evvorix.xuanyuyi.feature.mine.MineProfileTest.findText;
import static com.evvorix.xuanyuyi.feature.mine.MineProfileTest.idle;
import static com.evvorix.xuanyuyi.feature.mine.MineProfileTest.launch;
import static com.evvorix.xuanyuyi.feature.mine.MineProfileTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.feature.quick_treatment.PrescriptionPayActivity;
import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import backend.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Money, addresses, signature and the other services the mine tab opens. */
@RunWith(RobolectricTestRunner.class)
public class MineServicesTest extends AppTestBase {
    @Test
    public void walletShowsFiguresAndOpensEachDetail() {
        backend.answer("doctor/finance/index", "{\"code\":10001,\"data\":{\"balance\":{\"balanced\":\"12.50\",\"unbalance\":\"3\","
                + "\"totalBalancedNotCash\":\"1\"},\"out\":{\"total\":\"9\",\"month\":\"2\",\"day\":\"0\"},\"award\":{\"total\":\"5\"}}}");
        MineWalletActivity wallet = launch(MineWalletActivity::start);
        // Each figure is shown with its label and a ¥ sign as sent, so balanced 12.50 reads
        // 累计：¥12.50 and month 2 reads 本月：¥2.
        waitFor(() -> text(wallet, R.id.balance_total).equals("累计：¥12.50"));
        assertEquals("本月：¥2", text(wallet, R.id.out_month));
        assertEquals("平台奖励：¥5", text(wallet, R.id.award_total));
        int[] buttons = {R.id.out_detail_button, R.id.balance_explain_button, R.id.award_detail_button, R.id.cash_button};
        // Matched to buttons by index; both out_detail_button and balance_explain_button are
        // expected to open RewardDetailsActivity.
        String[] screens = {"RewardDetailsActivity", "RewardDetailsActivity", "CollectionSettingPreviewActivity", "MineWalletExplainActivity"};
        for (int i = 0; i < buttons.length; i++) {
            wallet.findViewById(buttons[i]).performClick();
            assertEquals("com.evvorix.xuanyuyi.feature.mine." + screens[i], nextStarted(wallet));
        }
    }

    @Test
    public void walletErrorIsShownAndExplainRendersHtml() {
        // A 20001 reply makes the wallet toast the server's message.
        backend.answer("doctor/finance/index", "{\"code\":20001,\"message\":\"账户异常\"}");
        launch(MineWalletActivity::start);
        waitFor(() -> "账户异常".equals(latestToast()));
        backend.answer("doctor/personal/accounts-explain", "{\"code\":10001,\"data\":{\"content\":\"<p><b>提现</b>每月一次</p>\"}}");
        Activity explain = launch(MineWalletExplainActivity::start);
        // The HTML is rendered as styled text, so its tags do not show; trim drops the trailing
        // line breaks a rendered paragraph leaves.
        waitFor(() -> text(explain, R.id.explain_text).trim().equals("提现每月一次"));
    }

    @Test
    public void logbookPagesUntilAnEmptyPageAndFilterStartsAgain() {
        // First page of ten rows for RewardDetailsActivity started with type 1, which sends type 1
        // to the detail endpoint.
        backend.answer("doctor/finance/detail", page("logbookList", 1, 10));
        RewardDetailsActivity details = launch(c -> RewardDetailsActivity.start(c, 1));
        RecyclerView list = details.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        idle();
        assertEquals("1", backend.last("doctor/finance/detail").fields.get("type"));
        // The next reply is an empty page 2; scrolling to the last row requests it.
        backend.answer("doctor/finance/detail", page("logbookList", 2, 0));
        list.scrollToPosition(9);
        waitFor(() -> "2".equals(backend.last("doctor/finance/detail").fields.get("page")));
        // After the empty page, scrolling back up and down again must make no request, so the call
        // count stays the same.
        int calls = backend.calls().size();
        list.scrollToPosition(0);
        idle();
        list.scrollToPosition(9);
        idle();
        assertEquals(calls, backend.calls().size());
        // Switching to radio_button_pay restarts the list from page 1 with dateRange 2.
        details.findViewById(R.id.radio_button_pay).performClick();
        waitFor(() -> "1".equals(backend.last("doctor/finance/detail").fields.get("page")));
        assertEquals("2", backend.last("doctor/finance/detail").fields.get("dateRange"));
    }

    @Test
    public void awardsAreListedFifteenAPage() {
        backend.answer("doctor/finance/award-detail", page("awardList", 1, 1));
        // Type 5 reads the award endpoint with pageSize 15 and hides the rg filter; the row with
        // ioFlag 1 shows its money as +¥12.50.
        RewardDetailsActivity details = launch(c -> RewardDetailsActivity.start(c, 5));
        waitFor(() -> MineProfileTest.findText(details.getWindow().getDecorView(), "+¥12.50") != null);
        assertEquals("15", backend.last("doctor/finance/award-detail").fields.get("pageSize"));
        assertEquals(View.GONE, details.findViewById(R.id.rg).getVisibility());
    }

    /** card.io's classes carry no stack map frames, so the JVM verifies them only once Robolectric rewrites them. */
    @Test
    @Config(instrumentedPackages = "io.card.payment")
    public void bankAccountIsEditedFromPreviewWithPickedBankAndScannedCard() {
        // Stored payout config with the bank split on, bank id 1 and a minimum of 50.
        backend.answer("doctor/receipt-config/info", "{\"code\":10001,\"data\":{\"splitToBank\":1,\"bankNo\":\"6222\",\"bankId\":\"1\","
                + "\"bankName\":\"农业银行\",\"bankAccountName\":\"张三\",\"idCardNo\":\"110\",\"bankMinMoney\":\"50\",\"mobile\":\"13800000000\"}}");
        backend.answer("doctor/receipt-config/bank-list", "{\"code\":10001,\"data\":[{\"id\":\"7\",\"name\":\"工商银行\"}]}");
        backend.answer("doctor/receipt-config/add-or-update", "{\"code\":10001,\"message\":\"\"}");
        Activity preview = launch(CollectionSettingPreviewActivity::launch);
        waitFor(() -> text(preview, R.id.et_opening_bank).equals("农业银行"));
        // The edit form opens from the preview's btn_edit_set and loads the same config.
        CollectionSettingEditActivity edit = launch(c -> preview.findViewById(R.id.btn_edit_set).performClick() );
        waitFor(() -> text(edit, R.id.et_opening_bank).equals("农业银行"));
        // The opening-bank row shows a dialog listing bank-list; picking 工商银行 sets bank id 7.
        edit.findViewById(R.id.ll_opening_bank).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && MineProfileTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "工商银行") != null);
        clickRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "工商银行");
        edit.findViewById(R.id.iv_scan).performClick();
        // Card scanning is started for a result; a CardIO result carrying a card number is handed
        // back, and the scanned number replaces the stored 6222.
        Intent scan = Shadows.shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(CardIOActivity.class.getName(), scan.getComponent().getClassName());
        Intent result = new Intent().putExtra(CardIOActivity.EXTRA_SCAN_RESULT, new CreditCard("6222021234567890", 0, 0, null, null, null));
        Shadows.shadowOf(edit).receiveResult(scan, Activity.RESULT_OK, result);
        idle();
        edit.findViewById(R.id.btn_save).performClick();
        waitFor(() -> "保存成功".equals(latestToast()));
        assertEquals("6222021234567890", backend.last("doctor/receipt-config/add-or-update").fields.get("bankNo"));
        assertEquals("7", backend.last("doctor/receipt-config/add-or-update").fields.get("bankId"));
        assertTrue(edit.isFinishing());
    }

    @Test
    public void bankAccountFormRefusesMissingFieldsAndShowsServerRefusal() {
        // Config with the other split flag, splitToWx, set and a minimum of 5; the save is refused
        // by the server with a message.
        backend.answer("doctor/receipt-config/info", "{\"code\":10001,\"data\":{\"splitToWx\":1,\"bankMinMoney\":\"5\"}}");
        backend.answer("doctor/receipt-config/add-or-update", "{\"code\":20001,\"message\":\"请先绑定微信\"}");
        CollectionSettingEditActivity edit = launch(CollectionSettingEditActivity::start);
        waitFor(() -> text(edit, R.id.et_min_amount).equals("5"));
        // tv_bind_video opens VideoShowHowActivity from the consulting package.
        edit.findViewById(R.id.tv_bind_video).performClick();
        assertEquals("com.evvorix.xuanyuyi.feature.consulting.VideoShowHowActivity", Shadows.shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        idle();
        edit.findViewById(R.id.btn_save).performClick();
        // A minimum below 10 is refused on save.
        assertEquals("最小到账金额为10", latestToast());
        idle();
        ((EditText) edit.findViewById(R.id.et_min_amount)).setText("10");
        // Choosing rb_bank with no bank picked makes save ask for the opening bank.
        edit.findViewById(R.id.rb_bank).performClick();
        idle();
        edit.findViewById(R.id.btn_save).performClick();
        assertEquals("请选择开户行", latestToast());
        idle();
        // A second tap on rb_bank is expected to turn the bank option off again, so the next save
        // passes the local checks and reaches the server.
        edit.findViewById(R.id.rb_bank).performClick();
        idle();
        edit.findViewById(R.id.btn_save).performClick();
        // The server's refusal is shown in a dialog rather than a toast, and splitToWx 1 was sent.
        waitFor(() -> MineProfileTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请先绑定微信") != null);
        assertEquals("1", backend.last("doctor/receipt-config/add-or-update").fields.get("splitToWx"));
    }

    /**
     * Builds a reply with rows numbered from 0 under the given list key, each income 12.50 with
     * ioFlag 1; page("logbookList", 2, 0) gives {"code":10001,"data":{"page":2,"logbookList":[]}},
     * the empty page that ends paging.
     */
    private static String page(String listName, int page, int rows) {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < rows; i++) {
            list.append(i == 0 ? "" : ",").append("{\"title\":\"收入").append(i).append("\",\"money\":\"12.50\",\"ioFlag\":1}");
        }
        return "{\"code\":10001,\"data\":{\"page\":" + page + ",\"" + listName + "\":[" + list + "]}}";
    }

    /**
     * One default doctor address, id 4, with three region ids and names and a street detail.
     */
    private static final String ADDRESSES = "{\"code\":10001,\"data\":{\"page\":1,\"addressList\":[{\"id\":4,\"utype\":\"doctor\",\"name\":\"李四\","
            + "\"mobile\":\"13900000000\",\"areaId1\":110000,\"areaId1Name\":\"北京市\",\"areaId2\":110100,\"areaId2Name\":\"市辖区\","
            + "\"areaId3\":110101,\"areaId3Name\":\"东城区\",\"detail\":\"王府井1号\",\"repIsDefault\":1}]}}";

    /**
     * The list joins the three region names and the detail with single spaces.
     */
    private HarvestAddressActivity openAddresses() {
        backend.answer("doctor/address/list", ADDRESSES);
        HarvestAddressActivity addresses = launch(HarvestAddressActivity::start);
        waitFor(() -> findText(addresses.getWindow().getDecorView(), "北京市 市辖区 东城区 王府井1号") != null);
        return addresses;
    }

    @Test
    public void addressIsAddedOnceConsigneeMobileAndRegionAreGiven() {
        backend.answer("doctor/address/add", "{\"code\":10001,\"message\":\"\"}");
        HarvestAddressActivity addresses = openAddresses();
        EditAddressActivity add = launch(c -> findText(addresses.getWindow().getDecorView(), "新增地址").performClick());
        // Save checks the consignee first, then mobile and region; the first empty one is
        // reported.
        add.findViewById(R.id.tvSave).performClick();
        assertEquals("请填写收货人", latestToast());
        ((EditText) add.findViewById(R.id.etConsignee)).setText("王五");
        ((EditText) add.findViewById(R.id.etMobileNumber)).setText("13700000000");
        add.findViewById(R.id.tvSave).performClick();
        assertEquals("请选择所在地区", latestToast());
        add.findViewById(R.id.flAddressSelector).performClick();
        // Regions are picked through the cascading dialog, each level awaited before its click.
        for (String region : new String[]{"北京市", "市辖区", "西城区"}) {
            waitFor(() -> ShadowDialog.getLatestDialog() != null && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), region) != null);
            clickRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), region);
        }
        ((EditText) add.findViewById(R.id.etDetailedAddress)).setText("西单2号");
        add.findViewById(R.id.tvSave).performClick();
        waitFor(add::isFinishing);
        String body = backend.last("doctor/address/add").body;
        // The body is JSON with areaId3 the id of the picked 西城区, type create and tag doctor.
        assertTrue(body, body.contains("\"areaId3\":\"110102\"") && body.contains("\"type\":\"create\"") && body.contains("\"tag\":\"doctor\""));
    }

    @Test
    public void addressListFragmentListsFirstPageAndOpensTheEditor() {
        backend.answer("doctor/address/list", ADDRESSES);
        androidx.fragment.app.FragmentActivity host = Robolectric.setupActivity(androidx.fragment.app.FragmentActivity.class);
        // The fragment is added with commitNow so its views exist before the wait, with args self,
        // o1 and 10.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, AddressListFragment.newInstance("self", "o1", 10)).commitNow();
        waitFor(() -> findText(host.getWindow().getDecorView(), "北京市 市辖区 东城区 王府井1号") != null);
        // The fragment loads page 1 and shows tv_add_address.
        assertEquals("1", backend.last("doctor/address/list").fields.get("page"));
        assertEquals(View.VISIBLE, host.findViewById(R.id.tv_add_address).getVisibility());
        // Clicking the row opens EditAddressActivity.
        clickRow(host, "李四");
        assertEquals(EditAddressActivity.class.getName(), Shadows.shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addressIsEditedAndDeletedFromItsRow() {
        backend.answer("doctor/address/edit", "{\"code\":10001,\"message\":\"\"}");
        backend.answer("doctor/address/delete", "{\"code\":10001,\"message\":\"\"}");
        HarvestAddressActivity addresses = openAddresses();
        // The row is the parent of the consignee's text view; its image_editor opens the editor.
        View row = (View) findText(addresses.getWindow().getDecorView(), "李四").getParent();
        EditAddressActivity edit = launch(c -> row.findViewById(R.id.image_editor).performClick());
        // The editor joins the three region names with spaces.
        assertEquals("北京市 市辖区 东城区", text(edit, R.id.tvRegion));
        ((EditText) edit.findViewById(R.id.etDetailedAddress)).setText("王府井8号");
        edit.findViewById(R.id.tvSave).performClick();
        waitFor(edit::isFinishing);
        // The edit sends the address id as the string "4".
        assertTrue(backend.last("doctor/address/edit").body.contains("\"id\":\"4\""));
        // Opening the editor again offers 删除地址, confirmed through the confirm dialog's positive
        // button.
        EditAddressActivity delete = launch(c -> row.findViewById(R.id.image_editor).performClick());
        findText(delete.getWindow().getDecorView(), "删除地址").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.util_confirm_positive).performClick();
        waitFor(() -> "删除成功".equals(latestToast()));
        assertEquals("4", backend.last("doctor/address/delete").fields.get("id"));
    }

    @Test
    public void addressPickedForAPrescriptionPaymentReturnsToIt() {
        backend.answer("doctor/address/list", ADDRESSES);
        PrescriptionPayActivity pay = launch(c -> PrescriptionPayActivity.start(c, "o1"));
        // Opened from PrescriptionPayActivity the address list acts as a picker: clicking a row
        // finishes it.
        HarvestAddressActivity addresses = launch(c -> pay.findViewById(R.id.ll_address).performClick());
        waitFor(() -> findText(addresses.getWindow().getDecorView(), "李四") != null);
        clickRow(addresses, "李四");
        assertTrue(addresses.isFinishing());
        idle();
        // The pay screen shows the picked address with region names and detail joined without
        // spaces.
        assertEquals("北京市市辖区东城区王府井1号", text(pay, R.id.tv_address));
    }

    @Test
    public void signatureIsDrawnClearedThenUploadedAndSubmitted() {
        // Same COS setup as the avatar upload: endpoint at the test backend, credentials valid for
        // ten minutes.
        System.setProperty("cos.endpoint", backend.baseUrl() + "cos");
        backend.answer("comsystem/cos/get-singcos", "{\"code\":10001,\"data\":{\"expiredTime\":" + (System.currentTimeMillis() + 600000)
                + ",\"credentials\":{\"sessionToken\":\"s\",\"tmpSecretId\":\"i\",\"tmpSecretKey\":\"k\"},"
                + "\"info\":{\"region\":\"ap-beijing\",\"bucketName\":\"b\",\"url\":\"" + backend.baseUrl() + "cos/\"}}}");
        // An empty signImg loads the screen with no previous signature.
        backend.answer("doctor/personal/sign", "{\"code\":10001,\"data\":{\"signImg\":\"\"}}");
        backend.answer("doctor/personal/sign-create", "{\"code\":10001,\"message\":\"\"}");
        // Storage permissions are granted before the screen starts, since saving writes the drawn
        // image.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ElectronicSignatureActivity signature = launch(ElectronicSignatureActivity::start);
        signature.findViewById(R.id.btn_right).performClick();
        // Saving an empty pad is refused.
        assertEquals("签名不能为空", latestToast());
        View pad = signature.findViewById(R.id.signature_pad);
        draw(pad);
        // Drawing hides the tip; btn_left clears the pad and brings the tip back, and the second
        // drawing is the one saved.
        assertEquals(View.GONE, signature.findViewById(R.id.tv_tip).getVisibility());
        idle();
        signature.findViewById(R.id.btn_left).performClick();
        assertEquals(View.VISIBLE, signature.findViewById(R.id.tv_tip).getVisibility());
        draw(pad);
        idle();
        signature.findViewById(R.id.btn_right).performClick();
        waitFor(signature::isFinishing);
        assertEquals("保存成功", latestToast());
        String path = backend.last("doctor/personal/sign-create").fields.get("signImg");
        // The drawing is uploaded under doctor/other/ as a .png and submitted with signType name.
        assertTrue(path, path.startsWith("doctor/other/") && path.endsWith(".png"));
        assertEquals("name", backend.last("doctor/personal/sign-create").fields.get("signType"));
    }

    /**
     * Sends down, two moves and up at 20 ms steps, a stroke from (20,20) to (100,80) on the pad.
     */
    private static void draw(View pad) {
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 100, 80, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, 80, 0));
    }

    @Test
    public void dutyRowsShowOnlyFilledSlots() {
        backend.answer("doctor/consulation/my-duty", "{\"code\":10001,\"data\":[{\"week\":\"周一\",\"am\":\"门诊\",\"pm\":\"\"}]}");
        Activity duty = launch(MineDutyActivity::start);
        // Only am has text, so the row shows 上午  门诊 with two spaces, and tv_a is expected to be
        // hidden for the empty pm slot.
        waitFor(() -> findText(duty.getWindow().getDecorView(), "上午  门诊") != null);
        View row = (View) findText(duty.getWindow().getDecorView(), "周一").getParent();
        assertEquals(View.GONE, row.findViewById(R.id.tv_a).getVisibility());
    }

    @Test
    public void vcardOpensReferralPagesWhichShowQrAndSaveOrShareThePage() {
        backend.answer("doctor/recommend/get-wx-qrcode", "{\"code\":10001,\"data\":{\"url\":\"http://img/qr.png\"}}");
        backend.answer("doctor/personal/card", "{\"code\":10001,\"data\":{\"name\":\"张三\",\"photo\":\"\"}}");
        Activity vcard = launch(MyVCardActivity::start);
        vcard.findViewById(R.id.doctor_vcard_button).performClick();
        assertEquals("com.evvorix.xuanyuyi.feature.quick_treatment.DoctorVCardActivity", nextStarted(vcard));
        // broker_button opens RecommendMemberActivity, which asks for the QR code with type broker
        // and shows the card name.
        RecommendMemberActivity recommend = launch(c -> vcard.findViewById(R.id.broker_button).performClick());
        waitFor(() -> text(recommend, R.id.tv_cul_name).equals("张三"));
        assertEquals("broker", backend.last("doctor/recommend/get-wx-qrcode").fields.get("type"));
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        findText(recommend.getWindow().getDecorView(), "分享").performClick();
        idle();
        // The share dialog's tv_invoke_prescriptions saves the page as an image; exactly one file
        // is expected in the 宣御医 folder under the public Pictures directory.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_invoke_prescriptions).performClick();
        waitFor(() -> "保存成功".equals(latestToast()));
        java.io.File saved = new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), "宣御医");
        assertEquals(1, saved.listFiles().length);
        findText(recommend.getWindow().getDecorView(), "分享").performClick();
        idle();
        // tv_launch hands the share to an app in the com.tencent.mm package.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_launch).performClick();
        Intent wechat = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", wechat.getComponent().getPackageName());
    }

    @Test
    public void productReservationChecksEachFieldThenShowsSuccess() {
        backend.answer("doctor/personal/product-predetermine", "{\"code\":10001,\"message\":\"\"}");
        Activity form = launch(ProductReservationActivity::start);
        int[] fields = {R.id.et_product_name, R.id.et_product_intro, R.id.et_factory_name, R.id.et_brand_name, R.id.et_price, R.id.et_mon_demand};
        String[] prompts = {"请输入产品名称", "请输入产品规格", "请输入厂家名称", "请输入品牌名称", "请输入价格要求", "请输入月需求量"};
        // Each round saves with the current field still empty, checks its prompt, then fills it
        // with 值i, so the checks must run in the order of fields.
        for (int i = 0; i < fields.length; i++) {
            idle();
            form.findViewById(R.id.btn_submit).performClick();
            assertEquals(prompts[i], latestToast());
            ((EditText) form.findViewById(fields[i])).setText("值" + i);
        }
        idle();
        // With all six fields filled the submit succeeds, swapping ll_info for tv_success and
        // sending name 值0 and monDemand 值5.
        form.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> form.findViewById(R.id.tv_success).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, form.findViewById(R.id.ll_info).getVisibility());
        assertEquals("值0", backend.last("doctor/personal/product-predetermine").fields.get("name"));
        assertEquals("值5", backend.last("doctor/personal/product-predetermine").fields.get("monDemand"));
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void questionTemplatesPageFifteenAtATimeAndOpenTheTemplate() {
        // First page of templates with ids 100 to 114 titled 模板0 to 模板14.
        backend.answer("doctor/question-options/question-template", templates(15, 0));
        Activity list = launch(QuestionTemplateListActivity::start);
        RecyclerView rv = list.findViewById(R.id.rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 15);
        idle();
        // The second page fails: the list asks for page 2, toasts the message and keeps its 15
        // rows.
        backend.answer("doctor/question-options/question-template", "{\"code\":20001,\"message\":\"服务繁忙\"}");
        rv.scrollToPosition(14);
        waitFor(() -> "服务繁忙".equals(latestToast()));
        assertEquals("2", backend.last("doctor/question-options/question-template").fields.get("page"));
        assertEquals(15, rv.getAdapter().getItemCount());
        rv.scrollToPosition(0);
        idle();
        clickRow(list, "模板0");
        Intent open = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals("com.evvorix.xuanyuyi.feature.chat.QuestionOptionActivity", open.getComponent().getClassName());
        // The opened template gets its id as a string extra, 100 for 模板0.
        assertEquals("100", open.getStringExtra("id"));
    }

    /**
     * templates(2, 0) gives ids 100 and 101 titled 模板0 and 模板1, each of type child.
     */
    private static String templates(int rows, int first) {
        StringBuilder list = new StringBuilder();
        for (int i = first; i < first + rows; i++) {
            list.append(i == first ? "" : ",").append("{\"id\":").append(100 + i).append(",\"title\":\"模板").append(i).append("\",\"type\":\"child\"}");
        }
        return "{\"code\":10001,\"data\":{\"recordlist\":[" + list + "]}}";
    }

    @Test
    public void appointmentListOpensTheDetail() {
        backend.answer("doctor/appointment/member-app-list", "{\"code\":10001,\"data\":{\"list\":[{\"id\":\"9\",\"title\":\"义诊\",\"photo\":\"p\","
                + "\"currentNum\":3,\"maxNum\":20}]}}");
        backend.answer("doctor/appointment/appointment-view", "{\"code\":10001,\"data\":{\"title\":\"义诊\",\"currentNum\":3,\"maxNum\":20}}");
        AppointmentListActivity list = launch(AppointmentListActivity::start);
        // The list shows currentNum/maxNum as 报名人数: 3/20.
        waitFor(() -> findText(list.getWindow().getDecorView(), "报名人数: 3/20") != null);
        // Clicking the row opens the detail, which asks for id 9 and shows 已报名：3/20.
        Activity detail = launch(c -> clickRow(list, "义诊"));
        waitFor(() -> text(detail, R.id.tv_number).equals("已报名：3/20"));
        assertEquals("9", backend.last("doctor/appointment/appointment-view").fields.get("id"));
    }

    @Test
    public void appointmentIsPublishedWithPickedClinicAndTagThenTheListReloads() {
        backend.answer("doctor/appointment/get-clinic-orgid", "{\"code\":10001,\"data\":[{\"id\":1,\"name\":\"一号楼\",\"clinicList\":[{\"id\":7,\"title\":\"302\"}]}]}");
        backend.answer("doctor/consultation/disease", "{\"code\":10001,\"data\":{\"list\":[{\"id\":\"1\",\"name\":\"内科\","
                + "\"child\":[{\"id\":\"21\",\"name\":\"高血压\"}]}]}}");
        backend.answer("doctor/appointment/add-appointment", "{\"code\":10001,\"message\":\"\"}");
        AppointmentListActivity list = launch(AppointmentListActivity::start);
        list.findViewById(R.id.tv_explain).performClick();
        // The publish form is started for a result, so the test builds it from that intent and
        // later returns RESULT_OK to the list.
        Intent sendIntent = Shadows.shadowOf(list).getNextStartedActivityForResult().intent;
        SendAppointmentActivity send = Robolectric.buildActivity(SendAppointmentActivity.class, sendIntent).setup().get();
        ((EditText) send.findViewById(R.id.et_title)).setText("周末义诊");
        ((EditText) send.findViewById(R.id.et_content)).setText("免费");
        ((EditText) send.findViewById(R.id.et_max_number)).setText("20");
        ((EditText) send.findViewById(R.id.et_min_number)).setText("5");
        send.findViewById(R.id.btn_save).performClick();
        // Save is refused until an activity address is picked.
        assertEquals("请选择活动地址", latestToast());
        idle();
        Activity clinics = launch(c -> send.findViewById(R.id.et_address).performClick());
        waitFor(() -> findText(clinics.getWindow().getDecorView(), "一号楼") != null);
        // The clinic request sends the start time shown in the form as stime.
        assertEquals(text(send, R.id.et_appointment_start), backend.last("doctor/appointment/get-clinic-orgid").fields.get("stime"));
        // Building then room are picked; submit returns both to the form.
        clickRow(clinics, "一号楼");
        waitFor(() -> findText(clinics.getWindow().getDecorView(), "302") != null);
        clickRow(clinics, "302");
        clinics.findViewById(R.id.btn_submit).performClick();
        idle();
        Activity tags = launch(c -> send.findViewById(R.id.et_tags).performClick());
        waitFor(() -> findText(tags.getWindow().getDecorView(), "高血压") != null);
        clickRow(tags, "高血压");
        tags.findViewById(R.id.tv_confirm).performClick();
        idle();
        send.findViewById(R.id.btn_save).performClick();
        waitFor(send::isFinishing);
        java.util.Map<String, String> sent = backend.last("doctor/appointment/add-appointment").fields;
        // The address field joins building and room, and their ids go out as orgId 1 and clinicId
        // 7, with tags carrying disease id 21.
        assertEquals("一号楼,302", text(send, R.id.et_address));
        assertEquals("1", sent.get("orgId"));
        assertEquals("7", sent.get("clinicId"));
        assertEquals("21", sent.get("tags"));
        // Counts list loads before returning RESULT_OK, then waits for a higher count, showing the
        // result makes the list reload.
        int loads = (int) backend.calls().stream().filter(call -> call.path.equals("doctor/appointment/member-app-list")).count();
        Shadows.shadowOf(list).receiveResult(sendIntent, Activity.RESULT_OK, null);
        waitFor(() -> backend.calls().stream().filter(call -> call.path.equals("doctor/appointment/member-app-list")).count() > loads);
    }

    @Test
    public void clinicPickerRefusesARoomWithoutClinic() {
        backend.answer("doctor/appointment/get-clinic-orgid", "{\"code\":10001,\"data\":[{\"id\":1,\"name\":\"一号楼\",\"clinicList\":[{\"id\":7,\"title\":\"302\"}]}]}");
        Activity clinics = launch(c -> SelAppointmentClinicActivity.start(c, "2030-01-01 00:00:00", "2030-01-02 00:00:00"));
        waitFor(() -> findText(clinics.getWindow().getDecorView(), "一号楼") != null);
        clickRow(clinics, "一号楼");
        clinics.findViewById(R.id.btn_submit).performClick();
        // Only the building is picked, with no room, so submit toasts and the picker stays open.
        assertEquals("请选择房间和诊室", latestToast());
        assertFalse(clinics.isFinishing());
    }
}
