/*
 * Shows adapter items as a stack of up to visibleCount cards, with the top card drawn last, and
 * lets a downward drag flip that card away to reveal the next item. The touch callbacks track a
 * TouchState: CLICK after a press, SCROLL once the finger leaves a small box, and LONG_CLICK after
 * the long-press timeout. Drag distance becomes flipProgress, which updateFlip applies to the top
 * card while layoutStack shifts the cards beneath it. On release, settle animates flipProgress to
 * 0 or 1 and blocks touches meanwhile. Reaching 1 removes the top card and advances
 * selectedPosition, and onLayout then adds the next card at the bottom.
 */
package com.dorveza.dravevan.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.dorveza.dravevan.R;

public class FlippingCardWidget extends AdapterView<Adapter> {
  /**
   * Press coordinates; updateFlip moves touchDownY after a flip so a continuing drag is measured
   * from a new origin.
   */
  private int touchDownX;
  private int touchDownY;
  private Runnable longPressRunnable;
  enum TouchState {RESTING, CLICK, SCROLL, LONG_CLICK}
  private TouchState touchState = TouchState.RESTING;

  /**
   * Defaults only; onMeasure replaces both with the measured size of adapter item 0, and
   * ACTION_DOWN refreshes the height from the top child.
   */
  private int cardHeight = 400;
  private int cardWidth = 400;

  /**
   * Fraction of the card height a drag has to cover to flip the top card completely.
   */
  private float dragFactor = .5f;

  /**
   * Number of cards shown in the stack.
   */
  private int visibleCount = 3;

  /**
   * Gap percentage between cards in the stack
   */
  private float stackOffset = .05f;

  /**
   * Scaling step that applies to cards in the stack
   */
  private float scaleStep = 0.05f;

  /**
   * Maximum rotation angle for the top card
   */
  private float maxRotation = 60f;

  /**
   * Drag amount as a fraction of cardHeight * dragFactor: 0 is resting and 1 or more completes a
   * flip.
   */
  private float flipProgress;

  /**
   * False while the settle animation runs; both touch callbacks then swallow events without acting
   * on them.
   */
  private boolean interactive = true;

  /**
   * Amount that must be flipped to allow the views to progress to the next view.
   */
  private float flipThreshold = .4f;

  private Adapter adapter;

  /**
   * Adapter position of the top card; it wraps modulo the adapter count after each flip.
   */
  private int selectedPosition;

  /**
   * Card padding from XML attributes; onMeasure may overwrite left and right to centre a
   * width-capped card.
   */
  private Rect padding;

  private DisplayMetrics displayMetrics;
  private OnCardFlipListener flipListener;
  private Rect hitRect;

  public FlippingCardWidget(Context context, AttributeSet attrs) {
    super(context, attrs);
    loadAttributes(context, attrs);
  }

  public void setOnCardFlipListener(OnCardFlipListener flipListener) {
    this.flipListener = flipListener;
  }

  @Override
  public int getSelectedItemPosition() {
    return selectedPosition;
  }

  /**
   * Each side defaults to 0 when the attribute is absent.
   */
  private void loadAttributes(Context context, AttributeSet attrs) {
    displayMetrics = getResources().getDisplayMetrics();
    TypedArray arrayReader = context.getTheme().obtainStyledAttributes(attrs,
            R.styleable.FlippingCardWidget, 0, 0);

    try {
      // The TypedArray is recycled even if reading fails.
      padding = new Rect(
              arrayReader.getDimensionPixelSize(R.styleable.FlippingCardWidget_cardPaddingLeft, 0),
              arrayReader.getDimensionPixelSize(R.styleable.FlippingCardWidget_cardPaddingTop, 0),
              arrayReader.getDimensionPixelSize(R.styleable.FlippingCardWidget_cardPaddingRight, 0),
              arrayReader.getDimensionPixelSize(R.styleable.FlippingCardWidget_cardPaddingBottom, 0)
      );
    } finally {
      arrayReader.recycle();
    }
  }

