/*
 * A square countdown dial for an order: a filled circle with a rim, an arc that grows as time runs
 * out, and centered count and label text. updateTimer reads the order's expected, dispatch and
 * accepted times and computes the minutes left. It then fires the listener's threshold and time-up
 * callbacks and sets the texts and the arc angle. After start or startRefreshing, tick repeats
 * this every 60 s until pause. setOrder, setRefreshTime and setOnTimerWidgetListener must all be
 * called before the first tick, because updateTimer reads all three. Geometry is rebuilt in
 * onSizeChanged, and the padding getters return the values computed there.
 */
package com.dorveza.dravevan.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.dorveza.dravevan.R;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.helpers.AppUtils;

public class TimerWidget extends View {
    Order order;
    /**
     * Minutes left from the last updateTimer, or the order's accepted time as is when that time is
     * set.
     */
    protected long remainingTime;
    private int viewHeight = 0;
    private int viewWidth = 0;

    private int radius = 100;
    private int circleRadius = 80;
    private int barLength = 60;
    private int barWidth = 15;
    private int rimWidth = 15;
    private int textSize = 20;
    private int labelTextSize = 20;
    private float glowWidth = 0;

    /**
     * Padding used for layout. It is the padding getters' value plus half the slack needed to
     * center a square, and the overridden getters return these fields.
     */
    private int paddingTopValue = 0;
    private int paddingBottomValue = 0;
    private int paddingLeftValue = 0;
    private int paddingRightValue = 0;

    private int barColor = -1442840576;
    private int glowColor = -1442840576;
    private int circleColor = 0;
    private int rimColor = -1428300323;
    private int textColor = Color.BLACK;
    private int labelColor = Color.BLACK;

    private Paint barPaint = new Paint();
    private Paint circlePaint = new Paint();
    private Paint rimPaint = new Paint();
    private Paint textPaint = new Paint();
    private Paint labelPaint = new Paint();
    private Paint glowPaint = new Paint();


    /**
     * The square that every arc is drawn in, inset by barWidth inside the padded area.
     */
    private RectF circleBounds = new RectF();

