/*
 * Drives the recipe screens under Robolectric against a BackendStub. Each test first sets the
 * answers for the paths it needs with backend.answer. It then launches ProvedRecipeActivity
 * through its own static start helper, finds views by their exact shown text and taps them. It
 * checks the fields of the last request sent to a path, or the intent of the activity started
 * next. The @Before method answers the four list paths the tabs load, so a test only re-answers
 * what it changes, and always before the action that should fetch it. Requests finish
 * asynchronously, so every check waits through waitFor or main-looper idling.
 */
package com.evvorix.xuanyuyi.feature.proved_recipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.evvorix.xuanyuyi.R;
import com.evvorix.xuanyuyi.jpush.JPushReceiver;

import backend.AppTestBase;
import backend.BackendStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/** The recipe tabs reached from the consulting room: my shared recipes, usual recipes and usage records. */
@RunWith(RobolectricTestRunner.class)
public class ProvedRecipeTest extends AppTestBase {
    /**
     * Paths as BackendStub records them; count() and backend.last() match them with exact string
     * equality.
     */
    static final String SHARE = "doctor/personal-prescription/share-list";
    static final String FLAGS = "doctor/prescription/my-prescription-flag-list";
    static final String USUAL = "doctor/usual-prescription/list";
    static final String RECORDS = "doctor/history-prescription/list";
    static final String DETAIL = "doctor/personal-prescription/detail";
    static final String EVALUATIONS = "doctor/personal-prescription/evaluation-list";
    static final String USED = "doctor/personal-prescription/my-record-list";

    @Before
    public void loggedIn() {
        // A token is stored in the default SPUtils store before any screen launches.
        SPUtils.getInstance().put("token", "t");
        // The counts 1, 2 and 3 become the tab titles checked in the first test. Of the two filter
        // chips, the first (auditFlag 10) is the personal tab's initial filter; the second shows
        // as "已通过(0)".
        backend.answer(FLAGS, ok("{\"personal\":{\"count\":1,\"flagList\":[{\"flagName\":\"全部\",\"auditFlag\":10,\"number\":1},"
                + "{\"flagName\":\"已通过\",\"auditFlag\":2,\"number\":0}]},\"usual\":{\"count\":2},\"history\":{\"count\":3}}"));
        // One shared recipe with id 5, so its row reads "桂枝汤5" and requests about it carry "5".
        backend.answer(SHARE, ok("{\"page\":1,\"total\":1,\"sharePersonalList\":[" + shared(5) + "]}"));
        // One usual recipe with id 8, which the edit intent and the delete request carry as the
        // string "8".
        backend.answer(USUAL, ok("{\"usualList\":[{\"id\":8,\"title\":\"四君子汤\",\"treat\":\"气虚\",\"labelName\":\"乏力\"}],\"pageCount\":2}"));
        // Record id 3 for recipe 9: "我的使用（2）" opens recipe 9, "4.5" opens its evaluations, and
        // "我要评价" evaluates record 3.
        backend.answer(RECORDS, ok("{\"page\":1,\"historyList\":[{\"id\":3,\"prescriptionId\":9,\"title\":\"六味地黄丸\",\"ptype\":\"doctor\","
                + "\"doctorName\":\"李医生\",\"usageCount\":2,\"scoreAverage\":4.5,\"evaluateSubmit\":true}]}"));
    }

    @Test
    public void tabsShowTheCountsAndFrontDeskDoctorsHaveNoRecipeTab() {
        ProvedRecipeActivity activity = launch(ProvedRecipeActivity::start, ProvedRecipeActivity.class);
        // The counts arrive with the FLAGS answer after launch, so the titles are awaited rather
        // than read at once.
        waitFor(() -> find(activity.findViewById(R.id.magicIndicatorProvedRecipe), "使用记录(3)") != null);
        assertNotNull(find(activity.findViewById(R.id.magicIndicatorProvedRecipe), "验方(1)"));
        assertNotNull(find(activity.findViewById(R.id.magicIndicatorProvedRecipe), "常用方(2)"));
        assertEquals("share", backend.last(FLAGS).fields.get("type"));

        // The doctor type is read at launch, so a second activity is needed to see the front-desk
        // layout.
        SPUtils.getInstance().put("DoctorType", "frontenddoctor");
        ProvedRecipeActivity frontDesk = launch(ProvedRecipeActivity::start, ProvedRecipeActivity.class);
        // find matches whole text only, so this asks for a tab titled exactly "验方"; the wait after
        // it shows the other tabs still fill in.
        assertNull(find(frontDesk.findViewById(R.id.magicIndicatorProvedRecipe), "验方"));
        waitFor(() -> find(frontDesk.findViewById(R.id.magicIndicatorProvedRecipe), "常用方(2)") != null);
    }

