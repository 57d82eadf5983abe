/*
 * Draws a flat-topped hexagon tile with a fill, centre content (a cropped bitmap or avatar text),
 * an optional caption band at the bottom and an optional dimmed badge overlay (an icon bitmap or
 * text). These are configured from XML attributes or chained setters. onLayout records the size,
 * and each onDraw rebuilds the hexagon from it and paints the layers in that order. Touch handling
 * plays a press-shrink animation and posts a long-press callback after 500 ms. A tap counts as a
 * click when the finger lifts within 500 ms without moving more than 10 px. Resource id fields use
 * 0 to mean "use the built-in default".
 */
package com.gartemex.jingle.common.ui.views.sexangle;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.gartemex.jingle.R;

import java.util.Calendar;

/**
 * View.OnClickListener is implemented only to forward clicks; taps detected in onTouchEvent call
 * clickListener directly.
 */
public class SexangleView extends View implements View.OnClickListener {

    // 六边形的画笔
    private Paint paint;

    // 此视图的尺寸
    private int width;
    private int height;
    /**
     * Recomputed in onDraw as width / 2; drawIcon reuses it for the hexagon's left-hand vertices.
     */
    private int halfWidth;

    /**
     * Resource ids where 0 means default: transparent fill, white caption, 30 px caption size.
     * fillAlpha (0..255) replaces the fill colour's alpha.
     */
    private int fillColorRes;
    private int fillAlpha;
    private String text;
    private int textColorRes;
    private int textSizeRes;

    /**
     * Created on the constructing thread's looper; it runs LongPressTask after the press delay.
     */
    private Handler handler = new Handler();
    private LongPressTask longPressTask;
    /**
     * Raw screen coordinates of the latest touch event; hasMoved compares them with the
     * ACTION_DOWN position.
     */
    private float rawX;
    private float rawY;
    private long downTime;
    private float downRawX;
    private float downRawY;
    private float upRawX;

    /**
     * Caller-owned payload carried by the view; no drawing or touch code reads it.
     */
    private Object object;

    private OnSexangleViewClickListener clickListener;
    private OnSexangleViewLongClickListener longClickListener;

    // 头像
    private Bitmap bitmap;
    /**
     * The avatar is drawn only when there is no bitmap; setBitmap and setAvatarText clear each
     * other's field.
     */
    private int bitmapRes;
    private String avatarText;
    private int avatarColorRes;
    private int avatarSizeRes;

    // 角标
    private Bitmap icon;
    private int iconRes;
    private String iconText;
    private int iconTextRes;
    private int iconColorRes;
    private int iconSizeRes;
    /**
     * Alpha (0..255) of the black layer that drawIcon lays over the whole hexagon; defaults to
     * 127.
     */
    private int overlayAlpha;
    /**
     * Scratch metrics, overwritten by each text-drawing step.
     */
    private Paint.FontMetrics fontMetrics;

