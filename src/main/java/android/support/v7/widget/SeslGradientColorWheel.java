/*
 * Draws a circular hue-and-saturation wheel with a movable cursor. init sizes the view from
 * dimension resources and builds the paints. onTouchEvent clamps each touch to the wheel, takes
 * hue from the cursor's angle and saturation from its distance, and passes both to the listener.
 * setColor does the reverse, placing the cursor for a color without calling the listener. Both
 * paths write cursorX and cursorY, which onDraw reads.
 */
package android.support.v7.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

class SeslGradientColorWheel extends View {
   private ib listener;
   private final Context context;
   private final Resources resources;

   private float cursorX;
   private float cursorY;
   private int center;
   private int radius;
   private final int cursorSize;
   private final int cursorOuterSize;
   private Drawable cursorDrawable;

   /**
    * No positions are passed, so the sweep spreads these colors evenly around the center; the
    * first and last are equal, so the sweep closes without a seam.
    */
   private final int[] hueColors = {-65536, -65281, -16776961, -16711681, -16711936, -256, -65536};
   private Paint strokePaint;
   private Paint sweepGradientPaint;
   private Paint radialGradientPaint;
   private Paint cursorPaint;

   public SeslGradientColorWheel(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.context = context;
      this.resources = this.context.getResources();
      this.cursorSize = this.resources.getDimensionPixelSize(android.support.v7.b.e.sesl_color_picker_gradient_wheel_cursor_paint_size);
      // The cursor paint size plus the outer stroke on both sides; init reserves this as a margin
      // around the wheel.
      this.cursorOuterSize = this.resources.getDimensionPixelSize(android.support.v7.b.e.sesl_color_picker_gradient_wheel_cursor_paint_size) + this.resources.getDimensionPixelSize(android.support.v7.b.e.sesl_color_picker_gradient_wheel_cursor_out_stroke_size) * 2;
      this.init();
   }

   void setListener(ib listener) {
      this.listener = listener;
   }

   private void init() {
      int size = this.resources.getDimensionPixelSize(android.support.v7.b.e.sesl_color_picker_gradient_wheel_size) + this.cursorOuterSize;
      this.center = size / 2;
      // The radius leaves half of cursorOuterSize on each side, so a cursor on the rim stays
      // inside the view. For example, a 300 px wheel and a 20 px outer size give size 320, center
      // 160 and radius 150.
      this.radius = this.center - this.cursorOuterSize / 2;
      Shader sweepGradient = new SweepGradient((float)this.center, (float)this.center, this.hueColors, (float[])null);
      this.sweepGradientPaint = new Paint(1);
      this.sweepGradientPaint.setShader(sweepGradient);
      this.sweepGradientPaint.setStyle(Paint.Style.FILL);
      // Overlays the hue sweep with a gradient from -1 at the center to 0 at the radius, so color
      // changes along the radius as well as around it.
      RadialGradient radialGradient = new RadialGradient((float)this.center, (float)this.center, (float)this.radius, -1, 0, Shader.TileMode.CLAMP);
      this.radialGradientPaint = new Paint(1);
      this.radialGradientPaint.setShader(radialGradient);
      this.cursorPaint = new Paint();
      this.strokePaint = new Paint(1);
      this.strokePaint.setColor(this.resources.getColor(SeslColorPicker.a ? android.support.v7.b.d.sesl_color_picker_stroke_color_light : android.support.v7.b.d.sesl_action_bar_background_color_dark));
      this.cursorDrawable = this.resources.getDrawable(android.support.v7.b.f.sesl_color_picker_gradient_wheel_cursor);
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
      params.gravity = 1;
      this.setLayoutParams(params);
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
        float distance = (float)Math.sqrt(Math.pow((double)(event.getX() - (float)this.center), 2.0) + Math.pow((double)(event.getY() - (float)this.center), 2.0));
        switch(event.getAction()) {
          case 0:
            // A press is refused only beyond center, which is the radius plus half of
            // cursorOuterSize, so a press on the margin ring still starts a drag.
            if (distance > (float)this.center) {
              return false;
            }

            this.playSoundEffect(0);
            break;
          case 2:
            if (this.getParent() != null) {
              // While moving, stop the parent from taking over the gesture.
              this.getParent().requestDisallowInterceptTouchEvent(true);
            }
        }

        this.cursorX = event.getX();
        this.cursorY = event.getY();
        float value;
        float origin;
        // Keep the cursor on the wheel's edge when the touch lies outside it
        if (distance > (float)this.radius) {
          value = this.cursorX;
          origin = (float)this.center;
          // Scales the offset by radius/distance along the same ray. A touch at center + 2*radius
          // on the x axis lands at center + radius.
          this.cursorX = origin + ((float)this.radius * (value - origin) / distance);
          value = this.cursorY;
          origin = (float)this.center;
          this.cursorY = origin + ((float)this.radius * (value - origin) / distance);
          // Clamping the distance too keeps the saturation sent below at no more than 1.
          distance = (float)this.radius;
        }

        if (this.listener != null) {
          // Hue in degrees from the cursor angle, saturation from its distance to the center
          value = (float)(Math.atan2(this.cursorY - (float)this.center, (float)this.center - this.cursorX) * 180.0D / 3.141592653589793D) + 180.0F;
          // Y grows downward, so a cursor above the center gives atan2(-d, 0) = -90, plus 180 = 90
          // degrees. Left gives 180, below gives 270 and right gives 360.
          distance /= (float)this.radius;
          this.listener.a(value, distance);
        } else {
          Log.d("SeslGradientColorWheel", "Listener is not set.");
        }

        this.invalidate();
        return true;
    }

   @Override
   protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      // Layers are drawn in order: the disc in the stroke color, the hue sweep, the radial
      // overlay, then the cursor dot and drawable, both cursorSize wide.
      canvas.drawCircle((float)this.center, (float)this.center, (float)this.radius, this.strokePaint);
      canvas.drawCircle((float)this.center, (float)this.center, (float)this.radius, this.sweepGradientPaint);
      canvas.drawCircle((float)this.center, (float)this.center, (float)this.radius, this.radialGradientPaint);
      canvas.drawCircle(this.cursorX, this.cursorY, (float)this.cursorSize / 2.0F, this.cursorPaint);
      this.cursorDrawable.setBounds((int)this.cursorX - this.cursorSize / 2, (int)this.cursorY - this.cursorSize / 2, (int)this.cursorX + this.cursorSize / 2, (int)this.cursorY + this.cursorSize / 2);
      this.cursorDrawable.draw(canvas);
   }

   void setColor(int color) {
      float[] hsv = new float[3];
      Color.colorToHSV(color, hsv);
      // The HSV value component is ignored.
      this.moveCursor(hsv[0], hsv[1]);
   }

   private void moveCursor(float hue, float saturation) {
      double angle = hue * 3.141592653589793D / 180.0D;
      float distance = (float)this.radius * saturation;
      // Uses the same angle convention as onTouchEvent. Hue 90 with saturation 1 gives (center,
      // center - radius), the top of the wheel.
      this.cursorX = (float)((int)((double)this.center + (double)distance * Math.cos(angle)));
      this.cursorY = (float)((int)((double)this.center - Math.sin(angle) * (double)distance));
      this.invalidate();
   }

   void setCursorColor(int color) {
      this.cursorPaint.setColor(color);
   }
}
