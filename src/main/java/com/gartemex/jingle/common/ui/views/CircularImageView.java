/*
 * Draws the view's drawable as a circle inside a coloured ring that casts a shadow. onMeasure
 * fixes contentWidth and contentHeight from the measure specs, and onDraw reads only contentWidth
 * to place both circles, so drawing depends on a prior measure pass. Each draw pulls the current
 * bitmap out of the drawable, scales it to the full canvas and paints it through a BitmapShader
 * clipped to the inner circle. Border width and colour can be changed at runtime, but they only
 * trigger a redraw.
 */
package com.gartemex.jingle.common.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.util.ViewUtils;

public class CircularImageView extends ImageView {
    /**
     * Added on each side of the content. Measuring subtracts twice this value, and drawing shifts
     * the circle centre by it and uses it as the visible ring's thickness.
     */
    private int borderWidth = 1;          //图片的边框宽度,若设置为0则是没有边框
    /**
     * Written by onMeasure as the measured width minus both borders. The radius and both centre
     * coordinates in onDraw come from this value, so the height never changes the circle.
     */
    private int contentWidth = 0;         //Drawable的直径
    private int contentHeight = 0;        //Drawable的高度
    private Paint borderPaint;            //边框画笔
    private Paint imagePaint;             //画图片的画笔
    private Bitmap bitmap;                //要显示在控件内的真正的图
    private BitmapShader shader;

    public CircularImageView(Context context) {
        super(context);
        initPaints();
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
        imagePaint = new Paint();
        imagePaint.setAntiAlias(true);

        borderPaint = new Paint();
        this.setBorderColor(ViewUtils.getColor(R.color.color_79a0fd));
        borderPaint.setAntiAlias(true);
        // On older hardware-accelerated API levels, shadow layers on shapes are drawn only by the
        // software pipeline, so the view is moved to a software layer before the shadow is set.
        setLayerType(View.LAYER_TYPE_SOFTWARE, borderPaint);
        borderPaint.setShadowLayer(13, 0, 13, ViewUtils.getColor(R.color.color_3379a0fd));
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        loadBitmap();     //通过 getDrawable 加载图片
        // With no bitmap nothing is drawn, not even the border ring.
        if (bitmap != null) {
            //根据控件的大小(包含边框的大小)拉伸
            shader = new BitmapShader(Bitmap.createScaledBitmap(bitmap, canvas.getWidth(), canvas.getHeight(), false), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            imagePaint.setShader(shader);         //把图片的Shader画笔设为加载进来的图片
            // Example: a width of 100 and a border of 1 give contentWidth 98, so rX = rY = 49. The
            // centre is then (50, 50), the ring has radius 46 and the image has radius 45.
            int rX = contentWidth / 2, rY = contentWidth / 2;       //中心点坐标
            canvas.drawCircle(rX + borderWidth, rY + borderWidth, rX + borderWidth - 4, borderPaint);    //先画包含边框的园
            canvas.drawCircle(rX + borderWidth, rY + borderWidth, rX - 4, imagePaint);                   //再画图的园
        }
    }

    //计算控件需要的大小，同时计算内容`图片`的大小
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int newWidth = measureWidth(widthMeasureSpec);          //获取宽
        // measureHeight reads contentHeight before it is updated below, so its AT_MOST and
        // UNSPECIFIED answers come from the previous pass. On the first pass that value is 0,
        // which gives a height of 2.
        int newHeight = measureHeight(heightMeasureSpec, widthMeasureSpec);       //获取高

        contentWidth = newWidth - borderWidth * 2;
        contentHeight = newHeight - borderWidth * 2;

        setMeasuredDimension(newWidth, newHeight);      //告诉父控件
    }

    private int measureWidth(int measureSpec) {      //测量宽
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.EXACTLY:
                return specSize;             //MATH_PARENT 或精确值
            case MeasureSpec.AT_MOST:
                // Under wrap_content the width is the drawable's intrinsic width plus the border,
                // capped by the available size; without an intrinsic width it takes the available size.
                int drawableWidth = getDrawable() != null ? getDrawable().getIntrinsicWidth() : -1;
                return drawableWidth > 0 ? Math.min(drawableWidth + borderWidth * 2, specSize) : specSize;         //WARP_CONTENT
            case MeasureSpec.UNSPECIFIED:
                // Has the same lag as the height: it returns the previous pass's contentWidth,
                // which is 0 the first time.
                return contentWidth;         //未指定
        }
        return 0;
    }

    private int measureHeight(int measureSpecHeight, int measureSpecWidth) {
        int specMode = MeasureSpec.getMode(measureSpecHeight);
        int specSize = MeasureSpec.getSize(measureSpecHeight);
        switch (specMode) {
            case MeasureSpec.EXACTLY:
                return specSize + 2;
            case MeasureSpec.AT_MOST:
                return contentHeight + 2;
            case MeasureSpec.UNSPECIFIED:
                return contentHeight + 2;
        }
        return 0;
    }

    /**
     * 设置圆边界的宽度
     *
     * @param borderWidth
     */
    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        // Only a redraw is requested, so contentWidth keeps the old border until the next measure.
        invalidate();
    }

    /**
     * 设置圆边界的颜色
     *
     * @param borderColor
     */
    public void setBorderColor(int borderColor) {
        if (borderPaint != null)
            borderPaint.setColor(borderColor);

        invalidate();
    }

    //加载图片
    private void loadBitmap() {
        // Glide's drawable is tried first; any other drawable is used only if it is a BitmapDrawable.
        // A null or non-bitmap drawable keeps the last bitmap.
        if (getDrawable() instanceof GlideBitmapDrawable) {
            bitmap = ((GlideBitmapDrawable) getDrawable()).getBitmap();
        } else {
            BitmapDrawable bitmapDrawable = getDrawable() instanceof BitmapDrawable ? (BitmapDrawable) getDrawable() : null;
            if (bitmapDrawable != null) {
                bitmap = bitmapDrawable.getBitmap();
            }
        }
    }

}
