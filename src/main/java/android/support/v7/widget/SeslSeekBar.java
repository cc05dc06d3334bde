/*
 * Seek bar that forwards its superclass's hook calls to two optional listeners. The progress hooks
 * call super first and then changeListener, while the hover hooks call hoverListener first and
 * then super. When a listener is null, the hook only runs super. Each setter replaces the previous
 * listener.
 */
package android.support.v7.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.SeekBar;

public class SeslSeekBar extends gp {
   private jp changeListener;
   private jq hoverListener;

   public SeslSeekBar(Context context) {
      this(context, (AttributeSet)null);
   }

   public SeslSeekBar(Context context, AttributeSet attrs) {
      this(context, attrs, android.support.v7.b.b.seekBarStyle);
   }

   public SeslSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
      this(context, attrs, defStyleAttr, 0);
   }

   public SeslSeekBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      super(context, attrs, defStyleAttr, defStyleRes);
   }

   @Override
   void a(float scale, boolean fromUser, int progress) {
      super.a(scale, fromUser, progress);
      if (this.changeListener != null) {
         this.changeListener.a(this, progress, fromUser);
      }

   }

   public void setOnSeekBarChangeListener(jp listener) {
      this.changeListener = listener;
   }

   @Override
   void a() {
      super.a();
      if (this.changeListener != null) {
         this.changeListener.a(this);
      }

   }

   @Override
   void b() {
      super.b();
      if (this.changeListener != null) {
         this.changeListener.b(this);
      }

   }

   @Override
   public CharSequence getAccessibilityClassName() {
      // Accessibility services are told this is a platform SeekBar.
      return SeekBar.class.getName();
   }

   @Override
   public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
      super.onInitializeAccessibilityNodeInfo(info);
      // ACTION_SET_PROGRESS exists only from API 24, and it is added only when d() returns true.
      if (Build.VERSION.SDK_INT >= 24 && this.d()) {
         info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SET_PROGRESS);
      }

   }

   public void setOnSeekBarHoverListener(jq listener) {
      this.hoverListener = listener;
   }

   @Override
   void a(int progress, int x, int y) {
      if (this.hoverListener != null) {
         this.hoverListener.a(this, progress);
      }

      super.a(progress, x, y);
   }

   @Override
   void e() {
      if (this.hoverListener != null) {
         this.hoverListener.a(this);
      }

      super.e();
   }

   @Override
   void b(int progress, int x, int y) {
      if (this.hoverListener != null) {
         // Unlike the hover hook above, this one calls the listener with a third argument, true.
         this.hoverListener.a(this, progress, true);
      }

      super.b(progress, x, y);
   }
}