    public SexangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by index 0 to 13 in styleable order; fillAlpha defaults to 200 and
        // overlayAlpha to 127.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.sexangleView);
        fillColorRes = a.getResourceId(0, 0);
        fillAlpha = a.getInteger(1, 200);
        text = a.getString(2);
        textColorRes = a.getResourceId(3, 0);
        textSizeRes = a.getResourceId(4, 0);
        bitmapRes = a.getResourceId(5, 0);
        avatarText = a.getString(6);
        avatarColorRes = a.getResourceId(7, 0);
        avatarSizeRes = a.getResourceId(8, 0);
        iconRes = a.getResourceId(9, 0);
        iconTextRes = a.getResourceId(10, 0);
        iconColorRes = a.getResourceId(11, 0);
        iconSizeRes = a.getResourceId(12, 0);
        overlayAlpha = a.getInteger(13, 127);
        // Must run after the ids above are read, because it decodes from them.
        loadResources();
    }

    public SexangleView(Context context) {
        super(context);
        // With no attributes every resource id stays 0, so loadResources loads nothing and content
        // comes only from the setters.
        fillAlpha = 200;
        overlayAlpha = 127;
        loadResources();
    }

    /**
     * Each resource loads only when its id is non-zero. A failure is printed and leaves the field
     * null, so onDraw skips that layer.
     */
    private void loadResources() {
        if (bitmapRes != 0) {
            try {
                bitmap = BitmapFactory.decodeResource(getResources(), bitmapRes);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (iconRes != 0) {
            try {
                icon = BitmapFactory.decodeResource(getResources(), iconRes);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (iconTextRes != 0) {
            try {
                iconText = getResources().getString(iconTextRes);
            } catch (Resources.NotFoundException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        width = getWidth();
        height = getHeight();
        // draw() on a blank canvas runs onDraw once, which creates paint; onTouchEvent calls
        // paint.setAlpha without a null check.
        draw(new Canvas());
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        // Hexagon geometry, for a 200x200 view: halfWidth 100, halfWidthY = 100·sin30° = 50,
        // semiHeight = 100·cos30° ≈ 86.6, and gapY = (200 − 173.2) / 2 ≈ 13.4 centres the shape
        // vertically.
        halfWidth = width / 2;
        float halfWidthY = (float) (halfWidth * Math.sin(Math.PI / 6));
        float semiHeight = (float) (halfWidth * Math.cos(Math.PI / 6));
        float gapY = (height - semiHeight * 2) / 2;
        if (paint == null) paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // setAlpha below replaces only the alpha channel, so the transparent default still paints
        // black at fillAlpha.
        if (fillColorRes == 0) {
            paint.setColor(Color.parseColor("#00000000"));
        } else {
            paint.setColor(getResources().getColor(fillColorRes));
        }
        paint.setAlpha(fillAlpha);
        // Vertices clockwise from the right point: (200,100), (150,186.6), (50,186.6), (0,100),
        // (50,13.4), (150,13.4) in the 200x200 example.
        Path path = new Path();
        path.moveTo(getWidth(), getHeight() / 2);
        path.lineTo(getWidth() - halfWidthY, getHeight() - gapY);
        path.lineTo(getWidth() - halfWidthY - halfWidth, getHeight() - gapY);
        path.lineTo(0, getHeight() / 2);
        path.lineTo(halfWidthY, gapY);
        path.lineTo(getWidth() - halfWidthY, gapY);
        path.close();
        canvas.drawPath(path, paint);

        // 中间位置
        if (bitmap != null) {
            // Cropped to a width-sized square on every draw. The clip is never restored, so the
            // caption and overlay drawn later are also clipped to the hexagon.
            Bitmap b = scaleAndCrop(bitmap, width);
            Drawable d = new BitmapDrawable(b);
            canvas.clipPath(path);
            d.setBounds(0, 0, width, height);
            d.draw(canvas);
        } else if (bitmap == null && avatarText != null) {
            Paint p = new Paint();
            p.setTextAlign(Paint.Align.CENTER);
            if (avatarSizeRes == 0) {
                p.setTextSize(120);
            } else {
                p.setTextSize(getResources().getDimension(avatarSizeRes));
            }
            if (avatarColorRes == 0) {
                p.setColor(Color.BLACK);
            } else {
                p.setColor(getResources().getColor(avatarColorRes));
            }
            fontMetrics = p.getFontMetrics();
            // Centres the text vertically: with ascent −40, descent 10 and height 200, baseLine =
            // 100 − 10 + 25 = 115, so the glyphs span 75..125.
            float baseLine = height / 2 - fontMetrics.descent + (fontMetrics.descent - fontMetrics.ascent) / 2;
            float cx = width / 2f;
            canvas.drawText(avatarText, cx, baseLine, p);
        }

        // 文字显示部分
        if (text != null && !"".equals(text)) {

            // Metrics come from the hexagon paint, not the caption paint declared next, which
            // shadows the field for the rest of this block.
            fontMetrics = paint.getFontMetrics();

            Paint paint = new Paint();
            // gapY is passed in the parameter named semiHeight, so the band starts on the
            // hexagon's bottom edge.
            drawIndicator(canvas, halfWidthY, gapY);
            float cx = width / 2;
            // The caption sits on the bottom edge, raised by the hexagon paint's bottom metric
            // plus 5 px.
            float baseLine = height - fontMetrics.bottom;
            if (textColorRes == 0) {
                paint.setColor(Color.WHITE);
            } else {
                paint.setColor(getResources().getColor(textColorRes));
            }
            if (textSizeRes == 0) {
                paint.setTextSize(30);
            } else {
                paint.setTextSize(getResources().getDimension(textSizeRes));
            }
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(text, cx, baseLine - 5, paint);
        }

        if (icon != null || iconText != null) {
            drawIcon(canvas, halfWidthY, gapY);
        }
    }

    /**
     * Fills a trapezoid at black alpha 128 from the bottom edge (y = height − gapY) up to
     * height·5/6, which is integer math: 166 for height 200. It sits behind the caption.
     */
    private void drawIndicator(Canvas canvas, float halfWidthY, float semiHeight) {
        Paint paint = new Paint();
        Path path = new Path();
        path.moveTo(width - halfWidthY, height - semiHeight);
        path.lineTo(width - halfWidthY * 2 / 3, height * 5 / 6);
        path.lineTo(halfWidthY * 2 / 3, height * 5 / 6);
        path.lineTo(halfWidthY, height - semiHeight);
        path.close();
        paint.setColor(Color.BLACK);
        paint.setAlpha(128);
        canvas.drawPath(path, paint);
    }

    /**
     * Repeats the main hexagon path with semiHeight holding gapY, then draws the badge over that
     * darkened layer.
     */
    private void drawIcon(Canvas canvas, float halfWidthY, float semiHeight) {
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAlpha(overlayAlpha);
        Path path = new Path();
        path.moveTo(getWidth(), getHeight() / 2);
        path.lineTo(getWidth() - halfWidthY, getHeight() - semiHeight);
        path.lineTo(getWidth() - halfWidthY - halfWidth, getHeight() - semiHeight);
        path.lineTo(0, getHeight() / 2);
        path.lineTo(halfWidthY, semiHeight);
        path.lineTo(getWidth() - halfWidthY, semiHeight);
        path.close();
        canvas.drawPath(path, paint);

        if (icon != null) {
            Matrix matrix = new Matrix();
            // Centres the icon bitmap and lifts it 5 px; integer division can shift odd sizes by
            // one pixel.
            matrix.postTranslate(width / 2 - icon.getWidth() / 2, height / 2 - icon.getHeight() / 2 - 5);
            // Uses the overlay paint, so the icon is also drawn at overlayAlpha.
            canvas.drawBitmap(icon, matrix, paint);
        } else if (icon == null && iconText != null) {
            Paint p = new Paint();
            p.setTextAlign(Paint.Align.CENTER);
            if (iconSizeRes == 0) {
                p.setTextSize(120);
            } else {
                p.setTextSize(getResources().getDimension(iconSizeRes));
            }
            if (iconColorRes == 0) {
                p.setColor(Color.BLACK);
            } else {
                p.setColor(getResources().getColor(iconColorRes));
            }
            fontMetrics = p.getFontMetrics();
            float baseLine = height / 2 - fontMetrics.descent + (fontMetrics.descent - fontMetrics.ascent) / 2;
            float cx = width / 2f;
            canvas.drawText(iconText, cx, baseLine, p);
        }
    }

    /**
     * Scales the bitmap so its shorter side equals width, then centre-crops a width×width square.
     * A bitmap not larger than width on both sides is returned unscaled; a null bitmap, width ≤ 0
     * or a failed step gives null.
     */
    private Bitmap scaleAndCrop(Bitmap bitmap, int width) {
        if (bitmap != null && width > 0) {
            int originWidth = bitmap.getWidth();
            int originHeight = bitmap.getHeight();
            if (originWidth > width && originHeight > width) {
                int bigHeight = Math.max(originWidth, originHeight);
                int smallHeight = Math.min(originWidth, originHeight);
                int w = width;
                // Example: 400x300 to 200 gives h = 400·200/300 = 266; as landscape this becomes w
                // = 266, h = 200.
                int h = bigHeight * width / smallHeight;
                if (originWidth > originHeight) {
                    // 横向图片 高度等于width
                    w = h;
                    h = width;
                }
                Bitmap scaledBitmap = null;
                try {
                    scaledBitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
                } catch (Exception e) {
                    return null;
                }

                // Crop offsets centre the square: dX = (266 − 200) / 2 = 33, dY = 0 in the
                // example.
                int dX = (w - width) / 2;
                int dY = (h - width) / 2;
                try {
                    Bitmap resizedBitmap = Bitmap.createBitmap(scaledBitmap, dX, dY, width, width);
                    // createBitmap may hand back the same instance
                    if (resizedBitmap != scaledBitmap) {
                        scaledBitmap.recycle();
                    }
                    return resizedBitmap;
                } catch (Exception e) {
                    return null;
                }
            }
            // 图片不大于目标尺寸时原样使用
            return bitmap;
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The method always returns true, so this view consumes every touch sequence it receives.
        super.onTouchEvent(event);
        Animation a = new ScaleAnimation(1f, 0.92f, 1f, 0.92f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        Animation b = new ScaleAnimation(0.92f, 1f, 0.92f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        a.setDuration(100);
        a.setFillAfter(true);
        b.setDuration(100);
        b.setFillAfter(true);

        rawX = event.getRawX();
        rawY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Accepts only presses within the hexagon's inscribed circle (radius √3/2 of half
                // the width). With width 200 the squared distance must be ≤ 7500, about 86.6 px
                // from the centre.
                float radius = ((float) getWidth()) / 2;
                if (((event.getX() - getWidth() / 2) * (event.getX() - getWidth() / 2) + (event.getY() - getHeight()
                        / 2) * (event.getY() - getHeight() / 2)) <= (radius * radius * 3 / 4)) {
                    paint.setAlpha(fillAlpha);
                    this.startAnimation(a);
                    invalidate();
                }
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downTime = Calendar.getInstance().getTimeInMillis();
                longPressTask = new LongPressTask();
                // Posted on every ACTION_DOWN, including presses outside the circle; only
                // ACTION_UP and ACTION_CANCEL remove it.
                handler.postDelayed(longPressTask, 500);
                break;
            case MotionEvent.ACTION_UP:
                // The restore animation plays on every ACTION_UP, even when the shrink did not
                // start.
                paint.setAlpha(fillAlpha);
                this.startAnimation(b);
                invalidate();
                upRawX = event.getRawX();
                // A lift after more than 500 ms without movement fires no click, because the
                // long-press task has already run.
                if (!hasMoved()) {
                    if (Calendar.getInstance().getTimeInMillis() - downTime <= 500) {
                        handler.removeCallbacks(longPressTask);
                        if (clickListener != null) clickListener.onClick(this);
                    }
                } else {
                    handler.removeCallbacks(longPressTask);
                    if (upRawX - downRawX > 200) {
                        // swipe right
                    } else if (upRawX - downRawX < -200) {
                        // swipe left
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(longPressTask);
                this.startAnimation(b);
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Movement tolerance is 10 px per axis between the down position and the latest raw
     * coordinates.
     */
    private boolean hasMoved() {
        return !(Math.abs(downRawX - rawX) <= 10 && Math.abs(downRawY - rawY) <= 10);
    }

    /**
     * Overloads View's setter with a different listener type; it sets only the field used by the
     * tap logic and by onClick.
     */
    public void setOnClickListener(OnSexangleViewClickListener l) {
        this.clickListener = l;
    }

    public void setOnLongClickListener(OnSexangleViewLongClickListener l) {
        this.longClickListener = l;
    }

    /**
     * Inner class so it can report the enclosing view to longClickListener.
     */
    public class LongPressTask implements Runnable {
        @Override
        public void run() {
            if (longClickListener != null) longClickListener.onLongClick(SexangleView.this);
        }
    }

    @Override
    public void onClick(View v) {
        // Forwards the View that was clicked, not necessarily this one.
        if (clickListener != null) clickListener.onClick(v);
    }

    /**
     * None of the setters call invalidate, so changes appear on the next redraw.
     */
    public SexangleView setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.avatarText = null;
        return this;
    }

    public SexangleView setAvatarText(String text) {
        this.bitmap = null;
        this.avatarText = text;
        return this;
    }

    /**
     * Takes a colour resource id, resolved through getResources in onDraw; 0 restores black.
     */
    public SexangleView setAvatarColor(int colorRes) {
        this.avatarColorRes = colorRes;
        return this;
    }

    /**
     * Takes a dimension resource id, not a pixel size; 0 restores 120 px.
     */
    public SexangleView setAvatarSize(int size) {
        this.avatarSizeRes = size;
        return this;
    }

    public SexangleView setFillAlpha(int alpha) {
        this.fillAlpha = alpha;
        return this;
    }

    public SexangleView setFillColor(int colorRes) {
        this.fillColorRes = colorRes;
        return this;
    }

    public SexangleView setText(String text) {
        this.text = text;
        return this;
    }

    public SexangleView setIcon(Bitmap icon) {
        this.icon = icon;
        this.iconText = null;
        return this;
    }

    public SexangleView setIconText(String iconText) {
        this.icon = null;
        this.iconText = iconText;
        return this;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getAvatarText() {
        return avatarText;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

}
