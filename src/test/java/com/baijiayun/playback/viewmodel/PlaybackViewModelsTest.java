/*
 * Replays a recorded class served by ApiServerRule through a PBRoom and checks the order in which
 * its document and toolbox view models emit. An RxJava TestScheduler acts as the replay clock.
 * Every subscription appends a one-line summary to log, so one list comparison checks both the
 * content and the order across the two view models. The clock replaces the computation scheduler
 * before each test and is reset after it. replayTo advances the clock, then drains the main looper
 * so posted deliveries run.
 */
package com.baijiayun.playback.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baijiayun.playback.PBRoom;
import com.baijiayun.playback.bean.models.LPLiveGiftModel;
import com.baijiayun.playback.bean.roomOutline.RoomOutlineBean;
import com.baijiayun.videoplayer.PlaybackDocModels;
import com.nj.baijiayun.ApiServerRule;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class PlaybackViewModelsTest {
    /**
     * PBRoom reads this server's base URL from the api.base.url system property.
     */
    @ClassRule
    public static final ApiServerRule API = new ApiServerRule();
    /**
     * The replay's clock: the recorded class's time in milliseconds.
     */
    private final TestScheduler clock = new TestScheduler();
    /**
     * Summaries of every emission, in arrival order.
     */
    private final List<String> log = new ArrayList<>();

    @Before
    public void replayClock() {
        // Every request for the computation scheduler gets the test clock, so timers on it fire
        // only when the test advances it.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
    }

    @After
    public void resetClock() {
        // Restores the default schedulers, so later tests are not left on this clock.
        RxJavaPlugins.reset();
    }

    /**
     * advanceTimeTo is absolute: replayTo(8500) followed by replayTo(10_000) moves the clock on by
     * a further 1500 ms.
     */
    private void replayTo(long millis) {
        clock.advanceTimeTo(millis, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recordedClass_streamsItsDocumentsAndTools_inOrder_untilReleasedAndDestroyed() throws Exception {
        PBRoom room = new PBRoom(System.getProperty("api.base.url"), 1001);
        DocListVM docs = room.getDocListVM();
        docs.getObservableOfDocListChanged().subscribe(list -> {
            List<String> names = new ArrayList<>();
            for (PlaybackDocModels.DocItem doc : list) {
                names.add(doc.name);
            }
            log.add("docs " + names);
        });
        docs.getObservableOfPageChangeWithEvent().subscribe(doc -> log.add("page " + doc.name + " " + doc.page));
        docs.getObservableOfDocPageIndex().subscribe(index -> log.add("index " + index.docId + " " + index.page + "." + index.step));
        docs.getObservableOfDocUpdate().subscribe(ratio -> log.add("update " + ratio));
        docs.getObservableOfRoomOutline().subscribe(outline -> {
            for (RoomOutlineBean chapter : outline) {
                log.add("outline " + chapter.offset + " " + chapter.title + " " + chapter.docName + " " + chapter.page);
            }
        });
        ToolBoxVM tools = room.getToolBoxVM();
        tools.getObservableOfQuizStart().subscribe(quiz -> log.add("quiz start " + quiz.data.get("title").getAsString()));
        tools.getObservableOfQuizEnd().subscribe(quiz -> log.add("quiz end " + quiz.data.get("quiz_id").getAsString()));
        tools.getObservableOfAnswerStart().subscribe(answer -> log.add("answer start " + answer.options + " " + answer.duration));
        tools.getObservableOfAnswerEnd().subscribe(answer -> log.add("answer end " + answer.id));
        tools.getObservableOfGiftSend().subscribe(gifts -> {
            StringBuilder line = new StringBuilder("gifts");
            for (LPLiveGiftModel gift : gifts) {
                line.append(' ').append(gift.from).append(':').append(gift.gift).append('x').append(gift.count);
            }
            log.add(line.toString());
        });
        tools.getObservableOfQuestionQueue().subscribe(questions -> log.add("questions " + questions.get(0).from + ": " + questions.get(0).content));

        tools.start();
        // The class's messages load off the main thread; the first comes at time 0.
        ApiServerRule.idleUntil(() -> {
            // Due actions are fired at time 0 without advancing the clock, and polling repeats
            // until the first log entry appears.
            clock.triggerActions();
            return !log.isEmpty();
        });
        // By 8500 ms every expected entry has arrived in this exact order; a missing, extra or
        // reordered emission fails the check.
        replayTo(8500);
        assertEquals(List.of("docs [Whiteboard, Limits.pptx]",
                "page Limits.pptx 1", "index d1 1.0",
                "update 1.5",
                "quiz start Limits quiz",
                "answer start [A, B, C] 30",
                "outline 0 Definition Limits.pptx 0", "outline 9000 Limits at infinity Limits.pptx 3",
                "gifts Lin:flowerx1",
                "page Limits.pptx 2", "index d1 2.1",
                "questions Lin: Why is 0/0 undefined?",
                "gifts Lin:flowerx1 Mei:cakex2",
                "answer end a1",
                "quiz end q1",
                "docs [Whiteboard, Limits.pptx, Exercises.pdf]"), log);
        // The second list model has moved to page 2, matching the last page event in the log.
        assertEquals(2, docs.getListModels().get(1).page);
        assertTrue(docs.isContainH5PPTDoc());

        // After release and destroy, replaying on to 10000 ms must not add a single entry to the
        // log.
        docs.release();
        tools.destroy();
        int before = log.size();
        replayTo(10_000);
        assertEquals(before, log.size());
    }
}
