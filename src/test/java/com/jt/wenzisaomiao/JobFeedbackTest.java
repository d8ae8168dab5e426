/*
 * Covers the feedback screens against the servers: one full thread from an empty list to a reply,
 * plus the error paths for an unregistered device and an unknown thread id. The text and type
 * helpers come from JobMyTest.
 */
package com.jt.wenzisaomiao;

import static com.jt.wenzisaomiao.JobMyTest.text;
import static com.jt.wenzisaomiao.JobMyTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.jt.wenzisaomiao.entity.FeedBackEntity;
import com.jt.wenzisaomiao.http.httputils.HttpReg;
import com.jt.wenzisaomiao.ui.FeedBackAddActivity;
import com.jt.wenzisaomiao.ui.FeedBackListActivity;
import com.jt.wenzisaomiao.ui.MyActivity;
import com.jt.wenzisaomiao.ui.UserFeedback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** 意见反馈; a thread the server refuses, the details of a thread it does not know. */
@RunWith(RobolectricTestRunner.class)
public class JobFeedbackTest {

    @Before
    public void setUp() throws Exception {
        AppRun.up();
    }

    private static String item(RecyclerView list, int i, int id) {
        // Reads the text of view id inside the list's i-th attached child, so i counts rows on
        // screen.
        return text(list.getChildAt(i), id);
    }

    @Test
    public void addsAThreadAndRepliesInIt() throws Exception {
        MyActivity my = JobMyTest.openMy();
        my.findViewById(R.id.ll_my_feedback).performClick();
        FeedBackListActivity threads = AppRun.next(my, FeedBackListActivity.class);
        // A fresh device has no threads, and the list screen reports this with a toast.
        AppRun.await("no threads", () -> "暂无反馈记录哦".equals(ShadowToast.getTextOfLatestToast()));
        threads.findViewById(R.id.tv_title_right_text).performClick();
        FeedBackAddActivity add = AppRun.next(threads, FeedBackAddActivity.class);
        // Submitting with both fields empty must produce the empty-field toast.
        AppRun.tap(add.findViewById(R.id.tv_feedback_add_ok), "标题或者内容不能为空");
        type(add, R.id.et_feedback_add_title, "识别不准");
        type(add, R.id.et_feedback_add_value, "手写字认不出");
        AppRun.tap(add.findViewById(R.id.tv_feedback_add_ok), "添加成功");
        // Success finishes the add screen. The list's onResume is then called directly through the
        // instrumentation, which is what makes it reload.
        assertTrue(add.isFinishing());

        // back on the list, which reloads
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(threads);
        RecyclerView list = threads.findViewById(R.id.rlv_feedback_list);
        AppRun.await("thread", () -> list.getChildCount() == 1);
        assertEquals("识别不准", item(list, 0, R.id.tv_feedback_item_title));
        assertEquals("手写字认不出", item(list, 0, R.id.tv_feedback_item_value));
        list.getChildAt(0).performClick();
        // Tapping the row opens the thread's details, which are titled with the thread's title.
        UserFeedback details = AppRun.next(threads, UserFeedback.class);
        assertEquals("识别不准", text(details, R.id.tv_title_text));
        RecyclerView talk = details.findViewById(R.id.rlv_user_feedback);
        // The thread's own content is the first entry in its details.
        AppRun.await("details", () -> talk.getChildCount() == 1);
        assertEquals("手写字认不出", item(talk, 0, R.id.tv_user_feedback_item_value));
        type(details, R.id.et_user_feedback, "拍清楚些也不行");
        details.findViewById(R.id.tv_user_feedback_send).performClick();
        AppRun.await("reply", () -> talk.getChildCount() == 2);
        assertEquals("拍清楚些也不行", item(talk, 1, R.id.tv_user_feedback_item_value));
        // The reply is appended as a second entry, under the name 我.
        assertEquals("我", item(talk, 1, R.id.tv_user_feedback_item_name));
    }

    @Test
    public void refusedThreadsAndUnknownDetailsReportTheError() throws Exception {
        // the server does not know this device yet and refuses the thread
        FeedBackAddActivity add = Robolectric.buildActivity(FeedBackAddActivity.class).setup().get();
        type(add, R.id.et_feedback_add_title, "识别不准");
        type(add, R.id.et_feedback_add_value, "手写字认不出");
        AppRun.tap(add.findViewById(R.id.tv_feedback_add_ok), "添加反馈失败");
        // A failed add leaves the screen open.
        assertFalse(add.isFinishing());

        // Register is given a null listener, so success shows only through HttpReg.user being
        // filled.
        HttpReg.Register(null);
        // the refresh that registration starts is done too, so that it can't land in a later test
        AppRun.await("registered", () -> HttpReg.user != null);
        String[] error = new String[1];
        // The server has no thread with id 999; only error records the message, and success is
        // ignored.
        HttpReg.FeedBackDetails("999", new HttpReg.HttpRegListner3() {
            @Override
            public void success(List<FeedBackEntity> list) {
            }

            @Override
            public void error(String code, String msg) {
                error[0] = msg;
            }
        });
        // The wait ends once error has been called; a call to success would leave the value null
        // and time out.
        AppRun.await("no such thread", () -> error[0] != null);
        assertEquals("获取反馈详情失败", error[0]);
    }
}
