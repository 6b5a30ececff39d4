/*
 * Exercises static helpers from module_public under Robolectric: formatting date ranges from epoch
 * seconds, parsing ratios and numbers, the RetryWithDelay retry policy, and building drawables
 * from SVG text. pixel renders a drawable into a bitmap the size of its bounds so colours can be
 * read at chosen points. The retry test replaces RxJava's computation scheduler with a
 * TestScheduler so virtual time drives the delays, and resets the plugins afterwards.
 */
package com.nj.baijiayun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.nj.baijiayun.module_public.helper.DateRangeFormatter;
import com.nj.baijiayun.module_public.helper.NumericStringHolder;
import com.nj.baijiayun.module_public.helper.RatioFormatter;
import com.nj.baijiayun.module_public.helper.RetryWithDelay;
import com.nj.baijiayun.module_public.helper.SvgDrawableFactory;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpersTest {
    @ClassRule
    public static final ApiServerRule API = new ApiServerRule();

    @Test
    public void dateRangesByDayAndYear() {
        // Pinning the default zone to UTC fixes the wall-clock times the expected strings show.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // The two values are 9000 seconds apart, 2.5 hours on one day, so the date is shown once
        // followed by both times: 08:00 - 10:30.
        assertEquals("2020年03月05日08:00 - 10:30", DateRangeFormatter.formatDateRange(1583395200, 1583404200));
        // Ends on different days within one year give month and day only, with neither times nor
        // year.
        assertEquals("03月05日 - 04月01日", DateRangeFormatter.formatDateRange(1583395200, 1585731600));
        // Ends in different years show full date and time on both sides; the slashed form with
        // these flags shows only the two dates.
        assertEquals("2019年12月31日08:00 - 2020年01月02日09:00", DateRangeFormatter.formatDateRange(1577779200, 1577955600));
        assertEquals("2019/12/31 - 2020/01/02", DateRangeFormatter.formatDateRangeSlashed(1577779200, 1577955600, false, true));
        Calendar now = Calendar.getInstance();
        // A same-day range in the current year drops the year from the output.
        now.set(now.get(Calendar.YEAR), Calendar.JANUARY, 2, 8, 0, 0);
        long start = now.getTimeInMillis() / 1000;
        assertEquals("01月02日08:00 - 09:00", DateRangeFormatter.formatDateRange(start, start + 3600));
        // A zero start, or a start equal to the end, gives "--".
        assertEquals("--", DateRangeFormatter.formatDateRange(0, start));
        assertEquals("--", DateRangeFormatter.formatDateRange(start, start));
    }

    @Test
    public void ratiosAndNumbersFromText() {
        // Input is in hundredths: 5 becomes 0.05 and 1205 becomes 12.05, while a negative input
        // gives 0.00.
        assertEquals("0.05", RatioFormatter.formatRatio(5));
        assertEquals("12.05", RatioFormatter.formatRatio(1205));
        assertEquals("0.00", RatioFormatter.formatRatio(-3));
        // The trimmed form drops a zero fraction, so 1200 gives 12; the string form parses "1250"
        // and formats it as 12.50.
        assertEquals("12", RatioFormatter.formatRatioTrimmed(1200));
        assertEquals("12.50", RatioFormatter.formatRatioString("1250"));
        // parseRatio accepts only whole-number text, so a decimal throws NumberFormatException.
        assertThrows(NumberFormatException.class, () -> RatioFormatter.parseRatio("12.5"));
        NumericStringHolder holder = new NumericStringHolder();
        holder.setText("42");
        assertEquals(42, holder.parseNumber());
        holder.setText("4x2");
        // Text that is not a whole number parses as 0 instead of throwing.
        assertEquals(0, holder.parseNumber());
    }

    @Test
    public void retriesFiveTimesTwoSecondsApart() {
        TestScheduler time = new TestScheduler();
        // The delays RetryWithDelay schedules run on the computation scheduler, so they now
        // advance only when this virtual clock is moved.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> time);
        try {
            AtomicInteger subscriptions = new AtomicInteger();
            TestObserver<Object> observer = Observable.error(new Exception("down"))
                    .doOnSubscribe(d -> subscriptions.incrementAndGet())
                    .retryWhen(new RetryWithDelay())
                    .test();
            // There is no resubscription before 2000 ms: one subscription at 1999 ms, two at 2000
            // ms. Eight more seconds cover four further 2-second waits, giving six subscriptions
            // in all, after which the original error passes through.
            time.advanceTimeBy(1999, TimeUnit.MILLISECONDS);
            assertEquals(1, subscriptions.get());
            time.advanceTimeBy(1, TimeUnit.MILLISECONDS);
            assertEquals(2, subscriptions.get());
            time.advanceTimeBy(8, TimeUnit.SECONDS);
            assertEquals(6, subscriptions.get());
            observer.assertErrorMessage("down");
        } finally {
            // reset puts every RxJava plugin handler back so later tests use real schedulers.
            RxJavaPlugins.reset();
        }
    }

    /**
     * Draws the drawable into a fresh ARGB bitmap matching its bounds and returns the colour at
     * one point, or 0 where nothing was painted.
     */
    private static int pixel(Drawable drawable, int x, int y) {
        Rect bounds = drawable.getBounds();
        Bitmap bitmap = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    @Test
    public void svgTextBecomesADrawableInTheColour() {
        String left = "<svg xmlns='http://www.w3.org/2000/svg' width='24' height='12' viewBox='0 0 24 12'><path d='M0 0h12v12H0z'/></svg>";
        String right = left.replace("M0 0", "M12 0");
        // Bounds height is the size times the factor, 24 × 2 = 48, and the width keeps the
        // viewBox's ratio, 24/12 × 48 = 96. The filled left half shows the colour at x 20, while
        // the empty right half reads 0 at x 76.
        Drawable drawable = SvgDrawableFactory.createSvgDrawable(left, 0xFF0000FF, 24, false, 2f);
        assertEquals(new Rect(0, 0, 96, 48), drawable.getBounds());
        assertEquals(0xFF0000FF, pixel(drawable, 20, 24));
        assertEquals(0, pixel(drawable, 76, 24));
        // Moving the square to the right half moves the colour with it, so the path is really
        // drawn and not just filled.
        assertEquals(0xFF0000FF, pixel(SvgDrawableFactory.createSvgDrawable(right, 0xFF0000FF, 24, false, 2f), 76, 24));
    }

    @Test
    public void anSvgAtAnotherSizeAndColourIsDrawnAnew() {
        String square = "<svg xmlns='http://www.w3.org/2000/svg' width='12' height='12' viewBox='0 0 12 12'><path d='M0 0h12v12H0z'/></svg>";
        assertEquals(new Rect(0, 0, 48, 48), SvgDrawableFactory.createSvgDrawable(square, 0xFF0000FF, 24, false, 2f).getBounds());
        // A different size and colour give a new drawable: 25 × 2 = 50 pixels square, filled with
        // the new colour.
        Drawable larger = SvgDrawableFactory.createSvgDrawable(square, 0xFF0000FE, 25, false, 2f);
        assertEquals(new Rect(0, 0, 50, 50), larger.getBounds());
        assertEquals(0xFF0000FE, pixel(larger, 25, 25));
    }
}