    @Test
    public void mySharedRecipesFilterByAuditFlagAndPageUntilTheTotal() {
        // Ten rows out of a total of 11 leave exactly one more page to fetch.
        StringBuilder ten = new StringBuilder(shared(1));
        for (int i = 2; i <= 10; i++) ten.append(',').append(shared(i));
        backend.answer(SHARE, ok("{\"page\":1,\"total\":11,\"sharePersonalList\":[" + ten + "]}"));
        View page = tab(launch(ProvedRecipeActivity::start, ProvedRecipeActivity.class), PersonalRecipeFragment.class);
        RecyclerView list = page.findViewById(R.id.rv_share_proved);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // The first load uses the first chip's auditFlag, 10.
        assertEquals("10", backend.last(SHARE).fields.get("auditFlag"));

        backend.answer(SHARE, ok("{\"page\":2,\"total\":11,\"sharePersonalList\":[" + shared(11) + "]}"));
        // Showing the last of the ten rows is what asks for page 2.
        list.scrollToPosition(9);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        assertEquals("2", backend.last(SHARE).fields.get("page"));
        // The count is snapshotted after the list reaches 11, equal to total, so any later SHARE
        // request would be an unwanted extra page.
        int calls = count(backend, SHARE);
        list.scrollToPosition(10);
        waitFor(() -> find(list, "桂枝汤11") != null);
        assertEquals(calls, count(backend, SHARE));

        // A chip tap restarts the list at page 1 with that chip's flag. anyMatch over all calls is
        // used because the last SHARE call alone might not be this one.
        tap(shown(page.findViewById(R.id.rv_share_recipe_title), "已通过(0)"));
        waitFor(() -> backend.calls().stream().anyMatch(c -> c.path.equals(SHARE)
                && "2".equals(c.fields.get("auditFlag")) && "1".equals(c.fields.get("page"))));
    }

