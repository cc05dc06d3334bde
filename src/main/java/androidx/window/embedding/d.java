/*
 * Adapts a SplitPairRule into a Predicate over android.util.Pair values. Kind 0 routes test to
 * EmbeddingAdapter.a and any other kind to EmbeddingAdapter.h, each given the stored rule and the
 * cast pair.
 */
package androidx.window.embedding;

import android.util.Pair;

import androidx.window.extensions.core.util.function.Predicate;

public final class d implements Predicate {

   public final int a;
   public final SplitPairRule c;

   public d(SplitPairRule rule, int kind) {
      this.a = kind;
      this.c = rule;
   }

   public final boolean test(Object value) {
      int kind = this.a;
      SplitPairRule rule = this.c;

      // kind selects which of the two pair checks is applied
      boolean result;
      switch(kind) {
      case 0:
         result = EmbeddingAdapter.a(rule, (Pair)value);
         return result;
      default:
         result = EmbeddingAdapter.h(rule, (Pair)value);
         return result;
      }
   }
}
