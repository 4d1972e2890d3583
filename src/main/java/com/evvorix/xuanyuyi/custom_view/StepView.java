/*
 * Draws a horizontal step-progress bar: equally spaced circles joined by lines, with a caption
 * under each circle. The constructor reads sizes, colours and the step count from layout
 * attributes. onMeasure sets the height for wrap_content, and onDraw places each step and hands it
 * to drawStep. Steps up to currentStep use the active colour and get a white inner dot. One shared
 * Paint serves both measuring and drawing, so drawStep restores its text size when it finishes.
 */
package com.evvorix.xuanyuyi.custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evvorix.xuanyuyi.R;

public class StepView extends View
{
    /**
     * Defaults to 0, and then onDraw draws nothing; it must not exceed bottomTexts.length, because
     * drawStep indexes captions by step.
     */
    private int stepCount;

    /**
     * 小圆点半径
     */
    private int circleRadius;
    /**
     * 底部文字
     */
    private String[] bottomTexts = {"递交资质", "等待审核", "费用设置"};
    /**
     * 底部文字和圆点之间的距离
     */
    private int labelMargin;
    /**
     * 走过的步数;
     */
    private int currentStep = 1;
    /**
     * 提示步骤文字大小
     */
    private int textSize;
    /**
     * 底部提示文字大小
     */
    private int labelTextSize;
    /**
     * 没有用到的点和线的颜色
     */
    private int inactiveColor;
    /**
     * 已经走过的点和线的颜色
     */
    private int activeColor;
    /**
     * 中间小圆点的大小
     */
    private int innerCircleRadius;
    /**
     * Its current text size decides the ascent and descent values read in onDraw and onMeasure.
     */
    private Paint paint;

    public StepView(Context context, AttributeSet attrs) {
        super(context, attrs);


        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.StepsView);
        // Attributes are read by their index in the StepsView styleable array, each with a
        // default.
        this.activeColor = arr.getColor(3, 0xffa27a52);
        this.inactiveColor = arr.getColor(6, 0xffbfbfbf);
        this.stepCount = arr.getInteger(2, 0);
        this.textSize= arr.getDimensionPixelSize(4, dp2px(context, 10));
        this.labelTextSize = arr.getDimensionPixelSize(0,  dp2px(context, 10));
        this.labelMargin= arr.getDimensionPixelSize(5,  dp2px(context, 10));
        this.circleRadius = arr.getDimensionPixelSize(1,  dp2px(context, 10));
        this.innerCircleRadius = dp2px(context, 4);

        initPaint();
        arr.recycle();
    }
    private int dp2px( Context context, int dp ){
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest: density 1.5 and 3dp give 4.5 + 0.5 = 5
        // px.
        return (int) (density*dp+0.5f);
    }

    private void drawStep(Canvas canvas, int index, int centerX, int centerY, int textHeight, int labelTop) {

        // Steps are 1-based; step index counts as reached when currentStep >= index.
        paint.setColor(currentStep >= index ? activeColor : inactiveColor);

        // 1.绘制圆点
        canvas.drawCircle(centerX, centerY, circleRadius, paint);

        // The caption baseline sits the circle diameter plus labelMargin below the top, shifted by
        // labelTop.
        paint.setTextSize(labelTextSize);

        // 2.绘制下部描述.
        canvas.drawText(bottomTexts[index-1], centerX,
                circleRadius*2+labelMargin+labelTop, paint);

        // 3.绘制连接线
        paint.setStrokeWidth(dp2px(getContext(), 3));
        // The last step has no connector; each line runs from this circle's right edge to the next
        // circle's left edge, one block further.
        if(stepCount > index ){
            // A segment turns active only once both of its ends are reached.
            paint.setColor(currentStep > index ? activeColor : inactiveColor);

            canvas.drawLine(centerX+circleRadius, centerY,
                    centerX + getWidth()/stepCount - circleRadius, centerY, paint);
        }


        paint.setColor(Color.WHITE);
        if(currentStep >= index){
            canvas.drawCircle(centerX, centerY, innerCircleRadius, paint);
        }

        // Resetting to textSize keeps the next step's metrics and onMeasure consistent.
        paint.setTextSize(textSize);
        paint.setColor(inactiveColor);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);


    }

    public int getCurrentStep() {
        return currentStep;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 没有步骤时不绘制
        if (stepCount <= 0) {
            return;
        }
        // 每个步骤所占的宽度
        int stepBlock = getWidth() / stepCount;
        for (int i = 1; i <= stepCount; i++) {
            // With width 300 and 3 steps the block is 100, so the centres are 50, 150 and 250.
            drawStep(canvas, i, stepBlock*i-stepBlock/2, circleRadius+getPaddingTop(), (int) Math.ceil(paint.descent()-paint.ascent()), (int)- (paint.ascent() + paint.descent())/2);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        // Only AT_MOST recomputes height; its text height uses textSize, not labelTextSize.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            // 底部文字高度
            int textHeight = (int) (Math.ceil(paint.descent())-
                    Math.ceil(paint.ascent()));
            // 指定view wrap_content的高度
            heightSize = getPaddingTop() + circleRadius*2 + labelMargin+ textHeight;
        }

        setMeasuredDimension(widthSize,heightSize);
    }
    public void setBottomText(String[] texts) {
        this.bottomTexts = texts;
        invalidate();
    }

    /**
     * Setting 0 shows no step reached; invalidate triggers a redraw.
     */
    public void setCurrentStep(int currentStep) {
        this.currentStep = currentStep;
        invalidate();
    }
}