    @Test
    public void mySharedRecipePublishesStopsSharingAndOpensItsScreens() {
        ProvedRecipeActivity activity = launch(ProvedRecipeActivity::start, ProvedRecipeActivity.class);
        RecyclerView list = tab(activity, PersonalRecipeFragment.class).findViewById(R.id.rv_share_proved);
        waitFor(() -> find(list, "桂枝汤5") != null);

        // Answers are set before each tap, because the tap sends the request at once.
        backend.answer("doctor/personal-prescription/direct-share", ok("null"));
        tap(shown(list, "发布"));
        waitFor(() -> "发布成功".equals(latestToast()));
        assertEquals("5", backend.last("doctor/personal-prescription/direct-share").fields.get("prescriptionId"));

        // A raw reply with a different code and no data, not built by ok(), makes the same publish
        // tap open the agreement screen for recipe 5.
        backend.answer("doctor/personal-prescription/direct-share", "{\"code\":16014,\"message\":\"请先签署协议\"}");
        tap(shown(list, "发布"));
        // peekNextStartedActivity leaves the intent queued. getNextStartedActivity removes it, so
        // only the read after the wait takes it.
        waitFor(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        Intent agreement = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(RecipeAgreementActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("5", agreement.getStringExtra("PersonalPrescriptionId"));

        backend.answer("doctor/personal-prescription/stop-sharing", ok("null"));
        // Stopping sharing waits for the confirm dialog's positive button, and the request carries
        // the recipe as "id", not "prescriptionId".
        tap(shown(list, "取消发布"));
        tap(confirmDialog().findViewById(R.id.util_confirm_positive));
        waitFor(() -> "取消发布成功".equals(latestToast()));
        assertEquals("5", backend.last("doctor/personal-prescription/stop-sharing").fields.get("id"));

        tap(shown(list, "编辑"));
        assertEquals(PersonalRecipeEditActivity.class.getName(), nextStarted(activity));
        // The shared() usageCount of 7 shows in full-width parentheses, unlike the ASCII ones in
        // the tab titles. find compares exactly, so the bracket style matters.
        tap(shown(list, "使用记录（7）"));
        assertEquals(RecipeUsageRecordActivity.class.getName(), nextStarted(activity));
        tap(shown(list, "桂枝汤5"));
        assertEquals(RecipeDetailActivity.class.getName(), nextStarted(activity));
    }

    @Test
    public void usualRecipesOfTypeTwoAreEditedAndDeleted() {
        ProvedRecipeActivity activity = launch(ProvedRecipeActivity::start, ProvedRecipeActivity.class);
        View page = tab(activity, CommonlyUsedRecipeFragment.class);
        RecyclerView list = page.findViewById(R.id.rv_commonly_used_proved);
        waitFor(() -> find(list, "四君子汤") != null);
        // The usual list is requested with auditFlag 2.
        assertEquals("2", backend.last(USUAL).fields.get("auditFlag"));

        tap(shown(list, "编辑"));
        Intent edit = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonlyRecipeEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("8", edit.getStringExtra("id"));

        // The delete answer and an empty usual list are set together, so the reload after deleting
        // returns no rows and the row disappears.
        backend.answer("doctor/usual-prescription/delete", ok("null"));
        backend.answer(USUAL, ok("{\"usualList\":[],\"pageCount\":0}"));
        tap(shown(list, "删除"));
        tap(confirmDialog().findViewById(R.id.util_confirm_positive));
        waitFor(() -> "删除成功".equals(latestToast()));
        assertEquals("8", backend.last("doctor/usual-prescription/delete").fields.get("id"));
        waitFor(() -> find(list, "四君子汤") == null);

        tap(page.findViewById(R.id.tv_add_recipe));
        assertEquals(CommonlyRecipeEditActivity.class.getName(), nextStarted(activity));
    }

    @Test
    public void usageRecordsSearchAndOpenRecordsEvaluationsAndTheEvaluateForm() {
        ProvedRecipeActivity activity = launch(ProvedRecipeActivity::start, ProvedRecipeActivity.class);
        View page = tab(activity, UsageRecordRecipeFragment.class);
        RecyclerView list = page.findViewById(R.id.rv_usage_record_proved);
        waitFor(() -> find(list, "六味地黄丸") != null);
        // The tab title is tapped so the records list is on screen before the search. The first
        // RECORDS request carries no keyword at all.
        tap(shown(activity.findViewById(R.id.magicIndicatorProvedRecipe), "使用记录(3)"));
        assertNull(backend.last(RECORDS).fields.get("keyword"));

        EditText search = page.findViewById(R.id.et_search);
        // The search field is made the current focus and then sent IME_ACTION_SEARCH directly, as
        // a keyboard search key would send it.
        Shadows.shadowOf(activity).setCurrentFocus(search);
        search.setText("地黄");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> "地黄".equals(backend.last(RECORDS).fields.get("keyword")));
        // A new keyword restarts at page 1.
        assertEquals("1", backend.last(RECORDS).fields.get("page"));

        tap(shown(list, "我的使用（2）"));
        Intent records = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("9", records.getStringExtra("id"));
        assertEquals(RecipeUsageRecordActivity.TYPE_MINE, records.getIntExtra("showType", 0));
        tap(shown(list, "4.5"));
        assertEquals(RecipeEvaluateListActivity.class.getName(), nextStarted(activity));
        tap(shown(list, "我要评价"));
        Intent evaluate = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(RecipeAddEvaluateActivity.class.getName(), evaluate.getComponent().getClassName());
        // The evaluate form gets the record id 3, not the recipe id 9 that the usage screen got.
        assertEquals("3", evaluate.getStringExtra("id"));
    }

    @Test
    public void usageRecordsStopPagingAtAnEmptyPage() {
        StringBuilder ten = new StringBuilder(record(1));
        for (int i = 2; i <= 10; i++) ten.append(',').append(record(i));
        // These answers carry no total, so stopping can only come from an empty page.
        backend.answer(RECORDS, ok("{\"page\":1,\"historyList\":[" + ten + "]}"));
        RecyclerView list = tab(launch(ProvedRecipeActivity::start, ProvedRecipeActivity.class), UsageRecordRecipeFragment.class)
                .findViewById(R.id.rv_usage_record_proved);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        // Page 2 comes back empty.
        backend.answer(RECORDS, ok("{\"page\":2,\"historyList\":[]}"));
        list.scrollToPosition(9);
        waitFor(() -> "2".equals(backend.last(RECORDS).fields.get("page")));
        int calls = count(backend, RECORDS);
        // Scrolling away and back to the end would ask for another page if paging had not stopped.
        // The unchanged count and the ten rows show it stopped.
        list.scrollToPosition(0);
        list.scrollToPosition(9);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(calls, count(backend, RECORDS));
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void sharedRecipeDetailPublishesStopsSharingAndShowsWhyItWasRejected() {
        // auditFlag 0 with flag name "草稿"; the price of 30 from detail() shows as "30元/次".
        backend.answer(DETAIL, ok(detail("桂枝汤", 0, "草稿")));
        ProvedRecipeActivity activity = launch(ProvedRecipeActivity::start, ProvedRecipeActivity.class);
        tap(shown(tab(activity, PersonalRecipeFragment.class).findViewById(R.id.rv_share_proved), "桂枝汤5"));
        RecipeDetailActivity detail = follow(activity, RecipeDetailActivity.class);
        View screen = detail.findViewById(android.R.id.content);
        shown(screen, "草稿");
        shown(screen, "30元/次");

        backend.answer("doctor/personal-prescription/direct-share", ok("null"));
        // The detail is re-answered with auditFlag 2 before the publish tap, so the reloaded
        // screen offers "取消发布", which the next line awaits and taps.
        backend.answer(DETAIL, ok(detail("桂枝汤", 2, "已发布")));
        tap(shown(screen, "发布"));
        tap(shown(screen, "取消发布"));
        assertEquals("5", backend.last("doctor/personal-prescription/direct-share").fields.get("prescriptionId"));

        backend.answer("doctor/personal-prescription/stop-sharing", ok("null"));
        backend.answer(DETAIL, ok(detail("桂枝汤", -1, "审核不通过")));
        // Waiting for auditCause from detail() shows the screen reloaded with auditFlag -1.
        shown(screen, "剂量不当");
        assertEquals("5", backend.last("doctor/personal-prescription/stop-sharing").fields.get("id"));
        tap(shown(screen, "编辑"));
        assertEquals(PersonalRecipeEditActivity.class.getName(), nextStarted(detail));
    }

    @Test
    public void usualRecipeDetailOpensItsEditorOrPublishesItAsASharedRecipe() {
        backend.answer("doctor/usual-prescription/detail", ok(detail("四君子汤", 0, "")));
        ProvedRecipeActivity activity = launch(ProvedRecipeActivity::start, ProvedRecipeActivity.class);
        tap(shown(tab(activity, CommonlyUsedRecipeFragment.class).findViewById(R.id.rv_commonly_used_proved), "四君子汤"));
        RecipeDetailActivity detail = follow(activity, RecipeDetailActivity.class);
        View screen = detail.findViewById(android.R.id.content);
        shown(screen, "常用方详情");
        // The usual detail is fetched by the row's id, 8.
        assertEquals("8", backend.last("doctor/usual-prescription/detail").fields.get("id"));

        tap(shown(screen, "发布为验方"));
        Intent publish = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(PersonalRecipeEditActivity.class.getName(), publish.getComponent().getClassName());
        // The EditCommonly extra marks the shared-recipe form as opened from a usual recipe.
        assertEquals(true, publish.getBooleanExtra("EditCommonly", false));
        // Main-looper work left from the previous tap is run before the next one.
        ShadowLooper.idleMainLooper();
        tap(shown(screen, "编辑"));
        assertEquals(CommonlyRecipeEditActivity.class.getName(), nextStarted(detail));
    }

    @Test
    public void recipeIsUsedInAnOrderOnlyAfterTheWarningIsConfirmed() {
        backend.answer(DETAIL, ok(detail("桂枝汤", 2, "已发布")));
        // The screen is started for order "o1" and recipe "5" directly, without the recipe tabs.
        RecipeDetailActivity detail = launch(a -> RecipeDetailActivity.startWithOid(a, "o1", "5", 33), RecipeDetailActivity.class);
        View screen = detail.findViewById(android.R.id.content);
        backend.answer("doctor/prescription/use-prescription", ok("null"));
        int calls = count(backend, "doctor/prescription/use-prescription");
        tap(shown(screen, "调用"));
        // The tap alone must not send use-prescription; only the confirm dialog's positive button
        // does.
        assertEquals(calls, count(backend, "doctor/prescription/use-prescription"));
        tap(confirmDialog().findViewById(R.id.util_confirm_positive));
        waitFor(() -> count(backend, "doctor/prescription/use-prescription") > calls);
        BackendStub.Call used = backend.last("doctor/prescription/use-prescription");
        // Both fields are joined into one string so a single assert checks them together.
        assertEquals("o1 5", used.fields.get("oid") + " " + used.fields.get("prescriptionId"));
    }

    @Test
    public void evaluationsShowMaskedNamesAndPageUntilTheTotal() {
        StringBuilder ten = new StringBuilder(evaluation(1));
        for (int i = 2; i <= 10; i++) ten.append(',').append(evaluation(i));
        // Ten evaluations out of 11, as in the shared-list paging test.
        backend.answer(EVALUATIONS, ok("{\"page\":1,\"total\":11,\"evaluateList\":[" + ten + "]}"));
        ProvedRecipeActivity activity = launch(ProvedRecipeActivity::start, ProvedRecipeActivity.class);
        tap(shown(tab(activity, UsageRecordRecipeFragment.class).findViewById(R.id.rv_usage_record_proved), "4.5"));
        RecipeEvaluateListActivity evaluations = follow(activity, RecipeEvaluateListActivity.class);
        shown(evaluations.findViewById(R.id.titleBarView), "评论(11)");
        RecyclerView list = evaluations.findViewById(R.id.rv_recipe_evaluate);
        // Each name from evaluation() shows with only its first character kept.
        shown(list, "张**");
        // The evaluations are fetched for recipe 9 of the tapped record.
        assertEquals("9", backend.last(EVALUATIONS).fields.get("prescriptionId"));
        // Delayed main-looper work from the first load runs before scrolling.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        backend.answer(EVALUATIONS, ok("{\"page\":2,\"total\":11,\"evaluateList\":[" + evaluation(11) + "]}"));
        list.scrollToPosition(9);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        assertEquals("2", backend.last(EVALUATIONS).fields.get("page"));
        int calls = count(backend, EVALUATIONS);
        list.scrollToPosition(10);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(calls, count(backend, EVALUATIONS));
    }

    @Test
    public void evaluationNeedsStarsAndTakesTagsIntoTheComment() {
        // One tag, which the form shows as a selectable chip.
        backend.answer("doctor/personal-prescription/evaluate-tag", "{\"code\":10001,\"message\":\"\",\"data\":[{\"id\":1,\"content\":\"疗效好\"}]}");
        ProvedRecipeActivity activity = launch(ProvedRecipeActivity::start, ProvedRecipeActivity.class);
        tap(shown(tab(activity, UsageRecordRecipeFragment.class).findViewById(R.id.rv_usage_record_proved), "我要评价"));
        RecipeAddEvaluateActivity evaluate = follow(activity, RecipeAddEvaluateActivity.class);
        tap(shown(evaluate.findViewById(R.id.rv), "疗效好"));
        assertEquals("疗效好", ((TextView) evaluate.findViewById(R.id.etEvaluate)).getText().toString());
        // The tag's three characters fill the comment, so the counter reads 3 of 200.
        assertEquals("3/200", ((TextView) evaluate.findViewById(R.id.tvEvCount)).getText().toString());
        click(evaluate, R.id.tvSubmit);
        // Submitting with no star rating is refused with a toast, before any request.
        waitFor(() -> "请选择评价星级".equals(latestToast()));

        ((RatingBar) evaluate.findViewById(R.id.ratingEvaluateScore)).setRating(4);
        backend.answer("doctor/personal-prescription/evaluate", ok("null"));
        int reloads = count(backend, RECORDS);
        click(evaluate, R.id.tvSubmit);
        waitFor(evaluate::isFinishing);
        BackendStub.Call sent = backend.last("doctor/personal-prescription/evaluate");
        // The rating of 4 is sent as "4.0", with record 3 as usedId and recipe 9 as
        // prescriptionId.
        assertEquals("3 9 4.0 疗效好", sent.fields.get("usedId") + " " + sent.fields.get("prescriptionId") + " "
                + sent.fields.get("score") + " " + sent.fields.get("evaluation"));
        // After the form finishes, the usage records list is requested again.
        waitFor(() -> count(backend, RECORDS) > reloads);
    }

    @Test
    public void usageRecordsOfARecipeOpenFromThePushAndCapTheCount() {
        // A total of 120 is shown as "99+" in the title. The doctor evaluation "有效" shows, and the
        // empty patient one is replaced by "暂无评价内容".
        backend.answer(USED, ok("{\"page\":1,\"total\":120,\"usedList\":[{\"id\":1,\"usageTime\":\"2020-05-01\",\"price\":\"30\","
                + "\"evaluation\":{\"doctor\":{\"evaluation\":\"有效\",\"score\":\"5\"},\"patient\":{\"evaluation\":\"\",\"score\":\"0\"}}}]}"));
        // The push extra carries the scene and recipe id that JPushReceiver turns into an activity
        // start on the application.
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("cn.jpush.android.EXTRA",
                "{\"params\":{\"scene\":\"UsePersonalPrescriptionFee\",\"prescriptionId\":\"5\"}}");
        new JPushReceiver().onReceive(RuntimeEnvironment.getApplication(), push);
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The receiver starts from the application, so the intent is built here with Robolectric
        // instead of through follow().
        RecipeUsageRecordActivity records = Robolectric.buildActivity(RecipeUsageRecordActivity.class, next).setup().get();
        shown(records.findViewById(R.id.titleBarView), "使用记录(99+)");
        View list = records.findViewById(R.id.rv_record);
        shown(list, "使用时间：2020-05-01");
        shown(list, "有效");
        shown(list, "暂无评价内容");
        assertEquals("5", backend.last(USED).fields.get("prescriptionId"));

        ProvedRecipeActivity activity = launch(ProvedRecipeActivity::start, ProvedRecipeActivity.class);
        // The same USED answer serves the "mine" view opened from a record row, where the doctor
        // evaluation is not shown.
        tap(shown(tab(activity, UsageRecordRecipeFragment.class).findViewById(R.id.rv_usage_record_proved), "我的使用（2）"));
        RecipeUsageRecordActivity mine = follow(activity, RecipeUsageRecordActivity.class);
        shown(mine.findViewById(R.id.titleBarView), "我的使用(99+)");
        assertNull(find(mine.findViewById(R.id.rv_record), "有效"));
    }

    // ---- helpers shared with RecipeEditTest ----

    static String ok(String data) {
        // Wraps data in the reply envelope whose code 10001 every successful answer here uses.
        // Tests write other codes as raw strings.
        return "{\"code\":10001,\"message\":\"\",\"data\":" + data + "}";
    }

    static String detail(String title, int auditFlag, String flagName) {
        // Values id 8, label 7, department 3, medicineType 5 and price 30 come back in
        // RecipeEditTest's save check as "5 3 7 30". auditCause is what a rejected recipe shows.
        return "{\"id\":\"8\",\"title\":\"" + title + "\",\"label\":\"7\",\"labelName\":\"乏力\",\"department\":\"3\",\"departmentName\":\"内科\","
                + "\"treat\":\"气虚\",\"price\":\"30\",\"medicineType\":\"5\",\"auditFlag\":" + auditFlag + ",\"auditFlagName\":\"" + flagName + "\","
                + "\"auditCause\":\"剂量不当\",\"meidcines\":[{\"medicineDictId\":\"21\",\"medicineName\":\"当归\",\"unit\":\"g\",\"quantity\":\"10\",\"againstList\":[]}]}";
    }

    static String evaluation(int id) {
        return "{\"id\":" + id + ",\"name\":\"张三丰\",\"score\":\"5\",\"evaluation\":\"好" + id + "\",\"created_at\":\"2020-05-01\"}";
    }

    static int count(BackendStub backend, String path) {
        // Counts every recorded call to the exact path. Tests snapshot it before an action and
        // compare after, to prove a request was or was not sent.
        int n = 0;
        for (BackendStub.Call call : backend.calls()) if (call.path.equals(path)) n++;
        return n;
    }

    static String shared(int id) {
        // All three btn flags are 1, and tests tap edit, publish and unpublish on this same row.
        return "{\"id\":\"" + id + "\",\"title\":\"桂枝汤" + id + "\",\"treat\":\"风寒\",\"auditFlag\":2,\"publishFlag\":2,"
                + "\"auditFlagName\":\"已通过\",\"labelName\":\"感冒\",\"usageCount\":\"7\",\"btn\":{\"btn_edit\":1,\"btn_publish\":1,\"btn_unpublish\":1}}";
    }

    static String record(int id) {
        // No score or evaluateSubmit fields, unlike the record in loggedIn().
        return "{\"id\":" + id + ",\"prescriptionId\":9,\"title\":\"六味地黄丸" + id + "\",\"ptype\":\"platform\",\"usageCount\":2}";
    }

    /** Starts type the way its caller does: the caller's static helper on a host activity, then the intent it built. */
    static <T extends Activity> T launch(Consumer<Activity> caller, Class<T> type) {
        // A bare FragmentActivity gives the static start helper something to start from. follow()
        // then takes the intent it queued.
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        caller.accept(host);
        return follow(host, type);
    }

    /** The activity of type that from started last, created from its intent. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        // The intent is taken off the queue, so each start can be followed only once, and a wrong
        // class fails before anything is built.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static View tab(FragmentActivity activity, Class<? extends Fragment> type) {
        // Returns the root view of the first fragment of the type among those the activity's
        // fragment manager holds, and fails if there is none.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment.getView();
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** A touch on view: the nearest view up the tree that takes clicks gets it. */
    static void tap(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        // Clicks bubble to the first ancestor with a listener. The loop assumes one exists up the
        // tree.
        view.performClick();
        // Work the click posted to the main looper runs before the test goes on.
        ShadowLooper.idleMainLooper();
    }

    /** A tap on the view id; ButterKnife takes the next tap only after the main looper ran. */
    static void click(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** Waits until a confirm dialog (util.ConfirmDialog) shows, and gives it. */
    static Dialog confirmDialog() {
        // A dialog only counts when it is showing and has the confirm layout's positive button, so
        // other dialogs are not taken for it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.util_confirm_positive) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Waits until a view with text shows, and gives it. */
    static View shown(View root, String text) {
        // find runs again after the wait and returns the same view while the tree is unchanged.
        waitFor(() -> find(root, text) != null);
        return find(root, text);
    }

    /** The shown view whose text is text, or null. */
    static View find(View view, String text) {
        // A view that is not VISIBLE hides its whole subtree, so hidden buttons and texts count as
        // absent.
        if (view == null || view.getVisibility() != View.VISIBLE) return null;
        // The whole text must equal text; a prefix such as "验方" does not match "验方(1)".
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            // Children are searched depth-first in order, and the first match wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
