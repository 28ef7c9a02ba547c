/*
 * Exercises the AI tab of NavigationActivity under Robolectric, with TestBackend running, user 1
 * signed in, and microphone, camera and storage permissions granted before any activity is built.
 * Every test enters through open or start, which tap the AI tab and wait for a single hint row
 * plus children in both bottom lists. Helpers then type, send, tap rows and read the last chat
 * row. Assertions match answers of the form "AI对话：关于「question」的回答", with suffixes for attachments,
 * functions and data sources. KeyboardFrame fakes a soft keyboard by shortening the content
 * frame's visible display frame.
 */
package com.example.infoxmed_android.fragment;

import static com.example.infoxmed_android.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ContentFrameLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.TestBackend;
import com.example.infoxmed_android.activity.NavigationActivity;
import com.example.infoxmed_android.activity.home.chat.SmartAssistantMenuActivity;
import com.example.infoxmed_android.adapter.home.chat.RecyclerviewChatAdapter;
import com.example.infoxmed_android.adapter.home.chat.holder.FromUserMsgHintViewHolder;
import com.example.infoxmed_android.manager.chat.AiChatJumpManager;
import com.example.infoxmed_android.weight.edittext.NewAgentChatEditTextBottomView;
import com.yf.module_data.home.ai.AiChartMessageBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

/** The AI tab of NavigationActivity against the backend stand-in, signed in as user 1. */
@RunWith(RobolectricTestRunner.class)
public class AiScreenTest {