  @Override
  public void setAdapter(Adapter adapter) {
    // Detaches the observer from the old adapter so its changes no longer clear this stack.
    if (this.adapter != null) {
      this.adapter.unregisterDataSetObserver(dataSetObserver);
    }
    this.adapter = adapter;
    // Clearing the children makes the next onLayout refill the stack through fillCards.
    removeAllViewsInLayout();
    requestLayout();
    adapter.registerDataSetObserver(dataSetObserver);
  }

  @Override
  public Adapter getAdapter() {
    return adapter;
  }

  @Override
  public void setSelection(int position) {
    // Only the upper bound is checked; clearing the children lets onLayout rebuild the stack
    // starting at the new position.
    if (position >= adapter.getCount()) {
      throw new IndexOutOfBoundsException("Selection is bigger than the no. of views or adapter " +
              "count");
    }

    selectedPosition = position;
    removeAllViewsInLayout();
    requestLayout();
  }

  @Override
  public View getSelectedView() {
    // The last child is the top card, because fillCards inserts every card at index 0.
    return getChildAt(getChildCount() - 1);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    boolean intercept = false;
    int action = ev.getAction();
    if (getChildCount() < 1) {
      //Don't allow scrolling when there are no children to create the stack
      return false;
    }
    if (!interactive) {
      // Intercept every touch while the settle animation is running.
      return true;
    }
    switch(action) {
      case MotionEvent.ACTION_DOWN:
        beginTouch(ev);
        break;
      case MotionEvent.ACTION_MOVE:
        intercept = checkScrollStart(ev);
        break;
      default:
        settle();
    }
    return intercept;
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    boolean consume = true;
    int action = ev.getAction();
    if (getChildCount() < 1) {
      // No cards to interact with
      return false;
    }
    if (!interactive) {
      return consume;
    }
    switch(action) {
      case MotionEvent.ACTION_DOWN:
        // The top card is child min(visibleCount, count) - 1, and its height is used to scale the
        // drag into flipProgress.
        View topView = getChildAt(Math.min(visibleCount, adapter.getCount()) - 1);
        cardHeight = topView.getMeasuredHeight();
        beginTouch(ev);
        return consume;
      case MotionEvent.ACTION_MOVE:
        if (getChildCount() > 1) {
          switch (touchState) {
            case SCROLL:
              // Example: cardHeight 400 and dragFactor .5 give a divisor of 200, so a 100px
              // downward drag means flipProgress 0.5.
              int scrollDistance = (int)ev.getY() - touchDownY;
              // An upward or zero drag, or progress past 1, is applied only while flipProgress
              // lies in [-1, 0); otherwise the move is ignored.
              if (flipProgress > 1.f || scrollDistance <= 0) {
                if (flipProgress < 0.f && flipProgress >= -1.f){
                  flipProgress = (ev.getY() - touchDownY) / (cardHeight * dragFactor);
                  updateFlip((int)ev.getY() - touchDownY);
                }
                break;
              }
              flipProgress = (ev.getY() - touchDownY) / (cardHeight * dragFactor);
              updateFlip((int)ev.getY() - touchDownY);
              break;
            case CLICK:
              // A move that stays in CLICK resets the progress and may switch the state to SCROLL
              // for the next move.
              flipProgress = 0.f;
              checkScrollStart(ev);
              break;
          }
        }
        consume = true;
        break;
      case MotionEvent.ACTION_UP:
        switch (touchState) {
          // A release that is still CLICK, and so neither dragged nor long-pressed, reports a
          // click on the top card. There is no break, so it falls through to the settle below.
          case CLICK:
            dispatchItemClick(selectedPosition);
            break;
        }
      case MotionEvent.ACTION_CANCEL:
      default:
        touchDownY = (int) ev.getY();
        settle();
        consume = true;
    }
    return consume;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    // With an UNSPECIFIED width only the measurement from super stays in effect.
    if (widthMode != MeasureSpec.UNSPECIFIED) {
      int widthSize = MeasureSpec.getSize(widthMeasureSpec);
      int heightSize = MeasureSpec.getSize(heightMeasureSpec);
      int maxCardWidth = getResources().getDimensionPixelOffset(R.dimen.flipping_card_max_width);
      int maxCardHeight = getResources().getDimensionPixelOffset(R.dimen.flipping_card_max_height);
      // Leave room for the offsets of the cards stacked below the top one.
      int cardHeight = (int) ((heightSize / (1 + stackOffset * (visibleCount - 1))) - padding.top - padding.bottom);
      int cardWidth = widthSize - padding.left - padding.right;
      if (cardHeight > heightSize) {
        throw new UnsupportedOperationException("Children require more height than what it has");
      }
      if (cardWidth > maxCardWidth) {
        // Centres a card of the maximum width within the screen width by splitting the leftover
        // space into equal side paddings.
        padding.left = padding.right = (displayMetrics.widthPixels - maxCardWidth) / 2;
      }
      cardHeight = cardHeight > maxCardHeight ? maxCardHeight : cardHeight;

      if (adapter != null) {
        // Item 0 is measured AT_MOST within the computed bounds, and its measured size becomes the
        // size of every card.
        View topCard = adapter.getView(0, null, this);
        topCard.measure(MeasureSpec.makeMeasureSpec(cardWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(cardHeight, MeasureSpec.AT_MOST));
        this.cardHeight = topCard.getMeasuredHeight();
        this.cardWidth = topCard.getMeasuredWidth();
      }
      int totalWidth = padding.left + padding.right + this.cardWidth;
      // The height is the card plus one stackOffset step for each card below it, e.g. 400 + 2 *
      // .05 * 400 = 440 plus padding.
      int totalHeight = (int)(padding.top + padding.bottom + this.cardHeight + (visibleCount - 1) * stackOffset * this.cardHeight);
      setMeasuredDimension(displayMetrics.widthPixels, totalHeight);
    }
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right,
                          int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    if (adapter == null) {
      return;
    }
    if (getChildCount() == 0) {
      // An empty stack is refilled in full. A stack that is one short after a flip gets a single
      // card at the bottom.
      fillCards();
    } else if (getChildCount() < Math.min(visibleCount, adapter.getCount())) {
      // This is the item deepest in the stack, e.g. selectedPosition 1, 3 visible and 5 items give
      // (1 + 3 - 1) % 5 = 3.
      int position = (selectedPosition + Math.min(visibleCount, adapter.getCount()) - 1) % adapter.getCount();
      addCardView(adapter.getView(position, null, this), 0);
    }
    layoutCards();
  }

  private void addCardView(View view, int index) {
    ViewGroup.LayoutParams params = view.getLayoutParams();
    if (params == null) {
      // Views without their own params get the current card size.
      params = new ViewGroup.LayoutParams(cardWidth, cardHeight);
    }
    addViewInLayout(view, index, params, true);
    // Measure right away since the card is added during layout
    view.measure(MeasureSpec.makeMeasureSpec(cardWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(cardHeight, MeasureSpec.EXACTLY));
  }

  /**
   * Every press starts as a possible click and arms the long-press timer.
   */
  private void beginTouch(MotionEvent ev) {
    touchDownX = (int)ev.getX();
    touchDownY = (int)ev.getY();
    postLongPress();
    touchState = TouchState.CLICK;
  }

  private void settle(){
    // A pending long press is cancelled whenever the gesture ends.
    removeCallbacks(longPressRunnable);
    if (flipProgress > 0 && flipProgress < 1.f) {
      // The stack animates back to 0 below flipThreshold and on to 1 otherwise, e.g. 0.3 returns
      // and 0.5 completes the flip. Progress outside (0, 1) needs no animation.
      ValueAnimator settleAnimation = ValueAnimator.ofFloat(flipProgress, flipProgress < flipThreshold ? 0 : 1);
      settleAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
          flipProgress = (float) animation.getAnimatedValue();
          // Each frame converts progress back to a pixel offset, so reaching 1 runs the flip
          // branch of updateFlip.
          updateFlip((int) (flipProgress * cardHeight * dragFactor));
          // Touch input comes back only when the animation reaches either end.
          if (flipProgress == 0 || flipProgress == 1) {
            invalidate();
            interactive = true;
          }
        }
      });
      interactive = false;
      settleAnimation.start();
    } else {
      invalidate();
    }
    touchState = TouchState.RESTING;
  }

  private void updateFlip(int scrollOffset) {
    View topCard = getChildAt(Math.min(visibleCount, adapter.getCount()) - 1);
    // Removing the top card leaves one card too few, which onLayout fills at the bottom. The
    // listener gets the new top position.
    if (flipProgress >= 1.f) {
      removeViewInLayout(topCard);
      touchDownY = touchDownY + scrollOffset;
      selectedPosition++;
      selectedPosition %= adapter.getCount();
      if (flipListener != null) {
        flipListener.onCardFlipped(selectedPosition);
      }
      requestLayout();
    } else {
      float topCardScaleY = 1 - flipProgress;
      // The cards beneath move by a fraction of the drag, e.g. 100px * .05 / .5 = 10px.
      layoutStack(scrollOffset * stackOffset / dragFactor);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        // At progress 0.5 the card tilts -30 degrees, widens by 16.5%, and is half as tall and
        // half opaque. The pivot at its bottom edge makes it collapse downward.
        topCard.setRotationX(-maxRotation * flipProgress);
        topCard.setScaleX(1 + 0.33f * flipProgress);
      }
      topCard.setAlpha(1 - flipProgress);
      topCard.setPivotY(topCard.getHeight());
      topCard.setScaleY(topCardScaleY);
    }
  }

  private void postLongPress() {
    // One runnable is created and reused, so removeCallbacks can cancel any pending post.
    if (longPressRunnable == null) {
      longPressRunnable = new Runnable() {
        @Override
        public void run() {
          // This fires only if the press never became a scroll. Setting LONG_CLICK keeps the
          // release from also dispatching a click.
          if (touchState == TouchState.CLICK) {
            int position = getChildIndexAt(touchDownX, touchDownY);
            touchState = TouchState.LONG_CLICK;
            // The hit test only checks that the press landed on some card; the callback always
            // reports the top card's position.
            if (position != -1) {
              dispatchItemLongClick(selectedPosition);
              removeCallbacks(longPressRunnable);
            }
          }
        }
      };
    }
    postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
  }

  private boolean checkScrollStart(MotionEvent ev) {
    int x = (int) ev.getX();
    int y = (int) ev.getY();
    boolean startScroll;
    // Movement within 5px either way, an 11x11px box, still counts as a press; leaving it cancels
    // the long press and starts a scroll.
    if (x >= touchDownX - 5 && x <= touchDownX + 5 && y >= touchDownY - 5 && y <= touchDownY + 5) {
      startScroll = false;
    } else {
      removeCallbacks(longPressRunnable);
      touchState = TouchState.SCROLL;
      startScroll = true;
    }
    return startScroll;
  }

  private int getChildIndexAt(int x, int y) {
    // One Rect is reused for every hit test.
    if (hitRect == null) {
      hitRect = new Rect();
    }
    // Returns the lowest child index whose hit rect holds the point, or -1 when none does.
    for (int i = 0; i < getChildCount(); i++) {
      getChildAt(i).getHitRect(hitRect);
      if (hitRect.contains(x, y)) {
        return i;
      }
    }
    return -1;
  }

  private void dispatchItemLongClick(int position) {
    OnItemLongClickListener listener = getOnItemLongClickListener();
    if (listener != null) {
      listener.onItemLongClick(this, getSelectedView(), position, adapter.getItemId(position));
    }
  }

  private void dispatchItemClick(int position) {
    OnItemClickListener listener = getOnItemClickListener();
    if (listener != null) {
      listener.onItemClick(this, getSelectedView(), position, adapter.getItemId(position));
    }
  }

  private void fillCards() {
    int visibleCards;
    // Example: 3 visible, 5 items and selectedPosition 4 add items 4, 0 and 1, each at index 0.
    // The children end up ordered [1, 0, 4], with item 4 on top.
    visibleCards = Math.min(visibleCount, adapter.getCount());
    int index = selectedPosition;
    while (visibleCards > 0) {
      if (index >= adapter.getCount()) {
        index = 0;
      }
      addCardView(adapter.getView(index, null, this), 0);
      visibleCards--;
      index++;
    }
  }

  private void layoutCards() {
    int topOffsetPercentage = padding.top;
    int cardsLen = Math.min(visibleCount, adapter.getCount());
    // A shorter stack is pushed down by half the missing offsets, e.g. one card of height 400
    // moves down 0.05 * 400 * 2 / 2 = 20px.
    if (cardsLen < visibleCount) {
      topOffsetPercentage += (stackOffset * cardHeight * (visibleCount - cardsLen) / 2.0);
    }
    int topOffsetPx = topOffsetPercentage;
    int cardCount = Math.min(visibleCount, adapter.getCount());
    // Deeper cards sit higher, narrower and fainter. With 3 cards of width 400 the widths are 360,
    // 380 and 400 and the alphas are 1/3, 2/3 and 1, each centred on the screen width.
    for (int i = 0; i < cardCount; i++) {
      View view = getChildAt(i);
      view.setAlpha(1.f / cardCount * ((float)i + 1));
      int currCardWidth = (int) (cardWidth - (cardWidth * scaleStep * (cardCount - i - 1)));
      int horizontalOffset = padding.left + (int) ((displayMetrics.widthPixels - padding.left - padding.right - currCardWidth) / 2f);
      view.layout(horizontalOffset,
              topOffsetPx, horizontalOffset + currCardWidth,
              cardHeight + topOffsetPx);
      topOffsetPx = (int) (topOffsetPx + cardHeight * stackOffset);
    }
  }

  private void layoutStack(float translationY) {
    int topOffsetPercentage = padding.top;
    int cardsLen = Math.min(visibleCount, adapter.getCount());
    if (cardsLen < visibleCount) {
      topOffsetPercentage += (stackOffset * cardHeight * (visibleCount - cardsLen) / 2.0);
    }
    int topOffsetPx = topOffsetPercentage;
    int cardCount = Math.min(visibleCount, adapter.getCount());
    // The top card is skipped. Each lower card is moved flipProgress of the way toward the alpha
    // and width of the slot above it and shifted by translationY.
    for (int i = 0; i < cardCount - 1; i++) {
      View view = getChildAt(i);
      view.setAlpha(1.f / cardCount * ((float)i + 1 + flipProgress));
      int currCardWidth = (int) (cardWidth - (cardWidth * scaleStep * (cardCount - i - 1 - flipProgress)));
      int horizontalOffset = padding.left + (int) ((displayMetrics.widthPixels - padding.left - padding.right - currCardWidth) / 2f);
      view.layout(horizontalOffset,
              (int) (topOffsetPx + translationY), horizontalOffset + currCardWidth,
              (int) (cardHeight + topOffsetPx + translationY));
      topOffsetPx = (int) (topOffsetPx + cardHeight * stackOffset);
    }
  }

  /**
   * Any change or invalidation of the data clears the cards so the next layout rebuilds them from
   * selectedPosition.
   */
  private DataSetObserver dataSetObserver = new DataSetObserver() {
    @Override
    public void onChanged() {
      removeAllViewsInLayout();
      requestLayout();
    }

    @Override
    public void onInvalidated() {
      removeAllViewsInLayout();
      requestLayout();
    }
  };

  public interface OnCardFlipListener {
    void onCardFlipped(int lastPosition);
  }
}