    /**
     * Handler that redraws the view
     */
    private Handler invalidateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            TimerWidget.this.invalidate();
        }
    };

    /**
     * The arc sweep in degrees, from 0 when no time has passed up to 360.
     */
    int progress = 0;
    /**
     * updateTimer calls onTrackButtonActive when the remaining minutes are positive and at or
     * below this value.
     */
    private long trackButtonThreshold;
    private OnTimerWidgetListener timerListener;
    /**
     * Defaults shown until the attributes or updateTimer replace them.
     */
    private String countText = "20";
    private String labelText = "MIN Left";


    public interface OnTimerWidgetListener {
        void onTrackButtonActive();

        void onTimeUp();
    }

    public TimerWidget(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // applyAttributes recycles this array once it has read the values.
        applyAttributes(context.obtainStyledAttributes(attributeSet, R.styleable.TimerWidget));
    }

    @Override
    protected void onMeasure(int i, int j) {
        // Forces a square: the smaller padded side plus padding. The getters read the computed
        // fields, which are 0 before the first onSizeChanged, so 300x200 measures 200x200.
        super.onMeasure(i, j);
        int parentWidth = getMeasuredWidth();
        int parentHeight = getMeasuredHeight();
        int minSize = Math.min(parentWidth - getPaddingLeft() - getPaddingRight(),
                parentHeight - getPaddingTop() - getPaddingBottom());
        setMeasuredDimension(getPaddingLeft() + minSize + getPaddingRight(),
                getPaddingTop() + minSize + getPaddingBottom());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // Layout is computed before the paints so that both reflect the new size before the
        // redraw.
        computeLayout();
        initPaints();
        invalidate();
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    private void initPaints() {
        barPaint.setColor(barColor);
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth((float) barWidth);

        rimPaint.setColor(rimColor);
        rimPaint.setAntiAlias(true);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth((float) rimWidth);

        circlePaint.setColor(circleColor);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);

        textPaint.setColor(textColor);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize((float) textSize);
        textPaint.setTypeface(FontCache.getSourceSansSemibold(getContext()));

        labelPaint.setColor(labelColor);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize((float) labelTextSize);
        labelPaint.setTypeface(FontCache.getSourceSansRegular(getContext()));


        glowPaint.setColor(glowColor);
        glowPaint.setAntiAlias(true);
        glowPaint.setStyle(Paint.Style.STROKE);
        glowPaint.setStrokeWidth(glowWidth);
    }

    private void computeLayout() {
        // Centers a square in the view. Starting from zero padding, 300x200 gives 50 left and
        // right and 0 top and bottom. With barWidth 15, circleBounds is then 65..235 by 15..185, a
        // 170 px square.
        int minValue = Math.min(viewWidth, viewHeight);

        int horizontalPadding = viewWidth - minValue;
        int verticalPadding = viewHeight - minValue;

        paddingTopValue = getPaddingTop() + verticalPadding / 2;
        paddingBottomValue = getPaddingBottom() + verticalPadding / 2;

        paddingLeftValue = getPaddingLeft() + horizontalPadding / 2;
        paddingRightValue = getPaddingRight() + horizontalPadding / 2;

        int width = getWidth();
        int height = getHeight();

        circleBounds = new RectF(paddingLeftValue + barWidth,
                paddingTopValue + barWidth,
                width - paddingRightValue - barWidth,
                height - paddingBottomValue - barWidth);

        // In that example radius is (300 - 50 - 15) / 2 = 117 and circleRadius is 103. onDraw uses
        // only circleBounds; circleRadius is exposed through its getter.
        radius = (width - paddingRightValue - barWidth) / 2;
        circleRadius = radius - barWidth + 1;
    }

    private void applyAttributes(TypedArray attributes) {

        // Each value falls back to the field's current default when the attribute is absent, and
        // dimensions are truncated to whole pixels. The progress attribute feeds barLength, not
        // the progress field.
        barWidth = (int) attributes.getDimension(R.styleable.TimerWidget_barWidth, barWidth);
        rimWidth = (int) attributes.getDimension(R.styleable.TimerWidget_rimWidth, rimWidth);

        barColor = attributes.getColor(R.styleable.TimerWidget_barColor, barColor);
        barLength = (int) attributes.getDimension(R.styleable.TimerWidget_progress, barLength);

        textSize = (int) attributes.getDimension(R.styleable.TimerWidget_textSize, textSize);
        textColor = attributes.getColor(R.styleable.TimerWidget_textColor, textColor);

        labelTextSize = (int) attributes.getDimension(R.styleable.TimerWidget_labelSize, labelTextSize);
        labelColor = attributes.getColor(R.styleable.TimerWidget_labelColor, labelColor);


        // The texts are replaced only when given, so the defaults survive otherwise.
        if (attributes.hasValue(R.styleable.TimerWidget_countText)) {
            setCountText(attributes.getString(R.styleable.TimerWidget_countText));
        }
        if (attributes.hasValue(R.styleable.TimerWidget_labelText)) {
            setLabelText(attributes.getString(R.styleable.TimerWidget_labelText));
        }

        rimColor = attributes.getColor(R.styleable.TimerWidget_rimColor, rimColor);
        circleColor = attributes.getColor(R.styleable.TimerWidget_circleColor, circleColor);

        glowColor = attributes.getColor(R.styleable.TimerWidget_glowColor, glowColor);
        glowWidth = attributes.getDimension(R.styleable.TimerWidget_glowWidth, glowWidth);
        attributes.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A start of 360 equals 0, and a 360 sweep is a full circle. The fill paint draws the disc
        // and the stroke paint draws the rim on its edge.
        canvas.drawArc(circleBounds, 360, 360, false, circlePaint);
        canvas.drawArc(circleBounds, 360, 360, false, rimPaint);
        // The negative sweep runs counter-clockwise from the top (-90 degrees). For example,
        // progress 90 covers the top-left quarter.
        canvas.drawArc(circleBounds, -90, -progress, false, barPaint);
        float descent = textPaint.descent();
        float ascent = textPaint.ascent();
        float diff = descent - ascent;
        // ascent is negative, so diff is the full line height and this is the offset that centers
        // a line on y. Ascent -20 and descent 5 give 7.5: the count sits at center + 3.75 and the
        // label at center + 11.25.
        float textOffsetY = diff / 2 - descent;
        float textOffsetX = textPaint.measureText(countText) / 2;

        float labelOffsetX = labelPaint.measureText(labelText) / 2;
        canvas.drawText(countText, getWidth() / 2 - textOffsetX, getHeight() / 2 + textOffsetY / 2, textPaint);

        canvas.drawText(labelText, getWidth() / 2 - labelOffsetX, getHeight() / 2 + 3 * textOffsetY / 2, labelPaint);
    }

    private Handler timerHandler = new Handler();
    /**
     * Rounding step in milliseconds. updateTimer uses refreshTime / 60000 as a whole-minute step,
     * so it must be at least 60000.
     */
    private int refreshTime;


    private final Runnable refreshRunnable = new Runnable() {
        public void run() {
            tick();
        }
    };

    public void setRefreshTime(int refreshTime) {
        this.refreshTime = refreshTime;
    }

    /**
     * Guards startRefreshing so that repeated calls start only one tick loop.
     */
    private boolean started;

    public void pause() {
        // Removes the pending tick and dims the view to half opacity.
        timerHandler.removeCallbacks(refreshRunnable);
        TimerWidget.this.setAlpha(0.5f);
    }

    public void setProgress(int i) {
        this.progress = i;
        // The redraw goes through invalidateHandler instead of calling invalidate directly.
        invalidateHandler.sendEmptyMessage(0);
    }

    public int getProgress() {
        return this.progress;
    }

    public long getRemainingTime() {
        return remainingTime;
    }

    public void setTrackButtonActiveTimeInterval(long activeTimeInMinutes) {
        this.trackButtonThreshold = activeTimeInMinutes;
    }

    public void updateTimer() {
        // Missing timestamps count as 0. Both values are used as seconds.
        Long expectedTimeInSeconds = order.getExpectedTimestamp() == null ? 0 : order.getExpectedTimestamp();
        Long dispatchTime = order.getDispatchTime() == null ? 0 : order.getDispatchTime();

        //To set the maximum of Progressbar we need to consider rounded values of these times to maintain consistency
        long partialMinutes = expectedTimeInSeconds - dispatchTime;
        // The total span in minutes, rounded up: 1500 s gives 25 and 1510 s gives 26. A zero span
        // becomes 1, which avoids dividing by zero below.
        long minutes = (long) Math.ceil(partialMinutes / 60f);
        //if both expected and dispatch time are the same, use 1 as the maximum minutes
        minutes = minutes == 0 ? 1 : minutes;
        long nowInSeconds = AppUtils.getServerTimeMillis() / 1000;

        // When an accepted time is present it replaces the countdown from now and is used as the
        // remaining value directly.
        if (order.getAcceptedTime() != null) {
            remainingTime = order.getAcceptedTime();
        } else {
            //Here we round off to next minute and count the whole minute
            remainingTime = (long) Math.ceil((expectedTimeInSeconds - nowInSeconds) / 60f);
        }

        // These callbacks fire on every tick while the condition holds, not once. timerListener
        // must already be set.
        if (remainingTime <= trackButtonThreshold && remainingTime > 0) {
            timerListener.onTrackButtonActive();
        }
        if (remainingTime <= 0) {
            timerListener.onTimeUp();
        }
        // Elapsed minutes are rounded down to the step. With 30 minutes total, 17 left and a
        // 5-minute step: (30 - 17) / 5 = 2, so round is 30 - 10 = 20. A 1-minute step gives round
        // equal to remainingTime.
        long round = minutes - (int) ((minutes - remainingTime) / (refreshTime / 60000)) * (refreshTime / 60000);
        // Integer math: 360 * 20 / 30 = 240, so the progress is 120 degrees. round equal to
        // minutes gives 0, and round 0 gives 360.
        int progress = 360 - Math.round(360 * (round) / minutes);
        // Negative values show nothing, 1 to 9 are padded to two digits, and 0 or 10 to 120 print
        // as is. Above 120 the text switches to hours rounded up and capped at 999: 150 gives
        // ceil(2.5) = 3, shown as "03".
        if(round <0) {
            setCountText("");
            setLabelText("");
        } else if (round < 10 && round >0) {
            setCountText("0"+String.valueOf(round));
            setLabelText("MINS LEFT");
        } else if (round > 120) {
            int hours = (int) Math.ceil(round / 60f);
            if (hours < 10) {
                setCountText(String.valueOf("0" + hours));
            } else {
                setCountText(String.valueOf(hours > 999 ? 999 : hours));
            }
            setLabelText("HOURS LEFT");
        } else {
            setCountText(String.valueOf(round));
            setLabelText("MINS LEFT");
        }
        // setProgress posts the redraw that also shows the texts set above.
        setProgress(progress);
    }

    private void tick() {
        updateTimer();
        // Reschedules every 60 s no matter what refreshTime is; refreshTime only affects the
        // rounding.
        timerHandler.postDelayed(refreshRunnable, 60000);
    }

    public void start() {
        startRefreshing();
        TimerWidget.this.setAlpha(1f);
    }

    public void startRefreshing() {
        if (!started) {
            started = true;
            // The first update runs at once on the calling thread.
            refreshRunnable.run();
        }
    }

    public void setCountText(String string) {
        // Stored only; the next redraw shows it.
        this.countText = string;
    }

    public void setLabelText(String string) {
        this.labelText = string;
    }

    public int getCircleRadius() {
        return circleRadius;
    }

    public void setCircleRadius(int circleRadius) {
        this.circleRadius = circleRadius;
    }

    public int getBarLength() {
        return barLength;
    }

    public void setBarLength(int barLength) {
        this.barLength = barLength;
    }

    public int getBarWidth() {
        return barWidth;
    }

    public void setBarWidth(int barWidth) {
        this.barWidth = barWidth;
    }


    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }


    @Override
    public int getPaddingTop() {
        // Returns the value from computeLayout, not the view's own padding. A value given to
        // setPaddingTop becomes the base that the next computeLayout adds centering slack to.
        return paddingTopValue;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTopValue = paddingTop;
    }

    @Override
    public int getPaddingBottom() {
        return paddingBottomValue;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottomValue = paddingBottom;
    }

    @Override
    public int getPaddingLeft() {
        return paddingLeftValue;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeftValue = paddingLeft;
    }

    @Override
    public int getPaddingRight() {
        return paddingRightValue;
    }

    public void setPaddingRight(int paddingRight) {
        this.paddingRightValue = paddingRight;
    }


    public int getBarColor() {
        return barColor;
    }

    public void setBarColor(int barColor) {
        // The color, width and text-size setters only store their value, and initPaints applies it
        // at the next size change.
        this.barColor = barColor;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public int getRimColor() {
        return rimColor;
    }

    public void setRimColor(int rimColor) {
        this.rimColor = rimColor;
    }

    public Shader getRimShader() {
        return rimPaint.getShader();
    }

    public void setRimShader(Shader shader) {
        // Set directly on the rim paint, so it takes effect at the next draw.
        this.rimPaint.setShader(shader);
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getRimWidth() {
        return rimWidth;
    }

    public void setRimWidth(int rimWidth) {
        this.rimWidth = rimWidth;
    }


    public void setOnTimerWidgetListener(OnTimerWidgetListener listener) {
        this.timerListener = listener;
    }
}