    /**
     * Replaced on every start, so after the menu test it refers to the NavigationActivity started
     * from the menu's intent.
     */
    private NavigationActivity activity;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.signIn(1);
        // Permissions are granted before open so the voice, camera and file paths skip their
        // prompts; one test denies RECORD_AUDIO again afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        TestBackend.stop();
    }

    /** Starts the app (with an agent's functionId, or -1 for none) and taps the AI tab. */
    private void open(int functionId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class);
        // Any negative id leaves the extra out; the tests use 6 for a data-source agent and 2 for
        // a calling agent.
        if (functionId >= 0) intent.putExtra(AiChatJumpManager.FUNCTION_ID, functionId);
        start(intent);
    }

    private void start(Intent intent) {
        activity = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
        click(R.id.rb_ai);
        // The chat list counts only its hint row at this point, and both lists must have laid out
        // at least one child before rows can be tapped.
        await(() -> rows().getAdapter().getItemCount() == 1 && list(R.id.bottomRecyclerView).getChildCount() > 0
                && list(R.id.assistantRecyclerView).getChildCount() > 0);
    }

    private <T extends View> T v(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    private void click(int id) {
        v(id).performClick();
        // Idling runs work the click posted; send skips this, so its answer only arrives while a
        // later await or idle runs the looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView list(int id) {
        return v(id);
    }

    private RecyclerView rows() {
        return v(R.id.recyclerviewChat);
    }

    private String lastRow() {
        RecyclerView rows = rows();
        // Assumes the last row's item view is itself a TextView and is laid out;
        // findViewHolderForAdapterPosition returns null otherwise.
        return ((TextView) rows.findViewHolderForAdapterPosition(rows.getAdapter().getItemCount() - 1).itemView).getText().toString();
    }

    private void tap(int listId, int position) {
        list(listId).findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps send (or stop) past the double-click guard; an answer lands only when the looper runs. */
    private void send() throws InterruptedException {
        // 501 ms is one millisecond past the 500 ms guard, so consecutive sends each count as a
        // tap.
        Thread.sleep(501);
        v(R.id.iv_send).performClick();
    }

    /** Types a question, sends it and waits for its answer. */
    private String ask(String question) throws InterruptedException {
        // The question and its answer each add a row, so the wait is for two more than before
        // sending.
        int count = rows().getAdapter().getItemCount();
        ((EditText) v(R.id.editText)).setText(question);
        send();
        await(() -> rows().getAdapter().getItemCount() == count + 2);
        return lastRow();
    }

    @Test
    public void hintRowShowsTheAgent() {
        open(-1);
        assertEquals("嗨! 我是AI对话", text(R.id.tv_agent_hint_title));
        assertEquals("有问题尽管问我，我会尽力解答", text(R.id.tv_agent_hint_desc));
        assertEquals(View.GONE, v(R.id.ll_child_hint).getVisibility());
        assertEquals(View.GONE, v(R.id.tv_pdf_title).getVisibility());
    }

    @Test
    public void sendShowsTheAnswerAndPauseDropsIt() throws Exception {
        open(-1);
        // An empty box shows an empty-input toast and adds no row.
        send();
        assertEquals("请输入内容", TestBackend.toastText());
        assertEquals("AI对话：关于「你好」的回答", ask("你好"));
        ((EditText) v(R.id.editText)).setText("慢问题");
        send();
        send();
        assertEquals("AI对话：关于「快问题」的回答", ask("快问题"));
        assertEquals(6, rows().getAdapter().getItemCount());
    }

    @Test
    public void deepThinkingGoesWithTheQuestionAndCannotBeStopped() throws Exception {
        open(-1);
        // Deep thinking must mark the answer; while that answer is pending, the stop tap is
        // refused with a toast.
        click(R.id.tv_deepseek);
        assertTrue(ask("头痛").contains("深度思考后"));
        ((EditText) v(R.id.editText)).setText("发热");
        send();
        send();
        assertEquals("思考中不能停止", TestBackend.toastText());
    }

    /** + → 文件 → the system picker answers with a file. */
    private File chooseFile() throws Exception {
        click(R.id.iv_attachments);
        assertEquals(View.VISIBLE, v(R.id.attachmentLinearLayout).getVisibility());
        click(R.id.tv_file);
        File file = File.createTempFile("guide", ".pdf");
        Files.write(file.toPath(), "%PDF".getBytes());
        // The file picker was started for result; the shadow answers it with RESULT_OK and the
        // temp file's URI.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return file;
    }

    /** The chosen file is uploaded and parsed. */
    private void pickFile(NewAgentChatEditTextBottomView bar) throws Exception {
        assertEquals(chooseFile().getName(), text(R.id.tv_file_name));
        // The upload finishes asynchronously; once the flag is set, the file shows a parsing state
        // and bottomRelativeLayout is hidden.
        await(() -> bar.isUploadattachment);
        assertEquals("解析中…", text(R.id.tv_file_state));
        assertEquals(View.GONE, v(R.id.bottomRelativeLayout).getVisibility());
    }

    @Test
    public void attachmentIsUploadedSentAndDeleted() throws Exception {
        open(-1);
        NewAgentChatEditTextBottomView bar = v(R.id.customAiEditTextView);
        pickFile(bar);
        // Deep thinking cannot be switched on while a file is attached.
        click(R.id.tv_deepseek);
        assertEquals("请先删除文件再开启深度思考模式", TestBackend.toastText());
        assertTrue(ask("总结").matches("AI对话：关于「总结」的回答；附件：http.*guide.*\\.pdf"));
        // A second file is picked and deleted, which must empty frameLayout, clear the flag and
        // show bottomRelativeLayout again.
        pickFile(bar);
        click(R.id.tv_delete);
        assertEquals(0, ((ViewGroup) bar.findViewById(R.id.frameLayout)).getChildCount());
        assertFalse(bar.isUploadattachment);
        assertEquals(View.VISIBLE, v(R.id.bottomRelativeLayout).getVisibility());
    }

    @Test
    public void failedUploadRemovesTheAttachment() throws Exception {
        open(-1);
        // With tokens cleared the upload is rejected, so the attachment view is removed and the
        // server's message toasted; the following send still counts as empty input.
        TestBackend.server.tokens.clear();
        chooseFile();
        ViewGroup attachment = v(R.id.customAiEditTextView).findViewById(R.id.frameLayout);
        await(() -> attachment.getChildCount() == 0);
        assertEquals("请先登录", TestBackend.toastText());
        send();
        assertEquals("请输入内容", TestBackend.toastText());
    }

    @Test
    public void voiceResultLandsInTheBoxAndReleasingOutsideCancels() {
        open(-1);
        // iv_speak swaps the text box for the hold-to-talk view.
        click(R.id.iv_speak);
        View speak = v(R.id.tv_speak);
        touch(speak, MotionEvent.ACTION_DOWN, 10);
        assertEquals("松开发送，上移取消", text(R.id.tv_voice_hint));
        touch(speak, MotionEvent.ACTION_UP, 10);
        // Two recognition results arrive in turn and are appended into the box in that order, and
        // the box is shown again.
        for (String part : new String[]{"头痛", "怎么办"}) {
            Bundle results = new Bundle();
            results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(part)));
            shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        }
        assertEquals("头痛怎么办", text(R.id.editText));
        assertEquals(View.VISIBLE, v(R.id.editText).getVisibility());

        click(R.id.iv_speak);
        touch(speak, MotionEvent.ACTION_DOWN, 10);
        // Moving to y -2000, far above the view, switches the hint to cancel; releasing there
        // keeps hold-to-talk showing and the box hidden.
        touch(speak, MotionEvent.ACTION_MOVE, -2000);
        assertEquals("松开手指，取消发送", text(R.id.tv_voice_hint));
        touch(speak, MotionEvent.ACTION_UP, -2000);
        assertEquals(View.VISIBLE, speak.getVisibility());
        assertEquals(View.GONE, v(R.id.editText).getVisibility());
    }

    @Test
    public void voiceWithoutTheMicrophoneExplainsThenAsks() {
        // Denied before open; touching hold-to-talk shows the explanation dialog, and its OK
        // starts a permission request whose first name is RECORD_AUDIO.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        open(-1);
        click(R.id.iv_speak);
        touch(v(R.id.tv_speak), MotionEvent.ACTION_DOWN, 10);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        assertEquals(Manifest.permission.RECORD_AUDIO, request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);
    }

    private void touch(View view, int action, float y) {
        // Down time and event time are both now, x is fixed at 10, only y varies, and meta state
        // is 0.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void threeLinesShowTheOpenIconAndThePopupSends() {
        open(-1);
        ((EditText) v(R.id.editText)).setText("一\n二\n三");
        assertEquals(View.VISIBLE, v(R.id.imageviewOpen).getVisibility());
        click(R.id.imageviewOpen);
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_open_send).performClick();
        await(() -> rows().getAdapter().getItemCount() == 3);
        assertEquals("AI对话：关于「一\n二\n三」的回答", lastRow());
    }

    @Test
    public void bottomFunctionsGoWithTheQuestion() throws Exception {
        open(-1);
        // The function at position 1 is appended to the question. Position 2 adds none, and
        // neither does tapping position 0 twice.
        tap(R.id.assistantRecyclerView, 1);
        assertTrue(ask("问").endsWith("；功能：最新指南"));
        tap(R.id.assistantRecyclerView, 2);
        assertFalse(ask("问").contains("功能"));
        tap(R.id.assistantRecyclerView, 0);
        tap(R.id.assistantRecyclerView, 0);
        assertFalse(ask("问").contains("功能"));
    }

    @Test
    public void recentAssistantsOpenTheMenuAndAnAssistantItsHint() {
        open(-1);
        RecyclerView recent = list(R.id.bottomRecyclerView);
        // The last recent-assistant item opens the assistant menu, which is built from the intent;
        // once its 7 rows are shown, position 5 starts a new NavigationActivity through start.
        tap(R.id.bottomRecyclerView, recent.getAdapter().getItemCount() - 1);
        Intent menuIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SmartAssistantMenuActivity.class.getName(), menuIntent.getComponent().getClassName());
        SmartAssistantMenuActivity menu = Robolectric.buildActivity(SmartAssistantMenuActivity.class, menuIntent).setup().get();
        RecyclerView all = menu.findViewById(R.id.recyclerView);
        await(() -> all.getChildCount() == 7);
        all.findViewHolderForAdapterPosition(5).itemView.performClick();
        start(shadowOf(menu).getNextStartedActivity());
        assertEquals("HI，我是写作助手", text(R.id.tv_content_title));
        assertEquals("帮你写病历、科普和论文", text(R.id.tv_content));
        assertEquals("试试：写一份入院记录", text(R.id.tv_copy_writing));
        assertEquals(View.GONE, v(R.id.ll_agent_hint).getVisibility());
    }

    @Test
    public void eachHintHolderShowsItsOwnMessage() {
        open(-1);
        RecyclerviewChatAdapter adapter = (RecyclerviewChatAdapter) rows().getAdapter();
        // Two hint holders are created before the older one is bound, so the checks show each
        // holder writes to its own views. Text after "$" must fill tv_copy_writing with the PDF
        // title shown, while a message without "$" (id 5) hides both.
        RecyclerView.ViewHolder older = adapter.onCreateViewHolder(rows(), AiChartMessageBean.TYPE_HINT);
        adapter.onCreateViewHolder(rows(), AiChartMessageBean.TYPE_HINT);
        View hint = older.itemView;
        FromUserMsgHintViewHolder.fromMsgUserHintLayout((FromUserMsgHintViewHolder) older, new AiChartMessageBean(AiChartMessageBean.TYPE_HINT, 113, "文献解读", "读文献$试试：上传一篇PDF", null), 0);
        assertEquals("试试：上传一篇PDF", ((TextView) hint.findViewById(R.id.tv_copy_writing)).getText().toString());
        assertEquals(View.VISIBLE, hint.findViewById(R.id.tv_copy_writing).getVisibility());
        assertEquals(View.VISIBLE, hint.findViewById(R.id.tv_pdf_title).getVisibility());
        FromUserMsgHintViewHolder.fromMsgUserHintLayout((FromUserMsgHintViewHolder) older, new AiChartMessageBean(AiChartMessageBean.TYPE_HINT, 5, "写作助手", "帮你写", null), 0);
        assertEquals(View.GONE, hint.findViewById(R.id.tv_copy_writing).getVisibility());
        assertEquals(View.GONE, hint.findViewById(R.id.tv_pdf_title).getVisibility());
    }

    @Test
    public void dataSourcePopupRefreshesTheGroupAndGoesWithTheQuestion() throws Exception {
        // Agent 6 hides attachments and shows the data-source group, starting with "全部数据源".
        // Checking sources 0 and 2 and confirming must refresh the group and append both names to
        // the question.
        open(6);
        assertEquals("嗨! 我是循证智能体", text(R.id.tv_agent_hint_title));
        assertEquals(View.GONE, v(R.id.iv_attachments).getVisibility());
        ViewGroup group = (ViewGroup) ((ViewGroup) v(R.id.customImageGroupView)).getChildAt(0);
        assertEquals("全部数据源", ((TextView) group.getChildAt(0)).getText().toString());
        click(R.id.customImageGroupView);
        ViewGroup sources = ShadowDialog.getLatestDialog().findViewById(R.id.ll_data);
        ((CheckBox) sources.getChildAt(0)).setChecked(true);
        ((CheckBox) sources.getChildAt(2)).setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals("药品说明书", ((TextView) group.getChildAt(1)).getText().toString());
        assertTrue(ask("问").endsWith("；数据源：临床指南,药品说明书"));
    }

    @Test
    public void callOpensTheDialer() throws Exception {
        // For agent 2 even an empty send starts a tel: intent, and the phone item in the
        // attachment panel starts ACTION_DIAL with the same number.
        open(2);
        send();
        assertEquals("tel:4001234567", shadowOf(activity).getNextStartedActivity().getDataString());
        click(R.id.iv_attachments);
        click(R.id.tv_phone);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());
    }

    @Test
    @Config(shadows = KeyboardFrame.class)
    public void keyboardLiftsTheBarAndMovesSendUnderTheText() {
        open(-1);
        ((EditText) v(R.id.editText)).setText("你好");
        View bar = v(R.id.customAiEditTextView);
        // A 300 px keyboard must lift the bar, put send below the text and hide speak. 400 px
        // lifts the bar exactly 100 more, and 0 returns it to translation 0 with speak visible
        // again.
        keyboard(300);
        float lifted = bar.getTranslationY();
        assertTrue(lifted < 0);
        assertEquals(R.id.editText, ((RelativeLayout.LayoutParams) v(R.id.iv_send).getLayoutParams()).getRule(RelativeLayout.BELOW));
        assertEquals(View.GONE, v(R.id.iv_speak).getVisibility());
        keyboard(400);
        assertEquals(lifted - 100, bar.getTranslationY(), 0);
        keyboard(0);
        assertEquals(0, bar.getTranslationY(), 0);
        assertEquals(View.VISIBLE, v(R.id.iv_speak).getVisibility());
    }

    @Test
    @Config(shadows = KeyboardFrame.class)
    public void keyboardKeepsStopWhileAnswering() throws Exception {
        // The latch holds the chat route's reply until countDown, so the keyboard opens while an
        // answer is pending; releasing it at the end lets the held request finish before tearDown.
        CountDownLatch answer = new CountDownLatch(1);
        TestBackend.server.route("ai/chat", TestBackend.heldUntil(answer, "答"));
        open(-1);
        ((EditText) v(R.id.editText)).setText("你好");
        send();
        keyboard(300);
        assertEquals(View.VISIBLE, v(R.id.iv_send).getVisibility());
        answer.countDown();
    }

    /** A layout pass with the window's visible frame short of the screen by the keyboard's height. */
    private void keyboard(int height) {
        // The shadow reads this static height; requesting layout on the decor view and idling runs
        // the layout pass whose listeners read the visible frame.
        KeyboardFrame.height = height;
        activity.getWindow().getDecorView().requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The soft keyboard: the window's visible frame ends at its top (on the activity's content frame). */
    @Implements(ContentFrameLayout.class)
    public static class KeyboardFrame extends ShadowViewGroup {
        /**
         * Static, so the value set by keyboard carries across shadow instances; the shadow is
         * installed only on tests annotated with this config.
         */
        static int height;

        @Implementation
        @Override
        protected void getWindowVisibleDisplayFrame(Rect rect) {
            // The real frame is filled first, then its bottom raised by the height, e.g. 300 px
            // for keyboard(300).
            super.getWindowVisibleDisplayFrame(rect);
            rect.bottom -= height;
        }
    }
}
