// Stand-in for MPAndroidChart's PieChart (com.github.mikephil.charting), written from this app's callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/** 简单的饼图（环形图）：按数据画出各块，不画文字、图例，没有动画和触摸。 */
public class PieChart extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Settings made on this Legend are never drawn; MPAndroidChart renders the legend next to the
     * chart.
     */
    private final Legend legend = new Legend();
    private PieData data;
    private boolean drawHole = true;
    private boolean holeTransparent;
    private float holeRadius = 50f;
    private float rotationAngle;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        this.drawHole = enabled;
    }

    public void setHoleColorTransparent(boolean transparent) {
        this.holeTransparent = transparent;
    }

    /** 中心孔半径，占饼图半径的百分比 */
    public void setHoleRadius(float percent) {
        this.holeRadius = percent;
    }

    /** 第一块的起始角度（度，0 为三点钟方向） */
    public void setRotationAngle(float angle) {
        this.rotationAngle = angle;
    }

    public Legend getLegend() {
        return legend;
    }

    // 以下设置不影响这里的简单绘制
    public void setTouchEnabled(boolean enabled) {
    }

    public void setUsePercentValues(boolean enabled) {
    }

    public void setDragDecelerationFrictionCoef(float coef) {
    }

    /**
     * MPAndroidChart draws a translucent ring of this colour and alpha just outside the hole; no
     * ring is drawn here.
     */
    public void setTransparentCircleColor(int color) {
    }

    public void setTransparentCircleAlpha(int alpha) {
    }

    public void setDrawCenterText(boolean enabled) {
    }

    public void setRotationEnabled(boolean enabled) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    /**
     * MPAndroidChart draws this text in a corner of the chart; here it is dropped.
     */
    public void setDescription(String description) {
    }

    /** 高亮这些块（null = 不高亮）；这里不画高亮 */
    public void highlightValues(Highlight[] highlights) {
    }

    /** 动画（x、y 方向的时长）；这里直接重画 */
    public void animateXY(int durationX, int durationY) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) {
            return;
        }
        PieDataSet dataSet = data.getDataSet();
        List<Entry> entries = dataSet.getEntries();
        List<Integer> colors = dataSet.getColors();
        float total = 0;
        for (Entry entry : entries) {
            total += entry.getVal();
        }
        if (total <= 0) {
            return;
        }
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float inner = drawHole ? radius * holeRadius / 100f : 0f;
        RectF outerRect = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        RectF innerRect = new RectF(cx - inner, cy - inner, cx + inner, cy + inner);
        float space = dataSet.getSliceSpace();
        float angle = rotationAngle;
        paint.setStyle(Paint.Style.FILL);
        for (int k = 0; k < entries.size(); k++) {
            float sweep = 360f * entries.get(k).getVal() / total;
            float start = angle + (entries.size() > 1 ? space / 2 : 0);
            float slice = Math.max(0, sweep - (entries.size() > 1 ? space : 0));
            Path path = new Path();
            if (slice >= 360f) {
                path.addCircle(cx, cy, radius, Path.Direction.CW);
                path.addCircle(cx, cy, inner, Path.Direction.CCW);
            } else {
                path.arcTo(outerRect, start, slice);
                if (inner > 0) {
                    path.arcTo(innerRect, start + slice, -slice);
                } else {
                    path.lineTo(cx, cy);
                }
                path.close();
            }
            paint.setColor(colors.isEmpty() ? Color.GRAY : colors.get(k % colors.size()));
            canvas.drawPath(path, paint);
            angle += sweep;
        }
        if (inner > 0 && !holeTransparent) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, inner, paint);
        }
    }
}
