/*
 * Adapts an ActivityRule into a Predicate. With kind 0, test casts its argument to an Activity and
 * calls EmbeddingAdapter.f; any other kind casts it to an Intent and calls EmbeddingAdapter.c. An
 * argument of the wrong type throws ClassCastException.
 */
package androidx.window.embedding;

import android.app.Activity;
import android.content.Intent;

import androidx.window.extensions.core.util.function.Predicate;

public final class e_2 implements Predicate {

   public final int a;
   public final ActivityRule c;

   public e_2(ActivityRule rule, int kind) {
      this.a = kind;
      this.c = rule;
   }

   public final boolean test(Object value) {
      int kind = this.a;
      ActivityRule rule = this.c;

      // kind 0 tests an activity, any other kind an intent
      boolean result;
      switch(kind) {
      case 0:
         result = EmbeddingAdapter.f(rule, (Activity)value);
         return result;
      default:
         result = EmbeddingAdapter.c(rule, (Intent)value);
         return result;
      }
   }
}
